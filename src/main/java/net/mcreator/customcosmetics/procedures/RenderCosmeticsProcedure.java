/*
 * Draws a player's cosmetics, and optionally a replacement player body, before each player render
 * on the client. The Pre handler branches on the entity's persistent "inGUI" flag: for GUI dummies
 * it cancels vanilla rendering and draws everything itself, while for players in the world it
 * hides vanilla model pieces and lets vanilla rendering go on. Cosmetic entries are "$"-separated
 * ids, each optionally followed by bracketed trim ids. They are looked up in the cached cosmetics
 * JSON, whose top-level keys are categories. Each matched model class is built by reflection,
 * posed from the vanilla player model's current animation and drawn with the texture locations
 * listed in the JSON.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.KleidersSkinRenderer;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

@EventBusSubscriber(Dist.CLIENT)
public class RenderCosmeticsProcedure {
	/**
	 * Cancelling the event for a dummy stops vanilla drawing, so only the custom body (when
	 * "displayPlayer" is set) and the cosmetic layers appear. Passing true also lets back
	 * cosmetics and floating-head mode apply.
	 */
	@SubscribeEvent
	public static void onPlayerRendered(RenderPlayerEvent.Pre event) {
		if (event.getEntity() instanceof AbstractClientPlayer entity) {
			CompoundTag nbt = entity.getPersistentData();
			boolean isDummy = nbt.getBoolean("inGUI");

			if (isDummy) {
				event.setCanceled(true);
				if (nbt.getBoolean("displayPlayer")) {
					renderCustomPlayerModel(event, entity);
				}
				renderAllCosmeticLayers(event, entity, true);
			} else {
				execute(event);
			}
		}
	}

	/**
	 * Nothing at all is drawn for an invisible player. The event is not cancelled here, so vanilla
	 * rendering carries on with whichever pieces were hidden. Passing false to
	 * renderAllCosmeticLayers skips capes and elytras from activeCosmetic.
	 */
	private static void execute(RenderPlayerEvent.Pre event) {
		AbstractClientPlayer entity = (AbstractClientPlayer) event.getEntity();
		CompoundTag nbt = entity.getPersistentData();

		// A missing key counts as true here, whereas onPlayerRendered uses getBoolean alone, which
		// gives false for a missing key.
		boolean displayPlayer = !nbt.contains("displayPlayer") || nbt.getBoolean("displayPlayer");

		PlayerModel<?> vanillaModel = event.getRenderer().getModel();
		boolean isInvisible = entity.isInvisible();

		if (!isInvisible) {
			if (displayPlayer) {
				// Hide the vanilla model; the custom player model is drawn in its place
				for (int i = 0; i <= 11; i++) {
					// Each index has its own try, so a failure on one piece does not stop the
					// remaining pieces from being hidden.
					try {
						KleidersSkinRenderer.hidePlayerModelPiece(vanillaModel, i);
					} catch (Exception ignored) {
					}
				}
				renderCustomPlayerModel(event, entity);
			}
			renderAllCosmeticLayers(event, entity, false);
		}
	}

	/**
	 * Sets which pieces of the custom body model are shown. A reflective resetVisibility call runs
	 * first if the model class has one. With displayPlayer false, pieces 0 to 11 are hidden;
	 * otherwise each active cosmetic's "disablePlayerPart" indices are hidden.
	 */
	private static void applyKCRHidingLogic(EntityModel<?> model, String activeCosmetic, boolean displayPlayer) {
		try {
			Method resetMethod = model.getClass().getMethod("resetVisibility");
			resetMethod.invoke(model);
		} catch (Exception ignored) {
		}

		if (!displayPlayer) {
			for (int i = 0; i <= 11; i++) {
				hideSpecificPart(model, i);
			}
			return;
		}

		if (activeCosmetic == null || activeCosmetic.isEmpty())
			return;

		JsonObject serverJson = CosmeticsManager.readCachedCosmeticsFile();
		if (serverJson == null)
			return;

		for (String entry : activeCosmetic.split("\\$")) {
			if (entry.isEmpty())
				continue;
			// Strips any trim list, e.g. "halo[gold]" gives "halo"; an entry without "[" is used
			// whole.
			String baseId = entry.contains("[") ? entry.substring(0, entry.indexOf("[")) : entry;

			// The first category holding the id is used, and the break below stops the search, so
			// a duplicate id in a later category adds no further hidden parts.
			for (String catKey : serverJson.keySet()) {
				JsonObject catObj = serverJson.getAsJsonObject(catKey);
				if (catObj.has(baseId)) {
					JsonObject cos = catObj.getAsJsonObject(baseId);
					if (cos.has("disablePlayerPart") && cos.get("disablePlayerPart").isJsonArray()) {
						JsonArray disableArray = cos.getAsJsonArray("disablePlayerPart");
						for (JsonElement partIndex : disableArray) {
							hideSpecificPart(model, partIndex.getAsInt());
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Two hiding routes are tried for every index: the shared helper when the model is a
	 * PlayerModel, and a reflective hidePiece(int) on any model class that declares one. Failures
	 * in either route are ignored.
	 */
	private static void hideSpecificPart(EntityModel<?> model, int partIndex) {
		if (model instanceof PlayerModel<?> playerModel) {
			try {
				KleidersSkinRenderer.hidePlayerModelPiece(playerModel, partIndex);
			} catch (Exception ignored) {
			}
		}
		try {
			Method hideMethod = model.getClass().getMethod("hidePiece", int.class);
			hideMethod.invoke(model, partIndex);
		} catch (Exception ignored) {
		}
	}

	/**
	 * A non-empty "displayCosmetic" tag short-circuits everything, drawing only that cosmetic
	 * under the "displayType" category. Otherwise a dummy first gets its chosen cape or elytra,
	 * then every activeCosmetic entry is drawn. Floating-head mode means a dummy whose
	 * "displayPlayer" is false.
	 */
	private static void renderAllCosmeticLayers(RenderPlayerEvent event, AbstractClientPlayer entity, boolean isDummy) {
		CustomcosmeticsModVariables.PlayerVariables vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
		CompoundTag nbt = entity.getPersistentData();

		String displayCosmetic = nbt.getString("displayCosmetic");
		String displayType = nbt.getString("displayType");
		boolean isFloatingHeadMode = isDummy && !nbt.getBoolean("displayPlayer");

		if (!displayCosmetic.isEmpty()) {
			renderCosmeticWithTrims(event, displayCosmetic, event.getRenderer().getModel(), isFloatingHeadMode, displayType);
			return;
		}
		if (isDummy) {
			boolean wearingElytra = entity.getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA);
			String backCos = determineCapeOrElytra(vars.categoryOpen, vars.playerCape, vars.playerElytra, wearingElytra);
			String backCat = determineCategory(vars.categoryOpen, vars.playerCape, vars.playerElytra, wearingElytra);
			// In floating-head mode no back cosmetic is drawn from the cape or elytra choice.
			if (!backCos.isEmpty() && !isFloatingHeadMode) {
				renderCosmeticWithTrims(event, backCos, event.getRenderer().getModel(), isFloatingHeadMode, backCat);
			}
		}
		if (!vars.activeCosmetic.isEmpty()) {
			for (String entry : vars.activeCosmetic.split("\\$")) {
				if (entry.isEmpty())
					continue;
				String baseId = entry.contains("[") ? entry.substring(0, entry.indexOf("[")) : entry;
				// An id found in no category gives "", which lets renderCosmeticWithTrims search
				// every category.
				String category = getCategoryForCosmetic(baseId);
				boolean isBackCosmetic = category.equalsIgnoreCase("Capes") || category.equalsIgnoreCase("Elytras");
				if (!isBackCosmetic || isDummy) {
					renderCosmeticWithTrims(event, entry, event.getRenderer().getModel(), isFloatingHeadMode, category);
				}
			}
		}
	}

	/**
	 * Parses "id[t1, t2]" into base id "id" and trims "t1" and "t2", with whitespace trimmed. An
	 * entry containing "[" but no "]" keeps the whole string as its id. An empty category matches
	 * any JSON category. The "onlyTrim" tag skips the base model and draws trims alone.
	 */
	private static void renderCosmeticWithTrims(RenderPlayerEvent event, String entry, PlayerModel<?> playerModel, boolean isHeadMode, String category) {
		String baseId = entry;
		List<String> trimIds = new ArrayList<>();
		// Entries look like "id[trim1,trim2]"
		if (entry.contains("[") && entry.contains("]")) {
			baseId = entry.substring(0, entry.indexOf("["));
			String allTrims = entry.substring(entry.indexOf("[") + 1, entry.indexOf("]"));
			for (String t : allTrims.split(","))
				trimIds.add(t.trim());
		}

		JsonObject serverJson = CosmeticsManager.readCachedCosmeticsFile();
		if (serverJson == null)
			return;

		CompoundTag nbt = event.getEntity().getPersistentData();
		boolean onlyTrim = nbt.getBoolean("onlyTrim");

		for (String catKey : serverJson.keySet()) {
			if (!category.isEmpty() && !catKey.equalsIgnoreCase(category))
				continue;
			JsonObject catObj = serverJson.getAsJsonObject(catKey);
			if (!catObj.has(baseId))
				continue;

			JsonObject cos = catObj.getAsJsonObject(baseId);
			// A cosmetic with no resolvable model class moves the search on to the next category
			// instead of ending it.
			String modelLoc = getModelLocation(cos, catKey);
			if (modelLoc == null)
				continue;

			if (!onlyTrim) {
				renderBaseModel(event, cos, modelLoc, isHeadMode);
			}

			if (!trimIds.isEmpty() && cos.has("trims")) {
				JsonArray trimLayers = cos.getAsJsonArray("trims");
				for (String currentTrimId : trimIds) {
					renderSpecificTrim(event, trimLayers, currentTrimId, modelLoc, isHeadMode);
				}
			}
			// Only the first matching category is drawn.
			break;
		}
	}

	/**
	 * With a "Models" array, each element brings its own model class and textures. Otherwise the
	 * top-level "location" is drawn with the class from getModelLocation. A location string may
	 * list several textures separated by "*", e.g. "a:x.png*a:y.png" draws the same model instance
	 * twice, once per texture.
	 */
	private static void renderBaseModel(RenderPlayerEvent event, JsonObject cos, String modelLoc, boolean isHeadMode) {
		if (cos.has("Models")) {
			for (JsonElement m : cos.getAsJsonArray("Models")) {
				JsonObject mObj = m.getAsJsonObject();
				EntityModel<?> mod = createDynamicModelInstance(mObj.get("model_location").getAsString());
				if (mod != null) {
					String rawLocation = mObj.get("location").getAsString();
					for (String loc : rawLocation.split("\\*")) {
						renderDynamicModel(event, mod, ResourceLocation.parse(loc.trim()), isHeadMode);
					}
				}
			}
		} else if (cos.has("location")) {
			EntityModel<?> mod = createDynamicModelInstance(modelLoc);
			if (mod != null) {
				String rawLocation = cos.get("location").getAsString();
				for (String loc : rawLocation.split("\\*")) {
					renderDynamicModel(event, mod, ResourceLocation.parse(loc.trim()), isHeadMode);
				}
			}
		}
	}

	/**
	 * Each element of the trims array is an object whose values are groups keyed by trim id. Every
	 * group holding trimId is drawn, so a trim id present in two groups is drawn twice. Trims
	 * reuse the base cosmetic's model class, and a new instance is built for each match.
	 */
	private static void renderSpecificTrim(RenderPlayerEvent event, JsonArray trimLayers, String trimId, String modelLoc, boolean isHeadMode) {
		for (JsonElement layerElement : trimLayers) {
			if (!layerElement.isJsonObject())
				continue;
			JsonObject layerObj = layerElement.getAsJsonObject();

			for (String layerKey : layerObj.keySet()) {
				JsonElement group = layerObj.get(layerKey);
				if (group != null && group.isJsonObject()) {
					JsonObject trimGroup = group.getAsJsonObject();
					if (trimGroup.has(trimId)) {
						JsonObject specificTrim = trimGroup.getAsJsonObject(trimId);
						if (specificTrim.has("location")) {
							EntityModel<?> trimMod = createDynamicModelInstance(modelLoc);
							if (trimMod != null) {
								String rawLocation = specificTrim.get("location").getAsString();
								for (String loc : rawLocation.split("\\*")) {
									renderDynamicModel(event, trimMod, ResourceLocation.parse(loc.trim()), isHeadMode);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Computes the interpolated angles for this frame. For example, body yaw 30 and head yaw 50
	 * give a net head yaw of 20, relative to the body. In the GUI the net yaw is forced to 0, so
	 * the head faces the body's direction. The vanilla model must be posed before the copy below,
	 * so that the copied parts carry this frame's pose.
	 */
	private static void renderDynamicModel(RenderPlayerEvent event, EntityModel<?> cosmeticModel, ResourceLocation texture, boolean isFloatingHeadMode) {
		PoseStack poseStack = event.getPoseStack();
		AbstractClientPlayer player = (AbstractClientPlayer) event.getEntity();
		float partialTick = event.getPartialTick();
		PlayerModel<AbstractClientPlayer> vanillaModel = event.getRenderer().getModel();
		float bodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
		float headYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);
		float netHeadYaw = headYaw - bodyYaw;
		float headPitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());
		float ageInTicks = player.tickCount + partialTick;
		if (player.getPersistentData().getBoolean("inGUI"))
			netHeadYaw = 0;
		float limbSwingAmount = player.walkAnimation.speed(partialTick);
		float limbSwing = player.walkAnimation.position(partialTick);
		vanillaModel.prepareMobModel(player, limbSwing, limbSwingAmount, partialTick);
		vanillaModel.setupAnim(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		try {
			@SuppressWarnings("unchecked")
			EntityModel<Entity> animatableModel = (EntityModel<Entity>) cosmeticModel;
			animatableModel.prepareMobModel(player, limbSwing, limbSwingAmount, partialTick);
			animatableModel.setupAnim(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		} catch (Exception ignored) {
		}
		// The copy runs after the cosmetic's own setupAnim, so named parts take the vanilla pose
		// over whatever that animation set.
		copyModelPartsToCosmetic(vanillaModel, cosmeticModel, isFloatingHeadMode);
		// The push and pop pair keeps the rotation, scale and translation local to this one draw.
		poseStack.pushPose();
		event.getRenderer().setupRotations(player, poseStack, ageInTicks, bodyYaw, partialTick, 1);
		poseStack.scale(-0.938F, -0.938F, 0.938F);
		poseStack.translate(0.0, -1.501, 0.0);
		VertexConsumer vc = event.getMultiBufferSource().getBuffer(RenderType.entityTranslucent(texture));
		cosmeticModel.renderToBuffer(poseStack, vc, event.getPackedLight(), LivingEntityRenderer.getOverlayCoords(player, 0));
		poseStack.popPose();
	}

	/**
	 * Matches ModelPart fields declared directly on the cosmetic's class, by lowercased name, to
	 * the vanilla parts. For example, "left_arm" or "leftArm" copies leftArm. In floating-head
	 * mode a "head" part copies the body's pose instead of the head's. Fields with other names
	 * keep their own pose. One try wraps the whole loop, so an exception stops any remaining
	 * copies.
	 */
	private static void copyModelPartsToCosmetic(PlayerModel<?> playerModel, EntityModel<?> cosmeticModel, boolean isFloatingHeadMode) {
		try {
			for (Field field : cosmeticModel.getClass().getDeclaredFields()) {
				if (field.getType() == ModelPart.class) {
					field.setAccessible(true);
					ModelPart part = (ModelPart) field.get(cosmeticModel);
					if (part != null) {
						String name = field.getName().toLowerCase();
						if (name.equals("head"))
							part.copyFrom(isFloatingHeadMode ? playerModel.body : playerModel.head);
						else if (name.equals("body"))
							part.copyFrom(playerModel.body);
						else if (name.equals("leftarm") || name.equals("left_arm"))
							part.copyFrom(playerModel.leftArm);
						else if (name.equals("rightarm") || name.equals("right_arm"))
							part.copyFrom(playerModel.rightArm);
						else if (name.equals("leftleg") || name.equals("left_leg"))
							part.copyFrom(playerModel.leftLeg);
						else if (name.equals("rightleg") || name.equals("right_leg"))
							part.copyFrom(playerModel.rightLeg);
					}
				}
			}
		} catch (Exception ignored) {
		}
	}

	// Builds a model from its class name via its static createBodyLayer() and a ModelPart constructor
	private static EntityModel<?> createDynamicModelInstance(String modelLocation) {
		try {
			Class<?> modelClass = Class.forName(modelLocation);
			// The first public single-ModelPart constructor found is used. createBodyLayer is
			// invoked statically with no arguments, and its result is baked afresh, so every call
			// yields a new model instance. Any reflective failure, or finding no such constructor,
			// returns null, which each caller checks.
			for (Constructor<?> constructor : modelClass.getConstructors()) {
				if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == ModelPart.class) {
					Method createBodyLayer = modelClass.getMethod("createBodyLayer");
					Object layerDefinition = createBodyLayer.invoke(null);
					Method bakeRoot = layerDefinition.getClass().getMethod("bakeRoot");
					ModelPart bakedModel = (ModelPart) bakeRoot.invoke(layerDefinition);
					return (EntityModel<?>) constructor.newInstance(bakedModel);
				}
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * A slim skin selects the Modelalex class, and any other skin selects Modelsteve. The player's
	 * own skin texture is drawn with false for floating-head mode, so the head follows the vanilla
	 * head.
	 */
	private static void renderCustomPlayerModel(RenderPlayerEvent event, AbstractClientPlayer player) {
		boolean isSlim = player.getSkin().model().equals(PlayerSkin.Model.SLIM);
		ResourceLocation skin = player.getSkin().texture();
		String modelPath = isSlim ? "net.mcreator.customcosmetics.client.model.Modelalex" : "net.mcreator.customcosmetics.client.model.Modelsteve";
		EntityModel<?> customModel = createDynamicModelInstance(modelPath);

		if (customModel != null) {
			CustomcosmeticsModVariables.PlayerVariables vars = player.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
			CompoundTag nbt = player.getPersistentData();
			boolean displayPlayer = !nbt.contains("displayPlayer") || nbt.getBoolean("displayPlayer");

			applyKCRHidingLogic(customModel, vars.activeCosmetic, displayPlayer);
			renderDynamicModel(event, customModel, skin, false);
		}
	}

	/**
	 * Returns the first top-level category whose object contains the id. Returns "" when none does
	 * or when no cached file could be read.
	 */
	private static String getCategoryForCosmetic(String cosmeticId) {
		JsonObject serverJson = CosmeticsManager.readCachedCosmeticsFile();
		if (serverJson != null) {
			for (String category : serverJson.keySet()) {
				if (serverJson.getAsJsonObject(category).has(cosmeticId))
					return category;
			}
		}
		return "";
	}

	/**
	 * A non-empty selection in the category open in the menu wins. Otherwise the choice follows
	 * what is worn. For example, categoryOpen "Capes" with an empty playerCape and an elytra in
	 * the chest slot returns playerElytra.
	 */
	private static String determineCapeOrElytra(String categoryOpen, String playerCape, String playerElytra, boolean wearingElytra) {
		if ("Elytras".equalsIgnoreCase(categoryOpen) && playerElytra != null && !playerElytra.isEmpty()) {
			return playerElytra;
		} else if ("Capes".equalsIgnoreCase(categoryOpen) && playerCape != null && !playerCape.isEmpty()) {
			return playerCape;
		} else {
			return wearingElytra ? playerElytra : playerCape;
		}
	}

	private static String determineCategory(String categoryOpen, String playerCape, String playerElytra, boolean wearingElytra) {
		// Follows determineCapeOrElytra, so the category is the one of the chosen back cosmetic.
		if ("Elytras".equalsIgnoreCase(categoryOpen) && !playerElytra.isEmpty()) {
			return "Elytras";
		} else if ("Capes".equalsIgnoreCase(categoryOpen) && !playerCape.isEmpty()) {
			return "Capes";
		}
		// Fallback example: no matching open category and no elytra worn gives "Capes".
		return wearingElytra ? "Elytras" : "Capes";
	}

	/**
	 * Priority order is the first "Models" element's model_location, then a top-level
	 * "model_location", then the built-in cape or elytra class by category, and otherwise null.
	 * When "Models" is present, renderBaseModel reads each element's own class, so this value then
	 * decides only the trims' model class.
	 */
	private static String getModelLocation(JsonObject obj, String cat) {
		if (obj.has("Models")) {
			JsonArray models = obj.getAsJsonArray("Models");
			if (models.size() > 0)
				return models.get(0).getAsJsonObject().get("model_location").getAsString();
		}
		if (obj.has("model_location"))
			return obj.get("model_location").getAsString();
		if (cat.equalsIgnoreCase("Capes"))
			return "net.mcreator.customcosmetics.client.model.Modelcape";
		if (cat.equalsIgnoreCase("Elytras"))
			return "net.mcreator.customcosmetics.client.model.Modelelytra";
		return null;
	}
}
