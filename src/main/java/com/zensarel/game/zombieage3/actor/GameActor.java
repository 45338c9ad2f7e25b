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
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Pooled zombie-style actor that also runs a repeating cooldown timer and resolves its own
 * collisions with obstacles and other actors.
 */
public class GameActor extends AnimatedSprite implements Combatant, SortableActor {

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
	 * Keys 0–13 map to animation ids: 0–7 map to themselves and the rest go into the 200 range.
	 * append expects keys in ascending order, so keep new keys increasing.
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
	 * Entries are addressed by position. Inserting or removing one shifts every later index.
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

	protected AnimatedSprite.AnimPlayer effectAnimator;
	protected boolean active;
	protected String animName;
	private int accumulatedDamage;
	protected String pendingAnimName;
	private int hitCount;
	protected int healthPoints;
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
	protected boolean hurt;
	private boolean hitFlag;
	protected boolean isKnockedBack;
	protected int animState;
	private float mBoloBalaTime;
	protected float attackTimer;
	private float flashTimer;
	protected float fadeTimer;
	protected float movement;
	protected int attackFrame;
	private float flashTimer2;
	protected float landSpeed;
	protected float attackDelay;
	protected boolean mHasSpecialMove;
	protected float followDuration;
	private boolean mIsExtra;
	protected boolean canRise;
	protected float baseWidth;
	private float knockbackForce;
	private boolean backingOff;
	protected float baseHeight;
	private float hitOffset;
	Entity attachedEntity;
	protected float gravity;
	private float flashStepTimer;
	protected float landDelay;
	private float lungeTimer;
	protected float targetX;
	private float jumpTimer;
	protected float targetY;
	private float rageTimer;
	private float rageInterval;
	protected int knockbackCount;
	protected ZombieData zombieData;
	protected int timer;
	private int cooldown;
	private float animSpeed;
	private float jumpX;
	private float fallTargetY;
	protected float slowTimer;
	protected float flyTime;
	protected float flyTime2;
	protected float slamTimer;
	protected float knockAccel;
	private float accelX;
	protected float fallSpeed;
	private float blindTimer;
	protected int lastFrame;
	private boolean bounced;
	protected boolean inCol;
	protected ZombieListener listener;
	protected float freezeTimer;
	protected float accelY;
	private int comboCount;
	protected int typeIndex;
	protected float spawnX;
	protected int hitTypeId;
	protected boolean ignored;
	private float fallOffset;
	protected float offsetY;
	private float knockbackSpeed;
	protected float offsetX;
	protected boolean hitByBikeFlag;
	protected float healTimer;
	private boolean isStunned;
	protected float knockbackX;
	protected boolean burned;
	protected float lastY;
	protected int livingRate;
	protected float mFollowSpeed;
	protected int mLevelRef;
	protected int color;
	protected int hitDirection;
	protected float mFireTimer;
	protected boolean dead;
	private ZombieMover owner;
	private boolean landed;
	protected int dataId;
	private Obstacle blockingObstacle;
	protected AnimatedSprite.AnimPlayer bodyAnim;
	/**
	 * Set to 3 on the axis along the obstacle during a slide, and 1 otherwise.
	 */
	protected float mSpeedScaleX = 1;
	protected float mSpeedScaleY = 1;
	/**
	 * X snaps against obstacles use bodyY as the offset, and Y snaps use footY. Both scale with
	 * SCALE_FACTOR.
	 */
	private float bodyY = 40 * RGame.SCALE_FACTOR;
	private float footY = 15 * RGame.SCALE_FACTOR;
	/**
	 * Four edges in the same order as obstacle edges.
	 */
	private float[] hitBox = new float[4];
	private boolean fallen = false;
	private boolean mJumpHalt = false;
	protected boolean dying = false;
	private float landedY = 0;
	private boolean attacking2 = false;
	private int bonusHealth = 0;
	private boolean isFlipped = false;
	private int animStep = 1;
	protected boolean hasHealthBar = true;
	protected ActionGauge healthBar;
	private int hitCooldown;
	private float knockElapsed;
	private TimerHandler cooldownHandler;

