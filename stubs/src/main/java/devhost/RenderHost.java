// Dev host (see README): renders a player in the world and bakes the registered model layers, reporting what was drawn.
package devhost;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

/** The dev host's renderer: draws players into a buffer that counts vertices per texture. */
public final class RenderHost {
	/** Filled by EntityRenderersEvent.RegisterLayerDefinitions when the mod loads. */
	public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYER_DEFINITIONS = new LinkedHashMap<>();
	private static final int FULL_BRIGHT = 0xF000F0;
	private static final Map<PlayerSkin.Model, PlayerRenderer> RENDERERS = new LinkedHashMap<>();

	/** Renders the player in the world; one "texture vertexCount" line per texture, in draw order. */
	public static List<String> render(AbstractClientPlayer player) {
		Map<ResourceLocation, Integer> counts = new LinkedHashMap<>();
		MultiBufferSource buffers = renderType -> (x, y, z) -> counts.merge(renderType.texture(), 1, Integer::sum);
		PlayerSkin.Model model = player.getSkin().model();
		PlayerRenderer renderer = RENDERERS.computeIfAbsent(model, m -> new PlayerRenderer(m == PlayerSkin.Model.SLIM));
		renderer.render(player, player.getYRot(), 1.0F, new PoseStack(), buffers, FULL_BRIGHT);
		List<String> lines = new ArrayList<>();
		counts.forEach((texture, count) -> lines.add(texture + " " + count + (isMissing(texture) ? " (missing)" : "")));
		return lines;
	}

	/** Bakes every registered layer; one "layer N parts" line per layer, N not counting the root. */
	public static List<String> bakeLayers() {
		List<String> lines = new ArrayList<>();
		LAYER_DEFINITIONS.forEach((location, definition) -> lines.add(location + " " + (definition.get().bakeRoot().getAllParts().count() - 1) + " parts"));
		return lines;
	}

	// The host ships no minecraft: textures, so only other namespaces are checked.
	private static boolean isMissing(ResourceLocation texture) {
		return !texture.getNamespace().equals("minecraft") && RenderHost.class.getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) == null;
	}
}
