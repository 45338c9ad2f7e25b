package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.map.EffectLayer;

import org.andengine.entity.IEntity;

/**
 * The effects playing over the world map, on the effect layer the map hands it. An effect is an
 * entity on that layer that fades out; it is taken off once it has faded.
 */
public class MapEffects {
    private static final MapEffects instance = new MapEffects();

    private EffectLayer layer;

    public static MapEffects getInstance() {
        return instance;
    }

    public void attach(EffectLayer layer) {
        this.layer = layer;
    }

    /**
     * Ends the effects still playing, as the map is shown again.
     */
    public void reset() {
        if (layer != null) {
            layer.detachChildren();
        }
    }

    /**
     * Takes the faded effects off the layer.
     */
    public void update(float elapsed) {
        if (layer == null) {
            return;
        }
        for (int i = layer.getChildCount() - 1; i >= 0; i--) {
            IEntity effect = layer.getChildByIndex(i);
            if (effect.getAlpha() <= 0) {
                effect.detachSelf();
            }
        }
    }
}
