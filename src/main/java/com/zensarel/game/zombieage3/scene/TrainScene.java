/*
 * Popup showing a hero card and a panel of rows for one building, with close and train buttons.
 * setItem fills the panel through applyItem, and clearChildScene runs applyItem again so the panel
 * shows current data after a child scene closes. Only the close button reacts to clicks, and
 * applyItem leaves the train button disabled. Closing is refused while the close button is
 * disabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.card.card.CharacterCard2;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CardPanel;
import com.zensarel.game.zombieage3.utils.RES;
import org.andengine.entity.IEntity;

public class TrainScene extends PopupScene
{
    private Building selectedItem;
    private CardPanel trainPanel;
    private ActionButton trainButton;

    public TrainScene()
    {
        super(79);
    }

    /**
     * Stores item, optionally clears the panel rows, shows the selected hero's building on the
     * card, and shows item in the panel. The card frame is turned on only when item's id equals
     * the selected hero id. item must be non-null because its id is read.
     */
    private TrainScene applyItem(Building item, boolean clear)
    {
        selectedItem = item;
        if (clear)
        {
            trainPanel.resetRows();
        }
        CharacterCard2 card = trainPanel.getCard();
        Building bikeGarage = Building.getById(GameData.getInstance().getSelectedHero());
        card.setCharacter(bikeGarage);
        trainPanel.setHero(item, false);

        if (item.getId() == GameData.getInstance().getSelectedHero())
        {
            trainPanel.getCard().setFrame(true);
        }
        else
        {
            trainPanel.getCard().setFrame(false);
        }

        // The title is recentred after each update.
        EntityFactory.centerX(background.getWidth() * 0.5f, titleText);
        trainButton.setEnabled(false);
        return this;
    }

    @Override
    public void onClick(UiButton button)
    {
        if (button == closeButton)
        {
            back();
        }
    }

    @Override
    protected void initUi()
    {
        background = createBackground();
        closeButton = EntityFactory.createButton("b_close", "b_close_hold", background, this, this);
        // This centred position is overwritten below once the train button exists, which moves the
        // close button left of centre.
        closeButton.setPosition(background.getWidth() / 2.0f - closeButton.getWidth() / 2.0f, background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);

        Font fLarge = FontLoader.getFont("font80.fnt");
        titleText = EntityFactory.createText(RES.reset_level_title, fLarge, background, 0);
        titleText.setY(12 * RGame.SCALE_FACTOR);

        trainPanel = new CardPanel();
        IEntity bikeItem = trainPanel.getRoot();
        background.attachChild(bikeItem);

        CharacterCard2 card = trainPanel.getCard();
        background.attachChild(card);
        card.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);

        bikeItem.setPosition(card.getX() + card.getWidth() + 99 * RGame.SCALE_FACTOR, card.getY() + 12 * RGame.SCALE_FACTOR);

        trainButton = setExtraButton(EntityFactory.createButton("b_train", "b_train_hold", background, this, this));
        trainButton.setPosition(background.getWidth() / 2.0f + RGame.SCALE_FACTOR * 6, background.getHeight() - RGame.SCALE_FACTOR * 30 - trainButton.getHeight() * 0.5f);
        closeButton.setPosition(background.getWidth() / 2.0f - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(), background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);
    }

    public TrainScene setItem(Building item)
    {
        // The existing rows are kept, not reset.
        return applyItem(item, false);
    }

    @Override
    public void back()
    {
        if (!closeButton.isEnabled())
        {
            return;
        }
        super.back();
    }

    @Override
    public void clearChildScene()
    {
        // Refreshes the panel before clearing the child scene. Nothing is reapplied if no item has
        // been set yet.
        if (selectedItem != null)
        {
            applyItem(selectedItem, false);
        }
        super.clearChildScene();
    }
}
