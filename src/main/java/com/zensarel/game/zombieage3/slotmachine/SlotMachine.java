package com.zensarel.game.zombieage3.slotmachine;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ItemCatalog;
import com.zensarel.game.zombieage3.data.gun.Gun;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.call.Callback;

/**
 * The lucky slot machine: three reels of the prize symbols side by side. A spin draws the prize
 * by its odds, turns the reels and stops them one after the other on the prize's symbol; when
 * the last one stops the result goes to the result callback.
 */
public class SlotMachine extends Entity {

    /**
     * The symbol of each prize type (SlotResult types 0 to 4) and its chance in a hundred.
     */
    private static final String[] SYMBOLS = { "lucky_price_hero.png", "lucky_price_cash.png",
            "lucky_price_item.png", "lucky_price_coin.png", "lucky_price_gun.png" };
    private static final int[] ODDS = { 5, 15, 25, 45, 10 };
    private static final float SPIN_TIME = 2f;
    private static final float STEP_TIME = 0.08f;
    private static final int STOP_SOUND = 66;

    private final Sprite[] reels = new Sprite[3];
    private final float width, height;
    private Callback<SlotResult> resultCallback;
    private SlotResult result;
    private boolean spinning;
    private float elapsed, stepTime;
    private int stopped;

    public SlotMachine() {
        final float gap = 12 * RGame.SCALE_FACTOR;
        float x = 0;
        for (int i = 0; i < reels.length; i++) {
            reels[i] = new Sprite(x, 0, TextureLoader.getRegion(SYMBOLS[3]), RGame.vbo);
            attachChild(reels[i]);
            x += reels[i].getWidth() + gap;
        }
        width = x - gap;
        height = reels[0].getHeight();
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public void setResultCallback(Callback<SlotResult> callback) {
        resultCallback = callback;
    }

    public boolean isSpinning() {
        return spinning;
    }

    /**
     * Starts a spin unless one is turning; quick skips the turning. Returns whether it started.
     */
    public boolean spin(boolean quick) {
        if (spinning) {
            return false;
        }
        result = draw();
        spinning = true;
        stopped = 0;
        elapsed = quick ? SPIN_TIME : 0;
        stepTime = 0;
        return true;
    }

    /**
     * Shows the symbols of the last prize (coins before the first spin) on every reel.
     */
    public void refresh() {
        for (Sprite reel : reels) {
            reel.setTextureRegion(TextureLoader.getRegion(SYMBOLS[result == null ? 3 : result.getType()]));
        }
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (!spinning) {
            return;
        }
        elapsed += pSecondsElapsed;
        stepTime += pSecondsElapsed;
        // Reel i stops at (i + 1) thirds of the spin time; the ones still turning change symbol
        // every step.
        while (stopped < reels.length && elapsed >= SPIN_TIME * (stopped + 1) / reels.length) {
            reels[stopped++].setTextureRegion(TextureLoader.getRegion(SYMBOLS[result.getType()]));
            SoundPlayer.play(STOP_SOUND);
        }
        if (stepTime >= STEP_TIME) {
            stepTime = 0;
            for (int i = stopped; i < reels.length; i++) {
                reels[i].setTextureRegion(TextureLoader.getRegion(SYMBOLS[MathUtils.random(SYMBOLS.length - 1)]));
            }
        }
        if (stopped == reels.length) {
            spinning = false;
            if (resultCallback != null) {
                resultCallback.onCallback(result);
            }
        }
    }

    private static SlotResult draw() {
        int roll = MathUtils.random(99);
        int type = 0;
        while (roll >= ODDS[type]) {
            roll -= ODDS[type++];
        }
        final int rank = Math.max(1, GameData.getInstance().getLevel());
        switch (type) {
        case 0:
            return new SlotResult(0, 1, -1, new SlotResult.Prize(MathUtils.random(Building.COUNT - 1), 1));
        case 1:
            return new SlotResult(1, MathUtils.random(1, 5), -1, null);
        case 2:
            return new SlotResult(2, MathUtils.random(1, 3), MathUtils.random(ItemCatalog.size() - 1), null);
        case 3:
            return new SlotResult(3, 100 * MathUtils.random(5, 10) * rank, -1, null);
        default:
            return new SlotResult(4, 1, -1, new SlotResult.Prize(MathUtils.random(Gun.COUNT - 3), 1));
        }
    }
}
