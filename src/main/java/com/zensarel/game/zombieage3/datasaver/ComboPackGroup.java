/*
 * Defines the fixed catalogue of combo packs and picks which one to promote. The constructor
 * registers each pack with the base group through add and also keeps it in comboPacks, so the same
 * objects are reached by index (getAt), by id (findById) and through getComboPacks. Init and
 * resetComboPacks refresh the lock state of packs that aren't busy. The two selectors scan
 * comboPacks for the qualifying pack with the smallest discount, and the show methods open a scene
 * for that pack. Every item in the group is cast to ComboPack, so only ComboPack items may be
 * added.
 */
package com.zensarel.game.zombieage3.datasaver;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.fun.DataItem;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.data.ComboPack;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.scene.BikePromotionScene;
import com.zensarel.game.zombieage3.scene.PromotionBankPopup;
import com.zensarel.game.zombieage3.utils.ComboItem;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.scene.Scene;

public class ComboPackGroup extends com.zensarel.game.fw.data.fun.DataGroup {

    /**
     * Order here decides ties in getBestComboPack and getComboPromotionPack, where the earlier
     * pack wins.
     */
    private Array<com.zensarel.game.zombieage3.data.ComboPack> comboPacks = new Array<com.zensarel.game.zombieage3.data.ComboPack>();

    public ComboPackGroup(int ID) {
        super(ID);

        // Each of the first four packs gets base and bonus item lists of equal length (three here,
        // four or five below), followed by lockSlots. The second price argument is written as a
        // multiple of the first, here 1.99 * 3, about 5.97.
        comboPacks.add(add(ComboPack.create(7, RES.IAPName_ID_ID_CASH_COMBO1, "i_combo_icon1.png",
                        "com.zensarel.game.zombie3hd.cash8", "com.zensarel.game.zombie3hd.cash7", 1.99f, 1.99f * 3,
                        GoalSet.create(0)
                        .addGoal4(27)
                        .addGoal5(3)
                        .addGoal2(0, 10)
                        .addGoal2(8, 5)
                        .addGoal2(3, 1)
                        .addGoal1(150)))
                        .withBaseItems(
                                ComboItem.of(4, 10),
                                ComboItem.of(27, 15),
                                ComboItem.of(24, 20))
                        .withBonusItems(
                                ComboItem.of(3, 10),
                                ComboItem.of(4, 15),
                                ComboItem.of(36, 20))
                        .lockSlots());

        // Same layout with a fourfold second price: 9.99 * 4 is about 39.96.
        comboPacks.add(add(ComboPack.create(9, RES.IAPName_ID_ID_CASH_COMBO2, "i_combo_icon2.png",
                        "com.zensarel.game.zombie3hd.cash10", "com.zensarel.game.zombie3hd.cash9", 9.99f, 9.99f * 4,
                        GoalSet.create(0)
                        .addGoal4(31)
                        .addGoal5(9)
                        .addGoal2(0, 25)
                        .addGoal2(5, 10)
                        .addGoal2(3, 5)
                        .addGoal1(750)))
                        .withBaseItems(
                                ComboItem.of(6, 10),
                                ComboItem.of(3, 15),
                                ComboItem.of(31, 20),
                                ComboItem.of(14, 25))
                        .withBonusItems(
                                ComboItem.of(9, 10),
                                ComboItem.of(12, 15),
                                ComboItem.of(22, 20),
                                ComboItem.of(25, 25))
                        .lockSlots());

        comboPacks.add(add(ComboPack.create(11, RES.IAPName_ID_ID_CASH_COMBO3, "i_combo_icon3.png",
                        "com.zensarel.game.zombie3hd.cash12", "com.zensarel.game.zombie3hd.cash11", 24.99f, 24.99f * 4,
                        GoalSet.create(0)
                        .addGoal4(22)
                        .addGoal5(20)
                        .addGoal2(1, 25)
                        .addGoal2(9, 10)
                        .addGoal2(10, 5)
                        .addGoal1(2000)))
                        .withBaseItems(
                                ComboItem.of(12, 10),
                                ComboItem.of(9, 15),
                                ComboItem.of(22, 20),
                                ComboItem.of(17, 25))
                        .withBonusItems(
                                ComboItem.of(29, 10),
                                ComboItem.of(34, 15),
                                ComboItem.of(26, 20),
                                ComboItem.of(20, 25))
                        .lockSlots());

        comboPacks.add(add(ComboPack.create(13, RES.IAPName_ID_ID_CASH_COMBO4, "i_combo_icon4.png",
                        "com.zensarel.game.zombie3hd.cash14", "com.zensarel.game.zombie3hd.cash13", 49.99f, 49.99f * 4,
                        GoalSet.create(0)
                        .addGoal4(26)
                        .addGoal5(28)
                        .addGoal2(1, 25)
                        .addGoal2(9, 25)
                        .addGoal2(10, 10)
                        .addGoal1(5000)))
                        .withBaseItems(
                                ComboItem.of(2, 10),
                                ComboItem.of(13, 15),
                                ComboItem.of(15, 20),
                                ComboItem.of(26, 25),
                                ComboItem.of(16, 30))
                        .withBonusItems(
                                ComboItem.of(37, 10),
                                ComboItem.of(7, 15),
                                ComboItem.of(35, 20),
                                ComboItem.of(28, 25),
                                ComboItem.of(32, 30))
                        .lockSlots());

        // The packs from here on use createWithOptions, hold a single-goal GoalSet, give both
        // price arguments the same value and are hidden with setVisible(false), so
        // countAvailableComboPacks skips them. getBestComboPack doesn't test visibility, so it can
        // still choose them.
        comboPacks.add(add(ComboPack.createWithOptions(15, RES.IAPName_ID_ID_CASH_BIKE_NINJAS, "i_combo_icon4.png",
                "com.zensarel.game.zombie3hd.cash15", "com.zensarel.game.zombie3hd.cash1", 1.99f, 1.99f,
                GoalSet.create(0)
                        .addGoal6(1), true, 25).setVisible(false)));

        comboPacks.add(add(ComboPack.createWithOptions(16, RES.IAPName_ID_ID_CASH_BIKE_IRONHIDE, "i_combo_icon4.png",
                "com.zensarel.game.zombie3hd.cash16", "com.zensarel.game.zombie3hd.cash1", 1.99f, 1.99f,
                GoalSet.create(0)
                        .addGoal6(2), true, 25).setVisible(false)));

        comboPacks.add(add(ComboPack.createWithOptions(17, RES.IAPName_ID_ID_CASH_BIKE_FIERYBIKE, "i_combo_icon4.png",
                "com.zensarel.game.zombie3hd.cash17", "com.zensarel.game.zombie3hd.cash2", 4.99f, 4.99f,
                GoalSet.create(0)
                        .addGoal6(3), true, 25).setVisible(false)));

        comboPacks.add(add(ComboPack.createWithOptions(18, RES.IAPName_ID_ID_CASH_BIKE_BATBLADE, "i_combo_icon4.png",
                "com.zensarel.game.zombie3hd.cash18", "com.zensarel.game.zombie3hd.cash2", 4.99f, 4.99f,
                GoalSet.create(0)
                        .addGoal6(4), true, 25).setVisible(false)));
    }

