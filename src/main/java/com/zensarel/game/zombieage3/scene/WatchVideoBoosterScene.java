/*
 * Popup offering a video ad so the player can use a booster item they have run out of. setItem
 * fills the title and item icon and must be called after initUi, which builds the icon, prompt
 * text, watch and cancel buttons. When an ad is loaded, the watch button stores a completion
 * callback and a quest reward in AdManager's static fields, then shows the interstitial. The
 * callback makes the garage player use the item and closes the popup. Clicks and back are ignored
 * while the close button is animating.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameData2;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;
import settings.AdSettings.AdCallback;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class WatchVideoBoosterScene extends PopupScene {

    private int itemIndex;
    private UiButton watchButton;
    private AvatarSprite videoIcon;

    public WatchVideoBoosterScene() {
        super(97,
                false,
                RGame.SCALE_FACTOR * 576,
                RES.freecoin_video_ads2,
                RES.freecoin_video_ads2.length() + 20);

    }

    @Override
    public void onClick(UiButton pButton) {
        // While the close button still has entity modifiers running, every click is dropped,
        // including the watch button.
        if (this.closeButton.getEntityModifierCount() > 0) {
            return;
        }

        if (this.closeButton == pButton) {
            back();
        } else if (pButton == watchButton) {
            // With no loaded ad nothing is shown, but the booster event below is still logged.
            if (AdManager.getInstance().hasLoadedAd()) {
                // after the video, use the booster right away
                AdManager.adQuality = new AdCallback() {
                    @Override
                    public void onComplete(Object message) {
                        GarageScene garage = SceneManager.getScene(GarageScene.class);
                        GameData2 data = GameData.getInstance().getItemCatalog();
                        garage.getPlayer().useItem(data.getItem(itemIndex), true);
                        back();
                    }
                };
                // Reward of one unit of the selected item, labelled "booster".
                AdManager.questState = QuestReward.createItem(0, itemIndex, 1).setLabel("booster");
                AdManager.getInstance().showInterstitial(null);
                Analytics.logVideoAd();
            }
            Analytics.logEvent("booster");
        }
    }

    @Override
    protected void initUi() {
        videoIcon = EntityFactory.createSprite("i_video.png", background);
        EntityFactory.centerX(videoIcon, background);

        final Text watch = EntityFactory.createText(
                "Watch a short video to use it now?",
                FontLoader.getFont("font50.fnt"),
                background, 0, new TextOptions(HorizontalAlign.CENTER));
        watch.setPosition(RGame.SCALE_FACTOR * 185, RGame.SCALE_FACTOR * 210);
        EntityFactory.centerX(background.getWidth() * 0.5f, watch);

        // setExtraButton returns the button it gets, so it is both registered and kept in
        // watchButton; closeButton, an inherited field, is replaced here.
        watchButton = setExtraButton(EntityFactory.createButton("b_watch",
                "b_watch_hold", background, this, this));
        closeButton = EntityFactory.createButton("b_cancel",
                "b_cancel_hold", background, this, this);

        watchButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6,
                background.getHeight() - RGame.SCALE_FACTOR * 30 - watchButton.getHeight() * 0.5f);
        closeButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6
                        - closeButton.getWidth(),
                background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);
    }

    /**
     * Returns this so it can be chained; item "X" gives the title "Out Of X" and the icon "i_b_" +
     * iconName + ".png". The title is re-centred after its text changes, and the icon is centred
     * with its top at 80·S.
     */
    public WatchVideoBoosterScene setItem(int itemIndex) {
        this.itemIndex = itemIndex;

        Item item = GameData.getInstance().getItemCatalog().getItem(this.itemIndex);

        titleText.setText("Out Of " + item.getName());
        titleText.setX(background.getWidth() / 2 - titleText.getWidth() / 2);
        videoIcon.setRegion(TextureLoader.getRegion("i_b_" + item.getIconName() + ".png"));
        EntityFactory.centerX(videoIcon, background);
        videoIcon.setY(RGame.SCALE_FACTOR * 80);

        return this;
    }

    @Override
    public void back() {
        // Same guard as onClick, so back is ignored while the close button is animating.
        if (this.closeButton.getEntityModifierCount() > 0) {
            return;
        }

        super.back();
    }

}
