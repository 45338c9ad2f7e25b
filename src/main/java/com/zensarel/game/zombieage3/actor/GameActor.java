package com.zensarel.game.zombieage3.actor;

import android.util.SparseIntArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.zombieage3.data.DataUtils;
import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.gui.ActionGauge;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.FloatTextPool;
import com.zensarel.game.zombieage3.pool.SpawnerPool;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.sprite.Obstacle;
import com.zensarel.game.zombieage3.sprite.SpriteData;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.quest.QuestKillBoss;
import config.AdConfig;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerState;
import com.zensarel.game.zombieage3.multiplayer.message.AttackMessage;
import com.zensarel.game.zombieage3.multiplayer.message.MoveMessage;
import com.zensarel.game.zombieage3.pool.ProjectilePool;
import com.zensarel.game.zombieage3.sprite.Projectile;
import com.zensarel.game.zombieage3.utils.LoginPrompts;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.pool.EffectPool;
import com.zensarel.game.zombieage3.pool.SplatterPool;
import com.zensarel.game.zombieage3.pool.ZombiePiecePool;
import com.zensarel.game.zombieage3.sprite.ZombiePieceSprite;
import com.zensarel.game.zombieage3.utils.EffectUtils;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import com.zensarel.game.fw.sprite.PartSprite;
import com.zensarel.game.fw.sprite.SlotSprite;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.pool.Pools;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;
import org.andengine.entity.modifier.ColorModifier;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.LevelConfig;
import com.zensarel.game.zombieage3.data.LevelManager;
import com.zensarel.game.zombieage3.handler.mission.MissionHandler;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import reward.SpawnDelay;
import org.andengine.engine.camera.Camera;
import org.andengine.util.color.Color;
import settings.AdSettings.AdCallback;
import reward.ItemSelector;
import com.zensarel.game.zombieage3.pool.DefenseTargetPool;
import com.zensarel.game.zombieage3.pool.RectanglePool;
import org.andengine.entity.primitive.Rectangle;
import com.zensarel.game.zombieage3.multiplayer.message.ZombieHitMessage;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.pool.FlamePool;
import com.zensarel.game.zombieage3.sprite.FlameSprite;
import com.zensarel.game.zombieage3.pool.HeartPool;
import com.zensarel.game.zombieage3.sprite.HeartSprite;

/**
 * Pooled zombie-style actor that also runs a repeating cooldown timer and resolves its own
 * collisions with obstacles and other actors.
 * <p>
 * Actor that chases and attacks obstacles from SpawnerPool, and reports its attacks and moves to
 * MessageHub while a multiplayer session is active.
 * <p>
 * Pooled zombie actor. kill picks a death animation and gore from the kill type, boss status and
 * mID, then returns the actor to ActorPool either at once or after the animation plus a delay.
 * <p>
 * Skeleton-driven actor whose per-frame AI picks between wandering, following an owner, and
 * chasing or attacking a target. Loot and drop effects are spawned on its behalf.
 * <p>
 * The healthBar field is touched by every position, visibility and z override, so it must be set
 * before any of them is called.
 * <p>
 * Animated actor that attacks a single target in melee or at range, toggles a shield and picks
 * roaming positions. Behaviour branches on animState throughout.
 */
public class GameActor extends AnimatedSprite implements Combatant, ZombieActor {

	/**
	 * Receives kill notices: kill calls onEvent with the death source as type, but only when that
	 * source is not 3 and a listener has been set through setListener.
	 */
	public interface ZombieListener {
		void onEvent(GameActor actor, int type);
	}

	public static final int UNSET = -1;

	public static final int KIND_0 = 0;
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;

	protected static final int SLIDE_LEFT = 1;
	protected static final int SLIDE_RIGHT = 2;
	protected static final int SLIDE_UP = 3;
	protected static final int SLIDE_DOWN = 4;

	public static final int TYPE_NONE = 0;
	public static final int TYPE_1 = 1;

	public static final int DIRECTION_NONE = 0;
	public static final int DIRECTION_NEGATIVE = -1;
	public static final int DIRECTION_POSITIVE = 1;

	public static final int STATE_0 = 0;
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_5 = 5;
	public static final int STATE_6 = 6;
	public static final int STATE_7 = 7;
	public static final int STATE_8 = 8;
	public static final int STATE_9 = 9;
	public static final int STATE_10 = 10;
	public static final int STATE_11 = 11;
	public static final int STATE_12 = 12;
	public static final int STATE_13 = 13;

	/**
	 * The numbers 0 to 9 and 100 to 105 are the same values kill switches on as its animType, the
	 * kind of death to play.
	 */
	public static final int HIT_TYPE_0 = 0;
	public static final int HIT_TYPE_1 = 1;
	public static final int HIT_TYPE_2 = 2;
	public static final int HIT_TYPE_3 = 3;
	public static final int HIT_TYPE_4 = 4;
	public static final int HIT_TYPE_5 = 5;
	public static final int HIT_TYPE_6 = 6;
	public static final int HIT_TYPE_7 = 7;
	public static final int HIT_TYPE_8 = 8;
	public static final int HIT_TYPE_9 = 9;
	public static final int HIT_TYPE_100 = 100;
	public static final int HIT_TYPE_101 = 101;
	public static final int HIT_TYPE_102 = 102;
	public static final int HIT_TYPE_103 = 103;
	public static final int HIT_TYPE_104 = 104;
	public static final int HIT_TYPE_105 = 105;

	public static final int STATUS_0 = 0;
	public static final int STATUS_1 = 1;
	public static final int STATUS_2 = 2;
	public static final int STATUS_3 = 3;
	public static final int STATUS_4 = 4;

	public static final String PART_BODY = "BODY";
	public static final String PART_FOOT = "FOOT";

	public static final String JUMP_ANIM = "jump";

	public static final String ANIM_WALK_END = "walk_end";
	public static final String ANIM_IDLE = "idle";
	public static final String ANIM_WALK_START = "walk_start";
	public static final String ANIM_WALK = "walk";
	public static final String ANIM_FLY = "fly";
	public static final String ANIM_RUN = "run";
	public static final String ANIM_ATTACK_START = "attack_start";
	public static final String ANIM_ATTACK = "attack";
	public static final String ANIM_ATTACK2 = "attack2";
	public static final String ANIM_GET_HIT1 = "get_hit1";
	public static final String ANIM_GET_HIT2 = "get_hit2";
	public static final String ANIM_GET_BLIND = "get_blind";
    public static final String ANIM_GET_BURNED1 = "get_burned1";
	public static final String ANIM_GET_BURNED2 = "get_burned2";
	public static final String ANIM_GET_FROZEN = "get_frozen";
	public static final String ANIM_DEAD1 = "dead1";
	public static final String DEAD_ANIM = "dead";
	public static final String DEAD2_ANIM = "dead2";
	public static final String DEAD3_ANIM = "dead3";
	public static final String DEAD4_ANIM = "dead4";
	public static final String DEAD5_ANIM = "dead5";
    public static final String DEAD_ANIM_6 = "dead6";
    public static final String DEAD_ANIM_7 = "dead7";
    public static final String DEAD_ANIM_8 = "dead8";
    public static final String DEAD_ANIM_10 = "dead10";

	public static int[][] FRAME_TABLE_1;
	public static int[][] FRAME_TABLE_2;
	public static int[][] FRAME_TABLE_3;
	public static int[][] FRAME_TABLE_4;
	public static int[][][] FRAME_TABLES;

	/**
	 * Maps a type index to a zombie data id; initialize reverses it with indexOfValue to set
	 * typeIndex, so id 200 gives index 8, and an id not in the table gives a negative index.
	 */
	protected static SparseIntArray ANIM_LOOKUP = new SparseIntArray();

	static {
		ANIM_LOOKUP.append(0, 0);
		ANIM_LOOKUP.append(1, 1);
		ANIM_LOOKUP.append(2, 2);
		ANIM_LOOKUP.append(3, 3);
		ANIM_LOOKUP.append(4, 4);
		ANIM_LOOKUP.append(5, 5);
		ANIM_LOOKUP.append(6, 6);
		ANIM_LOOKUP.append(7, 7);
		ANIM_LOOKUP.append(8, 200);
		ANIM_LOOKUP.append(9, 201);
		ANIM_LOOKUP.append(10, 8);
		ANIM_LOOKUP.append(11, 203);
		ANIM_LOOKUP.append(12, 202);
		ANIM_LOOKUP.append(13, 204);
	}

	/**
	 * Slot region names that loadTextures marks as not colorable; a slot matches when indexOfName
	 * finds its region name in this list, while shadow slots are handled separately there.
	 */
	public static final String[] ANIM_NAMES = {
			"z1_helmet",
            "z2_helmet",
            "z3_helmet",
            "z4_helmet1",
            "z4_knife1",
            "z5_fire",
            "z5_bomb1",
            "z5_helmet",
            "choem1",
            "b3_knife1",
            "b5_back1",
            "b5_back2",
            "b5_tail1#4",
            "b5_tail1#3",
            "b5_tail2#3",
            "b5_tail1#2",
            "b5_tail2#2",
            "b5_tail1#1",
            "b5_tail2#1",
            "b5_tail1",
            "b5_tail2",
            "b5_weapon",
            "b5_bottom2",
            "b5_botom1",
            "b5_top2",
            "b5_top1",
            "b5_khop1",
            "b5_leg22#1",
            "b5_leg23#1",
            "b5_leg21#1",
            "b5_leg12#1",
            "b5_leg13#1",
            "b5_leg11#1",
            "b5_leg22",
            "b5_leg23",
            "b5_leg21",
            "b5_leg12",
            "b5_leg13",
            "b5_leg11",
            "b9_leaf"
	};

	/**
	 * Player for the FOOT bone, found in loadTextures. Most animation changes play on both this
	 * and bodyAnim so the two halves stay in step, and several hurt handlers sync bodyAnim back to
	 * this player's animation, frame and loop count with playFrom.
	 */
	protected AnimatedSprite.AnimPlayer effectAnimator;
	/**
	 * Whether hits count: tryShoot, accumulateHit, onBombHit, takeFireDamage, takeBurnHit and
	 * takeHit all return false while it is false. startRising clears it until the rise animation
	 * passes frame 6 or 10, setPaused clears it, and activate sets it.
	 */
	protected boolean active;
	protected String animName;
	/**
	 * Damage queued by accumulateHit; onManagedUpdate passes the sum to takeShot on its next run
	 * and then clears it together with hitCount, accumulatedForce and the other queued fields.
	 */
	private int accumulatedDamage;
	protected String pendingAnimName;
	/**
	 * Number of queued hits. onManagedUpdate cuts lastStateArg (the knock-back chance) to a third
	 * for one hit and two thirds for two, and leaves it whole for three or more.
	 */
	private int hitCount;
	/**
	 * Last hp value passed to accumulateHit; takeShot receives it in the position tryShoot uses as
	 * the killer id.
	 */
	protected int healthPoints;
	/**
	 * Sum of queued knock-back force, capped at 120 scaled units by accumulateHit however many
	 * hits arrive.
	 */
	private float accumulatedForce;
	protected float moveSpeed;
	private int hitSource;
	protected boolean attacking;
	protected int damage;
	private float smashTimer;
	private int lastStateArg;
	protected Actor target;
	private float suckVelocity;
	protected float attackSpeed;
	private boolean initDone;
	protected int attackType;
	protected float jumpHeight;
	/**
	 * Blocks walk, release, playIdle and most of onManagedUpdate while true. startRising and
	 * setPaused set it; tryShoot clears it unless animState is 7, and onBombHit clears it for
	 * every type but 7.
	 */
	protected boolean hurt;
	private boolean hitFlag;
	protected boolean isKnockedBack;
	/**
	 * Holds the zombie data id (initialize copies zombieData.getId()), so every per-type branch in
	 * this class tests it, isBoss included; typeIndex is derived from it through ANIM_LOOKUP.
	 */
	protected int animState;
	/**
	 * Set by setStunTimer and counted down each frame. While it is above 0, followTarget skips its
	 * speed cap; the ramming path of avoidObstacles and leaving through leavable both need it at 2
	 * or less.
	 */
	private float mBoloBalaTime;
	/**
	 * Seconds since the last landed hit. It grows by dt in onManagedUpdate while the actor is
	 * alive and not hurt; attack frames land only once it exceeds getFireTime, and they reset it
	 * to 0.
	 */
	protected float attackTimer;
	/**
	 * Anchor X stored by setTarget(float, float) for the shake; onManagedUpdate offsets X around
	 * it and restores it when the shake ends, with elapsedTime holding the matching Y.
	 */
	private float flashTimer;
	/**
	 * Countdown to the sprint, set by setIdleTimer and returned by getSpeedScale. When it runs out
	 * on a non-boss, the actor starts flashing (dying) if it is burning or staggered, and calls
	 * triggerSprint otherwise.
	 */
	protected float fadeTimer;
	protected float movement;
	/**
	 * Slide direction around an obstacle, chosen in avoidObstacles and applied in walk: 1 forces
	 * the X speed to -bodyWidth, 2 to +bodyWidth, 3 forces the Y speed to -baseSpeed, 4 to
	 * +baseSpeed, and 0 leaves the requested velocity.
	 */
	protected int attackFrame;
	private float flashTimer2;
	protected float landSpeed;
	/**
	 * Seconds a chosen slide direction is held before avoidObstacles may choose again. It is
	 * seeded from the data in initialize, set to 0.1 by the hold-on rule, and rerolled to 1.5-2.5
	 * for ranged types in findObstacle.
	 */
	protected float attackDelay;
	/**
	 * Gate for the slide override in walk; initStats sets it and setPaused2 writes it directly.
	 */
	protected boolean mHasSpecialMove;
	protected float followDuration;
	private boolean mIsExtra;
	/**
	 * Chaser flag, set by activate and read by isChaser. Chasers take the ramming branch of
	 * avoidObstacles while moving right, speed up their animations in walk for most types, and
	 * boss-type chasers use the gap-keeping speed in followTarget.
	 */
	protected boolean canRise;
	/**
	 * Spawn values of bodyWidth and baseSpeed, kept by initialize and setSpawnPosition; initStats
	 * multiplies these copies, so its speed-up starts from the spawn roll.
	 */
	protected float baseWidth;
	private float knockbackForce;
	private boolean backingOff;
	protected float baseHeight;
	/**
	 * Radar dot moved and recolored by updateRadarDot. releaseShape hands it back to RectanglePool
	 * as a Rectangle, so whatever is set here must be a Rectangle when releaseShape runs.
	 */
	Entity attachedEntity;
	protected float gravity;
	private float flashStepTimer;
	protected float landDelay;
	private float lungeTimer;
	/**
	 * Wander destination X; jumpHeight is the matching Y. Both are set by pickNewTarget or the
	 * idle branch of updateAi, and the destination counts as reached within 12 by 6 scaled units.
	 */
	protected float targetX;
	private float jumpTimer;
	protected float targetY;
	/**
	 * Time since the last blood piece while bombed is set; kill sets it to 1 so the first piece
	 * comes on the next update.
	 */
	private float rageTimer;
	/**
	 * Seconds of lingering after which a leavable actor may retire; at twice this value frozen is
	 * set.
	 */
	private float rageInterval;
	protected int knockbackCount;
	protected ZombieData zombieData;
	protected int timer;
	/**
	 * Number of blood pieces sprayed so far; each one makes the wait before the next 0.05 s
	 * longer.
	 */
	private int cooldown;
	private float animSpeed;
	private float jumpX;
	private float fallTargetY;
	/**
	 * Seconds of burning left. While it is above 0 the actor spawns flames, takes attackDamage
	 * every 0.45 s and pauses its AI; takeFireDamage sets it to 85-100% of the fire time, three
	 * quarters of that in hard mode.
	 */
	protected float slowTimer;
	protected float flyTime;
	protected float flyTime2;
	protected float slamTimer;
	protected float knockAccel;
	private float accelX;
	/**
	 * Vertical lift of the health bar: every position override puts the bar at mY - fallSpeed, and
	 * initialize sets it to 0.
	 */
	protected float fallSpeed;
	/**
	 * Seconds of blindness left; while it is above 0 the AI is paused and the hurt handlers replay
	 * get_blind.
	 */
	private float blindTimer;
	/**
	 * Health restored every 0.5 s in onManagedUpdate while above 0, capped at mMaxHp.
	 */
	protected int lastFrame;
	private boolean bounced;
	protected boolean inCol;
	protected ZombieListener listener;
	/**
	 * Short stagger after a burn hit, 0.5-0.75 s (three quarters of that in hard mode), set by
	 * takeBurnHit; while it is above 0 the AI is paused.
	 */
	protected float freezeTimer;
	/**
	 * Knock-up time left, set by takeHit from the hit angle. It counts down in onManagedUpdate,
	 * starts the shake below 0.75 and breaks the ice at 0; while it is above 0 the AI and the
	 * cooldown timer are paused and isKnockedBack reports true.
	 */
	protected float accelY;
	/**
	 * Current shield points; applyDamage takes damage from here before health2, and getDamageDealt
	 * returns it.
	 */
	private int comboCount;
	/**
	 * Position of animState among ANIM_LOOKUP's values, or negative when the id is not there.
	 */
	protected int typeIndex;
	protected float spawnX;
	protected int hitTypeId;
	protected boolean ignored;
	private float fallOffset;
	protected float offsetY;
	/**
	 * Seconds lingered while leavable, compared with rageInterval in onManagedUpdate.
	 */
	private float knockbackSpeed;
	protected float offsetX;
	protected boolean hitByBikeFlag;
	protected float healTimer;
	/**
	 * Set once findObstacle meets a target within chase range; from then on onManagedUpdate calls
	 * updateZombie instead of findObstacle. initialize clears it.
	 */
	private boolean isStunned;
	protected float knockbackX;
	protected boolean burned;
	protected float lastY;
	protected int livingRate;
	/**
	 * Lowest X that pickNewTarget allows for a wander destination; maxTargetX is the highest.
	 */
	protected float mFollowSpeed;
	/**
	 * Identifier carried in every multiplayer message from this actor; getZombieType returns it
	 * and setZombieType sets it.
	 */
	protected int mLevelRef;
	protected int color;
	protected int hitDirection;
	/**
	 * Seconds attackTimer must reach between hits. initialize sets it to the data attack delay,
	 * canAttack resets it per attack kind, and a shielded type 5 cuts it to 67%.
	 */
	protected float mFireTimer;
	/**
	 * Set by kill. Most entry points return early once it is set, and kill itself runs again only
	 * for mID 7.
	 */
	protected boolean dead;
	/**
	 * Actor that a SPECIAL_ID actor walks to in updateAi; hasOwner treats a dead owner as none.
	 */
	private ZombieMover owner;
	private boolean landed;
	/**
	 * Data id passed to initialize; the DataUtils checks for special mode, human, boss type and
	 * flag all key on it.
	 */
	protected int dataId;
	private Obstacle blockingObstacle;
	/**
	 * Player for the BODY bone, found in loadTextures.
	 */
	protected AnimatedSprite.AnimPlayer bodyAnim;
	/**
	 * Velocity multipliers applied in walk. avoidObstacles resets them to 1 on each call and sets
	 * the axis along a touched obstacle to 3, so the actor slides past it three times faster.
	 */
	protected float mSpeedScaleX = 1;
	protected float mSpeedScaleY = 1;
	/**
	 * Half-width of the hit box in X (getHitBox uses mX plus or minus it) and the X gap kept from
	 * an obstacle edge; initialize replaces it with the data value.
	 */
	private float bodyY = 40 * RGame.SCALE_FACTOR;
	/**
	 * Half-height of the hit box in Y and the gap kept from an obstacle's top or bottom edge.
	 */
	private float footY = 15 * RGame.SCALE_FACTOR;
	/**
	 * Shared result array for getHitBox and getBounds, laid out as left, right, top, bottom. Each
	 * call overwrites it, so a caller must read the values before the next call.
	 */
	private float[] hitBox = new float[4];
	/**
	 * Whether a wander destination is set; the wander code walks toward targetX, jumpHeight while
	 * it is true.
	 */
	private boolean fallen = false;
	private boolean mJumpHalt = false;
	/**
	 * Flashing state, entered when the sprint countdown ends during a burn or stagger. While it is
	 * set, onManagedUpdate tints the actor on a 1 s cycle, walk and release play animations 1.25
	 * times faster, and isAggressive reports true.
	 */
	protected boolean dying = false;
	private float landedY = 0;
	/**
	 * Whether the current attack loop has already landed its hit or fired its projectile; the loop
	 * and start callbacks clear it so the next loop can strike again.
	 */
	private boolean attacking2 = false;
	private int bonusHealth = 0;
	private boolean isFlipped = false;
	/**
	 * Movement mode. At 0 the actor is on foot: obstacle sliding runs, hurt callbacks rejoin the
	 * move animation, and initStats picks walk rather than fly for unlisted types.
	 */
	private int animStep = 1;
	/**
	 * Cleared by setHidden(false). When it is false, onManagedUpdate stops before healing and burn
	 * ticks, updateAi skips the target search, and the hurt callbacks fall back to playIdle.
	 */
	protected boolean hasHealthBar = true;
	protected ActionGauge healthBar;
	/**
	 * Ticks left on cooldownHandler before the actor blows up; at 0 the timer does nothing.
	 * initStats sets 3 to 9 for type 4 in special mode.
	 */
	private int hitCooldown;
	private float knockElapsed;
	/**
	 * Repeating 1.5 s timer, built and registered in the constructor.
	 */
	private TimerHandler cooldownHandler;

	/**
	 * Type id whose actors walk to their owner in updateAi and get a shortened hit segment in
	 * hitsSegment.
	 */
	public static final int SPECIAL_ID = 7;
	public static final int FLEE_TIME = 9;
	public static final int FRAME_DEAD = 13;
	public static final int HIT_OBSTACLE = 101;
	public static final int FRAME_IDLE = 0;
	public static final int FRAME_WALK = 1;
	public static final int HIT_BIKE_FAST = 104;

	// Per-type tables, built by initTables()
	public static int[][] HIT_BOX_X;
	/**
	 * Second-drip X offsets used by kill's death listener and mirrored by facing. Rows are mIndex
	 * (0 to 13) and columns the death animation index 0 to 8; HIT_BOX_X above holds the first
	 * splatter's offsets in the same layout, and initTables scales both.
	 */
	public static int[][] HIT_BOX_Y;
	/**
	 * Frame after which the first splatter fires, per mIndex row and death column; these are frame
	 * numbers, so initTables leaves them unscaled.
	 */
	public static int[][] HIT_BOX_W;
	/**
	 * Frame after which the second drip fires, with -1 for none; unscaled like HIT_BOX_W.
	 */
	public static int[][] ANIM_TABLE;
	/**
	 * Gore origin per mIndex row and death column, as an (x, y) offset pair scaled by initTables;
	 * kill mirrors x by facing.
	 */
	public static int[][][] ANIM_TABLES;

	/**
	 * Chase X speed last chosen by followTarget for boss chasers; special-mode initStats also
	 * copies bodyWidth here.
	 */
	protected float health;
	/**
	 * Lowest Y allowed for wander destinations; maxTargetY is the highest.
	 */
	protected float dashSpeed;
	private float elapsedTime;

	private Obstacle grabbedZombie;
	private float lungeVelocityY;
	private float stunTimer;
	private float hurtTimer;
	private float spawnTimer;

	/**
	 * Set when a leavable actor lingers twice rageInterval in multiplayer mode 0; isActive returns
	 * it.
	 */
	private boolean frozen;
    public static final String ANIM_DEAD8 = "dead8";
    public static final int DEATH_STATE = 1;
    public static final int LIVE_STATE = 0;
    protected static final int SILENT_SOURCE = 3;
    protected boolean elite;
    protected float walkSpeed;
    /**
     * Countdown between wander decisions in updateAi.
     */
    private float stateTimer;
    protected float runSpeed;
    protected float freezeTime;
    protected float poisonTime;
    protected int mID;
    protected int mIndex;
    private float idleTimer;
    protected float spawnY;
    /**
     * Make the death splatter (A) and the second drip (B) fire once per spawn; initialize clears
     * both.
     */
    private boolean firedCallbackA;
    private boolean firedCallbackB;
    /**
     * Set from frame 8 of the mID 2 dead5 death; onManagedUpdate then sprays blood pieces, and
     * this part runs even after dead is set.
     */
    private boolean bombed;
    /**
     * For hit types 4 to 7, kill picks from one set of death animations when this is 0 and from
     * another when it is not.
     */
    private int stance;
	public static final int STATE_DIE = 0;
	public static final int STATE_IDLE = 1;
	public static final int STATE_HIT2 = 3;
	public static final int STATE_ID_8 = 8;
	public static final String FOOT_BONE = "FOOT";
	/**
	 * Current health. applyDamage lowers it without clamping, so it can go below 0, and deaths are
	 * tested with health2 <= 0.
	 */
	protected int health2;
	/**
	 * Shield maximum, set by setShield; applyDamage and getHealthPercent divide by it.
	 */
	protected int healthScale;
	private float knockDistance;
	private float knockDuration;
	/**
	 * Animation played while moving: walk, jump for types 7 and 16, fly when moveType is not 0, or
	 * run after initStats for the listed types.
	 */
	protected String moveAnimName;
	/**
	 * When set, walk and followTarget do nothing.
	 */
	private boolean removed;
	protected boolean flagged;
	/**
	 * May give up and leave once it has lingered a while.
	 */
	protected boolean leavable;
	/**
	 * Seconds before it starts to act.
	 */
	protected float startDelay;
	protected float barOffsetY;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_7 = 7;
    public static final int TYPE_9 = 9;
    public static final int TYPE_101 = 101;
    public static final int TYPE_2 = 2;
    protected float bodyWidth;
    protected float baseSpeed;
    protected float scaledHeight;
    protected float defaultWidth;
    /**
     * Gap that boss-type chasers try to keep behind their target in followTarget; only
     * special-mode initStats sets it.
     */
    protected float attackRange;
    private boolean toggled;
	public static final String DEAD1_ANIM = "dead1";
	public static final int STATE_WALK = 2;
	public static final int STATE_CHASE = 6;
	public static final int STATE_SPECIAL = 101;
	/**
	 * Attack animation chosen by canAttack and inMeleeRange: attack2 for ranged types beyond melee
	 * reach, attack otherwise. For types 3 and 8, update throws a projectile when it is attack2.
	 */
	protected String attackAnimName;
	private float comboTimer;
	private int burnTicks;
	protected boolean shouldAnimate;
	protected int poisonDamage;
	private int poisonTicks;
	private boolean edgeReached;
	/**
	 * True for types 1, 5, 200, 203 and 204; when ramming, their hit box is stretched by 9 scaled
	 * units each way instead of 4.5.
	 */
	protected boolean isLarge;
	protected boolean blocked;
	protected int bleedTicks;
	private float attachTimer;
	protected int stepCount;
	protected float stepTimer;
	/**
	 * Set by triggerSprint and cleared by resetState and initialize. While it is set, findTarget
	 * outside defense mode returns null, the jump lunge is 1.25 times faster and every strike
	 * plays a sound.
	 */
	protected boolean sprinting;
	private boolean hasStartedBurn;
	protected boolean raging;
	private float burnDamageTimer;
	private boolean knockedBack;
	private float burnCheckTimer;
	private float sprintTimer;
	private float sprintCooldown;
	/**
	 * Bar X offset from the actor's center, mirrored by facing: a positive value moves the bar
	 * right when flipped and left otherwise.
	 */
	protected float healthBarOffsetX;
	protected float healthBarOffsetY;
	private float fleeTimer;
	private float decisionInterval;
	private boolean hasFled;
	protected boolean airborne;
	protected boolean onTop;
	protected float maxY;
	protected float minY;
	protected int direction;
	/**
	 * Maximum health; the bar shows health2 / mMaxHp.
	 */
	protected int mMaxHp;
	protected boolean settled;
	private IEntity attachment;
	private boolean attached;
	/**
	 * Obstacle findObstacle picked to strike; it is cleared when it breaks or hides, or when the
	 * actor is out of reach.
	 */
	private Obstacle targetObstacle;
	protected float speedScale = 1.0F;
	protected float attackScale = 1.0F;
	/**
	 * Melee reach in X and Y from the data, returned by getSpeedLimit and getStunTime.
	 */
	private float attackRangeX;
	private float attackRangeY;
	private boolean hasDropped;
	private boolean hasHit;
	protected boolean hasBouncedOff;
	private boolean wasHit;
	private boolean walking;
	private int moveType;
	/**
	 * Hop count rolled for type 4 in initialize.
	 */
	private int hopCount;
	private float hopTimer;
	public static final String DEAD7_ANIM = "dead7";
	public static final String GET_FROZEN_ANIM = "get_frozen";
	public static final int STATE_HIT = 3;
	public static final int STATE_ATTACK = 4;
	public static final int STATE_SPRINT = 6;
	public static final int STATE_STUN = 8;
	protected static final int SPECIAL_TYPE = 0x3;
	protected float targetTimer;
	private boolean isSkilled;
	protected float maxTargetY;

  public static final String BODY_PART = "BODY";
  public static final int STATE_BLIND = 5;
  public static final int STATE_KNOCKBACK = 6;
  public static final int STATE_CHARGE = 8;
  public static final int STATE_LUNGE = 11;
  public static final int DIRECTION_LEFT = 1;
  public static final int DIRECTION_DOWN = 4;

  public static final int HIT_TRUCK = 100, HIT_BIKE_SLOW = 102, HIT_BIKE_MID = 103;

  protected float halfSpeed;
  protected float burnTickTimer;

  /**
   * Damage of each burn tick, varied by up to 20% either way.
   */
  protected int attackDamage;
    public static final int STATE_RETIRED = 3;
    public static final int HIT_SPECIAL = 13;
    public static final int STATE_NONE = 0;
    public static final int HIT_BIKE_SPIN = 105;
    public static final int SIDE_FRONT = 0;
    public static final int SIDE_BACK = 1;
    public static final int MAX_HITS = 4;
    protected ZombieListener actorListener;
    
