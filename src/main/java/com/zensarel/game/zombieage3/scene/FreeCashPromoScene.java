/*
 * Popup promoting free cash, showing a cash-case image, a message, and get and cancel buttons
 * along the bottom. Both buttons close the popup; the get button also calls AdManager2.release
 * after closing. The back override ignores requests while the close button is animating, and
 * dismissNow bypasses that check.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager2;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.zombieage3.utils.RES;
import org.andengine.entity.text.Text;

public class FreeCashPromoScene extends PopupScene
{
    private UiButton getButton;
    private AvatarSprite cashCase;

    public FreeCashPromoScene()
    {
        super(94, false, RGame.SCALE_FACTOR * 576, RES.freestuff_tapjoy, RES.freestuff_tapjoy.length());
    }

    @Override
    public void onClick(UiButton button)
    {
        // Clicks are ignored while the close button still has entity modifiers running.
        if (closeButton.getEntityModifierCount() > 0)
        {
            return;
        }
        if (closeButton == button)
        {
            back();
        }
        else if (button == getButton)
        {
            back();
            AdManager2.release();
        }
    }

    @Override
    protected void initUi()
    {
        cashCase = EntityFactory.createSprite("i_cash_case.png", background);
        EntityFactory.center(cashCase, background);
        cashCase.setY(RGame.SCALE_FACTOR * 66);

        Font fSmall = FontLoader.getFont("font50.fnt");
        Text message = EntityFactory.createText(RES.free_cash_promotion_message, RES.free_cash_promotion_message.length(), fSmall, background, 0);
        message.setPosition(background.getWidth() * 0.5f - message.getWidth() * 0.5f, RGame.SCALE_FACTOR * 202.5f);

        // getButton keeps the button returned by setExtraButton so onClick can compare against it.
        getButton = setExtraButton(EntityFactory.createButton("b_get", "b_get_hold", background, this, this));
        closeButton = EntityFactory.createButton("b_cancel", "b_cancel_hold", background, this, this);

        // The two buttons sit 6 scaled units either side of the centre, vertically centred 30
        // scaled units above the bottom edge.
        getButton.setPosition(background.getWidth() / 2.0f + RGame.SCALE_FACTOR * 6, background.getHeight() - RGame.SCALE_FACTOR * 30 - getButton.getHeight() * 0.5f);
        closeButton.setPosition(background.getWidth() / 2.0f - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(), background.getHeight() - RGame.SCALE_FACTOR * 30 - closeButton.getHeight() * 0.5f);
    }

    /**
     * Calls the base back directly, so the popup closes even while the close button is animating.
     * The sound flag is not used here.
     */
    protected void dismissNow(boolean sound)
    {
        super.back();
    }

    @Override
    public void back()
    {
        // Close requests are refused while the close button's modifiers are still running.
        if (closeButton.getEntityModifierCount() > 0)
        {
            return;
        }
        super.back();
    }
}
