// Stand-in for Minecraft's CompoundTag (host stand-in, see README): a map of booleans, doubles, strings and compounds.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public void remove(String key) {
		values.remove(key);
	}

	public Set<String> getAllKeys() {
		return values.keySet();
	}

	public void putBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public boolean getBoolean(String key) {
		return values.get(key) instanceof Boolean b && b;
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public String getString(String key) {
		return values.get(key) instanceof String s ? s : "";
	}

	public void putDouble(String key, double value) {
		values.put(key, value);
	}

	public double getDouble(String key) {
		return values.get(key) instanceof Double d ? d : 0.0;
	}

	public Tag put(String key, Tag tag) {
		values.put(key, tag);
		return tag;
	}

	public CompoundTag getCompound(String key) {
		return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	/**
	 * The layout written here is not NBT's: an entry count, then for each entry its key, a
	 * one-byte kind and the value, with kind codes unlike NBT's type ids.
	 */
	public void write(DataOutputStream out) throws IOException {
		out.writeInt(values.size());
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			out.writeUTF(entry.getKey());
			Object value = entry.getValue();
			if (value instanceof Boolean b) {
				out.writeByte(1);
				out.writeBoolean(b);
			} else if (value instanceof Double d) {
				out.writeByte(3);
				out.writeDouble(d);
			} else if (value instanceof String s) {
				out.writeByte(4);
				out.writeUTF(s);
			} else {
				out.writeByte(5);
				((CompoundTag) value).write(out);
			}
		}
	}

	public static CompoundTag read(DataInputStream in) throws IOException {
		CompoundTag tag = new CompoundTag();
		for (int n = in.readInt(); n > 0; n--) {
			String key = in.readUTF();
			switch (in.readByte()) {
				case 1 -> tag.values.put(key, in.readBoolean());
				case 3 -> tag.values.put(key, in.readDouble());
				case 4 -> tag.values.put(key, in.readUTF());
				default -> tag.values.put(key, read(in));
			}
		}
		return tag;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
