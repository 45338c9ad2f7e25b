package com.zensarel.game.zombieage3.pool;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

/**
 * Words and numbers that rise from where something happened in a mission (a critical hit, a
 * miss, a countdown) and fade out.
 */
public class FloatTextPool
{
    private static final String[] FONTS = { "font40.fnt", "font50.fnt", "sfont50.fnt" };

    private static FloatTextPool instance;

    private final IEntity layer;

    private FloatTextPool(IEntity layer)
    {
        this.layer = layer;
    }

    /**
     * Replaces any earlier instance; texts are put on layer.
     */
    public static FloatTextPool create(IEntity layer)
    {
        instance = new FloatTextPool(layer);
        return instance;
    }

    public static FloatTextPool getInstance()
    {
        return instance;
    }

    /**
     * Shows text centred on (x, y) in the font of its type (0 small, 1 large, 2 outlined) for a
     * second.
     */
    public Text show(int type, String text, float x, float y)
    {
        final Text label = EntityFactory.createText(text, text.length(), FontLoader.getFont(FONTS[type]), layer);
        label.setPosition(x - label.getWidth() / 2, y);
        label.setZIndex(Integer.MAX_VALUE / 2);
        label.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener()
        {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                label.detachSelf();
            }
        }, new MoveYModifier(1, y, y - 60 * RGame.SCALE_FACTOR), new AlphaModifier(1, 1, 0)));
        return label;
    }
}
