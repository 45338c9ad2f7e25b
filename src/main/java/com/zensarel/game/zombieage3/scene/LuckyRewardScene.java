/*
 * Shows a popup for a single won reward: coins, an item or cash, each with an icon, a line of text
 * and an okay button. initUi creates the button hidden and disabled, and places the icon and text
 * in contentEntity, which starts fully transparent. showReward passes a SlotResult to setReward,
 * which swaps the icon texture and text and then centres both again. The close button is enabled
 * only between onShown and onHidden, and back() does nothing while it is disabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.slotmachine.SlotResult;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.text.Text;

public class LuckyRewardScene extends PopupScene {

    private Text rewardText;
    private AvatarSprite rewardIcon;

    public LuckyRewardScene() {
        super(38,
                false, RGame.SCALE_FACTOR * 576,
                RES.luckyslot_reward_header,
                RES.luckyslot_reward_header.length());
    }

    /**
     * Unpacks the SlotResult into setReward, with fromGift choosing the gift-code wording.
     */
    private void setRewardFromSlot(SlotResult luckyResult, boolean fromGift) {
        setReward(luckyResult.getType(),
                luckyResult.getAmount(),
                luckyResult.getItemId(), fromGift);
    }

    /**
     * Type 3 is coins, 2 is an item and 1 is cash (as SlotResult has them). Any other type leaves
     * the icon and text as they were but still realigns them.
     */
    public void setReward(int type, int value, int itemId, boolean isGiftCard) {
        switch (type) {
            case 3: {
                rewardIcon.setTextureRegion(TextureLoader.getRegion("coin_1.png"));
                TextUtils.setFormattedText(rewardText,
                        isGiftCard ? RES.received_from_gifcode_coin : RES.luckyslot_reward_coin,
                        TimeUtils.formatNumber(value));
                break;
            }
            case 2: {
                // Item rewards look up the item by id. If the lookup returns null, icon and text
                // keep their previous content but are still realigned below.
                Item item = GameData.getInstance().getItemCatalog().getItem(itemId);
                Logger.debug("LuckyRewardScene::setReward() itemReward", itemId);
                if (item != null) {
                    rewardIcon.setTextureRegion(TextureLoader.getRegion("i_b_" + item.getId() + ".png"));
                    // Japanese takes the item name first and the amount second. Other languages
                    // pass the amount first, so the same format string gets its arguments in a
                    // different order.
                    if (RGame.getContext().getGameRef().getLanguage().getCode() == Country.Language.JP.getCode()) {
                        TextUtils.setFormattedText(rewardText,
                            RES.luckyslot_reward_item, item.getName(), value);
                    } else {
                        TextUtils.setFormattedText(rewardText,
                            RES.luckyslot_reward_item, value, item.getName());
                    }
                }
                break;
            }
            case 1: {
                rewardIcon.setTextureRegion(TextureLoader.getRegion("cash_1.png"));
                TextUtils.setFormattedText(rewardText,
                        isGiftCard ? RES.received_from_gifcode_cash : RES.luckyslot_reward_cash,
                        TimeUtils.formatNumber(value));
                break;
            }
        }

        // Layout is redone after every change because the new text and texture can change sizes.
        // The text is centred by its new width and its bottom sits 90 scaled units above the
        // background's bottom.
        LayoutUtils.alignBottomCenter(rewardIcon, background.getWidth(), background.getHeight() - RGame.SCALE_FACTOR * 60);
        rewardText.setX((background.getWidth() - rewardText.getWidth()) * 0.5f);
        rewardText.setY(background.getHeight() - RGame.SCALE_FACTOR * 90 - rewardText.getHeight());
    }

    public void showReward(SlotResult luckyResult) {
        setRewardFromSlot(luckyResult, false);
    }

    @Override
    public void back() {
        // While the close button is disabled (before onShown or after onHidden), back() is
        // ignored.
        if(closeButton.isEnabled()) {
            super.back();
        }
    }

    @Override
    public void onClick(UiButton pButton) {
        // Clicks are ignored while the close button still has entity modifiers running.
        if (closeButton.getEntityModifierCount() > 0) {
            return;
        }

        if (closeButton == pButton) {
            back();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        closeButton.setVisible(true);
        closeButton.setEnabled(true);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        closeButton.setVisible(false);
        closeButton.setEnabled(false);
    }

    @Override
    protected void initUi() {
        // The okay button serves as closeButton, so the inherited close and back handling applies
        // to it.
        closeButton = EntityFactory.createButton("b_okay", "b_okay_hold", background, this, this);
        EntityFactory.centerX(background.getWidth() * 0.5f, closeButton);
        closeButton.setY(background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);

        rewardIcon = EntityFactory.createSprite("coin_1", contentEntity);
        LayoutUtils.alignBottomCenter(rewardIcon, background.getWidth(), background.getHeight() - RGame.SCALE_FACTOR * 60);

        rewardText = EntityFactory.createText("", 50, FontLoader.getFont("font60.fnt"), contentEntity, 0);
        // This starting Y places the text under the icon, but setReward overwrites it once a
        // reward is set.
        rewardText.setY(rewardIcon.getY() + rewardIcon.getHeight() + RGame.SCALE_FACTOR * 10);

        // The button starts hidden and disabled, which also blocks back() until onShown enables
        // it.
        closeButton.setVisible(false);
        closeButton.setEnabled(false);

        // The content starts invisible; nothing in this class raises its alpha again.
        contentEntity.setAlpha(0);

        topMargin = background.getY();
        rightMargin = closeButton.getY();

    }
}
