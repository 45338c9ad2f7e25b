/*
 * A button slot that can carry an icon sprite and a count badge as children, each attached and
 * positioned by its own setter. The icon gets z-index 0 and the badge container z-index 10, and
 * sortChildren() after each attach keeps the badge drawn above the icon whichever setter runs
 * first.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.sprite.AvatarSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CardSlot extends ActionButton
{
    private CountBadge panel;
    private AvatarSprite icon;

    public CardSlot(float pX, float pY, ITextureRegion normal, ITextureRegion pressed, VertexBufferObjectManager vbo)
    {
        // Passes null as the used region.
        this(pX, pY, normal, pressed, null, vbo);
    }

    public CardSlot(float pX, float pY, ITextureRegion normal, ITextureRegion pressed, ITextureRegion used,
            VertexBufferObjectManager vbo)
    {
        super(pX, pY, normal, pressed, used, vbo);
    }

    public void setIconRegion(ITextureRegion region)
    {
        // Does nothing until setIconSprite() has been called.
        if (icon != null)
        {
            icon.setRegion(region);
        }
    }

    public void setIconSprite(float x, float y, AvatarSprite icon)
    {
        this.icon = icon;
        this.attachChild(this.icon);
        this.icon.setZIndex(0);
        this.sortChildren();
        this.icon.setPosition(x, y);
    }

    public void setBadge(float x, float y, CountBadge panel)
    {
        this.panel = panel;
        this.attachChild(this.panel.container);
        this.panel.container.setZIndex(10);
        this.sortChildren();
        this.panel.container.setPosition(x, y);
    }

    public void setBadgeCount(int object)
    {
        // Ignored until setBadge() has been called.
        if (panel != null)
        {
            panel.setCount(object);
        }
    }
}
