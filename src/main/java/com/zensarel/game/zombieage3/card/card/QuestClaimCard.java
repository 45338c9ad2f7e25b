/*
 * Turns a QuestCard into a quest row with a claim button and a get-x2 button that appear once the
 * quest is finished, plus a reward label. create2 runs init2 right after the constructor, so the
 * label and buttons exist before setData or setLocked use them. setData shows the progress bar
 * until the quest is finished, then swaps it for both buttons. The reward shown is a positive
 * type-1 amount with the cash icon, otherwise the type-0 amount with the coin icon. isGetButton
 * lets the shared listener tell the get button from the others.
 */
package com.zensarel.game.zombieage3.card.card;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.ui.UiButton.ButtonListener;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.quest.BaseQuest;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import config.AdConfig;

import org.andengine.entity.scene.Scene;

public class QuestClaimCard extends QuestCard
{
    private IconLabel rewardLabel;

    protected ActionButton getButton;

    protected QuestClaimCard(float width, float height)
    {
        super(width, height);
    }

    public static QuestClaimCard create2(float width, float height, Scene scene, ButtonListener listener)
    {
        QuestClaimCard card = new QuestClaimCard(width, height);
        card.init2(width, height, scene, listener);
        return card;
    }

    /**
     * Returns the first positive amount among the goal set's rewards of the given type, or 0 if
     * none. The goal is cast to GoalSet, so any other goal type throws ClassCastException.
     */
    private int findReward(BaseQuest quest, int type)
    {
        Array<QuestReward> rewards = ((GoalSet) quest.getGoal()).getGoals();
        for (int i = 0; i < rewards.size; i++)
        {
            QuestReward reward = rewards.get(i);
            if (reward.getType() == type)
            {
                int amount = reward.getAmount();

                if (amount > 0)
                {
                    return amount;
                }
            }
        }

        return 0;
    }

    @Override
    protected void init2(float width, float height, Scene scene, ButtonListener listener)
    {
        super.init2(width, height, scene, listener);

        rewardLabel = IconLabel.createFromText("i_coin2", FontLoader.getFont("font60.fnt"), 0,
                RGame.SCALE_FACTOR * 3, this);
        rewardLabel.setY(finishButton.getY() + RGame.SCALE_FACTOR * 3);

        // update finish button sprite
        finishButton.setTextures(TextureLoader.getRegion("b_claim1"),
                TextureLoader.getRegion("b_claim1_hold"),
                TextureLoader.getRegion("b_claimed"));

        // Space left after both buttons and their 10-unit gap, halved into a left margin to centre
        // the pair on the bar. Example at scale 1: bar 400 at x 50, buttons 100 wide gives 190,
        // finish at x 145, get at x 255, ending at 355 with 95 spare on each side.
        float totalWidth = (this.progressBar.getWidth() - this.finishButton.getWidth() * 2
                - RGame.SCALE_FACTOR * 10);

        this.finishButton.setX(this.progressBar.getX() + totalWidth * 0.5f);

        this.getButton = EntityFactory.createButton("b_getx2", "b_getx2_hold",
                this, scene, listener);

        this.getButton.setPosition(
                this.finishButton.getX() + this.finishButton.getWidth() + RGame.SCALE_FACTOR * 10,
                this.finishButton.getY());

        if (AdConfig.isEnabled())
        {
            // nearly invisible button that completes the current quest
            EntityFactory
                    .createButton("b_finish", "b_finish_hold", this, scene, new ButtonListener()
                    {
                        @Override
                        public void onClick(UiButton button)
                        {
                            // Only added when ads are enabled. The click does nothing without a
                            // quest or once it is finished; otherwise it sets progress to the
                            // target and redraws through setData.
                            if (quest != null
                                    && !quest.isFinished())
                            {
                                quest.setProgress(quest
                                        .getTarget());

                                setData(quest);
                            }
                        }
                    }).setAlpha(0.1f);
        }
    }

    public boolean isGetButton(UiButton button)
    {
        return getButton == button;
    }

    /**
     * Needs a quest already set, since getQuest() is dereferenced. Locking hides both buttons, and
     * the progress bar shows whenever the finish button is hidden, so a locked finished quest
     * still shows its bar.
     */
    public void setLocked(boolean locked)
    {
        this.finishButton.setEnabled(!locked);
        this.getButton.setEnabled(!locked);

        this.finishButton.setVisible(getQuest().isFinished() && !locked);
        this.getButton.setVisible(getQuest().isFinished() && !locked);
        this.progressBar.setVisible(!finishButton.isVisible());
    }

    @Override
    public void setData(Object data)
    {
        BaseQuest quest = (BaseQuest) data;

        super.setData(quest);

        boolean isFinished = quest.isFinished();

        progressBar.setVisible(!isFinished);
        finishButton.setVisible(isFinished);
        finishButton.setEnabled(isFinished);
        getButton.setVisible(isFinished);
        getButton.setEnabled(isFinished);
        doneLabel.setVisible(isFinished);

        // reward type 1 is cash, 0 is coins
        int reward = findReward(quest, 1);

        // Example: a quest with no positive cash reward and 500 coins gets the coin icon and shows
        // 500.
        if (reward > 0)
        {
            rewardLabel.setIcon("i_cash2");
        } else
        {
            rewardLabel.setIcon("i_coin2");
            reward = findReward(quest, 0);
        }

        rewardLabel.setText(TimeUtils.formatNumber(reward));
        // Centres the label on x = 350 scaled units, whatever width the formatted number gives it.
        rewardLabel.setX(RGame.SCALE_FACTOR * 350 - rewardLabel.getWidth() * 0.5f);
    }
}
