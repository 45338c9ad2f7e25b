/*
 * Keeps a capped set of reusable piece sprites attached to one parent entity, handing them out
 * through several obtain methods and taking them back through recycle. Every obtain method
 * compares activeCount with maxCount and returns null at the cap, so callers must handle null.
 * Sprites are built lazily by the libgdx Pool and attached to the parent once, when created;
 * recycle hides them and parks them off-screen rather than detaching them. create must run before
 * getInstance, which returns null until then, and preFill can then build sprites up to the cap
 * ahead of play.
 */
package com.zensarel.game.zombieage3.pool;

import android.opengl.GLES20;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.sprite.ZombiePieceSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;

public class ZombiePiecePool
{
    /**
     * The single shared pool; it is null until create is called and is replaced on each later
     * call.
     */
    private static ZombiePiecePool instance;

    private IEntity parent;
    /**
     * Cap on sprites handed out at once: 30 with HD graphics enabled, otherwise 20, fixed in the
     * constructor.
     */
    private int maxCount;
    /**
     * Tracks activeSprites.size: it rises on each obtain and falls only when recycle actually
     * removes a tracked sprite.
     */
    private int activeCount;
    /**
     * Unordered array (ordered = false), so a removal moves the last element into the freed slot;
     * the loops over it run backwards so the moved element has already been visited.
     */
    private Array<ZombiePieceSprite> activeSprites;
    private Pool<ZombiePieceSprite> pool;
    /**
     * Index table for obtainWithTexture, so the add order below fixes the meaning of each index: 0
     * is p_brain1, 1 and 2 are both p_blood_1, 3-7 the ash set, 8-11 the bone set, 12-16 the ice
     * set and 17 p_brain; for example tex 12 gives p_ice_1.png.
     */
    private Array<ITextureRegion> textures;
    /**
     * Counts sprites ever built by newObject; unlike activeCount it never goes down.
     */
    private int createdCount;

    private ZombiePiecePool(IEntity pParent)
    {
        parent = pParent;
        activeSprites = new Array<ZombiePieceSprite>(false, 40);
        textures = new Array<ITextureRegion>();
        textures.add(TextureLoader.getRegion("p_brain1.png"));
        textures.add(TextureLoader.getRegion("p_blood_1.png"));
        textures.add(TextureLoader.getRegion("p_blood_1.png"));

        textures.add(TextureLoader.getRegion("little_ash1.png"));
        textures.add(TextureLoader.getRegion("little_ash2.png"));
        textures.add(TextureLoader.getRegion("little_ash3.png"));
        textures.add(TextureLoader.getRegion("little_ash4.png"));
        textures.add(TextureLoader.getRegion("little_ash5.png"));

        textures.add(TextureLoader.getRegion("p_bone_1.png"));
        textures.add(TextureLoader.getRegion("p_bone_2.png"));
        textures.add(TextureLoader.getRegion("p_bone_3.png"));
        textures.add(TextureLoader.getRegion("p_bone_4.png"));

        textures.add(TextureLoader.getRegion("p_ice_1.png"));
        textures.add(TextureLoader.getRegion("p_ice_2.png"));
        textures.add(TextureLoader.getRegion("p_ice_3.png"));
        textures.add(TextureLoader.getRegion("p_ice_4.png"));
        textures.add(TextureLoader.getRegion("p_ice_5.png"));

        textures.add(TextureLoader.getRegion("p_brain.png"));

        createdCount = 0;
        // newObject runs only when the pool has no free sprite; each new sprite starts with the
        // p_blood_1 region and standard alpha blending and is attached to the parent at once, so
        // it is drawn as soon as it is made visible.
        pool = new Pool<ZombiePieceSprite>()
        {

            @Override
            protected ZombiePieceSprite newObject()
            {
                ZombiePieceSprite sprite = new ZombiePieceSprite(
                        TextureLoader.getRegion("p_blood_1.png"), RGame.vbo);
                sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                parent.attachChild(sprite);
                createdCount++;
                return sprite;
            }
        };

        activeCount = 0;
        maxCount = RGame.getContext().getGameRef().isHdGraphicEnabled() ? 30
                : 20;
    }

