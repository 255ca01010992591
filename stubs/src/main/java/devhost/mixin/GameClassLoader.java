// Dev host: stand-in for NeoForge's launcher class loader, which loads the game through Mixin (see README).
package devhost.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * The JVM's system class loader in the dev host (-Djava.system.class.loader=devhost.mixin.GameClassLoader).
 * Game classes (stand-ins, the mod, the dev host) are defined here, child-first, after the Mixin transformer has
 * seen their bytes; everything else (the JDK, Mixin, this package, the libraries) comes from the parent.
 */
public class GameClassLoader extends ClassLoader {
	private static final String[] GAME = {"net.minecraft.", "com.mojang.", "net.neoforged.neoforge.", "net.neoforged.fml.", "net.neoforged.neoforgespi.",
			"net.neoforged.api.", "mezz.jei.", "net.mcreator.", "devhost."};

	private final Map<String, ProtectionDomain> domains = new HashMap<>();
	private IMixinTransformer transformer;

	public GameClassLoader(ClassLoader parent) {
		super(parent);
	}

	static boolean isGame(String name) {
		if (name.startsWith("devhost.mixin."))
			return false;
		for (String prefix : GAME)
			if (name.startsWith(prefix))
				return true;
		return false;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!isGame(name))
			return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				String path = name.replace('.', '/') + ".class";
				URL url = getParent().getResource(path);
				if (url == null)
					throw new ClassNotFoundException(name);
				byte[] bytes;
				try (InputStream in = url.openStream()) {
					bytes = in.readAllBytes();
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
				bytes = transformer().transformClassBytes(name, name, bytes);
				c = defineClass(name, bytes, 0, bytes.length, domain(url, path));
			}
			if (resolve)
				resolveClass(c);
			return c;
		}
	}

	// The class path entry (folder or jar) the class came from, as its code source.
	private ProtectionDomain domain(URL url, String path) {
		String s = url.toString();
		String root = s.startsWith("jar:") ? s.substring(4, s.lastIndexOf("!/")) : s.substring(0, s.length() - path.length());
		return domains.computeIfAbsent(root, r -> {
			try {
				return new ProtectionDomain(new CodeSource(new URL(r), (Certificate[]) null), null, this, null);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	// Mixin starts on the first game class, once this loader is the system class loader.
	private synchronized IMixinTransformer transformer() {
		if (transformer == null) {
			// An injector that finds nothing to inject into fails loudly here instead of silently.
			System.setProperty("mixin.debug.countInjections", "true");
			MixinBootstrap.init();
			MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
			Mixins.addConfiguration("customcosmetics.mixins.json");
			transformer = ((DevMixinService) MixinService.getService()).createTransformer();
		}
		return transformer;
	}
}
