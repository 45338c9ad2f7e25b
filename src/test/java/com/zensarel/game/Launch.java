package com.zensarel.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.server.GameServer;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.actor.PlayerBike;
import com.zensarel.game.zombieage3.pool.ItemPool;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.texturepack.TexturePackTextureRegion;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Instant;
import java.util.Map;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game as Android would (its launcher activity, in Robolectric), with the game server on
 * this machine, and plays it from commands, printing the screen after each: the README's Start section
 * tells both. The commands come from the system property launch (separated by ';'), else from standard
 * input. The game's own classes are instrumented, so that the time they read
 * (System.currentTimeMillis) starts from the real time and moves with "wait".
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zensarel.game")
public class Launch
{
    private static final String ACTIVITY = "com.zensarel.game.zombieage3.MainActivity";

    /** Runs the launch from the command line (exec:java), where standard input is the console. */
    public static void main(String[] args)
    {
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        System.exit(junit.run(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception
    {
        GameServer.start();
        // the Play Games service keeps the player's saved games beyond the app's data
        System.setProperty("play.games.store", System.getProperty("play.games.store", "target/play-games.xml"));
        // as Android does, the device gets a random 64-bit ANDROID_ID
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // the music lasts a day and loops; the media player stand-in schedules a loop's end as the loop starts and
        // again after each of its events, so the ends pending would double each loop: an end first drops them all
        ShadowMediaPlayer.MediaInfo music = new ShadowMediaPlayer.MediaInfo(86400000, 0);
        music.scheduleEventAtOffset(86400000, (p, m) -> m.getHandler().removeMessages(ShadowMediaPlayer.MEDIA_EVENT));
        ShadowMediaPlayer.setMediaInfoProvider(s -> music);
        ShadowPausedAsyncTask.overrideExecutor(new Handler(Looper.getMainLooper())::post);
        Class<? extends Activity> type = Class.forName(ACTIVITY).asSubclass(Activity.class);
        ActivityController<? extends Activity> game = open(Robolectric.buildActivity(type));
        advance(1);
        print();
        Iterator<String> commands = commands();
        while (commands.hasNext())
        {
            String[] words = commands.next().trim().split("\\s+");
            System.out.println("> " + String.join(" ", words));
            switch (words[0])
            {
                case "tap":
                    touch(Float.parseFloat(words[1]), Float.parseFloat(words[2]), TouchEvent.ACTION_DOWN);
                    touch(Float.parseFloat(words[1]), Float.parseFloat(words[2]), TouchEvent.ACTION_UP);
                    break;
                case "key":
                    key(game.get(), keyCode(words[1]), KeyEvent.ACTION_DOWN);
                    key(game.get(), keyCode(words[1]), KeyEvent.ACTION_UP);
                    break;
                case "hold":
                    key(game.get(), keyCode(words[1]), KeyEvent.ACTION_DOWN);
                    advance(Float.parseFloat(words[2]));
                    key(game.get(), keyCode(words[1]), KeyEvent.ACTION_UP);
                    break;
                case "drag":
                    drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]),
                            Float.parseFloat(words[4]));
                    break;
                case "wait":
                    advance(Float.parseFloat(words[1]));
                    break;
                case "restart":
                    game.pause().stop().destroy();
                    game = open(Robolectric.buildActivity(type));
                    advance(1);
                    break;
                case "leave":
                    // the player leaves the game (the home key, a link opened in another app) and comes back
                    Activity left = game.get();
                    left.onWindowFocusChanged(false);
                    game.pause().stop();
                    advance(Float.parseFloat(words[1]));
                    game.restart().resume();
                    new Handler(Looper.getMainLooper()).post(() -> left.onWindowFocusChanged(true));
                    advance(1);
                    break;
                case "quit":
                    return;
                default:
                    System.out.println("commands: tap X Y | key NAME | hold NAME SECONDS | drag X1 Y1 X2 Y2 | "
                            + "wait SECONDS | leave SECONDS | restart | quit");
                    continue;
            }
            if (game.get().isFinishing())
            {
                // the game closed; it is opened again when it asked to start itself afresh
                Intent next = shadowOf(game.get()).getNextStartedActivity();
                game.pause().stop().destroy();
                if (next == null || next.getComponent() == null || !ACTIVITY.equals(next.getComponent().getClassName()))
                {
                    System.out.println("the game has closed");
                    return;
                }
                game = open(Robolectric.buildActivity(type, next));
                advance(1);
            }
            print();
        }
    }

    /**
     * Opens the game as Android does: its window gains the focus once it is shown, while the game
     * still loads.
     */
    private static ActivityController<? extends Activity> open(ActivityController<? extends Activity> game)
    {
        game.create().start().postCreate(null).resume();
        new Handler(Looper.getMainLooper()).post(() -> game.get().onWindowFocusChanged(true));
        return game.visible();
    }

