/*
 * Shows a six-frame coin animation that stays hidden until playSpawnAnimation makes it visible and
 * bounces it. The frames coin0 to coin5 are joined into one tiled region registered as
 * "coin_tiled". The animated sprite is the entity's only child, and getSprite and getHeight expose
 * it.
 */
package com.zensarel.game.zombieage3.gui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton.ButtonListener;
import com.zensarel.game.fw.utils.TextureLoader;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class CoinSprite extends Entity
{

    private AnimatedSprite coin;
    protected ButtonListener listener;

    public CoinSprite()
    {

        ITextureRegion[] coins = new ITextureRegion[] {
                TextureLoader.getRegion("coin0.png"),
                TextureLoader.getRegion("coin1.png"),
                TextureLoader.getRegion("coin2.png"),
                TextureLoader.getRegion("coin3.png"),
                TextureLoader.getRegion("coin4.png"),
                TextureLoader.getRegion("coin5.png") };
        
        TiledTextureRegion coinTexture = TextureLoader.putAnimation("coin_tiled", coins);
        
        coin = new AnimatedSprite(0, 0, coinTexture, RGame.vbo) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                boolean result = super.onAreaTouched(pSceneTouchEvent,
                        pTouchAreaLocalX, pTouchAreaLocalY);

                return result;
            }
        };
        
        attachChild(coin);
        
        // Frames advance every 150 ms. The coin is hidden at once so nothing shows before a spawn.
        coin.animate(150);
        coin.setVisible(false);

    }

    public Sprite getSprite()
    {
        return coin;
    }

    public void setListener(ButtonListener listener)
    {
        this.listener = listener;
    }

    public void playSpawnAnimation(final int totalCoins)
    {
        coin.setVisible(true);
        // The coin's y goes from 0 up to jump and then down to height. With SCALE_FACTOR 1 that is
        // 0, -40, 10, so the coin ends 10 units below where it started.
        float height = RGame.SCALE_FACTOR * 10;
        float jump = RGame.SCALE_FACTOR * -40;
        coin.animate(150);

        // Dropping any running bounce makes a repeated call restart it instead of stacking a
        // second set of moves.
        coin.clearEntityModifiers();
        // Scaling around a point three quarters down the coin keeps the stretch and squash
        // anchored near its bottom.
        coin.setScaleCenter(coin.getWidth() * 0.5f, coin.getHeight() * 0.75f);
        
        // jump up while stretching
        final ParallelEntityModifier parallelEntityModifier0 = new ParallelEntityModifier(new MoveYModifier(0.3f, 0.0f, jump, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {}

            @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {}
        }, EaseQuadOut.getInstance()),new ScaleModifier(0.2f,1f,0.85f,1f,1.2f,EaseQuadOut.getInstance()));

        // fall down and squash on landing
        final ParallelEntityModifier parallelEntityModifier1 = new ParallelEntityModifier(new MoveYModifier(0.3f, jump, height, EaseQuadIn.getInstance()),
                new SequenceEntityModifier(new DelayModifier(0.1f),new ScaleModifier(0.25f,0.85f,1.2f,1.2f,0.8f,EaseQuadIn.getInstance()),new ScaleModifier(0.15f,1.2f,1f,0.8f,1f,EaseQuadOut.getInstance())));

        // The first phase lasts 0.3 s, the longer of the 0.3 s rise and the 0.2 s stretch to x
        // 0.85, y 1.2. The second lasts 0.5 s: a 0.1 s delay, a 0.25 s squash to x 1.2, y 0.8 and
        // a 0.15 s return to 1, which together outlast the 0.3 s fall. The whole bounce takes 0.8
        // s, and its listeners do nothing.
        final SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {}

            @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {}
        }, parallelEntityModifier0, parallelEntityModifier1);

        coin.registerEntityModifier(sequenceEntityModifier);
    }

    /**
     * Reports the coin sprite's height rather than the container's.
     */
    public float getHeight()
    {
        return coin.getHeight();
    }
    
    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
    }
}
