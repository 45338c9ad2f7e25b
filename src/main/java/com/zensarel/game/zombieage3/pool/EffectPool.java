package com.zensarel.game.zombieage3.pool;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.TextureLoader;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.util.modifier.IModifier;

/**
 * The short effects of a mission on their layer (explosions, blasts, bursts, flames, death puffs):
 * a picture that grows and fades out, then goes; and the loot zombies drop, handed to ItemPool.
 */
public class EffectPool
{
    private static EffectPool instance;

    private final IEntity layer;

    private EffectPool(IEntity layer)
    {
        this.layer = layer;
    }

    /**
     * Replaces any earlier instance; effects are put on layer.
     */
    public static EffectPool create(IEntity layer)
    {
        instance = new EffectPool(layer);
        return instance;
    }

    public static EffectPool getInstance()
    {
        return instance;
    }

    /**
     * Shows region centred on (x, y) at z, growing from scale from to scale to while it fades out
     * over duration seconds; facing right unless flipped.
     */
    public IEntity play(String region, float x, float y, int z, float from, float to, float duration,
            boolean flipped)
    {
        final AvatarSprite effect = new AvatarSprite(TextureLoader.getRegion(region), RGame.vbo);
        effect.setPosition(x - effect.getWidth() / 2, y - effect.getHeight() / 2);
        effect.setZIndex(z);
        effect.setFlippedHorizontal(flipped);
        effect.registerEntityModifier(new ParallelEntityModifier(new IEntityModifier.IEntityModifierListener()
        {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                effect.detachSelf();
            }
        }, new ScaleModifier(duration, from, to), new AlphaModifier(duration, 1, 0)));
        layer.attachChild(effect);
        return effect;
    }

    public void spawnExplosion(float x, float y, int z, boolean right)
    {
        play("exp.png", x, y, z, 0.5f, 1.5f, 0.5f, !right);
    }

    /**
     * The explosion of a zombie blowing itself up.
     */
    public void spawn(float scale, float x, float y, int z)
    {
        play("bazooka_exp.png", x, y, z, 0.5f * scale, 1.5f * scale, 0.6f, false);
    }

    /**
     * The puff a zombie leaves when it goes.
     */
    public void spawn(float x, float y, int z, boolean right)
    {
        play("little_ash1.png", x, y, z, 1, 2, 0.5f, !right);
    }

    public void spawnBlast(float scale, float x, float y, int z, boolean right)
    {
        play("exp.png", x, y, z, 0.5f * scale, scale, 0.4f, !right);
    }

    public void spawnBossBlast(float from, float to, float x, float y, int z, boolean right)
    {
        play("bazooka_exp.png", x, y, z, from, to, 0.6f, !right);
    }

    public void spawnBlobBurst(float scale, float x, float y, int z)
    {
        play("blood_green6.png", x, y, z, 0.5f * scale, scale, 0.5f, false);
    }

    public void spawnBossBurst(float scale, float x, float y, int z, boolean right)
    {
        play("blood6.png", x, y, z, 0.5f * scale, scale, 0.6f, !right);
    }

    public void spawnBossExplosion(float scale, float x, float y, int z)
    {
        play("cyon_exp.png", x, y, z, 0.5f * scale, 1.5f * scale, 0.7f, false);
    }

    public void spawnFlames(float x, float y, int z, boolean right)
    {
        play("exp.png", x, y, z, 0.25f, 0.75f, 0.8f, !right);
    }

    /**
     * Coins dropped at (x, y) after delay seconds.
     */
    public void spawn(float x, float y, float delay)
    {
        spawnOfType(2, x, y, delay);
    }

    /**
     * A drop of kind type (see ItemPool) at (x, y), shown after delay seconds.
     */
    public IEntity spawnOfType(int type, float x, float y, float delay)
    {
        final IEntity drop = ItemPool.getInstance().spawn(type, null, x, y);
        drop.setVisible(false);
        drop.registerEntityModifier(new DelayModifier(delay, new IEntityModifier.IEntityModifierListener()
        {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                drop.setVisible(true);
            }
        }));
        return drop;
    }
}
