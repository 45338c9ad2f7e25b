/*
 * Keeps zombie spit sprites on one layer, each attached once and hidden when free. A call reuses
 * the first hidden projectile, or makes and attaches a new one when none is hidden.
 */
package com.zensarel.game.zombieage3.pool;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.sprite.Projectile;

import org.andengine.entity.IEntity;

/**
 * The spit of zombies on their layer, reused once it has landed.
 */
public class ProjectilePool
{
    /**
     * Null until create is called.
     */
    private static ProjectilePool instance;

    private final IEntity layer;
    private final Array<Projectile> projectiles = new Array<Projectile>();

    private ProjectilePool(IEntity layer)
    {
        this.layer = layer;
    }

    /**
     * Replaces any earlier instance; projectiles are put on layer.
     */
    public static ProjectilePool create(IEntity layer)
    {
        instance = new ProjectilePool(layer);
        return instance;
    }

    public static ProjectilePool getInstance()
    {
        return instance;
    }

    public Projectile obtain()
    {
        // Showing the first hidden projectile is what marks it as taken, so a landed one must be
        // hidden to be reused.
        for (Projectile projectile : projectiles)
        {
            if (!projectile.isVisible())
            {
                projectile.setVisible(true);
                return projectile;
            }
        }
        // All projectiles share the same two green textures, which is why a reused one needs no
        // region reset.
        Projectile projectile = new Projectile(TextureLoader.getRegion("p_blood_green_1.png"));
        projectile.setBloodRegion(TextureLoader.getRegion("p_blood_green_2.png"), 0);
        projectiles.add(projectile);
        layer.attachChild(projectile);
        return projectile;
    }
}
