// Stand-in for Spigot 1.8.8 (not the real server): the server's WorldServer handle, which holds nothing here.
package net.minecraft.server.v1_8_R3;

public class WorldServer {
}
