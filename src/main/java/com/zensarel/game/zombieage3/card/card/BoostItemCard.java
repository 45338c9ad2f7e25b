/*
 * A shop card for one boost item, with its name, icon, capped quantity badge, description, and Buy
 * and Equip buttons. setData stores the Item and calls refresh, which redraws every label and
 * picks textures and button states from the item and the Inventory slot lookup. Buy opens
 * BoostScene for the item. Equip either clears the item's slot directly or opens EquipBoostScene,
 * so refresh must follow any change to the Inventory for the card to match it. The buttons only
 * react to touches after onSceneAttached has registered them with the scene.
 */
package com.zensarel.game.zombieage3.card.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.LayoutUtils;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.card.CardSelector;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.Inventory;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.scene.BoostScene;
import com.zensarel.game.zombieage3.scene.EquipBoostScene;
import com.zensarel.game.zombieage3.utils.Country;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class BoostItemCard extends CardSelector implements UiButton.ButtonListener
{
    /**
     * Set only through setData; refresh and the equip branch of onClick read it.
     */
    private Item item;
    private Text nameText;
    private AvatarSprite frame2;
    private UncoloredSprite quantityFrame;
    private Text quantityText;
    private Text descriptionText;
    private AvatarSprite icon;

    private ActionButton buyButton;
    private ActionButton equipButton;

    public BoostItemCard(float pWidth, float pHeight)
    {
        super(pWidth, pHeight);

        Font font50 = FontLoader.getFont("font50.fnt");
        Font font60 = FontLoader.getFont("font60.fnt");

        nameText = EntityFactory.createText("", 30, font60, this, 0);
        nameText.setPosition(0, 9 * RGame.SCALE_FACTOR);

        frame2 = EntityFactory.createSprite("basic_frame_2.png", this);
        frame2.setPosition(getWidth() / 2 - frame2.getWidth() / 2, RGame.SCALE_FACTOR * 48);

        icon = EntityFactory.createSprite("i_b_1.png", frame2);
        LayoutUtils.fitInside(icon, frame2.getWidth(), frame2.getHeight());

        // The badge sits 3 scaled units up and left of frame2's corner, so it overlaps the icon
        // frame's edge.
        quantityFrame = new UncoloredSprite(-3 * RGame.SCALE_FACTOR, -3 * RGame.SCALE_FACTOR,
                TextureLoader.getRegion("quantity_frame.png"), RGame.vbo);
        frame2.attachChild(quantityFrame);

        quantityText = EntityFactory.createText("", 5, font50, quantityFrame, 0);

        // The vertical offset of the quantity text depends on the game language. TH centres it
        // exactly in the badge. VI lifts it by half of 7 scaled units. RU and every other language
        // lift it by half of 3 scaled units.
        int lang = RGame.getContext().getGameRef().getLanguage().getCode();
        if (lang == Country.Language.TH.getCode())
        {
            quantityText.setPosition(0,
                    (quantityFrame.getHeight() - quantityText.getHeight()) * 0.5f);
        }
        else if (lang == Country.Language.VI.getCode())
        {
            quantityText.setPosition(0, (quantityFrame.getHeight() - quantityText.getHeight()
                    - (RGame.SCALE_FACTOR * 7)) * 0.5f);
        }
        else if (lang == Country.Language.RU.getCode())
        {
            quantityText.setPosition(0, (quantityFrame.getHeight() - quantityText.getHeight()
                    - (RGame.SCALE_FACTOR * 3)) * 0.5f);
        }
        else
        {
            quantityText.setPosition(0, (quantityFrame.getHeight() - quantityText.getHeight()
                    - (RGame.SCALE_FACTOR * 3)) * 0.5f);
        }

        descriptionText = EntityFactory.createText("", 100, font50, this, 0, new TextOptions(
                HorizontalAlign.CENTER));
        descriptionText.setPosition(0, 159 * RGame.SCALE_FACTOR);

        // The card is passed as the listener for both buttons, so onClick must tell them apart by
        // reference.
        buyButton = EntityFactory.createButton("b_buy", "b_buy_hold", "b_max", this, null, this);
        buyButton.setX(getWidth() / 2 - buyButton.getWidth() / 2);
        buyButton.setY(pHeight - buyButton.getHeight() - (RGame.SCALE_FACTOR * 12));

        equipButton = EntityFactory.createButton("b_equip", "b_equip_hold", "b_equipped", this, null, this);
        equipButton.setX(getWidth() / 2 - equipButton.getWidth() / 2);
        // Equip is stacked 4.5 scaled units above Buy, and Buy is anchored 12 scaled units above
        // the card's bottom edge.
        equipButton.setY(buyButton.getY() - equipButton.getHeight() - (RGame.SCALE_FACTOR * 4.5f));

        addItem(equipButton);
        addItem(buyButton);
    }

    @Override
    public void onSceneAttached(Scene pScene)
    {
        pScene.registerTouchArea(buyButton);
        pScene.registerTouchArea(equipButton);
    }

    @Override
    public void onClick(UiButton pButton)
    {
        if (pButton == buyButton)
        {
            // Buy does not check for null; refresh disables it once quantity reaches the maximum.
            SceneManager.getScene(BoostScene.class).setItem(item).show(47);
        }
        else if (pButton == equipButton)
        {
            if (item != null)
            {
                Inventory data = GameData.getInstance().getInventory();
                // getSlotOf returns -1 when the item is in no slot; any other value is the slot it
                // occupies.
                int slot = data.getSlotOf(item.getId());
                boolean bInslot = slot == -1 ? false : true;
                if (bInslot)
                {
                    // Passes -1, the same value getSlotOf uses for no slot, together with the
                    // found slot. Then refresh redraws the card in its unequipped look.
                    data.equipBoost(-1, slot);
                    refresh();
                }
                else
                {
                    // For an item not yet in a slot, choosing the slot is handed to
                    // EquipBoostScene.
                    SceneManager.getScene(EquipBoostScene.class).bindItem(item)
                            .show(47);
                }
            }
        }
    }

    public Item getItem()
    {
        return item;
    }

    /**
     * Needs a non-null item, so setData must run first. Each text is set before it is re-centred,
     * because its width changes with its content.
     */
    public void refresh()
    {
        TextUtils.setText(nameText, item.getName());
        nameText.setX(getWidth() * 0.5f - nameText.getWidth() * 0.5f);

        TextUtils.setText(descriptionText, item.getDescription());
        descriptionText.setX(getWidth() * 0.5f - descriptionText.getWidth() * 0.5f);

        // Icon files follow the item id, for example id 3 gives "i_b_3.png".
        icon.setRegion(TextureLoader.getRegion("i_b_" + item.getId() + ".png"));

        int quantity = item.getQuantity();
        // Only the badge is capped, so a quantity of 150 shows "99"; the max-quantity check below
        // still uses the real count.
        quantity = quantity > 99 ? 99 : quantity;
        TextUtils.setText(quantityText, String.valueOf(quantity));

        equipButton.setVisible(true);

        boolean inSlot = GameData.getInstance().getInventory().getSlotOf(item.getId()) == -1 ? false : true;
        if (inSlot)
        {
            // frame2 uses basic_frame_2 when the item is in a slot and basic_frame_4 otherwise.
            // The equip button switches to its unequip textures in the same case.
            frame2.setRegion(TextureLoader.getRegion("basic_frame_2.png"));
            equipButton.setTextures(TextureLoader.getRegion("b_unequip"),
                    TextureLoader.getRegion("b_unequip_hold"),
                    TextureLoader.getRegion("b_equipped.png"));
        }
        else
        {
            frame2.setRegion(TextureLoader.getRegion("basic_frame_4.png"));
            equipButton.setTextures(TextureLoader.getRegion("b_equip"),
                    TextureLoader.getRegion("b_equip_hold"),
                    TextureLoader.getRegion("b_equipped.png"));
        }

        // An item the player has none of can't be equipped, so the button made visible above is
        // hidden again.
        if (item.getQuantity() <= 0)
        {
            equipButton.setVisible(false);
        }

        if (item.getQuantity() >= item.getMaxQuantity())
        {
            buyButton.setEnabled(false);
        }
        else
        {
            buyButton.setEnabled(true);
        }

        // Runs last, after the quantity text has its final width, so the number stays centred in
        // the badge.
        quantityText.setX((quantityFrame.getWidth() - quantityText.getWidth()) * 0.5f);
    }

    @Override
    public void setData(Object pData)
    {
        item = (Item) pData;
        refresh();
    }
}
