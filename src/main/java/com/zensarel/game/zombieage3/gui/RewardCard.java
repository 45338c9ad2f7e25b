/*
 * Builds a reward tile: a scaled icon that sets the card's size, a backdrop picture centered on
 * it, a description label, an optional quantity line and a "claimed" badge. setData turns a
 * QuestReward into a backdrop texture and a formatted amount. It then lays out the description and
 * rescales the backdrop, so these steps follow every texture change. applyRewardType swaps the
 * icon and badge for a state, and setAlpha fades the whole tile.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.CardSelector;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public class RewardCard extends CardSelector {

    /**
     * Values passed to applyRewardType; any other value falls back to the coin appearance.
     */
    public static final int TYPE_COIN = 0;
    public static final int TYPE_CASH = 1;
    public static final int TYPE_CLAIMED = 2;

    private Text quantityText;

    private QuantityLabel textPanel;
    private AvatarSprite iconSprite;
    private AvatarSprite backdrop;

    private String iconName;
    private String highlightIconName;

    /**
     * Multiplier applied to the icon size and, through layoutBackdrop, to the backdrop.
     */
    private float scale;
    /**
     * Default side used by setDescription; setDescriptionAligned overwrites it.
     */
    private boolean alignRight;
    private Sprite claimedBadge;

    public RewardCard(final String iconName, final String alternateIconName,
                      final Font captionFont, final Font valueFont, final int color, final float scale,
                      final boolean isAlignRight) {
        super(0, 0);
        this.scale = scale;
        this.iconName = iconName;
        this.highlightIconName = alternateIconName;
        iconSprite = new AvatarSprite(0, 0, TextureLoader.getRegion(this.iconName), RGame.vbo);
        iconSprite.setSize(iconSprite.getWidth() * this.scale,
                iconSprite.getHeight() * this.scale);

        // The card's size is taken from the scaled icon, so getWidth/getHeight used in layout
        // below reflect the icon.
        cardWidth = iconSprite.getWidth();
        cardHeight = iconSprite.getHeight();
        attachChild(iconSprite);

        // The backdrop is created with iconSprite passed as the parent argument, then sized and
        // centered relative to the card.
        backdrop = EntityFactory.createSprite("i_b_1.png",
                iconSprite);
        layoutBackdrop();

        textPanel = QuantityLabel.create(10, captionFont, valueFont,
                RGame.vbo, iconSprite, 0);
        LayoutUtils.setColor(textPanel, color);
        textPanel.setPosition(getWidth() / 2 - textPanel.getWidth() * 0.5f, 8
                * RGame.SCALE_FACTOR);
        quantityText = EntityFactory.createText("", 20,
                FontLoader.getFont("font60.fnt"), iconSprite, 0);
        // Placed just below the card's bottom edge; it stays hidden until showQuantity is called.
        quantityText.setY(getHeight() + 3 * RGame.SCALE_FACTOR);

        alignRight = isAlignRight;

        claimedBadge = EntityFactory.createSprite("reward_claimed.png",
                this);
        // Anchored to the left edge, 8 scaled units above the bottom.
        claimedBadge.setPosition(0,
                getHeight() - claimedBadge.getHeight() - 8 * RGame.SCALE_FACTOR);
        setClaimedVisible(false);

        quantityText.setVisible(false);
    }

    /**
     * Shrinks the backdrop for cards narrower than 102 scaled units and never enlarges it. For
     * example, width 51*SCALE_FACTOR gives delta 0.5, and with scale 0.8 the backdrop scale is
     * 0.4. The scale center is at the top-left, so centering uses the scaled width and height.
     */
    private void layoutBackdrop() {
        backdrop.setScaleCenter(0, 0);
        float delta = getWidth() / (102.0f * RGame.SCALE_FACTOR);
        if (delta > 1.0f) {
            delta = 1.0f;
        }
        backdrop.setScale(scale * delta);
        backdrop.setPosition((getWidth() - backdrop.getWidthScaled()) * 0.5f,
                (getHeight() - backdrop.getHeightScaled()) * 0.5f);
    }

    /**
     * Keeps cardWidth/cardHeight in step with the icon, because the text layouts and
     * layoutBackdrop read the card size.
     */
    private void applyIconRegion(final ITextureRegion region) {
        iconSprite.setTextureRegion(region);
        iconSprite.setSize(iconSprite.getWidth() * scale,
                iconSprite.getHeight() * scale);
        cardWidth = iconSprite.getWidth();
        cardHeight = iconSprite.getHeight();
    }

    /**
     * A null string changes nothing, and an earlier quantity stays shown. Otherwise the text is
     * re-centered horizontally to fit its new width.
     */
    public void showQuantity(final String quantityDisplay) {
        if (quantityDisplay == null) {
            return;
        }
        quantityText.setVisible(true);
        TextUtils.setText(quantityText, quantityDisplay);
        quantityText.setX(getWidth() * 0.5f - quantityText.getWidth() * 0.5f);
    }

    protected void setClaimedVisible(final boolean visible) {
        claimedBadge.setVisible(visible);
    }

    public void setBackdropRegion(final ITextureRegion backdropRegion) {
        backdrop.setTextureRegion(backdropRegion);
    }

    /**
     * Hides the badge first, so only the cash type leaves it visible.
     */
    protected void applyRewardType(final int type) {
        setClaimedVisible(false);
        switch (type) {
            case TYPE_COIN:
            default:
                applyIconRegion(TextureLoader.getRegion(iconName));
                break;
            case TYPE_CASH:
                applyIconRegion(TextureLoader.getRegion(highlightIconName));
                setClaimedVisible(true);
                break;
            // The claimed type shows a fixed frame texture and leaves the badge hidden.
            case TYPE_CLAIMED:
                applyIconRegion(TextureLoader.getRegion("reward_frame_3.png"));
        }
    }

    public void setDescription(final String descText) {
        setDescriptionAligned(descText, alignRight);
    }

    /**
     * The vertical offset is chosen by language first, then used as a bottom margin in the formula
     * below.
     */
    public void setDescriptionAligned(final String descText, final boolean alignRight) {
        this.alignRight = alignRight;
        textPanel.setText(descText);

        // Language-specific vertical offset of the label
        int currentLang = RGame.getContext().getGameRef().getLanguage().getId();
        Language lang = Language.TH;
        if (currentLang == lang.getId()) {
            textPanel.setY(RGame.SCALE_FACTOR * 3);
        } else if (currentLang == Language.VI.getId()) {
            textPanel.setY(RGame.SCALE_FACTOR * -2);
        } else if (currentLang == Language.RU.getId()) {
            textPanel.setY(RGame.SCALE_FACTOR * 4);
        } else {
            textPanel.setY(RGame.SCALE_FACTOR * 2);
        }
        // Right-aligned text sits 10 scaled units to the right of the card. Its y is height -
        // panel height - offset - 10 scaled units; for a language not listed that is h - ph -
        // 12*SCALE_FACTOR.
        if (alignRight) {
            textPanel.setX(getWidth() + 10 * RGame.SCALE_FACTOR);
            textPanel.setY(getHeight() - textPanel.getHeight()
                    - textPanel.getY() - 10 * RGame.SCALE_FACTOR);
        } else {
            // The margin is 10 scaled units per 102 scaled units of card width, since the scale
            // factors cancel. A card 102*SCALE_FACTOR wide gets a margin of 10*SCALE_FACTOR.
            float factor = 10 * RGame.SCALE_FACTOR * getWidth()
                    / (102.0f * RGame.SCALE_FACTOR);
            textPanel.setY(getHeight() - textPanel.getHeight()
                    - textPanel.getY() - factor);
            textPanel.setX(getWidth() - textPanel.getWidth() - factor);
            // If the label is too wide to fit inside the card with the margin, it is centered
            // instead, which may leave it overhanging both sides.
            if (textPanel.getX() <= 0.f) {
                textPanel
                        .setX((getWidth() - textPanel.getWidth()) * 0.5f);
            }
        }
    }

    /**
     * obj must be a QuestReward, or the cast throws. Amounts use number formatting. An unknown
     * type, or an item id with no Item, leaves the backdrop texture unchanged.
     */
    @Override
    public void setData(Object obj) {
        QuestReward reward = (QuestReward) obj;
        // The reward amount is the default description. Only an item of type 13 replaces it with
        // the item's own quantity.
        String description = TextUtils.format(RES.quantity_format_string,
                TimeUtils.formatNumber(reward.getAmount()));
        ITextureRegion region;

        //Set backdrop sprite
        switch (reward.getType()) {
            case 1: {// cash
                region = TextureLoader.getRegion("cash_1");
                backdrop.setTextureRegion(region);
            }
            break;
            case 0: {// coin
                region = TextureLoader.getRegion("coin_1");
                backdrop.setTextureRegion(region);
                // The coin backdrop is sized to 90% of its texture before layoutBackdrop applies
                // its scale on top.
                backdrop.setSize(region.getWidth() * 0.9f,
                        region.getHeight() * 0.9f);
            }
            break;
            case 2: {// item
                int itemID = reward.getId2();
                Item item = GameData.getInstance()
                        .getItemCatalog().getItem(itemID);
                if (item != null) {
                    // The texture name is built from the item id. A missing catalog entry skips
                    // both the texture and the description override.
                    backdrop.setTextureRegion(TextureLoader.getRegion("i_b_"
                            + itemID));

                    if (item.getType() == 13) {
                        description = TextUtils.format(RES.quantity_format_string,
                                TimeUtils.formatNumber(item.getQuantity()));
                    }
                }
            }
            break;
            case 3: {// red token
                region = TextureLoader.getRegion("red_token3.png");
                backdrop.setTextureRegion(region);
            }
            break;
            case 4: {// hero avatar
                int heroId = reward.getId2();
                // Ids are zero-based, but the texture names start at 1: hero id 0 loads
                // "mc1_avatar1.png". The bike case uses the same offset.
                backdrop.setTextureRegion(TextureLoader.getRegion("mc"
                        + (heroId + 1) + "_avatar1.png"));

            }
            break;
            case 5: {// weapon
                region = TextureLoader.getRegion(GameData.getInstance()
                        .getInventory().getGun(reward.getId2()).getIconName());
                backdrop.setTextureRegion(region);
                backdrop.setSize(region.getWidth() * 0.96f,
                        region.getHeight() * 0.96f);
            }
            break;
            case 6: {// bike
                region = TextureLoader.getRegion("bike"
                        + (reward.getId2() + 1) + "_avatar1.png");
                backdrop.setTextureRegion(region);
            }
            break;

            default:
                break;
        }
        setDescription(description);

        // Runs after the texture swap, so the new backdrop is rescaled and re-centered for its
        // size.
        layoutBackdrop();
    }

    @Override
    public void setAlpha(float pAlpha) {
        super.setAlpha(pAlpha);
        for (int i = 0; i < getChildCount(); i++) {
            getChildByIndex(i).setAlpha(pAlpha);
        }
    }

}
