/*
 * Shows a bike's four stats (bike armor, hero armor, control, acceleration) as bars in the rows of
 * the inherited panel. initRows must run first, because it creates the rows in the order that the
 * SLOT indices address. setInfo2 shows the values at the bike's effective level, with no deltas.
 * setNextInfo shows current values with signed gains to the next level. Both first call applyBike,
 * which puts the bike on the shared card sprite and keeps its upgrade timer in the inherited
 * gameState only while time remains.
 */
package com.zensarel.game.zombieage3.gui;

import reward.RewardLogic;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.Bike;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;

public class BikeInfoDisplay extends PropertyPanel {
    private static final int SLOT_0 = 0;// Bike armor
    private static final int SLOT_1 = 1;// Hero armor
    private static final int SLOT_2 = 2;// Bike control
    private static final int SLOT_3 = 3;// Bike acceleration

    /**
     * Each bar function passes the level and its own fixed constants to
     * RewardLogic.calcAverageHits and multiplies the result by 100. The same level therefore gives
     * different bar lengths for each stat.
     */
    public static float speedBarLength(final int level) {
        return RewardLogic.calcAverageHits(level, 80, 20, 60, 1) * 100f;
    }

    /**
     * Despite its name, both setInfo2 and setNextInfo use this function for the bike-armor row
     * (SLOT_0).
     */
    public static float accelBarLength(final int level) {
        return RewardLogic.calcAverageHits(level, 1000, 400, 60, 10) * 100f;
    }

    public static float ctrlBarLength(final int level) {
        return RewardLogic.calcAverageHits(level, 95, 35, 60, 1) * 100f;
    }

    public static float armorBarLength(final int level) {
        return RewardLogic.calcAverageHits(level, 130, 70, 60, 1) * 100f;
    }

    /**
     * Clears any previous highlight first, so a bike without a running upgrade never keeps the
     * styling of the last bike shown.
     */
    private void applyBike(final Bike item) {
        cardSprite.setRider(item);
        cardSprite.setHighlighted(false);
        TimeCounter counter = item.getUpgradeTimer();
        gameState = counter;
        if (gameState != null) {
            if (gameState.getRemaining() > 0) {
                cardSprite.setHighlighted(true);
                cardSprite.setNameText(RES.weapon_upgrade_ready_in);
            } else {
                // An expired or finished timer is dropped, so gameState is non-null only while an
                // upgrade is still counting down.
                gameState = null;
            }
        }
    }

    @Override
    void initRows() {
        // Rows are added in SLOT_0..SLOT_3 order, so addressing them by slot index depends on this
        // sequence.
        addRow(RES.bike_armor);
        addRow(RES.hero_armor);
        addRow(RES.bike_ctrl);
        addRow(RES.bike_accel);
        cardSprite.setMode(2);
    }

    public void setInfo2(final Bike item, final boolean isPlayerBike) {
        applyBike(item);

        int i;
        // A non-zero upgrade step shows the stats one level ahead: level 3 with an upgrade in
        // progress reads values at level 4.
        if (item.getUpgradeStep() != 0) {
            i = item.getLevel() + 1;
        } else {
            i = item.getLevel();
        }

        int accel = item.getBikeArmorAt(i);

        // Acceleration is divided by twice the scale factor and control by five times it, with the
        // int cast dropping the fraction. For example, with SCALE_FACTOR 2, a control of 53
        // becomes 53 / 10 = 5.
        int speed = (int) (item.getAccelAt(i) / (RGame.SCALE_FACTOR * 2));

        int armor = item.getHeroArmorAt(i);

        int ctrl = (int) (item.getControlAt(i) / (RGame.SCALE_FACTOR * 5)); // Ctrl value

        Logger.debug("BikeInfoDisplay::setInfo() - accelValue = ", item.getAccelAt(i));

        // Values at level 0
        int accel1 = item.getBikeArmorAt(0);
        int speed1 = (int) (item.getAccelAt(0) / (RGame.SCALE_FACTOR * 2));
        int ctrl1 = (int) (item.getControlAt(0) / (RGame.SCALE_FACTOR * 5)); // Ctrl value
        int armor1 = item.getHeroArmorAt(0);

        Logger.debug("BikeInfoDisplay::setInfo() - accelValue1 = ",
                item.getAccelAt(0));

        // Each row gets the level-0 bar length as its baseline, the effective-level bar length and
        // the shown number.
        updateRow(SLOT_0, accelBarLength(accel1), accelBarLength(accel), accel,
                isPlayerBike, this.active);
        updateRow(SLOT_1, armorBarLength(armor1), armorBarLength(armor),
                armor, isPlayerBike, this.active);

        updateRow(SLOT_2, ctrlBarLength(ctrl1), ctrlBarLength(ctrl),
                ctrl, isPlayerBike, this.active);
        updateRow(SLOT_3, speedBarLength(speed1), speedBarLength(speed), speed,
                isPlayerBike, this.active);

        // Zeroing the signed values hides any deltas left over from an earlier setNextInfo call.
        setSignedValue(SLOT_0, 0);
        setSignedValue(SLOT_1, 0);
        setSignedValue(SLOT_2, 0);
        setSignedValue(SLOT_3, 0);
    }

