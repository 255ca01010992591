// Stand-in for Minecraft's StreamCodec (host stand-in, see README).
package net.minecraft.network.codec;

/**
 * Unlike Minecraft's, this does not extend StreamEncoder or StreamDecoder.
 */
public interface StreamCodec<B, V> {
	V decode(B buffer);

	void encode(B buffer, V value);

	static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
		return new StreamCodec<>() {
			@Override
			public V decode(B buffer) {
				return decoder.decode(buffer);
			}

			@Override
			public void encode(B buffer, V value) {
				encoder.encode(buffer, value);
			}
		};
	}

	@FunctionalInterface
	interface StreamEncoder<B, V> {
		void encode(B buffer, V value);
	}

	@FunctionalInterface
	interface StreamDecoder<B, V> {
		V decode(B buffer);
	}
}
