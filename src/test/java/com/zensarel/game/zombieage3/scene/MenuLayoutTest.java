package com.zensarel.game.zombieage3.scene;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MenuLayoutTest
{
    private MainActivity game;

    @Before
    public void launch() throws Exception
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapAtTheMiddleOfSelectLeavesTheLanguagePicker()
    {
        LanguageScene picker = SceneManager.getScene(LanguageScene.class);
        picker.showOn(SceneManager.getCurrentScene());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float[] middle = picker.extraButton.convertLocalToSceneCoordinates(picker.extraButton.getWidth() / 2,
                picker.extraButton.getHeight() / 2);
        game.getEngine().onTouchEvent(TouchEvent.obtain(middle[0], middle[1], TouchEvent.ACTION_DOWN, 0, null));
        game.getEngine().onTouchEvent(TouchEvent.obtain(middle[0], middle[1], TouchEvent.ACTION_UP, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SceneManager.getCurrentScene().hasChildScene());
    }

    @Test
    public void anAchievementCardShowsTheCashOfItsNextStar()
    {
        SceneManager.showScene(49);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = new ArrayList<String>();
        collect(SceneManager.getCurrentScene(), texts);
        assertTrue(texts.contains("Reward: 5 cash") && texts.contains("5"));
        assertFalse(texts.contains("13,467,442"));
    }

    private static void collect(IEntity pEntity, List<String> pTexts)
    {
        if (pEntity instanceof Text && pEntity.isVisible())
        {
            pTexts.add(((Text) pEntity).getText().toString());
        }
        for (int i = 0; i < pEntity.getChildCount(); i++)
        {
            collect(pEntity.getChildByIndex(i), pTexts);
        }
    }
}
