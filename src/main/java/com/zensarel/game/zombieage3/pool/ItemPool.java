package com.zensarel.game.zombieage3.pool;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.actor.PlayerBike;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.utils.LoginPrompts;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * The pick-ups lying on the road, of a drop kind (0 an item, 1 and 2 coins, 3 a gun, 4 an event
 * item). The player takes one by riding over it: an item is used at once, coins are added, a gun
 * becomes the player's, an event item adds coins as a coin drop does and is counted. One not taken
 * within LIFETIME seconds goes.
 */
public class ItemPool
{
    public static final float LIFETIME = 10;

    private static ItemPool instance;

    private final IEntity layer;

    private ItemPool(IEntity layer)
    {
        this.layer = layer;
    }

    /**
     * Replaces any earlier instance; pick-ups are put on layer.
     */
    public static ItemPool create(IEntity layer)
    {
        instance = new ItemPool(layer);
        return instance;
    }

    public static ItemPool getInstance()
    {
        return instance;
    }

    public IEntity spawn(int kind, Object item, float x, float y)
    {
        ITextureRegion region = item instanceof Item ? TextureLoader.getRegion("i_b_" + ((Item) item).getId() + ".png")
                : null;
        Pickup pickup = new Pickup(kind, item, region != null ? region : TextureLoader.getRegion("coin0.png"));
        pickup.setPosition(x - pickup.getWidth() / 2, y - pickup.getHeight());
        pickup.setZIndex((int) y);
        layer.attachChild(pickup);
        return pickup;
    }

    public static class Pickup extends AvatarSprite
    {
        public final int kind;
        private final Object item;
        private float age;

        Pickup(int kind, Object item, ITextureRegion region)
        {
            super(region, RGame.vbo);
            this.kind = kind;
            this.item = item;
        }

        @Override
        protected void onManagedUpdate(float pSecondsElapsed)
        {
            super.onManagedUpdate(pSecondsElapsed);
            age += pSecondsElapsed;
            PlayerBike player = Pools.getInstance() == null ? null : Pools.getInstance().getPlayer();
            if (isVisible() && player != null && !player.isDead()
                    && Math.abs(player.getX() - (mX + getWidth() / 2)) < 60 * RGame.SCALE_FACTOR
                    && Math.abs(player.getY() - (mY + getHeight())) < 30 * RGame.SCALE_FACTOR)
            {
                if (kind == 0)
                {
                    player.useItem((Item) item, true);
                }
                else if (kind == 3)
                {
                    ((Gun) item).setOwned();
                }
                else if (kind == 1 || kind == 2 || kind == 4)
                {
                    GameData.getInstance().addCoins(
                            MathUtils.random(GameData.getBaseCoinDrop(), GameData.getMaxCoinDrop()));
                }
                if (kind == 4)
                {
                    LoginPrompts.recordEventItems(1);
                }
                detachSelf();
            }
            else if (age > LIFETIME)
            {
                detachSelf();
            }
        }
    }
}