    public static ZombiePiecePool getInstance()
    {
        return instance;
    }

    /**
     * Replaces any earlier instance without recycling it; that instance's sprites stay attached to
     * their own parent.
     */
    public static ZombiePiecePool create(IEntity pParent)
    {
        instance = new ZombiePiecePool(pParent);
        return instance;
    }

    /**
     * Recycles each unlocked sprite whose right edge lies left of cameraX; only the left side is
     * checked. Example: x = 100, width = 40, cameraX = 150 gives 140 < 150, so the sprite is
     * recycled.
     */
    public void recycleOffscreen(float cameraX)
    {
        ZombiePieceSprite item;

        for (int i = activeSprites.size - 1; i >= 0; i--)
        {
            item = activeSprites.get(i);
            if (item.isLocked())
            {
                continue;
            }

            if (item.getX() + item.getWidth() < cameraX)
            {
                recycle(item);

                Logger.log("ZombiePiecePool::checkZombiePieceOutside() - POISON FREE!!!!!!!!");
            }
        }
    }

    /**
     * Visual reset happens even for a sprite not in activeSprites, but pool.free and the counter
     * change only when removeValue (equals comparison) succeeds, so recycling twice neither frees
     * twice nor drives activeCount below zero.
     */
    public void recycle(ZombiePieceSprite p)
    {
        p.setScale(1.0f);
        p.setPosition(-500, -500);
        p.setVisible(false);
        p.setIgnoreUpdate(true);

        if (activeSprites.removeValue(p, false))
        {
            pool.free(p);
            activeCount--;
        }
    }

    public void freeAll()
    {
        ZombiePieceSprite sprite;

        // Size is read once, before the loop, because each recycle shrinks the array.
        int size = activeSprites.size;

        for (int i = size - 1; i >= 0; i--)
        {
            sprite = activeSprites.get(i);
            recycle(sprite);
        }

        Logger.log("ZombiePiecePool::freeAll() size = ", size);
    }

    public int getCreatedCount()
    {
        return createdCount;
    }

    /**
     * Obtains until the cap is reached, building sprites through newObject when the pool is empty,
     * then freeAll returns them to the pool; sprites that were already active are recycled as
     * well.
     */
    public void preFill()
    {
        for (int i = 0; i < maxCount; i++)
        {
            obtainPiece(0);
        }

        freeAll();
    }

    /**
     * Sets neither region nor scale, so the sprite keeps whatever it had from its last use
     * (p_blood_1 if new).
     */
    public ZombiePieceSprite obtainPiece(int pType)
    {
        if (activeCount < maxCount)
        {
            ZombiePieceSprite p = pool.obtain();
            // Undoes the setIgnoreUpdate(true) and setVisible(false) applied by recycle.
            p.setIgnoreUpdate(false);
            p.setVisible(true);
            p.setType(pType);
            // Drops modifiers left from the sprite's previous use so an old animation does not
            // keep running on it.
            p.clearEntityModifiers();
            activeSprites.add(p);
            activeCount++;
            return p;
        }
        else
        {
            // limit
            return null;
        }
    }

    /**
     * tex must be a valid index into textures (0-17); libgdx Array.get throws for an index past
     * the end.
     */
    public ZombiePieceSprite obtainWithTexture(int tex, int pType)
    {
        if (activeCount < maxCount)
        {
            ZombiePieceSprite p = pool.obtain();
            p.setVisible(true);
            p.setType(pType);
            p.setScale(1.0f);
            p.setIgnoreUpdate(false);
            p.clearEntityModifiers();
            p.setRegion(textures.get(tex));
            activeSprites.add(p);
            activeCount++;
            return p;
        }
        else
        {
            // limit
            return null;
        }
    }

