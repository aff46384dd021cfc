/*
 * Gives online players a substitute name, either chosen by the caller or drawn at random from a
 * pool of candidates, and later restores the real one. All state is static and shared: the real
 * name is kept by UUID, each nick points back to its Player, a list records who is currently
 * nicked, and an optional per-player task marks a cooldown. A nick is shown by sending every
 * online player a tab-list removal for the current entity, then an addition for a freshly built
 * entity with the same UUID and the new name, and finally by setting the Bukkit display and custom
 * names. The no-argument constructor loads the delay settings from the config, and the Plugin
 * constructor fills the pool from a comma-separated string.
 */
package de.seldenia.nick;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PlayerConnection;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Has no instance state; both constructors only write static fields, so constructing it more than
 * once repeats their effects.
 */
public class NickSystem {

	// Values everything is connected to
	public static HashMap<UUID, String> PlayerName = new HashMap<UUID, String>();
	/**
	 * Maps each nick handed out to the nicked Player; together with PlayerName (UUID to real name)
	 * it lets getRealName go from a nick back to the real name. Nothing here removes entries, so a
	 * player's earlier nicks stay as keys.
	 */
	public static HashMap<String, Player> NamePlayer = new HashMap<String, Player>();
	/**
	 * Seed names for the pool; the Plugin constructor splits on ",", so an entry must not itself
	 * contain a comma.
	 */
	static String NameList = "xLwhZajy,ualZulong,LopHuto,LptiuWxX,zohekaK,JewopLP,ZockerFlo,Solujin,Bob,KevinHDLP,patrick123,adolf,amkez,CookieGirl,supersu536";
	/**
	 * Candidate pool for the random overload of setNick. It is a list, not a set, so duplicates
	 * are kept and weight the draw: a name that occurs twice among 200 entries is picked with
	 * chance 2/200.
	 */
	static ArrayList<String> Names = new ArrayList<String>();
	/**
	 * One generator serves every random pick.
	 */
	static Random rnd = new Random();
	// Whether setNick(Player) has put the built-in names into Names yet
	static boolean NamesAdded = false;
	/**
	 * Holds each nicked player once, so removeNick makes isNicked false.
	 */
	private static ArrayList<Player> nickedPlayers = new ArrayList<Player>();

	/**
	 * Returns the live list itself, not a copy, so adding or removing through it changes what
	 * isNicked reports.
	 */
	public static ArrayList<Player> getNickedPlayers() {
		return nickedPlayers;
	}

	// Variables from config
	public static boolean NickDelay;
	/**
	 * Delay length in seconds, read by the no-argument constructor; setNick converts it to server
	 * ticks at 20 per second. It stays 0 until that constructor runs.
	 */
	private static int NickDelayTimeInSeconds;

	// Variables
	static HashMap<Player, BukkitRunnable> run = new HashMap<Player, BukkitRunnable>();

	// Constructor
	public NickSystem(Plugin Plugin) {
		// Each construction appends all fifteen entries again, so building this twice puts every
		// seed name into the pool twice.
		for (String s : NameList.split(",")) {
			Names.add(s);
		}
	}

	/**
	 * @apiNote reads the nick delay settings from the config
	 * 
	 */
	public NickSystem() {
		// Both delay settings come from the plugin's config through the Nick instance; only
		// setNick(Player, String) uses them, as it is the one place that schedules a delay task.
		NickDelay = Nick.getInstance().getConfig().getBoolean("Config.NickDelay");
		NickDelayTimeInSeconds = Nick.getInstance().getConfig().getInt("Config.NickDelayTimeInSeconds");
	}

	/**
	 * 
	 * @param Name some name
	 * @apiNote adds a name to the list of possible nick names
	 */
	public static void addName(String Name) {
		// Accepts at most 16 characters: a 16-letter name passes, while a 17-letter one is refused
		// with a console message and the pool is left unchanged. Duplicates are not checked, so
		// adding an existing name raises its chance in the draw.
		if (Name.length() < 17) {
			Names.add(Name);
		} else
			System.out.println(Name + " is to long!");
	}

	/**
	 * 
	 * @param Name the name that should be removed from the list
	 */
	public static void removeName(String Name) {
		// Removes every matching entry, as a name can stand in the list more than once.
		Names.removeAll(Arrays.asList(Name));
	}