    @Override
    protected void init() {
        super.init();
        // Lock states are computed only after super.init has run, and packs marked busy keep
        // whatever lock state they already have.
        updateComboStates();
    }

    public void updateComboStates() {
        // Walks the group's own items rather than comboPacks; both hold the same packs because the
        // constructor adds each pack to both, and any item that isn't a ComboPack would fail the
        // cast.
        int N = size();
        for (int i = 0; i < N; i++) {
            com.zensarel.game.zombieage3.data.ComboPack item = (com.zensarel.game.zombieage3.data.ComboPack) getAt(i);
            if (!item.isBusy()) {
                item.refreshLockState();
            }
        }
    }

    public boolean showComboPack(Scene scene) {
        com.zensarel.game.zombieage3.data.ComboPack bestCombo = getBestComboPack();
        // Returns true whenever a pack qualifies, even when getBikeForCombo returns null and no
        // scene is shown; false means nothing qualified.
        if (bestCombo != null) {
            Bike bike = GameData.getInstance().getBikeData().getBikeForCombo(bestCombo);
            if (bike != null) {
                SceneManager.getScene(BikePromotionScene.class).setBike(bike).showOn(scene);
            }

            return true;
        }
        return false;
    }

    public boolean showComboPromotionPack(Scene scene) {
        com.zensarel.game.zombieage3.data.ComboPack comboPromotion = getComboPromotionPack();
        if (comboPromotion != null) {
            // The popup from SceneManager is given the pack before showOn displays it over the
            // caller's scene; true is returned only when a pack was found.
            SceneManager.getScene(PromotionBankPopup.class).showPromotion(comboPromotion).showOn(scene);

            return true;
        }
        return false;
    }

