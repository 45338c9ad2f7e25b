/*
 * Popup that offers to end a running survival timer early in exchange for cash. setData hands it
 * the TimeCounter and the cooldown length, and prices the skip at once. A self-resetting
 * half-second timer registered in initUi repeats that pricing while the popup updates, and the
 * popup closes itself once the price is no longer positive. Pressing the confirm button spends the
 * current price and, if the result is non-null, finishes the counter before closing. Both buttons
 * are hidden and disabled except between onShown and onHidden.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;
import reward.RewardLogic;

public class CooldownResetScene extends PopupScene
{
    /**
     * The counter being skipped. It stays null until setData is called, and while it is null
     * refreshCost does nothing.
     */
    private TimeCounter survivalSession;
    private IconLabel cashPanel;
    /**
     * Holds the last computed price. Both the confirm click and the spend callback read this field
     * when they run, so each uses the value from the most recent refresh.
     */
    private int resetCost;
    private long cooldownSeconds;

    public CooldownResetScene()
    {
        super(88, false, RGame.SCALE_FACTOR * 576, RES.reset_cooldown_title, RES.reset_cooldown_title.length());
    }

    /**
     * Prices the skip with RewardLogic from the counter's remaining time, a cap of five times the
     * game factor, and the cooldown multiplied by 1000. For example, a 300 second cooldown with
     * factor 2 gives an end value of 300000 and a cap of 10. A positive price is shown centred
     * under the message; zero or less closes the popup.
     */
    private void refreshCost()
    {
        if (survivalSession != null)
        {
            long endTime = cooldownSeconds * 1000;
            int g = GameData.getGameFactor();
            int maxCost = 5 * g;

            resetCost = RewardLogic.calcTimeCostLevel(survivalSession.getRemaining(), maxCost, endTime);
            if (resetCost > 0)
            {
                cashPanel.setNumber(resetCost);
                // The panel is recentred on every refresh because its width changes with the
                // number of digits.
                cashPanel.setX((background.getWidth() - cashPanel.getWidth()) * 0.5f);
            }
            else
            {
                back();
            }
        }
    }

    @Override
    public void onClick(UiButton button)
    {
        // Clicks are dropped while the close button still has entity modifiers running, so no
        // action fires partway through an animation.
        if (closeButton.getEntityModifierCount() > 0)
        {
            return;
        }
        if (button == closeButton)
        {
            back();
        }
        else if (button == extraButton)
        {
            if (resetCost > 0)
            {
                // The spend request goes through GameData with this scene passed along; the skip
                // itself happens only inside the callback.
                GameData.getInstance().spendCash(resetCost, true, this, new Callback<Integer>()
                {

                    @Override
                    public void onCallback(Integer pCallbackValue)
                    {
                        // A null callback value leaves the popup open and the counter untouched.
                        if (pCallbackValue != null)
                        {
                            if (survivalSession != null)
                            {
                                // The event is logged before finish, so the remaining time it
                                // records is the amount that was skipped.
                                Analytics.logTimeSkip("survival", survivalSession.getRemaining(), resetCost);
                                survivalSession.finish();
                                survivalSession.tick();
                            }
                            back();
                        }
                    }

                });
            }
        }
    }

    @Override
    public void onShown()
    {
        super.onShown();

        closeButton.setVisible(true);
        closeButton.setEnabled(true);

        extraButton.setVisible(true);
        extraButton.setEnabled(true);
    }

    @Override
    public void onHidden()
    {
        super.onHidden();
        closeButton.setVisible(false);
        closeButton.setEnabled(false);

        extraButton.setVisible(false);
        extraButton.setEnabled(false);
    }

    @Override
    protected void initUi()
    {
        Font fSmall = FontLoader.getFont("font50.fnt");
        Sprite iTimer = EntityFactory.createSprite("icon_mission_timer.png", background);
        iTimer.setPosition((background.getWidth() - iTimer.getWidth()) * 0.5f, RGame.SCALE_FACTOR * 80);
        iTimer.setScale(1.25f);

        Text message = EntityFactory.createText(RES.reset_cooldown_message, fSmall, contentEntity, 0, new TextOptions(HorizontalAlign.CENTER));
        message.setPosition((background.getWidth() - message.getWidth()) * 0.5f, RGame.SCALE_FACTOR * 180);

        cashPanel = IconLabel.createFromText("i_cash2.png", fSmall, 0, RGame.SCALE_FACTOR * 3, contentEntity);
        cashPanel.setY(message.getY() + RGame.SCALE_FACTOR * 30);

        closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);
        extraButton = EntityFactory.createButton("b_okay.png", "b_okay_hold.png", background, this, this);

        extraButton.setPosition(background.getWidth() / 2.0f + RGame.SCALE_FACTOR * 6, background.getHeight() - RGame.SCALE_FACTOR * 30 - extraButton.getHeight() * 0.5f);
        closeButton.setPosition(background.getWidth() / 2.0f - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(), background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);

        closeButton.setVisible(false);
        closeButton.setEnabled(false);

        extraButton.setVisible(false);
        extraButton.setEnabled(false);

        // Clears any scene-level touch listener, so the popup reacts to touch only through its
        // buttons.
        setOnSceneTouchListener(null);

        // update cost
        registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
        {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler)
            {
                // Resetting the handler makes it fire every 0.5 seconds instead of once. Each
                // firing reprices the skip and may close the popup.
                pTimerHandler.reset();
                refreshCost();
            }
        }));
    }

    /**
     * Stores the counter and cooldown, then prices immediately so the label is correct before the
     * popup is shown. This can already close the popup if the price is zero. Returns this for
     * chaining.
     */
    public CooldownResetScene setData(TimeCounter mSurvivalSession, long cooldownSeconds)
    {
        this.survivalSession = mSurvivalSession;
        this.cooldownSeconds = cooldownSeconds;

        refreshCost();
        return this;
    }

}
