// Dev host (see README): an integrated server and one client in one JVM, like single player. The console reads one line at a
// time from standard input and ticks after each; tests drive the same Java API.
package devhost;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class DevHost {
	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	private static boolean modsLoaded;
	private final MinecraftServer server;
	private final int outputStart;

	private DevHost(MinecraftServer server) {
		this.server = server;
		this.outputStart = OUTPUT.size();
	}

	public static void main(String[] args) throws Exception {
		DevHost host = start(Path.of(""));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");)
			host.line(line.trim());
	}

	/** Loads the mod (once per JVM), starts the server in <game dir>/world and logs in Dev. */
	public static synchronized DevHost start(Path gameDir) throws Exception {
		if (!modsLoaded) {
			PrintStream stdout = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					stdout.write(b);
					OUTPUT.write(b);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					stdout.write(b, off, len);
					OUTPUT.write(b, off, len);
				}
			}, true, StandardCharsets.UTF_8));
		}
		FMLPaths.GAMEDIR.set(gameDir);
		FmlLoader.buildModList(FMLPaths.GAMEDIR.get());
		if (!modsLoaded) {
			FmlLoader.loadMods();
			RenderHost.bakeLayers().forEach(layer -> System.out.println("[devhost] baked layer " + layer));
			modsLoaded = true;
		}
		Minecraft.getInstance().disconnect();
		MinecraftServer server = new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"));
		ServerLifecycleHooks.setCurrentServer(server);
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
		NeoForge.EVENT_BUS.post(new ServerStartingEvent());
		DevHost host = new DevHost(server);
		host.join("Dev");
		host.tick();
		return host;
	}

	/** Runs one console line as Dev (an operator), then ticks. */
	public void line(String line) {
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1].trim() : "";
		switch (words[0]) {
			case "" -> {
			}
			case "console" -> console(rest);
			case "join" -> join(rest);
			case "leave" -> leave(rest);
			case "screen" -> screen().forEach(System.out::println);
			case "click" -> GuiHost.click(Integer.parseInt(rest));
			case "key" -> {
				if (!GuiHost.pressKey(rest))
					System.out.println("[devhost] no key mapping " + rest);
			}
			case "render" -> RenderHost.render(clientPlayer(rest.isEmpty() ? "Dev" : rest)).forEach(System.out::println);
			case "elytra" -> elytra();
			default -> {
				if (line.startsWith("/"))
					command(line);
				else
					System.out.println("[devhost] unknown line: " + line);
			}
		}
		tick();
	}

	public void tick() {
		server.tick();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	/** A player logs in; for Dev the client connects. */
	public ServerPlayer join(String name) {
		if (serverPlayer(name) != null)
			return serverPlayer(name);
		return server.getPlayerList().placeNewPlayer(name, name.equals("Dev"));
	}

	public void leave(String name) {
		ServerPlayer player = serverPlayer(name);
		if (player != null)
			server.getPlayerList().remove(player);
	}

	public int command(String command) {
		ServerPlayer dev = serverPlayer("Dev");
		return server.getCommands().performPrefixedCommand(new CommandSourceStack(server, dev, 4, "Dev"), command);
	}

	public int console(String command) {
		return server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
	}

	/** The open screen as GuiHost describes it, then JEI's extra areas. */
	public List<String> screen() {
		List<String> lines = new ArrayList<>(GuiHost.describeScreen());
		for (Rect2i area : FmlLoader.jeiExtraAreas())
			lines.add("jei extra area " + area.getX() + "," + area.getY() + " " + area.getWidth() + "x" + area.getHeight());
		return lines;
	}

	/** Dev puts an elytra into the chest slot, or takes it off (the client sees the same equipment). */
	public void elytra() {
		boolean wearing = serverPlayer("Dev").getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA);
		ItemStack stack = wearing ? ItemStack.EMPTY : new ItemStack(Items.ELYTRA);
		serverPlayer("Dev").setItemSlot(EquipmentSlot.CHEST, stack);
		clientPlayer("Dev").setItemSlot(EquipmentSlot.CHEST, stack);
	}

	public MinecraftServer server() {
		return server;
	}

	public ServerPlayer serverPlayer(String name) {
		return server.getPlayerList().getPlayerByName(name);
	}

	/** The client's entity for that player (null when the client does not see it). */
	public AbstractClientPlayer clientPlayer(String name) {
		ServerPlayer player = serverPlayer(name);
		Minecraft mc = Minecraft.getInstance();
		if (player == null || mc.level == null)
			return null;
		Entity entity = mc.level.getEntity(player.getId());
		return entity instanceof AbstractClientPlayer clientPlayer ? clientPlayer : null;
	}

	/** Everything printed to standard output since this host started. */
	public String output() {
		byte[] all = OUTPUT.toByteArray();
		return new String(Arrays.copyOfRange(all, outputStart, all.length), StandardCharsets.UTF_8);
	}
}
