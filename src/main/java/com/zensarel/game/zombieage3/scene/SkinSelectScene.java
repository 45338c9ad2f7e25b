/*
 * Lets the player pick a skin for one gun out of up to three slots, with a character card preview
 * plus train and watch buttons whose role changes with the skin's type. initUi must run first
 * because it creates the slots, then setGun fills them from the gun's OutfitSet. showSkin is the
 * central refresh: it redraws every slot, chooses selectedSkin and reconfigures the buttons,
 * labels and note. onTrainClicked either selects a skin or spends cash to buy a type 3 skin.
 * onWatchClicked installs an AdManager completion callback that records a video view. Each of
 * these paths, and clearChildScene, ends by calling showSkin again, so selectedSkin and the slot
 * states are the shared state they all work on.
 */
package com.zensarel.game.zombieage3.scene;

import settings.AdSettings.AdCallback;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.ui.UiButton.ButtonListener;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;

public class SkinSelectScene extends PopupScene
{
    private com.zensarel.game.zombieage3.data.gun.Gun gun;
    /**
     * The skin whose slot is highlighted. showSkin clears it and sets it again, and it is null
     * when no available slot matches.
     */
    private com.zensarel.game.zombieage3.data.SkinData selectedSkin;
    private Sprite noteBackground;
    private Text noteLabel;
    private Text messageText;
    private com.zensarel.game.zombieage3.gui.ActionButton watchButton;
    private com.zensarel.game.zombieage3.gui.ActionButton trainButton;
    private com.zensarel.game.zombieage3.gui.IconLabel cashLabel;
    private com.zensarel.game.zombieage3.gui.IconLabel videoLabel;
    /**
     * Horizontal centre of the character card, computed in initUi.
     */
    private float centerX;
    private com.zensarel.game.zombieage3.gui.GunInfoPanel skinPanel;
    /**
     * Three slots, created in initUi and laid out in one row to the right of the card.
     */
    private SkinSlot[] slots;

    /**
     * A tappable frame that shows one skin icon, a check mark for type 2 and a red highlight. A
     * tap asks the outer scene to show this slot's skin.
     */
    class SkinSlot extends com.zensarel.game.fw.ui.UiButton
    {

        private com.zensarel.game.fw.sprite.AvatarSprite frameSprite;
        private com.zensarel.game.fw.sprite.AvatarSprite iconSprite;
        private Sprite checkSprite;
        private Rectangle highlight;
        private com.zensarel.game.zombieage3.data.SkinData skin;
        private com.zensarel.game.zombieage3.data.gun.Gun slotGun;

        public SkinSlot(Scene scene)
        {
            super(0, 0, com.zensarel.game.fw.utils.TextureLoader.getRegion("reward_frame_5.png"),
                    RGame.vbo);
            pressedScale = 1;

            // The highlight rectangle extends 4 units past each edge: it starts at (-4, -4) and is
            // 8 wider and 8 taller than the slot.
            highlight = new Rectangle(-4, -4, this.getWidth() + 8, this.getHeight() + 8,
                    RGame.vbo);
            this.attachChild(highlight);
            highlight.setColor(1, 0, 0);

            frameSprite = EntityFactory.createSprite("reward_frame_5.png", this);

            iconSprite = new AvatarSprite(TextureLoader.getRegion("w1.png"), RGame.vbo);
            this.attachChild(iconSprite);
            iconSprite.setPosition(3 * RGame.SCALE_FACTOR, 3 * RGame.SCALE_FACTOR);

            checkSprite = EntityFactory.createSprite("event_selectbox_checked", this);
            checkSprite.setPosition(-10 * RGame.SCALE_FACTOR, 15 * RGame.SCALE_FACTOR);

            // The slot registers itself on the given scene so it receives touches without the
            // scene doing it.
            scene.registerTouchArea(this);
            setListener(new ButtonListener()
            {
                @Override
                public void onClick(UiButton b)
                {
                    showSkin(getSkin());
                }
            });
        }

