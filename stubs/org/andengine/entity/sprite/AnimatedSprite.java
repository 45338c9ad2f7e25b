/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A tiled sprite that steps through its tiles over time, a number of times or without end.
 */
public class AnimatedSprite extends TiledSprite
{
    public static final int LOOP_CONTINUOUS = -1;

    private boolean mAnimationRunning;
    private long mFrameDuration;
    private int mLoopCount;
    private long mAnimationProgress;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    /** Shows each tile for pFrameDurationEach milliseconds, looping without end. */
    public void animate(long pFrameDurationEach)
    {
        animate(pFrameDurationEach, LOOP_CONTINUOUS);
    }

    /** Shows each tile for pFrameDurationEach milliseconds, once and then pLoopCount more times (LOOP_CONTINUOUS: without end). */
    public void animate(long pFrameDurationEach, int pLoopCount)
    {
        mFrameDuration = Math.max(1, pFrameDurationEach);
        mLoopCount = pLoopCount;
        mAnimationProgress = 0;
        mAnimationRunning = true;
        setCurrentTileIndex(0);
    }

    public void stopAnimation()
    {
        mAnimationRunning = false;
    }

    public void stopAnimation(int pTileIndex)
    {
        mAnimationRunning = false;
        setCurrentTileIndex(pTileIndex);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
        if (mAnimationRunning)
        {
            int tileCount = getTileCount();
            mAnimationProgress += (long) (pSecondsElapsed * 1000);
            long frame = mAnimationProgress / mFrameDuration;
            long loops = frame / tileCount;
            if (mLoopCount != LOOP_CONTINUOUS && loops > mLoopCount)
            {
                mAnimationRunning = false;
                setCurrentTileIndex(tileCount - 1);
            }
            else
            {
                setCurrentTileIndex((int) (frame % tileCount));
            }
        }
    }
}
