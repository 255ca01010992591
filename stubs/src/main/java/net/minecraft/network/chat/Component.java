// Stand-in for Minecraft's Component (host stand-in, see README): literal text or a key from the mods' lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

public final class Component {
	private static Map<String, String> language;
	private final String text;
	private final boolean translatable;

	private Component(String text, boolean translatable) {
		this.text = text;
		this.translatable = translatable;
	}

	public static Component literal(String text) {
		return new Component(text, false);
	}

	public static Component translatable(String key) {
		return new Component(key, true);
	}

	public String getString() {
		return translatable ? language().getOrDefault(text, text) : text;
	}

	@Override
	public String toString() {
		return getString();
	}

	private static synchronized Map<String, String> language() {
		if (language == null) {
			language = new HashMap<>();
			// Only the mods' en_us files are read, so Minecraft's own keys show here as raw keys;
			// the game also loads its own files and the chosen language.
			for (IModInfo mod : ModList.get().getMods()) {
				try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + mod.getModId() + "/lang/en_us.json")) {
					if (in == null)
						continue;
					JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
					lang.keySet().forEach(key -> language.put(key, lang.get(key).getAsString()));
				} catch (Exception e) {
					throw new IllegalStateException("Bad lang file of " + mod.getModId(), e);
				}
			}
		}
		return language;
	}
}