    public static final String ANIM_JUMP = "jump";
    private float idleTime;

    public static final int EVT_ZOMBIE_FLY = 0;
    public static final int EVT_ZOMBIE_LAND = 1;
    public static final int EVT_ZOMBIE_JUMP = 2;
    public static final int EVT_ZOMBIE_FALL = 3;
    public static final int EVT_ZOMBIE_TOUCH = 4;
    private boolean spawned;
    private boolean entered;
    /**
     * Whether the shake started by setTarget(float, float) is running.
     */
    private boolean shaking;
    public static final int PHASE_ACTIVE = 1;
    protected float maxTargetX;

	/**
	 * Creates the health bar and attaches it to the parent passed in, not to this sprite, then
	 * registers the cooldown timer.
	 */
	public GameActor(final SpriteData pSet, IEntity parent) {
		super(pSet);
		healthBar = new ActionGauge(RGame.vbo);
		healthBar.attachTo(parent);
		hitCooldown = 0;
		knockElapsed = 0;
		// Counts down once per tick while the actor is free to act; on reaching zero the actor blows up.
		cooldownHandler = new TimerHandler(1.5f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Each 1.5 s tick is skipped while dead, knocked up, burning or staggered, so that
				// time does not count toward the blow-up.
				if(isDead() || accelY > 0 || slowTimer > 0 || freezeTimer > 0) {
					return;
				} else if (hitCooldown > 0) {
					hitCooldown--;
					if (hitCooldown > 0) {
						// In the last three ticks a sprint may start: with 3 left the chance is
						// 6%, with 2 left 9%, with 1 left 12%, from random(0, 99) < 3 + (4 - n) *
						// 3.
						if (hitCooldown < 4
								&& MathUtils.random(0, 99) < 3 + (4 - hitCooldown) * 3) {
							triggerSprint();
						}
						if (AdConfig.isDebug()) {
							// Debug builds show the count 30 scaled units behind the facing side,
							// above the head.
							float del = 30 * RGame.SCALE_FACTOR * (isFlippedHorizontal() ? -1 : 1);
							FloatTextPool.getInstance().show(2, String.valueOf(hitCooldown), mX + del, mY - getHeight() + 60 * RGame.SCALE_FACTOR)
								.setColor(1, 0, 0);
						}
					} else {
						// At 0 ActorPool.clearAll runs, then explodeNearby, which damages nearby
						// actors and obstacles and frees this actor.
						ActorPool.getInstance().clearAll();
						explodeNearby();
					}
				}
			}
		});
		registerUpdateHandler(cooldownHandler);
	}

	/**
	 * Runs on every AI update from updateZombie. Unless the actor is a valid-data chaser moving
	 * right with mBoloBalaTime at 2 or less, it slides along the unbroken obstacles it touches: it
	 * snaps back to the touched edge, speeds up the axis along that edge and picks a slide
	 * direction for walk. Otherwise it rams: every live, unignored actor and unbroken obstacle
	 * that its stretched hit box overlaps takes damage, and so does this actor.
	 */
	private void avoidObstacles(final float delta) {
		if (!(DataUtils.isValidData(dataId) && canRise
				&& velocityX > 0 && mBoloBalaTime <= 2)) {
			final Array<Obstacle> slots = SpawnerPool.getInstance().getObstacles();
			final int slotCount = slots.size;
			// Reset on every call, so the tripled speed lasts only for frames with contact.
			mSpeedScaleX = mSpeedScaleY = 1;
			// Sliding applies only on foot (animStep 0).
			if (animStep == 0) {
				// Both boxes are left, right, top, bottom. A positive gap on any side means no
				// overlap; for an overlap, the side chosen is one whose penetration is 20 scaled
				// units or less and that the velocity points into.
				final float[] edges = getHitBox();
				final float threshold = 20 * RGame.SCALE_FACTOR;
				if (attackDelay <= 0) {
					// Pick a slide direction (1/2 along X, 3/4 along Y) around the obstacle in the way.
					int prevAttackFrame = attackFrame;
					// Cleared so that a frame with no contact leaves 0, which the hold-on rule
					// below turns back into the previous slide.
					attackFrame = 0;
					Obstacle obstacle;
					float[] fenceEdges;
					float diffX;
					float diffY;
					// Scans from the end of the list, and the first touched obstacle decides
					// because each match breaks out of the loop.
					for (int i = slotCount - 1; i >= 0; i--) {
						obstacle = slots.get(i);
						if (obstacle.getBroken()) {
							continue;
						}
						fenceEdges = obstacle.getEdges();
						diffX = edges[0] - fenceEdges[1];
						diffY = fenceEdges[0] - edges[1];
						float diffX2 = edges[2] - fenceEdges[3];
						float diffY2 = fenceEdges[2] - edges[3];
						if (diffX > 0 || diffY > 0 || diffX2 > 0 || diffY2 > 0) {
							continue;
						}
						// Example: moving left with its left edge 5 units inside the obstacle's
						// right edge gives diffX = -5, so the actor is put at that edge plus bodyY
						// and slides along Y; 30 units inside is past the threshold and that side
						// is not chosen.
						if (velocityX < 0 && diffX <= 0 && diffX >= -threshold) {
							setX(fenceEdges[1] + bodyY);
							mSpeedScaleY = 3;
							// For obstacles other than id 14, an ongoing Y slide (3 or 4) is kept;
							// otherwise the direction follows velocityY, 4 when it is positive and
							// 3 otherwise.
							if (obstacle.getID() != 14) {
								if (prevAttackFrame == 3 || prevAttackFrame == 4) {
									attackFrame = prevAttackFrame;
									break;
								}
								if (velocityY > 0) {
									attackFrame = 4;
									break;
								}
								attackFrame = 3;
								break;
							}
							// For obstacle id 14 the direction comes from its grid place instead:
							// row 0 gives 4, row 2 gives 3, otherwise column 0 gives 3 and other
							// columns 4. An inactive one leaves attackFrame at 0.
							if (obstacle.getActive()) {
								if (obstacle.getRowIndex() == 0) {
									attackFrame = 4;
									break;
								}
								if (obstacle.getRowIndex() == 2) {
									attackFrame = 3;
									break;
								}
								if (obstacle.getColumnIndex() == 0) {
									attackFrame = 3;
									break;
								}
								attackFrame = 4;
							}
							break;
						} else if (velocityX > 0 && diffY <= 0 && diffY >= -threshold) {
							setX(fenceEdges[0] - bodyY);
							mSpeedScaleY = 3;
							if (obstacle.getID() != 14) {
								if (prevAttackFrame == 3 || prevAttackFrame == 4) {
									attackFrame = prevAttackFrame;
									break;
								}
								if (velocityY > 0) {
									attackFrame = 4;
									break;
								}
								attackFrame = 3;
								break;
							}
							if (obstacle.getActive()) {
								if (obstacle.getRowIndex() == 0) {
									attackFrame = 4;
									break;
								}
								if (obstacle.getRowIndex() == 2) {
									attackFrame = 3;
									break;
								}
								if (obstacle.getColumnIndex() == 0) {
									attackFrame = 3;
									break;
								}
								attackFrame = 4;
							}
							break;
						} else if (velocityY < 0 && diffX2 <= 0 && diffX2 >= -threshold) {
							setY(fenceEdges[3] + footY);
							mSpeedScaleX = 3;
							if (prevAttackFrame == 2 || prevAttackFrame == 1) {
								attackFrame = prevAttackFrame;
								break;
							}
							if (velocityX > 0) {
								attackFrame = 2;
								break;
							}
							attackFrame = 1;
							break;
						} else if (velocityY > 0 && diffY2 <= 0 && diffY2 >= -threshold) {
							setY(fenceEdges[2] - footY);
							mSpeedScaleX = 3;
							if (prevAttackFrame == 2 || prevAttackFrame == 1) {
								attackFrame = prevAttackFrame;
								break;
							}
							if (velocityX > 0) {
								attackFrame = 2;
								break;
							}
							attackFrame = 1;
							break;
						}
					}
					// No contact this frame after a slide: the slide is kept 0.1 s longer, so it
					// does not end on the first frame the boxes stop touching.
					boolean isHoldOn = attackFrame == 0 && prevAttackFrame > 0;
					if (isHoldOn) {
						// Hold on.
						attackDelay = 0.1f;
						attackFrame = prevAttackFrame;
					}
				} else {
					// While a slide is held, touched edges still snap the position and scale the
					// speed, but the direction is not chosen again.
					for (int i = slotCount - 1; i >= 0; i--) {
						Obstacle obstacle = slots.get(i);
						if (obstacle.getBroken()) {
							continue;
						}
						float[] fenceEdges = obstacle.getEdges();
						float diffX = edges[0] - fenceEdges[1];
						float diffY = fenceEdges[0] - edges[1];
						float diffX2 = edges[2] - fenceEdges[3];
						float diffY2 = fenceEdges[2] - edges[3];
						if (diffX > 0 || diffY > 0 || diffX2 > 0 || diffY2 > 0) {
							continue;
						}
						if (velocityX < 0 && diffX <= 0 && diffX >= -threshold) {
							setX(fenceEdges[1] + bodyY);
							mSpeedScaleY = 3;
							break;
						} else if (velocityX > 0 && diffY <= 0 && diffY >= -threshold) {
							setX(fenceEdges[0] - bodyY);
							mSpeedScaleY = 3;
							break;
						} else if (velocityY < 0 && diffX2 <= 0 && diffX2 >= -threshold) {
							setY(fenceEdges[3] + footY);
							mSpeedScaleX = 3;
							break;
						} else if (velocityY > 0 && diffY2 <= 0 && diffY2 >= -threshold) {
							setY(fenceEdges[2] - footY);
							mSpeedScaleX = 3;
							break;
						}
					}
				}
			}

			// The hold counts down only here; when it expires, walk stops overriding the velocity.
			if (attackDelay > 0) {
				attackDelay -= delta;
				if (attackDelay <= 0) {
					attackFrame = 0;
				}
			}
		} else {
			float[] edges = getHitBox();
			// Stretch the hit box vertically before testing collisions.
			if (isLarge) {
				// Large types stretch by 9 scaled units on each side and others by 4.5; edges is
				// the shared hitBox array, so the stretch lasts until the next getHitBox call.
				edges[2] -= RGame.SCALE_FACTOR * 9;
				edges[3] += RGame.SCALE_FACTOR * 9;
			} else {
				edges[2] -= RGame.SCALE_FACTOR * 4.5f;
				edges[3] += RGame.SCALE_FACTOR * 4.5f;
			}
			if(!isDead()) {
				Array<GameActor> slots = ActorPool.getInstance().getActiveActors();
				final int slotCount = slots.size;
				GameActor actor;
				// Each overlapping live actor is hit and hits back in the same pass, so one
				// contact can kill both.
				for (int i = 0; i < slotCount; i++) {
					actor = slots.get(i);
                    if(actor.isIgnored() || actor.isDead()) {
                        continue;
                    }
					float[] fenceEdges = actor.getHitBox();
					float diffX = fenceEdges[0] - edges[1];
					float diffY = edges[0] - fenceEdges[1];
					float diffX2 = fenceEdges[2] - edges[3];
					float diffY2 = edges[2] - fenceEdges[3];
					boolean gone = diffX > 0 || diffY > 0 || diffX2 > 0 || diffY2 > 0;
					if (!gone) {
						SoundPlayer.play(55);
						Logger.log("SZombie::aiWithObstacles() - zombie.getMaxHP() = ", actor.getMaxHealth(), " - getMaxHP() = ", getMaxHealth());
						// Each side takes the other's max health plus its shield max, with this
						// actor's speed as the force: an actor with 100 max health and a 20 shield
						// deals 120.
						actor.takeZombieHit(getMaxHealth() + getHealthScale(), getHitForce());
						takeZombieHit(actor.getMaxHealth() + actor.getHealthScale(), getHitForce());
					}
				}

				Array<Obstacle> obstacles = SpawnerPool.getInstance().getObstacles();
				for (int i = 0, count = obstacles.size; i < count; i++) {
					Obstacle obstacle = obstacles.get(i);
					if(obstacle == null || obstacle.getBroken()) continue;
					float[] fenceEdges = obstacle.getEdges();
					float diffX = fenceEdges[0] - edges[1];
					float diffY = edges[0] - fenceEdges[1];
					float diffX2 = fenceEdges[2] - edges[3];
					float diffY2 = edges[2] - fenceEdges[3];
					boolean alive = diffX > 0 || diffY > 0 || diffX2 > 0 || diffY2 > 0;
					if(!alive) {
						// The obstacle is shot with this actor's speed, and this actor takes the
						// obstacle's max durability through hitByObstacle, pushed harder when the
						// obstacle's effect kind is not 0.
						obstacle.hitByShot(getHitForce());
						hitByObstacle(obstacle.getMaxDurability(), obstacle.getEffectKind() != 0);
					}
				}
			}
		}
	}

	/**
	 * Starts an attack on an obstacle, chosen by animState. Type 7 plays a final attack that
	 * clears ActorPool and kills itself with type 3; types 3 and 8 throw a projectile from frame 7
	 * of attack2; other types strike the obstacle whenever an attack frame comes up with
	 * attackTimer past getFireTime. The ranged and melee branches start their animation only when
	 * it is not already running.
	 */
	private void attackPlayer(final Obstacle obstacle)
	{
		if (animState == 7) // special attack
		{
			// Unless slowTimer, freezeTimer and accelY are all negative, the actor stops, drops
			// its stored lunge velocity and plays attack once. At the end ActorPool.clearAll runs
			// and hitWithType(3, 0, 3, -1) kills it with death source 3, so no loot or kill record
			// follows.
			if (!(slowTimer < 0 && freezeTimer < 0 && accelY < 0))
			{
				setVelocity(0, 0);
				jumpTimer = 0;
				lungeVelocityY = 0;
				bodyAnim.play("attack", 0, new AnimationListener()
				{

					@Override
					public void onAnimationEnd(AnimPlayer p)
					{
						ActorPool.getInstance().clearAll();
						hitWithType(3, 0, 3, -1);
					}

					@Override
					public void onLoop(AnimPlayer p, int index)
					{
					}

					@Override
					public void onFrame(AnimPlayer p, int index)
					{
					}

					@Override
					public void onAnimationStart(AnimPlayer p)
					{
					}
				});
			}
			else
			{
				// When all three are negative, dead is set, and a jump past frame 4 plays on from
				// its current frame before the same final attack.
				dead = true;
				if (bodyAnim.getAnimationName().equals("jump")
					&& bodyAnim.getCurrentFrame() > 4)
				{

					bodyAnim.playFrom("jump", true, bodyAnim.getCurrentFrame(), 0, new AnimationListener()
					{

						@Override
						public void onAnimationEnd(AnimPlayer p)
						{
							setVelocity(0, 0);
							jumpTimer = 0;
							lungeVelocityY = 0;
							bodyAnim.play("attack", 0, new AnimationListener()
							{

								@Override
								public void onAnimationEnd(AnimPlayer p)
								{
									ActorPool.getInstance().clearAll();
									hitWithType(3, 0, 3, -1);
								}

								@Override
								public void onLoop(AnimPlayer p, int index)
								{
								}

								@Override
								public void onFrame(AnimPlayer p, int index)
								{
								}

								@Override
								public void onAnimationStart(AnimPlayer p)
								{
								}
							});
						}

						@Override
						public void onLoop(AnimPlayer p, int index)
						{
						}

						@Override
						public void onFrame(AnimPlayer p, int index)
						{
						}

						@Override
						public void onAnimationStart(AnimPlayer p)
						{
						}
					});
				}
			}
		}
		else if (animState == 3 || animState == 8) // ranged attack
		{
			// Ranged: attack2 plays once on both players and release returns to idle at its end;
			// attackTimer is reset so the next throw waits a full fire time.
			if (!bodyAnim.getAnimationName().equals(
				"attack2"))
			{
				bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
				effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());
				effectAnimator.play("attack2", 0);
				attacking2 = false;
				bodyAnim.play("attack2", 0, new AnimationListener()
				{

					@Override
					public void onAnimationEnd(AnimPlayer p)
					{
						release();
					}

					@Override
					public void onLoop(AnimPlayer p, int index)
					{
						attacking2 = false;
					}

					@Override
					public void onFrame(AnimPlayer p, int index)
					{
						// One projectile per loop, from frame 7 on; attacking2 blocks repeats
						// until the loop or start callback clears it.
						if (index >= 7 && !attacking2)
						{
							attacking2 = true;
							Projectile pt = ProjectilePool.getInstance().obtain();
							pt.setZIndex(mZIndex - 5);

							float spawnX, spawnY;
							float ntx = obstacle.getCenterX();
							if (isFlippedHorizontal())
							{
								if (ntx > mX + getChaseRange())
								{
									spawnX = mX + getChaseRange();
								}
							}
							else if (ntx < mX - getChaseRange())
							{
								spawnX = mX - getChaseRange();
							}
							// The projectile starts 60 scaled units toward the facing side and 100
							// above the feet, and is launched at 540 scaled units per second in
							// the facing direction.
							float offsetX = flipped ? 60 : -60;
							offsetX *= RGame.SCALE_FACTOR;
							spawnX = mX + offsetX;
							spawnY = mY - RGame.SCALE_FACTOR * 100f;

							float speed = flipped ? 540f : -540f;
							speed *= RGame.SCALE_FACTOR;
							pt.launch(spawnX, 0, spawnY, 0, speed,
								MathUtils.random(90, 120) * RGame.SCALE_FACTOR, 0,
								RGame.SCALE_FACTOR * 100f);

							pt.setOwner(GameActor.this);

							// Carries this actor's plain damage; the type 3 throw in update uses
							// twice the damage.
							pt.setDamage(damage);

							SoundPlayer.play(28);

						}
					}

					@Override
					public void onAnimationStart(AnimPlayer p)
					{
						attacking2 = false;
					}
				});
				attackTimer = 0;
			}
		}
		else
		{
			// Basic attack
			int startFrame = 3; // first frame on which a hit may land
			// Frame from which a hit may land: 11 for type 6, 2 for type 5 while shielded, 3
			// otherwise.
			if (animState == 6)
			{
				startFrame = 11;
			}
			else if (animState == 5 && comboCount > 0)
			{
				startFrame = 2;
			}
			bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
			effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());
			attacking2 = false;
			// endsWith keeps a running attack going instead of restarting it on every call.
			if (!bodyAnim.getAnimationName().endsWith("attack"))
			{
				// attack_start plays first and chains into attack; setNextAnim below makes attack
				// loop after it.
				effectAnimator.playChain("attack", "attack_start", 0, -1);
				final int threshold = startFrame;
				bodyAnim.playChain("attack", "attack_start", 0, -1, new AnimationListener()
				{

					@Override
					public void onAnimationEnd(AnimPlayer p)
					{
					}

					@Override
					public void onLoop(AnimPlayer p, int index)
					{
						attacking2 = false;
					}

					@Override
					public void onFrame(AnimPlayer p, int index)
					{
						// Every frame past the threshold can land a hit once attackTimer beats the
						// fire time; resetting attackTimer to 0 limits this to one hit per fire
						// time.
						if (index >= threshold && attackTimer > getFireTime())
						{
							attacking2 = true;
							if (!obstacle.getBroken())
							{
								// A broken obstacle is skipped. When applyDamage returns -1,
								// grabbedZombie is dropped and the actor is pushed 100 scaled
								// units, in +X when flipped and -X otherwise.
								if (obstacle.applyDamage(damage, false, obstacle.getCenterX()
									- getX() > 0 ? 1 : -1, false, 3) == -1)
								{
									grabbedZombie = null;
									knockBack(RGame.SCALE_FACTOR * 100f * (flipped ? 1 : -1), 0);
								}

							}
							attackTimer = 0;
							// Sound roll of 0 to 6: three values play a sound and a fourth only
							// for type 5, so 3 or 4 strikes in 7 make a sound.
							int type = MathUtils.random(0, 6);
							if (type == 0)
							{
								SoundPlayer.play(18);
							}
							else if (type == 1)
							{
								SoundPlayer.play(56);
							}
							else if (type == 2)
							{
								SoundPlayer.play(57);
							}
							else if (type == 3 && animState == 5)
							{
								SoundPlayer.play(12);
							}
						}
					}

					@Override
					public void onAnimationStart(AnimPlayer p)
					{
						attacking2 = false;
					}
				});
				effectAnimator.setNextAnim("attack");
				bodyAnim.setNextAnim("attack");
			}
		}
	}

	/**
	 * Looks for a target within the chase range.
	 *
	 * @return 1 or -1 for the side of the target relative to the facing, 0 if none
	 */
	private int findTarget(boolean dash)
	{
		// With dash true, findNearestEnemy uses its fixed 285-unit reach and ignores the width;
		// with false, the reach past the obstacle's half width is half this sprite's width. The
		// result is relative to facing: -1 means the obstacle is on the side the actor faces, 1
		// behind it, 0 none.
		return findNearestEnemy(dash, true, getWidth() * 0.5f);
	}

	/**
	 * Shared obstacle scan for chase and attack detection. Iterates from the
	 * end of the obstacle list.
	 *
	 * @param useChaseRange true=use the fixed chase range, false=use
	 *            extraXRange
	 * @param synchronize true=result relative to the sprite's flip,
	 *            false=-1 if the target is left, 1 if right
	 * @param extraXRange additional X range beyond half the obstacle width
	 * @return direction based on synchronize flag, 0 if none found
	 */
	private int findNearestEnemy(boolean useChaseRange, boolean synchronize, float extraXRange)
	{
		// Returns on the first unbroken obstacle in reach, scanning from the end of the list;
		// distances are not compared.
		Array<Obstacle> obstacles = SpawnerPool.getInstance().getObstacles();
		int count = obstacles.size;
		float monX = getX();
		float monY = getY();
		if (useChaseRange)
		{
			float chaseDist = RGame.SCALE_FACTOR * 285;
			for (int i = count - 1; i >= 0; i--)
			{
				Obstacle obs = obstacles.get(i);
				if (obs.getBroken())
					continue;
				float[] bounds = obs.getCenterExtents();
				float dx = bounds[0] - monX;
				// The X reach is half the obstacle's width plus 285 scaled units; the Y reach is
				// bounds[3] plus footY around the obstacle's center.
				if (Math.abs(dx) > obs.getWidth() * 0.5f + chaseDist)
					continue;
				if (Math.abs(monY - bounds[1]) > bounds[3] + footY)
					continue;
				// Example: an obstacle to the left (dx < 0) gives -1 unsynchronized, -1 when
				// facing left (not flipped), and 1 when flipped.
				if (!synchronize)
				{
					return dx < 0 ? -1 : 1;
				}
				else if (isFlippedHorizontal())
				{
					return dx < 0 ? 1 : -1;
				}
				else
				{
					return dx < 0 ? -1 : 1;
				}
			}
		}
		else
		{
			for (int i = count - 1; i >= 0; i--)
			{
				Obstacle obs = obstacles.get(i);
				if (obs.getBroken())
					continue;
				float[] bounds = obs.getCenterExtents();
				if (Math.abs(monX - bounds[0]) > obs.getWidth() * 0.5f + extraXRange)
					continue;
				if (Math.abs(monY - bounds[1]) > bounds[3] + footY)
					continue;
				if (!synchronize)
				{
					return monX > bounds[0] ? -1 : 1;
				}
				else if (isFlippedHorizontal())
				{
					return monX > bounds[0] ? 1 : -1;
				}
				else
				{
					return monX > bounds[0] ? -1 : 1;
				}
			}
		}
		return 0;
	}

	private int findEnemyInFront(float extraXRange)
	{
		// World-side result: -1 for an obstacle left of the actor, 1 for one to the right or level
		// with it, 0 for none.
		return findNearestEnemy(false, false, extraXRange);
	}

	private void resetAssets()
	{
		LoginPrompts.reset();
	}

	/**
	 * Builds the per-type tables and scales the position tables by the
	 * screen scale factor.
	 */
	public static void initTables()
	{
		// Rows follow mIndex (14 rows) and columns the death animation index from kill, dead1 at 0
		// up to dead10 at 8.
		HIT_BOX_X = new int[][]{
			{80, 0, -80, 200, 40, 100, -180, 0, 0},
			{120, 30, -85, 230, 100, -75, -175, 0, 0},
			{130, -80, -100, 200, 60, 0, -200, 0, 0},
			{100, 10, -90, 250, 40, 110, -210, 0, 0},
			{120, 30, -85, 230, 100, -75, -175, 0, 0},
			{-30, 50, -40, 110, 0, -40, -140, 0, 0},
			{145, 45, 145, 45, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{120, 30, -85, 230, 100, -75, -175, 0, 0},
			{100, 10, -90, 250, 40, 110, -210, 0, 0},
			{120, 30, -85, 230, 100, -75, -175, 0, 0},
			{80, 0, -80, 200, 40, 100, -180, 0, 0},
			{120, 30, -85, 230, 100, -75, -175, 0, 0},
		};

		HIT_BOX_Y = new int[][]{
			{0, 0, 0, 0, -60, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, -130, 0, 0, 0},
			{0, 0, 0, 0, -75, -36, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 60},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, -75, -36, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, -60, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
		};

		HIT_BOX_W = new int[][]{
			{13, 13, 18, 16, 25, 14, 14, 0, 0},
			{14, 15, 17, 11, 12, 20, 14, 0, 12},
			{16, 18, 18, 15, 16, 15, 15, 0, 0},
			{12, 16, 16, 12, 15, 12, 14, 0, 0},
			{14, 15, 17, 11, 12, 20, 14, 0, 12},
			{15, 15, 15, 15, 15, 15, 15, 0, 0},
			{13, 10, 15, 10, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0},
			{14, 15, 17, 11, 12, 20, 14, 0, 12},
			{12, 16, 16, 12, 15, 12, 14, 0, 0},
			{14, 15, 17, 11, 12, 20, 14, 0, 12},
			{13, 13, 18, 16, 25, 14, 14, 0, 0},
			{14, 15, 17, 11, 12, 20, 14, 0, 12},
		};

		ANIM_TABLE = new int[][]{
			{-1, -1, -1, -1, 30, 15, -1, -1, -1},
			{-1, -1, -1, -1, -1, -1, -1, -1, -1},
			{-1, -1, -1, -1, -1, 20, -1, -1, -1},
			{-1, -1, -1, -1, 20, 18, -1, -1, -1},
			{-1, -1, -1, -1, -1, -1, -1, -1, 14},
			{-1, -1, -1, -1, -1, -1, -1, -1, -1},
			{-1, -1, -1, -1, -1, -1, -1, -1, -1},
			{-1, -1, -1, -1, -1, -1, -1, -1, -1},
			{-1, -1, -1, -1, -1, -1, -1, -1, -1},
			{-1, -1, -1, -1, -1, -1, -1, -1, -1},
			{-1, -1, -1, -1, 20, 18, -1, -1, -1},
			{-1, -1, -1, -1, -1, -1, -1, -1, -1},
			{-1, -1, -1, -1, 30, 15, -1, -1, -1},
			{-1, -1, -1, -1, -1, -1, -1, -1, -1},
		};

		ANIM_TABLES = new int[][][]{
			{
				{30, -65}, {58, -65}, {30, -70}, {30, -85}, {15, -65},//
				{30, -75}, {-20, -70}, {30, -65}, {15, -65},//
			},
			{
				{20, -87}, {73, -57}, {20, -68}, {20, -68}, {15, -57},//
				{20, -68}, {-10, -68}, {20, -87}, {15, -57},//
			},
			{
				{35, -62}, {35, -62}, {10, -103}, {10, -103}, {15, -63}, {5, -103},//
				{-35, -103}, {35, -62}, {15, -63},//
			},
			{
				{17, -82}, {50, -53}, {17, -53}, {30, -74}, {15, -53},//
				{5, -80}, {-20, -74}, {17, -82}, {15, -53},//
			},
			{
				{20, -87}, {73, -57}, {20, -68}, {20, -68}, {15, -57},//
				{20, -68}, {-10, -68}, {20, -87}, {15, -57},//
			},
			{
				{15, -46}, {59, -46}, {-12, -46}, {35, -46}, {15, -40},//
				{-12, -46}, {-40, -46}, {15, -46}, {15, -40},//
			},
			{
				{40, -66}, {48, -66}, {20, -106}, {25, -106}, {0, -70},//
				{15, -106}, {-40, -105}, {40, -66}, {0, -70}//
			},
			{
				{37, -60}, {40, -60}, {15, -105}, {55, -105}, {0, -70},//
				{10, -105}, {-24, -105}, {37, -60}, {0, -70}//
			},
			{
				{37, -60}, {40, -60}, {15, -105}, {55, -105}, {0, -70},//
				{10, -105}, {-24, -105}, {37, -60}, {0, -70}//
			},
			{
				{20, -87}, {73, -57}, {20, -68}, {20, -68}, {15, -57},//
				{20, -68}, {-10, -68}, {20, -87}, {15, -57},//
			},
			{
				{17, -82}, {50, -53}, {17, -53}, {30, -74}, {15, -53},//
				{5, -80}, {-20, -74}, {17, -82}, {15, -53},//
			},
			{
				{20, -87}, {73, -57}, {20, -68}, {20, -68}, {15, -57},//
				{20, -68}, {-10, -68}, {20, -87}, {15, -57},//
			},
			{
				{30, -65}, {58, -65}, {30, -70}, {30, -85}, {15, -65},//
				{30, -75}, {-20, -70}, {30, -65}, {15, -65},//
			},
			{
				{20, -87}, {73, -57}, {20, -68}, {20, -68}, {15, -57},//
				{20, -68}, {-10, -68}, {20, -87}, {15, -57},//
			},
		};

		// Only the offset tables are scaled, and truncation to int applies, so at scale 1.5 an
		// offset of 85 becomes 127. The arrays are rebuilt on each call, so calling this twice
		// does not scale them twice.
		for (int i = 0; i < HIT_BOX_X.length; i++)
		{
			for (int j = 0; j < HIT_BOX_X[i].length; j++)
			{
				HIT_BOX_X[i][j] = (int)(HIT_BOX_X[i][j] * RGame.SCALE_FACTOR);
				HIT_BOX_Y[i][j] = (int)(HIT_BOX_Y[i][j] * RGame.SCALE_FACTOR);
			}
		}
		// The gore origin pairs are scaled the same way.
		for (int i = 0; i < ANIM_TABLES.length; i++)
		{
			for (int j = 0; j < ANIM_TABLES[i].length; j++)
			{
				for (int k = 0; k < ANIM_TABLES[i][j].length; k++)
				{
					ANIM_TABLES[i][j][k] = (int)(ANIM_TABLES[i][j][k] * RGame.SCALE_FACTOR);
				}
			}
		}

	}

	// Sends an attack message while a multiplayer session is active.
	private void applyHitEffect(int animId, int hitX, int hitY, int damage)
	{
		// Nothing is sent while MultiplayerState.mode is 0.
		if (MultiplayerState.mode == 0)
			return;

		AttackMessage msg = (AttackMessage)MessageHub.getInstance().obtainMessage((byte)104);

		// 1 and 2 are swapped before sending
		int dirByte = (hitX == 2) ? 1 : (hitX == 1) ? 2 : hitX;

		// kill passes its animType, deathSource, targetIndex and killerId here, so the message
		// holds mLevelRef, the death type, the target side, the swapped death source and the
		// killer id, in that order.
		msg.set(mLevelRef, animId, hitY, dirByte, damage);
		MessageHub.getInstance().send(msg);
	}

	/**
	 * tryShoot and onBombHit call this with the damage and the current health2 as the two values;
	 * nothing goes out while MultiplayerState.mode is 0.
	 */
	private void sendMoveMessage(int velX, int velY)
	{
		if (MultiplayerState.mode == 0)
			return;
		MoveMessage msg = (MoveMessage)MessageHub.getInstance().obtainMessage((byte)102);

		msg.set(mLevelRef, velX, velY);

		MessageHub.getInstance().send(msg);
	}

    /**
     * Ends this actor's life once per spawn (mID 7 may pass again). It stops movement, hides the
     * bar, and notifies the listener and drops loot for non-silent sources. It then picks a death
     * by animType: explosion or fire for mID 7, an animated death with gore for 0, 1, 4-7 and 9, a
     * blast for 2, a shotgun or boss death for 3, a burn for 8, and laser, slice or cut deaths for
     * 100 to 105. Last, non-silent deaths are recorded through LoginPrompts.recordKill.
     */
    private void kill(
			int animType,
			int targetIndex,
			int weaponType,
			float killerY,
			boolean overrideAnim,
			int deathSource,
			int killerId) {
		// A second call on an already dead actor returns here, so the same kill is not recorded
		// twice; mID 7 is let through.
		if (dead && mID != 7) {
			return;
		}

		dead = true;

		// Only the hitWithType path passes true, so bike, obstacle and zombie-collision deaths
		// send no attack message.
		if (overrideAnim) {
			applyHitEffect(animType, deathSource, targetIndex, killerId);
		}

		setVelocity(0f, 0f);

		bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());

		effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());

		healthBar.setVisible(false);

		// Death source 3 is silent: no listener call, no loot and, at the end, no kill record.
		if (deathSource != 3) {
			if (listener != null) {
				listener.onEvent(this, deathSource);
			}

			// Bosses drop their loot in their own death branches instead (types 2, 3, 101, 103 and
			// 105).
			if (!isBoss()) {
				spawnEffects();
			}
		}

		// Shared gore frame: the origin sits two-thirds of the height above the feet.
		float height = getHeight() * 2 / 3;
		float x = getX();
		float y = getY() - height;

		// mID 7 explodes on every death type except 2 and 8. While knocked up (accelY > 0) it
		// burns and is freed with no blast damage; otherwise it blows up and hurts what is near.
		if (mID == 7 && animType != 2 && animType != 8) {
			if (accelY > 0) {
				float halfHeight = getHeight() / 2;
				float vX = getX();
				float vY = getY() - halfHeight;
				EffectUtils.spawnFireDeath(vX, vY, halfHeight, mZIndex, targetIndex);
				EffectPool.getInstance().spawnFlames(vX, vY + halfHeight, mZIndex, targetIndex <= 0);
				ActorPool.getInstance().free(this);

				SoundPlayer.play(61);
			} else {
				EffectUtils.spawnExplosionDeath(x, y, height, mZIndex, 0);

				if (animType == 0 || animType == 1) {
					LoginPrompts.recordSpecialKill();
				}

				// The blast faces by targetIndex for most sources, and by the actor's own facing
				// for sources 0 and 3.
				if (deathSource != 3 && deathSource != 0) {
					EffectPool.getInstance().spawnExplosion(mX, mY, mZIndex + 1, targetIndex <= 0);
				} else {
					EffectPool.getInstance().spawnExplosion(mX, mY, mZIndex + 1, flipped);
				}

				Array actors = ActorPool.getInstance().getActors();
				int num = actors.size;
				float scale = RGame.SCALE_FACTOR;
				// dis is (200 × scale)², so d below is the squared normalized distance in an
				// ellipse 200 scaled units wide each side and 100 tall; d ≤ 1 means inside.
				int dis = (int) (40000 * (scale * scale));
				Actor actor;

				// damage actors inside the elliptical blast area, more near the center
				for (int i = num - 1; i >= 0; i--) {
					actor = (Actor) actors.get(i);
					float ax = actor.getPositionX();
					float ay = actor.getPositionY();
					float dx = ax - mX;
					float dy = ay - mY;
					float range = dis;
					float d = dx * dx / range + 4 * dy * dy / range;

					if (d <= 1.0f) {
						int damage;
						float speed;

						// Rings by d: up to 1/16 (a quarter of the radii) deals 4× damage, up to
						// 1/4 (half) 3×, up to 9/16 (three quarters) 2×, and the rest 1×. At scale
						// 1 an actor 60 units to the right on the same row gives d = 0.09, the 3×
						// ring.
						if (d <= 0.0625) {
							damage = this.damage * 4;
							speed = MathUtils.random(45, 60);
						} else if (d <= 0.25f) {
							damage = this.damage * 3;
							speed = MathUtils.random(30, 45);
						} else if (!(d <= 0.5625f)) {
							speed = MathUtils.random(0, 15);
							damage = this.damage * 1;
						} else {
							damage = this.damage * 2;
							speed = MathUtils.random(15, 30);
						}

						float dis2 = actor.getPositionX() - this.getX();
						int dir = dis2 > 0 ? 1 : -1;

						// The push points away from this actor's X at the ring's speed; a quarter
						// of the damage goes in as the second value.
						actor.calculateDamage(damage, this.damage / 4, 1, speed, dir);
					}
				}

				//check obstacle
				float obstacleScale = RGame.SCALE_FACTOR;
				// Obstacles use a wider ellipse, 250 scaled units each side and 125 tall; only
				// clickable ones are hit, with the same ring multipliers.
				int obstacleDis = (int) (62500 * (obstacleScale * obstacleScale));
				Array obstacles = SpawnerPool.getInstance().getObstacles();
				Obstacle obs;

				for (int i = obstacles.size - 1; i >= 0; i--) {
					obs = (Obstacle) obstacles.get(i);
					if (obs.getClickable()) {

						float ax = obs.getCenterX();
						float ay = obs.getCenterY();
						float dx = ax - mX;
						float dy = ay - mY;
						float range = obstacleDis;
						float d = dx * dx / range + 4 * dy * dy / range;

						if (d <= 1.0f) {
							int damage;
							if (d <= 0.0625) {
								damage = this.damage * 4;
							} else if (d <= 0.25f) {
								damage = this.damage * 3;
							} else if (d <= 0.5625f) {
								damage = this.damage * 2;
							} else {
								damage = this.damage * 1;
							}

							int dir = obs.getCenterX() - this.getX() > 0 ? 1 : -1;

							obs.applyDamage(damage, false, dir, false, 3);
						}
					}
				}

				// Freed right away, since the explosion plays no death animation.
				ActorPool.getInstance().free(this);

				SoundPlayer.play(11);
			}
        } else {
			// Side animation for the slice deaths (101, 103, 105): dead4 unless the actor is
			// flipped.
			String sideAnim = "dead4";
			switch (animType) {
				case 0:
				case 1:
				case 4:
				case 5:
				case 6:
				case 7:
				case 9: {
					// index is the death animation's column in the per-type tables (dead1 0, dead2
					// 1, dead3 2, dead4 3, dead5 4, dead6 5, dead7 6, dead8 7, dead10 8), so the
					// two must match; a branch that sets only index keeps dead1.
					String deadAnim = "dead1";
					int index;

					if (animType == 0) {
						// Type 0: an obstacle behind gives dead3, one in front dead1, and none a
						// third each of dead1, dead2 and dead3.
						int side = findTarget(true);

						if (side == 1) {
							index = 2;
							deadAnim = "dead3";
						} else if (side == -1) {
							index = 0;
						} else {
							int rand = MathUtils.random(0, 2);

							if (rand == 0) {
								index = 0;
							} else if (rand == 1) {
								index = 1;
								deadAnim = "dead2";
							} else {
								index = 2;
								deadAnim = "dead3";
							}
						}
					} else if (animType == 1 || animType == 9) {
						// Types 1 and 9: an obstacle behind gives dead3; one in front gives dead1
						// one time in three and dead4 otherwise.
						int side = findTarget(true);

						if (side == 1) {
							deadAnim = "dead3";
							index = 2;
						} else if (side == -1) {
							if (MathUtils.random(0, 2) == 0) {
								deadAnim = "dead1";
								index = 0;
							} else {
								deadAnim = "dead4";
								index = 3;
							}
						} else if (animType == 9) {
							// With no side from findTarget, type 9 compares targetIndex against
							// !flipped. When one of the two conditions holds, a roll below 2
							// gives dead4 and anything else gives dead3 (dead1 for mID 3).
							// Otherwise the result is dead7.
							if (targetIndex > 0 && flipped || targetIndex < 0 && !flipped) {
								if (MathUtils.random(0, 2) < 2) {
									deadAnim = "dead4";
									index = 3;
								} else if (mID == 3) {
									index = 0;
								} else {
									deadAnim = "dead3";
									index = 2;
								}
							} else {
								deadAnim = "dead7";
								index = 6;
							}
						} else {
							// Type 1 with nothing in reach: dead1, dead2, dead4 and dead3 a
							// quarter each.
							int rand = MathUtils.random(0, 3);

							if (rand == 0) {
								deadAnim = "dead1";
								index = 0;
							} else if (rand == 1) {
								deadAnim = "dead2";
								index = 1;
							} else if (rand == 2) {
								deadAnim = "dead4";
								index = 3;
							} else {
								deadAnim = "dead3";
								index = 2;
							}
						}
					} else if (animType == 4 || animType == 5) {
						// Types 4 and 5 at stance 0: weapon 3 with type 5 gives dead8; otherwise
						// an obstacle behind gives dead3, one in front dead6, and none an even
						// choice of the two.
						if (stance == 0) {
							if (weaponType == 3 && animType == 5) {
								deadAnim = "dead8";
								index = 7;
							} else {
								int side = findTarget(false);
								if (side == 1 || side != -1 && MathUtils.randomBoolean()) {
									deadAnim = "dead3";
									index = 2;
								} else {
									deadAnim = "dead6";
									index = 5;
								}
							}
						} else if (weaponType == 3 && animType == 5) {
							deadAnim = "dead8";
							index = 7;
						} else if (findTarget(false) == 1) {
							deadAnim = "dead2";
							index = 1;
						} else if (MathUtils.randomBoolean()) {
							index = 0;
						} else {
							deadAnim = "dead2";
							index = 1;
						}
					} else if (animType == 6 || animType == 7) {
						// Types 6 and 7 at stance 0 with weapon 3: most ids choose dead5 or dead6
						// evenly; mIDs 1 and 4 choose dead6 or dead10 with an obstacle behind, and
						// a third each of dead10, dead5 and dead6 without one. Other weapons give
						// dead3 with an obstacle behind, else dead1 or dead6 evenly.
						if (stance == 0) {
							if (weaponType == 3) {
								if (mID != 1 && mID != 4) {
									if (MathUtils.randomBoolean()) {
										deadAnim = "dead5";
										index = 4;
									} else {
										deadAnim = "dead6";
										index = 5;
									}
								} else if (findTarget(false) == 1) {
									if (!MathUtils.randomBoolean()) {
										deadAnim = "dead6";
										index = 5;
									} else {
										deadAnim = "dead10";
										index = 8;
									}
								} else {
									int rand = MathUtils.random(0, 2);
									if (rand == 0) {
										deadAnim = "dead10";
										index = 8;
									} else if (rand == 1) {
										deadAnim = "dead5";
										index = 4;
									} else {
										deadAnim = "dead6";
										index = 5;
									}
								}
							} else if (findTarget(false) == 1) {
								deadAnim = "dead3";
								index = 2;
							} else if (MathUtils.randomBoolean()) {
								index = 0;
							} else {
								deadAnim = "dead6";
								index = 5;
							}
						} else if (findTarget(false) == 1 || !MathUtils.randomBoolean()) {
							// Other stances give dead4 when an obstacle is behind, and otherwise
							// dead4 or dead3 evenly.
							deadAnim = "dead4";
							index = 3;
						} else {
							deadAnim = "dead3";
							index = 2;
						}
					} else if (findTarget(false) == 1) {
						deadAnim = "dead3";
						index = 2;
					} else if (!MathUtils.randomBoolean()) {
						deadAnim = "dead6";
						index = 5;
					} else {
						deadAnim = "dead5";
						index = 4;
					}

					// While knocked up (accelY > 0) a burn-death effect is added on top of the
					// gore, larger for bosses.
					if (accelY > 0) {
						float halfHeight = getHeight() / 2;
						float vX = getX();
						float vY = getY() - halfHeight;

						if (isBoss())
							EffectUtils.spawnBossBurnDeath(vX, vY, halfHeight, mZIndex, targetIndex,
								true, 1.5f);
						else
							EffectUtils.spawnBurnDeath(vX, vY, halfHeight, mZIndex, targetIndex);
					}

					// Turns toward the hit side given by targetIndex: positive leaves it
					// unflipped, negative flips it, 0 keeps it. Type 9 keeps its facing because
					// its animation was chosen from it.
					if (animType != 9) {
						if (targetIndex > 0) {
							this.setFlippedHorizontal(false);
						} else if (targetIndex < 0) {
							this.setFlippedHorizontal(true);
						}
					}

					Logger.log("SZombie::getKilled() - mIndex = ", mIndex, " - idx = ", index,
							" - mID = ", mID, " - pType = ", animType);
					// The gore origin comes from the per-animation offset. x is mirrored when
					// !flipped, and by = getY() - column = getY() + ANIM_TABLES[..][1]. An
					// offset of (12, -30) facing right puts it at getX() + 12, getY() - 30.
					float column = -ANIM_TABLES[mIndex][index][1];
					float bx = getX() + (!flipped ? -ANIM_TABLES[mIndex][index][0]
                            : ANIM_TABLES[mIndex][index][0]);
					float by = getY() - column;

					// Head-off deaths (dead3, dead4) of types 0 and 1 on the listed ids count as
					// special kills.
					if (animType == 0 || animType == 1) {
						if ((mID == 0
								|| mID == 200
								|| mID == 201
								|| mID == 1
								|| mID == 2
								|| mID == 3
								|| mID == 4
								|| mID == 5
								|| mID == 8
								|| mID == 203
								|| mID == 202
								|| mID == 204)
								&& (deadAnim.equals("dead3") || deadAnim.equals("dead4"))) {
							LoginPrompts.recordSpecialKill();
						}
					}

					// Gore kind follows the animation: head gore for dead3, dead4 and dead7, body
					// gore for dead5 and dead6, split gore for dead8, default gore otherwise, with
					// variants for mID 5 and 6 and extra pieces for mID 200.
					if (deadAnim.equals("dead3") ||
							deadAnim.equals("dead7") ||
							deadAnim.equals("dead4")) {

						if (mID == 5)
							EffectUtils.spawnHeadGoreType5(bx, by, column, mZIndex, targetIndex);
						else if (mID == 6)
							EffectUtils.spawnBodyGore(bx, by, column, mZIndex, targetIndex);
						else
							EffectUtils.spawnHeadGore(bx, by, column, mZIndex, targetIndex);

						if (mID == 200)
							EffectUtils.spawnExtraGore(mID, bx, by, column, mZIndex, targetIndex);
					} else if (deadAnim.equals("dead5")
							|| deadAnim.equals("dead6"))
						EffectUtils.spawnBodyGore(bx, by, column, mZIndex, targetIndex);
					else if (deadAnim.equals("dead8")) {
						if (mID == 5) {
							EffectUtils.spawnSplitGoreType5(bx, by, column, mZIndex, targetIndex);
						} else if (mID == 6) {
							EffectUtils.spawnGoreType6(bx, by, column, mZIndex, targetIndex);
						} else {
							EffectUtils.spawnSplitGore(bx, by, column, mZIndex, targetIndex);
							if (mID == 200)
								EffectUtils.spawnExtraGore(mID, bx, by, column, mZIndex, targetIndex);
						}
					} else {
						EffectUtils.spawnDefaultGore(bx, by, column, mZIndex, targetIndex);
					}

					// Both players get the same random speed shift of up to 3 either way, so
					// deaths do not run in lockstep while body and feet stay matched.
					float timeSub = MathUtils.random(-3f, 3f);

					bodyAnim.setSpeed(bodyAnim.getDefaultSpeed() + timeSub);
					effectAnimator.setSpeed(effectAnimator.getDefaultSpeed() + timeSub);

					final int animIdx = index;

					bodyAnim.play(deadAnim, 0, new AnimatedSprite.AnimationListener() {

						@Override
						public void onLoop(AnimatedSprite.AnimPlayer animation, int looped) {
						}

						@Override
						public void onFrame(AnimatedSprite.AnimPlayer animation, int frameIndex) {
							// First splatter, once per spawn, after frame
							// HIT_BOX_W[mIndex][index]. Its HIT_BOX_X offset is subtracted when
							// facing left and added when flipped; dead8 (index 7) gets a splatter
							// and the others a drip.
							if (!firedCallbackA) {
								if (frameIndex > HIT_BOX_W[mIndex][animIdx]) {
									firedCallbackA = true;
									if (!flipped) {
										if (animIdx == 7) {
											SplatterPool.getInstance().spawnSplatter(getX() - HIT_BOX_X[mIndex][animIdx], getY(), MathUtils.random(1.0f, 1.25f), 1.5f);
										} else {
											SplatterPool.getInstance().spawnDrip(getX() - HIT_BOX_X[mIndex][animIdx], getY(), MathUtils.random(0.7f, 0.9f), 1.5f);
										}
									} else {
										if (animIdx == 7) {
											SplatterPool.getInstance().spawnSplatter(getX() + HIT_BOX_X[mIndex][animIdx], getY(), MathUtils.random(1.0f, 1.25f), 1.5f);
										} else {
											SplatterPool.getInstance().spawnDrip(getX() + HIT_BOX_X[mIndex][animIdx], getY(), MathUtils.random(0.7f, 0.9f), 1.5f);
										}
									}
								}
							}
							// Second drip only where ANIM_TABLE has a frame: for row 0, dead5
							// (column 4) drips after frame 30 at HIT_BOX_Y[0][4], which is -60
							// before scaling.
							if (ANIM_TABLE[mIndex][animIdx] > 0 && !firedCallbackB
									&& frameIndex > ANIM_TABLE[mIndex][animIdx]) {
								firedCallbackB = true;
								if (!flipped) {
									SplatterPool.getInstance().spawnDrip(getX() - HIT_BOX_Y[mIndex][animIdx], getY(), MathUtils.random(0.7f, 0.9f), 1.5f);
								} else {
									SplatterPool.getInstance().spawnDrip(getX() + HIT_BOX_Y[mIndex][animIdx], getY(), MathUtils.random(0.7f, 0.9f), 1.5f);
								}
							}
							// mID 2 dying with dead5 starts the blood spray from frame 8: bombed
							// makes onManagedUpdate launch pieces, rageTimer 1 fires the first on
							// the next update, and cooldown 0 restarts the spacing.
							if (animIdx == 4) {
								if (mID == 2 && frameIndex >= 8) {
									bombed = true;
									rageTimer = 1;
									cooldown = 0;
								}
							}
						}

						@Override
						public void onAnimationStart(AnimatedSprite.AnimPlayer animation) {
						}

						@Override
						public void onAnimationEnd(AnimatedSprite.AnimPlayer animation) {
							// After the animation the actor waits 1 to 1.5 s (0.75 to 1.25 s for
							// boss data) before going back to ActorPool; modifiers are cleared
							// first so a running push cannot replay idle on the corpse.
							clearEntityModifiers();

							float delayTime = MathUtils.random(1f, 1.5f);
							if (DataUtils.isBossType(dataId)) {
								delayTime = MathUtils.random(0.75f, 1.25f);
							}

							registerEntityModifier(new DelayModifier(
									delayTime,
									new IEntityModifier.IEntityModifierListener() {
										@Override
										public void onModifierStarted(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
										}

										@Override
										public void onModifierFinished(
												IModifier<IEntity> pModifier,
												IEntity pItem) {
											ActorPool.getInstance().free(GameActor.this);
										}
									}));
						}

					});

					effectAnimator.play(deadAnim, 0);


					// dead3 and dead4 play sound 11 half the time; other deaths pick from three
					// sounds with odds of 2, 1 and 1 in 7.
					if (deadAnim.equalsIgnoreCase("dead3") || deadAnim.equalsIgnoreCase("dead4")) {
						if (MathUtils.randomBoolean())
							SoundPlayer.play(11);
					} else {
						int rand = MathUtils.random(0, 6);
						if (rand < 2)
							SoundPlayer.play(11);
						else if (rand == 2)
							SoundPlayer.play(19);
						else if (rand == 3)
							SoundPlayer.play(40);
					}

					break;
				}
				// Blast death: bosses also drop loot and get a bigger flash and blast; the actor
				// is freed at once after the bomb gore.
				case 2: {
					if (isBoss()) {
						spawnEffects();
						SplatterPool.getInstance().spawnFlash(mX, mY, MathUtils.random(1.25f, 1.5f));
						EffectPool.getInstance().spawnBossBlast(1f, MathUtils.random(1.5f, 2f),
								mX, mY, mZIndex + 1, targetIndex <= 0);
					} else {
						SplatterPool.getInstance().spawnFlash(mX, mY, MathUtils.random(0.75f, 1f));
						EffectPool.getInstance().spawnBlast(1f, mX, mY, mZIndex + 1, targetIndex <= 0);
					}

					EffectUtils.spawnBombGore(mX, mY - getHeight() * 0.5f, getHeight() * 0.5f, mZIndex, targetIndex);
					ActorPool.getInstance().free(this);
					SoundPlayer.play(34);

					break;
				}
				// Bosses play dead once and drop loot, a blast and gore at its end; ids 11 to 17
				// go back to the pool at once and other bosses after 2 s.
				case 3: {
					final float halfHeight = getHeight() / 2;
					final float vX = getX();
					final float vY = getY() - halfHeight;

					if (isBoss()) {
						bodyAnim.play("dead", true, 0, new AnimatedSprite.AnimationListener() {

							@Override
							public void onAnimationEnd(AnimatedSprite.AnimPlayer animation) {
								spawnEffects();
								if (mID == 13) {
									EffectPool.getInstance()
											.spawnBlobBurst(MathUtils.random(1.5f, 2f), mX, mY, mZIndex + 1);
									SoundPlayer.play(7);
									spawnBossPieces(getY() - getHeight() * 0.4f, false);
								} else if (mID == 16) {
									EffectUtils.spawnBossBlastGore(vX, vY, halfHeight, mZIndex);
									SoundPlayer.play(7);
									EffectPool.getInstance().spawnBossBurst(MathUtils.random(1.25f, 1.5f),
											mX, mY, mZIndex + 1, !flipped);
									SplatterPool.getInstance().spawnWave(mX, mY, 1f, 4f);
								} else {
									SoundPlayer.play(7);
									EffectPool.getInstance().spawnBossExplosion(MathUtils.random(1.25f, 1.5f),
											mX, mY, mZIndex + 1);
									EffectUtils.spawnBossGore(vX, vY, halfHeight, mZIndex);
								}

								if (mID != 12 && mID != 14 && mID != 13 && mID != 11 && mID != 15 && mID != 16
										&& mID != 17) {
									clearEntityModifiers();
									registerEntityModifier(new DelayModifier(2f,
											new IEntityModifier.IEntityModifierListener() {
												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													ActorPool.getInstance().free(GameActor.this);
												}
											}));
								} else {
									ActorPool.getInstance().free(GameActor.this);
								}
							}

							@Override
							public void onLoop(AnimatedSprite.AnimPlayer animation, int looped) {
							}

							@Override
							public void onFrame(AnimatedSprite.AnimPlayer animation, int frameIndex) {
							}

							@Override
							public void onAnimationStart(AnimatedSprite.AnimPlayer animation) {
							}
						});
						this.effectAnimator.play("dead", true, 0);
						break;
					}

					// Non-bosses burst at once: burned gore when knocked up, type-specific shotgun
					// gore otherwise, and status gore while freezeTime or poisonTime is running.
					if (!(freezeTime > 0) && !(poisonTime > 0)) {
						if (accelY > 0) {
							EffectUtils.spawnBurnedGore(vX, vY, halfHeight, mZIndex, targetIndex);
						} else {
							if (mID == 6) {
								EffectUtils.spawnGoreType6(vX, vY, halfHeight, mZIndex, targetIndex);
							} else if (mID == 5) {
								EffectUtils.spawnShotgunGoreType5(vX, vY, halfHeight, mZIndex, targetIndex);
							} else {
								EffectUtils.spawnShotgunGore(vX, vY, halfHeight, mZIndex, targetIndex);
								if (mID == 200)
									EffectUtils.spawnExtraGore(mID, vX, vY, halfHeight, mZIndex, targetIndex);
							}
						}
					} else {
						EffectUtils.spawnStatusGore(vX, vY, halfHeight, mZIndex, targetIndex);
					}

					ActorPool.getInstance().free(this);
					break;
				}
				// Burn death: fire death for mID 7, burned gore for others, freed at once.
				case 8: {
					float halfHeight = getHeight() / 2;
					float vX = getX();
					float vY = getY() - halfHeight;

					if (mID == 7) {
						EffectUtils.spawnFireDeath(vX, vY, halfHeight, mZIndex, targetIndex);
					} else {
						EffectUtils.spawnBurnedGore(vX, vY, halfHeight, mZIndex, targetIndex);
					}
					ActorPool.getInstance().free(this);

					SoundPlayer.play(61);
					break;
				}
				default:
					// Hit types 100 to 105; any other value only reaches the kill record below.
					switch (animType) {
						case 100:
						case 104: {
							// Laser deaths (100, 104): mID 13 bosses scatter 7 to 10 pieces, other
							// bosses explode with laser gore, and the rest get laser gore with
							// killerY passed in; all are freed at once.
							if (isBoss()) {
								if (mID == 13) {
									EffectPool
											.getInstance()
											.spawnBlobBurst(MathUtils.random(1.5f, 2f), mX, mY, mZIndex + 1);
									int n = MathUtils.random(7, 10);
									int sign = 1;
									for (int i = 1; i <= n; i++) {
										ZombiePieceSprite pp = ZombiePiecePool.getInstance().obtainPiece(0);

										if (pp == null) {
											continue;
										}

										ITextureRegion reg;
										// The first seven pieces use textures 1 to 7 in order and
										// any extra ones pick one of those at random; a missing
										// texture skips that piece.
										if (i <= 7) {
											reg = TextureLoader.getRegion(TextUtils.format("pieces_boss_5_%d.png", i));
										} else {
											reg = TextureLoader.getRegion(TextUtils.format("pieces_boss_5_%d.png",
													MathUtils.random(1, 7)));
										}

										if (reg != null) {
											pp.setRegion(reg);
											pp.setZIndex(mZIndex);

											// Each piece starts 40% of the height up, and its last
											// launch value is getY() - y, two-thirds of the height
											// here.
											float xX = getX();
											float xY = getY() - getHeight() * 0.4f;
											float xStartVelocityY = getY() - y;
											float scale = RGame.SCALE_FACTOR;

											pp.launch(xX, scale * 24f, xY, scale * 24f,
													MathUtils.random(0, 300)
															* sign
															* RGame.SCALE_FACTOR,
													MathUtils.random(400, 800)
															* RGame.SCALE_FACTOR, 0,
													xStartVelocityY);
											// Alternating the sign spreads the pieces left and
											// right.
											sign *= -1;
										}
									}
								} else {
									EffectPool.getInstance().spawnBossExplosion(MathUtils.random(1.25f, 1.5f),
											mX, mY, mZIndex + 1);
									EffectUtils.spawnBossLaserGore(x, y, height, killerY, mZIndex);
								}
							} else if (mID == 5) {
								EffectUtils.spawnLaserGoreType5(x, y, height, killerY, mZIndex);
							} else {
								EffectUtils.spawnLaserGore(x, y, height, killerY, mZIndex);
							}

							ActorPool.getInstance().free(this);
							break;
						}

						case 101:
						case 103:
						case 105: {
							// Slice deaths (101, 103, 105): bosses play dead and burst at its end,
							// ids 11 to 14 freed at once and others after 2 s. The rest get slice
							// gore and fall with dead7 when flipped or dead4 otherwise, then leave
							// after the usual delay.
							final float halfHeight = getHeight() / 2;
							final float vX = getX();
							final float vY = getY() - halfHeight;

							if (isBoss()) {
								bodyAnim.play("dead", true, 0, new AnimatedSprite.AnimationListener() {

									@Override
									public void onAnimationEnd(AnimatedSprite.AnimPlayer animation) {
										spawnEffects();
										if (mID == 13) {
											EffectPool.getInstance()
													.spawnBlobBurst(MathUtils.random(1.5f, 2f), mX, mY, mZIndex + 1);
											SoundPlayer.play(7);
											spawnBossPieces(getY() - getHeight() * 0.4f, false);
										} else {
											SoundPlayer.play(7);
											EffectPool.getInstance().spawnBossExplosion(MathUtils.random(1.25f, 1.5f),
													mX, mY, mZIndex + 1);
											EffectUtils.spawnBossLaserGore(vX, vY, halfHeight, killerY, mZIndex);
										}

										if (mID != 12 && mID != 14 && mID != 13 && mID != 11) {
											clearEntityModifiers();
											registerEntityModifier(new DelayModifier(2f,
													new IEntityModifier.IEntityModifierListener() {
														@Override
														public void onModifierStarted(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
														}

														@Override
														public void onModifierFinished(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															ActorPool.getInstance().free(GameActor.this);
														}
													}));
										} else {
											ActorPool.getInstance().free(GameActor.this);
										}
									}

									@Override
									public void onLoop(AnimatedSprite.AnimPlayer animation, int looped) {
									}

									@Override
									public void onFrame(AnimatedSprite.AnimPlayer animation, int frameIndex) {
									}

									@Override
									public void onAnimationStart(AnimatedSprite.AnimPlayer animation) {
									}
								});
								this.effectAnimator.play("dead", true, 0);
								break;
							}

							if (mID == 5) {
								EffectUtils.spawnSliceGoreType5(vX, vY, halfHeight, killerY, mZIndex, targetIndex);
							} else {
								EffectUtils.spawnSliceGore(vX, vY, halfHeight, killerY, mZIndex, targetIndex);
							}

							float xSubY = MathUtils.random(-3f, 3f);

							bodyAnim.setSpeed(bodyAnim.getDefaultSpeed() + xSubY);
							effectAnimator.setSpeed(effectAnimator.getDefaultSpeed() + xSubY);

							final int animIdx;
							if (isFlippedHorizontal()) {
								sideAnim = "dead7";
								animIdx = 6;
							} else {
								animIdx = 3;
							}

							bodyAnim.play(sideAnim, 0, new AnimatedSprite.AnimationListener() {

										@Override
										public void onLoop(AnimatedSprite.AnimPlayer animation, int looped) {
										}

										@Override
										public void onFrame(AnimatedSprite.AnimPlayer animation, int frameIndex) {
											// Only the second drip is used here, with the same
											// table lookup as the main death listener.
											if (ANIM_TABLE[mIndex][animIdx] > 0 && !firedCallbackB
													&& frameIndex > ANIM_TABLE[mIndex][animIdx]) {
												firedCallbackB = true;
												if (!flipped) {
													SplatterPool.getInstance().spawnDrip(getX() - HIT_BOX_Y[mIndex][animIdx], getY(), MathUtils.random(0.7f, 0.9f), 1.5f);
												} else {
													SplatterPool.getInstance().spawnDrip(getX() + HIT_BOX_Y[mIndex][animIdx], getY(), MathUtils.random(0.7f, 0.9f), 1.5f);
												}
											}
										}

										@Override
										public void onAnimationStart(AnimatedSprite.AnimPlayer animation) {
										}

										@Override
										public void onAnimationEnd(AnimatedSprite.AnimPlayer animation) {
											clearEntityModifiers();

											float delayTime = MathUtils.random(1f, 1.5f);
											if (DataUtils.isBossType(dataId)) {
												delayTime = MathUtils.random(0.75f, 1.25f);
											}

											registerEntityModifier(new DelayModifier(
													delayTime,
													new IEntityModifier.IEntityModifierListener() {
														@Override
														public void onModifierStarted(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
														}

														@Override
														public void onModifierFinished(
																IModifier<IEntity> pModifier,
																IEntity pItem) {
															ActorPool.getInstance().free(GameActor.this);
														}
													}));
										}
									});

							this.effectAnimator.play(sideAnim, 0);
							break;
						}

						// Cut death (102): bosses burst and are freed at once; the rest get slice
						// gore, play dead8 with a splatter as it starts, and leave after the usual
						// delay.
						case 102: {
							float halfHeight = getHeight() / 2;
							float vX = getX();
							float vY = getY() - halfHeight;

							if (isBoss()) {
								if (mID == 13) {
									EffectPool
											.getInstance()
											.spawnBlobBurst(MathUtils.random(1.5f, 2f), mX, mY, mZIndex + 1);
									SoundPlayer.play(7);
									int n = MathUtils.random(7, 10);
									int sign = 1;
									for (int i = 1; i <= n; i++) {
										ZombiePieceSprite pp = ZombiePiecePool.getInstance().obtainPiece(0);

										if (pp == null) {
											continue;
										}

										ITextureRegion reg;
										if (i <= 7) {
											reg = TextureLoader.getRegion(TextUtils.format("pieces_boss_5_%d.png", i));
										} else {
											reg = TextureLoader.getRegion(TextUtils.format("pieces_boss_5_%d.png",
													MathUtils.random(1, 7)));
										}

										if (reg != null) {
											pp.setRegion(reg);
											pp.setZIndex(mZIndex);

											float xX = getX();
											float xY = getY() - getHeight() * 0.4f;
											float xStartVelocityY = getY() - vY;
											float scale = RGame.SCALE_FACTOR;

											pp.launch(xX, scale * 24f, xY, scale * 24f,
													MathUtils.random(0, 300)
															* sign
															* RGame.SCALE_FACTOR,
													MathUtils.random(400, 800)
															* RGame.SCALE_FACTOR, 0,
													xStartVelocityY);
											sign *= -1;
										}
									}
								} else {
									SoundPlayer.play(7);
									EffectPool.getInstance().spawnBossExplosion(MathUtils.random(1.25f, 1.5f),
											mX, mY, mZIndex + 1);
									EffectUtils.spawnBossLaserGore(vX, vY, halfHeight, killerY, mZIndex);
								}

								ActorPool.getInstance().free(this);
								break;
							}

							if (mID == 5) {
								EffectUtils.spawnSliceGoreType5(vX, vY, halfHeight, killerY, mZIndex, targetIndex);
							} else {
								EffectUtils.spawnSliceGore(vX, vY, halfHeight, killerY, mZIndex, targetIndex);
							}

							float xSubY = MathUtils.random(-3f, 3f);

							bodyAnim.setSpeed(bodyAnim.getDefaultSpeed() + xSubY);
							effectAnimator.setSpeed(effectAnimator.getDefaultSpeed() + xSubY);

							bodyAnim.play("dead8", 0, new AnimatedSprite.AnimationListener() {

								@Override
								public void onLoop(AnimatedSprite.AnimPlayer animation, int looped) {
								}

								@Override
								public void onFrame(AnimatedSprite.AnimPlayer animation, int frameIndex) {
								}

								@Override
								public void onAnimationStart(AnimatedSprite.AnimPlayer animation) {
									SplatterPool.getInstance()
											.spawnSplatter(getX(), getY(), MathUtils.random(1.0f, 1.25f), 1.5f);
								}

								@Override
								public void onAnimationEnd(AnimatedSprite.AnimPlayer animation) {
									clearEntityModifiers();

									float delayTime = MathUtils.random(1f, 1.5f);
									if (DataUtils.isBossType(dataId)) {
										delayTime = MathUtils.random(0.75f, 1.25f);
									}

									registerEntityModifier(new DelayModifier(
											delayTime,
											new IEntityModifier.IEntityModifierListener() {
												@Override
												public void onModifierStarted(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
												}

												@Override
												public void onModifierFinished(
														IModifier<IEntity> pModifier,
														IEntity pItem) {
													ActorPool.getInstance().free(GameActor.this);
												}
											}));
								}
							});

							this.effectAnimator.play("dead8", 0);

							int rand = MathUtils.random(0, 6);
							if (rand < 2)
								SoundPlayer.play(11);
							else if (rand == 2)
								SoundPlayer.play(19);
							else if (rand == 3)
								SoundPlayer.play(40);
							break;
						}

						default:
							break;
					}
					break;
			}
		}

		// Kill record bucket: 0 for types 3 and 9, 1 for 2, 2 for 4 to 7, 3 for 8, and 4 for
		// everything else, including 0, 1 and the 100 range.
		if (deathSource != 3) {
			int posIdx;

			switch (animType) {
				case 3:
				case 9:
					posIdx = 0;
					break;
				case 2:
					posIdx = 1;
					break;
				case 4:
				case 5:
				case 6:
				case 7:
					posIdx = 2;
					break;
				case 8:
					posIdx = 3;
					break;
				default:
					posIdx = 4;
					break;
			}

			LoginPrompts.recordKill(zombieData.getId(), posIdx, killerId, elite, dataId);
		}
	}

	// scatters the boss pieces, alternating their horizontal direction
	private void spawnBossPieces(float pieceY, boolean unused) {
		// Scatters 7 to 10 pieces from 40% of the height, with textures and signs chosen as in
		// kill's laser branch.
		int n = MathUtils.random(7, 10);
		int sign = 1;
		for (int i = 1; i <= n; i++) {
			ZombiePieceSprite pp = ZombiePiecePool.getInstance().obtainPiece(0);

			if (pp == null) {
				continue;
			}

			ITextureRegion reg;
			if (i <= 7) {
				reg = TextureLoader.getRegion(TextUtils.format("pieces_boss_5_%d.png", i));
			} else {
				reg = TextureLoader.getRegion(TextUtils.format("pieces_boss_5_%d.png",
						MathUtils.random(1, 7)));
			}

			if (reg != null) {
				pp.setRegion(reg);
				pp.setZIndex(mZIndex);

				float xX = getX();
				float xY = getY() - getHeight() * 0.4f;
				// The last launch value is 0.4 times the height, the distance from the launch
				// point down to getY().
				float xStartVelocityY = getY() - xY;
				float scale = RGame.SCALE_FACTOR;

				pp.launch(xX, scale * 24f, xY, scale * 24f,
						MathUtils.random(0, 300)
								* sign
								* RGame.SCALE_FACTOR,
						MathUtils.random(400, 800)
								* RGame.SCALE_FACTOR, 0,
						xStartVelocityY);
				sign *= -1;
			}
		}
	}

	/**
	 * Forwards to kill with the parameters in another order: damage becomes animType, hitType
	 * targetIndex, source weaponType, flag overrideAnim, lastState deathSource and typeId
	 * killerId, with killerY 0.
	 */
	private void applyKnockback(int damage, int hitType, int source, boolean flag, int lastState, int typeId) {
		kill(damage, hitType, source, 0, flag, lastState, typeId);
	}

	/**
	 * Returns the current shield points.
	 */
	public int getDamageDealt() {
		return comboCount;
	}

	/**
	 * Sets the sprint countdown; 0 starts the sprint at once through triggerSprint.
	 */
	public void setIdleTimer(float imaxBlindTime) {
		fadeTimer = imaxBlindTime;
		if (imaxBlindTime == 0) {
			triggerSprint();
		}
	}

	/**
	 * Shield left as a percentage of its maximum, in integer math: 30 of 120 gives 25. Returns 0
	 * when no shield maximum is set, which avoids a division by zero.
	 */
	public int getHealthPercent() {
		if (healthScale == 0) {
			return 0;
		}
		return comboCount * 100 / healthScale;
	}

	public void setAttachedEntity(Entity entity) {
		this.attachedEntity = entity;
	}

	/**
	 * Applies a bomb hit: damage, then a push from the blast sized by baseRange and the actor type
	 * and kept inside the level, then a hurt animation or a death whose type depends on the push.
	 * Returns true only when the actor dies; a survivor, a dead actor or an inactive actor gives
	 * false.
	 */
	public boolean onBombHit(int baseDamage, float baseRange, float explosionCenterX, int explosionCenterY, boolean isCritical, int bombTypeId) {
		if (!dead && active) {
			if(baseDamage > 0) {
				// Only positive damage is reported to other players.
				sendMoveMessage(baseDamage, health2);
			}
			bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
			effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());

			// Damage goes in with hit source 3, so the shield takes it once.
			applyHit(baseDamage, isCritical, 3, 0);
			// The push direction is the sign of baseRange; 0 means no side.
			int hitDirection = baseRange > 0 ? 1 : -1;
			if (baseRange == 0) {
				hitDirection = 0;
			}
			// Burning (slowTimer > 0) and out of health: burn death, type 2.
			if (slowTimer > 0 && health2 <= 0) {
				hitWithType(2, hitDirection, explosionCenterY, 5);
				return true;
			}
			attackTimer = 0;
			final boolean wasBacking = backingOff;

			// The push is 75 to 100% of baseRange (80 gives 60 to 80, a negative range the
			// mirror), then shortened by type: 0.75 for 2, 0.9 for 3 and 4, 0.6 for 9, 0.5 for 10
			// and 0.4 for 11 to 14.
			float backOff = MathUtils.random((baseRange * 3f / 4f), baseRange);
			if (animState == 2) {
				backOff *= 0.75f;
			} else if (animState == 3 || animState == 4) {
				backOff *= 0.9f;
			} else if (animState == 9) {
				backOff *= 0.6f;
			} else if (animState == 10) {
				backOff *= 0.5f;
			} else if (animState == 11 || animState == 12 || animState == 13 || animState == 14) {
				backOff *= 0.4f;
			}

			if (health2 > 0) {
				// check direction.
				final float justBackOff = mX - explosionCenterX;
				// Alive: no push when the range would carry the actor back toward the blast
				// center, that is, actor right of it with a negative range or left of it with a
				// positive one.
				if ((justBackOff > 0 && baseRange < 0) || (justBackOff < 0 && baseRange > 0)) {
					backOff = 0;
				}
			} else {
				// Dead: mission 5 never pushes, mission 3 does not push toward negative X, and
				// others push half as far; knock-up, burning or stagger stop the push.
				final int modeId = HandlerHolder.getInstance().getMission().getId();
				if (modeId == 5 || (modeId == 3 && backOff < 0)) {
					backOff = 0;
				} else {
					backOff *= 0.5f;
				}
				if (accelY > 0 || slowTimer > 0 || freezeTimer > 0) {
					backOff = 0;
				}
			}

			if (isAttackable() && backOff != 0) {
				// keep the zombie inside the playable bounds
				final float maxBound = Pools.getInstance().getLevel().getMaxX() - getHitHeight();
				final float minBound = Pools.getInstance().getLevel().getMinX() + getHitHeight();
				if (mX + backOff > maxBound) {
					if (mX >= maxBound) {
						backOff = 0;
					} else {
						backOff = maxBound - mX;
					}
				} else if (mX + backOff < minBound) {
					if (mX <= minBound) {
						backOff = 0;
					} else {
						backOff = minBound - mX;
					}
				}
				// A moving type 13 is not pushed.
				if (animState == 13) {
					if (velocityX != 0 || velocityY != 0) {
						backOff = 0;
					}
				}

			}
			if (hurt) {
				// Type 7 stays hurt and is not pushed; other types drop hurt.
				if (animState == 7) {
					backOff = 0;
				} else {
					hurt = false;
				}
			}
			Logger.debug("SZombie::getShotByBomb() - mBackingOff = ", backingOff, " - backOff = ", backOff, " - isSkillCasting = ", canCastSkill());

			// Skill casting blocks the push, except for boss type 20.
			final boolean casting = canCastSkill();
			boolean skipping = casting && !(this instanceof ZombieBoss && ((ZombieBoss) this).getBossType() == 20);
			if (!backingOff && backOff != 0 && !skipping) {
				setVelocity(0, 0);
				backingOff = true;
				final float preValue = getX();
				final float toValue = getX() + backOff;
				// Slide time is 0.13 s plus 1 s per 960 scaled units, so 96 units at scale 1 take
				// 0.23 s, eased out.
				final float backRate = Math.abs(backOff) / (960*RGame.SCALE_FACTOR);

				registerEntityModifier(new MoveXModifier(0.13f + backRate, preValue, toValue, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// When the push ends, a healthy actor with no status goes idle, or for
						// type 17 resumes its move, sleeping or wake-up animation on the body from
						// the feet player's frame.
						if (health2 > 0 && blindTimer <= 0 && accelY <= 0 && slowTimer <= 0 && freezeTimer <= 0) {
							if (animState == 17) {
								if (effectAnimator.getAnimationName().equals(moveAnimName) || effectAnimator.getAnimationName().equals("sleeping") || effectAnimator.getAnimationName().equals("wake_up")) {
									Logger.debug("SZombie::getShotByBomb() 5");
									bodyAnim.playFrom(effectAnimator.getAnimationName(), effectAnimator.getCurrentFrame(), effectAnimator.getLoopCount());
								} else {
									Logger.debug("SZombie::getShotByBomb() 6");
									playIdle();
								}
							} else {
								playIdle();
							}
						}
						// Cleared even if the actor died meanwhile, so a later push can start.
						backingOff = false;
					}
				}, EaseExponentialOut.getInstance()));
			}
			if (health2 > 0) {
				if (slowTimer <= 0 && freezeTimer <= 0) {
					// Hit spark at 50 to 75% of the height, facing the push; type 7 passes false
					// as the last flag.
					final float height = MathUtils.random(getHeight() / 2, getHeight() * 3 / 4);
					final float x = getX();
					final float y = getY() - height;
					if (animState == 7) {
						EffectUtils.spawnHitEffect(animState, x, y, height, mZIndex + 10, backOff >= 0 ? 1 : -1, false);
					} else {
						EffectUtils.spawnHitEffect(animState, x, y, height, mZIndex + 10, backOff >= 0 ? 1 : -1, true);
					}
				}
				// The hurt animation plays only with no status, no skill cast and no hurt.
				if (!(blindTimer > 0 || accelY > 0 || slowTimer > 0 || freezeTimer > 0) && !canCastSkill() && !hurt) {
					// A fresh push goes idle through its own listener, so its hurt animation plays
					// without one; with no push, or with a push already running before this hit,
					// the hurt animation's listener goes idle.
					if (backOff == 0 || wasBacking) {
						final AnimationListener listener = new AnimationListener() {

							@Override
							public void onAnimationStart(AnimPlayer pAnimatedSprite) {
								Logger.debug("SZombie::getShotByBomb() - onAnimationStarted() ");
							}

							@Override
							public void onLoop(AnimPlayer pAnimatedSprite, int pLoopCount) {
							}

							@Override
							public void onFrame(AnimPlayer pAnimatedSprite, int pFrame) {
								Logger.debug("SZombie::getShotByBomb() - onAnimationFrameChanged() pFrame = ", pFrame);
							}

							@Override
							public void onAnimationEnd(AnimPlayer pAnimatedSprite) {
								Logger.debug("SZombie::getShotByBomb() - onAnimationFinished() mID = ", animState);
								if (animState == 17) {
									if (effectAnimator.getAnimationName().equals(moveAnimName) || effectAnimator.getAnimationName().equals("sleeping")
											|| effectAnimator.getAnimationName().equals("wake_up")) {
										Logger.debug("SZombie::getShotByBomb() 5");
										bodyAnim.playFrom(effectAnimator.getAnimationName(), effectAnimator.getCurrentFrame(), effectAnimator.getLoopCount());
									} else {
										Logger.debug("SZombie::getShotByBomb() 6");
										playIdle();
									}
								} else {
									playIdle();
								}
							}
						};
						// Type 5 always plays get_hit1; others pick get_hit1 or get_hit2 evenly.
						if (MathUtils.randomBoolean()) {
							bodyAnim.play("get_hit1", 0, listener);
						} else {
							if (animState == 5) {
								bodyAnim.play("get_hit1", 0, listener);
							} else {
								bodyAnim.play("get_hit2", 0, listener);
							}
						}
					} else {
						if (MathUtils.randomBoolean()) {
							bodyAnim.play("get_hit1", 0);
						} else {
							if (animState == 5) {
								bodyAnim.play("get_hit1", 0);
							} else {
								bodyAnim.play("get_hit2", 0);
							}
						}
					}
				}
			} else {
				// Dead: with no push, or animStep 1, the death is type 3; otherwise a range above
				// 100 scaled units gives type 3, 80 to 100 a coin between 3 and 9, and less gives
				// type 9.
				if (backOff == 0 || animStep == 1) {
					hitWithType(STATE_HIT2, hitDirection, explosionCenterY, bombTypeId);
					return true;
				}
				baseRange = Math.abs(baseRange);
				if (baseRange > 100 * RGame.SCALE_FACTOR) {
					hitWithType(STATE_HIT2, hitDirection, explosionCenterY, bombTypeId);
				} else if (baseRange > 80 * RGame.SCALE_FACTOR) {
					if (MathUtils.randomBoolean()) {
						hitWithType(STATE_HIT2, hitDirection, explosionCenterY, bombTypeId);
					} else {
						hitWithType(9, hitDirection, explosionCenterY, bombTypeId);
					}
				} else {
					hitWithType(9, hitDirection, explosionCenterY, bombTypeId);
				}
				return true;
			}
			return false;
		}
		return false;
	}

	public void setStateType(int type) {
		animStep = type;
	}

	/**
	 * Marks shadow slots to draw at z 10 and uncolored and marks ANIM_NAMES slots uncolored, then
	 * finds the FOOT and BODY players; no animation can play before this runs.
	 */
	@Override
	public void loadTextures(PartSprite spriteContext, TexturePackTextureRegionLibrary bonesCollection) {
		super.loadTextures(spriteContext, bonesCollection);
		SlotSprite spAnim;
		String spPath;
		for (int i = 0; i < parts.size; i++) {
			spAnim = parts.get(i);
			if (spAnim != null) {
				spPath = spAnim.getRegionName();
				if (spPath.contains("shadow")) {
					spAnim.setZIndex(10);
					spAnim.colorable = false;
				} else if (indexOfName(spPath, ANIM_NAMES) != -1) {
					spAnim.colorable = false;
				}
			}
		}
		effectAnimator = findAnimPlayer(FOOT_BONE);
		bodyAnim = findAnimPlayer("BODY");
	}

	/**
	 * Applies pEffectRange as damage, not critical, with the hitDirection and hitSource left by
	 * the last queued hit.
	 */
	public void hitAt(int pEffectRange, int pEffectType) {
		applyHit(pEffectRange, false, hitDirection, hitSource);
	}

	public void onStateChanged(int newState) {
	}

	/**
	 * Queues a hit for the next onManagedUpdate instead of applying it. Returns true once the
	 * queued total reaches health2 plus the shield: with health 50 and shield 10, hits of 30 and
	 * 35 return false and then true. Dead or inactive actors queue nothing.
	 */
	public boolean accumulateHit(int ammoId, float ammoParam, int direction, int bombId, int lastState, float knockback, int bombType, boolean drop, int hp) {
		if (!dead && active) {
			this.healthPoints = hp;
			accumulatedDamage += ammoId;
			hitCount++;
			accumulatedForce += ammoParam;
			// Force is capped at 120 scaled units however many hits arrive.
			if(accumulatedForce> 120 * RGame.SCALE_FACTOR) {
				accumulatedForce = 120 * RGame.SCALE_FACTOR;
			}
			lastStateArg = lastState;
			hitDirection = direction;
			hitSource = bombId;
			hitTypeId = bombType;
			hitFlag = drop;
			// The first hit's force is kept; later ones replace it on a coin flip.
			if (knockbackForce == 0) {
				knockbackForce = knockback;
			} else if (MathUtils.randomBoolean()) {
				knockbackForce = knockback;
			}
			if (this.accumulatedDamage >= health2 + comboCount) {
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * Starts or restarts the shake. The anchor is stored only when no shake is running, so a
	 * restart keeps shaking around the original spot while the timer restarts with the new
	 * duration and distance.
	 */
	public void setTarget(float knockDuration, float knockDistance) {
		if (isKnockedBack == false) {
			flashTimer = getX();
			elapsedTime = getY();
			isKnockedBack = true;
		}
		this.knockDuration = knockDuration;
		this.knockDistance = knockDistance;
		knockElapsed = 0;
		shaking = true;
	}

	/**
	 * Passes its arguments to tryShoot by position, with animType 0: impactForce is the knock
	 * power, direction the attack style, hitPoint the direction, delayFrame the knock-back chance,
	 * animDuration the hit height, effectType the death source, hitDrop the attack flag and
	 * linearRange the killer id.
	 */
	public boolean takeShot(int baseDamage, float impactForce, int direction, int hitPoint, int delayFrame, float animDuration, int effectType,
			boolean hitDrop, int linearRange) {
		return tryShoot(baseDamage, 0, impactForce, direction, hitPoint, delayFrame, animDuration, effectType, hitDrop, linearRange);
	}

	public void resetFlag() {
		flagged = false;
	}

    /**
     * Applies a shot. Dead non-bosses and inactive actors ignore it, and a dead boss only shows a
     * spark. Otherwise the actor flashes, takes damage, may be pushed back (the chance is a
     * percentage), and then either dies through hitWithTypeAndOffset or plays a hurt animation.
     * Returns true only on death.
     */
    public boolean tryShoot(final int dmg, final int animType, final float knockPower, final int attackStyle, final int direction,
            final int chance, final float hitTargetY, final int disableSound, final boolean fromAttack, final int disableDamageNumber)
    {
        if ((dead && !isBoss()) || !active)
        {
            return false;
        }

        // Dead bosses still show where the shot landed but take no damage.
        if (dead && isBoss())
        {
            if (hitTargetY > 0)
            {
                if (slowTimer <= 0 && freezeTimer <= 0)
                {
                    // Spark height is the hit point's height above the feet with up to 10 scaled
                    // units of jitter, clamped to 20-80% of the actor's height: with height 200,
                    // feet at 500 and hitTargetY 380, p is 110 to 130.
                    float p = getY() - hitTargetY + MathUtils.random(-10, 10) * RGame.SCALE_FACTOR;

                    if (p < getHeight() * 0.2f)
                    {
                        p = getHeight() * 0.2f;
                    }
                    else if (p > getHeight() * 0.8f)
                    {
                        p = getHeight() * 0.8f;
                    }

                    if (animState == 7 || animState == 16)
                    {
                        EffectUtils.spawnHitEffect(animState, getX(), getY() - p, p,
                                                mZIndex + 10, direction, false);
                    }
                    else
                    {
                        EffectUtils.spawnHitEffect(animState, getX(), getY() - p, p, mZIndex
                                                + 10, direction, true);
                    }
                }
                else
                {
                    float p = getY() - hitTargetY + MathUtils.random(-10, 10) * RGame.SCALE_FACTOR;

                    if (p < getHeight() * 0.2f)
                    {
                        p = getHeight() * 0.2f;
                    }
                    else if (p > getHeight() * 0.8f)
                    {
                        p = getHeight() * 0.8f;
                    }
                    // Burning or staggered actors get the slow hit effect instead.
                    EffectUtils.spawnSlowHitEffect(getX(), getY() - p, p,
                                            mZIndex + 1, direction);
                }
            }
            else
            {
                // Without a hit point the spark sits at a random 25 to 37.5% of the height.
                float rndH = getHeight() / 2f;
                rndH = MathUtils.random(rndH / 2f, rndH * 3f / 4f);

                if (animState == 7 || animState == 16)
                {
                    EffectUtils.spawnHitEffect(animState, getX(), getY() - rndH,
                                            rndH,
                                            mZIndex
                                                                    + 10,
                                            direction, false);
                }
                else
                {
                    EffectUtils.spawnHitEffect(animState, getX(), getY() - rndH,
                                            rndH,
                                            mZIndex
                                                                    + 10,
                                            direction, true);
                }
            }

            return false;
        }

        if (!dying && accelY <= 0 && slowTimer <= 0 && freezeTimer <= 0)
        {
            // Red flash: ColorModifier takes red 1 to 1, green 0 to 1 and blue 0 to 1 over 0.25 s.
            // It is skipped while dying, which has its own tint, and under any status.
            registerEntityModifier(new ColorModifier(0.25f, 1f, 1f, 0f, 1f, 0f, 1f));
        }

        if (dmg > 0)
        {
            sendMoveMessage(dmg, health2);
        }

        applyHit(dmg, fromAttack, attackStyle, direction);

        // Burning and out of health: burn death type 2, with the death source passed in as
        // disableSound.
        if (((slowTimer > 0) || (slowTimer > 0)) && health2 <= 0)
        {
            hitWithType(2, direction, disableSound, 5);

            return true;
        }

        // flag1 decides whether any hurt reaction may play: a type 7 in jump frames 8 to 24 stays
        // hurt and gets none, while other types clear hurt and may.
        boolean flag1 = !hurt;
        if (animState == 7)
        {
            if (bodyAnim.getAnimationName().equals(JUMP_ANIM) && bodyAnim.getCurrentFrame() > 7 && bodyAnim.getCurrentFrame() <= 24)
            {
                flag1 = false;
            }
        }
        else
        {
            hurt = false;
            flag1 = true;
        }

        // whether the hurt animation is played
        boolean flag;
        // knock-back distance
        float disMoveBack;

        // Knock-back roll: random(0, 99) <= chance, so a chance of 30 pushes 31 times in 100.
        if (MathUtils.random(0, 99) <= chance && flag1)
        {
            // The base push is 75 to 100% of knockPower.
            disMoveBack = MathUtils.random(knockPower * 3f / 4f, knockPower);

            // Styles 4 to 7: non-bosses are pushed nearly in full (75-90% for type 2, 90-100% for
            // types 3 and 4); bosses resist on 3 rolls in 10 (8 in 15 for a moving type 17) and
            // otherwise take 50-75%.
            if (attackStyle == 4 || attackStyle == 5 || attackStyle == 6 || attackStyle == 7)
            {
                if (!isBoss())
                {
                    if (animState == 2)
                    {
                        disMoveBack *= MathUtils.random(0.75f, 0.9f);
                    }
                    else if (animState == 3 || animState == 4)
                    {
                        disMoveBack *= MathUtils.random(0.9f, 1f);
                    }
                    flag = true;
                }
                else
                {
                    int roll = MathUtils.random(0, 9);

                    if (animState == 17 && (velocityX != 0 || velocityY != 0))
                    {
                        roll = MathUtils.random(0, 14);
                    }

                    if (roll >= 7)
                    {
                        flag = animState != 17 || (velocityX == 0 && velocityY == 0) || !MathUtils.randomBoolean();
                        disMoveBack = 0;
                    }
                    else
                    {
                        disMoveBack *= MathUtils.random(0.5f, 0.75f);
                        flag = true;
                    }
                }
            }
            else if (isBoss())
            {
                // Other styles on bosses: 3 rolls in 10 take a 30-45% push with a hurt animation;
                // the rest take no push and only flinch on a 3 in 10 roll, outside the attack
                // animation, or when fromAttack is set.
                if (MathUtils.random(0, 9) < 3)
                {
                    disMoveBack *= MathUtils.random(0.3f, 0.45f);
                    flag = true;
                }
                else
                {
                    flag = 7 <= MathUtils.random(0, 9) || !bodyAnim.getAnimationName().equals("attack") || fromAttack;
                    disMoveBack = 0;
                }
            }
            else
            {
                // Other styles on non-bosses: 60-75% for type 2, 80-95% for types 3 and 4.
                if (animState == 2)
                {
                    disMoveBack *= MathUtils.random(0.6f, 0.75f);
                }
                else if (animState == 3 || animState == 4)
                {
                    disMoveBack *= MathUtils.random(0.8f, 0.95f);
                }
                flag = true;
            }

            int recoilDistance;

            if (health2 > 0)
            {
                recoilDistance = findEnemyInFront(Math.max(disMoveBack, getWidth() / 2f));
            }
            else
            {
                disMoveBack *= 0.5f;

                if (attackStyle == 1)
                {
                    recoilDistance = findEnemyInFront(RGame.SCALE_FACTOR * 120f + disMoveBack
                                            + getHeight());
                }
                else
                {
                    recoilDistance = findEnemyInFront(getHeight());
                }
            }
            if (recoilDistance * direction > 0)
            {
                disMoveBack = 0;
            }
        }
        else
        {
            if (isBoss())
            {
                flag = !(attacking || 3 < MathUtils.random(0, 9));
            }
            else
            {
                if (attacking)
                {
                    if (!attacking2 || MathUtils.randomBoolean())
                    {
                        flag = false;
                    }
                    else
                    {
                        flag = true;
                    }
                }
                else
                {
                    flag = true;
                }
            }

            Logger.log("SZombie::getShotWithoutDelay() ", flag, bodyAnim.getAnimationName(), attacking2);
            disMoveBack = 0;
        }

        // keep a boss inside the level bounds
        if (isBoss() && disMoveBack != 0f)
        {
            float arenaMaxX = Pools.getInstance().getLevel().getMaxX();
            float arenaMinX = Pools.getInstance().getLevel().getMinX();

            if (mX + (disMoveBack * direction) > arenaMaxX)
            {
                if (mX >= arenaMaxX)
                {
                    disMoveBack = 0;
                }
                else
                {
                    disMoveBack = arenaMaxX - mX;
                }
            }
            else if (mX + (disMoveBack * direction) < arenaMinX)
            {
                if (mX <= arenaMinX)
                {
                    disMoveBack = 0;
                }
                else
                {
                    disMoveBack = mX - arenaMinX;
                }
            }

            if (animState == 13 && (velocityX != 0 || velocityY != 0))
            {
                disMoveBack = 0;
                flag = false;
            }
        }

        if (animState == 16)
        {
            if (velocityX != 0 || velocityY != 0 || bodyAnim.getAnimationName().equals("attack") || bodyAnim.getAnimationName().equals(JUMP_ANIM))
            {
                disMoveBack = 0;
                flag = false;
            }
            else if (attackType == 2 || attackType == 0)
            {
                disMoveBack = 0;
                flag = false;
            }

        }

        boolean flag2 = canCastSkill();

        if (flag2)
        {
            if ((this instanceof ZombieBoss) && ((ZombieBoss) this).getBossType() == 20)
            {
                flag2 = false;
            }
        }

        if (!backingOff && disMoveBack != 0 && !flag2)
        {
            setVelocity(0, 0);

            backingOff = true;

            float x = getX();

            registerEntityModifier(new MoveXModifier(Math.abs(disMoveBack) / (RGame.SCALE_FACTOR * 960f) + 0.13f, x, x
                                    + (direction * disMoveBack),
                                    new IEntityModifier.IEntityModifierListener()
                                    {

                @Override
                public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1)
                {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1)
                {
                    Logger.log("SBossButcher::getShotWithoutDelay() - backoff END!");

                    if (health2 > 0 && blindTimer <= 0
                                            && accelY <= 0 && slowTimer <= 0 && freezeTimer <= 0
                                            && animState != 17)
                    {
                        playIdle();
                    }

                    backingOff = false;
                }
            }, EaseExponentialOut.getInstance()));
        }

        if (health2 <= 0)
        {
            hitWithTypeAndOffset(attackStyle, direction, animType, disableSound, disableDamageNumber);
            return true;
        }

        if (hitTargetY > 0)
        {
            if (slowTimer <= 0 && freezeTimer <= 0)
            {
                float p = getY() - hitTargetY + MathUtils.random(-10, 10) * RGame.SCALE_FACTOR;

                if (p < getHeight() * 0.2f)
                {
                    p = getHeight() * 0.2f;
                }
                else if (p > getHeight() * 0.8f)
                {
                    p = getHeight() * 0.8f;
                }
                if (animState == 7 || animState == 16)
                {
                    EffectUtils.spawnHitEffect(animState, getX(), getY() - p, p,
                                            mZIndex
                                                                    + 10,
                                            direction, false);
                }
                else
                {
                    EffectUtils.spawnHitEffect(animState, getX(), getY() - p, p,
                                            mZIndex
                                                                    + 10,
                                            direction, true);
                }
            }
            else
            {
                float p = getY() - hitTargetY + MathUtils.random(-10, 10) * RGame.SCALE_FACTOR;

                if (p < getHeight() * 0.2f)
                {
                    p = getHeight() * 0.2f;
                }
                else if (p > getHeight() * 0.8f)
                {
                    p = getHeight() * 0.8f;
                }
                EffectUtils.spawnSlowHitEffect(getX(), getY() - p, p, mZIndex + 1,
                                        direction);
            }
        }
        else
        {
            float rndH = getHeight() / 2f;
            rndH = MathUtils.random(rndH / 2f, rndH * 3f / 4f);

            if (animState == 7 || animState == 16)
            {
                EffectUtils.spawnHitEffect(animState, getX(), getY() - rndH, rndH,
                                        mZIndex
                                                                + 10,
                                        direction, false);
            }
            else
            {
                EffectUtils.spawnHitEffect(animState, getX(), getY() - rndH, rndH,
                                        mZIndex
                                                                + 10,
                                        direction, true);
            }
        }

        if (blindTimer > 0 || accelY > 0 || slowTimer > 0 || freezeTimer > 0 || canCastSkill()
                                || !flag1)
        {
            return false;
        }

        if (!flag)
        {
            return false;
        }

        // Reset the attack timer and both players' speed so the hurt animation plays at its own pace.
        attackTimer = 0f;
        bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
        effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());

        AnimationListener onDone = new AnimationListener()
        {
            @Override
            public void onAnimationStart(AnimPlayer arg0)
            {
            }

            @Override
            public void onAnimationEnd(AnimPlayer arg0)
            {
                Logger.log("SBossButcher::getShotWithoutDelay() Animation ENDED! isSkillCasting() - ",
                                        canCastSkill());

                if (canCastSkill())
                {
                    return;
                }

                if (blindTimer > 0)
                {
                    setVelocity(0, 0);
                    effectAnimator.play("get_blind");
                    bodyAnim.play("get_blind");
                }
                else if (hasHealthBar && !isBoss())
                {
                    bodyAnim.play("idle", true, -1);

                    if (animState == 5)
                    {
                        if (!attacking)
                        {
                            Actor t = target;
                            if (t != null)
                            {
                                followTarget(t);
                            }
                            else
                            {
                                bodyAnim.play("idle", true, -1);
                                effectAnimator.play("idle", true, -1);
                            }
                        }
                        else
                        {
                            if (attackTimer > getFireTime())
                            {
                                update();
                            }
                            else
                            {
                                bodyAnim.play("idle", true, -1);
                                effectAnimator.play("idle", true, -1);
                            }

                        }
                    }
                    else
                    {
                        if (animStep == 0
                                                && (effectAnimator.getAnimationName().equals(moveAnimName)))
                        {
                            bodyAnim.playFrom(effectAnimator.getAnimationName(), effectAnimator.getCurrentFrame(),
                                                    effectAnimator.getLoopCount());
                        }
                        else
                        {
                            if (!attacking)
                            {
                                final Actor t = target;
                                if (t != null)
                                {
                                    followTarget(t);
                                }
                                else
                                {
                                    bodyAnim.play("idle", true, -1);
                                    effectAnimator.play("idle", true, -1);
                                }
                            }
                            else
                            {
                                if (attackTimer > getFireTime())
                                {
                                    update();
                                }
                                else
                                {
                                    bodyAnim.play("idle", true, -1);
                                    effectAnimator.play("idle", true, -1);
                                }
                            }
                        }
                    }
                }
                else
                {
                    if (animState == 17)
                    {
                        if (effectAnimator.getAnimationName().equals(moveAnimName)
                                                || effectAnimator.getAnimationName().equals("sleeping")
                                                || effectAnimator.getAnimationName().equals("wake_up"))
                        {
                            Logger.log("SZombie::getShotWithoutDelay() 3 ", effectAnimator.getAnimationName(),
                                                    effectAnimator.getCurrentFrame(), effectAnimator.getLoopCount());
                            bodyAnim.playFrom(effectAnimator.getAnimationName(), effectAnimator.getCurrentFrame(),
                                                    effectAnimator.getLoopCount());
                        }
                        else
                        {
                            Logger.log("SZombie::getShotWithoutDelay() 4");
                            playIdle();
                        }
                    }
                    else
                    {
                        playIdle();
                    }
                }

            }

            @Override
            public void onFrame(AnimPlayer arg0, int arg1)
            {
            }

            @Override
            public void onLoop(AnimPlayer arg0, int arg1)
            {
            }
        };

        if (animState == 5)
        {
            bodyAnim.play("get_hit1", true, 0, onDone);
            effectAnimator.play("get_hit1", true, 0);
            setVelocity(0, 0);
        }
        else
        {
            if (MathUtils.randomBoolean())
            {
                bodyAnim.play("get_hit1", true, 0, onDone);
            }
            else
            {
                bodyAnim.play("get_hit2", true, 0, onDone);
            }
        }

        return false;
    }

    public void initStats()
    {
        if (initDone)
        {
            return;
        }

        if (animState == 4 || animState == 0 || animState == 200 || animState == 201 || animState == 1
                || animState == 2 || animState == 3 || animState == 8 || animState == 203 || animState == 204
                || animState == 202 || animState == 9 || animState == 10 || animState == 11
                || animState == 14 || animState == 15)
        {
            moveAnimName = "run";
        }
        else if (animState == 7 || animState == 16)
        {
            moveAnimName = JUMP_ANIM;
        }
        else
        {
            if (animStep == 0)
            {
                moveAnimName = "walk";
            }
            else
            {
                moveAnimName = "fly";
            }
        }

        initDone = true;

        mHasSpecialMove = true;

        if (isBoss())
        {
            bodyWidth = baseWidth * 1.75f;
            baseSpeed = baseHeight * 1.75f;
        }
        else if (animState == 4)
        {
            bodyWidth = baseWidth * 3f;
            baseSpeed = baseHeight * 3f;
        }
        else if (animState == 0 || animState == 2 || animState == 3
                || animState == 6 || animState == 7)
        {
            bodyWidth = baseWidth * 2f;
            baseSpeed = baseHeight * 2f;
        }
        else if (animState == 1)
        {
            bodyWidth = baseWidth * 1.75f;
            baseSpeed = baseHeight * 1.75f;
        }
        else
        {
            bodyWidth = baseWidth * 1.5f;
            baseSpeed = baseHeight * 1.5f;
        }

        defaultWidth = bodyWidth;
        animSpeed = baseSpeed;
        if (DataUtils.isSpecialMode(dataId))
        {
            if (animState == 5)
            {
                bodyWidth = 510f * RGame.SCALE_FACTOR;
                baseSpeed = 255f * RGame.SCALE_FACTOR;
                attackRange = MathUtils.random(150, 240) * RGame.SCALE_FACTOR;
                attackSpeed = 3.0f;
                damage = (int) (zombieData.getDamage() * 2.5f);
            }
            else if (animState == 1)
            {
                bodyWidth = 450f * RGame.SCALE_FACTOR;
                baseSpeed = 225f * RGame.SCALE_FACTOR;
                attackRange = MathUtils.random(150, 240) * RGame.SCALE_FACTOR;
                attackSpeed = 3.0f;
                damage = (int) (zombieData.getDamage() * 2.5f);
            }
            else if (animState == 0)
            {
                bodyWidth = 420f * RGame.SCALE_FACTOR;
                baseSpeed = 210f * RGame.SCALE_FACTOR;
                attackRange = MathUtils.random(150, 240) * RGame.SCALE_FACTOR;
                attackSpeed = 3.0f;
                damage = (int) (zombieData.getDamage() * 2.5f);
            }
            else if (animState == 2 || animState == 3 || animState == 4)
            {
                bodyWidth = 390f * RGame.SCALE_FACTOR;
                baseSpeed = 195f * RGame.SCALE_FACTOR;
                attackRange = MathUtils.random(150, 240) * RGame.SCALE_FACTOR;
                attackSpeed = 3.0f;
                damage = (int) (zombieData.getDamage() * 2.5f);

                if (animState == 4)
                {
                    hitCooldown = MathUtils.random(3, 9);
                }
            }
            else
            {
                if (isBoss())
                {
                    bodyWidth = 540f * RGame.SCALE_FACTOR;
                    baseSpeed = 270f * RGame.SCALE_FACTOR;
                    attackRange = MathUtils.random(255, 300) * RGame.SCALE_FACTOR;
                    attackSpeed = 6.0f;
                    damage = (zombieData.getDamage() * 10);
                    healthBar.setBossMode(true);
                }
                else
                {
                    bodyWidth = 390f * RGame.SCALE_FACTOR;
                    baseSpeed = 195f * RGame.SCALE_FACTOR;
                    attackRange = MathUtils.random(150, 240) * RGame.SCALE_FACTOR;
                    attackSpeed = 3.0f;
                    damage = (int) (zombieData.getDamage() * 2.5f);
                }
            }

            Actor t = findTarget();

            if (t != null)
            {
                target = t;
                followTarget(t);
            }

            health = bodyWidth;
            scaledHeight = baseSpeed;

            if (Pools.getInstance().getPlayer().isKunaiActive())
            {
                attackSpeed = 5.0f;
            }
        }
    }

    public float getSpeedScale()
    {
        return fadeTimer;
    }

    void applyHit(final int damage, final boolean fromAttack,
            final int damageNumberType, final int disableDamageNumber)
    {
        applyDamage(damage, fromAttack, damageNumberType, disableDamageNumber, 0f);
    }

    public int getMode()
    {
        return animStep;
    }

	/**
	 * The shield (comboCount) absorbs the damage first; hit types 4, 5 and 6 hit it a
	 * second time. Whatever the shield cannot take goes to the health (health2).
	 */
	void applyDamage(int amount, boolean criticalHit, int hitSource,
			int hitDirection, float knockback) {
		int dealt;
		if (criticalHit) {
			dealt = GameData.getCriticalMultiplier() * amount;
		} else {
			dealt = amount;
		}
		int armorBefore = comboCount;
		int armorLeft = armorBefore - dealt;
		if (armorLeft > 0) {
			comboCount = armorLeft;
			if (hitSource != 4 && hitSource != 5 && hitSource != 6) {
				healthBar.setRatio(armorLeft * 1.0F / healthScale, 1.0F);
			} else {
				// The second pass on the shield subtracts the raw amount, not the critical-multiplied
				// one. The floating number still includes both passes because dealt grows by
				// amount. For example, shield 30, amount 10, source 4 gives shield 10 and dealt 20.
				int remaining = armorLeft - amount;
				dealt += amount;
				if (remaining > 0) {
					comboCount = remaining;
					healthBar.setRatio(remaining * 1.0F / healthScale, 1.0F);
				} else {
					if (armorLeft > 0) {
						breakArmor(hitDirection, knockback);
					}
					dealt += remaining;
					comboCount = 0;
					healthBar.setRatio(0.0F, health2 * 1.0F / mMaxHp);
				}
			}
		} else {
			if (armorBefore > 0) {
				breakArmor(hitDirection, knockback);
			}
			comboCount = 0;
			// armorLeft is zero or negative here, so the overflow comes off health2. For example,
			// shield 10 and 25 dealt leaves health2 15 lower. Nothing here clamps health2 at zero.
			int hp = health2 += armorLeft;
			healthBar.setRatio(0.0F, hp * 1.0F / mMaxHp);
		}

		if (criticalHit) {
			if (RGame.getContext().getGameRef().isHdGraphicEnabled()) {
				int language = RGame.getContext().getGameRef().getLanguage()
						.getId();
				if (language == Country.Language.TH.getId()) {
					FloatTextPool
							.getInstance()
							.show(2,
									TimeUtils
											.formatNumber(dealt),
									getX(),
									getY()
											- getHeight()
											- RGame.SCALE_FACTOR * 9.0F)
							.setColor(1f, 0f, 0f);
				} else if (language == Country.Language.VI.getId()) {
					FloatTextPool
							.getInstance()
							.show(2,
									TimeUtils
											.formatNumber(dealt),
									getX(),
									getY()
											- getHeight()
											- RGame.SCALE_FACTOR * 21.0F)
							.setColor(1f, 0f, 0f);
				} else if (language == Country.Language.RU.getId()) {
					FloatTextPool
							.getInstance()
							.show(2,
									TimeUtils
											.formatNumber(dealt),
									getX(),
									getY()
											- getHeight()
											- RGame.SCALE_FACTOR * 9.0F)
							.setColor(1f, 0f, 0f);
				} else {
					FloatTextPool
							.getInstance()
							.show(2,
									TimeUtils
											.formatNumber(dealt),
									getX(),
									getY()
											- getHeight()
											- RGame.SCALE_FACTOR * 9.0F)
							.setColor(1f, 0f, 0f);
				}
			}
			onCriticalHit();
		}
	}

	protected void updateAttack(float delta) {

	}

	public float getSpeed() {
		return bodyWidth;
	}

	public void updateRadarDot() {
		if (Pools.getInstance().getPlayer().isRadarActive() && attachedEntity != null) {
			Camera camera = RGame.getContext().getCamera();
			float dotX = (getX() - (camera.getCenterX() - RGame.CAMERA_WIDTH
					* 0.5f)) / 4;
			float dotY = (getY() - (camera.getCenterY() - RGame.CAMERA_HEIGHT
					* 0.5f)) / 4;
			attachedEntity.setPosition(dotX, dotY);
			if (flipped) {
				if (isAggroed()) {
					attachedEntity.setColor(Color.CYAN);
				} else {
					attachedEntity.setColor(Color.BLACK);
				}
			} else {
				if (isAggroed()) {
					attachedEntity.setColor(Color.RED);
				} else {
					attachedEntity.setColor(Color.BLUE);
				}
			}
		}
	}

	protected void updateZombie(float delta) {
		if (dead) {
			return;
		}
		if (getX() < MissionHandler.leftBound) {
			escape();
			return;
		}
		avoidObstacles(delta);
		if (isBoss()) {
			updateAttack(delta);
		} else {
			updateAi(delta);
		}
	}

	public float getWalkSpeed() {
		return baseSpeed;
	}

	public void activateRage() {
		if (!raging) {
			raging = true;
			decisionInterval = 5f;
			if (DataUtils.isSpecialMode(dataId)) {
				decisionInterval = 1.5f;
			}

			initStats();
		}

	}

	/**
	 * Sets up the stats from {@link ZombieData}
	 */
	@Override
	public void initialize(ZombieData data, int dataId) {
		speedScale = 1;
		attackScale = 1;
		zombieData = data;
		this.dataId = dataId;
		elite = data.getVariant() > 1;
		if (dataId == 3) {
			edgeReached = false;
		} else {
			edgeReached = true;
		}

		isStunned = false;
		moveType = data.getMoveType();
		animState = zombieData.getId();
		typeIndex = ANIM_LOOKUP.indexOfValue(animState);
		dead = false;
		shouldAnimate = false;
		damage = zombieData.getDamage();

		mMaxHp = data.getHealth();
		if (!DataUtils.isSpecialMode(this.dataId)) {
			// Outside special mode, health2 varies by up to 20% either way. For example, hp 100
			// gives 80 to 120. Integer division makes hp below 5 give no spread.
			mMaxHp += MathUtils.random(-mMaxHp / 5,
					mMaxHp / 5);
		} else if (isBoss()) {
			if (animState != 10 && animState != 15) {
				// Special mode quarters health2 for attackers, except types 10 and 15.
				mMaxHp = data.getHealth() / 4;
			}
		}

		// The log call is also where health2 gets its starting value. Dropping or moving this line
		// leaves health2 holding the previous spawn's value.
		Logger.log("SZombie::setData() - mHP = ", health2 = mMaxHp,
				" - mID = ", animState);
		bodyWidth = zombieData.getBodyWidth();
		bodyY = zombieData.getBodyY();
		attackDelay = data.getAttackDelay();
		mFireTimer = 0f;

		// bodyWidth (the speed across) is the data speed plus or minus 10%, and baseSpeed (the walk
		// speed) is that divided by 1.8 to 2. For example, 100 gives 90-110, and a speed of 100 walks
		// at 50-55.6. The base copies keep
		// these rolls.
		baseSpeed = (bodyWidth = data.getSpeed()
				+ MathUtils.random(-data.getSpeed() * 0.1f,
						data.getSpeed() * 0.1f))
				/ MathUtils.random(1.8f, 2f);
		baseWidth = bodyWidth;
		baseHeight = baseSpeed;
		accelX = 0;
		accelY = 0;
		airborne = false;
		jumpTimer = 0;
		offsetX = 0;
		offsetY = 0;
		fallSpeed = 0;

		bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
		healthBar.setVisible(true);
		healthBar.setRatio(1f, 1f);

		healthBarOffsetX = -9 * RGame.SCALE_FACTOR;
		if (animState == 5) {
			healthBarOffsetX = 36 * RGame.SCALE_FACTOR;
		} else if (animState == 2) {
			healthBarOffsetX = 3 * RGame.SCALE_FACTOR;
		} else if (animState == 1 || animState == 200 || animState == 203
				|| animState == 204) {
			healthBarOffsetX = 0;
		}
		healthBarOffsetY = barOffsetY;
		target = null;
		targetObstacle = null;
		healthScale = 0;
		comboCount = 0;
		setVelocity(0, 0);
		hurt = false;

		attackRangeX = zombieData.getAttackRangeX();
		attackRangeY = zombieData.getAttackRangeY();
		// One melee hit lands per attack delay (getFireTime).
		mFireTimer = attackDelay;

		healthBar.setVisible(false);
		hasDropped = false;
		hasHit = false;
		hasBouncedOff = false;
		bombed = false;
		firedCallbackA = false;
		firedCallbackB = false;
		shaking = false;
		isKnockedBack = false;

		hitCount = 0;
		comboCount = 0;
		comboTimer = 0.0f;
		burnTicks = 0;
		poisonTicks = 0;
		poisonDamage = 0;
		bleedTicks = 0;

		isLarge = false;
		if (animState == 5 || animState == 1 || animState == 200
				|| animState == 203 || animState == 204) {
			isLarge = true;
		}
		hopCount = 0;

		if (animState == 4) {
			if (DataUtils.isSpecialMode(this.dataId)) {
				hopCount = MathUtils.random(1, 6);
			} else {
				int rand = MathUtils.random(0, 99);
				if (rand < 60) {
					hopCount = MathUtils.random(5, 10);
				} else if (rand < 90) {
					hopCount = MathUtils.random(4, 8);
				} else if (rand < 96) {
					hopCount = MathUtils.random(3, 6);
				} else {
					hopCount = MathUtils.random(2, 4);
				}

				if (this.dataId != 3 && this.dataId != 103) {
					// distance to the nearest actor
					Array<Actor> actors = ActorPool.getInstance()
							.getActors();
					float minDist = 2.1474836E09F;
					for (int i = 0; i < actors.size; i++) {
						Actor actor = actors.get(i);
						float dx = Math.abs(mX - actor.getPositionX());
						float dy = Math.abs(mY - actor.getPositionY());
						float dist = (float) Math.sqrt(dx * dx + dy * dy);

						if (dist < minDist)
							minDist = dist;
					}

					if (minDist > 768f) {
						if (hopCount < 4) {
							hopCount = MathUtils.random(4, 8);
						}
					} else if (minDist > 512f && hopCount < 3) {
						hopCount = MathUtils.random(3, 6);
					}
				} else {
					float diff = mX - MissionHandler.leftBound;
					if (diff > 768f) {
						if (hopCount < 8) {
							hopCount = MathUtils.random(8, 10);
						}
					} else if (diff > 512f && hopCount < 6) {
						hopCount = MathUtils.random(6, 10);
					}
				}
			}
		}

		hopTimer = 0;
		stepCount = 0;
		stepTimer = 0;
		clearEntityModifiers();
		sprinting = false;
		knockedBack = false;
		raging = false;

		if (moveType == 0) {
			if (animState != 7 && animState != 16) {
				moveAnimName = "walk";
			} else {
				moveAnimName = "jump";
			}
		} else {
			moveAnimName = "fly";
		}

		if (animState != 3 && animState != 8) {
			attackAnimName = "attack";
		} else {
			attackAnimName = "attack2";
		}

		hasStartedBurn = false;
		burnDamageTimer = 0.0f;
		burnCheckTimer = 0.0f;

		flipped = false;
		fleeTimer = 0.0f;
		hasFled = false;
		wasHit = false;
		attacking = false;

		decisionInterval = 2.5f;
		if (DataUtils.isSpecialMode(this.dataId)) {
			decisionInterval = 0.75f;
			if (isBoss()) {
				decisionInterval = 10f;
			}
			if (MathUtils.randomBoolean()) {
				startDelay = MathUtils.random(0.0f, 1.0f);
			} else {
				startDelay = 0.0f;
			}
			onTop = false;
			direction = 1;
			Logger.log("SZombie::setData() - mMinY = ", minY, " -- mMaxY = ", maxY);
			if (MathUtils.random(0, 3) < 1) {
				setFlippedHorizontal(true);
			} else {
				setFlippedHorizontal(false);
			}

			settled = false;
		}

		minY = Constants.MIN_Y + 60 * RGame.SCALE_FACTOR;
		maxY = Constants.MAX_Y - 60 * RGame.SCALE_FACTOR;

		if (!sprinting) {
			int level = GameData.getInstance()
					.getLevel();
			setIdleTimer(SpawnDelay.compute(animState,
					zombieData.getLevel(), this.dataId, level));
		}

		attachment = null;
		attached = false;
		attachTimer = 0;
		walking = false;
	}

	protected void findObstacle(float delta) {
		// A zombie that meets the player within its chase range goes after it from then on, and
		// no longer breaks into a sprint past it.
		Actor met = findTarget();
		if (met != null && Math.abs(met.getPositionX() - getX()) <= getChaseRange()) {
			isStunned = true;
			fadeTimer = 0;
			return;
		}
		if (animState != 3 && animState != 8) {
			if (getX() - MissionHandler.leftBound <= getSpeedLimit()) {
				if (targetObstacle == null) {
					Array<Obstacle> obstacles = SpawnerPool.getInstance()
							.getObstacles();
					int count = obstacles.size;
					boolean found = false;
					for (int i = 0; i < count; i++) {
						float[] edges = obstacles.get(i).getEdges();
						if (!(getY() >= edges[2]) || !(getY() <= edges[3])
								|| !(getX() - getHitHeight() <= edges[1])) {
							continue;
						}
						targetObstacle = obstacles.get(i);
						setVelocity(0, 0);
						release();
						found = true;
						break;
					}

					if (!found) {
						walk(-getSpeed(), 0);
						if (getX() < MissionHandler.leftBound) {
							edgeReached = true;
							escape();
						}
						targetObstacle = null;
					}
				}
			} else {
				targetObstacle = null;
				walk(-getSpeed(), 0);
			}
		} else {
			attackDelay = MathUtils.random(1.5f, 2.5f);
			if (getX() - MissionHandler.leftBound <= getChaseRange()) {
				if (targetObstacle == null) {
					Array<Obstacle> obstacles = SpawnerPool.getInstance()
							.getObstacles();
					int count = obstacles.size;
					boolean found = false;
					for (int i = 0; i < count; i++) {
						float[] edges = obstacles.get(i).getEdges();
						if (!(getY() >= edges[2]) || !(getY() <= edges[3])) {
							continue;
						}

						targetObstacle = obstacles.get(i);
						setVelocity(0, 0);
						release();
						found = true;
						break;
					}
					if (!found) {
						walk(-getSpeed(), 0);
						if (getX() < MissionHandler.leftBound) {
							edgeReached = true;
							escape();
						}
						targetObstacle = null;
					}
				} else if (targetObstacle.getBroken()
						|| !targetObstacle.isVisible()) {
					targetObstacle = null;
				}
			} else {
				targetObstacle = null;
				walk(-getSpeed(), 0);
			}
		}

		if (targetObstacle != null) {
			if (animState == 7) {
				attackPlayer(targetObstacle);
			} else if (mFireTimer > getFireTime()) {
				attackPlayer(targetObstacle);
			}
		}
	}

	/**
	 * The zombie got past the left bound: it counts as escaped and leaves play.
	 */
	private void escape() {
		HandlerHolder.getInstance().getMission().onZombieEscaped();
		ActorPool.getInstance().free(this);
	}

	public void updateFacing() {
		if (isFacingLeft()) {
			flipped = false;
		} else {
			flipped = true;
		}
	}

	public void triggerSprint() {
		if (!sprinting && !DataUtils.isSpecialMode(dataId)) {
			sprintTimer = 0;
			sprintCooldown = 0;
			sprinting = true;
			damage = (int) (zombieData.getDamage() * MathUtils.random(
					1.5f, 2f));

			decisionInterval = 5f;
			if (DataUtils.isSpecialMode(dataId)) {
				decisionInterval = 1.5f;
			}
			initStats();
		}
	}

	public void playIdle() {
		if (!dead && !hurt) {
			bodyAnim.play("idle", true);
			effectAnimator.play("idle", true);
			walking = false;
		}
	}

	public void resetState() {
		sprinting = false;
		decisionInterval = 2.5f;
		damage = zombieData.getDamage();

		// The speed roll matches initialize, but baseWidth and baseHeight keep their spawn
		// values.
		baseSpeed = (bodyWidth = zombieData.getSpeed()
				+ MathUtils.random(-zombieData.getSpeed() * 0.1f,
						zombieData.getSpeed() * 0.1f))
				/ MathUtils.random(1.8f, 2f);

		setColor(1f, 1f, 1f);

		if (moveType == 0) {
			if (animState != 7 && animState != 16) {
				moveAnimName = "walk";
			} else {
				moveAnimName = "jump";
			}
		} else {
			moveAnimName = "fly";
		}
	}

	protected void updateAi(float deltaTime) {
		boolean isDriving;
		if (DataUtils.isHuman(dataId) && !canRise) {
			Actor nearest = findTarget();
			if (!isSpecial() && nearest != null && nearest.getAirHeight() == 0 && nearest.getDepth() == 0) {
				float dx = nearest.getPositionX() - this.getX();
				float dy = nearest.getPositionY() - this.getY();
				float distance = (float) Math.sqrt(dx * dx + dy * dy * 4);

				isDriving = !(distance < RGame.SCALE_FACTOR * 480);
			} else {
				isDriving = true;
			}
		} else {
			isDriving = false;
		}
		if (isDriving) {
			if (attackType == 1) { // Standing still, looking around
				stateTimer -= deltaTime;

				if (stateTimer <= 0) {
					if (isSpecial()) {
						if (this instanceof Leaper) {
							if (MathUtils.randomBoolean()) {
								attackType = 3;
								((Leaper) this).onLanded(new AdCallback() {

									@Override
									public void onComplete(Object arg0) {
										attackType = 1;
										stateTimer = 0;
									}
								});
							} else {
								attackType = 2;
								pickNewTarget();
							}
						} else {
							attackType = 2;
							pickNewTarget();
						}
					} else {
						attackType = 2;
						pickNewTarget();
					}
				}
			} else if (attackType == 2) { // Moving to a location
				if (backingOff) {
					return;
				}
				if (fallen) {
					float dx = targetX - this.getPositionX();
					float dy = jumpHeight - this.getPositionY();

					if (Math.abs(dx) < 12 * RGame.SCALE_FACTOR && Math.abs(dy) < 6 * RGame.SCALE_FACTOR) {
						// Reached the destination
						stateTimer = MathUtils.random(0.5f, 1.5f);
						fallen = false;
						if (isSpecial()) {
							if (this instanceof Leaper) {
								if (MathUtils.randomBoolean()) {
									attackType = 3;
									((Leaper) this).onLanded(new AdCallback() {

										@Override
										public void onComplete(Object o) {
											attackType = 1;
											if (MathUtils.randomBoolean()) {
												stateTimer = 0;
											} else {
												stateTimer = MathUtils.random(0, 0.5f);
												GameActor.this.release();
											}
										}
									});
								} else {
									this.release();
									attackType = 1;
								}
							} else {
								this.release();
								attackType = 1;
							}
						} else {
							this.release();
							attackType = 1;
						}
						return;
					}
					float baseAngle = MathUtils.atan2(dy, dx);

					float[] coords = GameData.getMoveVector(baseAngle, bodyWidth, baseSpeed);
					walk(coords[0], coords[1]);
				} else {
					pickNewTarget();
				}

			}
			return;
		}

		if (animState == SPECIAL_ID && hasOwner()) {
			if (backingOff) {
				return;
			}
			float dx = owner.getX() - this.getPositionX();
			float dy = owner.getY() - this.getPositionY();
			if (Math.abs(dx) < 45 * RGame.SCALE_FACTOR && Math.abs(dy) < 22.5f * RGame.SCALE_FACTOR) {
				owner.triggerAttack(this);
			} else {
				float baseAngle = MathUtils.atan2(dy, dx);

				float[] coords = GameData.getMoveVector(baseAngle, bodyWidth, baseSpeed);
				walk(coords[0], coords[1]);
			}
			return;
		}

		if (this.attackSpeed > 0) {
			this.attackSpeed -= deltaTime;
		}

		if (attacking) {
			if (this.attackTimer > getFireTime()) {
				// Attack
				Logger.log("SZombie::aiZombieDefault() - CALL attackHuman()!!");
				update();
			} else {
				String bodyAnimRun = this.bodyAnim.getAnimationName();
				if (!bodyAnimRun.equals("attack") && !bodyAnimRun.equals("attack2")) {
					if (canAttack(target)) {
						update();
					} else {
						attacking = false;
					}
				}
			}
		} else { // Searching for the target
			targetTimer += deltaTime;

			if (hasHealthBar) {
				Actor junior = findTarget();
				if (junior == null) {
					if (target != null) {
						this.sendState(-1);
					}
					target = null;
					if (!fallen) {
						stateTimer -= deltaTime;
						if (stateTimer <= 0) {
							if (MathUtils.randomBoolean()) {
								this.fallen = true;
								if (velocityX > 0) {
									this.targetX = getX() + MathUtils.random(60 * RGame.SCALE_FACTOR,
											180 * RGame.SCALE_FACTOR);
								} else if (velocityX < 0) {
									this.targetX = getX() + MathUtils.random(-180 * RGame.SCALE_FACTOR,
											-60 * RGame.SCALE_FACTOR);
								} else {
									if (MathUtils.randomBoolean()) {
										this.targetX = getX() + MathUtils.random(60 * RGame.SCALE_FACTOR,
												180 * RGame.SCALE_FACTOR);
									} else {
										this.targetX = getX() + MathUtils.random(-180 * RGame.SCALE_FACTOR,
												-60 * RGame.SCALE_FACTOR);
									}
								}
								this.jumpHeight = getY() + MathUtils.random(-60 * RGame.SCALE_FACTOR, 60
										* RGame.SCALE_FACTOR);

								if (jumpHeight > maxTargetY) {
									this.jumpHeight = maxTargetY;
								}

								if (jumpHeight < dashSpeed) {
									this.jumpHeight = dashSpeed;
								}
							} else {
								this.fallen = false;
								stateTimer = MathUtils.random(0.3f, 1.5f);
								if (MathUtils.randomBoolean() && velocityX == 0 && velocityY == 0) {
									this.setFlippedHorizontal(MathUtils.randomBoolean());
								}

								if (!bodyAnim.getAnimationName().equals("idle")) {
									this.release();
								} else {
									if (velocityX != 0 || velocityY != 0) {
										setVelocity(0, 0);
									}
								}
							}
						} else {
							if (!bodyAnim.getAnimationName().equals("idle")) {
								this.release();
							} else {
								if (velocityX != 0 || velocityY != 0) {
									setVelocity(0, 0);
								}
							}
						}
						return;
					} else {
						if (fallen) {
							if (backingOff) {
								return;
							}
							float dx = targetX - this.getX();
							float dy = jumpHeight - this.getY();

							if (Math.abs(dx) < 12 * RGame.SCALE_FACTOR && Math.abs(dy) < 6 * RGame.SCALE_FACTOR) {
								stateTimer = MathUtils.random(0.3f, 1.2f);
								this.fallen = false;
								this.release();
								return;
							}
							float baseAngle = MathUtils.atan2(dy, dx);

							float[] coords = GameData.getMoveVector(baseAngle, bodyWidth, baseSpeed);
							walk(coords[0], coords[1]);
							return;
						}

					}
				} else {
					this.fallen = false;
					this.stateTimer = MathUtils.random(0.5f, 1.5f);

					if (target == null || junior != target) {
						if (junior instanceof Brute) {
							this.sendState(0);
						} else {
							this.sendState(1);
						}
					}
				}
				target = junior;
			}

			if (target != null) {
				if (canAttack(target)) {
					if (animState != SPECIAL_ID) {
						this.release();
					}
					attacking = true;
					if (animState == SPECIAL_ID) {
						update();
					} else if (this.attackTimer > this.getFireTime()) {
						update(); // Force start attacking
					}
				} else {
					float speed = 0.25f;
					if (canRise && DataUtils.isHuman(dataId)) {
						speed = 0f;
					}

					if (targetTimer > speed) {
						targetTimer = 0;
						if (animState == 5) {
							if (!bodyAnim.getAnimationName().equals("get_hit1")
									&& !bodyAnim.getAnimationName().equals("get_hit2")) {
								followTarget(target);
							}
						} else {
							followTarget(target);
						}
					}
				}
			} else {
				if (!bodyAnim.getAnimationName().equals("idle")) {
					this.release();
				} else {
					if (velocityX != 0 || velocityY != 0) {
						setVelocity(0, 0);
					}
				}

				return;
			}
		}
	}

	public boolean canAttack(Actor target) {
		if (target == null || !target.isVisible()) {
			return false;
		}

		float dx = Math.abs(target.getPositionX() - this.getPositionX());
		float dy = Math.abs(target.getPositionY() - this.getPositionY());

		if (dy > this.getStunTime()) {
			return false;
		}

		if (!(animState == STATE_HIT || animState == STATE_STUN) || DataUtils.isHuman(this.dataId)) {
			attackAnimName = "attack";
		} else {
			if (dx > getChaseRange()) {
				return false;
			} else if (dx > getSpeedLimit()) {
				attackAnimName = "attack2";
				this.mFireTimer = MathUtils.random(1.5f, 2.5f);
				return attackTimer >= mFireTimer;
			} else {
				this.mFireTimer = zombieData.getFireDelay();
				attackAnimName = "attack";
				return true;
			}
		}

		return !(dx > getSpeedLimit());
	}

	public boolean canAttackObstacle(Obstacle obsta) {
		if (obsta == null) {
			return false;
		}

		if (obsta.getBroken()) {
			return false;
		}

		float dx = Math.abs(obsta.getCenterX() - this.getPositionX());
		float dy = Math.abs(obsta.getCenterY() - this.getPositionY());

		return !(dx > getSpeedLimit()) && !(dy > this.getStunTime());
	}

	public boolean isAnimStopped() {
		return this.animStep == 0;
	}

	public boolean inMeleeRange(Actor target) {
		if (target == null) {
			return false;
		}

		float dx = Math.abs(target.getPositionX() - this.getPositionX());
		float dy = Math.abs(target.getPositionY() - this.getPositionY());

		if (dy > this.getStunTime() * 4 / 3f) {
			return false;
		}

		attackAnimName = "attack";
		if (DataUtils.isHuman(dataId)) {
			if (dx > getSpeedLimit() * 5 / 3f) {
				return false;
			}
		} else {
			if (dx > getSpeedLimit() * 4 / 3f) {
				return false;
			}
		}

		return true;
	}

	public boolean hasOwner() {
		return owner != null && !owner.isDead();
	}

	public boolean isSkilled() {
		return isSkilled;
	}

	public boolean isOffScreenLeft() {
		float cameraLeft = RGame.getContext().getCamera().getCenterX() - RGame.CAMERA_WIDTH * 0.5f;
		cameraLeft -= getWidth() * 0.75f;
		return this.mX < cameraLeft;
	}

	public boolean intersectsRect(float cx, float cy, float circleY, float extraHeight) {
		float height = this.footY + extraHeight;

		float left = this.getX() - this.bodyY;
		float right = this.getX() + this.bodyY;
		float bottom = this.getY() - height;
		float top = this.getY() + height;

		return (circleY > bottom && circleY < top)
				&& ((left > cx && left < cy) || (right > cx && right < cy));
	}

	public boolean isHitByBike() {
		return hitByBikeFlag;
	}

	public boolean hitsSegment(float x0, float y0, float x1, float y1, float extraLength) {
		if (!isAttackable()) {
			return false;
		}

		float delta = extraLength * RGame.SCALE_FACTOR;

		float realFootY = this.footY
				+ (this.animState == 5 || this.animState == SPECIAL_ID ? delta * 0.5f
						: delta);

		return TimeUtils.intersectsSegment(x0, y0, x1, y1, this.getX(), this.getY()
				- realFootY, this.getX(), this.getY() + realFootY);
	}

	public boolean isSpecial() {
		return false;
	}

	protected void spawnEffects() {
		if (DataUtils.isHuman(dataId)) {
			return;
		}
		if (MultiplayerState.playerId == -1)
			return;

		int currentLevel = HandlerHolder.getInstance().getMission().getLevel();

		if ((this.zombieData.getId() == 200
				|| this.zombieData.getId() == 201)
				&& currentLevel != 100) {
			float number = ItemSelector.getNumber();

			float startAngle;
			float angleIncrement;
			float baseRadius, additionalRadius;
			float anchorX, anchorY;

			angleIncrement = 360f / number;
			startAngle = MathUtils.random(0, 360);
			anchorX = this.mX;
			anchorY = this.mY + 10 * RGame.SCALE_FACTOR;

			baseRadius = number <= 1 ? 0 : number <= 3 ? 30 : number <= 5 ? 45 : 45;
			additionalRadius = number <= 1 ? 15 : number <= 3 ? 60 : number <= 5 ? 90 : 105;

			if (number == 1 || number >= 6) {
				// One item is dropped at the anchor after the ring
				for (int i = 1; i < number; i++) {
					float radius = MathUtils.random(baseRadius, additionalRadius)
							* RGame.SCALE_FACTOR;
					float angle = startAngle + MathUtils.random(-10, 10);

					float currentX = anchorX + radius * MathUtils.cosDeg(angle);
					float currentY = anchorY + radius * MathUtils.sinDeg(angle) * 0.5f;

					startAngle += angleIncrement;

					EffectPool.getInstance().spawnOfType(4, currentX, currentY,
							MathUtils.random(0, 0.2f));
				}
				float currentX = anchorX + MathUtils.random(0, 15 * RGame.SCALE_FACTOR);
				float currentY = anchorY + MathUtils.random(0, 7.5f * RGame.SCALE_FACTOR);

				EffectPool.getInstance().spawnOfType(4, currentX, currentY,
						MathUtils.random(0, 0.2f));

			} else {
				for (int i = 0; i < number; i++) {
					float radius = MathUtils.random(baseRadius, additionalRadius)
							* RGame.SCALE_FACTOR;
					float angle = startAngle + MathUtils.random(-10, 10);

					float currentX = anchorX + radius * MathUtils.cosDeg(angle);
					float currentY = anchorY + radius * MathUtils.sinDeg(angle) * 0.5f;

					startAngle += angleIncrement;

					EffectPool.getInstance().spawnOfType(4, currentX, currentY,
							MathUtils.random(0, 0.2f));
				}
			}
		} else {
			int number = ItemSelector.pickCount(this.isSpecial());

			if (number > 0) {
				if (number == 1) {
					float aaaa = 0.25f;
					float bbbb = 0.5f;

					float x = this.mX;
					float y = this.mY + 10 * RGame.SCALE_FACTOR;
					EffectPool.getInstance().spawn(x, y, MathUtils.random(aaaa, bbbb));
				} else {
					float radius = 60;
					float additionalRadius = 90;

					float startAngle = MathUtils.random(0, 360);
					float angleOffset = 60f;
					int round2 = 6;

					float currentX;
					float currentY;
					for (int i = 1; i < number; i++) {

						float physicRadius = MathUtils.random(radius, additionalRadius) * RGame.SCALE_FACTOR;
						float angle = startAngle + MathUtils.random(-10, 10);

						currentX = this.mX + physicRadius * MathUtils.cosDeg(angle);
						currentY = this.mY + physicRadius * MathUtils.sinDeg(angle) * 0.5f;

						startAngle += angleOffset;

						EffectPool.getInstance().spawn(currentX, currentY,
								i * MathUtils.random(0.015f, 0.03f) + 0.15f);

						if (i == round2) {
							// Start the next, wider and denser ring
							radius += 90;
							additionalRadius += 90;
							angleOffset /= 2;
							startAngle += angleOffset;
							round2 += round2 * 2;
						}
					}

					float x = this.mX;
					float y = this.mY;
					if (MathUtils.randomBoolean()) {
						float aaaa = 0.25f;
						float bbbb = 0.5f;
						EffectPool.getInstance().spawn(x, y, MathUtils.random(aaaa, bbbb));
					}
				}
			} else {
				int drop = MathUtils.random(0, 999);
				if (drop < 4) { // 0.4%
					final float x = this.mX;
					final float y = this.mY + 10 * RGame.SCALE_FACTOR;
					final int zIndex = (int) (this.mZIndex + 10 * RGame.SCALE_FACTOR);

					final IEntity parent = this.getParent();
					IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EffectPool.getInstance().spawnOfType(1, x, y, MathUtils.random(0.1f, 0.2f))
									.setZIndex(zIndex);
						}
					};

					parent.registerEntityModifier(new DelayModifier(0.5f, listener));
				}else {
					int modeID = HandlerHolder.getInstance().getMission().getId();
					
					if ( modeID == 6 &&  drop < 125) {
						final float x = this.mX;
						final float y = this.mY + 10 * RGame.SCALE_FACTOR;
						final int zIndex = (int) (this.mZIndex + 10 * RGame.SCALE_FACTOR);

						final IEntity parent = this.getParent();
						IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								EffectPool.getInstance().spawnOfType(2, x, y, MathUtils.random(0.1f, 0.2f))
										.setZIndex(zIndex);
							}
						};

						parent.registerEntityModifier(new DelayModifier(0.5f, listener));
						
					}else if ( modeID == 101 &&  drop < 250) {
						final float x = this.mX;
						final float y = this.mY + 10 * RGame.SCALE_FACTOR;
						final int zIndex = (int) (this.mZIndex + 10 * RGame.SCALE_FACTOR);

						final IEntity parent = this.getParent();
						IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								EffectPool.getInstance().spawnOfType(2, x, y, MathUtils.random(0.1f, 0.2f))
										.setZIndex(zIndex);
							}
						};

						parent.registerEntityModifier(new DelayModifier(0.5f, listener));
					}
				}
				

			}
		}
	}

	public boolean isBounced() {
		return bounced;
	}

	protected void applyFreeze(int skillLevel, float freezeDuration) {
		String[] pieceNames = zombieData.getPieceNames();

		for (String name : pieceNames) {
			SlotSprite sprite = this.findSlot(name);
			if (sprite == null) {
				continue;
			}

			sprite.clickable = false;
			sprite.setVisible(false);
		}

		SlotSprite feetSprite = this.findSlot(TextUtils.format("z%d_frozen1", animState + 1));

		if (feetSprite != null) {
			ITextureRegion region = TextureLoader.getRegion(TextUtils.format("z%d_frozen2.png", animState + 1));

			if (region == null) {
				region = TextureLoader.getRegion(TextUtils.format("z%d_frozen1.png", animState + 1));
			}

			feetSprite.setTextureRegion(region);
		}
		if (!isSpecial()) {
			float oneThirdHeight = this.getHeight() * 2 / 3f;

			float x = this.getX();
			float y = this.getY() - oneThirdHeight;
			if (animState == 5) {
				this.mFireTimer = zombieData.getFireDelay();
				EffectUtils.spawnFreeze(x, y, oneThirdHeight, freezeDuration, mZIndex, skillLevel);
			} else {
				EffectUtils.spawnEffect(animState, x, y, oneThirdHeight, freezeDuration, mZIndex, skillLevel);
				LoginPrompts.show();
			}

		} else {
			triggerSprint();
		}
	}

	public boolean canRiseNow() {
		return canRise;
	}

  public Actor findTarget() {
    if (GameMode.Defense.isActive()) {
      Array<DefenseTarget> hpBars = DefenseTargetPool.getInstance().getTargets();
      final int count = hpBars.size;
      boolean hasNear = false;
      if ((this.animState == 0 || this.animState == 200 || this.animState == 201
          || this.animState == 1
          || this.animState == 4 || this.animState == 203
          || this.animState == 202 || this.animState == 204)
          && count > 0 && getHealth() >= getMaxHealth()) {
        hasNear = true;
      }

      Actor tar = null;
      Actor nearestHpBar = null;
      float bestDist = 2147483647;
      float nearDist = 2147483647;

      Array<Actor> actors = ActorPool.getInstance().getActors();
      float RANGE_X = RGame.CAMERA_WIDTH;
      if (isHardMode()) {
        RANGE_X *= 2;
      }
      float RANGE_Y = Constants.VERTICAL_RANGE;

      float RANGE_HP_X = RGame.CAMERA_WIDTH * 0.45f;
      float RANGE_HP_Y = Constants.VERTICAL_RANGE * 0.65f;

      for (int i = 0; i < actors.size; i++) {
        Actor a = actors.get(i);

        float diffX = Math.abs(this.mX - a.getPositionX());
        float diffY = Math.abs(this.mY - a.getPositionY());

        float val = diffX * diffX + 4f * diffY * diffY;
        if (diffX > RANGE_X || diffY > RANGE_Y) {
          // bypass if Actor is out of range (out of camera)
        } else {
          if (bestDist > val) {
            tar = actors.get(i);
            bestDist = val;
          }
        }
        if (hasNear && diffX <= RANGE_HP_X && diffY <= RANGE_HP_Y && nearDist > val) {
          nearestHpBar = a;
          nearDist = val;
        }
      }
      if (nearestHpBar != null) {
        tar = nearestHpBar;
      } else if (hasNear && count > 0) {
        float v = Float.MAX_VALUE;
        DefenseTarget ag = null;
        for (int i = 0; i < count; i++) {
          DefenseTarget va = hpBars.get(i);
          float diffX2 = this.mX - va.getPositionX();
          float diffY2 = this.mY - va.getPositionY();
          float val = diffX2 * diffX2 + 4f * diffY2 * diffY2;
          if (val < v) {
            v = val;
            ag = va;
          }
        }
        if (v < bestDist && ag != null) {
          tar = ag;
        }
      }
      return tar;

    } else {
      if (sprinting) {
        return null;
      }
      Array<Actor> actors = ActorPool.getInstance().getActors();

      Actor tar = null;
      float bestDist = 2147483647;

      float RANGE_X = RGame.CAMERA_WIDTH;
      if (isHardMode()) {
        RANGE_X *= 2;
      }
      float RANGE_Y = Constants.VERTICAL_RANGE;
      for (int i = 0; i < actors.size; i++) {

        float diffX = Math.abs(this.mX - actors.get(i).getPositionX());
        float diffY = Math.abs(this.mY - actors.get(i).getPositionY());
        float val = diffX * diffX + 4f * diffY * diffY;
        if (diffX > RANGE_X || diffY > RANGE_Y) {
          // bypass if Actor is out of range (out of camera)
        } else {
          if (actors.get(i) instanceof PlayerBike) {
            if (((PlayerBike) actors.get(i)).isHidden()) {
              continue;
            }
          }
          if (bestDist > val) {
            tar = actors.get(i);
            bestDist = val;
          }
        }
      }
      return tar;
    }

  }

  public boolean isAggressive() {
    return this.dying;
  }

  public void followTarget(Actor pTarget) {
    if (this.removed)
      return;
    if (!pTarget.isVisible())
      return;

    float vX = pTarget.getPositionX() - getPositionX();
    float vY = pTarget.getPositionY() - getPositionY();
    // from far away the vertical approach is flattened
    if (this.canRise && DataUtils.isBossType(dataId)) {

      if (vX > 360 * RGame.SCALE_FACTOR) {
        vY = 0;
      } else if (vX > 120 * RGame.SCALE_FACTOR) {
        vY = (float) (((vY > 0) ? 1 : -1) * Math.pow(Math.abs(vY), ((360 * RGame.SCALE_FACTOR - vX) / 240) * RGame.SCALE_FACTOR));
      }
    }

    if (this.canRise && DataUtils.isBossType(dataId)) {
      float _vx = vX;
      float _vy = vY;
      if (vX > attackRange) {
        vX = (pTarget.getVelocityX() + (vX - attackRange) / 2f);
        if (vX < bodyWidth) {
          vX = bodyWidth;
        }
      } else {
        vX = pTarget.getVelocityX() + (vX - attackRange);
        if (vX < 0) {
          vX = 0;
        }
        if (vX < bodyWidth) {
          if (attackSpeed > 0) {
            vX = (vX * 2 + bodyWidth) / 3;
          } else {
            if (!isHardMode()) {
              vX = bodyWidth;
            } else {
              vX = (vX + bodyWidth * 2) / 3;
            }
          }
        }
      }

      if (this.mBoloBalaTime > 0) {
        Logger.log("SZombie::folow() BOLOBALA!!!!");
      } else {
        // cap the chase speed
        if (!isHardMode()) {
          if (vX > bodyWidth * 1.5f) {
            vX = bodyWidth * 1.5f;
          }
        } else {
          if (vX > bodyWidth * 2 && !raging) {
            vX = bodyWidth * 2;
          }
        }
      }

      vY = vX / 2;
      this.health = vX;
      this.halfSpeed = vY;

      Logger.log("SZombie::folow() vX = ", vX, " - pTarget.getVelocityX() = ", pTarget.getVelocityX());
      float[] vC = GameData.getMoveVector(MathUtils.atan2(_vy, _vx), vX, vY);

      if (_vx > RGame.SCALE_FACTOR * 120) {
        this.walk(vX, vC[1]);
      } else {
        this.walk(vC[0], vC[1]);
      }
    } else {
      float[] vC = GameData.getMoveVector(MathUtils.atan2(vY, vX), this.bodyWidth, baseSpeed);
      this.walk(vC[0], vC[1]);

    }
  }

  public boolean isKnockedBack() {
    return this.accelY > 0;
  }

  public void releaseShape() {
    if (this.attachedEntity != null) {
      RectanglePool.getInstance().release((Rectangle) this.attachedEntity);
    }
  }

  public boolean isOffScreen() {
    float x = RGame.getContext().getCamera().getCenterX();
    float left = x - RGame.CAMERA_WIDTH * 0.5f - getWidth() * 0.5f;
    float right = x + RGame.CAMERA_WIDTH * 0.5f + getWidth() * 0.5f;
    return mX < left || mX > right;
  }

  public float getSpeedLimit() {
    return attackRangeX;
  }

  public boolean isAggroed() {
    return this.attacking;
  }

  public float getChaseRange() {
    return RGame.SCALE_FACTOR * 420;
  }

  public boolean isActive() {
    return this.frozen;
  }

  @Override
  public boolean walk(float vX, float vY) {
    if (this.dead || this.hurt || this.removed) {
      return false;
    }
    if ((this.dying || this.canRise)
        && !(this.animState == 0 || this.animState == 200 || this.animState == 201
            || this.animState == 1 || this.animState == 2
            || this.animState == 3 || this.animState == 8
            || this.animState == 203 || this.animState == 204
            || this.animState == 202 || this.animState == GameActor.STATE_LUNGE)) {
      this.bodyAnim.setSpeed(this.bodyAnim.getDefaultSpeed() * 1.25f);
      this.effectAnimator.setSpeed(this.effectAnimator.getDefaultSpeed() * 1.25f);
    } else {
      this.bodyAnim.setSpeed(this.bodyAnim.getDefaultSpeed());
      this.effectAnimator.setSpeed(this.effectAnimator.getDefaultSpeed());
    }
    float vx = vX * this.mSpeedScaleX;
    float vy = vY * this.mSpeedScaleY;
    if (mHasSpecialMove) {
      if (attackFrame > 0) {
        if (attackFrame == 3) {
          vy = -baseSpeed;
        } else if (attackFrame == 4) {
          vy = baseSpeed;
        } else if (attackFrame == 2) {
          vx = bodyWidth;
        } else if (attackFrame == 1) {
          vx = -bodyWidth;
        }
      }
    }

    float maxX = bodyWidth;
    float limitY = baseSpeed;
    if (this.canRise && DataUtils.isBossType(dataId) && this.target != null) {
      float distX = this.target.getPositionX() - getPositionX();
      if (distX > attackRange) {
        limitY = Math.max(Math.abs(target.getVelocityX()), Math.abs(bodyWidth)) * 0.5f;
      }
      maxX = Math.abs(vx);
    }
    if (vx > maxX) {
      vx = maxX;
    } else if (vx < -maxX) {
      vx = -maxX;
    }

    if (vy > limitY) {
      vy = limitY;
    } else if (vy < -limitY) {
      vy = -limitY;
    }
    if ((this.animState != 7 && this.animState != 16)) {
      this.setVelocity(vx, vy);
    }
    boolean flip = vx > 0;
    if (flip != this.flipped) {
      this.setFlippedHorizontal(flip);
    }
    if (vx != 0 || vy != 0 || animStep == 0 && effectAnimator.getAnimationName().equals("idle")) {
      this.effectAnimator.play(this.moveAnimName);
      if (this.animState == 5) {
        this.bodyAnim.play(this.moveAnimName);
      }
      if (this.animState == 7 || this.animState == 16) {
        this.jumpTimer = vx;
        this.lungeVelocityY = vy;
        final int LUNGE_FRAME = this.animState == 7 ? 7 : 6;
        bodyAnim.play(this.moveAnimName, -1, new AnimationListener() {
          boolean holdDone = false, lungeDone = false, settleDone = false;

          @Override
          public void onAnimationStart(AnimPlayer pAnim) {
          }

          @Override
          public void onLoop(AnimPlayer pAnim, int currentFrame) {
            // All phase flags are re-armed on every loop, so each jump holds, lunges and lands
            // again.
            holdDone = lungeDone = settleDone = false;
            if (GameActor.this.animState == 16) {
              ZombieMover zMover = (ZombieMover) GameActor.this;
              int r1 = zMover.countObstacles(150f * RGame.SCALE_FACTOR, 30f * RGame.SCALE_FACTOR);
              GameActor r2 = ((ZombieMover) GameActor.this).findTargetAt(240f * RGame.SCALE_FACTOR, 42f * RGame.SCALE_FACTOR);
              if (r1 != 0 || r2 != null || mJumpHalt) {
                Logger.log("SBossFrogMother::walk() - mJumpHalt = ", mJumpHalt, " - r1 = ", r1);
                ((ZombieMover) GameActor.this).haltJump();
              }
            }
          }

          @Override
          public void onFrame(AnimPlayer pAnim, int currentFrame) {
            /**
             * hold until the lunge frame
             */
            if (!holdDone && currentFrame <= LUNGE_FRAME) {
              GameActor.this.setVelocity(0, 0);
              holdDone = true;
            }
            /**
             * jump
             */
            if (!lungeDone && currentFrame > LUNGE_FRAME) {
              if (GameActor.this.sprinting) {
                GameActor.this.setVelocity(jumpTimer * 1.25f, lungeVelocityY * 1.25f);
              } else {
                GameActor.this.setVelocity(jumpTimer, lungeVelocityY);
              }
              lungeDone = true;
            }
            /**
             * land
             */
            if (!settleDone && currentFrame > 24) {
              setVelocity(0, 0);
              settleDone = true;
            }
          }

          @Override
          public void onAnimationEnd(AnimPlayer pAnim) {
            holdDone = lungeDone = settleDone = false;
          }
        });
      } else if (!bodyAnim.getAnimationName().equals("get_hit1")) {
        if (!bodyAnim.getAnimationName().equals("get_hit2")) {
          bodyAnim.play(this.moveAnimName);
        }
      }
    }
    attacking2 = false;
    return true;
  }

  public float getStunTime() {
    return attackRangeY;
  }

  public boolean isSkillCasting() {
    return this.hurt;
  }

  @Override
  public void release() {
    if (this.dead || this.hurt) {
      return;
    }
    this.setVelocity(0, 0);
    if (this.dying) {
      bodyAnim.setSpeed(bodyAnim.getDefaultSpeed() * 1.25f);
      effectAnimator.setSpeed(effectAnimator.getDefaultSpeed() * 1.25f);
    } else {
      bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
      effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());
    }
    if (!bodyAnim.getAnimationName().equals("get_hit1")) {
      if (!bodyAnim.getAnimationName().equals("get_hit2")) {
        bodyAnim.play("idle");
        effectAnimator.play("idle");
        this.attacking2 = false;
      }
    }
  }

  public float getFireTime() {
    return this.mFireTimer;
  }

  protected boolean canCastSkill() {
    return false;
  }

  public float[] getBounds(float infest, float endZone) {
    final float[] hitBox = this.hitBox;
    hitBox[0] = this.mX - bodyY - infest;
    hitBox[1] = this.mX + bodyY + infest;
    hitBox[2] = this.mY - footY - endZone;
    hitBox[3] = this.mY + footY + endZone;

    return this.hitBox;
  }

  @Override
  public float getPositionY() {
    return mY;
  }

  public boolean takeFireDamage(int pDamage, int pSize, float pTime, int pSource, int pHitStyle, boolean pStun) {
    if (isHardMode()) {
      Logger.log("SZombie::getBurnedByFire() - mDead = ", this.dead, " - mVulnerable = ", this.active, " - pDamage = ", pDamage, " mID = ",
          this.animState);
    }
    if (this.dead || !this.active || pDamage <= 0 || this.animState == 6) {
      return false;
    }
    this.hitSource = pSource;
    this.bounced = true;
    this.hitTypeId = pHitStyle;
    this.accelY = 0;
    this.hurt = false;
    boolean burnedFx = canCastSkill();
    if (burnedFx && this instanceof ZombieBoss) {
      burnedFx = ((ZombieBoss) this).getBossType() != 20;
    }
    if (isHardMode()) {
      Logger.log("SZombie::getBurnedByFire() - skillCasting = ", burnedFx);
    }
    if (!burnedFx && !bodyAnim.getAnimationName().equals("get_burned1")) {
      int ran = MathUtils.random(0, 5);
      this.effectAnimator.playFrom("get_burned1", ran, -1);
      bodyAnim.playFrom("get_burned1", ran, -1);
      setVelocity(0, 0);

    }

    if (this.slowTimer > 0) {
      this.attackDamage = pSize;
      this.slowTimer = MathUtils.random(0.85f, 1f) * pTime;
      if (isHardMode()) {
        this.slowTimer *= 0.75f;
      }
      this.applyHit(pDamage, pStun, 2, pSource);
      if (this.health2 <= 0) {
        hitWithType(2, pSource, pHitStyle, 5);
        return true;
      }

      float randHeight = MathUtils.random(getHeight() / 2, getHeight() * 3 / 4);
      EffectUtils.spawnEffect(this.getX(), (this.getY() - randHeight), randHeight, this.mZIndex + 1, pSource);
      this.accelX = 0;

    } else {
      this.applyHit(pDamage, pStun, 2, pSource);
      if (this.health2 <= 0) {
        hitWithType(2, pSource, pHitStyle, 5);
        return true;
      }
      float randHeight = MathUtils.random(getHeight() / 2, getHeight() * 3 / 4);
      EffectUtils.spawnEffect(this.getX(), this.getY() - randHeight, randHeight, this.mZIndex + 1, pSource);
      this.attackDamage = pSize;
      this.slowTimer = MathUtils.random(0.85f, 1f) * pTime;
      if (isHardMode()) {
        this.slowTimer *= 0.75f;
      }
      this.burnTickTimer = 0;
      this.accelX = 0;
      Logger.log("SBossButcher::getBurnedByFire() - ",this.slowTimer, this.bounced, this.attackDamage);

    }
    return false;
  }

  @Override
  public float getPositionX() {
    return mX;
  }

  public boolean takeBurnHit(int pDamage, int pSource, int pHitStyle, boolean pStun) {
    if (this.dead || !this.active || pDamage <= 0 || this.animState == 6) {
      return false;
    }
    this.hitTypeId = pHitStyle;
    this.hurt = false;
    boolean burnedFx = canCastSkill();
    if (burnedFx && this instanceof ZombieBoss) {
      burnedFx = ((ZombieBoss) this).getBossType() != 20;
    }

    if (!burnedFx) {
      int ran = MathUtils.random(0, 6);
      if (this.animState == 5) {
        effectAnimator.playFrom("get_burned1", ran, -1);
        bodyAnim.playFrom("get_burned1", ran, -1);
      } else {
        effectAnimator.playFrom("get_burned1", ran, -1);
        bodyAnim.playFrom("get_burned1", ran, -1);
      }
      setVelocity(0, 0);
    }

    this.applyHit(pDamage, pStun, 2, pSource);
    if (this.health2 <= 0) {
      hitWithType(2, pSource, pHitStyle, 6);
      return true;
    }

    float randHeight = MathUtils.random(getHeight() / 2, getHeight() * 3 / 4);
    EffectUtils.spawnEffect(this.getX(), this.getY() - randHeight, randHeight, this.mZIndex + 1, pSource);
    this.freezeTimer = MathUtils.random(0.5f, 0.75f);
    if (isHardMode()) {
      this.freezeTimer *= 0.75f;
    }
    this.attackDamage = 0;
    this.accelY = 0;

    return false;

  }

  protected void clearTargetLock() {
    if (GameMode.Defense.isActive()) {
      boolean alive = this.target != null && this.target.isVisible();
      if (!alive || !(this.target instanceof DefenseTarget)) {
        return;
      }
      Actor loosedTarget = findTarget();
      if (loosedTarget != null && loosedTarget != this.target) {
        this.attacking = false;
      }
    }
  }

  @Override
  public ZombieData getData() {
    return this.zombieData;
  }

  public void recycle() {
    final float randHeight = getHeight() * 2 / 3;
    final float x = getX();
    final float y = getY() - randHeight;
    EffectPool.getInstance().spawn(getX(), getY(), getZIndex(), !isFlippedHorizontal());
    EffectUtils.spawnDeathEffect(x, y, randHeight, this.mZIndex, 0);
    ActorPool.getInstance().free(this);
  }

  public void setLevel(int pLevel) {
    if (!this.isDead() && zombieData != null && pLevel > 0 && pLevel < zombieData.getLevelCount()) {
      zombieData.select(pLevel, zombieData.getVariant());
      this.damage = zombieData.getDamage();
      int HP = zombieData.getHealth();
      if (!DataUtils.isBossType(this.dataId)) {
        int ran = HP / 5;
        HP += MathUtils.random(-ran, ran);
      } else {
        if (isHardMode() && animState != 10 && animState != 15) {
          HP = zombieData.getHealth() / 4;
        }
      }

      this.health2 = (this.health2 * HP) / this.mMaxHp;
      this.mMaxHp = HP;

      if (this.comboCount > 0) {
        int maxCombo = zombieData.getComboLimit();
        if (DataUtils.isBossType(this.dataId)) {
          maxCombo = zombieData.getHealth();
        }
        this.comboCount = (this.comboCount * maxCombo) / this.healthScale;
        this.healthScale = maxCombo;
      }
    }
  }
    
    // Blows this actor up, damaging the actors and obstacles around it
    public void explodeNearby() { 
        float radius = 2 * getHeight() / 3;
        EffectUtils.showEffect(getX(),getY() - radius,radius, mZIndex, 0);
        EffectPool.getInstance().spawn(MathUtils.random(1.10f, 1.25f), mX, mY, mZIndex + 1);
        
        // Check enemy positions to calculate the final damage
        Array actors = ActorPool.getInstance().getActors();
        
        int size = actors.size;
        // Explosion area (an ellipse half as tall as it is wide)
        int areaX = (int) (300 * 300 * (RGame.SCALE_FACTOR * RGame.SCALE_FACTOR));
        float value;
        
        for (int i = size - 1 ; i >=0; i--) {
            Actor zombie = (Actor) actors.get(i);
            value = (zombie.getPositionX() - mX) * (zombie.getPositionX() - mX) / areaX 
                    + (zombie.getPositionY() - mY) * (zombie.getPositionY() - mY) * 4 / areaX ;
            
            if(value <= 1) {
                
                int hitPower = 0;
                float angle = 0;
                if(value <= 0.0625) {
                    hitPower = this.damage * 8;
                    angle =  MathUtils.random(75, 100) * RGame.SCALE_FACTOR;
                } else if(value <= 0.25f) {
                    hitPower = this.damage * 6;
                    angle =  MathUtils.random(50, 75) * RGame.SCALE_FACTOR;
                } else if(value <= 0.5625f) {
                    hitPower = this.damage * 4;
                    angle =  MathUtils.random(25, 50) * RGame.SCALE_FACTOR;
                } else {
                    hitPower = this.damage * 2;
                    angle =  MathUtils.random(0, 25) * RGame.SCALE_FACTOR;
                }
                if(zombie.calculateDamage(hitPower, 0, 0, angle, zombie.getPositionX() - getX() > 0 ? 1:-1) > 0) {
                    if(AdConfig.isDebug()) {
                        int locale = RGame.getContext().getGameRef().getLanguage().getId();
                        if(locale == Country.Language.TH.getId()) {
                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()  - 9  * RGame.SCALE_FACTOR).setColor(1.0f, 1.0f, 1.0f);
                        } else if(locale == Country.Language.VI.getId()) {
                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()  - 21  * RGame.SCALE_FACTOR).setColor(1.0f, 1.0f, 1.0f);
                        } else if(locale == Country.Language.RU.getId()) {
                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()  - 9  * RGame.SCALE_FACTOR).setColor(1.0f, 1.0f, 1.0f);
                        } else {
                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()  - 9  * RGame.SCALE_FACTOR).setColor(1.0f, 1.0f, 1.0f);
                        } 
                    }
                }
            }
        }
        
        // For obstacle too
        Array spawners = SpawnerPool.getInstance().getObstacles();
        Obstacle spawner;
        for (int i = spawners.size - 1; i >= 0; i--) {
            spawner = (Obstacle) spawners.get(i);
            if(!spawner.getClickable()) {
                continue;
            }
            value = (spawner.getCenterX() - mX) * (spawner.getCenterX() - mX) / areaX 
                    + (spawner.getCenterY() - mY) * (spawner.getCenterY() - mY) * 4 / areaX ;
            if(value <= 1) {
                int hitPower;
                if(value <= 0.0625) {
                    hitPower = this.damage * 8;
                } else if(value <= 0.25f) {
                    hitPower = this.damage * 6;
                } else if(value <= 0.5625f) {
                    hitPower = this.damage * 4;
                } else {
                    hitPower = this.damage * 2;
                }
                spawner.applyDamage(hitPower, false, spawner.getCenterX() - getX() > 0 ? 1 : -1, false, 3);
                
            }
        }
        
        // recycle self after boom
        ActorPool.getInstance().free(this);
        
        SoundPlayer.play(11);
    }

    public void retireIfDone() {
        if (!HandlerHolder.getInstance().getMission().isPaused()) {

            if ((accelY <= 0) && (slowTimer <= 0) && (freezeTimer <= 0)) {

                if (DataUtils.hasFlag(dataId)) {
                    if (canRise) {
                        Logger.log("SZombie::onChaserZombieGetKilledOrPassed() - 3");
                        HandlerHolder.getInstance().getMission().onZombieEscaped();
                    }
                }
                ActorPool.getInstance().free(this);
                sendState(3);
            }
        }
    }

    @Override
    public void setDelay(float delay) {
        timer = (int) delay;
        if (timer < 10 * RGame.SCALE_FACTOR) {
            timer = (int) (10 * RGame.SCALE_FACTOR);
        }
    }
  
    /** Returns true if this hit killed the actor. */
    public boolean takeHit(int damages, float angle, int side, int hitType, boolean isCritical, int weaponId) {
        if(dead || !active) return false;
        if(dying) {
            setColor(1, 1, 1);
        }
        hurt = false;
        boolean throwing = canCastSkill();
        if(!throwing || (throwing && this instanceof ZombieBoss && ((ZombieBoss) this).getBossType() == 20)) {
             
            effectAnimator.play("get_frozen", -1);
            bodyAnim.play("get_frozen", -1);
            
            setVelocity(0, 0);
            
            if(isElite()) { // Elite can suffer lesser push
                angle *= 0.75f;
            }
            accelY = angle - MathUtils.random(0, 0.25f * angle);   // random bounce power
            
            bounced = false;
            // Reset freeze & slow timers every time being hit
            slowTimer = 0;
            freezeTimer = 0;
        }
       
        if(damages > 0) {

            applyHit(damages, isCritical, 8, side);
            if(health2 <= 0) {
                
                // Spawn blood effect
                float h = getHeight() / 2;
                float x = getX();
                float y = getY() - h;
                if (isElite()) {
                    EffectUtils.showBlood(x, y, h, mZIndex, side, true, 1.5f);
                } else {
                    EffectUtils.showBlood(x, y, h, mZIndex, side, false, 1.0f);
                }
                hitWithType(8, side, hitType, weaponId);
                return true;
            }
        }
        return false;
    }
    
    public void startRising() {
        hurt = true;
        active = false;
        
        bodyAnim.play("rise", true, 0, new AnimationListener() {

            @Override
            public void onAnimationStart(AnimPlayer player) {
                
            }

            @Override
            public void onFrame(AnimPlayer player, int frame) {
                if(animState == 7) {
                    if (!active && frame > 6) {
                        active = true;
                    }
                } else {
                    if (!active && frame > 10) {
                        active = true;
                    }
                }
            }

            @Override
            public void onLoop(AnimPlayer player, int loop) {
                Actor player1 = findTarget(); // recalculate target
                if(player1 != null) {
                    setFlippedHorizontal(player1.getPositionX()- getX() > 0);
                }
            }

            @Override
            public void onAnimationEnd(AnimPlayer player) {
                hurt = false;
                active = true;
                playIdle();
            }
        });
        
        effectAnimator.play("rise", true, 0);
        SoundPlayer.play(23);
    }

    public boolean isAttackable() {
        return (isElite() || !dead) && active;
    }


    public int getHealth() {
        return health2;
    }

    public int getPower() {
        return damage;
    }

    public float getHitHeight() {
        if (animState == 12) {
            return bodyY + 30 * RGame.SCALE_FACTOR;
        }
        return bodyY;
    }
    
    public float getRestY() {
        return footY;
    }
    
    protected void sendState(int state) {
        int battleState = MultiplayerState.state;
        if(battleState != 1) {
            return;
        }
        ZombieHitMessage zhm = (ZombieHitMessage) MessageHub.getInstance()
                .obtainMessage((byte) 101);
        zhm.setData(mLevelRef, mX, mY, state);
        MessageHub.getInstance().send(zhm);
    }
    
         
    public void hitByBike( float bikeSpeed ,boolean isBehind,  int killedByItemId) {
        Logger.log("SZombie::getHitByBike()");
        if(dead) {
            return;
        }
        
        float backoffDistance;
        hitByBikeFlag = true;
        if( isElite() ) { // Elite Zombie
            applyDamage(getMaxHealth() / 2, false, 102, 1, bikeSpeed);
            backingOff = true;
            setVelocity(0, 0);
            
            backoffDistance = bikeSpeed / 16;
            if(backoffDistance < 30 * RGame.SCALE_FACTOR) {
                backoffDistance = 30 * RGame.SCALE_FACTOR;
            } else if(backoffDistance > 60 * RGame.SCALE_FACTOR) {
                backoffDistance = 60 * RGame.SCALE_FACTOR;
            }
            float cX = getX();
            float duration = 0.13f  + (float)Math.abs(backoffDistance) /  (1024 * RGame.SCALE_FACTOR) ;
            MoveXModifier backoff = new MoveXModifier(duration,
                    cX, cX + backoffDistance, new IEntityModifier.IEntityModifierListener() {

                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            backingOff = false;
                        }
                    }, EaseExponentialOut.getInstance());
            registerEntityModifier(backoff);
            
            
            if(health2 <= 0) {
                kill(102, 1, 0, bikeSpeed, false, killedByItemId, 100);
                
            } else {
                bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
                effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());
                bodyAnim.play("get_hit2", true, 0, new AnimationListener() {

                    @Override
                    public void onAnimationStart(AnimPlayer player) {
                    }

                    @Override
                    public void onFrame(AnimPlayer player, int frame) {
                    }

                    @Override
                    public void onLoop(AnimPlayer player, int loop) {
                    }

                    @Override
                    public void onAnimationEnd(AnimPlayer player) {
                        playIdle();
                    }
                });
                effectAnimator.play("get_hit2", true, 0);
            }
        } else { // common Zombie

            if(!isBehind) {
                if (comboCount > 0) {
                    reduceCombo(1, bikeSpeed);
                }
                kill(103, 1, 0, bikeSpeed, false, killedByItemId, 100);
                backingOff = true;
                setVelocity(0, 0);
                
                backoffDistance = bikeSpeed / 8;
                if(backoffDistance < 60 * RGame.SCALE_FACTOR) {
                    backoffDistance = 60 * RGame.SCALE_FACTOR;
                } else if(backoffDistance > 120 * RGame.SCALE_FACTOR) {
                    backoffDistance = 120 * RGame.SCALE_FACTOR;
                }
                float cX = getX();
                float duration = 0.13f  + (float)Math.abs(backoffDistance) /  (1024 * RGame.SCALE_FACTOR) ;
                MoveXModifier backoff = new MoveXModifier(duration,
                        cX, cX + backoffDistance, new IEntityModifier.IEntityModifierListener() {

                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                backingOff = false;
                            }
                        }, EaseExponentialOut.getInstance());
                registerEntityModifier(backoff);
                 
            } else {
                if (MathUtils.randomBoolean()) {
                    if (comboCount > 0) {
                        reduceCombo(1, bikeSpeed);
                    }
                    kill(103, 1, 0, bikeSpeed, false, killedByItemId, 100);
                    backingOff = true;
                    setVelocity(0, 0);
                    
                    backoffDistance = bikeSpeed / 8;
                    if(backoffDistance < 60 * RGame.SCALE_FACTOR) {
                        backoffDistance = 60 * RGame.SCALE_FACTOR;
                    } else if(backoffDistance > 120 * RGame.SCALE_FACTOR) {
                        backoffDistance = 120 * RGame.SCALE_FACTOR;
                    }
                    float cX = getX();
                    float duration = 0.13f  + (float)Math.abs(backoffDistance) /  (1024 * RGame.SCALE_FACTOR) ;
                    MoveXModifier backoff = new MoveXModifier(duration,
                            cX, cX + backoffDistance, new IEntityModifier.IEntityModifierListener() {

                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    backingOff = false;
                                }
                            }, EaseExponentialOut.getInstance());
                    registerEntityModifier(backoff);
                } else {
                    kill(102, 1, 0, bikeSpeed, false, killedByItemId, 100);
                }
            }
           
        } 
        
    }
    
    public void setOffset(float pX, float pY) {
        offsetX = pX;
        offsetY = pY;
    }
    
    public boolean isDead() {
        return dead;
    }

    /** Lets an obstacle hit this actor. The result is:
     * 1.Target dead -> return true
     * 2.Target alive -> return false
     * @param power
     * @param strong
     */
    public boolean hitByObstacle(final int power, final boolean strong) {
        Logger.log("SZombie::getHitByObstacle()");
        if(dead || canCastSkill()) return false;
        float angle = getMoveSpeed();
        
        applyDamage(power, false, 102, 1, angle);
        if(health2 <= 0) { // this zombie is dead
            if (isElite()) {
                kill(100, 1, 0, angle, false, 0, -1);
            } else {
                if (MathUtils.randomBoolean()) {
                    kill(100, 1, 0, angle, false, 0, -1);
                } else {
                    kill(101, 1, 0, angle, false, 0, -1);
                }
                Logger.log("SZombie::onChaserZombieGetKilledOrPassed() - 1");
                HandlerHolder.getInstance().getMission().onZombieEscaped();
            }
            return true;
        } else {
            if (!isElite() || strong) {
                backingOff = true;
                setVelocity(0, 0);
                
                float backoffDistance = -MathUtils.random(15, 30) * RGame.SCALE_FACTOR;
                if (strong && !isElite()) {
                    backoffDistance = -MathUtils.random(45, 90) * RGame.SCALE_FACTOR;
                }
                float cX = getX();
                float duration = 0.13f  + (float)Math.abs(backoffDistance) /  (1024 * RGame.SCALE_FACTOR) ;
                MoveXModifier backoff = new MoveXModifier(duration,
                        cX, cX + backoffDistance, new IEntityModifier.IEntityModifierListener() {

                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                backingOff = false;
                            }
                        }, EaseExponentialOut.getInstance());
                registerEntityModifier(backoff);
            }
            bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
            effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());
            bodyAnim.play("get_hit1", true, 0, new AnimationListener() {

                @Override
                public void onAnimationStart(AnimPlayer player) {
                }

                @Override
                public void onFrame(AnimPlayer player, int frame) {
                }

                @Override
                public void onLoop(AnimPlayer player, int loop) {
                }

                @Override
                public void onAnimationEnd(AnimPlayer player) {
                    playIdle();
                }
            });
            effectAnimator.play("get_hit1", true, 0);
            
            
        }
        return false;
    }

    public void setHidden(boolean b) {
        hasHealthBar = b;
    }

    @Override
    protected void onManagedUpdate(float dt)
    {
        super.onManagedUpdate(dt);
        if (mBoloBalaTime > 0)
        {
            mBoloBalaTime -= dt;
        }
        updateRadarDot();
        if (accumulatedDamage > 0)
        {
            if (hitCount == 1)
            {
                lastStateArg = lastStateArg / 3;
            } else if (hitCount == 2) lastStateArg = lastStateArg * 2 / 3;
            takeShot(accumulatedDamage,
                     accumulatedForce,
                     hitDirection,
                     hitSource,
                     lastStateArg,
                     knockbackForce,
                     hitTypeId,
                     hitFlag,
                     healthPoints);
            accumulatedDamage = 0;
            hitCount = 0;
            accumulatedForce = 0;
            lastStateArg = 0;
            hitSource = 0;
            hitDirection = 0;
            knockbackForce = 0;
        }

        if (bombed)
        {
            rageTimer += dt;
            if (rageTimer > 0.1f)
            {
                rageTimer = 0.1f - cooldown * 0.05f;
                cooldown++;

                ZombiePieceSprite bloodPiece = ZombiePiecePool.getInstance().obtainBlood();
                if (bloodPiece != null)
                {
                    bloodPiece.setZIndex(mZIndex + 1);
                    bloodPiece.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1f, 1.25f));

                    float rndx = MathUtils.random(-25f, 25f) * RGame.SCALE_FACTOR;
                    float rndy = MathUtils.random(60, 90) * RGame.SCALE_FACTOR;
                    bloodPiece.launch(getX() + rndx,
                                      0,
                                      getY() - rndy,
                                      6f * RGame.SCALE_FACTOR,
                                      6 * rndx,
                                      MathUtils.random(400, 800) * RGame.SCALE_FACTOR,
                                      0,
                                      rndy);
                }
            }
        }

        if (dead || hurt)
        {
            return;
        }

        boolean canBeLeaved = true;

        if (leavable && mBoloBalaTime <= 2)
        {
            knockbackSpeed += dt;
            if (knockbackSpeed >= rageInterval)
            {
                if (LevelConfig.isEndless(LevelManager.getInstance().getLevelConfig().getMode())
                        || HandlerHolder.getInstance().getMission().getLevel() >= 7)
                {
                    if (MultiplayerState.mode == 0)
                    {
                        if (knockbackSpeed >= 2 * rageInterval)
                        {
                            if (!frozen)
                            {
                                frozen = true;
                            }
                        }

                        if (target == null)
                        {
                            canBeLeaved = true;
                        } else
                        {
                            float dx = mX - target.getPositionX();
                            float dy = mY - target.getPositionY();
                            float duty = (float) Math.sqrt(dx * dx + dy * dy * 4);
                            if (duty < 240 * RGame.SCALE_FACTOR)
                            {
                                canBeLeaved = false;
                            }
                        }
                    } else if (MultiplayerState.mode == 1)
                    {
                        if (target == null)
                        {
                            canBeLeaved = true;
                        } else
                        {
                            canBeLeaved = false;
                        }
                    }

                    if (canBeLeaved)
                    {
                        retireIfDone();
                        return;
                    }
                }
            }
        }

        // shake around the stored position while the knock distance decays
        if (shaking)
        {
            knockElapsed += dt;
            if (knockDistance > 0)
            {
                knockDistance = knockDistance - knockDistance * dt / knockDuration;
            }
            if (knockElapsed > knockDuration)
            {
                shaking = false;
                knockElapsed = 0;
                isKnockedBack = false;

                setPosition(flashTimer, elapsedTime);
            } else
            {
                int multi = Math.random() < 0.5 ? -1 : 1;
                setX((float) (flashTimer + (Math.random() * knockDistance * multi)));
            }
        }

        if (!dying && fadeTimer > 0 && !isBoss())
        {
            fadeTimer -= dt;
            if (fadeTimer <= 0)
            {
                fadeTimer = 0;
                if (slowTimer > 0 || freezeTimer > 0)
                {
                    dying = true;
                } else
                {
                    triggerSprint();
                }
            }
        }

        if (dying)
        {
            float transtionTime = 1;
            float transtionTimeHalf = transtionTime * 0.5f;
            flashTimer2 += dt;
            float alpha;
            if (flashTimer2 > transtionTime)
            {
                flashTimer2 = 0;
                alpha = 0;
            } else
            {
                if (flashTimer2 < transtionTimeHalf)
                {
                    alpha = flashTimer2;
                } else
                {
                    alpha = 1 - flashTimer2;
                }
                alpha *= 2;
            }
            flashStepTimer += dt;
            if (flashStepTimer > 0.1f)
            {
                if (accelY <= 0 && slowTimer <= 0 && freezeTimer <= 0)
                {
                    setColor(1, alpha, alpha);
                }
                flashStepTimer = 0;
            }
        }

        attackTimer += dt;
        boolean paused = false;

        // paused states ---------------------------------------------------

        if (freezeTimer > 0)
        {
            freezeTimer -= dt;
            if (freezeTimer <= 0)
            {
                if (slowTimer > 0)
                {
                    boolean skillCasting = canCastSkill();
                    if (skillCasting && this instanceof ZombieBoss)
                    {
                        if (((ZombieBoss) this).getBossType() == 20)
                        {
                            skillCasting = false;
                        }
                    }
                    if (!skillCasting)
                    {
                        int anim = MathUtils.random(0, 5);
                        effectAnimator.playFrom("get_burned1", anim, -1);
                        bodyAnim.playFrom("get_burned1", anim, -1);
                    }
                }
                if (accelY <= 0)
                {
                    if (blindTimer > 0)
                    {
                        setVelocity(0, 0);
                        effectAnimator.play("get_blind");
                        bodyAnim.play("get_blind");
                    } else if (isBoss())
                    {
                        boolean skillCasting = canCastSkill();
                        if (skillCasting && this instanceof ZombieBoss)
                        {
                            if (((ZombieBoss) this).getBossType() == 20)
                            {
                                skillCasting = false;
                            }
                        }
                        if (!skillCasting)
                        {
                            playIdle();
                        }
                    }
                    if (dying)
                    {
                        triggerSprint();
                    }
                }
                attacking = false;
            }
            paused = true;
        }

        if (slowTimer > 0)
        {
            slowTimer -= dt;
            if (slowTimer <= 0)
            {
                bounced = false;
                burnTickTimer = 0;

                if (this.freezeTimer > 0)
                {
                    int anim = MathUtils.random(0, 5);

                    if (this.animState == STATE_BLIND)
                    {
                        this.effectAnimator.playFrom("get_burned1", anim, -1);
                        this.bodyAnim.playFrom("get_burned1", anim, -1);
                    } else
                    {
                        boolean skillCasting = canCastSkill();
                        if (skillCasting && this instanceof ZombieBoss)
                        {
                            if (((ZombieBoss) this).getBossType() == 20)
                            {
                                skillCasting = false;
                            }
                        }
                        if (!skillCasting)
                        {
                            this.effectAnimator.playFrom("get_burned2", anim, -1);
                            this.bodyAnim.playFrom("get_burned2", anim, -1);
                        }
                    }
                }
                if (accelY <= 0)
                {
                    if (blindTimer > 0)
                    {
                        setVelocity(0, 0);
                        effectAnimator.play("get_blind");
                        bodyAnim.play("get_blind");
                    } else if (isBoss())
                    {
                        boolean skillCasting = canCastSkill();
                        if (skillCasting && this instanceof ZombieBoss)
                        {
                            if (((ZombieBoss) this).getBossType() == 20)
                            {
                                skillCasting = false;
                            }
                        }
                        if (!skillCasting)
                        {
                            playIdle();
                        }
                    }

                    if (dying)
                    {
                        triggerSprint();
                    }
                }
                attacking = false;
            }
            paused = true;
        }
        if (accelY > 0)
        {
            accelY -= dt;
            if (accelY <= 0.75f)
            {
                if (!shaking)
                {
                    setTarget(accelY, MathUtils.random(2, 2.5f) * RGame.SCALE_FACTOR);
                }
            }

            if (accelY <= 0)
            {
                slowTimer = 0;
                bounced = false;
                freezeTimer = 0;
                blindTimer = 0;
                float bodyY = getHeight() * 0.5f;
                float x0 = getX();
                float y0 = getY() - bodyY;
                if (isBoss())
                {
                    Logger.log("SBossDracula::expIceBreak() - 5");
                    EffectUtils.iceBreakBoss(x0, y0, bodyY, mZIndex, flipped ? -1 : 1, true, 1.5f);
                } else
                {
                    EffectUtils.iceBreak(x0, y0, bodyY, mZIndex, flipped ? -1 : 1);
                }
                SoundPlayer.play(61);

                bodyAnim.play("get_hit2", true, 0, new AnimationListener()
                {

                    @Override
                    public void onAnimationStart(AnimPlayer animator)
                    {

                    }

                    @Override
                    public void onLoop(AnimPlayer animator, int count)
                    {

                    }

                    @Override
                    public void onFrame(AnimPlayer animator, int type)
                    {

                    }

                    @Override
                    public void onAnimationEnd(AnimPlayer animator)
                    {
                        if (hasHealthBar && !isBoss())
                        {
                            bodyAnim.play("idle", true, -1);

                            if (animState == STATE_BLIND)
                            {
                                if (attacking)
                                {
                                    if (attackTimer > getFireTime())
                                    {
                                        update();
                                    } else
                                    {
                                        bodyAnim.play("idle", true, -1);
                                        effectAnimator.play("idle", true, -1);
                                    }
                                } else
                                {
                                    if (target != null)
                                    {
                                        followTarget(target);
                                    } else
                                    {
                                        bodyAnim.play("idle", true, -1);
                                        effectAnimator.play("idle", true, -1);
                                    }
                                }
                                return;
                            }

                            if (animStep == 0 && effectAnimator.getAnimationName().equals(moveAnimName))
                            {
                                bodyAnim.playFrom(effectAnimator.getAnimationName(), effectAnimator.getCurrentFrame(),
                                                        effectAnimator.getLoopCount());
                            } else
                            {
                                if (attacking)
                                {
                                    if (attackTimer > getFireTime())
                                    {
                                        update();
                                    } else
                                    {
                                        bodyAnim.play("idle", true, -1);
                                        effectAnimator.play("idle", true, -1);
                                    }
                                } else
                                {
                                    if (target != null)
                                    {
                                        followTarget(target);
                                    } else
                                    {
                                        bodyAnim.play("idle", true, -1);
                                        effectAnimator.play("idle", true, -1);
                                    }
                                }
                            }

                        } else
                        {
                            playIdle();
                        }
                    }
                });
                effectAnimator.play("get_hit2", true, 0);

                if (dying)
                {
                    triggerSprint();
                }
                attacking = false;
            }
            paused = true;
        }

        if (blindTimer > 0)
        {
            blindTimer -= dt;

            if (blindTimer <= 0)
            {
                attacking = false;
                paused = false;
            } else
            {
                paused = true;
            }
        }

        startDelay -= dt;
        if (isStunned)
        {
            if (!paused && startDelay <= 0)
            {
                updateZombie(dt);
            }
        } else
        {
            if (!paused && startDelay <= 0)
            {
                findObstacle(dt);
            }
        }

        // recalculate healhbar

        if (!hasHealthBar)
        {
            return;
        }

        if (lastFrame > 0)
        {
            healTimer += dt;
            if (healTimer > 0.5f)
            {
                healTimer = 0;
                health2 += lastFrame;
                if (health2 > mMaxHp)
                {
                    health2 = mMaxHp;
                }
                healthBar.setRatio(comboCount * 1f / healthScale, health2 * 1f / mMaxHp);
            }
        }

        // burning: flame particles and damage ticks
        if (slowTimer > 0)
        {

            boolean skillCasting = canCastSkill();
            if (skillCasting && this instanceof ZombieBoss)
            {
                if (((ZombieBoss) this).getBossType() == 20)
                {
                    skillCasting = false;
                }
            }

            if (!skillCasting)
            {
                flyTime += dt;
                if (flyTime >= 0.05f)
                {
                    flyTime = MathUtils.random(0, getWidth() / 5000f);

                    FlameSprite flame = FlamePool.getInstance().obtainFlame();
                    if (flame != null)
                    {
                        flame.setScale(0.25F);
                        int max = 90;
                        int min = 30;
                        float velocity = 0;
                        float fx = 0, fy = 0;
                        float angle = 0;

                        if (flipped)
                        {
                            velocity = -MathUtils.random(min, max) * RGame.SCALE_FACTOR;

                            fx = getX() + MathUtils
                                    .random(-getWidth() * 0.5f, getWidth() * 0.5f) + 12 * RGame.SCALE_FACTOR - flame.getWidth() * 0.5f;
                            fy = getY() - MathUtils
                                    .random(10.0f, 10 + getHeight() * 0.2f) * RGame.SCALE_FACTOR - flame.getHeight() * 0.5f;
                            angle = -MathUtils.random(5f, 15f);
                        } else
                        {
                            velocity = +MathUtils.random(min, max) * RGame.SCALE_FACTOR;

                            fx = getX() + MathUtils
                                    .random(-getWidth() * 0.5f, getWidth() * 0.5f) - 12 * RGame.SCALE_FACTOR - flame.getWidth() * 0.5f;
                            fy = getY() - MathUtils
                                    .random(10.0f, 10 + getHeight() * 0.2f) * RGame.SCALE_FACTOR - flame.getHeight() * 0.5f;
                            angle = MathUtils.random(5f, 15f);
                        }

                        flame.setFlippedHorizontal(flipped);
                        flame.reset(0, 0, 0, 0, 0);

                        flame.setAlpha(1);
                        flame.setActive(true);
                        flame.setRotationCenter(flame.getWidth() * 0.5f, flame.getHeight() * 0.5f);
                        flame.setPosition(fx, fy);
                        flame.setRotation(angle);
                        flame.setOrigin(getX(), getY());
                        flame.setZIndex(mZIndex - 5);
                        flame.setContext(getEffectScene(), getEffectLayer());
                        flame.setVelocity(MathUtils.cosDeg(angle) * velocity, velocity * MathUtils.sinDeg(angle));
                        flame.setAcceleration(0, MathUtils.random(-60 * 15, -40 * 15) * RGame.SCALE_FACTOR);

                        float scale = MathUtils.random(0.75f, 1f);
                        float duration = 0.1f + getHeight() / 1000f + MathUtils.random(0.2f, 0.35f);

                        flame.start(duration, MathUtils.random(0.3f, 0.4f), scale, 3);
                    }
                }
            }

            if (bounced)
            {
                accelX += dt;
                if (accelX >= .3f)
                {
                    bounced = false;
                }
            }
            burnTickTimer += dt;
            if (burnTickTimer >= .45f)
            {
                burnTickTimer = 0;
                int radinus = attackDamage * 2 / 10;
                Logger.log("SZombie::takeDamage() - skillCasting = ", skillCasting);
                applyHit(attackDamage + MathUtils.random(-radinus, radinus),
                           false,
                           2,
                           0);

                if (health2 <= 0)
                {
                    hitWithType(2, isFlippedHorizontal() ? -1 : 1, hitTypeId, 5);
                }
            }
        }
    }

    public boolean takeZombieHit(int damage, float force)
    {
        Logger.log("SZombie::getHitByZombie() ");
        if (!dead)
        {
            boolean skillCasting = canCastSkill();
            if (!skillCasting)
            {
                applyDamage(damage, false, HIT_BIKE_FAST, 1, force);
                if (health2 <= 0)
                {
                    if (isBoss())
                    {
                        if (isChaser())
                        {
                            kill(HIT_BIKE_FAST, 1, 0, force, false, 0, -1);
                        } else
                        {
                            kill(HIT_BIKE_FAST, 1, 0, force, false, 3, -1);
                        }
                    } else
                    {
                        if (isChaser())
                        {
                            if (MathUtils.randomBoolean())
                            {
                                kill(HIT_BIKE_FAST, 1, 0, force, false, 0, -1);
                            } else
                            {
                                kill(HIT_BIKE_FAST + 1, 1, 0, force, false, 0, -1);
                            }
                            Logger.log("SZombie::onChaserZombieGetKilledOrPassed() - 2");
                            HandlerHolder.getInstance().getMission().onChaserKilled();
                        } else
                        {
                            kill(HIT_BIKE_FAST + 1, 1, 0, force, false, 3, -1);
                        }
                    }
                    return true;
                } else
                {
                    if (!isBoss())
                    {
                        backingOff = true;
                        setVelocity(0, 0);
                        float x = -MathUtils.random(15, 30) * RGame.SCALE_FACTOR;
                        float x0 = getX();
                        float duration = 0.13f + (Math.abs(x) / (1024 * RGame.SCALE_FACTOR));

                        registerEntityModifier(new MoveXModifier(duration, x0,
                                                                 x0 + x,
                                                                 new IEntityModifier.IEntityModifierListener()
                                                                 {

                                                                     @Override
                                                                     public void onModifierStarted(
                                                                             IModifier<IEntity> modifier,
                                                                             IEntity entity)
                                                                     {

                                                                     }

                                                                     @Override
                                                                     public void onModifierFinished(
                                                                             IModifier<IEntity> modifier,
                                                                             IEntity entity)
                                                                     {
                                                                         backingOff = false;
                                                                     }
                                                                 },
                                                                 EaseExponentialOut.getInstance()));
                    }
                    bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
                    effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());
                    bodyAnim.play("get_hit1", true, 0, new AnimationListener()
                    {

                        @Override
                        public void onAnimationStart(AnimPlayer animator)
                        {

                        }

                        @Override
                        public void onLoop(AnimPlayer animator, int count)
                        {

                        }

                        @Override
                        public void onFrame(AnimPlayer animator, int type)
                        {

                        }

                        @Override
                        public void onAnimationEnd(AnimPlayer animator)
                        {
                            playIdle();
                        }
                    });

                    effectAnimator.play("get_hit1", true, 0);
                    return false;
                }
            }
        }
        return false;
    }

    public void setSkilled(boolean isSkill)
    {
        isSkilled = isSkill;
    }

    public int getZombieType()
    {
        return this.mLevelRef;
    }

    public void setStunTimer(float n)
    {
        mBoloBalaTime = n;
    }

    @Override
    public int getHealth2()
    {
        return this.timer;
    }

    public void setOwner(ZombieMover movePath)
    {
        this.owner = movePath;
    }

    public void hitWithType(int hitType, int hitSource, int hitTypeId, int damageScale)
    {
        hitWithTypeAndOffset(hitType, hitSource, 0, hitTypeId, damageScale);
    }

    public void setListener(ZombieListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void setFlippedHorizontal(boolean flipHorizontal)
    {
        super.setFlippedHorizontal(flipHorizontal);
        healthBar.setPosition(mX - healthBar.getWidth() / 2.0f + healthBarOffsetX * (flipped ? 1 : -1),
                              mY - fallSpeed);
    }

    @Override
    public void setPosition(float x, float y)
    {
        // Only y is clamped, to Constants.MIN_Y..maxY. x is not limited.
        float leftLimit = Constants.MIN_Y;
        float rightLimit = Constants.MAX_Y;

        if (y < leftLimit)
        {
            y = leftLimit;
        } else if (y > rightLimit)
        {
            y = rightLimit;
        }

        super.setPosition(x, y);
        // update health bar
        healthBar.setPosition(mX - healthBar.getWidth() / 2.0f + healthBarOffsetX
                                      * (flipped ? 1 : -1), mY - fallSpeed);
        setZIndex((int) mY);
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (!visible)
        {
            healthBar.setVisible(false);
        }
        super.setVisible(visible);
    }

    @Override
    public void setX(float x)
    {
        super.setX(x);
        healthBar.setX(x - healthBar.getWidth() / 2.0f + healthBarOffsetX * (flipped ? 1 : -1));
    }

    @Override
    public void setY(float y)
    {
        super.setY(y);
        healthBar.setY(mY - fallSpeed);
        setZIndex((int) mY);
    }

    @Override
    public void setZIndex(int zIndex)
    {
        healthBar.setZIndex(zIndex);
        super.setZIndex(zIndex);
    }

    public void hitWithTypeAndOffset(int hitType, int direction, int offset, int hitTypeId, int damageScale)
    {
        applyKnockback(hitType, direction, offset, true, hitTypeId, damageScale);
    }

    public void setZombieType(int n)
    {
        this.mLevelRef = n;
    }

    public void setMaxHealth(int health2)
    {
        this.mMaxHp = health2;
        this.health2 = health2;
    }

    public float[] getHitBox()
    {
        hitBox[0] = mX - bodyY;
        hitBox[1] = mX + bodyY;
        hitBox[2] = mY - footY;
        hitBox[3] = mY + footY;

        return hitBox;
    }

    public int getMaxHealth()
    {
        return this.mMaxHp;
    }

    public void setSpawnPosition(float x, float y)
    {
        bodyWidth = x;
        baseSpeed = y;
        baseWidth = x;
        baseHeight = y;
    }

    public int getHealthScale()
    {
        return this.healthScale;
    }

    public void setPaused(boolean p)
    {
        hurt = p;
        active = !p;
    }

    public float getSpawnX()
    {
        return this.bodyWidth;
    }

    /**
     * When turned on, the shield value comes from getShieldHealth() for on-foot data ids and from
     * getHealth() otherwise. It is copied into both healthScale and comboCount. Turning it off
     * only clears the sprite flags and swaps the texture; it leaves healthScale and comboCount as
     * they are.
     */
    public void setShield(boolean shield) {
        if (shield) {

            if (DataUtils.isHuman(this.dataId)) {
                this.healthScale = this.zombieData.getShieldHealth();
            } else {
                this.healthScale = this.zombieData.getHealth();
            }

            this.comboCount = this.healthScale;

            Logger.log("SZombie::setShield() - mShield = ", comboCount, " -- mHP = ", health2);

            if (this.animState == 5) {
                this.mFireTimer *= .67f;
            }

            String[] shields = this.zombieData.getShieldSpriteNames();
            for (String name : shields) {
                SlotSprite sprite = findSlot(name);
                if (sprite != null) {
                    sprite.shielded = true;
                }
            }

            SlotSprite f1 = findSlot(TextUtils.format("z%d_frozen1", this.animState + 1));
            if (f1 != null) {
                f1.setTextureRegion(TextureLoader.getRegion(TextUtils.format("z%d_frozen1.png", this.animState + 1)));
            }
        } else {
            String[] shields = this.zombieData.getShieldSpriteNames();
            for (String name : shields) {
                SlotSprite sprite = findSlot(name);
                if (sprite != null) {
                    sprite.shielded = false;
                }
            }

            SlotSprite f1 = findSlot(TextUtils.format("z%d_frozen1", this.animState + 1));
            if (f1 != null) {
                ITextureRegion tex = TextureLoader.getRegion(TextUtils.format("z%d_frozen2.png", this.animState + 1));
                if (tex != null) {
                    f1.setTextureRegion(tex);
                } else {
                    f1.setTextureRegion(TextureLoader.getRegion(TextUtils.format("z%d_frozen1.png", this.animState + 1)));
                }
            }
        }
    }

    @Override
    public void update() {
        if (this.target != null) {
            this.setFlippedHorizontal(((this.target.getPositionX() - this.getX()) > 0));
        }
        if (animState == 7) {
            if (slowTimer < 0 && freezeTimer < 0 && accelY < 0) {
                this.dead = true;
                if (bodyAnim.getAnimationName().equals("jump")
                        && bodyAnim.getCurrentFrame() > 4) {
                    bodyAnim.playFrom("jump", true, bodyAnim.getCurrentFrame(), 0, new AnimationListener() {

                        @Override
                        public void onAnimationStart(AnimPlayer p) {
                        }

                        @Override
                        public void onLoop(AnimPlayer p, int loopCount) {

                        }

                        @Override
                        public void onFrame(AnimPlayer p, int index) {

                        }

                        @Override
                        public void onAnimationEnd(AnimPlayer p) {
                            setVelocity(0, 0);
                            jumpTimer = 0;
                            lungeVelocityY = 0;
                            bodyAnim.play("attack", 0, new AnimationListener() {

                                @Override
                                public void onAnimationStart(AnimPlayer p) {
                                }

                                @Override
                                public void onLoop(AnimPlayer p, int loopCount) {
                                }

                                @Override
                                public void onFrame(AnimPlayer p, int index) {
                                }

                                @Override
                                public void onAnimationEnd(AnimPlayer p) {
                                    ActorPool.getInstance().clearAll();
                                    hitWithType(3, 0, 3, -1);
                                }
                            });
                        }
                    });
                }
            } else {
                setVelocity(0, 0);
                jumpTimer = 0;
                lungeVelocityY = 0;
                bodyAnim.play("attack", 0, new AnimationListener() {

                    @Override
                    public void onAnimationStart(AnimPlayer p) {
                    }

                    @Override
                    public void onLoop(AnimPlayer p, int loopCount) {
                    }

                    @Override
                    public void onFrame(AnimPlayer p, int index) {
                    }

                    @Override
                    public void onAnimationEnd(AnimPlayer p) {
                        ActorPool.getInstance().clearAll();
                        hitWithType(3, 0, 3, -1);
                    }
                });
            }
            return;
        }

        // Projectile attack played with the "attack2" animation.
        if ((animState == 3 || animState == 8) && attackAnimName.equals(
                "attack2")) {
            if (!bodyAnim.getAnimationName().equals(attackAnimName)) {
                bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
                effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());
                effectAnimator.play(attackAnimName, 0);

                bodyAnim.play(attackAnimName, 0, new AnimationListener() {

                    @Override
                    public void onAnimationStart(AnimPlayer player) {
                        attacking2 = false;
                    }

                    @Override
                    public void onLoop(AnimPlayer player, int loopCount) {
                        attacking2 = false;
                    }

                    @Override
                    public void onFrame(AnimPlayer player, int frameIndex) {
                        switch (animState) {
                            case 3: {
                                if (frameIndex >= 8) {
                                    if (!attacking2) {
                                        attacking2 = true;
                                        Projectile b = ProjectilePool.getInstance().obtain();
                                        b.setZIndex(mZIndex - 5);

                                        float maxX;
                                        float targetX = target.getPositionX();

                                        if (isFlippedHorizontal()) {
                                            if (targetX > mX + getChaseRange()) {
                                                maxX = mX + getChaseRange();
                                            }
                                        } else {
                                            if (targetX < mX - getChaseRange()) {
                                                maxX = mX - getChaseRange();
                                            }
                                        }
                                        b.launch(mX + (flipped ? 60 : -60) * RGame.SCALE_FACTOR, 0, mY - 100 * RGame.SCALE_FACTOR, 0,
                                                (flipped ? 540 : -540) * RGame.SCALE_FACTOR, MathUtils.random(90, 120)
                                                        * RGame.SCALE_FACTOR, 0, 100 * RGame.SCALE_FACTOR
                                        );

                                        b.setOwner(GameActor.this);
                                        b.setDamage(2 * damage);

                                        SoundPlayer.play(28);
                                    }
                                }

                                break;
                            }

                            case 8: {
                                if (frameIndex >= 9) {
                                    if (!attacking2) {
                                        attacking2 = true;
                                        HeartSprite b = HeartPool.getInstance().obtain("p_heart_green1.png", "p_heart_green2.png");
                                        b.setZIndex(mZIndex - 5);

                                        float maxX;
                                        float targetX = target.getPositionX();

                                        if (isFlippedHorizontal()) {
                                            if (targetX > mX + getChaseRange()) {
                                                maxX = mX + getChaseRange();
                                            }
                                        } else {
                                            if (targetX < mX - getChaseRange()) {
                                                maxX = mX - getChaseRange();
                                            }
                                        }
                                        b.launch(mX + (flipped ? 50 : -50) * RGame.SCALE_FACTOR, 0, mY - 75 * RGame.SCALE_FACTOR, 0,
                                                (flipped ? 650 : -650) * RGame.SCALE_FACTOR, MathUtils.random(200, 250)
                                                        * RGame.SCALE_FACTOR, 0, 100 * RGame.SCALE_FACTOR
                                        );

                                        b.setDamage(HeartSprite.calculateHealAmount(damage / 4, 5));
                                    }
                                }

                                break;
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(AnimPlayer player) {
                        release();
                    }
                });

                attackTimer = 0;
            }

            return;
        }

        Logger.log("SZombie::attackHuman() - mBody.getCurrentAnimName() = ", bodyAnim.getAnimationName());

        if (!bodyAnim.getAnimationName().equals("attack")) {

            if (canRise
                    && DataUtils.isHuman(this.dataId)
                    && !this.target.isMoving()) {
                bodyAnim.setSpeed(1.25f * bodyAnim.getDefaultSpeed());
                effectAnimator.setSpeed(1.25f * effectAnimator.getDefaultSpeed());

                int range = 3;
                if (animState == 6) {
                    range = 11;
                } else if (animState == 5 && comboCount > 0) {
                    range = 2;
                }

                effectAnimator.playFrom("attack", 0, -1);

                final int range2 = range;
                bodyAnim.play("attack", -1, new AnimationListener() {

                    @Override
                    public void onAnimationStart(AnimPlayer p) {
                        attacking2 = false;
                    }

                    @Override
                    public void onLoop(AnimPlayer p, int loopCount) {
                        attacking2 = false;
                        if (!inMeleeRange(target)) {
                            attacking = false;
                            release();
                        } else if (attackAnimName.endsWith("attack2")) {
                            release();
                        }
                    }

                    @Override
                    public void onFrame(AnimPlayer p, int index) {
                        if (index >= range2 && attackTimer > getFireTime()) {
                            attacking2 = true;
                            if (canAttack(target)) {

                                int side = 0;
                                if (target.getPositionX() - getX() > 0) {
                                    side = 1;
                                } else {
                                    side = -1;
                                }

                                if (target.calculateDamage(damage, 0, 0, 0, side) > 0) {
                                    if (AdConfig.isDebug()) {
                                        int language = RGame.getContext().getGameRef().getLanguage().getCode();

                                        if (language == Country.Language.TH.getCode()) {
                                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()
                                                    - 9 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
                                        } else if (language == Country.Language.VI.getCode()) {
                                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()
                                                    - 21 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
                                        } else if (language == Country.Language.RU.getCode()) {
                                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()
                                                    - 9 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
                                        } else {
                                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()
                                                    - 9 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
                                        }
                                    }
                                }
                            }
                            attackTimer = 0;

                            int random = MathUtils.random(0, 6);
                            if (sprinting) {
                                random = MathUtils.random(0, 2);
                            }

                            if (random == 0) {
                                SoundPlayer.play(18);
                            } else if (random == 1) {
                                SoundPlayer.play(56);
                            } else if (random == 2) {
                                SoundPlayer.play(57);
                            } else if (random == 3 && animState == 5) {
                                SoundPlayer.play(12);
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(AnimPlayer p) {
                    }
                });

                effectAnimator.setNextAnim("attack");
                bodyAnim.setNextAnim("attack");
            } else {
                bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
                effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());

                int range = 3;
                if (animState == 6) {
                    range = 11;
                } else if (animState == 5 && comboCount > 0) {
                    range = 2;
                }

                Logger.log("SZombie::attackHuman() - start animation!!!!");
                effectAnimator.playChain("attack", "attack_start", 0, -1);
                final int range2 = range;
                bodyAnim.playChain("attack", "attack_start", 0, -1, new AnimationListener() {

                    @Override
                    public void onAnimationStart(AnimPlayer p) {
                        attacking2 = false;
                    }

                    @Override
                    public void onLoop(AnimPlayer p, int loopCount) {
                        if (!inMeleeRange(target) || target.getAlpha() <= 0) {
                            attacking = false;
                            release();
                        } else if (attackAnimName.endsWith("attack2")) {
                            release();
                        }
                        attacking2 = false;
                    }

                    @Override
                    public void onFrame(AnimPlayer p, int index) {
                        if (index >= range2 && attackTimer > getFireTime()) {
                            attacking2 = true;
                            if (canAttack(target)) {

                                int side = 0;
                                if (target.getPositionX() - getX() > 0) {
                                    side = 1;
                                } else {
                                    side = -1;
                                }

                                if (target.calculateDamage(damage, 0, 0, 0, side) > 0) {
                                    if (AdConfig.isDebug()) {
                                        int language = RGame.getContext().getGameRef().getLanguage().getCode();

                                        if (language == Country.Language.TH.getCode()) {
                                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()
                                                    - 9 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
                                        } else if (language == Country.Language.VI.getCode()) {
                                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()
                                                    - 21 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
                                        } else if (language == Country.Language.RU.getCode()) {
                                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()
                                                    - 9 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
                                        } else {
                                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()
                                                    - 9 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
                                        }
                                    }
                                }
                            }
                            attackTimer = 0;

                            int random = MathUtils.random(0, 6);
                            if (sprinting) {
                                random = MathUtils.random(0, 2);
                            }

                            if (random == 0) {
                                SoundPlayer.play(18);
                            } else if (random == 1) {
                                SoundPlayer.play(56);
                            } else if (random == 2) {
                                SoundPlayer.play(57);
                            } else if (random == 3 && animState == 5) {
                                SoundPlayer.play(12);
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(AnimPlayer p) {
                    }
                });

                effectAnimator.setNextAnim("attack");
                bodyAnim.setNextAnim("attack");
            }
        }
    }

    public float getBaseSpeed() {
        return baseSpeed;
    }

    public void setPaused2(boolean paused) {
        mHasSpecialMove = paused;
    }

    protected void pickNewTarget() {
        if (DataUtils.isHuman(this.dataId)) {
            fallen = true;
            targetX = getX() + MathUtils.random(-180 * RGame.SCALE_FACTOR, -60 * RGame.SCALE_FACTOR);

            if (MathUtils.random(0, 3) < 1) {
                targetX = getX() + MathUtils.random(60 * RGame.SCALE_FACTOR, 180 * RGame.SCALE_FACTOR);
            }

            jumpHeight = getY() + MathUtils.random(-60 * RGame.SCALE_FACTOR, 60 * RGame.SCALE_FACTOR);
            if (jumpHeight > maxTargetY) {
                jumpHeight = maxTargetY;
            }
            if (jumpHeight < dashSpeed) {
                jumpHeight = dashSpeed;
            }
        } else {
            PlayerBike bike = Pools.getInstance().getPlayer();

            fallen = true;

            bike.prepare();

            // Pick a target position on one side of the bike.
            if (getX() > bike.getX()) {
                if (bike.getX() < bike.getMaxX() - 450 * RGame.SCALE_FACTOR) {
                    targetX = bike.getX() + MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                } else {
                    targetX = bike.getX() - MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                }
            } else {
                if (bike.getX() > bike.getRightLimit() + 450 * RGame.SCALE_FACTOR) {
                    targetX = bike.getX() - MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                } else {
                    targetX = bike.getX() + MathUtils.random(300, 450) * RGame.SCALE_FACTOR;
                }
            }

            jumpHeight = MathUtils.random(dashSpeed, maxTargetY);
            if (targetX > maxTargetX) {
                targetX = maxTargetX;
            }
            if (targetX < mFollowSpeed) {
                targetX = mFollowSpeed;
            }
            if (jumpHeight > maxTargetY) {
                jumpHeight = maxTargetY;
            }

            if (jumpHeight < dashSpeed) {
                jumpHeight = dashSpeed;
            }
        }
    }

    public void setTarget(Actor target) {
        this.target = target;
    }

	/**
	 * Starts acting as a chaser: it can be hit, and it rams what it runs into while it moves
	 * right (see avoidObstacles).
	 */
	public void activate() {
		active = true;
		canRise = true;
	}

	public void setStartDelay(float delay) {
		startDelay = delay;
	}

	public boolean isChaser() {
		return canRise;
	}

	public boolean isBoss() {
		return QuestKillBoss.isBossId(animState);
	}

	public boolean isElite() {
		return elite;
	}

	public boolean isHardMode() {
		return DataUtils.isSpecialMode(dataId);
	}

	public boolean isIgnored() {
		return ignored;
	}

	public boolean isRemoved() {
		return removed;
	}

	public boolean isFacingLeft() {
		return !flipped;
	}

	/**
	 * The force it hits with when it runs into something: its speed.
	 */
	public float getHitForce() {
		return Math.abs(velocityX);
	}

	public float getMoveSpeed() {
		return velocityX;
	}

	/**
	 * Pushed by (dx, dy), easing out.
	 */
	public void knockBack(float dx, float dy) {
		registerEntityModifier(new MoveModifier(0.3f, mX, mX + dx, mY, mY + dy, EaseExponentialOut.getInstance()));
	}

	/**
	 * The shield (helmet) is knocked off.
	 */
	protected void breakArmor(int direction, float force) {
		setShield(false);
	}

	/**
	 * The shield loses force for each of hits; it breaks at zero.
	 */
	protected void reduceCombo(int hits, float force) {
		comboCount -= hits * (int) force;
		if (comboCount <= 0) {
			comboCount = 0;
			breakArmor(1, force);
		}
	}

	/**
	 * Told after a critical hit; kinds that react to one override it.
	 */
	protected void onCriticalHit() {
	}

	public IEntity getEffectLayer() {
		return getParent();
	}

	public IEntity getEffectScene() {
		return SceneManager.getCurrentScene();
	}
}
