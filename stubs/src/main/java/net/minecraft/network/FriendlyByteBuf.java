// Stand-in for Minecraft's FriendlyByteBuf (host stand-in, see README): typed reads and writes over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
	private static final int MAX_STRING_LENGTH = 32767;
	protected final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public FriendlyByteBuf writeUtf(String string) {
		return writeUtf(string, MAX_STRING_LENGTH);
	}

	public FriendlyByteBuf writeUtf(String string, int maxLength) {
		if (string.length() > maxLength)
			throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
		byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		source.writeBytes(bytes);
		return this;
	}

	public String readUtf() {
		return readUtf(MAX_STRING_LENGTH);
	}

	public String readUtf(int maxLength) {
		// Minecraft rejects a byte count above three times maxLength before reading, while this
		// reads any count.
		byte[] bytes = new byte[readVarInt()];
		source.readBytes(bytes);
		String string = new String(bytes, StandardCharsets.UTF_8);
		if (string.length() > maxLength)
			throw new IllegalStateException("String too long (was " + string.length() + " characters, max " + maxLength + ")");
		return string;
	}

	public FriendlyByteBuf writeVarInt(int value) {
		while ((value & -128) != 0) {
			source.writeByte(value & 127 | 128);
			value >>>= 7;
		}
		source.writeByte(value);
		return this;
	}

	public int readVarInt() {
		int value = 0;
		// Minecraft throws after five bytes, while this reads until a byte lacks the high bit.
		for (int shift = 0;; shift += 7) {
			byte b = source.readByte();
			value |= (b & 127) << shift;
			if ((b & 128) == 0)
				return value;
		}
	}

	public FriendlyByteBuf writeInt(int value) {
		source.writeInt(value);
		return this;
	}

	public int readInt() {
		return source.readInt();
	}

	/**
	 * Three ints, twelve bytes, are written here, while Minecraft packs the position into one
	 * long.
	 */
	public FriendlyByteBuf writeBlockPos(BlockPos pos) {
		return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
	}

	public BlockPos readBlockPos() {
		return new BlockPos(readInt(), readInt(), readInt());
	}

	public FriendlyByteBuf writeNbt(CompoundTag tag) {
		try (DataOutputStream out = new DataOutputStream(new ByteBufOutputStream(source))) {
			tag.write(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public CompoundTag readNbt() {
		try (DataInputStream in = new DataInputStream(new ByteBufInputStream(source))) {
			return CompoundTag.read(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
