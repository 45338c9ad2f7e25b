package com.zensarel.game.fw.sprite;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.sprite.SpriteData;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

/**
 * A skeleton of part sprites. Each group of parts (BODY, FOOT, ...) has an animation player that
 * runs the skeleton's named animations frame by frame and tells a listener of their progress.
 */
public class SkeletonSprite extends Entity
{
    /**
     * Told when an animation starts, enters a frame, begins another loop and ends.
     */
    public interface AnimationListener
    {
        void onAnimationStart(AnimPlayer player);

        void onFrame(AnimPlayer player, int frame);

        void onLoop(AnimPlayer player, int loop);

        void onAnimationEnd(AnimPlayer player);
    }

    /**
     * Plays one animation at a time, at the skeleton's frame rate unless set otherwise. Loops
     * counts the repeats after the first run: 0 plays once, -1 repeats until another animation is
     * played. Without restart, playing the animation that is running only takes the new loops and
     * listener.
     */
    public static class AnimPlayer
    {
        private final SpriteData data;
        private float speed;
        private String name = "";
        private int frames = 1;
        private int frame;
        private float time;
        private int loops;
        private int loop;
        private boolean playing;
        private AnimationListener listener;
        private String next;
        private int nextFrame;
        private int nextLoops;
        private AnimationListener nextListener;

        AnimPlayer(SpriteData data)
        {
            this.data = data;
            speed = data.fps;
        }

        public void play(String name)
        {
            playFrom(name, false, 0, -1, null);
        }

        public void play(String name, boolean restart)
        {
            playFrom(name, restart, 0, -1, null);
        }

        public void play(String name, int loops)
        {
            playFrom(name, false, 0, loops, null);
        }

        public void play(String name, boolean restart, int loops)
        {
            playFrom(name, restart, 0, loops, null);
        }

        public void play(String name, int loops, AnimationListener listener)
        {
            playFrom(name, false, 0, loops, listener);
        }

        public void play(String name, boolean restart, int loops, AnimationListener listener)
        {
            playFrom(name, restart, 0, loops, listener);
        }

        public void playFrom(String name, int frame, int loops)
        {
            playFrom(name, true, frame, loops, null);
        }

        public void playFrom(String name, boolean restart, int frame, int loops, AnimationListener listener)
        {
            this.loops = loops;
            this.listener = listener;
            setNextAnim(null);
            nextFrame = 0;
            nextLoops = -1;
            nextListener = null;
            if (restart || !playing || !name.equals(this.name))
            {
                this.name = name;
                frames = data.getFrameCount(name);
                this.frame = Math.min(frame, frames - 1);
                time = this.frame;
                loop = 0;
                playing = true;
                if (listener != null)
                {
                    listener.onAnimationStart(this);
                }
            }
        }

        /**
         * Plays first once, then name from frame with loops; the listener follows name only.
         */
        public void playChain(String name, String first, int frame, int loops)
        {
            playChain(name, first, frame, loops, null);
        }

        public void playChain(String name, String first, int frame, int loops, AnimationListener listener)
        {
            // The same chain while first runs goes on; it only takes the new listener.
            if (playing && first.equals(this.name) && name.equals(next))
            {
                nextListener = listener;
                return;
            }
            playFrom(first, true, 0, 0, null);
            next = name;
            nextFrame = frame;
            nextLoops = loops;
            nextListener = listener;
        }

        /**
         * The animation that follows when the current one ends.
         */
        public void setNextAnim(String name)
        {
            next = name;
        }

        public String getAnimationName()
        {
            return name;
        }

        public int getCurrentFrame()
        {
            return frame;
        }

        /**
         * The repeats still to come; -1 while repeating without end.
         */
        public int getLoopCount()
        {
            return loops;
        }

        public float getDefaultSpeed()
        {
            return data.fps;
        }

        /**
         * Frames per second.
         */
        public void setSpeed(float speed)
        {
            this.speed = speed;
        }

        void update(float seconds)
        {
            if (!playing)
            {
                return;
            }
            time += seconds * speed;
            // A listener may play another animation, which starts its own count.
            while (playing && time >= frame + 1)
            {
                if (frame + 1 < frames)
                {
                    frame++;
                    if (listener != null)
                    {
                        listener.onFrame(this, frame);
                    }
                }
                else if (loops != 0)
                {
                    if (loops > 0)
                    {
                        loops--;
                    }
                    frame = 0;
                    time -= frames;
                    loop++;
                    if (listener != null)
                    {
                        listener.onLoop(this, loop);
                    }
                }
                else
                {
                    float rest = time - frames;
                    playing = false;
                    if (listener != null)
                    {
                        listener.onAnimationEnd(this);
                    }
                    if (!playing && next != null)
                    {
                        playFrom(next, true, nextFrame, nextLoops, nextListener);
                        time += rest;
                    }
                }
            }
        }
    }

    protected final Array<SlotSprite> parts = new Array<>();
    private final Array<String> groups = new Array<>();
    private final Array<AnimPlayer> players = new Array<>();
    protected PartSprite context;
    protected SpriteData data;

    public SkeletonSprite(PartSprite context)
    {
        this.context = context;
    }

    protected SkeletonSprite(SpriteData data)
    {
        this.data = data;
    }

    /**
     * Makes the parts and the players. A part's region is its name up to '#' plus ".png", taken
     * from the library when there is one, else from the loaded texture packs.
     */
    public void setSkeletonData(SpriteData data, TexturePackTextureRegionLibrary library)
    {
        this.data = data;
        for (int i = 0; i < parts.size; i++)
        {
            parts.get(i).detachSelf();
        }
        parts.clear();
        groups.clear();
        players.clear();
        for (int i = 0; i < data.groups.length; i++)
        {
            groups.add(data.groups[i]);
            players.add(new AnimPlayer(data));
            for (String name : data.slots[i])
            {
                String regionName = name.split("#")[0];
                ITextureRegion region = library != null ? library.get(regionName + ".png")
                        : TextureLoader.getRegion(regionName + ".png");
                SlotSprite part = new SlotSprite(name, regionName, region, context.getVertexBufferObjectManager());
                parts.add(part);
                attachChild(part);
            }
        }
    }

    /**
     * The player of a group, or null.
     */
    public AnimPlayer findAnimPlayer(String group)
    {
        int index = groups.indexOf(group, false);
        return index < 0 ? null : players.get(index);
    }

    /**
     * The part of that name, or null.
     */
    public SlotSprite findSlot(String name)
    {
        for (int i = 0; i < parts.size; i++)
        {
            if (parts.get(i).getName().equals(name))
            {
                return parts.get(i);
            }
        }
        return null;
    }

    /**
     * The skeleton's size, in scaled units as its parts' textures and the layouts.
     */
    public float getWidth()
    {
        return data == null ? 0 : data.width * RGame.SCALE_FACTOR;
    }

    public float getHeight()
    {
        return data == null ? 0 : data.height * RGame.SCALE_FACTOR;
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue)
    {
        super.setColor(pRed, pGreen, pBlue);
        for (int i = 0; i < parts.size; i++)
        {
            if (parts.get(i).colorable)
            {
                parts.get(i).setColor(pRed, pGreen, pBlue);
            }
        }
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
        for (int i = 0; i < players.size; i++)
        {
            players.get(i).update(pSecondsElapsed);
        }
    }
}
