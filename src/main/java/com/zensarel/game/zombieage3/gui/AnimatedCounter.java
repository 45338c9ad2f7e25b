/*
 * Keeps a set of counters that all show the player's energy, each as a frame sprite built from the
 * named texture regions plus a value text. initStatic() must run before create(), because it
 * builds the shared instance list and the 0.5-second timer. The counter created while that list is
 * empty registers the timer. Each time the timer fires it resets itself and calls setRunning,
 * which reads the energy once from GameData and passes it through updateFromData, then
 * updateFrame, on every instance. start() triggers the same refresh at once, and running and
 * activeIndex are class-wide, so all counters share them.
 */
package com.zensarel.game.zombieage3.gui;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.PlayerProfile.Energy;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedCounter extends Entity
{
    // //////////////////////////////////
    // INNER CLASSES
    //

    public interface CounterListener
    {
        /**
         * Called after every frame update, with the same energy object the counter just showed.
         */
        void onFrameUpdated(Energy data);

        /**
         * Called only when the energy is not ready, right after the text has been set to its
         * value.
         */
        void onValueUpdated(Energy data);
    }

    // //////////////////////////////////
    // VARIABLES
    //

    private static boolean running;
    /**
     * Set to -1 by initStatic(); updateFrame plays the frame animation only when it is 0.
     */
    private static int activeIndex;
    /**
     * Every counter made by create(), in creation order; setRunning walks this list on each
     * refresh.
     */
    private static Array<AnimatedCounter> instances;
    /**
     * Shared 0.5-second timer that drives the refresh of all counters.
     */
    private static TimerHandler timer;

    private AnimatedSprite sprite;
    private String[] frameNames;
    private Text text;

    private CounterListener listener;

    /**
     * Requires initStatic() first, since instances is null until then. The counter joins instances
     * only after init, so init's size check still sees the list without it.
     */
    public static AnimatedCounter create(String[] frameNames, Font font, IEntity parent)
    {
        AnimatedCounter counter = new AnimatedCounter();
        counter.init(frameNames, font, parent);

        instances.add(counter);

        return counter;
    }

    private void init(String[] frameNames, Font numFont, IEntity parent)
    {
        this.frameNames = frameNames;

        int numFrame = this.frameNames.length;

        ITextureRegion[] frames = new ITextureRegion[numFrame];
        for (int i = 0; i < numFrame; i++)
        {
            frames[i] = TextureLoader.getRegion(this.frameNames[i]);
        }

        // The tiled region takes its texture from the first frame, so frameNames needs at least
        // one entry; an empty array fails at frames[0].
        TiledTextureRegion ttr = new TiledTextureRegion(frames[0].getTexture(), frames);
        sprite = new AnimatedSprite(0, 0, ttr, RGame.vbo);

        // Starts on the last tile, the same tile a ready counter rests on when it is not
        // animating.
        sprite.setCurrentTileIndex(numFrame - 1);
        this.attachChild(sprite);

        text = EntityFactory.createText("1120", 20, numFont, this, 0x000000);

        if (parent != null)
        {
            parent.attachChild(this);
        }

        // The shared timer is registered only on the first counter so it advances once per frame.
        if (instances.size == 0)
        {
            registerUpdateHandler(timer);
        }
    }

    public static void initStatic()
    {
        AnimatedCounter.activeIndex = -1;
        AnimatedCounter.instances = new Array<>();
        AnimatedCounter.timer = new TimerHandler(0.5f, new ITimerCallback()
        {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler)
            {
                // Resetting inside the callback makes the handler fire again every 0.5 s rather
                // than only once.
                pTimerHandler.reset();
                AnimatedCounter.setRunning(false);
            }
        });
    }

    public AnimatedCounter()
    {
    }

    private void updateFrame(Energy data)
    {
        // Ready energy plays the animation at 50 ms per frame if activeIndex is 0, otherwise rests
        // on the last tile, and refreshes the text. Not-ready energy shows the tile for its stage,
        // capped at the last one: with 4 frames and stage 6, tile 3 is shown.
        if (data.isReady())
        {
            if (AnimatedCounter.activeIndex == 0)
            {
                sprite.animate(50, 0);
            }
            else
            {
                sprite.stopAnimation();
                sprite.setCurrentTileIndex(frameNames.length - 1);
            }

            TextUtils.setText(this.text, data.getValueText());
        }
        else
        {
            sprite.stopAnimation();
            sprite.setCurrentTileIndex(Math.min(data.getStage(), frameNames.length - 1));
        }

        if (listener != null)
        {
            listener.onFrameUpdated(data);
        }
    }

    /**
     * Sets the text only while the energy is not ready; updateFrame sets it only when ready, so
     * each refresh writes the text once.
     */
    private void updateFromData(Energy data)
    {
        if (!data.isReady())
        {
            TextUtils.setText(text, data.getValueText());

            if (listener != null)
            {
                listener.onValueUpdated(data);
            }
        }
    }

    // //////////////////////////////////
    // GET
    //
    public AnimatedSprite getSprite()
    {
        return sprite;
    }

    public Text getText()
    {
        return text;
    }

    /**
     * Reads the class-wide flag, so every counter reports the same value: true after start(),
     * false again after the next timer tick.
     */
    public boolean isRunning()
    {
        return running;
    }

    // //////////////////////////////////
    // SET
    //
    private static void setRunning(boolean running)
    {
        AnimatedCounter.running = running;
        // At each start and each tick of the shared timer, every counter shows the player's energy.
        Energy data = GameData.getInstance().getProfile().getEnergy();
        for (AnimatedCounter counter : instances)
        {
            counter.updateFromData(data);
            counter.updateFrame(data);
        }
    }

    /**
     * Refreshes all counters immediately instead of waiting up to 0.5 s for the timer.
     */
    public void start()
    {
        setRunning(true);
    }

    public void setListener(CounterListener listener)
    {
        this.listener = listener;
    }
}
