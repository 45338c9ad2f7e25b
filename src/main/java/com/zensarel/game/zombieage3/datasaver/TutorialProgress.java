package com.zensarel.game.zombieage3.datasaver;

import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;
import com.zensarel.game.zombieage3.utils.Analytics;

/**
 * How far the player went in the tutorial: the step reached (1 on the first launch, 2 once the
 * tutorial mission is won, 10 once the first hero is trained, 11 once the first gun is equipped,
 * which ends it) and whether the hint of that step was shown already.
 */
public class TutorialProgress extends DataGroup {

    public static final int MAP_STEP = 2;
    public static final int GUN_STEP = 10;
    public static final int DONE_STEP = 11;

    private final SecureIntData step = add(new SecureIntData(0));
    private final BooleanData hintShown = add(new BooleanData(1));

    public TutorialProgress(int id) {
        super(id);
    }

    public SecureIntData getStep() {
        return step;
    }

    public boolean isHintShown() {
        return hintShown.isValue();
    }

    /**
     * Moves the tutorial on to the step (never back) and tells whether its hint was shown.
     */
    public void setStepState(int stepId, boolean shown) {
        if (stepId == DONE_STEP && step.getValue() < DONE_STEP) {
            Analytics.logCompleteTutorial();
        }
        step.setValue(Math.max(stepId, step.getValue()));
        hintShown.setValue(shown);
        save();
    }
}
