package com.zensarel.game.zombieage3.pool;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.PartSprite;
import com.zensarel.game.fw.utils.AnimationLoader;
import com.zensarel.game.zombieage3.actor.Actor;
import com.zensarel.game.zombieage3.actor.GameActor;
import com.zensarel.game.zombieage3.actor.PlayerBike;
import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.quest.QuestKillBoss;
import com.zensarel.game.zombieage3.sprite.Obstacle;
import com.zensarel.game.zombieage3.sprite.SpriteData;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;

/**
 * The zombies of a mission on their layer: each kind made from its skeleton when first needed and
 * kept for reuse once freed, the ones in play, and the actors they go after.
 */
public class ActorPool
{
    private static final String[] EVENT_SKELETONS = { "z_halloween", "z1_noel", "z1_nurse", "z2_mummy",
            "z2_footballer" };

    private static ActorPool instance;

    private final IEntity layer;
    private final Array<GameActor> active = new Array<GameActor>();
    private final IntMap<Array<GameActor>> freed = new IntMap<Array<GameActor>>();
    private final Array<Actor> actors = new Array<Actor>();
    private IEntity radar;

    private ActorPool(IEntity layer)
    {
        this.layer = layer;
    }

    /**
     * Replaces any earlier instance; zombies are put on layer.
     */
    public static ActorPool create(IEntity layer)
    {
        instance = new ActorPool(layer);
        return instance;
    }

    public static ActorPool getInstance()
    {
        return instance;
    }

    /**
     * Each zombie in play gets a dot on the radar, which shows them while a radar boost works.
     */
    public ActorPool setRadar(IEntity radar)
    {
        this.radar = radar;
        return this;
    }

    /**
     * The actors zombies go after: the player, the partner and the objects to defend.
     */
    public Array<Actor> getActors()
    {
        actors.clear();
        Pools pools = Pools.getInstance();
        if (pools != null)
        {
            for (PlayerBike bike : new PlayerBike[] { pools.getPlayer(), pools.getPartner() })
            {
                if (bike != null && !bike.isDead())
                {
                    actors.add(bike);
                }
            }
        }
        if (DefenseTargetPool.getInstance() != null)
        {
            actors.addAll(DefenseTargetPool.getInstance().getTargets());
        }
        return actors;
    }

    /**
     * The zombies in play.
     */
    public Array<GameActor> getActiveActors()
    {
        return active;
    }

    /**
     * The zombie cars (kinds 10 and 15) in play.
     */
    public Array<GameActor> getCars()
    {
        Array<GameActor> cars = new Array<GameActor>();
        for (GameActor zombie : active)
        {
            if (isCar(zombie.getData().getId()))
            {
                cars.add(zombie);
            }
        }
        return cars;
    }

    /**
     * The bosses in play, cars aside.
     */
    public Array<GameActor> getBosses()
    {
        Array<GameActor> bosses = new Array<GameActor>();
        for (GameActor zombie : active)
        {
            int id = zombie.getData().getId();
            if (QuestKillBoss.isBossId(id) && !isCar(id))
            {
                bosses.add(zombie);
            }
        }
        return bosses;
    }

    private static boolean isCar(int id)
    {
        return id == 10 || id == 15;
    }

    /**
     * A zombie of kind type at the level and tier, one screen ahead of the player on lane, or null
     * while its skeleton is not loaded. dataId is its spawn kind (see DataUtils).
     */
    public GameActor spawnZombie(int type, int tier, int level, int lane, int dataId)
    {
        Array<GameActor> kept = freed.get(type);
        GameActor zombie = kept != null && kept.size > 0 ? kept.pop() : create(type);
        if (zombie == null)
        {
            return null;
        }
        ZombieData data = new ZombieData(type);
        data.select(level, tier);
        zombie.initialize(data, dataId);
        PlayerBike player = Pools.getInstance() == null ? null : Pools.getInstance().getPlayer();
        float x = (player == null ? 0 : player.getX()) + RGame.CAMERA_WIDTH;
        zombie.setPosition(x, Obstacle.LANE_Y[Math.max(0, Math.min(lane, Obstacle.LANE_Y.length - 1))]);
        zombie.setIgnoreUpdate(false);
        zombie.setPaused(false);
        zombie.setVisible(true);
        if (radar != null)
        {
            Rectangle dot = RectanglePool.getInstance().obtain();
            radar.attachChild(dot);
            zombie.setAttachedEntity(dot);
        }
        active.add(zombie);
        return zombie;
    }

    public GameActor spawnSpecial(int type, int dataId, int tier, int level, int lane)
    {
        return spawnZombie(type, tier, level, lane, dataId);
    }

    private GameActor create(int type)
    {
        String name = type >= 200 ? EVENT_SKELETONS[type - 200] : type >= 9 ? "b" + (type - 8) : "z" + (type + 1);
        SpriteData data = AnimationLoader.get("gfx/game/" + name + ".json");
        if (data == null)
        {
            return null;
        }
        GameActor zombie = new GameActor(data, layer);
        zombie.loadTextures(new PartSprite(layer, null, RGame.vbo), null);
        layer.attachChild(zombie);
        return zombie;
    }

    /**
     * Takes the zombie out of play and keeps it for the next of its kind.
     */
    public void free(GameActor zombie)
    {
        if (!active.removeValue(zombie, true))
        {
            return;
        }
        zombie.setVisible(false);
        zombie.setIgnoreUpdate(true);
        zombie.releaseShape();
        zombie.setAttachedEntity(null);
        int type = zombie.getData().getId();
        if (!freed.containsKey(type))
        {
            freed.put(type, new Array<GameActor>());
        }
        freed.get(type).add(zombie);
    }

    /**
     * Takes every zombie out of play.
     */
    public void clearAll()
    {
        while (active.size > 0)
        {
            free(active.peek());
        }
    }
}