        public com.zensarel.game.zombieage3.data.SkinData getSkin()
        {
            return skin;
        }

        public void refresh()
        {
            // Re-applies the stored gun and skin so changes to the skin data, such as its type
            // after a purchase or selection, appear on the slot. It also hides the check mark and
            // the highlight again.
            setSkin(slotGun, skin);
        }

        public void setSkin(com.zensarel.game.zombieage3.data.gun.Gun gun,
                com.zensarel.game.zombieage3.data.SkinData skinData)
        {
            skin = skinData;
            slotGun = gun;

            // Both markers are reset on every bind; showSkin turns the highlight back on only for
            // the selected slot.
            checkSprite.setVisible(false);
            highlight.setVisible(false);

            if (skin != null && skin.available)
            {
                // The icon name uses the owner id and the 1-based skin index; owner id 4 with
                // index 0 gives "icon_w4_skin1". A missing region falls back to the lock icon.
                ITextureRegion icon = TextureLoader.getRegion(TextUtils.format("icon_w%s_skin%s",
                        skin.owner.getId(), skin.index + 1));
                if (icon == null)
                {
                    icon = TextureLoader.getRegion("i_skin_lock");
                }
                iconSprite.setRegion(icon);
                // Available icons are scaled to fit the slot, while showLocked only centres the
                // lock icon.
                LayoutUtils.fitInside(iconSprite, this.getWidth(),
                        this.getHeight());
                iconSprite.setVisible(true);
                // Types 1 and 2 use frame 5 with the normal shader, and type 2 also shows the
                // check mark. Type 3 uses frame 4 drawn through GrayShader. Any other type leaves
                // the frame and shader from the previous bind.
                switch (skin.type)
                {
                case 1:
                    frameSprite.setRegion(TextureLoader.getRegion("reward_frame_5.png"));
                    iconSprite.setShaderProgram(PositionColorTextureCoordinatesShaderProgram
                            .getInstance());
                    break;
                case 2:
                    checkSprite.setVisible(true);
                    frameSprite.setRegion(TextureLoader.getRegion("reward_frame_5.png"));
                    iconSprite.setShaderProgram(PositionColorTextureCoordinatesShaderProgram
                            .getInstance());
                    break;
                case 3:
                    frameSprite.setRegion(TextureLoader.getRegion("reward_frame_4.png"));
                    iconSprite.setShaderProgram(com.zensarel.game.zombieage3.shader.GrayShader.getInstance());
                    break;
                default:
                    break;
                }
            }
            else
            {
                // A null or unavailable skin gets the lock look.
                showLocked();
            }
        }

        private void showLocked()
        {
            iconSprite
                    .setRegion(TextureLoader.getRegion("i_skin_lock.png"));
            frameSprite.setRegion(TextureLoader.getRegion("reward_frame_4.png"));
            checkSprite.setVisible(false);
            highlight.setVisible(false);
            EntityFactory.center(iconSprite, this);
        }

        public void highlightSlot()
        {
            highlight.setVisible(true);
        }

    }

    /**
     * setGun needs a non-null gun, and initUi must already have created the slots. With 2 skins
     * and 3 slots, slots 0 and 1 take the skins and slot 2 is emptied and disabled. selectedSkin
     * is cleared, so the closing showSkin falls back to the first available type 2 skin.
     */
    public SkinSelectScene setGun(com.zensarel.game.zombieage3.data.gun.Gun gun)
    {
        this.gun = gun;
        this.selectedSkin = null;

        com.zensarel.game.zombieage3.utils.OutfitSet outfitSet = gun.getSkins();
        final int skinCount = outfitSet.size();
        int i = 0;
        while (i < slots.length)
        {
            com.zensarel.game.zombieage3.data.SkinData skin;
            SkinSlot slot = slots[i];
            if (i < skinCount)
            {
                skin = outfitSet.get(i);
                slot.setSkin(this.gun, skin);
                // Only slots holding an available skin accept taps.
                slot.setEnabled(skin != null && skin.available);
            }
            else
            {
                slot.setSkin(this.gun, null);
                slot.setEnabled(false);
            }

            i++;
        }

        showSkin(selectedSkin);

        return this;
    }

