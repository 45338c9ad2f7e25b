/*
 * Shows a popup that offers up to three rewarded video ads in a row, each paying a coin amount.
 * initUi builds the hint text, the close and watch buttons and a RewardRow whose cards show no
 * quantity. setData fills that row and the title for a given watch count. A watch click asks
 * VideoAdsCard for a reward sized by the stored count. When the ad completes, the count is read
 * again to refresh the popup or close it. onShown and onHidden switch both buttons on and off
 * together, and buildMapping sends the controller shoulder buttons to the row's next and previous
 * buttons.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.mapping.ControllerButtons;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.VideoAdsCard;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.RewardCard;
import com.zensarel.game.zombieage3.gui.RewardRow;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.sprite.CoinRewardSprite;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;
import settings.AdSettings.AdCallback;
import reward.RewardLogic;

import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class DailyFreeRewardScene extends PopupScene {
    
    private RewardRow rewardList;
    private ActionButton watchButton;
    private Text hintText;

    public DailyFreeRewardScene() {
        super(96, false, RGame.SCALE_FACTOR * 576, RES.daily_login_rewards, RES.daily_login_rewards.length() + 15);
    }

    @Override
    public void onClick(UiButton pButton) {
        // Clicks are dropped while the close button still has entity modifiers running, so a tap
        // during its transition does nothing.
        if (closeButton.getEntityModifierCount() > 0) {
            return;
        }

        if (pButton == closeButton) {
            // Both ways of closing (this button and finishing the third watch) call
            // clampLastShowTime before back().
            CoinRewardSprite.clampLastShowTime();
            back();
        } else if (pButton == watchButton) {
            // Handle show reward ads
            if (AdManager.getInstance().hasLoadedAd()) {
                // The stored watch count, read before the ad plays, selects the coin amount for
                // this watch.
                int index = GameData.getInstance().getSaveData().getRewardStats().getCoinWatchCount();

                // The amount uses the same calcScaledCoin formula that setData uses for card i, so
                // the paid amount matches the card at this count.
                VideoAdsCard.requestReward(1, RewardLogic.calcScaledCoin(index), new AdCallback() {
                    @Override
                    public void onComplete(Object value) {
                        // The count is read again after completion rather than reusing index. A
                        // value below 3 refreshes the popup, for example 1 gives setData(1) and
                        // the title "(2/3)". A value of 3 or more closes it.
                        int newIndex = GameData.getInstance().getSaveData().getRewardStats().getCoinWatchCount();

                        if (newIndex < 3) {
                            setData(newIndex);
                        } else {
                            // Hide
                            CoinRewardSprite.clampLastShowTime();
                            back();
                        }
                    }
                });
                
            }
            // This is logged on every watch click, even when no ad is loaded and nothing is
            // requested.
            Analytics.logEvent("daily_coin");
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        closeButton.setVisible(true);
        closeButton.setEnabled(true);

        watchButton.setVisible(true);
        watchButton.setEnabled(true);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        closeButton.setVisible(false);
        closeButton.setEnabled(false);

        watchButton.setVisible(false);
        watchButton.setEnabled(false);
    }

    @Override
    protected void initUi() {
        hintText = EntityFactory.createText("Watch very short videos to receive free coin", FontLoader.getFont("font50.fnt"), background, 0);
        hintText.setY(RGame.SCALE_FACTOR * 65);
        EntityFactory.centerX(background.getWidth() * 0.5f, hintText);
        
        closeButton = EntityFactory.createButton("b_close.png", "b_close_hold.png", background, this, this);
        watchButton = EntityFactory.createButton("b_watch.png", "b_watch_hold.png", background, this, this);

        watchButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6, background.getHeight() - RGame.SCALE_FACTOR * 30 - watchButton.getHeight() * 0.5f);
        closeButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(), background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);

        // Clearing the scene touch listener leaves input to the buttons attached here.
        setOnSceneTouchListener(null);

        rewardList = new RewardRow(RGame.SCALE_FACTOR * 25,
                false,
                FontLoader.getFont("sfont60.fnt"), 
                FontLoader.getFont("sfont50.fnt"),
                0xffffff, 1, 
                RGame.SCALE_FACTOR * 50,
                this) {
            
            @Override
            protected void onBindCard(RewardCard card, int index) {
                super.onBindCard(card, index);
                // Each bound card gets an empty quantity string, so the cards carry no number
                // text.
                card.showQuantity("");
            }
            
        };

        background.attachChild(rewardList);
        // Positioning happens after the row is attached, centred horizontally by its own width and
        // set 100 scaled units from the top of the background.
        rewardList.setPosition((background.getWidth() - rewardList.getWidth()) * 0.5f, RGame.SCALE_FACTOR * 100);
    }

    /**
     * Relies on rewardList and the title existing, so it must run after initUi. It returns this so
     * calls can be chained.
     */
    public DailyFreeRewardScene setData(int index) {
        Logger.log("DailyFreeRewardScene::setData()", index);
        
        // The title counts from one, for example index 0 gives "Daily free coin (1/3)".
        setTitle(TextUtils.format("%s (%d/3)", "Daily free coin", index + 1));

        GoalSet goals = GoalSet.create(0);

        for(int i = 0; i < 3; i++) {
            // Goals for steps 0, 1 and 2 come from the same formula as the watch payout.
            goals.addGoal1(RewardLogic.calcScaledCoin(i));
        }

        rewardList.setQuest(goals);
        // The row receives index minus one, so the first watch passes -1 and the third passes 1.
        rewardList.setCurrentIndex(index - 1, true);

        for(int i = 0; i < rewardList.getCount(); ++i) {
            RewardCard card = rewardList.getCard(i);
            // Backdrops follow card position: card 0 uses coin_1.png, card 1 uses coin_2.png, and
            // so on.
            card.setBackdropRegion(TextureLoader.getRegion(TextUtils.format("coin_%d.png", i+1)));
        }

        // The row's navigation buttons are hidden, but the shoulder bindings below check only
        // isEnabled, so a controller can still trigger them.
        rewardList.setButtonsVisible(false);

        return this;
    }

    @Override
    public ControllerMapping buildMapping() {
        ControllerMapping mapping = super.buildMapping();        

        // The right shoulder forwards a click to the next button's listener only when the button
        // exists, is enabled and has a listener.
        mapping.bind(ControllerButtons.rightShoulder(), new Callback<Boolean>() {
            @Override
            public void onCallback(Boolean pCallbackValue) {

                UiButton next = rewardList.getNextButton();

                if (next != null && next.isEnabled()) {
                    if(next.getListener() != null) {
                        next.getListener().onClick(next);
                    }
                }
            }
        });
        // The left shoulder does the same for the previous button.
        mapping.bind(ControllerButtons.leftShoulder(), new Callback<Boolean>() {
            @Override
            public void onCallback(Boolean pCallbackValue) {
                UiButton prev = rewardList.getPrevButton();

                if (prev != null && prev.isEnabled()) {
                    if(prev.getListener() != null) {
                        prev.getListener().onClick(prev);
                    }
                }
            }
        });

        return mapping;
    }
}
