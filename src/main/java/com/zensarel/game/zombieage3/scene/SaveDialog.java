/*
 * Offers the player quest rewards for a cash amount while a countdown bar runs out. prepareSave
 * fills in the goals and their total through RewardLogic, then sets the title, reward row, cash
 * label and the Okay action. Okay either deducts the total and finishes through onSaveComplete, or
 * opens OutOfCashScene over this popup. onManagedUpdate runs the countdown only while no child
 * scene is open, and calls back at zero, which reports the slot to GarageScene as cancelled. When
 * a child scene closes, clearChildScene rebuilds the content and gives back up to half the
 * timeout.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.Mission;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.gui.RewardRow;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

import reward.RewardLogic;

public class SaveDialog extends PopupScene {

    /**
     * Red countdown bar whose width is the background width times remainingTime over the save
     * timeout.
     */
    private Rectangle timerBar;
    private Text contentText;
    private RewardRow saveSlotView;
    private ActionButton okayButton;
    private IconLabel cashDisplay;
    /**
     * Seconds left before the dialog closes itself. Only onManagedUpdate counts it down.
     */
    private float remainingTime;
    /**
     * Slot given to prepareSave. It is passed back to GarageScene when the dialog is cancelled or
     * times out.
     */
    private int slotIndex;

    public SaveDialog() {
        super(83, false, 576 * RGame.SCALE_FACTOR, RES.save_ass_title,
                RES.save_ass_title.length() + 20);
    }

    @Override
    public void show(boolean f, Callback<Void> callback) {
        Camera cam = RGame.getContext().getCamera();
        // Moves the scene to the camera's top-left corner. A camera centered at (1000, 400) with a
        // 1280 by 720 view puts it at (360, 40).
        setPosition(cam.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
                cam.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);

        super.show(f, callback);
    }

    @Override
    public void onClick(UiButton btn) {
        // Okay is not handled here; its action is the listener that prepareSave installs.
        if (btn == closeButton) {
            back();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        closeButton.setVisible(true);
        closeButton.setEnabled(true);
        okayButton.setVisible(true);
        okayButton.setEnabled(true);
    }

    @Override
    public void onHidden() {
        Camera cam = RGame.getContext().getCamera();
        setPosition(cam.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
                cam.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);

        super.onHidden();
        closeButton.setVisible(false);
        closeButton.setEnabled(false);

        okayButton.setVisible(false);
        okayButton.setEnabled(false);
    }

    @Override
    protected void initUi() {
        final Font font = FontLoader.getFont("font60.fnt");

        // Spans the full background width, 50 scaled units high and 8 units below the top edge.
        timerBar = new Rectangle(0, 8 * RGame.SCALE_FACTOR,
                background.getWidth(), 50 * RGame.SCALE_FACTOR,
                RGame.vbo);
        background.attachChild(timerBar);
        timerBar.setColor(0.9529412f, 0.11372549f, 0.11372549f);
        timerBar.setZIndex(0);

        // With the bar at z 0 and the title at z 1, the title draws over the bar once sortChildren
        // runs at the end of initUi.
        titleText.setZIndex(1);

        closeButton = EntityFactory.createButton("b_cancel.png",
                "b_cancel_hold.png", background, this, this);
        okayButton = setExtraButton(EntityFactory.createButton("b_okay.png",
                "b_okay_hold.png", background, this, this));

        okayButton.setPosition(
                background.getWidth() * 0.5f + 6 * RGame.SCALE_FACTOR,
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - okayButton.getHeight() * 0.5f);

        closeButton.setPosition(
                background.getWidth() * 0.5f - 6 * RGame.SCALE_FACTOR
                        - closeButton.getWidth(),
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - closeButton.getHeight() * 0.5f);

        closeButton.setVisible(false);
        closeButton.setEnabled(false);
        okayButton.setVisible(false);
        okayButton.setEnabled(false);
        
        // create content text
        contentText = EntityFactory
                .createText("", 150, font, background, 0,
                        new TextOptions(HorizontalAlign.CENTER));
        contentText.setY(175 * RGame.SCALE_FACTOR);

        // create total cash display
        cashDisplay = IconLabel.createFromText("i_cash2",
                font, 0, 5 * RGame.SCALE_FACTOR,
                background);
        cashDisplay.setY(210 * RGame.SCALE_FACTOR);
        setOnSceneTouchListener(null);

        saveSlotView = new RewardRow(this);
        background.attachChild(saveSlotView);
        // Centers the reward row horizontally, 67 scaled units from the top.
        float startX = (background.getWidth() - saveSlotView.getWidth()) * 0.5f;
        float startY = 67 * RGame.SCALE_FACTOR;
        saveSlotView.setPosition(startX, startY);
        // Applies the z indexes set above.
        background.sortChildren(true);
    }

    /**
     * Uses super.back directly, so the enable check and onReviveCancelled in back() are skipped on
     * success.
     */
    public void onSaveComplete(Array<QuestReward> rewards,
            int cash) {
        super.back();

        GarageScene gs = SceneManager.getScene(GarageScene.class);
        // Gives the rewards and the amount charged to the garage after the popup has closed.
        gs.giveRewards(rewards, cash);
    }

    public SaveDialog prepareSave(final int slotIndex) {
        // Refills the bar and the timer, so each call restarts the countdown from the full
        // timeout.
        timerBar.setWidth(background.getWidth());
        remainingTime = GameData.getSaveTimeout();
        this.slotIndex = slotIndex;

        final GoalSet goals = GoalSet.create(0);
        int level = GameData.getInstance().getLevel();

        // totalCash is the amount RewardLogic returns while filling the goal set. The last
        // argument flags racing missions. Okay later charges this amount.
        final int totalCash = RewardLogic.applyQuestRewards(goals, level,
                Mission.isRacingType(GameProgress.getInstance().getCurrentMission().getType()));
        // A goal set with no rewards takes the bank branch below.
        boolean hasQuest = goals.getRewardCount() > 0;

        saveSlotView.setVisible(false);
        cashDisplay.setVisible(false);

        // set up dialog
        this.setTitle(TextUtils.format(
                RES.save_ass_title,
                level + 1,
                GameProgress.getInstance().getCurrentMission().getName()));
        // Scrolling stays off unless there are rewards to show.
        saveSlotView.getScrollView().setScrollEnabled(false);

        if (hasQuest) {
            saveSlotView.getScrollView().setScrollEnabled(true);
            saveSlotView.setVisible(true);
            cashDisplay.setVisible(true);

            saveSlotView.setQuest(goals);

            // Centers the row using the width of the completed goals only.
            float startX = (background.getWidth() - saveSlotView
                    .getRowWidth(goals.countCompleted())) * 0.5f;
            float startY = saveSlotView.getY();
            saveSlotView.setPosition(startX, startY);

            cashDisplay.setNumber(totalCash);
            cashDisplay.setX((background.getWidth() - cashDisplay.getWidth())
                    * 0.5f);

            TextUtils.setText(contentText, RES.save_ass_content_3);
            contentText.setY(175 * RGame.SCALE_FACTOR);
            EntityFactory.centerX(background.getWidth() * 0.5f, titleText,
                    contentText);

            okayButton.setTextures(
                    TextureLoader.getRegion("b_okay.png"),
                    TextureLoader.getRegion("b_okay_hold.png"));
            // The listener captures goals and totalCash from this call. A later prepareSave
            // replaces it.
            okayButton.setListener(new UiButton.ButtonListener() {

                @Override
                public void onClick(UiButton btn) {
                    Array<QuestReward> rewards = goals.getGoals();
                    if (totalCash > 0) {
                        // deltaCash is the shortfall. With a total of 500 and 300 in hand it is
                        // 200, and OutOfCashScene opens with 200. With 800 in hand it is -300, so
                        // 500 is deducted and the rewards are granted.
                        int deltaCash = totalCash
                                - GameData.getInstance().getCash();
                        if (deltaCash > 0) {
                            SceneManager.getScene(OutOfCashScene.class)
                                    .setData(deltaCash)
                                    .setShowMore(false)
                                    .showOn(SaveDialog.this, false, null);
                        } else {
                            GameData.getInstance()
                                    .addCash(-totalCash);
                            onSaveComplete(rewards, totalCash);
                        }
                    } else {
                        // A total of zero or less finishes at once without touching cash.
                        onSaveComplete(rewards, totalCash);
                    }
                }
            });
        } else {
            TextUtils.setText(contentText, RES.save_ass_content_4);
            EntityFactory.centerVertically(144 * RGame.SCALE_FACTOR, contentText);
            EntityFactory.centerX(background.getWidth() * 0.5f, titleText,
                    contentText);

            okayButton.setTextures(
                    TextureLoader.getRegion("b_bank.png"),
                    TextureLoader.getRegion("b_bank_hold.png"));
            okayButton.setListener(new UiButton.ButtonListener() {

                @Override
                public void onClick(UiButton btn) {
                    // Without rewards, Okay shows the bank texture and opens OutOfCashScene with
                    // the total and a header flag of true.
                    SceneManager.getScene(OutOfCashScene.class).setDataAndHeader(totalCash, true)
                            .setShowMore(false).showOn(
                                    SaveDialog.this, false, null);
                }
            });
        }

        return this;
    }

    @Override
    public void back() {
        // The cancel and timeout path refreshes the slot without saving.
        if (closeButton.isEnabled()) {
            super.back();
            GarageScene gs = SceneManager
                    .getScene(GarageScene.class);
            gs.onReviveCancelled(slotIndex, false);
        }

    }

    @Override
    public void clearChildScene() {
        super.clearChildScene();
        // The new time is computed before prepareSave resets remainingTime to the full timeout.
        // With a 10-second timeout and 3 seconds left it is min(10, 3 + 5) = 8; with 7 left it is
        // capped at 10.
        float time = Math.min(GameData.getSaveTimeout(), remainingTime
                + GameData.getSaveTimeout() * 0.5f);
        // Rebuilds the title, rewards, total and Okay action from the current game data.
        prepareSave(slotIndex);
        remainingTime = time;
    }

    @Override
    public ControllerMapping buildMapping() {
        final ControllerMapping controllerMapping = super.buildMapping();
        // Okay gets the first controller focus.
        controllerMapping.setDefaultFocus(okayButton);
        return controllerMapping;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // The countdown pauses while a child scene such as OutOfCashScene is open, and stops once
        // it reaches zero.
        if (remainingTime > 0 && !hasChildScene()) {
            remainingTime -= pSecondsElapsed;

            // Clamping keeps the bar width from going negative on the last frame.
            if (remainingTime < 0) {
                remainingTime = 0;
            }

            // For example, 4 of 10 seconds left gives a bar 40% of the background width.
            timerBar.setWidth(background.getWidth() * remainingTime
                    / GameData.getSaveTimeout());

            if (remainingTime <= 0) {
                // back closes the dialog only while the close button is enabled.
                back();
            }
        }
    }
}
