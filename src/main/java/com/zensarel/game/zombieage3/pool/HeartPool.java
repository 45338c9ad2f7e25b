/*
 * Keeps the hearts nurse zombies throw, each attached once to the layer and hidden when free.
 * Every call either reuses the first hidden heart or makes a new one with no cap, then gives it
 * the asked-for region and trail.
 */
package com.zensarel.game.zombieage3.pool;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.sprite.HeartSprite;

import org.andengine.entity.IEntity;

/**
 * The hearts nurse zombies throw, on their layer, reused once landed.
 */
public class HeartPool
{
    /**
     * Null until create is called.
     */
    private static HeartPool instance;

    private final IEntity layer;
    private final Array<HeartSprite> hearts = new Array<HeartSprite>();

    private HeartPool(IEntity layer)
    {
        this.layer = layer;
    }

    /**
     * Replaces any earlier instance; hearts are put on layer.
     */
    public static HeartPool create(IEntity layer)
    {
        instance = new HeartPool(layer);
        return instance;
    }

    public static HeartPool getInstance()
    {
        return instance;
    }

    /**
     * A heart drawn with region and trailing trail.
     */
    public HeartSprite obtain(String region, String trail)
    {
        // A hidden heart counts as free; showing it again takes it out of use.
        HeartSprite heart = null;
        for (HeartSprite h : hearts)
        {
            if (!h.isVisible())
            {
                heart = h;
                // The region is set again because each call may ask for a different look.
                heart.setRegion(TextureLoader.getRegion(region));
                heart.setVisible(true);
                break;
            }
        }
        if (heart == null)
        {
            // A new heart is attached to the layer once and then stays on it; reuse only toggles
            // visibility.
            heart = new HeartSprite(TextureLoader.getRegion(region));
            hearts.add(heart);
            layer.attachChild(heart);
        }
        // The trail is reset on every call, for reused and new hearts alike.
        heart.setBloodRegion(TextureLoader.getRegion(trail), 0);
        return heart;
    }
}
