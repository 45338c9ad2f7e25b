package com.zensarel.game.zombieage3.datasaver;

import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TimeManager;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.scene.LuckySlotScene;
import com.zensarel.game.zombieage3.utils.TimeCounter;

/**
 * The lucky slot's free spin: once the spins are used up, the next free one comes after a wait.
 */
public class FreeSpinData extends DataGroup {

    private static final long WAIT = 8 * 60 * 60;

    private final TimeCounter timer = add(new TimeCounter(0));

    public FreeSpinData(int id) {
        super(id);
        // the wait over, the free spin is back, and the slot scene, once registered, is refreshed
        timer.setListener(new TimeCounter.TimeCounterListener() {
            @Override
            public void onTimeChanged(TimeCounter pTimeCounter, long pDeltaTime) {
                GameData.getInstance().getSaveData().getRewardStats().consumeSpin(false);
                LuckySlotScene scene = SceneManager.getScene(LuckySlotScene.class);
                if (scene != null) {
                    scene.refreshSpinState();
                }
            }
        });
    }

    /**
     * A wait that was running when the game closed goes on.
     */
    @Override
    protected void init() {
        super.init();
        if (timer.isRunning()) {
            TimeManager.getInstance().register(timer, true);
        }
    }

    public TimeCounter getTimer() {
        return timer;
    }

    /**
     * Starts the wait for the next free spin, unless one is running.
     */
    public void restart() {
        if (!timer.isRunning()) {
            timer.start(WAIT, GameData.getInstance().getServerTime(), TimeManager.currentTime());
            TimeManager.getInstance().register(timer, true);
        }
    }
}
