/*
 * Replaces the vanilla player cape with one described in a shared cosmetics JSON, with optional
 * trims layered over it. During the cape layer's render, the redirect gives the layer a skin whose
 * cape texture is blanked whenever the player's playerCape value is set. The injection just before
 * the pose stack is popped then draws the chosen cape and trims on the model's cloak part. Both
 * hooks read the same per-player attachment, so a null or blank value leaves vanilla rendering
 * untouched.
 */
package net.mcreator.customcosmetics.mixin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.CapeLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CapeLayer.class)
public abstract class RedirectCapeMixin {

    /**
     * Cape texture handed to the layer in place of the player's own, so the built-in cape pass
     * draws with it instead.
     */
    private static final ResourceLocation EMPTY_TEXTURE = ResourceLocation.parse("customcosmetics:textures/entities/empty.png");

    // 1️⃣ Remplace la texture du cape pendant `render()`
    @Redirect(
            method = "render",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/AbstractClientPlayer;getSkin()Lnet/minecraft/client/resources/PlayerSkin;")
    )
    private PlayerSkin overrideCapeTexture(AbstractClientPlayer player) {
        PlayerSkin originalSkin = player.getSkin();

        if (player != null) {
            CustomcosmeticsModVariables.PlayerVariables vars = player.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
            // Whitespace-only values count as unset, as in renderCustomCape, so both hooks agree
            // on when a custom cape is active; if the id is then absent from the JSON, neither
            // cape appears.
            if (vars.playerCape != null && !vars.playerCape.trim().isEmpty()) {
                return new PlayerSkin(originalSkin.texture(), originalSkin.textureUrl(), EMPTY_TEXTURE, originalSkin.elytraTexture(), originalSkin.model(), originalSkin.secure());
            }
        }

        return originalSkin;
    }

    // 2️⃣ Ajoute ton propre rendu de cape/trims juste avant `popPose()`
    @Inject(
            method = "render",
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V")
    )
    private void renderCustomCape(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Runs inside the layer's render, before popPose, so the pose stack still holds the
        // transforms the layer pushed for the cape.
        CustomcosmeticsModVariables.PlayerVariables vars = player.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
        String capeData = vars.playerCape;

        if (capeData == null || capeData.trim().isEmpty()) return;

        // The parent model is cast to a player model because that type offers renderCloak, which
        // draws the cape part under the current pose.
        PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) ((CapeLayer) (Object) this).getParentModel();

        String capeId = capeData;
        String[] activeTrims = new String[0];

        // The value has the form id[trim,trim]: "royal[gold, red]" gives capeId "royal" and trims
        // "gold" and " red", trimmed when used; without a bracket the whole string is the id and
        // no trims are drawn.
        if (capeData.contains("[")) {
            capeId = capeData.substring(0, capeData.indexOf("["));
            activeTrims = capeData.substring(capeData.indexOf("[") + 1, capeData.indexOf("]")).split(",");
        }

        // A missing level of the JSON (no data, no Capes object, no entry for this id) ends the
        // method without drawing anything.
        JsonObject cosmeticsData = CosmeticsManager.readCachedCosmeticsFile();
        if (cosmeticsData == null || !cosmeticsData.has("Capes")) return;

        JsonObject capes = cosmeticsData.getAsJsonObject("Capes");
        if (!capes.has(capeId)) return;

        JsonObject capeCosmetic = capes.getAsJsonObject(capeId);

        // Cape principale
        if (capeCosmetic.has("location")) {
            renderCapeLayer(poseStack, buffer, packedLight, model, ResourceLocation.parse(capeCosmetic.get("location").getAsString()));
        }

        // Trims
        if (activeTrims.length > 0 && capeCosmetic.has("trims")) {
            JsonArray trimCategories = capeCosmetic.getAsJsonArray("trims");

            // Trims are drawn after the base texture, in the order listed in the value, each as a
            // translucent pass over the same cloak geometry.
            for (String trimName : activeTrims) {
                renderCapeTrim(poseStack, buffer, packedLight, model, trimCategories, trimName.trim());
            }
        }
    }

    private void renderCapeLayer(PoseStack poseStack, MultiBufferSource buffer, int packedLight, PlayerModel<AbstractClientPlayer> model, ResourceLocation texture) {
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityTranslucent(texture));
        model.renderCloak(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY);
    }

    /**
     * Each object in the trims array maps category names to objects of trims; every category
     * holding trimName with a location adds one pass, so a name found in two categories is drawn
     * twice, and non-object entries are skipped.
     */
    private void renderCapeTrim(PoseStack poseStack, MultiBufferSource buffer, int packedLight, PlayerModel<AbstractClientPlayer> model, JsonArray trimCategories, String trimName) {
        for (var categoryElement : trimCategories) {
            if (!categoryElement.isJsonObject()) continue;
            JsonObject category = categoryElement.getAsJsonObject();

            for (String categoryName : category.keySet()) {
                JsonElement inner = category.get(categoryName);
                if (inner == null || !inner.isJsonObject()) continue;

                JsonObject trimsInCategory = inner.getAsJsonObject();
                if (!trimsInCategory.has(trimName)) continue;

                JsonObject trimData = trimsInCategory.getAsJsonObject(trimName);
                if (!trimData.has("location")) continue;

                VertexConsumer vc = buffer.getBuffer(
                        RenderType.entityTranslucent(ResourceLocation.parse(trimData.get("location").getAsString()))
                );
                model.renderCloak(poseStack, vc, packedLight, OverlayTexture.NO_OVERLAY);
            }
        }
    }
}
