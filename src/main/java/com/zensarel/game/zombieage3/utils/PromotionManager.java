package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.PackCatalog;
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.scene.BankPromotion;
import com.zensarel.game.zombieage3.scene.GunPromotionScene;
import com.zensarel.game.zombieage3.scene.HeroPromotionScene2;

import org.andengine.entity.scene.Scene;

/**
 * Picks the offer the world map promotes after a game: the bank's sale, a hero or a gun on
 * discount, else a combo pack. The kinds take turns from one game to the next, with a fourth turn
 * left to the map's other offers; an offer starts on its turn and only a running offer is shown.
 * Also keeps whether the last game was won.
 */
public class PromotionManager {
    private static final PromotionManager instance = new PromotionManager();

    /**
     * Seconds an offer runs, and the percent off a hero or a gun offer gives; the offer holds it
     * negated.
     */
    private static final long OFFER_TIME = 10 * 60;
    private static final int OFFER_PERCENT = 30;
    /** Seconds until the combo packs offered change. */
    private static final long COMBO_TIME = 24 * 60 * 60;
    /** The sale's, the hero's, the gun's turn and a turn without an offer. */
    private static final int TURNS = 4;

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
     * Run by the map each time it shows. After a game (one the map hasn't taken stock of), it starts
     * the offer whose turn the game count gives, unless one of its kind runs: the bank's sale over
     * its two biggest packs at their bonus percent, or an offer on the first hero or the first gun
     * on sale that the player doesn't own. It also starts the countdown to new combo packs, which
     * are drawn again as it starts.
     */
    public void startOffers() {
        GameData data = GameData.getInstance();
        PackCatalog catalog = data.getCatalog();
        int playCount = data.getSaveData().getRewardStats().getPlayCount();
        int turn = AdManager.getLastPlayTimes() != playCount ? playCount % TURNS : -1;
        DataGroup packs = catalog.getPacks();
        if (!keep(catalog.getSale()) && turn == 0) {
            start(catalog.getSale(), 0);
            for (int i = packs.size() - 2; i < packs.size(); i++) {
                UpdatePack pack = (UpdatePack) packs.getAt(i);
                start(pack.getTimer(), pack.getBonusPercent());
            }
        }
        for (int i = 0; i < packs.size(); i++) {
            keep(((UpdatePack) packs.getAt(i)).getTimer());
        }
        boolean heroOffer = turn != 1, gunOffer = turn != 2;
        for (Building hero : Building.getAll()) {
            heroOffer |= keep(hero.getOffer());
        }
        for (Gun gun : data.getInventory().getGuns()) {
            gunOffer |= keep(gun.getOffer());
        }
        for (Building hero : Building.getAll()) {
            if (!heroOffer && hero.isUnlocked() && !hero.isOwned()) {
                start(hero.getOffer(), -OFFER_PERCENT);
                heroOffer = true;
            }
        }
        for (Gun gun : data.getInventory().getGuns()) {
            if (!gunOffer && gun.isUnlocked() && !gun.isOwned()) {
                start(gun.getOffer(), -OFFER_PERCENT);
                gunOffer = true;
            }
        }
        if (!keep(catalog.getComboTimer())) {
            data.getSaveData().getComboPacks().resetComboPacks();
            catalog.getComboTimer().start(COMBO_TIME, data.getServerTime(), TimeManager.currentTime());
            keep(catalog.getComboTimer());
        }
    }

    /** A running countdown ticks on (again after a restart); returns whether it runs. */
    private static boolean keep(TimeCounter timer) {
        if (timer.isRunning()) {
            TimeManager.getInstance().register(timer, false);
        }
        return timer.isRunning();
    }

    private static void start(ProgressTimer offer, int percent) {
        offer.setPercent(percent);
        offer.start(OFFER_TIME, GameData.getInstance().getServerTime(), TimeManager.currentTime());
        keep(offer);
    }

    /**
     * Shows over scene the running offer of the kind whose turn playCount gives (a hero the player
     * doesn't own), else a combo pack on promotion. Returns whether one was shown.
     */
    public boolean showPromotion(Scene scene, int playCount) {
        GameData data = GameData.getInstance();
        int kind = playCount % TURNS;
        if (kind == 0 && data.getCatalog().getSale().isRunning()) {
            DataGroup packs = data.getCatalog().getPacks();
            SceneManager.getScene(BankPromotion.class).setData3((UpdatePack) packs.getAt(packs.size() - 1),
                    (UpdatePack) packs.getAt(packs.size() - 2)).showOn(scene);
            return true;
        }
        if (kind == 1) {
            for (Building hero : Building.getAll()) {
                if (!hero.isOwned() && hero.getOffer().getRemaining() > 0) {
                    SceneManager.getScene(HeroPromotionScene2.class).setHero(hero).showOn(scene);
                    return true;
                }
            }
        }
        if (kind == 2) {
            for (Gun gun : data.getInventory().getGuns()) {
                if (!gun.isOwned() && gun.getOffer().getRemaining() > 0) {
                    SceneManager.getScene(GunPromotionScene.class).setGun(gun).showOn(scene);
                    return true;
                }
            }
        }
        return data.getSaveData().getComboPacks().showComboPromotionPack(scene);
    }
}
