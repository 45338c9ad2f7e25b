package com.zensarel.game.zombieage3.scene;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.GameData;

import java.time.Duration;

import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ZzSmoke2TmpTest
{
    private static void idle(int s) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); }
    private static void st(String w) { BaseScene c = SceneManager.getCurrentScene(); System.out.println("SMOKE " + w + " cur=" + c.getClass().getSimpleName() + " child=" + (c.getChildScene() == null ? null : c.getChildScene().getClass().getSimpleName())); }

    @Test
    public void smoke() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(3);
        st("start");
        try {
            PauseMenuScene p = SceneManager.getScene(PauseMenuScene.class);
            p.showOn(SceneManager.getCurrentScene()); idle(1); st("pause");
            p.back(); idle(1); st("resume");
            SceneManager.getSceneById(57).showOn(SceneManager.getCurrentScene()); idle(1); st("abort shown");
            SceneManager.getCurrentScene().clearChildScene();
            p.showOn(SceneManager.getCurrentScene()); idle(1);
            p.exitMission(); idle(2); st("exit");
        } catch (Throwable t) { System.out.println("SMOKE FAIL pause " + t); t.printStackTrace(System.out); }
        try {
            GameData.getInstance().setTutorialStep(100);
            SceneManager.showScene(17); idle(1);
            MissionDetailScene md = SceneManager.getScene(MissionDetailScene.class);
            md.showOn(SceneManager.getCurrentScene()); idle(2); st("md");
            md.onClick(md.extraButton); idle(10); st("after play");
        } catch (Throwable t) { System.out.println("SMOKE FAIL play " + t); t.printStackTrace(System.out); }
        try {
            MissionFailedPopup f = SceneManager.getScene(MissionFailedPopup.class);
            SceneManager.getCurrentScene().setChildScene(f, false, true, true); f.show(false, null); idle(2); st("failed");
        } catch (Throwable t) { System.out.println("SMOKE FAIL failed " + t); t.printStackTrace(System.out); }
        try {
            SceneManager.getCurrentScene().clearChildScene();
            MissionCompletedScene c = SceneManager.getScene(MissionCompletedScene.class);
            SceneManager.getCurrentScene().setChildScene(c, false, true, true); c.show(false, null); idle(3); st("completed");
        } catch (Throwable t) { System.out.println("SMOKE FAIL completed " + t); t.printStackTrace(System.out); }
    }
}