	/**
	 * 
	 * @param p the player who wants change the nick
	 * @return true if the delay is over
	 */
	public static boolean hasDelayParsed(Player p) {
		// The delay counts as running exactly while run holds a task for this player, and the task
		// removes itself when it fires. A player who was never nicked with the delay on has no
		// entry and gets true.
		if (!run.containsKey(p))
			return true;
		return false;
	}

	// sets the nick
	/**
	 * 
	 * @param player this should be the player object
	 * @param NickName this should be the nick you want the player to have
	 */
	public static void setNick(Player player, String NickName) {
		// Records the real name under the UUID before anything changes; this method only alters
		// display and custom names, so a second nick stores the same getName value again.
		PlayerName.put(player.getUniqueId(), player.getName());
		// Links the nick to the player for getRealName; if another player already holds this nick,
		// the key now points to this player.
		NamePlayer.put(NickName, player);

		// The server and the first loaded world are needed only to build the new entity below,
		// which is not added to the world here and is only sent in a packet.
		MinecraftServer nmsServer = ((CraftServer) Bukkit.getServer()).getServer();
		WorldServer nmsWorld = ((CraftWorld) Bukkit.getWorlds().get(0)).getHandle();

		// The entity keeps the real player's UUID, so the tab-list entry belongs to the same
		// player while its profile name becomes the nick.
		EntityPlayer pNeu = new EntityPlayer(nmsServer, nmsWorld, new GameProfile(player.getUniqueId(), NickName),
				new PlayerInteractManager(nmsWorld));
		// The player's current server-side entity, whose tab-list entry is removed first.
		EntityPlayer p = ((CraftPlayer) player).getHandle();

		// Every online player, including the one being nicked, gets both packets; players who join
		// later receive none from this call.
		for (Player players : Bukkit.getOnlinePlayers()) {

			PlayerConnection connection = ((CraftPlayer) players).getHandle().playerConnection;
			// The removal is sent before the addition, so the entry left on each client is the one
			// carrying the nick.
			connection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,
					new EntityPlayer[] { p }));
			connection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
					new EntityPlayer[] { pNeu }));

		}
		// Display name and custom name both become the nick; removeNick later reads the custom
		// name back to rebuild the entry it removes.
		player.setDisplayName(NickName);
		player.setCustomName(NickName);
		player.setCustomNameVisible(true);

		// The contains check keeps one entry per player even when a nicked player is nicked again.
		if (!nickedPlayers.contains(player))
			nickedPlayers.add(player);

		// With the delay enabled, a one-shot task is stored under the player, and hasDelayParsed
		// reports false until it fires.
		if (NickDelay) {
			run.put(player, new BukkitRunnable() {

				@Override
				public void run() {
					// The task finds itself through the map, then cancels and removes itself; once
					// removed, hasDelayParsed returns true again.
					run.get(player).cancel();
					run.remove(player);
				}
			});
			// Seconds become ticks at 20 per second: with NickDelayTimeInSeconds = 5 the task
			// fires 100 ticks later, and a value of 0 gives a delay of 0 ticks.
			run.get(player).runTaskLater(Nick.getInstance(), NickDelayTimeInSeconds * 20);
		}

	}

	// sets the nick
	/**
	 * 
	 * @param player this should be the player object
	 */
	public static void setNick(Player player) {
		// Stores the real name first, as the other overload does.
		PlayerName.put(player.getUniqueId(), player.getName());

		// The first call adds these entries, later calls leave Names as it is, so a removed name
		// stays removed.
		if (!NamesAdded) {
		// Set before the adds so every later call skips this block.
		NamesAdded = true;
		// These entries go after whatever the Plugin constructor and addName already put in. Some
		// names occur more than once in these blocks, and each copy counts separately in the draw.
		Names.add("Aquaah");
		Names.add("BearExplosive");
		Names.add("ZerolHD");
		Names.add("GreenSoldier");
		Names.add("KevinHDLP");
		Names.add("QuickScope");
		Names.add("SkillerLP");
		Names.add("GGGGGGA");
		Names.add("MalexPVP");
		Names.add("Gomze");
		Names.add("GAWhay");
		Names.add("DerZockerHD");
		Names.add("GamingHD");
		Names.add("GamePlayerYT");
		Names.add("MlgLucasHD");
		Names.add("StoneHD");
		Names.add("WoodLP");
		Names.add("JustYouDad");
		Names.add("MegaLP");
		Names.add("StrawberryShake");
		Names.add("ReuZEron");
		Names.add("DerNachtfalke");
		Names.add("BananaHD");
		Names.add("SchoolHDLP");
		Names.add("MegaDev");
		Names.add("SpigotEU");
		Names.add("_BukkitPvP_");
		Names.add("YoutubeProHD");
		Names.add("SongsLP");
		Names.add("Gmanda");
		Names.add("PaulZocker");
		Names.add("JustDavid");
		Names.add("BambusMeister");
		Names.add("rektusio_");
		Names.add("dragonsX_");
		Names.add("Squeez");
		Names.add("DasSkyWarsPlugin");
		Names.add("PlayToWin");
		Names.add("YouAreToeZForMe");
		Names.add("DasDevHorn");
		Names.add("AchtungIchHacke");
		Names.add("DerInvisClient");
		Names.add("DasAbstauber");

		Names.add("Aaroncvx");
		Names.add("AJD25");
		Names.add("ABCCOOL");
		Names.add("asona56");
		Names.add("blar210");
		Names.add("baka245");
		Names.add("azgoo");
		Names.add("adamofire2");
		Names.add("270midnight");
		Names.add("ajs111");
		Names.add("bestmobbin");
		Names.add("Alkoed");
		Names.add("Arrrg");
		Names.add("cchuck");
		Names.add("bzoro1");
		Names.add("brent8");
		Names.add("9001RageQuits");
		Names.add("blaze42");
		Names.add("bennstone");
		Names.add("alle28");
		Names.add("aerkake");
		Names.add("5k337");
		Names.add("Capt_Danger_");
		Names.add("cbauer1127");
		Names.add("AshrafAnsari");
		Names.add("bacardee");
		Names.add("buster88");
		Names.add("azgoo");
		Names.add("bast_e");
		Names.add("brain_knight");
		Names.add("bombmaker13");
		Names.add("buy2k8");
		Names.add("BoneHunter");
		Names.add("cherle");
		Names.add("BlueCar15");
		Names.add("chase132");
		Names.add("GGPlayer031");
		Names.add("awesomenick01");
		Names.add("Alienate");
		Names.add("Bademind");
		Names.add("Barbarian22");
		Names.add("Canedis");
		Names.add("camcar1");
		Names.add("Chicken500");
		Names.add("coco113");
		Names.add("cruyff14");
		Names.add("darkwalker247");
		Names.add("coolwalker");
		Names.add("colonetrip");
		Names.add("cjoli");
		Names.add("cookie10");
		Names.add("clone01");
		Names.add("chipandew");
		Names.add("consoso");
		Names.add("cougar88");
		Names.add("demon1972");
		Names.add("christionvork");
		Names.add("domthebom123");
		Names.add("hansjoegl");
		Names.add("farrar1");
		Names.add("gnomar97");
		Names.add("harry0214");
		Names.add("joshmc");
		Names.add("fredddi");
		Names.add("FaTaLwassap");
		Names.add("DA_SWAMPMONSTA");
		Names.add("demon1972");
		Names.add("nextDoor");
		Names.add("manu75176");
		Names.add("nonatz");
		Names.add("moshi01");
		Names.add("lolzlord55");
		Names.add("mmerlin");
		Names.add("mgk103");
		Names.add("niks");
		Names.add("jutske");
		Names.add("OprahChrist");
		Names.add("PokeGoPlayer");
		Names.add("macejoe");
		Names.add("nessling");
		Names.add("porty101");
		Names.add("megalennie1");
		Names.add("rawn");
		Names.add("robbekes");
		Names.add("robotronic");
		Names.add("perryplat98");
		Names.add("Rybeez55");
		Names.add("Stimmy");
		Names.add("Stuk");
		Names.add("sweenyb");
		Names.add("robdee");
		Names.add("sammydog1997");
		Names.add("slim08");
		Names.add("Niki2007");
		Names.add("rumblefish");
		Names.add("NightScope");
		Names.add("pipola");
		Names.add("spin810");
		Names.add("schaun1998");
		Names.add("pompmaker1");
		Names.add("sam444");
		Names.add("runthistown");
		Names.add("semoyu");
		Names.add("percal");
		Names.add("Messy_Turkey");
		Names.add("sambridger");
		Names.add("ry22an");
		Names.add("rutetid");
		Names.add("pongolongo");
		Names.add("spykey123");
		Names.add("perryplat98");
		Names.add("papthedog05");
		Names.add("Sk11lsT3R");
		Names.add("semoyu");
		Names.add("runthistown");
		Names.add("Singular");
		Names.add("timchen");
		Names.add("timonde");
		Names.add("robdee");
		Names.add("spikey123");
		Names.add("tapout10");
		Names.add("thamightybobo");
		Names.add("WasGehtSieDasAn");
		Names.add("tapout10");
		Names.add("sakux");
		Names.add("sellbram");
		Names.add("The_SnowBro");
		Names.add("ultimatebag");
		Names.add("Der_Uli");
		Names.add("Wondwi");
		Names.add("ur_dead");
		Names.add("xXNiclasPvPXx");
		Names.add("MayoInstrument");
		Names.add("SechsMitDir");
		Names.add("DerPedoMichi");
		Names.add("SchinkenLP");
		Names.add("SnailYT");
		Names.add("zebbe9999");
		Names.add("ukcats");
		Names.add("x_kyle_x");
		Names.add("wolpaladin");
		Names.add("speeeder86");
		Names.add("tapout10");
		Names.add("stickzer0");
		Names.add("sureynot");
		Names.add("waltisawesome");
		Names.add("timperi");
		Names.add("shak1145");
		Names.add("theSero");
		Names.add("thetangledhand");
		Names.add("wildii");
		Names.add("wilde_katze");
		Names.add("viking58");
		Names.add("timii");
		Names.add("rumblefish");
		Names.add("pigman21");
		Names.add("HelloToBob");
		Names.add("Krankenhaus");
		Names.add("PleaseDoesItNot");
		Names.add("IchLiebeWeichEi");
		Names.add("BrickGaming_GHG");
		Names.add("Josiii_");

		Names.add("Traveler");
		Names.add("CandyRaid");
		Names.add("0Zero0");
		Names.add("AirFusion");
		Names.add("AmazingHuh");
		Names.add("aranamor");
		Names.add("atomic7732");
		Names.add("Billybobjoepants");
		Names.add("BioShock_Rules");
		Names.add("Blanzer");
		Names.add("Bob-Omb");
		Names.add("bosky2102");
		Names.add("Brendan170");
		Names.add("broswen");
		Names.add("Btrpo");
		Names.add("bubbyboytoo");
		Names.add("Carmelpoptart");
		Names.add("catlover2011");
		Names.add("cejj99");
		Names.add("Chan14551");
		Names.add("ChowderBowl");
		Names.add("Chzydeath");
		Names.add("CoolBlueJ");
		Names.add("cupcakes_rock");
		Names.add("DaBomb");
		Names.add("Darvince");
		Names.add("DaSnipeKid");
		Names.add("Dawnofdusk");
		Names.add("De_n00bWOLF");
		Names.add("DeepDarkSamurai");
		Names.add("DefaultAsAwesome");
		Names.add("diamondhand146");
		Names.add("DirtDog");
		Names.add("DivinityV2");
		Names.add("DontStealMyBacon");
		Names.add("Draconus");
		Names.add("Dylanf3");
		Names.add("Em0srawk");
		Names.add("enderfemale");
		Names.add("Erak606");
		Names.add("Entophobia");
		Names.add("F0R1");
		Names.add("faloxx");
		Names.add("fire3232");
		Names.add("firehawk729");
		Names.add("Firestix");
		Names.add("Fixin");
		Names.add("For_the_lolz");
		Names.add("FoxHound42");
		Names.add("Gail102");
		Names.add("GamingChanging");
		Names.add("geez");
		Names.add("georgeyves");
		Names.add("goodatthis123");
		Names.add("grox19");
		Names.add("haltyoudoglovers");
		Names.add("iiTzWho");
		Names.add("KuruKuruGuy");
		Names.add("JaffaHunter");
		Names.add("Jax4321");
		Names.add("JesusoChristo");
		Names.add("JRyno");
		Names.add("KillerPlant");
		Names.add("KyoDemer");
		Names.add("LMMN");
		Names.add("Leostereo");
		Names.add("LokiDarkfire");
		Names.add("Luvitus");
		Names.add("Madisonwilleatu");
		Names.add("mangadj");
		Names.add("marett");
		Names.add("Mayahem");
		Names.add("Meman5000");
		Names.add("MinecraftMasterz");
		Names.add("MineMan_620");
		Names.add("MinecraftMasterz");
		Names.add("MisterModerator");
		Names.add("Muro45");
		Names.add("Napalm_Bomb");
		Names.add("NoahWeasley");
		Names.add("Nomnomguy");
		Names.add("OmnipotentBeing_");
		Names.add("OneHappyIgloo");
		Names.add("OpelSpeedster");
		Names.add("pokemon_pie");
		Names.add("RandomIdoit");
		Names.add("Redwild10");
		Names.add("Rochambo");
		Names.add("roebuck");
		Names.add("RtYyU36");
		Names.add("runnerman1");
		Names.add("SavageClown");
		Names.add("Schmoople");
		Names.add("ScrooLewse");
		Names.add("scyp10");
		Names.add("silverboyp");
		Names.add("Space_Walker");
		Names.add("Snerus");
		Names.add("SpeedyAstro");
		Names.add("Syfaro");
		Names.add("Synchrophi");
		Names.add("Techdolpihn");
		Names.add("TehEPICD00D");
		Names.add("TEH_CATFACE");
		Names.add("TheChillPixel");
		Names.add("TheEpicBlock");
		Names.add("TheKingOPower");
		Names.add("The_Other_Retard");
		Names.add("Travuersa");
		Names.add("UnmaskedDavid");
		Names.add("Usernamenotfound");
		Names.add("Usoka");
		Names.add("ValkonX11");
		Names.add("Warior135");
		Names.add("WarSyndrome");
		Names.add("Wazdorf");
		Names.add("woowoo678");
		Names.add("Xboy001");
		Names.add("X_Paragon_X");
		Names.add("Yad");
		Names.add("Zakhep");
		Names.add("Zoropie5");
		Names.add("Zkyo");

		Names.add("Brucki");
		Names.add("byPizza");
		Names.add("JustinLP");
		Names.add("Taani");
		Names.add("Radler_zockt");
		Names.add("Kokosnuss2000");
		Names.add("Paysen100");
		Names.add("2Old4You");
		Names.add("zCitex");
		Names.add("yazory");
		Names.add("Aalglatt");
		Names.add("Adoxx");
		Names.add("BimKroate");
		Names.add("Blueline78");
		Names.add("Cli3ntmods");
		Names.add("CobraEvolved");
		Names.add("DarkRiderHD");
		Names.add("Dedetv");
		Names.add("DiegoSxnpai");
		Names.add("DragonGamer03");
		Names.add("EckigePizza");
		Names.add("Elias_SVS");
		Names.add("Endercrafter19");
		Names.add("ErdoGamer");
		Names.add("FaxenWilly");
		Names.add("Flipponator");
		Names.add("Funder_HD");
		Names.add("GabrielLP");
		Names.add("Guardian_Gamer_");
		Names.add("GeckoppxHD");
		Names.add("G0DAce");
		Names.add("Hannes81");
		Names.add("Hydra344");
		Names.add("iHxveLxgitAim");
		Names.add("ItsFrozenLP");
		Names.add("I_am_Save");
		Names.add("Jamikoko");
		Names.add("Juco29");
		Names.add("KashyyykScout");
		Names.add("KinnajF");
		Names.add("kritzel12");
		Names.add("LaraaGb");
		Names.add("LINULP");
		Names.add("MarsMaus");
		Names.add("MrGreenEye");
		Names.add("MrHudi");
		Names.add("NebeligesGottaim");
		Names.add("NinjaCrafter3");
		Names.add("OrtStefan2007");
		Names.add("PepsiProduct");
		Names.add("Phyle11");
		Names.add("Piepsi99");
		Names.add("Quakente07");
		Names.add("qunex_");
		Names.add("ravenhn");
		Names.add("REGODY");
		Names.add("Reusomeyang");
		Names.add("shotgunpaul");
		Names.add("Skiggoo");
		Names.add("Sky_Flow");
		Names.add("StarWarsTV");
		Names.add("The_Redstonegeny");
		Names.add("TheAisi");
		Names.add("thegrees");
		Names.add("TheCraftR");
		Names.add("TotallNasty");
		Names.add("Unlegit_King");
		Names.add("UmpaCrumpa");
		Names.add("v1per93");
		Names.add("vlnpixde");
		Names.add("Wubdo");
		Names.add("WWTV");
		Names.add("xAzura");
		Names.add("XerXers300");
		Names.add("xXDasInternetXx");
		Names.add("xxxTenreptix");
		Names.add("ZaubererFuge839");
		Names.add("zSkyFuxnkyZz");

		Names.add("AppAx1");
		Names.add("xF3RR0");
		Names.add("Fabiiaan");
		Names.add("Robekh");
		Names.add("AdidasDaddy");
		Names.add("AdidasMommy");
		Names.add("Adminkind");
		Names.add("AFK_Styler");
		Names.add("AkushimaTenshi");
		Names.add("Angelique001");
		Names.add("Arkan24");
		Names.add("AstraDE");
		Names.add("BadixMitxx");
		Names.add("BerlinLebtBra");
		Names.add("tragisch");
		Names.add("by_Txm");
		Names.add("ByMelone");
		Names.add("CatchAGoldfisch");
		Names.add("Chacumbe");
		Names.add("chantiiii");
		Names.add("Clawhauser");
		Names.add("Cocolei");
		Names.add("David_355_");
		Names.add("einLauch");
		Names.add("ElliLaudin");
		Names.add("Feylyx");
		Names.add("Flitzeli");
		Names.add("grafffuj_HD");
		Names.add("GucciGangOnTop");
		Names.add("Haxolina");
		Names.add("HeyItzLogiii");
		Names.add("Icebreaker_18");
		Names.add("ImWxntedJr");
		Names.add("InTeleKtuElleR");
		Names.add("JayBee142466");
		Names.add("JojoZ1");
		Names.add("joschiiiTv");
		Names.add("JungYoonsoo");
		Names.add("kuhler");
		Names.add("kuqy");
		Names.add("lari1");
		Names.add("leonardodragon");
		Names.add("LisamagMax");
		Names.add("LittleKnow");
		Names.add("Mahaloo");
		Names.add("Mangle_mag_suses");
		Names.add("Marv1n");
		Names.add("Mimo_the_Cat");
		Names.add("Neil_Snape");
		Names.add("Neuseeland");
		Names.add("NewtonLurch");
		Names.add("Obilara");
		Names.add("PAnikDesigns");
		Names.add("PaulPauli");
		Names.add("PhantomPlay3r");
		Names.add("Polak2004");
		Names.add("qodaki");
		Names.add("qodPanda_");
		Names.add("qxvl");
		Names.add("Real_Crafter");
		Names.add("RealdogeMC");
		Names.add("Revary");
		Names.add("RoboboyLittle");
		Names.add("rywyn");
		Names.add("Sahneboi");
		Names.add("saltynessy");
		Names.add("saltytiny");
		Names.add("ShinHyorin");
		Names.add("Taitos");
		Names.add("TaqticalNeysto");
		Names.add("TerenceKoj");
		Names.add("TokyoGhoulGirl");
		Names.add("Univers1Master");
		Names.add("Vacien");
		Names.add("vellyamy");
		Names.add("vielseitig");
		Names.add("Wolf_Gamer_123");
		Names.add("WolfS4sha_");
		Names.add("xd_Yupsifuchsi");
		Names.add("xMysteries");
		Names.add("xRainimator");
		Names.add("xTaxxel");
		Names.add("yeetwol");
		Names.add("zFoxyCW");
		Names.add("zUnleqiitAppel");
		Names.add("ILikeMeBetter");
		Names.add("ThomasHD");
		Names.add("WhenxHD");
		Names.add("BedwarsPlayer");
		Names.add("BananaHD");
		Names.add("JoelPlayMC");
		Names.add("UnknownKise");
		Names.add("cyaloser");
		Names.add("ERW2005");
		Names.add("HuhHahLolly");
		Names.add("HuhHahPika");
		Names.add("Jesha");
		Names.add("zSerix");
		Names.add("xErenPvP");
		Names.add("ezlikespie");
		Names.add("Wittlededittle");
		Names.add("MrTreciall");
		Names.add("Jboy2015");
		Names.add("BEnT_uP");
		Names.add("Edison94");
		Names.add("_DenizTR_");
		Names.add("SoulManGT");
		Names.add("SporkStealer");
		}

		// Names is empty only when every name has been removed; nextInt then throws.
		int zufall = rnd.nextInt(Names.size());
		// nextInt(size) returns an index from 0 to size-1: with 300 names, zufall lies in 0..299,
		// so every entry can be drawn and get stays in range. The pick does not skip nicks already
		// in use or the player's previous nick.
		String Nick = Names.get(zufall);

		// The same map link as in setNick(Player, String), so getRealName resolves random nicks
		// too.
		NamePlayer.put(Nick, player);

		// From here the tab-list swap and renaming match the other overload; unlike it, this
		// overload schedules no delay task.
		MinecraftServer nmsServer = ((CraftServer) Bukkit.getServer()).getServer();
		WorldServer nmsWorld = ((CraftWorld) Bukkit.getWorlds().get(0)).getHandle();

		EntityPlayer pNeu = new EntityPlayer(nmsServer, nmsWorld, new GameProfile(player.getUniqueId(), Nick),
				new PlayerInteractManager(nmsWorld));
		EntityPlayer p = ((CraftPlayer) player).getHandle();

		for (Player players : Bukkit.getOnlinePlayers()) {

			PlayerConnection connection = ((CraftPlayer) players).getHandle().playerConnection;
			connection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,
					new EntityPlayer[] { p }));
			connection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
					new EntityPlayer[] { pNeu }));

		}
		player.setDisplayName(Nick);
		player.setCustomName(Nick);
		player.setCustomNameVisible(true);

		// Keeps one entry per player, as in the other overload.
		if (!nickedPlayers.contains(player))
			nickedPlayers.add(player);
	}

	// Removes the Nick
	/**
	 * @param player the nicked player
	 * 
	 */
	public static void removeNick(Player player) {
		// The real name stored by setNick for this player's UUID, or an empty string if the player
		// was never nicked. In that case the player is renamed to that empty value.
		String Name = PlayerName.getOrDefault(player.getUniqueId(), "");

		// The server and first world serve only to build the two entities below.
		MinecraftServer nmsServer = ((CraftServer) Bukkit.getServer()).getServer();
		WorldServer nmsWorld = ((CraftWorld) Bukkit.getWorlds().get(0)).getHandle();

		// The entity carrying the real name, which replaces the nicked entry on every client.
		EntityPlayer pNeu = new EntityPlayer(nmsServer, nmsWorld, new GameProfile(player.getUniqueId(), Name),
				new PlayerInteractManager(nmsWorld));
		// The entity to remove is rebuilt from the player's UUID and current custom name, which
		// setNick set to the nick, rather than taken from the player's handle.
		EntityPlayer p = new EntityPlayer(nmsServer, nmsWorld,
				new GameProfile(player.getUniqueId(), player.getCustomName()), new PlayerInteractManager(nmsWorld));
		// Every online player again gets the removal first, then the addition.
		for (Player players : Bukkit.getOnlinePlayers()) {

			PlayerConnection connection = ((CraftPlayer) players).getHandle().playerConnection;
			connection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,
					new EntityPlayer[] { p }));
			connection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
					new EntityPlayer[] { pNeu }));

		}
		// The custom name stays visible after it is reset to the stored name.
		player.setDisplayName(Name);
		player.setCustomName(Name);
		player.setCustomNameVisible(true);

		// Only the nicked list changes; PlayerName and NamePlayer keep their entries, so
		// getRealName still resolves the old nick afterwards, and a pending delay task keeps
		// running.
		nickedPlayers.remove(player);

	}

	// Checking if the Player is Nicked
	/**
	 * 
	 * @param p this is a player object from the player you want to check
	 * @return True if the player is Nicked, False if not
	 */
	public static boolean isNicked(Player p) {
		// True from the first setNick call until removeNick, whatever names the player currently
		// shows.
		return nickedPlayers.contains(p);
	}

	/**
	 * 
	 * @param Name this should be the fake Name you're searching for
	 * @return the real Name of the specific player
	 */

	public static String getRealName(String Name) {
		// Two lookups: from nick to Player, then from that Player's UUID to the stored real name.
		// If nick "A" was given to the player whose real name is "B", getRealName("A") returns
		// "B".
		if (NamePlayer.containsKey(Name)) {
			Player player = NamePlayer.get(Name);
			if (PlayerName.containsKey(player.getUniqueId())) {
				return PlayerName.get(player.getUniqueId());
			}
		}
		// Unknown nicks give an empty string rather than null, so callers must test for "" to
		// detect a miss.
		return "";
	}

}
