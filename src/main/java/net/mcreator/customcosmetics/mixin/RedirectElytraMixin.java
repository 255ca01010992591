/*
 * Takes over elytra rendering for players who have a custom elytra chosen, drawing the base
 * texture and trims listed in the cosmetics JSON instead of the vanilla wings. The head injection
 * does all the work and cancels the original render only once the chosen id is found in the JSON.
 * Every earlier return lets the vanilla elytra draw as usual. The accessor exposes the layer's own
 * elytra model, so the custom pass reuses its geometry and animation.
 */
package net.mcreator.customcosmetics.mixin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.client.model.ElytraModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ElytraLayer.class)
public abstract class RedirectElytraMixin<T extends LivingEntity, M extends EntityModel<T>> {

    /**
     * Mixin supplies this getter's body to return the layer's private elytraModel field, letting
     * the injection pose and draw that same instance.
     */
    @Accessor("elytraModel")
    public abstract ElytraModel<T> getElytraModel();

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void onRender(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Non-player entities, and players without an elytra in the chest slot, leave rendering to
        // vanilla.
        if (!(entity instanceof AbstractClientPlayer player)) return;

        ItemStack chestStack = player.getItemBySlot(EquipmentSlot.CHEST);
        if (!chestStack.is(Items.ELYTRA)) return;

        CustomcosmeticsModVariables.PlayerVariables vars = player.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
        String elytraData = vars.playerElytra;

        if (elytraData == null || elytraData.trim().isEmpty()) return;

        ElytraModel<T> model = getElytraModel();

        // Parsed like the cape value: "wings[glow]" gives id "wings" and one trim "glow"; without
        // a bracket the trims list stays empty.
        String elytraId = elytraData;
        String[] activeTrims = new String[0];

        if (elytraData.contains("[")) {
            elytraId = elytraData.substring(0, elytraData.indexOf("["));
            activeTrims = elytraData.substring(elytraData.indexOf("[") + 1, elytraData.indexOf("]")).split(",");
        }

        // Missing data at any level returns before the pose is pushed, so the stack stays balanced
        // and the vanilla elytra still renders.
        JsonObject cosmeticsData = CosmeticsManager.readCachedCosmeticsFile();
        if (cosmeticsData == null || !cosmeticsData.has("Elytras")) return;

        JsonObject elytras = cosmeticsData.getAsJsonObject("Elytras");
        if (!elytras.has(elytraId)) return;

        JsonObject elytraCosmetic = elytras.getAsJsonObject(elytraId);

        // The push is matched by the pop before cancelling, keeping the 0.125 Z offset from
        // leaking into later layers.
        poseStack.pushPose();
        poseStack.translate(0.0F, 0.0F, 0.125F); // décalage Z

        ((ElytraLayer) (Object) this).getParentModel().copyPropertiesTo(model);
        // The parent model's properties have just been copied onto the elytra model; setupAnim
        // then poses the wings from the same limb and head values the layer received.
        model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        if (elytraCosmetic.has("location")) {
            ResourceLocation tex = ResourceLocation.parse(elytraCosmetic.get("location").getAsString());
            renderElytraLayer(poseStack, buffer, packedLight, model, tex);
        }

        if (activeTrims.length > 0 && elytraCosmetic.has("trims")) {
            JsonArray trimCategories = elytraCosmetic.getAsJsonArray("trims");

            for (String trimName : activeTrims) {
                renderElytraTrim(poseStack, buffer, packedLight, model, trimCategories, trimName.trim());
            }
        }

        poseStack.popPose();
        ci.cancel(); // Annule le rendu original de l'élytra
    }

    private void renderElytraLayer(PoseStack poseStack, MultiBufferSource buffer, int packedLight, ElytraModel<T> model, ResourceLocation texture) {
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityTranslucent(texture));
        // A colour of -1 sets every ARGB channel to full, so the texture is drawn untinted.
        model.renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY, -1);
    }

    /**
     * Same lookup as the cape trims: every category containing trimName with a location adds one
     * translucent pass over the wings.
     */
    private void renderElytraTrim(PoseStack poseStack, MultiBufferSource buffer, int packedLight, ElytraModel<T> model, JsonArray trimCategories, String trimName) {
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

                ResourceLocation tex = ResourceLocation.parse(trimData.get("location").getAsString());
                VertexConsumer vc = buffer.getBuffer(RenderType.entityTranslucent(tex));
                model.renderToBuffer(poseStack, vc, packedLight, OverlayTexture.NO_OVERLAY, -1);
            }
        }
    }
}