    public SkinSelectScene()
    {
        super(95);
    }

    /**
     * Requires a non-null selectedSkin and a gun. The card shows the currently selected hero, the
     * panel shows the gun with this skin's index, and type 3 skins get a highlighted card.
     */
    private void bindSelectedSkin()
    {
        skinPanel.getCard().setCharacter(Building
                .getById(GameData.getInstance().getSelectedHero()));
        skinPanel.setGun(gun,
                selectedSkin.index, false);
        skinPanel.getCard().setHighlighted(
                selectedSkin.type == 3);
    }

    /**
     * The price is coloured by comparing it with the player's cash. The label is centred above the
     * train button: with the train button at x 400 and 200 wide and a label 80 wide, the label
     * goes to x 460 with its bottom on the button's top.
     */
    private void updateCashLabel(int cost)
    {
        cashLabel.setTextAndColor(cost,
                IconLabel.colorIfGreater(cost,
                        GameData.getInstance().getCash()));
        cashLabel.setPosition(
                trainButton.getX()
                        + (trainButton.getWidth() - cashLabel
                                .getWidth()) * 0.5f,
                trainButton.getY() - cashLabel.getHeight());
    }

    /**
     * Shows a note in place of the purchase controls: it hides the cash, video and watch items and
     * disables train.
     */
    private void showMessage(String message)
    {
        noteBackground.setVisible(true);
        cashLabel.setVisible(false);
        trainButton.setEnabled(false);
        TextUtils.setText(messageText, message);
        // Centres the label, a 12-unit gap and the message as one group. With a 800-wide note, a
        // 100-wide label and a 388-wide message at scale 1, the offset is (800 - 500) / 2 = 150,
        // and the message starts at 262.
        float width = (noteBackground.getWidth() - (noteLabel.getWidth()
                + 12 * RGame.SCALE_FACTOR + messageText
                        .getWidth())) * 0.5f;
        noteLabel.setX(width);
        messageText.setX(width + noteLabel.getWidth() + 12
                * RGame.SCALE_FACTOR);
        watchButton.setVisible(false);
        videoLabel.setVisible(false);
    }

    private void onTrainClicked()
    {
        if (selectedSkin == null)
        {
            return;
        }

        // For type 3, train buys the skin; for any other type it selects the skin.
        if (selectedSkin.type == 3)
        {
            // The button is disabled before the asynchronous spend starts, so it cannot be pressed
            // again meanwhile. On a null result nothing here re-enables it; that waits for the
            // next showSkin.
            trainButton.setEnabled(false);
            GameData.getInstance().spendCash(selectedSkin.price,
                    true, this, new Callback<Integer>()
                    {
                        @Override
                        public void onCallback(Integer value)
                        {
                            // A non-null value is taken as a completed spend. The purchase is then
                            // logged and recorded, a sound plays and the view is redrawn.
                            if (value != null)
                            {
                                Analytics.logSkinPurchase(gun.getName(),
                                        selectedSkin.index);
                                gun.getSkins().buy(selectedSkin);
                                SoundPlayer.play(53);
                                showSkin(selectedSkin);
                            }
                        }
                    });
        }
        else
        {
            // Records the choice in the gun's skin set, then showSkin redraws the check marks and
            // buttons.
            gun.getSkins().select(selectedSkin);
            showSkin(selectedSkin);
        }
    }

