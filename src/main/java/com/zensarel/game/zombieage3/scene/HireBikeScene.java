/*
 * Popup offering a rental motorbike in the garage, showing a character card, bike details, a tip
 * line, and cancel and hire buttons. setBike fills the card and the details before the popup is
 * shown. Hiring plays an interstitial ad when one is loaded, and the ad's completion callback
 * stores the bike as the promoted bike and closes the popup. Cancel clears the promoted bike
 * instead. Closing either way refreshes the garage scene and re-enables its input.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.BikeInfoDisplay;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;
import settings.AdSettings;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class HireBikeScene extends PopupScene
{
    public static boolean isActive = false;

    private Bike selectedBike;
    private ActionButton hireButton;
    private Sprite noteBackground;
    private Text tipText;

    private BikeInfoDisplay bikeDetailPanel;

    public HireBikeScene()
    {
        super(20);
    }

    @Override
    public void onClick(UiButton button)
    {
        if (button == closeButton)
        {
            // Cancel clears any promoted bike before closing.
            GameData.getInstance().getBikeData().promotedBike = null;
            back();
        }
        else if (button == hireButton)
        {
            // There is nothing to hire before setBike has been called.
            if (selectedBike == null)
            {
                return;
            }
            // Without a loaded ad, no callback is set and the popup stays open; the analytics
            // event below is still logged either way.
            if (AdManager.getInstance().hasLoadedAd())
            {
                // The completion callback is stored in a static AdManager field. It reads
                // selectedBike when the ad completes, not when hire is pressed.
                AdManager.adQuality = new AdSettings.AdCallback()
                {

                    @Override
                    public void onComplete(Object arg)
                    {
                        GameData.getInstance().getBikeData().promotedBike = selectedBike;
                        HireBikeScene.this.back();
                    }

                };
                AdManager.questState = QuestReward.createTypeTwelve(0, 1).setLabel("hire_bike");
                AdManager.getInstance().showInterstitial(null);
            }
            Analytics.logEvent("hire_bike");
        }

    }

    @Override
    protected void initUi()
    {
        Font fLarge = FontLoader.getFont("font80.fnt");
        Font fSmall = FontLoader.getFont("font70.fnt");
        FontLoader.getFont("font40.fnt");

        background = createBackground();
        closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png", background, this, this);
        hireButton = setExtraButton(EntityFactory.createButton("b_hire.png", "b_hire_hold.png", background, this, this));

        hireButton.setPosition(background.getWidth() / 2.0f + RGame.SCALE_FACTOR * 6, background.getHeight() - RGame.SCALE_FACTOR * 30 - hireButton.getHeight() * 0.5f);
        closeButton.setPosition(background.getWidth() / 2.0f - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(), background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);

        String promotionTitle = "motorbike for rent";
        titleText = EntityFactory.createText(promotionTitle, RES.promotion_gun_popup_header.length() + 50, fLarge, background, 0);
        titleText.setY(12 * RGame.SCALE_FACTOR);
        EntityFactory.centerX(background.getWidth() * 0.5f, titleText);

        bikeDetailPanel = new BikeInfoDisplay();
        IEntity bikeItem = bikeDetailPanel.getRoot();
        background.attachChild(bikeItem);

        CharacterCard2 card = bikeDetailPanel.getCard();
        background.attachChild(card);
        card.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);

        // The details panel sits 99 scaled units to the right of the card and 21 scaled units
        // below the card's top.
        bikeItem.setPosition(card.getX() + card.getWidth() + 99 * RGame.SCALE_FACTOR, card.getY() + 21 * RGame.SCALE_FACTOR);

        noteBackground = EntityFactory.createSprite("bg_note", background);
        noteBackground.setWidth(background.getWidth());
        noteBackground.setY(251 * RGame.SCALE_FACTOR);
        noteBackground.setAlpha(0);

        tipText = EntityFactory.createText("wanna get a better ride? try this one.", 50, fSmall, noteBackground, 0);
        tipText.setY(9 * RGame.SCALE_FACTOR);
        EntityFactory.centerX(background.getWidth() * 0.5f, tipText);
    }

    /**
     * Requires a non-null bike, because its id and name are logged first. The card shows the
     * building for the currently selected hero, and the details panel shows the bike. Returns this
     * for chaining.
     */
    public HireBikeScene setBike(Bike bike)
    {
        Logger.log("HireBikeScene::setData() promote bike", bike.getId(), bike.getName());
        this.selectedBike = bike;

        Building bikeGarage = Building.getById(GameData.getInstance().getSelectedHero());

        CharacterCard2 card = bikeDetailPanel.getCard();
        card.setCharacter(bikeGarage);
        bikeDetailPanel.setInfo2(selectedBike, false);
        return this;
    }

    @Override
    public void back()
    {
        if (closeButton.isEnabled())
        {
            super.back();
            GarageScene garage = SceneManager.getScene(GarageScene.class);
            garage.refreshAll();
            garage.setInputEnabled(true);
        }
    }

}