    public Array<com.zensarel.game.zombieage3.data.ComboPack> getComboPacks() {
        // Returns the field itself, so a caller that changes this array also changes the order the
        // selectors scan.
        return comboPacks;
    }

    /**
     * Qualifying packs have a first goal of type 6 whose bike is known and not owned. They must
     * also be highlighted, not busy, and not bought yet. The smallest discountPercent
     * wins, ties keep the earlier pack, and null means none qualified.
     */
    public com.zensarel.game.zombieage3.data.ComboPack getBestComboPack() {
        Array<com.zensarel.game.zombieage3.data.ComboPack> regularCombos = getComboPacks();
        com.zensarel.game.zombieage3.data.ComboPack choice = null;
        for (int i = 0; i < regularCombos.size; i++) {
            com.zensarel.game.zombieage3.data.ComboPack test = regularCombos.get(i);
            // getGoal(0) needs each pack to have at least one goal; every pack built in the
            // constructor has one.
            QuestReward firstReward = test.getGoals().getGoal(0);

            if (firstReward.getType() == 6) {
                // The second id of the type-6 goal is the bike id that findBike looks up.
                Bike bike = GameData.getInstance().getBikeData().findBike(firstReward.getId2());
                // getPurchaseCount() <= 0 treats zero and any negative count as not bought.
                if (bike != null && !bike.isOwned() && test.isHighlighted() && !test.isBusy() && test.getPurchaseCount() <= 0) {
                    if (choice == null) {
                        choice = test;
                    } else if (test.getDiscountPercent() < choice.getDiscountPercent()) {
                        choice = test;
                    }
                }
            }
        }
        return choice;
    }

    /**
     * Uses the same smallest-discount rule as getBestComboPack, but only for packs whose first
     * goal has type 4. It checks no bike, purchase count or visibility, and it returns null when
     * no pack matches.
     */
    public com.zensarel.game.zombieage3.data.ComboPack getComboPromotionPack() {
        Array<com.zensarel.game.zombieage3.data.ComboPack> regularCombos = getComboPacks();
        com.zensarel.game.zombieage3.data.ComboPack choice = null;
        for (int i = 0; i < regularCombos.size; i++) {
            com.zensarel.game.zombieage3.data.ComboPack test = regularCombos.get(i);
            int rewardType = test.getGoals().getGoal(0).getType();
            // Logs the type of every pack on every call, whether or not the pack qualifies.
            Logger.log("ComboPackGroup::getComboPromotionPack() - rewardType = ", rewardType);

            if (test.isHighlighted() && !test.isBusy() && rewardType == 4) {
                if (choice == null) {
                    choice = test;
                } else if (test.getDiscountPercent() < choice.getDiscountPercent()) {
                    choice = test;
                }
            }
        }
        return choice;
    }

    /**
     * Uses the base group's id lookup. A null result passes through, and a non-ComboPack item with
     * that id would fail the cast.
     */
    public com.zensarel.game.zombieage3.data.ComboPack getComboPackById(int id) {
        DataItem item = findById(id);
        if (item != null) {
            return (com.zensarel.game.zombieage3.data.ComboPack) item;
        }
        return null;
    }

    /**
     * Counts packs that are visible and not busy. With the constructor's settings the last four
     * packs start hidden, so at most the first four count until something changes their
     * visibility.
     */
    public int countAvailableComboPacks() {
        int total = 0;
        int N = size();
        for (int i = 0; i < N; i++) {
            com.zensarel.game.zombieage3.data.ComboPack item = (com.zensarel.game.zombieage3.data.ComboPack) getAt(i);
            if (!item.isBusy() && item.isVisible()) {
                ++total;
            }
        }
        return total;
    }

    public void resetComboPacks() {
        // Lock states are refreshed first, then refreshFirstValue runs on every pack in
        // comboPacks, busy ones included.
        updateComboStates();
        Array<com.zensarel.game.zombieage3.data.ComboPack> regularCombos = getComboPacks();
        for (int i = 0; i < regularCombos.size; i++) {
            regularCombos.get(i).refreshFirstValue();
        }
    }
}