    private void onWatchClicked()
    {
        if (selectedSkin == null)
        {
            return;
        }
        // Only type 3 skins take video views. The analytics event is logged even when no ad is
        // loaded.
        if (selectedSkin.type == 3)
        {
            if (AdManager.getInstance().hasLoadedAd())
            {
                // The completion callback goes into the static AdManager field before the
                // interstitial is shown, so it is in place when the ad finishes.
                AdManager.adQuality = new AdCallback()
                {
                    @Override
                    public void onComplete(Object result)
                    {
                        // Each completed video uses up one unit of the profile's video quota
                        // before the view is credited to the skin.
                        GameData.getInstance().getProfile()
                                .getVideoQuota().consume();

                        gun.getSkins().addVideoView(selectedSkin);

                        // This type check runs after addVideoView, so it sees any type change that
                        // call makes; a skin that now reads as type 1 or 2 leaves a skin quest
                        // reward labelled "skin" in AdManager.questState.
                        if (selectedSkin.type == 2
                                || selectedSkin.type == 1)
                        {
                            AdManager.questState = QuestReward
                                    .createSkin(0, 1).setLabel("skin");
                        }
                        showSkin(selectedSkin);
                    }
                };

                AdManager.getInstance().showInterstitial(null);
            }
            Analytics.logEvent("skin");
        }
    }

    @Override
    public void show(boolean animated, Callback<Void> callback)
    {
        if (!GameData.getInstance().isTutorialDone())
        {
            // During the tutorial the hint box points at the train button from its left, one
            // pointer width plus 10 units away. It is vertically centred on the button: the y
            // offset is half the button height minus half the pointer height.
            TutorialOverlay.getInstance().showHintBox(false, 0, true,
                    -TutorialOverlay.getInstance().getPointerWidth() - 10f * RGame.SCALE_FACTOR,
                    trainButton.getHeight() / 2f - TutorialOverlay.getInstance().getPointerHeight()
                            / 2f,
                    trainButton);

            MappingManager.getInstance()
                    .getMapping(getSceneId()).focus(trainButton);

            // Disabling close during the tutorial also makes back() ignore back presses.
            closeButton.setEnabled(false);
        }
        else
        {
            closeButton.setEnabled(true);
        }

        super.show(animated, callback);

        // After showing, focus goes to train when it is enabled and to close otherwise, replacing
        // the tutorial focus set above.
        MappingManager.getInstance()
                .getMapping(getSceneId())
                .focus(trainButton.isEnabled() ? trainButton : closeButton);
    }

    @Override
    public void onClick(UiButton b)
    {
        if (b == closeButton)
        {
            back();
        }
        else if (b == trainButton)
        {
            onTrainClicked();
        }
        else if (b == watchButton)
        {
            onWatchClicked();
        }
    }

