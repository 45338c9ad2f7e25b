package com.zensarel.game.zombieage3.map;

import org.andengine.entity.Entity;

/**
 * The layer of the world map that the map's effects play on, as large as the area they cover.
 */
public class EffectLayer extends Entity {
    private final float width;

    private final float height;

    public EffectLayer(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
