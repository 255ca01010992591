// Dev host: stand-in for FML's mod loading (see README). Builds the mod list, constructs the @Mod class with its mod bus,
// registers the @EventBusSubscriber classes on the mod or game bus, posts the mod-bus setup events and calls JEI plugins.
package devhost;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.handlers.IGlobalGuiHandler;
import net.minecraft.client.renderer.Rect2i;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class FmlLoader {
	private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
	private static final List<IGlobalGuiHandler> JEI_GLOBAL_HANDLERS = new ArrayList<>();
	private static Path modRoot;

	/** The mod on the class path and every jar in <game dir>/mods, each with its file. */
	public static void buildModList(Path gameDir) throws Exception {
		URL toml = FmlLoader.class.getClassLoader().getResource(MODS_TOML);
		modRoot = Path.of(toml.toURI()).getParent().getParent();
		addMod(Files.readString(modRoot.resolve(MODS_TOML)), modRoot);
		Path modsDir = gameDir.resolve("mods");
		if (Files.isDirectory(modsDir)) {
			try (Stream<Path> jars = Files.list(modsDir)) {
				for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).toList()) {
					try (FileSystem fs = FileSystems.newFileSystem(jar, (ClassLoader) null)) {
						Path jarToml = fs.getPath(MODS_TOML);
						if (Files.exists(jarToml))
							addMod(Files.readString(jarToml), jar);
					}
				}
			}
		}
	}

	private static void addMod(String toml, Path file) {
		ModList.get().addMod(tomlValue(toml, "modId"), tomlValue(toml, "displayName"), tomlValue(toml, "version"), file);
	}

	private static String tomlValue(String toml, String key) {
		Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
		return m.find() ? m.group(1) : "";
	}

	/** Loads the mod once: subscribers, the @Mod class, then the mod-bus setup events and the JEI plugins. */
	public static void loadMods() throws Exception {
		IEventBus modBus = BusBuilder.builder().build();
		ClassLoader loader = FmlLoader.class.getClassLoader();
		List<Class<?>> modClasses = new ArrayList<>();
		for (String name : classNames()) {
			String bytes = new String(Files.readAllBytes(modRoot.resolve(name.replace('.', '/') + ".class")), StandardCharsets.ISO_8859_1);
			if (bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
				Class<?> subscriber = Class.forName(name, false, loader);
				EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
				if (annotation != null && Arrays.asList(annotation.value()).contains(FMLEnvironment.dist))
					(annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
			}
			if (bytes.contains("Lnet/neoforged/fml/common/Mod;"))
				modClasses.add(Class.forName(name, true, loader));
			if (bytes.contains("Lmezz/jei/api/JeiPlugin;"))
				((IModPlugin) Class.forName(name, true, loader).getConstructor().newInstance()).registerGuiHandlers(JEI_GLOBAL_HANDLERS::add);
		}
		for (Class<?> modClass : modClasses)
			modClass.getConstructor(IEventBus.class).newInstance(modBus);
		modBus.post(new RegisterEvent());
		modBus.post(new RegisterPayloadHandlersEvent());
		modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
		modBus.post(new RegisterMenuScreensEvent());
		modBus.post(new RegisterKeyMappingsEvent());
	}

	/** The classes beside the mods.toml, but not the stand-in, the dev host or the mixins (which only Mixin may read). */
	private static List<String> classNames() throws IOException {
		try (Stream<Path> files = Files.walk(modRoot)) {
			return files.map(p -> modRoot.relativize(p).toString().replace('\\', '/')).filter(p -> p.endsWith(".class") && p.startsWith("net/mcreator/") && !p.contains("/mixin/")).map(p -> p.substring(0, p.length() - 6).replace('/', '.')).sorted().toList();
		}
	}

	/** What JEI would keep clear on the open screen. */
	public static List<Rect2i> jeiExtraAreas() {
		List<Rect2i> areas = new ArrayList<>();
		for (IGlobalGuiHandler handler : JEI_GLOBAL_HANDLERS)
			areas.addAll(handler.getGuiExtraAreas());
		return areas;
	}
}
