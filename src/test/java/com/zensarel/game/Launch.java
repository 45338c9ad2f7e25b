package com.zensarel.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.server.GameServer;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game as Android would (its launcher activity, in Robolectric), with the game server on
 * this machine, and plays it from commands: "tap X Y" (a touch at camera coordinates), "key NAME"
 * (an Android key, e.g. BACK), "wait SECONDS", "quit". After the start and after each command it
 * prints the screen: the scene and the child scenes over it, then each visible text and button.
 * The commands come from the system property launch (separated by ';'), else from standard input.
 * Each run starts from a first launch, as the app's private data starts empty.
 */
@RunWith(RobolectricTestRunner.class)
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
        // as Android does, the device gets a random 64-bit ANDROID_ID
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(new Handler(Looper.getMainLooper())::post);
        Activity activity = Robolectric.buildActivity(Class.forName(ACTIVITY).asSubclass(Activity.class)).setup().get();
        advance(1);
        print();
        Iterator<String> commands = commands();
        while (commands.hasNext() && !activity.isFinishing())
        {
            String[] words = commands.next().trim().split("\\s+");
            System.out.println("> " + String.join(" ", words));
            switch (words[0])
            {
                case "tap":
                    touch(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                    break;
                case "key":
                    key(activity, KeyEvent.keyCodeFromString("KEYCODE_" + words[1].toUpperCase(Locale.ROOT)));
                    break;
                case "wait":
                    advance(Float.parseFloat(words[1]));
                    break;
                case "quit":
                    return;
                default:
                    System.out.println("commands: tap X Y | key NAME | wait SECONDS | quit");
                    continue;
            }
            print();
        }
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

    private static void touch(float x, float y)
    {
        for (int action : new int[] { TouchEvent.ACTION_DOWN, TouchEvent.ACTION_UP })
        {
            RGame.getContext().getEngine().onTouchEvent(TouchEvent.obtain(x, y, action, 0, null));
            advance(0.1f);
        }
    }

    private static void key(Activity activity, int code)
    {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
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
        if (RGame.getContext().getCamera().getHUD() != null)
        {
            list(RGame.getContext().getCamera().getHUD(), out);
        }
        System.out.print(out);
        System.out.flush();
    }

    /** The visible texts and buttons under the entity, at their scene position, with their size. */
    private static void list(IEntity entity, StringBuilder out)
    {
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            IEntity child = entity.getChildByIndex(i);
            if (!child.isVisible() || child instanceof Scene)
            {
                continue;
            }
            float[] at = child.convertLocalToSceneCoordinates(0, 0);
            if (child instanceof Text || child instanceof UiButton)
            {
                out.append(String.format(Locale.ROOT, "  %s at %.0f,%.0f size %.0fx%.0f%s%n",
                        child instanceof Text ? "text \"" + ((Text) child).getText() + "\"" : "button",
                        at[0], at[1], child.getWidth(), child.getHeight(),
                        child instanceof UiButton && !((UiButton) child).isEnabled() ? " (disabled)" : ""));
            }
            list(child, out);
        }
    }
}
