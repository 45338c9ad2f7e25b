/*
 * Shows the daily login reward track as a popup: showDay titles it with the day and binds the
 * profile's daily reward goal set into a RewardRow grid. The inherited closeButton acts as the
 * claim button, and back() is the only place the reward is claimed. The button is enabled only
 * between onShown and onHidden, so a claim happens only while the popup is up. The controller
 * shoulder buttons page the grid by firing its prev and next buttons.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.RewardCard;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class DailyLoginScene extends PopupScene
{
    private Text messageText;
    private com.zensarel.game.zombieage3.gui.RewardRow dayGrid;

    public DailyLoginScene()
    {
        // The last argument is the base title's length plus 15; showDay later retitles with a
        // suffix such as " (3/7)", which is six characters longer.
        super(85, false, 576
                * RGame.SCALE_FACTOR, RES.daily_login_rewards,
                RES.daily_login_rewards.length() + 15);
    }

    @Override
    public void onClick(UiButton b)
    {
        // Clicks are dropped while any entity modifier is still attached to the claim button, so a
        // tap during its animation does nothing.
        if (closeButton.getEntityModifierCount() > 0)
        {
            return;
        }
        if (b == closeButton)
        {
            back();
        }
    }

    @Override
    public void onShown()
    {
        super.onShown();
        // Showing enables the claim button, which is what lets back() claim.
        closeButton.setVisible(true);
        closeButton.setEnabled(true);
    }

    @Override
    public void onHidden()
    {
        super.onHidden();
        // Hiding disables the button again, so a later back() returns early and cannot claim a
        // second time.
        closeButton.setVisible(false);
        closeButton.setEnabled(false);
    }

    @Override
    protected void initUi()
    {
        final Font font = FontLoader.getFont("font50.fnt");
        messageText = EntityFactory.createText(RES.daily_login_rewards_message,
                font, background, 0);
        messageText.setY(65 * RGame.SCALE_FACTOR);

        // The inherited closeButton field holds a claim-textured button, so the inherited close
        // handling and back() act on it.
        closeButton = EntityFactory.createButton("b_claim.png",
                "b_claim_hold.png", background, this, this);
        EntityFactory.centerX(
                background.getWidth() * 0.5f, messageText, closeButton);
        closeButton.setY(background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight()
                * 0.5f);

        closeButton.setVisible(false);
        closeButton.setEnabled(false);
        // With the scene-wide touch listener removed, touches reach only registered touch areas.
        setOnSceneTouchListener(null);

        dayGrid = new com.zensarel.game.zombieage3.gui.RewardRow(
                25 * RGame.SCALE_FACTOR, false,
                FontLoader.getFont("sfont60.fnt"),
                FontLoader.getFont("sfont50.fnt"),
                0xFFFFFF, 1, 50 * RGame.SCALE_FACTOR, this)
        {
            @Override
            protected void onBindCard(RewardCard card, int i)
            {
                super.onBindCard(card, i);
                // Each card is labelled with a 1-based day, so card index 0 reads as day 1.
                card.showQuantity(TextUtils.format(RES.day_format, i + 1));
            }
        };
        background.attachChild(dayGrid);
        // The grid is centred horizontally; for example, a 600-wide background and a 500-wide grid
        // give x = 50.
        dayGrid.setPosition((background.getWidth() - dayGrid.getWidth()) * 0.5f,
                100 * RGame.SCALE_FACTOR);
    }

    public DailyLoginScene showDay(int day)
    {
        Logger.log("DailyLoginScene::setData()", day);
        // The title counter is 1-based: day 2 gives "(3/7)". The grid index is day - 1, so day 2
        // selects index 1.
        setTitle(TextUtils.format("%s (%d/7)", RES.daily_login_rewards,
                day + 1));

        GoalSet set = GameData.getInstance().getProfile()
                .getDailyLogin().getDailyRewards();
        dayGrid.setQuest(set);
        dayGrid.setCurrentIndex(day - 1, true);

        return this;
    }

    @Override
    public void back()
    {
        // This check stops the claim both before the popup is shown and after it is hidden.
        if (!closeButton.isEnabled())
        {
            return;
        }

        // The popup closes first, and the profile then claims the reward.
        super.back();
        GameData.getInstance().getProfile()
                .getDailyLogin().claimDailyReward();
    }

    @Override
    public ControllerMapping buildMapping()
    {
        final ControllerMapping mapping = super.buildMapping();
        // Each shoulder forwards to the grid's button as if it were tapped, but only when that
        // button exists, is enabled and has a listener. The Boolean argument is not read.
        mapping.bind(ControllerButtons.leftShoulder(),
                new Callback<Boolean>()
                {
                    @Override
                    public void onCallback(Boolean active)
                    {
                        final UiButton prev = dayGrid.getPrevButton();
                        if (prev != null && prev.isEnabled())
                        {
                            if (prev.getListener() != null)
                            {
                                prev.getListener().onClick(prev);
                            }
                        }
                    }
                });
        mapping.bind(ControllerButtons.rightShoulder(),
                new Callback<Boolean>()
                {
                    @Override
                    public void onCallback(Boolean active)
                    {
                        final UiButton next = dayGrid.getNextButton();
                        if (next != null && next.isEnabled())
                        {
                            if (next.getListener() != null)
                            {
                                next.getListener().onClick(next);
                            }
                        }
                    }
                });

        return mapping;
    }
}
