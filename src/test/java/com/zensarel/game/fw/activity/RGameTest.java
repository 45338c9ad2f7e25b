package com.zensarel.game.fw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.zensarel.game.fw.ServiceProvider;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.ProgressListener;
import com.zensarel.game.fw.utils.SceneManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RGameTest
{
    /** A game that records the hooks the framework calls. */
    public static class Game extends GSActivity
    {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onCreateAd()
        {
            calls.add("ad");
        }

        @Override
        public void onLoadResource(ProgressListener progress)
        {
            calls.add("load");
            progress.setPercentage(50);
        }

        @Override
        protected void onFinishedLoaded()
        {
            calls.add("finished");
        }

        @Override
        public void onChangeScene(int toId)
        {
            calls.add("scene " + toId);
        }

        @Override
        protected void onCreateViews()
        {
        }

        @Override
        public void onReleaseResources()
        {
        }

        @Override
        public ServiceProvider getServiceProvider()
        {
            return null;
        }
    }

    /** A scene that counts its back() calls. */
    private static class Screen extends BaseScene
    {
        int backs;

        Screen(int id)
        {
            super(id);
        }

        @Override
        public void back()
        {
            backs++;
            super.back();
        }
    }

    private Game game;

    @Before
    public void start()
    {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        game = Robolectric.buildActivity(Game.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsLoadingSceneAndEndsAfterTheLoad()
    {
        assertEquals(List.of("ad", "load", "finished"), game.calls);
        assertSame(SceneManager.getSceneById(45), game.getEngine().getScene());
    }

    @Test
    public void switchShowsTheSceneAndReportsItsId()
    {
        Screen map = new Screen(17);
        SceneManager.addScene(map);
        SceneManager.showScene(17);
        assertSame(map, game.getEngine().getScene());
        assertSame(map, SceneManager.getCurrentScene());
        assertEquals("scene 17", game.calls.get(game.calls.size() - 1));
    }

    @Test
    public void backKeyGoesToTheSceneOnTop()
    {
        Screen map = new Screen(17);
        Screen popup = new Screen(58);
        SceneManager.addScene(map);
        SceneManager.showScene(map);
        popup.showOn(map);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, popup.backs);
        assertFalse(map.hasChildScene());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, map.backs);
    }
}
