/*
 * Shows a row of skill buttons and one shared popup that describes whichever button is tapped.
 * showSkills fills the slots from a list and marks each skill available or not against a star
 * count; slots without a skill are hidden and cleared. A tap reads the SkillData stored on the
 * button and calls AbilityInfoPanel.showFor, which places the popup over that button and runs a
 * timed fade in, hold and fade out. Refilling a slot cancels any running popup animation and hides
 * it.
 */
package com.zensarel.game.zombieage3.gui;

import android.opengl.GLES20;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.ui.UiButton.ButtonListener;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.SkillData;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class SkillHubInfo extends Entity {
    /**
     * Fixed at construction; showSkill indexes into it directly.
     */
    private ToggleButton[] skillSlots;
    private AbilityInfoPanel abilityInfo;

    public SkillHubInfo(int slotCount, Scene scene) {
        abilityInfo = new AbilityInfoPanel();
        attachChild(abilityInfo);
        abilityInfo.setAlpha(0);

        // One listener serves all slots. Buttons whose user data is null or not a SkillData, such
        // as cleared slots, do nothing when tapped.
        final ButtonListener lis = new ButtonListener() {

            @Override
            public void onClick(UiButton btn) {
                Object data = btn.getUserData();
                if (data != null && data instanceof SkillData) {
                    SkillData skill = (SkillData) data;
                    abilityInfo.showFor(skill, btn);
                }
            }
        };

        Font font = FontLoader.getFont("sfont40.fnt");

        skillSlots = new ToggleButton[slotCount];
        for (int i = 0; i < skillSlots.length; i++) {
            skillSlots[i] = ToggleButton.create("c4.png", "c4.png",
                    "", font, lis);
            attachChild(skillSlots[i]);
            // Slots are spaced 85 scaled units apart after a 15-unit left margin: slot 2 is at x =
            // 185*SCALE_FACTOR.
            skillSlots[i].setPosition(
                    i * 85 * RGame.SCALE_FACTOR
                            + 15 * RGame.SCALE_FACTOR,
                    0);
            // With a null scene the buttons are created and shown but no touch areas are
            // registered for them.
            if (scene != null) {
                scene.registerTouchArea(skillSlots[i]);
            }
        }

        // A z-index above the slots' together with the immediate sort makes the popup draw over
        // the buttons.
        abilityInfo.setZIndex(slotCount + 1);

        sortChildren(true);
    }

    /**
     * index must be below the slot count given to the constructor. The caption is the same either
     * way; hasSkill only changes the button state.
     */
    public void showSkill(int index, SkillData skill, boolean hasSkill) {
        Logger.debug("SkillHubInfo::showInfo() - skill.getIconImage() = ",
                skill.getIconImage(), " -- skill.getIconDisable() = ",
                skill.getIconDisable());
        ToggleButton button = skillSlots[index];
        button.setUserData(skill);
        button.setRegions(skill.getIconImage(),
                skill.getIconDisable());
        button.setVisible(true);
        if (hasSkill) {
            button.updateState(true);
            button.setCaption(
                    TextUtils.format(RES.skill_des_form,
                            skill.getTitle()),
                    false);
        } else {
            button.updateState(false);
            button.setCaption(
                    TextUtils.format(RES.skill_des_form,
                            skill.getTitle()),
                    false);
        }

        // Stops any popup animation and hides the popup, so it cannot keep describing a slot that
        // has just been replaced.
        abilityInfo.clearEntityModifiers();
        abilityInfo.setAlpha(0);
    }

    public void showSkills(Array<SkillData> skills, int lastCost) {
        int i = 0;
        int count = skills.size;
        for (; i < count; i++) {
            SkillData skill = skills.get(i);
            // A negative lastCost marks every skill available. Otherwise a skill is available when
            // its required stars are at most lastCost: with 5, a 3-star skill is available and an
            // 8-star one is not. More skills than slots makes showSkill index past the array.
            showSkill(i, skill, lastCost < 0
                    || skill.getRequiredStars() <= lastCost);
        }

        // Clear the unused slots
        for (; i < skillSlots.length; i++) {
            ToggleButton button = skillSlots[i];
            button.setVisible(false);
            button.setRegions("ability_frame", "ability_frame");
            button.setCaption("", false);
            // Clearing the user data makes the shared listener ignore taps on this slot.
            button.setUserData(null);
        }
    }

    class AbilityInfoPanel extends AvatarSprite {

        private Text requirementText;
        private Text descriptionText;

        public AbilityInfoPanel() {
            super(0, 0, TextureLoader.getRegion("ability_info_frame"),
                    RGame.vbo);

            Font font = FontLoader.getFont("font50.fnt");
            Font cont = FontLoader.getFont("font40.fnt");

            requirementText = EntityFactory.createText("", 50, font, this,
                    0xffffff,
                    new TextOptions(HorizontalAlign.CENTER));
            // White requirement text with standard alpha blending; the description below is black.
            requirementText.setBlendFunction(GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE_MINUS_SRC_ALPHA);
            descriptionText = EntityFactory.createText("", 100, cont, this,
                    0x000000,
                    new TextOptions(HorizontalAlign.CENTER));
        }

        public void showFor(SkillData skill, RectangularShape slot) {
            // An unlocked skill shows frame 2 with an empty requirement line. A locked one shows
            // frame 1 and the required stars.
            if (skill.isUnlocked()) {
                setTextureRegion(
                        TextureLoader.getRegion("ability_info_frame2.png"));
                TextUtils.setText(requirementText, "");
            } else {
                setTextureRegion(
                        TextureLoader.getRegion("ability_info_frame1.png"));
                TextUtils.setText(requirementText, TextUtils.format(RES.req_stars,
                        skill.getRequiredStars()));
            }
            TextUtils.setText(descriptionText, skill.getDescription());

            // Both texts are positioned with the panel width and fixed scaled offsets after their
            // contents change, so new text lengths stay aligned.
            EntityFactory.center(requirementText, getWidth(),
                    34 * RGame.SCALE_FACTOR);
            EntityFactory.center(descriptionText, getWidth(),
                    128 * RGame.SCALE_FACTOR);

            // Cancelling the previous animation first makes a repeated tap restart the popup
            // rather than stack animations.
            clearEntityModifiers();
            setAlpha(0);
            // Centers the popup horizontally on the slot with its bottom 24 scaled units below the
            // slot's top. This works because slots and popup share the same parent.
            setPosition(
                    slot.getX() + (slot.getWidth() - getWidth()) * 0.5f,
                    slot.getY() - getHeight()
                            + 24 * RGame.SCALE_FACTOR);

            // Fade in while rising, hold, then fade out
            registerEntityModifier(new SequenceEntityModifier(
                    new ParallelEntityModifier(new AlphaModifier(0.25f, 0, 1), new MoveYModifier(
                            0.25f, this.getY(), this.getY()
                            - RGame.SCALE_FACTOR * 12)), new DelayModifier(5), new AlphaModifier(0.25f,
                    1, 0)));
        }

        @Override
        public void setAlpha(float pAlpha) {
            super.setAlpha(pAlpha);
            for (int i = 0; i < getChildCount(); i++) {
                getChildByIndex(i).setAlpha(pAlpha);
            }
        }
    }
}
