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
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HeroSceneTest
{
    @Test
    public void hiringAHeroTakesItsPriceAndIsRefusedWhenCoinsAreShort() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GameData data = GameData.getInstance();
        Building hero = Building.getById(1);
        HeroScene scene = SceneManager.getScene(HeroScene.class);
        scene.setHero(hero, false);
        SceneManager.showScene(scene);
        UiButton hire = null;
        for (int i = 0; i < scene.getChildCount(); i++)
        {
            IEntity child = scene.getChildByIndex(i);
            if (child instanceof UiButton && ((UiButton) child).getTextureRegion() == TextureLoader.getRegion("b_hire"))
            {
                hire = (UiButton) child;
            }
        }
        data.addCoins(hero.getCost() - 1 - data.getCoins());

        tap(game, hire);
        assertFalse(hero.isOwned());
        assertEquals(hero.getCost() - 1, data.getCoins());
        assertTrue(scene.getChildScene() instanceof NotEnoughDialog);

        scene.clearChildScene();
        data.addCoins(1);
        tap(game, hire);
        assertTrue(hero.isOwned());
        assertEquals(0, data.getCoins());
    }

    private static void tap(MainActivity game, UiButton button)
    {
        float x = button.getX() + button.getWidth() / 2, y = button.getY() + button.getHeight() / 2;
        game.getEngine().onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN, 0, null));
        game.getEngine().onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP, 0, null));
    }
}
