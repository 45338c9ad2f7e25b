package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.PurchaseState;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BankSceneTest
{
    @Test
    public void aRefusedPurchaseEndsThePurchaseAndPaysNothing() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SceneManager.showScene(29);
        shadowOf(Looper.getMainLooper()).idle();
        int cash = GameData.getInstance().getCash();
        UiButton purchase = find(SceneManager.getCurrentScene(), "b_purchase.png");

        purchase.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_DOWN, 0, null), 1, 1);
        purchase.onAreaTouched(TouchEvent.obtain(0, 0, TouchEvent.ACTION_UP, 0, null), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PurchaseState.isPurchasing());
        assertEquals(cash, GameData.getInstance().getCash());
    }

    private static UiButton find(IEntity entity, String texture)
    {
        if (entity instanceof UiButton && ((UiButton) entity).getTextureRegion() == TextureLoader.getRegion(texture))
        {
            return (UiButton) entity;
        }
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            UiButton button = find(entity.getChildByIndex(i), texture);
            if (button != null)
            {
                return button;
            }
        }
        return null;
    }
}