    @Override
    protected void initUi()
    {
        background = this.createBackground();
        if (RGame.getContext().getGameRef().isSmallScreen())
        {
            // On small screens the whole popup, including every child attached below, is drawn at
            // 95%.
            background.setScale(0.95f);
        }

        closeButton = EntityFactory.createButton(
                "b_close", "b_close_hold",
                background, this, this);
        // Close sits centred at the bottom edge: x is half the background width minus half the
        // button width.
        closeButton.setPosition(
                background.getWidth() / 2 - closeButton.getWidth() / 2,
                background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

        String header = RES.select_skin_gun_header;
        titleText = EntityFactory.createText(header,
                FontLoader.getFont("font80.fnt"), background, 0);
        titleText.setY(12 * RGame.SCALE_FACTOR);
        EntityFactory.centerX(
                background.getWidth() * 0.5f, titleText);

        // gun card
        skinPanel = new com.zensarel.game.zombieage3.gui.GunInfoPanel();
        // The panel root starts hidden, but the card is attached straight to the background, so
        // the card preview shows while the rest of the panel does not.
        final IEntity parent = skinPanel.getRoot();
        parent.setVisible(false);
        background.attachChild(parent);

        final CharacterCard2 card = skinPanel.getCard();
        background.attachChild(card);
        card.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);
        centerX = card.getX() + card.getWidth() * 0.5f;

        parent.setPosition(
                card.getX() + card.getWidth() + 99 * RGame.SCALE_FACTOR,
                card.getY() + 12 * RGame.SCALE_FACTOR);

        final Font font = FontLoader.getFont("font50.fnt");
        // button
        trainButton = setExtraButton(EntityFactory.createButton("b_train", "b_train_hold", background,
                this, this));

        // Train and watch share one row above the bottom edge, 49 and 180 units in from the right
        // edge.
        trainButton.setPosition(
                background.getWidth() - trainButton.getWidth() - 49 * RGame.SCALE_FACTOR,
                background.getHeight() - 72 * RGame.SCALE_FACTOR - trainButton.getHeight());

        watchButton = setExtraButton(EntityFactory.createButton("b_watch", "b_watch_hold", background,
                this, this));

        watchButton.setPosition(
                background.getWidth() - watchButton.getWidth() - 180 * RGame.SCALE_FACTOR,
                background.getHeight() - 72 * RGame.SCALE_FACTOR - watchButton.getHeight());

        cashLabel = IconLabel
                .createFromText("i_cash2.png",
                        font, 0, 3
                                * RGame.SCALE_FACTOR,
                        background);
        videoLabel = IconLabel
                .createFromText("i_video2.png",
                        font, 0,
                        3 * RGame.SCALE_FACTOR, background);

        // note
        noteBackground = EntityFactory.createSprite("bg_note",
                background);
        noteBackground.setWidth(background.getWidth());
        noteBackground.setY(251 * RGame.SCALE_FACTOR);

        messageText = EntityFactory.createText(
                RES.select_skin_limited_level,
                RES.select_skin_limited_level.length() + 10,
                font, noteBackground, 0);
        messageText.setY(17 * RGame.SCALE_FACTOR);

        noteLabel = EntityFactory.createText(RES.note,
                FontLoader.getFont("font70.fnt"),
                noteBackground, 0);
        noteLabel.setY(9 * RGame.SCALE_FACTOR);

        slots = new SkinSlot[3];
        float startX = card.getX() + card.getWidth() + 73 * RGame.SCALE_FACTOR;
        float startY = card.getY();
        float margin = 33 * RGame.SCALE_FACTOR;
        // The slot pitch is the frame width plus the margin. At scale 1 with startX 300, margin 33
        // and a 100-wide frame, the slots sit at x 300, 433 and 566.
        float slotSize = TextureLoader.getRegion("reward_frame_4.png")
                .getWidth();
        for (int i = 0; i < slots.length; i++)
        {
            slots[i] = new SkinSlot(this);
            slots[i]
                    .setHighlightRegion(TextureLoader.getRegion("basic_frame_hl.png"));
            slots[i].setPosition(startX + i * (margin + slotSize), startY);
            background.attachChild(slots[i]);
        }
    }

