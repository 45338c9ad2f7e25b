/*
 * Builds a tappable button that pairs a currency icon with a right-aligned number counter. create
 * looks up three texture names, then optionally attaches the button, registers its touch area and
 * sets its listener. The constructor places the icon and picks the counter's baseline from the
 * game language. onPressed and onReleased swap textures behind a pressed flag, and setIndex
 * changes the counter. onManagedUpdate re-aligns the counter whenever the value it shows changes.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.NumberText;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class CoinButton extends UiButton
{
    public static float moveSpeed;

    private ITextureRegion pressedRegion;
    private ITextureRegion releasedRegion;

    private NumberText count;

    private boolean pressed;

    private float rightOffset;

    private int lastIndex;
    private int lastCount;
    
    public static CoinButton create(String textureUp, String textureDown,
            String cash, float rightOffset, IEntity parent, Scene scene,
            ButtonListener listener)
    {

        // Parent, scene and listener are each optional; a null one just skips its step below.
        CoinButton cashCoin = new CoinButton(0, 0,
                TextureLoader.getRegion(textureUp),
                TextureLoader.getRegion(textureDown),
                TextureLoader.getRegion(cash),
                RGame.vbo);
        cashCoin.setRightOffset(rightOffset);

        if (parent != null)
        {
            parent.attachChild(cashCoin);
        }

        if (scene != null)
        {
            scene.registerTouchArea(cashCoin);
        }

        if (listener != null)
        {
            cashCoin.setListener(listener);
        }

        return cashCoin;
    }

    private CoinButton(float x, float y, ITextureRegion upTextureRegion,
            ITextureRegion downTextureRegion, ITextureRegion cashTexture,
            VertexBufferObjectManager vbo)
    {
        this(x, y, 0, 0, upTextureRegion, downTextureRegion, cashTexture, vbo);
    }

    private CoinButton(float x, float y, float offsetX, float onffsetY,
            ITextureRegion upTextureRegion, ITextureRegion downTextureRegion,
            ITextureRegion cashTexture, VertexBufferObjectManager vbo)
    {
        // The second region is shown first, so the button starts in its released look.
        super(x, y, downTextureRegion, vbo);
        this.pressedRegion = upTextureRegion;
        this.releasedRegion = downTextureRegion;

        UncoloredSprite icon = new UncoloredSprite(0, 0, cashTexture, vbo);
        // The icon is centred on the button's left edge, half outside it, and centred vertically:
        // a 40-wide icon sits at x = -20 + offsetX.
        icon.setPosition(-icon.getWidth() * 0.5f + offsetX,
                getHeight() * 0.5f - icon.getHeight() * 0.5f + onffsetY);
        attachChild(icon);

        // Only digits can be rendered, with room for 20 characters.
        count = new NumberText(0, 0, FontLoader.getFont("font50.fnt"), "0123456789", 20, vbo);
        count.setColor(new Color(Color.BLACK));
        
        attachChild(count);

        int iLanguage = RGame.getContext()
                .getGameRef()
                .getLanguage().getId();
        // Each language gets its own bottom margin in scaled units: TH 7.5, VI 11, RU 10, CN and
        // JP 12, others 9. For a 100-high button, 30-high text and SCALE_FACTOR 1, the default
        // gives y = 100 - 9 - 30 = 61.
        if (iLanguage == Language.TH.getId())
        {
            // thai
            count.setY(getHeight() - 7.5f * RGame.SCALE_FACTOR
                    - count.getHeight());
        }
        else if (iLanguage == Language.VI.getId())
        {
            // viet
            count.setY(getHeight() - 11 * RGame.SCALE_FACTOR - count.getHeight());
        }
        else if (iLanguage == Language.RU.getId())
        {
            // rus
            count.setY(getHeight() - 10 * RGame.SCALE_FACTOR - count.getHeight());
        }
        else if (iLanguage == Language.CN.getId())
        {
            count.setY(getHeight() - 12 * RGame.SCALE_FACTOR - count.getHeight());
        }
        else if (iLanguage == Language.JP.getId())
        {
            count.setY(getHeight() - 12 * RGame.SCALE_FACTOR - count.getHeight());
        }
        else
        {
            count.setY(getHeight() - 9 * RGame.SCALE_FACTOR - count.getHeight());
        }

        // -1 means nothing has been shown yet. The first setIndex sets the value directly, and the
        // first update re-aligns because 0 differs from -1.
        lastIndex = -1;
        lastCount = -1;
        count.setValue(0);
    }

    
    @Override
    public void onPressed()
    {
        // The flag makes repeated press events swap the texture and log only once, and a null
        // region turns the swap off. Pressing shows the region passed as textureUp.
        if (!pressed && pressedRegion != null)
        {
            pressed = true;
            setTextureRegion(pressedRegion);
            Logger.log("BGCashCoin::onPressed()");
        }
    }

    @Override
    public void onReleased()
    {
        if (pressed && releasedRegion != null)
        {
            pressed = false;
            setTextureRegion(releasedRegion);
            Logger.log("BGCashCoin::onReleased()");
        }
    }

    public void setIndex(int pIndex)
    {
        // Keeps the right edge fixed: x = width - rightOffset * SCALE_FACTOR - text width, e.g.
        // 200 - 10 - 40 = 150.
        count.setX(getWidth() - rightOffset * RGame.SCALE_FACTOR - count.getWidth());

        // Animates only when the value changes after a first call and the target is not zero. So 5
        // to 8 animates, while the first call or 8 to 0 jumps straight to the value.
        if (lastIndex != pIndex && lastIndex != -1 && pIndex != 0)
        {
            count.animateTo(1.0f, pIndex);
        }
        else
        {
            count.setValue(pIndex);
        }
        lastIndex = pIndex;
    }

    public void setRightOffset(float rightOffset)
    {
        this.rightOffset = rightOffset;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);

        // During an animation the digit count, and so the width, can change from frame to frame;
        // re-aligning keeps the number's right edge in place.
        if (lastCount != count.getValue())
        {
            lastCount = count.getValue();
            count.setX(getWidth() - rightOffset * RGame.SCALE_FACTOR
                    - count.getWidth());
        }
    }
}
