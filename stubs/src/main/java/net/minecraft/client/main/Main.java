// Stand-in for the game and its Fabric or Forge loader: one server, one client and one player, played by typed lines.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

public class Main {
	public static final UUID STEVE = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
	public static Path gameDir = Path.of("run");
	public static final MinecraftServer server = new MinecraftServer();
	public static ServerPlayer serverPlayer;

	private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
	private static final StringBuilder OUTPUT = new StringBuilder();
	private static ServerGamePacketListenerImpl connection;
	private static boolean running = true;

	/** Takes the loader's name, fabric or forge, then reads typed lines until quit or the end of input. */
	public static void main(String[] args) throws Exception {
		start(args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String text = in.readLine(); running && text != null; text = in.readLine()) {
			line(text);
		}
		if (running) {
			line("quit");
		}
	}

	/** Loads the mod as the named loader does, starts the server and lets Steve join; returns what that printed. */
	public static String start(String loader) throws Exception {
		Minecraft.getInstance().player = new LocalPlayer(STEVE);
		serverPlayer = new ServerPlayer(STEVE);
		setMode("creative");
		ClassLoader classes = Main.class.getClassLoader();
		if (loader.equals("fabric")) {
			// Reads each entrypoint as a plain class name; Fabric also accepts entries written as
			// objects with an adapter, and method or field references.
			JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(classes.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8))
					.getAsJsonObject().getAsJsonObject("entrypoints");
			for (JsonElement name : entrypoints.getAsJsonArray("main")) {
				((ModInitializer) create(name.getAsString())).onInitialize();
			}
			for (JsonElement name : entrypoints.getAsJsonArray("client")) {
				((ClientModInitializer) create(name.getAsString())).onInitializeClient();
			}
		} else if (loader.equals("forge")) {
			constructForgeMod(Path.of(classes.getResource("META-INF/mods.toml").toURI()).getParent().getParent());
		} else {
			throw new IllegalArgumentException("Unknown loader: " + loader);
		}
		// Fires SERVER_STARTED before any command is registered, whereas in Minecraft commands are
		// registered while the server loads, before it has started.
		ServerLifecycleEvents.SERVER_STARTED.listeners.forEach(listener -> listener.accept(server));
		// Passes ALL, where Minecraft passes the dedicated or integrated selection of the running
		// server.
		CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(DISPATCHER, new CommandBuildContext(), Commands.CommandSelection.ALL));
		RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(DISPATCHER));
		server.getPlayerList().getPlayers().add(serverPlayer);
		connection = new ServerGamePacketListenerImpl(serverPlayer);
		print("Steve (" + STEVE + ") joined the game");
		ServerPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(connection, null, server));
		PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
		return line("");
	}

	private static Object create(String className) throws Exception {
		print("Initialising entrypoint " + className);
		return Class.forName(className).getConstructor().newInstance();
	}

	/** Constructs the class whose @Mod names the modId of mods.toml, as Forge finds it among the mod's classes. */
	private static void constructForgeMod(Path root) throws Exception {
		Matcher modId = Pattern.compile("modId\\s*=\\s*\"(.+)\"").matcher(Files.readString(root.resolve("META-INF/mods.toml")));
		// Takes only the first modId, though Forge reads every [[mods]] entry of mods.toml.
		modId.find();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
				String name = root.relativize(file).toString().replace(".class", "").replace(File.separatorChar, '.');
				Mod mod = Class.forName(name, false, Main.class.getClassLoader()).getAnnotation(Mod.class);
				if (mod != null && mod.value().equals(modId.group(1))) {
					print("Constructing mod " + name);
					Class.forName(name).getConstructor().newInstance();
				}
			}
		}
	}

	public static void print(String text) {
		OUTPUT.append(text).append('\n');
	}

	/** Runs the actions of one typed line, separated by ';', then prints and returns what they printed and the state. */
	public static String line(String text) {
		for (String action : text.split(";")) {
			try {
				if (running && !action.isBlank()) {
					act(action.trim());
				}
			} catch (Exception e) {
				print(e.getMessage());
			}
		}
		LocalPlayer player = Minecraft.getInstance().player;
		print("client pos=" + player.position + " motion=" + player.getDeltaMovement() + " onGround=" + player.onGround()
				+ " flying=" + player.getAbilities().flying + " mayfly=" + player.getAbilities().mayfly
				+ " | server flying=" + serverPlayer.getAbilities().flying + " mayfly=" + serverPlayer.getAbilities().mayfly);
		String out = OUTPUT.toString();
		OUTPUT.setLength(0);
		System.out.print(out);
		return out;
	}

	private static void act(String action) throws Exception {
		String[] words = action.split(" +");
		switch (words[0]) {
			case "press", "release" -> setKey(words[1], words[0].equals("press"));
			case "tick" -> {
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
					tick();
				}
			}
			case "look" -> {
				Vec3 look = new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
				Minecraft.getInstance().player.look = look.scale(1 / Math.sqrt(look.x * look.x + look.y * look.y + look.z * look.z));
			}
			case "mode" -> setMode(words[1]);
			case "quit" -> {
				running = false;
				ServerPlayConnectionEvents.DISCONNECT.listeners.forEach(listener -> listener.accept(connection, server));
				PlayerEvent.PlayerLoggedOutEvent.BUS.post(new PlayerEvent.PlayerLoggedOutEvent(serverPlayer));
				server.getPlayerList().getPlayers().remove(serverPlayer);
				print("Steve left the game");
			}
			default -> {
				if (!action.startsWith("/")) {
					throw new IllegalArgumentException("Unknown action: " + action);
				}
				DISPATCHER.execute(action.substring(1), new CommandSourceStack(serverPlayer));
			}
		}
	}

	private static void setKey(String key, boolean down) {
		Minecraft client = Minecraft.getInstance();
		Options options = client.options;
		KeyMapping mapping = switch (key) {
			case "jump" -> options.keyJump;
			case "forward" -> options.keyUp;
			case "back" -> options.keyDown;
			case "left" -> options.keyLeft;
			case "right" -> options.keyRight;
			case "sneak" -> options.keyShift;
			default -> throw new IllegalArgumentException("Unknown key: " + key);
		};
		mapping.setDown(down);
		client.player.input.keyPresses = new Input(options.keyUp.isDown(), options.keyDown.isDown(), options.keyLeft.isDown(),
				options.keyRight.isDown(), options.keyJump.isDown(), options.keyShift.isDown());
	}

	/** Sets the game mode on both sides, with the abilities it gives. */
	private static void setMode(String mode) {
		if (!List.of("creative", "survival", "spectator").contains(mode)) {
			throw new IllegalArgumentException("Unknown mode: " + mode);
		}
		for (Player player : List.of(Minecraft.getInstance().player, serverPlayer)) {
			player.gameMode = mode;
			player.getAbilities().mayfly = !mode.equals("survival");
			if (!mode.equals("creative")) {
				player.getAbilities().flying = mode.equals("spectator");
			}
		}
	}

	/** One game tick of 50 ms: client events and movement, the move handed to the server, server events, then queued tasks. */
	private static void tick() throws InterruptedException {
		Minecraft client = Minecraft.getInstance();
		LocalPlayer player = client.player;
		runTasks();
		ClientTickEvents.START_CLIENT_TICK.listeners.forEach(listener -> listener.accept(client));
		TickEvent.PlayerTickEvent.Pre.BUS.post(new TickEvent.PlayerTickEvent.Pre(LogicalSide.CLIENT, player));
		// Moves by the motion alone: unlike Minecraft, no gravity, drag or key input is applied,
		// so the motion changes only through listeners or the ground.
		Vec3 to = player.position.add(player.getDeltaMovement());
		player.onGround = to.y <= 0;
		if (player.onGround) {
			// The ground is y = 0: the player stands on it and loses any downward motion.
			to = new Vec3(to.x, 0, to.z);
			player.setDeltaMovement(new Vec3(player.getDeltaMovement().x, 0, player.getDeltaMovement().z));
		}
		player.position = to;
		TickEvent.PlayerTickEvent.Post.BUS.post(new TickEvent.PlayerTickEvent.Post(LogicalSide.CLIENT, player));
		ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.accept(client));
		TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
		// The server player takes the client's position and ground flag directly, with no movement
		// packet or server check as in Minecraft.
		serverPlayer.position = player.position;
		serverPlayer.onGround = player.onGround;
		TickEvent.PlayerTickEvent.Pre.BUS.post(new TickEvent.PlayerTickEvent.Pre(LogicalSide.SERVER, serverPlayer));
		TickEvent.PlayerTickEvent.Post.BUS.post(new TickEvent.PlayerTickEvent.Post(LogicalSide.SERVER, serverPlayer));
		ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.accept(server));
		runTasks();
		// Sleeps a fixed 50 ms after the work, where Minecraft's server waits only for the rest of
		// each tick's time.
		Thread.sleep(50);
	}

	/** Runs what was handed to execute(): the server's tasks, then the client's, which the server's may add to. */
	private static void runTasks() {
		while (!server.tasks.isEmpty()) {
			server.tasks.poll().run();
		}
		while (!Minecraft.getInstance().tasks.isEmpty()) {
			Minecraft.getInstance().tasks.poll().run();
		}
	}
}
