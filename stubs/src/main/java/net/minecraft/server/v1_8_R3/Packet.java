// Stand-in for Spigot 1.8.8 (not the real server): a packet for a client; its toString is what is sent.
package net.minecraft.server.v1_8_R3;

public interface Packet<T> {
}
