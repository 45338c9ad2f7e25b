/*
 * Builds a card that shows one FreeStuffData entry with a name, an icon in a frame, a description,
 * an optional reward and a watch button, and reports a successful purchase. The constructor lays
 * out the fixed parts. setItem must be called before a click can do anything: it stores the item
 * and callback, then fills the texts, icon, reward and button textures from the item. A click on
 * the watch button calls doPurchase2 on the stored item, and only when that returns true is the
 * item passed to the callback.
 */
package com.zensarel.game.zombieage3.card.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.ui.UiButton.ButtonListener;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.FreeStuffData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.card.CardSelector;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class ItemCard2 extends CardSelector implements ButtonListener
{
    private FreeStuffData item;

    private Callback<FreeStuffData> callback;

    protected Text nameText;
    protected Text descText;
    protected IconLabel rewardLabel;

    protected AvatarSprite icon;

    private Sprite frameSprite;
    protected ActionButton watchButton;

    public ItemCard2(float width, float height)
    {
        super(width, height);

        nameText = EntityFactory.createText("", 20, FontLoader.getFont("font60.fnt"),
                this, 0);
        nameText.setY(RGame.SCALE_FACTOR * 9);

        // The button is built with no scene. Its touches come through addItem and
        // onSceneAttached.
        watchButton = EntityFactory.createButton("b_watch", "b_watch_hold", this, null, this);
        addItem(watchButton);

        frameSprite = EntityFactory.createSprite("basic_frame_2", this);
        EntityFactory.centerX(0.5f * this.getWidth(), frameSprite);
        frameSprite.setY(RGame.SCALE_FACTOR * 48);

        icon = EntityFactory.createSprite("i_zensarel.png",
                frameSprite);

        descText = EntityFactory.createText("", 80, FontLoader.getFont("font50.fnt"), this, 0,
                new TextOptions(HorizontalAlign.CENTER));
        descText.setY(RGame.SCALE_FACTOR * 162);

        rewardLabel = IconLabel.createFromText("i_cash2", FontLoader.getFont("font50.fnt"), 0,
                RGame.SCALE_FACTOR * 3, this);

        EntityFactory.centerX(0.5f * this.getWidth(), watchButton);
        // Keeps the button's bottom edge 12 scaled units above the card's bottom: y = height -
        // buttonHeight - 12 * SCALE_FACTOR.
        watchButton.setY(height - watchButton.getHeight() - RGame.SCALE_FACTOR * 12);

        // Places the reward label 42 scaled units above the watch button's top, so it follows
        // wherever the button was placed.
        rewardLabel.setY(watchButton.getY()
                - RGame.SCALE_FACTOR * 42);
    }

    @Override
    public void onSceneAttached(Scene scene)
    {
        // The frame is registered as a touch area too, alongside the button.
        scene.registerTouchArea(frameSprite);
        scene.registerTouchArea(this.watchButton);
    }

    @Override
    public void onClick(UiButton button)
    {
        if (button == watchButton)
        {
            // With no item set, or when the purchase reports false, a click does nothing and the
            // callback is not called.
            if (item != null && item.doPurchase2())
            {
                if (callback != null)
                {
                    callback.onCallback(getItem());
                }
            }
        }
    }

    public FreeStuffData getItem()
    {
        return item;
    }

    /**
     * item must not be null, since its name is read straight away; callback may be null, and
     * onClick then skips it.
     */
    public void setItem(FreeStuffData item, Callback<FreeStuffData> callback)
    {
        this.item = item;
        this.callback = callback;

        TextUtils.setText(nameText, item.getName());
        EntityFactory.centerX(0.5f * this.getWidth(), nameText);

        // The icon's texture region is looked up by the item's description string.
        this.icon.setRegion(TextureLoader.getRegion(item.getDescription()));
        EntityFactory.center(this.icon, frameSprite);

        QuestReward reward = item.getReward();

        if (reward != null)
        {
            rewardLabel.setVisible(true);

            // reward type 0 is coins
            setReward(reward.getAmount(), reward.getType() == 0);
        } else
        {
            rewardLabel.setVisible(false);
        }

        // Re-enabled on every call, so a reused card that an id-8 item left disabled starts
        // enabled again.
        this.watchButton.setEnabled(true);

        // Installed items take the display title and subtitle as the normal and held textures;
        // others take title and subtitle. Both use the display title as the third texture.
        if (item.isInstalled())
        {
            watchButton.setTextures(TextureLoader.getRegion(item
                    .getDisplayTitle()), TextureLoader.getRegion(item
                    .getDisplaySubtitle()), TextureLoader.getRegion(item
                    .getDisplayTitle()));
        } else
        {
            watchButton.setTextures(TextureLoader.getRegion(item.getTitle()), TextureLoader
                    .getRegion(item.getSubtitle()), TextureLoader
                    .getRegion(item.getDisplayTitle()));
        }

        // Item id 8 swaps in the wait texture and stays disabled while AdManager reports no
        // video.
        if (item.getId() == 8)
        {
            if (!AdManager.getInstance().hasLoadedAd())
            {
                watchButton.setTextures(TextureLoader.getRegion("b_wait"), TextureLoader
                        .getRegion("b_wait"),
                        TextureLoader.getRegion("b_wait"));

                this.watchButton.setEnabled(false);
            } else
            {
                this.watchButton.setEnabled(true);
            }
        }

        // Re-centred after the texture swap, because the new textures can change the button's
        // width.
        EntityFactory.centerX(0.5f * this.getWidth(), watchButton);

        // The text under the icon comes from getUrl, not from getDescription.
        setDescription(item.getUrl());
    }

    protected void setDescription(String description)
    {
        TextUtils.setText(descText, description);
        EntityFactory.centerX(0.5f * this.getWidth(), descText);
    }

    protected void setReward(int goldReward, boolean isGold)
    {
        if (isGold)
        {
            rewardLabel.setIcon("i_coin2");
        } else
        {
            rewardLabel.setIcon("i_cash2");
        }

        rewardLabel.setNumber(goldReward);
        // Centred only after setNumber, since the label's width depends on the number. Example:
        // card width 300 and label width 100 give x = 100.
        rewardLabel.setX((getWidth() - rewardLabel.getWidth()) * 0.5f);
    }
}
