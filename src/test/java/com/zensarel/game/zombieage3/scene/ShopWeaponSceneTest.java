package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ShopWeaponSceneTest
{
    @Test
    public void aGunBoughtOnceIsOwnedAtLevelOneAndNotChargedAgain() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GameData data = GameData.getInstance();
        Gun gun = null;
        for (Gun g : data.getInventory().getGuns())
        {
            if (gun == null && !g.isOwned() && g.isUnlocked())
            {
                gun = g;
            }
        }
        data.addCash(gun.getCost());
        data.addCoins(gun.getCost());
        int wallet = data.getCash() + data.getCoins();
        ShopWeaponScene scene = SceneManager.getScene(ShopWeaponScene.class);
        SceneManager.showScene(scene);
        scene.suggestGun(gun, false);
        shadowOf(Looper.getMainLooper()).idle();
        UiButton buy = find(scene, "b_buy.png");

        tap(game, buy);
        scene.clearChildScene();
        tap(game, buy);
        assertTrue(gun.isOwned());
        assertEquals(1, gun.getLevel());
        assertEquals(wallet - gun.getCost(), data.getCash() + data.getCoins());
        assertFalse(buy.getParent().isVisible());
        assertTrue(find(scene, "b_equip.png").getParent().isVisible());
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

    private static void tap(MainActivity game, UiButton button)
    {
        float[] at = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2);
        float x = at[0], y = at[1];
        game.getEngine().onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN, 0, null));
        game.getEngine().onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
