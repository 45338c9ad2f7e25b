package com.zensarel.game.zombieage3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextureLoader;

import java.time.Duration;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

/**
 * The screen as a player sees it: the top scene's buttons, found by their image, and its texts.
 */
public final class Screen
{
    /** The scene over all others. */
    public static Scene top()
    {
        Scene top = SceneManager.getCurrentScene();
        while (top.getChildScene() != null)
        {
            top = top.getChildScene();
        }
        return top;
    }

    /** Touches the middle of the top scene's shown button drawn with the named image, then waits a second. */
    public static void tap(String image)
    {
        IEntity button = find(top(), image);
        float[] at = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2);
        for (int action : new int[] { TouchEvent.ACTION_DOWN, TouchEvent.ACTION_UP })
        {
            RGame.getContext().getEngine().onTouchEvent(TouchEvent.obtain(at[0], at[1], action, 0, null));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Whether a shown text of the top scene holds the words. */
    public static boolean shows(String words)
    {
        return find(top(), words) != null;
    }

    /** The shown button drawn with the image, or the shown text holding the words. */
    private static IEntity find(IEntity entity, String imageOrWords)
    {
        for (int i = 0; i < entity.getChildCount(); i++)
        {
            IEntity child = entity.getChildByIndex(i);
            if (!child.isVisible())
            {
                continue;
            }
            if (child instanceof UiButton && ((UiButton) child).getTextureRegion() == TextureLoader.getRegion(imageOrWords)
                    || child instanceof Text && ((Text) child).getText().toString().contains(imageOrWords))
            {
                return child;
            }
            IEntity found = find(child, imageOrWords);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