    private static Iterator<String> commands()
    {
        String line = System.getProperty("launch");
        if (line != null)
        {
            return Arrays.asList(line.split(";")).iterator();
        }
        return new BufferedReader(new InputStreamReader(System.in)).lines().iterator();
    }

    private static void advance(float seconds)
    {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
    }

    private static void touch(float x, float y, int action)
    {
        RGame.getContext().getEngine().onTouchEvent(TouchEvent.obtain(x, y, action, 0, null));
        advance(0.1f);
    }

    /** A touch put down at the first point, moved to the second in ten steps, and lifted there. */
    private static void drag(float x1, float y1, float x2, float y2)
    {
        touch(x1, y1, TouchEvent.ACTION_DOWN);
        for (int i = 1; i <= 10; i++)
        {
            touch(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, TouchEvent.ACTION_MOVE);
        }
        touch(x2, y2, TouchEvent.ACTION_UP);
    }

    private static int keyCode(String name)
    {
        return KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase(Locale.ROOT));
    }

    private static void key(Activity activity, int code, int action)
    {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, action, code, 0));
        advance(0.1f);
    }

    private static void print()
    {
        Scene scene = RGame.getContext().getEngine().getScene();
        StringBuilder out = new StringBuilder();
        for (Scene s = scene; s != null; s = s.getChildScene())
        {
            out.append(s == scene ? "scene " : "  over it: ").append(s instanceof BaseScene
                    ? ((BaseScene) s).getSceneId() : -1).append(' ').append(s.getClass().getSimpleName()).append('\n');
        }
        for (Scene s = scene; s != null; s = s.getChildScene())
        {
            list(s, out);
        }
        if (ShadowToast.shownToastCount() > 0)
        {
            // the last message the game showed since the last command
            out.append("  toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
            ShadowToast.reset();
        }
        System.out.print(out);
        System.out.flush();
    }

    /**
     * The visible texts and buttons under the entity, with the top-left corner and size of their box
     * in camera coordinates, where a tap hits them; the zombies, with their name and position; and the
     * player and the pick-ups, with their position.
     */
    private static void list(IEntity entity, StringBuilder out)
    {
        Camera camera = RGame.getContext().getCamera();
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            IEntity child = entity.getChildByIndex(i);
            if (!child.isVisible() || child instanceof Scene)
            {
                continue;
            }
            if (child instanceof Text || child instanceof UiButton)
            {
                float[] a = child.convertLocalToSceneCoordinates(0, 0);
                float x1 = a[0], y1 = a[1];
                a = child.convertLocalToSceneCoordinates(child.getWidth(), child.getHeight());
                float x2 = a[0], y2 = a[1];
                out.append(String.format(Locale.ROOT, "  %s at %.0f,%.0f size %.0fx%.0f%s%n",
                        child instanceof Text ? "text \"" + ((Text) child).getText() + "\""
                                : "button " + name(((UiButton) child).getTextureRegion()),
                        Math.min(x1, x2) - camera.getXMin(), Math.min(y1, y2) - camera.getYMin(),
                        Math.abs(x2 - x1), Math.abs(y2 - y1),
                        child instanceof UiButton && !((UiButton) child).isEnabled() ? " (disabled)" : ""));
            }
            if (child instanceof GameActor && ((GameActor) child).getData() != null)
            {
                float[] a = child.convertLocalToSceneCoordinates(0, 0);
                out.append(String.format(Locale.ROOT, "  zombie \"%s\" at %.0f,%.0f%n", ((GameActor) child).getData()
                        .getDisplayName(), a[0] - camera.getXMin(), a[1] - camera.getYMin()));
            }
            if (child instanceof PlayerBike || child instanceof ItemPool.Pickup)
            {
                // the player's spot, and the foot of a pick-up, the point the player rides over to take it
                float[] a = child.convertLocalToSceneCoordinates(child.getWidth() / 2, child.getHeight());
                out.append(String.format(Locale.ROOT, "  %s at %.0f,%.0f%n", child instanceof PlayerBike ? "player"
                        : "pick-up of kind " + ((ItemPool.Pickup) child).kind, a[0] - camera.getXMin(),
                        a[1] - camera.getYMin()));
            }
            list(child, out);
        }
    }

    /** The image a region was loaded from: its name in its texture pack, or its path as a single image. */
    private static String name(ITextureRegion region)
    {
        if (region instanceof TexturePackTextureRegion)
        {
            return ((TexturePackTextureRegion) region).getSource();
        }
        try
        {
            Field regions = TextureLoader.class.getDeclaredField("regions");
            regions.setAccessible(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) regions.get(null)).entrySet())
            {
                if (e.getValue() == region)
                {
                    return e.getKey() + ".png";
                }
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
        return "(image)";
    }
}
