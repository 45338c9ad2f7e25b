/*
 * Shows a popup for a timed promotion offer on one hero. setHero binds the hero, fills the title
 * with the hero's name and level and the note with the offer percentage, then refreshes the badge
 * right away. A timer set up in initUi refreshes the corner badge once a second with the
 * percentage and time left. It closes the popup when the offer's remaining time reaches zero. The
 * promote button closes the popup and opens the hero scene for the bound hero.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.CardPanel;
import com.zensarel.game.zombieage3.gui.CornerTextBadge;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.ProgressTimer;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class HeroPromotionScene2 extends PopupScene {

    private CornerTextBadge badge;

    private UiButton promoteButton;

    private Text noteText;

    private CardPanel heroPanel;

    private Building hero;

    /**
     * Gates refreshBadge: while false, the badge isn't updated and the popup isn't closed on
     * expiry.
     */
    private boolean promotable;

    public HeroPromotionScene2() {
        super(66);
    }

    /**
     * The badge is updated only when a hero and its offer exist. When the remaining time is zero
     * or less, the popup closes instead.
     */
    private void refreshBadge(float sec) {
        if (!promotable) {
            return;
        }

        if (hero != null) {
            ProgressTimer timer = hero.getOffer();
            if (timer != null) {
                if (timer.getRemaining() > 0) {
                    badge.setVisible(true);
                    badge.setTexts(
                            TextUtils.format(
                                    RES.percentage_display2,
                                    timer.getPercent()),
                            timer.getTimeText());
                } else {
                    back();
                }
            }
        }
    }

    @Override
    public void onClick(UiButton button) {
        if (button == closeButton) {
            back();
        } else if (button == promoteButton) {
            back();

            HeroScene heroScene = SceneManager.getScene(HeroScene.class);
            heroScene.setBackScene(17);
            if (hero != null) {
                heroScene.setHero(hero, true);
            }
            SceneManager.showScene(heroScene);
        }
    }

    @Override
    protected void initUi() {
        Font font80 = FontLoader.getFont("font80.fnt");
        Font font70 = FontLoader.getFont("font70.fnt");
        Font font50 = FontLoader.getFont("font50.fnt");
        Font font40 = FontLoader.getFont("font40.fnt");

        background = createBackground();

        closeButton = EntityFactory.createButton("b_cancel.png", "b_cancel_hold.png",
                background, this, this);
        promoteButton = setExtraButton(EntityFactory.createButton("b_checkit.png",
                "b_checkit_hold.png", background, this, this));

        // layout
        promoteButton.setPosition(
                background.getWidth() / 2.0f + 6 * RGame.SCALE_FACTOR,
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - promoteButton.getHeight() * .5f);
        closeButton.setPosition(
                background.getWidth() / 2.0f - 6 * RGame.SCALE_FACTOR
                        - closeButton.getWidth(),
                background.getHeight() - 30 * RGame.SCALE_FACTOR
                        - closeButton.getHeight() * .5f);

        // The title text buffer is sized at the note string's length plus 50 characters. The
        // header set in setHero must fit within that.
        int titleMaxLength = RES.promotion_note.length() + 50;
        titleText = EntityFactory.createText("", titleMaxLength, font80, background, 0);
        titleText.setY(12 * RGame.SCALE_FACTOR);

        // hero card
        heroPanel = new CardPanel();

        IEntity heroCardChild = heroPanel.getRoot();
        background.attachChild(heroCardChild);

        CharacterCard2 heroCard = heroPanel.getCard();
        // The card is placed first, and the panel root is then positioned 99 scaled units to the
        // card's right and 12 lower, relative to the card.
        background.attachChild(heroCard);
        heroCard.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);
        heroCardChild.setPosition(heroCard.getX() + heroCard.getWidth() + 99
                * RGame.SCALE_FACTOR, heroCard.getY() + 12 * RGame.SCALE_FACTOR);

        // note
        Sprite noteBg = EntityFactory.createSprite("bg_note", background);
        noteBg.setWidth(background.getWidth());
        noteBg.setY(251 * RGame.SCALE_FACTOR);

        noteText = EntityFactory.createText(RES.promotion_note, 50, font70, noteBg, 0);
        noteText.setY(9 * RGame.SCALE_FACTOR);

        Country.Language language = RGame.getContext().getGameRef().getLanguage();
        // For Japanese and Chinese the note moves down to 15 scaled units, and the badge text
        // below is nudged to 84.5 by 34.5.
        if (language == Country.Language.JP) {
            noteText.setY(15 * RGame.SCALE_FACTOR);
        } else if (language == Country.Language.CN) {
            noteText.setY(15 * RGame.SCALE_FACTOR);
        }

        float percentX = 85 * RGame.SCALE_FACTOR;
        float percentY = 40 * RGame.SCALE_FACTOR;

        if (language == Country.Language.JP || language == Country.Language.CN) {
            percentY = 34.5f * RGame.SCALE_FACTOR;
            percentX = 84.5f * RGame.SCALE_FACTOR;
        }

        badge = CornerTextBadge.createWithPair("red_label_1", font50, font40,
                this, 0, percentX, percentY);
        EntityFactory.attachAnchored(badge, background, 2);

        registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Resetting inside the callback makes the one-second handler fire again and again,
                // rather than only once.
                pTimerHandler.reset();

                float sec = pTimerHandler.getTimerSecondsElapsed();
                refreshBadge(sec);
            }
        }));
    }

    public HeroPromotionScene2 setHero(Building hero) {
        Logger.debug("HeroPromotionScene::setData() promote hero", hero.getId(),
                hero.getName());

        this.hero = hero;

        CharacterCard2 heroCard = heroPanel.getCard();
        // The card shows the currently selected hero from the game data, while the panel shows the
        // hero the offer is for.
        heroCard.setCharacter(Building.getById(GameData.getInstance().getSelectedHero()));
        heroPanel.setHero(this.hero, false);

        ProgressTimer timer = this.hero.getOffer();
        promotable = timer != null && timer.getRemaining() > 0;

        // While the offer runs, the title shows the level its training reaches. Otherwise it shows
        // the current level.
        int levelUp = timer.isRunning() ? this.hero.getLevel() + 1 : this.hero.getLevel();

        TextUtils.setFormattedText(titleText, RES.promotion_hero_popup_header, this.hero.getName(), levelUp);
        EntityFactory.centerX(background.getWidth() * .5f, titleText);

        promotable = true;
        // Math.abs keeps the percentage in the note non-negative. The note is centred again
        // because its width follows the value.
        TextUtils.setFormattedText(noteText, RES.promotion_note, Math.abs(timer.getPercent()));
        EntityFactory.centerX(background.getWidth() * .5f, noteText);

        // Fills the badge at once instead of waiting up to a second for the first timer tick.
        refreshBadge(0);

        return this;
    }

}