    public void setNextInfo(final Bike item) {
        applyBike(item);

        // Always the stored level + 1, unlike setInfo2, which looks at the upgrade step.
        int nextLevel = item.getLevel() + 1;
        // Bike armor
        int accelValue0 = item.getBikeArmor(); // Current value
        int accelLevel0 = item.getBikeArmorAt(0); // Value at level 0
        int accelLevel1 = item.getBikeArmorAt(nextLevel); // Value at next level

        int accelValue = accelValue0;
        int accel = accelLevel0;
        int accel1 = accelLevel1;

        float accelBefore = accelBarLength(accel);
        float accelAfter = accelBarLength(accel1);

        // Both positions start at the level-0 length; layout then spans from level 0 to the next
        // level.
        getRow(SLOT_0).setPositions(accelBefore, accelBefore);
        getRow(SLOT_0).layout(accelBefore, accelAfter, false);

        // Acceleration
        int speedValue0 = (int) (item.getAccel() / (RGame.SCALE_FACTOR * 2)); // Current value

        int speedValue1 = (int) (item.getAccelAt(0) / (RGame.SCALE_FACTOR * 2)); // Value at level 0

        int speedValue2 = (int) (item.getAccelAt(nextLevel) / (RGame.SCALE_FACTOR * 2)); // Value at next level

        int speedValue = speedValue0;
        int speed = speedValue1;
        int speed2 = speedValue2;

        float speedBefore = speedBarLength(speed);
        float speedAfter = speedBarLength(speed2);

        getRow(SLOT_3).setPositions(speedBefore, speedBefore);
        getRow(SLOT_3).layout(speedBefore, speedAfter, false);

        // Hero armor
        int armorValue0 = item.getHeroArmor(); // Current value
        int armorLevel0 = item.getHeroArmorAt(0); // Value at level 0
        int armorLevel1 = item.getHeroArmorAt(nextLevel);

        int armor1 = armorLevel1;

        float armorBefore = armorBarLength(armorLevel0);
        float armorAfter = armorBarLength(armorLevel1);

        getRow(SLOT_1).setPositions(armorBefore, armorBefore);
        getRow(SLOT_1).layout(armorBefore, armorAfter, false);

        // Control
        int ctrlValue0 = (int) (item.getControl() / (RGame.SCALE_FACTOR * 5)); // Current value

        int ctrlValue1 = (int) (item.getControlAt(0) / (RGame.SCALE_FACTOR * 5)); // Value at level 0

        int ctrlValue2 = (int) (item.getControlAt(nextLevel) / (RGame.SCALE_FACTOR * 5)); // Value at next level

        int ctrlValue = ctrlValue0;
        int ctrl = ctrlValue1;
        int ctrl2 = ctrlValue2;

        float ctrlBefore = ctrlBarLength(ctrl);
        float ctrlAfter = ctrlBarLength(ctrl2);

        getRow(SLOT_2).setPositions(ctrlBefore, ctrlBefore);
        getRow(SLOT_2).layout(ctrlBefore, ctrlAfter, false);

        setValue(SLOT_0, accelValue);
        setValue(SLOT_1, armorValue0);
        setValue(SLOT_2, ctrlValue);
        setValue(SLOT_3, speedValue);

        // Each signed value is the next-level value minus the current one. A bike armor of 40 now
        // and 55 next shows +15; a value that does not change shows 0.
        setSignedValue(SLOT_0, accel1 - accelValue);
        setSignedValue(SLOT_3, speed2 - speedValue);
        setSignedValue(SLOT_1, armor1 - armorValue0);
        setSignedValue(SLOT_2, ctrl2 - ctrlValue);

    }
}