    public ZombiePieceSprite obtainWithRegion(ITextureRegion shapeRegion,
            int pType)
    {
        if (activeCount < maxCount)
        {
            ZombiePieceSprite p = pool.obtain();
            p.setVisible(true);
            p.setType(pType);
            p.setScale(1.0f);
            p.setIgnoreUpdate(false);
            p.clearEntityModifiers();
            p.setRegion(shapeRegion);
            activeSprites.add(p);
            activeCount++;
            return p;
        }
        else
        {
            // limit
            return null;
        }
    }

    /**
     * Type is fixed at 2 and the red blood6 splat region is applied along with the caller's shape
     * and part regions.
     */
    public ZombiePieceSprite obtainWithTwoRegions(ITextureRegion shapeRegion,
            ITextureRegion partRegion)
    {
        if (activeCount < maxCount)
        {
            ZombiePieceSprite p = pool.obtain();
            p.setVisible(true);
            p.setType(2);
            p.setScale(1.0f);
            p.setIgnoreUpdate(false);
            p.clearEntityModifiers();
            p.setRegion(shapeRegion);
            p.setPartRegion(partRegion);
            p.setSplatRegion(TextureLoader.getRegion("blood6.png"));
            activeSprites.add(p);
            activeCount++;
            return p;
        }
        else
        {
            // limit
            return null;
        }
    }

    /**
     * Green counterpart of obtainBlood: type 1 with green main, splat and blood regions; the blood
     * region's value is 12 scaled by RGame.SCALE_FACTOR.
     */
    public ZombiePieceSprite obtainGreenBlood()
    {
        if (activeCount < maxCount)
        {
            ZombiePieceSprite p = pool.obtain();
            p.setVisible(true);
            p.setType(1);
            p.setScale(1.0f);
            p.setIgnoreUpdate(false);
            p.clearEntityModifiers();
            p.setRegion(TextureLoader.getRegion("p_blood_green_1.png"));
            p.setSplatRegion(TextureLoader.getRegion("blood_green6.png"));
            p.setBloodRegion(TextureLoader.getRegion("p_blood_green_2.png"), 12 * RGame.SCALE_FACTOR);
            activeSprites.add(p);
            activeCount++;
            return p;
        }
        else
        {
            // limit
            return null;
        }
    }

    /**
     * Green counterpart of obtainWithTwoRegions: type 2 with the green splat region.
     */
    public ZombiePieceSprite obtainGreenRegions(ITextureRegion main,
            ITextureRegion effect)
    {
        if (activeCount < maxCount)
        {
            ZombiePieceSprite p = pool.obtain();
            p.setVisible(true);
            p.setType(2);
            p.setScale(1.0f);
            p.setIgnoreUpdate(false);
            p.clearEntityModifiers();
            p.setRegion(main);
            p.setPartRegion(effect);
            p.setSplatRegion(TextureLoader.getRegion("blood_green6.png"));
            activeSprites.add(p);
            activeCount++;
            return p;
        }
        else
        {
            // limit
            return null;
        }
    }

    /**
     * Type 1 piece using the red p_blood_1 main region, blood6 splat, and p_blood_2 blood region
     * with value 12 * SCALE_FACTOR.
     */
    public ZombiePieceSprite obtainBlood()
    {
        if (activeCount < maxCount)
        {
            ZombiePieceSprite p = pool.obtain();
            p.setVisible(true);
            p.setType(1);
            p.setScale(1.0f);
            p.setIgnoreUpdate(false);
            p.clearEntityModifiers();
            p.setRegion(TextureLoader.getRegion("p_blood_1.png"));
            p.setSplatRegion(TextureLoader.getRegion("blood6.png"));
            p.setBloodRegion(TextureLoader.getRegion("p_blood_2.png"), 12 * RGame.SCALE_FACTOR);
            activeSprites.add(p);
            activeCount++;
            return p;
        }
        else
        {
            // limit
            return null;
        }
    }
}
