package com.zensarel.game.zombieage3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.RewardStats;
import com.zensarel.game.zombieage3.utils.PromotionManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.texturepack.TexturePackTextureRegion;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the game in a test as a player would: starts MainActivity under Robolectric with the game
 * server on this machine, runs the clock, taps buttons (found by their image) and points of the
 * camera, presses keys, and reads the scenes on screen and what they show.
 */
public final class Play
{
    private Play()
    {
    }

    /** Starts the game, its background tasks run at once, and runs what is due. */
    public static ActivityController<MainActivity> start() throws IOException
    {
        return start(Runnable::run);
    }

    /**
     * Starts the game (again on the same app data, if it ran before), its background tasks handed to
     * the executor, and runs what is due.
     */
    public static ActivityController<MainActivity> start(Executor tasks) throws IOException
    {
        GameServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return game;
    }

    /** Runs what is due on the main looper. */
    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on by the seconds, running what falls due. */
    public static void idle(float seconds)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Runs the clock a second at a time until a child scene shows over the scene, at most the seconds. */
    public static void idleUntilChild(Scene scene, int seconds)
    {
        for (int i = 0; i < seconds && !scene.hasChildScene(); i++)
        {
            idle(1);
        }
    }

    /**
     * Counts plays until the map's offers take the turn (the play count modulo 4, on a play that the
     * map's interstitial does not take: 1 a hero's, 2 a gun's), then starts them.
     */
    public static void startOffers(int turn)
    {
        RewardStats stats = GameData.getInstance().getSaveData().getRewardStats();
        while (stats.getPlayCount() % 4 != turn || stats.getPlayCount() == AdManager.getLastPlayTimes())
        {
            stats.increasePlayCount();
        }
        PromotionManager.getInstance().startOffers();
    }

    /** A finger put down at the camera point and lifted, a tenth of a second each; then a second runs. */
    public static void touch(float x, float y)
    {
        for (int action : new int[] { TouchEvent.ACTION_DOWN, TouchEvent.ACTION_UP })
        {
            RGame.getContext().getEngine().onTouchEvent(TouchEvent.obtain(x, y, action, 0, null));
            idle(0.1f);
        }
        idle(1);
    }

    /** A finger put down at the first camera point, moved to the second in ten steps and lifted there; then a second runs. */
    public static void drag(float x1, float y1, float x2, float y2)
    {
        for (int i = 0; i <= 11; i++)
        {
            int action = i == 0 ? TouchEvent.ACTION_DOWN : i == 11 ? TouchEvent.ACTION_UP : TouchEvent.ACTION_MOVE;
            float step = Math.min(i, 10) / 10f;
            RGame.getContext().getEngine().onTouchEvent(TouchEvent.obtain(x1 + (x2 - x1) * step, y1 + (y2 - y1) * step, action, 0, null));
            idle(0.1f);
        }
        idle(1);
    }

    /** A touch at the button's centre, in camera coordinates. */
    public static void tap(UiButton button)
    {
        float[] at = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2);
        Camera camera = RGame.getContext().getCamera();
        touch(at[0] - camera.getXMin(), at[1] - camera.getYMin());
    }

    /** Taps the topmost visible, enabled button drawn from the image (see button). */
    public static void tap(String image)
    {
        tap(button(image));
    }

    /** Presses and releases each key (e.g. KeyEvent.KEYCODE_BACK), a tenth of a second each; then a second runs. */
    public static void press(int... keys)
    {
        for (int key : keys)
        {
            for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
            {
                long now = SystemClock.uptimeMillis();
                RGame.getContext().dispatchKeyEvent(new KeyEvent(now, now, action, key, 0));
                idle(0.1f);
            }
            idle(1);
        }
    }

    /** The scene on screen, the game's own or the child scene topmost over it. */
    public static BaseScene top()
    {
        Scene scene = RGame.getContext().getEngine().getScene();
        while (scene.hasChildScene())
        {
            scene = scene.getChildScene();
        }
        return (BaseScene) scene;
    }

    /** The id of the child scene over the scene. */
    public static int childId(Scene scene)
    {
        return ((BaseScene) scene.getChildScene()).getSceneId();
    }

    /**
     * The topmost visible, enabled button drawn from the image (named with or without ".png") in the
     * game's scene and the child scenes over it; null if there is none.
     */
    public static UiButton button(String image)
    {
        UiButton found = null;
        for (UiButton button : find(RGame.getContext().getEngine().getScene(), UiButton.class))
        {
            ITextureRegion region = button.getTextureRegion();
            if (button.isEnabled() && (region == TextureLoader.getRegion(image) || region instanceof TexturePackTextureRegion
                    && ((TexturePackTextureRegion) region).getSource().equals(image.endsWith(".png") ? image : image + ".png")))
            {
                found = button;
            }
        }
        return found;
    }

    /** Whether a visible text of the top scene holds the words. */
    public static boolean shows(String words)
    {
        for (String text : texts(top()))
        {
            if (text.contains(words))
            {
                return true;
            }
        }
        return false;
    }

    /** The strings of the visible texts under the entity and in the child scenes over it. */
    public static List<String> texts(IEntity entity)
    {
        List<String> texts = new ArrayList<String>();
        for (Text text : find(entity, Text.class))
        {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The visible entities of the type under the entity and in the child scenes over it, bottom first. */
    public static <T> List<T> find(IEntity entity, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            IEntity child = entity.getChildByIndex(i);
            if (child.isVisible() && !(child instanceof Scene))
            {
                if (type.isInstance(child))
                {
                    found.add(type.cast(child));
                }
                found.addAll(find(child, type));
            }
        }
        if (entity instanceof Scene && ((Scene) entity).hasChildScene())
        {
            found.addAll(find(((Scene) entity).getChildScene(), type));
        }
        return found;
    }

    /** The first entity of the type in the tree of the entity, itself included, shown or not; null if none. */
    public static <T> T first(IEntity entity, Class<T> type)
    {
        if (type.isInstance(entity))
        {
            return type.cast(entity);
        }
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            T found = first(entity.getChildByIndex(i), type);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