	public GameActor(final SpriteData pSet, IEntity parent) {
		super(pSet);
		healthBar = new ActionGauge(RGame.vbo);
		healthBar.attachTo(parent);
		attachChild(healthBar);
		hitCooldown = 0;
		knockElapsed = 0;
		// Counts down once per tick while the actor is free to act; on reaching zero the actor blows up.
		cooldownHandler = new TimerHandler(1.5f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// The countdown pauses while the actor is dead, while accelY is positive, or while
				// it is slowed or frozen. A hitCooldown of 0 does nothing.
				if(isDead() || accelY > 0 || slowTimer > 0 || freezeTimer > 0) {
					return;
				} else if (hitCooldown > 0) {
					hitCooldown--;
					if (hitCooldown > 0) {
						// Sprint chance per tick rises as the count nears zero. For hitCooldown 3,
						// 2 and 1, the roll must fall below 6, 9 or 12. That is 6%, 9% or 12%,
						// since random(0, 99) includes both ends.
						if (hitCooldown < 4
								&& MathUtils.random(0, 99) < 3 + (4 - hitCooldown) * 3) {
							triggerSprint();
						}
						if (Settings.AdConfig.isEnabled()) {
							// The number is offset 30 * SCALE_FACTOR toward the side the actor
							// faces, and it is negative when flipped.
							float del = 30 * RGame.SCALE_FACTOR * (isFlippedHorizontal() ? -1 : 1);
							FloatTextPool.getInstance().show(2, String.valueOf(hitCooldown), mX + del, mY - getHeight() + 60 * RGame.SCALE_FACTOR)
								.setColor(1, 0, 0);
						}
					} else {
						// Reached only on the tick where the decrement lands exactly on 0. The
						// pool is cleared before explodeNearby runs.
						ActorPool.getInstance().clearAll();
						explodeNearby();
					}
				}
			}
		});
		registerUpdateHandler(cooldownHandler);
	}

	private void avoidObstacles(final float delta) {
		// Two modes. Unless dataId is valid, canRise is set, the actor moves toward +X and
		// mBoloBalaTime is at most 2, it slides around unbroken obstacles. Otherwise it rams,
		// damaging overlapping actors and obstacles.
		if (!(DataUtils.isValidData(dataId) && canRise
				&& velocityX > 0 && mBoloBalaTime <= 2)) {
			final Array<Obstacle> slots = SpawnerPool.getInstance().getObstacles();
			final int slotCount = slots.size;
			// Both speed scales are reset on every call. A boost of 3 therefore lasts only while
			// contact is still found.
			mSpeedScaleX = mSpeedScaleY = 1;
			// Obstacle handling runs only while animStep is 0, and animStep starts at 1.
			if (animStep == 0) {
				final float[] edges = getHitBox();
				final float threshold = 20 * RGame.SCALE_FACTOR;
				if (attackDelay <= 0) {
					// Pick a slide direction (1/2 along X, 3/4 along Y) around the obstacle in the way.
					int prevAttackFrame = attackFrame;
					attackFrame = 0;
					Obstacle obstacle;
					float[] fenceEdges;
					float diffX;
					float diffY;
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
						// Edges are read as {minX, maxX, minY, maxY}. Any positive gap means the
						// boxes are apart on that axis, so only true overlaps get past here.
						if (diffX > 0 || diffY > 0 || diffX2 > 0 || diffY2 > 0) {
							continue;
						}
						// A snap happens only when the overlap is at most the threshold (20 *
						// SCALE_FACTOR). X-axis cases are tested before Y-axis cases. Because of
						// the break, the first matching obstacle wins, scanning from the end of
						// the list.
						if (velocityX < 0 && diffX <= 0 && diffX >= -threshold) {
							setX(fenceEdges[1] + bodyY);
							mSpeedScaleY = 3;
							if (obstacle.getID() != 14) {
								// An earlier vertical slide (3 or 4) is kept, so the actor does
								// not flip direction from frame to frame against the same
								// obstacle.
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
							// For ID 14 the direction comes from the obstacle's row and column. If
							// that obstacle is inactive, attackFrame stays 0.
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
					// When no obstacle matched this frame but one did before, the old direction is
					// kept for 0.1s. While attackDelay is positive, the else branch below only
					// snaps position and never picks a direction.
					boolean isHoldOn = attackFrame == 0 && prevAttackFrame > 0;
					if (isHoldOn) {
						// Hold on.
						attackDelay = 0.1f;
						attackFrame = prevAttackFrame;
					}
				} else {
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

			// This runs on every call in this mode, even when animStep is not 0. When it expires,
			// attackFrame goes back to 0.
			if (attackDelay > 0) {
				attackDelay -= delta;
				if (attackDelay <= 0) {
					attackFrame = 0;
				}
			}
		} else {
			float[] edges = getHitBox();
			// Stretch the hit box vertically before testing collisions.
			if (isWide()) {
				// Wide actors grow 9 * SCALE_FACTOR on each side and others 4.5. With SCALE_FACTOR
				// 1, the height grows by 18 or by 9.
				edges[2] -= RGame.SCALE_FACTOR * 9;
				edges[3] += RGame.SCALE_FACTOR * 9;
			} else {
				edges[2] -= RGame.SCALE_FACTOR * 4.5f;
				edges[3] += RGame.SCALE_FACTOR * 4.5f;
			}
			// A dead actor neither deals nor takes collision damage.
			if(!isDead()) {
				Array<GameActor> slots = ActorPool.getInstance().getActors();
				final int slotCount = slots.size;
				GameActor actor;
				for (int i = 0; i < slotCount; i++) {
					actor = slots.get(i);
                    if(actor.isIgnored() || actor.isDead()) {
                        continue;
                    }
					float[] fenceEdges = actor.getHitBox();
					// The gaps here are taken other-minus-self, but the four-way test is
					// symmetric, so it matches the overlap rule above.
					float diffX = fenceEdges[0] - edges[1];
					float diffY = edges[0] - fenceEdges[1];
					float diffX2 = fenceEdges[2] - edges[3];
					float diffY2 = edges[2] - fenceEdges[3];
					boolean gone = diffX > 0 || diffY > 0 || diffX2 > 0 || diffY2 > 0;
					if (!gone) {
						SoundPlayer.play(55);
						Logger.log("SZombie::aiWithObstacles() - zombie.getMaxHP() = ", actor.getMaxHealth(), " - getMaxHP() = ", getMaxHealth());
						// Each side takes the other's max health plus health scale as damage, and
						// both hits use this actor's hit force.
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
						// The obstacle takes this actor's hit force. This actor takes the
						// obstacle's max durability, flagged when the obstacle's effect kind is
						// nonzero.
						obstacle.hitByShot(getHitForce());
						hitByObstacle(obstacle.getMaxDurability(), obstacle.getEffectKind() != 0);
					}
				}
			}
		}
	}

}
