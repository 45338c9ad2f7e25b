package com.zensarel.game.zombieage3.datasaver;

import com.zensarel.game.fw.data.fun.BooleanData;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.SecureIntData;

/**
 * The bike race's saved progress: whether the player has raced yet, and how far its tutorials
 * (0 the first ride, 1 accelerating, 2 avoiding chasers) have come; they are taken in order.
 */
public class MissionSaveData extends DataGroup {

    private final BooleanData started = add(new BooleanData(0));
    private final SecureIntData tutorialStep = add(new SecureIntData(1));

    public MissionSaveData(int id) {
        super(id);
    }

    public boolean isStarted() {
        return started.isValue();
    }

    public void start() {
        started.setValue(true).save();
    }

    /**
     * The number of tutorials finished.
     */
    public int getTutorialStep() {
        return tutorialStep.getValue();
    }

    public boolean isTutorialDone(int tutorial) {
        return getTutorialStep() > tutorial;
    }

    public boolean isTutorialActive(int tutorial) {
        return getTutorialStep() == tutorial;
    }

    public void finishTutorial(int tutorial) {
        if (isTutorialActive(tutorial)) {
            tutorialStep.setValue(tutorial + 1).save();
        }
    }
}
