package com.zensarel.game.fw.scene;

/**
 * Ids of the framework's own scenes. Scene ids of the game start above these.
 */
public interface BaseSceneCodes
{
    public static final int SCENE_0 = 0;
    public static final int SCENE_1 = 1;
    /**
     * The cross-promotion overlay, fw.ads.PromoScene.
     */
    public static final int SCENE_PROMO = 2;
}
