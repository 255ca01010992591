package net.mcreator.customcosmetics;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Hides pieces of the vanilla player model for the current frame; the renderer shows them again
 * before the next one.
 */
public class KleidersSkinRenderer {
	// 0 head, 1 hat, 2 body, 3 jacket, 4 right arm, 5 right sleeve, 6 left arm, 7 left sleeve,
	// 8 right leg, 9 right pants, 10 left leg, 11 left pants
	public static void hidePlayerModelPiece(PlayerModel<?> model, int piece) {
		ModelPart[] pieces = {model.head, model.hat, model.body, model.jacket, model.rightArm, model.rightSleeve, model.leftArm, model.leftSleeve, model.rightLeg, model.rightPants, model.leftLeg, model.leftPants};
		pieces[piece].visible = false;
	}
}