    public void showSkin(com.zensarel.game.zombieage3.data.SkinData skin)
    {
        SkinSlot slot;
        // without a given skin, fall back to the first available skin of type 2
        if (skin == null)
        {
            for (int i = 0; i < slots.length; i++)
            {
                com.zensarel.game.zombieage3.data.SkinData sk = slots[i].getSkin();
                if (sk != null && sk.available
                        && sk.type == 2)
                {
                    skin = sk;
                    break;
                }
            }
        }
        // Refreshing first clears every slot's highlight and check mark and re-applies its type's
        // look.
        for (int i = 0; i < slots.length; i++)
        {
            slot = slots[i];
            slot.refresh();
        }

        // All action controls start reset, so only the branch below for the matched skin turns any
        // of them back on.
        selectedSkin = null;
        trainButton.setEnabled(false);
        watchButton.setVisible(false);
        videoLabel.setVisible(false);

        for (int i = 0; i < slots.length; i++)
        {
            slot = slots[i];
            com.zensarel.game.zombieage3.data.SkinData sk = slot.getSkin();
            // Only the first available slot holding the target skin is configured, after which the
            // method returns. An earlier available slot that does not match shows the coming-soon
            // note, and the matched branch then hides or replaces it. When nothing matches, that
            // note stays and train stays disabled.
            if (sk != null && sk.available)
            {
                if (sk == skin)
                {
                    if (selectedSkin == null || selectedSkin != sk)
                    {
                        selectedSkin = sk;
                        bindSelectedSkin();
                    }
                    slot.highlightSlot();

                    // If the gun's level is below the skin's required level, the controls are
                    // replaced by a note that names the required level.
                    if (selectedSkin.requiredLevel <= gun.getLevel())
                    {
                        noteBackground.setVisible(false);
                        switch (selectedSkin.type)
                        {
                        // Type 1 gets an enabled select button and no price.
                        case 1:
                            cashLabel.setVisible(false);
                            trainButton
                                    .setTextures(TextureLoader.getRegion("b_select"),
                                            TextureLoader.getRegion("b_select_hold"),
                                            TextureLoader.getRegion("b_selected"));
                            trainButton.setEnabled(true);
                            break;
                        // Type 2, the slot that shows a check mark, keeps the select textures but
                        // with the button disabled.
                        case 2:
                            cashLabel.setVisible(false);
                            trainButton
                                    .setTextures(TextureLoader.getRegion("b_select"),
                                            TextureLoader.getRegion("b_select_hold"),
                                            TextureLoader.getRegion("b_selected"));
                            trainButton.setEnabled(false);
                            break;
                        // Type 3 shows its price above an unlock button and offers the watch path.
                        case 3:
                            cashLabel.setVisible(true);
                            updateCashLabel(selectedSkin.price);
                            trainButton.setTextures(TextureLoader.getRegion("b_unlock"),
                                    TextureLoader.getRegion("b_unlock_hold"));
                            trainButton.setEnabled(true);

                            watchButton.setVisible(true);
                            // Watch is enabled only while the profile's video quota is available;
                            // otherwise it shows the wait textures and is disabled.
                            if (GameData.getInstance().getProfile()
                                    .getVideoQuota().isAvailable())
                            {
                                watchButton.setEnabled(true);
                                watchButton.setTextures(
                                        TextureLoader.getRegion("b_watch"),
                                        TextureLoader.getRegion("b_watch_hold"),
                                        TextureLoader.getRegion("b_watch_hold"));
                            }
                            else
                            {
                                watchButton.setEnabled(false);
                                watchButton.setTextures(
                                        TextureLoader.getRegion("b_wait"),
                                        TextureLoader.getRegion("b_wait"),
                                        TextureLoader.getRegion("b_wait"));
                            }

                            videoLabel.setVisible(true);
                            // Progress reads watched over required, such as "2/5", centred above
                            // the watch button in the same way as the cash label.
                            videoLabel.setText(selectedSkin.watchedVideos + "/" + selectedSkin.requiredVideos);
                            videoLabel
                                    .setPosition(
                                            watchButton.getX()
                                                    + (watchButton.getWidth() - videoLabel
                                                            .getWidth()) * 0.5f,
                                            watchButton.getY() - videoLabel.getHeight());
                            break;
                        }
                    }
                    else
                    {
                        showMessage(TextUtils.format(RES.select_skin_limited_level,
                                selectedSkin.requiredLevel + ""));
                    }
                    return;
                }
                showMessage("skin is comming soon");
            }
        }
    }

    @Override
    public void back()
    {
        // Back is ignored while close is disabled, which is the case during the tutorial.
        if (!closeButton.isEnabled())
        {
            return;
        }
        super.back();
    }

    @Override
    public void clearChildScene()
    {
        // When a child scene closes, the view is redrawn for the current selection, which picks up
        // changes such as a completed purchase. This is skipped until setGun has supplied a gun.
        if (gun != null)
        {
            showSkin(selectedSkin);
        }
        super.clearChildScene();
    }

    @Override
    public ControllerMapping buildMapping()
    {
        final ControllerMapping mapping = super.buildMapping();
        // Navigation wraps at the edges, and the back key presses the first control.
        mapping.getRow(0).setWrap(true).getCell(0)
                .setKey(KeyCode.BACK);

        return mapping;
    }
}
