package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.scene.BankPromotion;
import com.zensarel.game.zombieage3.scene.GunPromotionScene;
import com.zensarel.game.zombieage3.scene.HeroPromotionScene2;

import org.andengine.entity.scene.Scene;

/**
 * Picks the offer the world map promotes after a game: the bank's sale, a hero or a gun on
 * discount. The kinds take turns from one game to the next; only a running offer is shown. Also
 * keeps whether the last game was won.
 */
public class PromotionManager {
    private static final PromotionManager instance = new PromotionManager();

    private boolean lastGameWon;

    public static PromotionManager getInstance() {
        return instance;
    }

    public boolean isLastGameWon() {
        return lastGameWon;
    }

    public void setLastGameWon(boolean won) {
        lastGameWon = won;
    }

    /**
     * Shows a running offer over scene, starting with the kind whose turn playCount gives.
     * Returns whether one was shown.
     */
    public boolean showPromotion(Scene scene, int playCount) {
        GameData data = GameData.getInstance();
        for (int i = 0; i < 3; i++) {
            int kind = (playCount + i) % 3;
            if (kind == 0 && data.getCatalog().getSale().isRunning()) {
                DataGroup packs = data.getCatalog().getPacks();
                SceneManager.getScene(BankPromotion.class).setData3((UpdatePack) packs.getAt(packs.size() - 1),
                        (UpdatePack) packs.getAt(packs.size() - 2)).showOn(scene);
                return true;
            }
            if (kind == 1) {
                for (Building hero : Building.getAll()) {
                    if (hero.getOffer().getRemaining() > 0) {
                        SceneManager.getScene(HeroPromotionScene2.class).setHero(hero).showOn(scene);
                        return true;
                    }
                }
            }
            if (kind == 2) {
                for (Gun gun : data.getInventory().getGuns()) {
                    if (gun.getOffer().getRemaining() > 0) {
                        SceneManager.getScene(GunPromotionScene.class).setGun(gun).showOn(scene);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
