package com.zensarel.game.zombieage3.actor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerState;
import com.zensarel.game.zombieage3.multiplayer.message.AttackMessage;
import com.zensarel.game.zombieage3.multiplayer.message.MoveMessage;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.ProjectilePool;
import com.zensarel.game.zombieage3.pool.SpawnerPool;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.sprite.Obstacle;
import com.zensarel.game.zombieage3.sprite.Projectile;
import com.zensarel.game.zombieage3.utils.LoginPrompts;

/**
 * Actor that chases and attacks obstacles from SpawnerPool, and reports its attacks and moves to
 * MessageHub while a multiplayer session is active.
 */
public class GameActor extends AnimatedSprite implements Combatant, Attackable
{
	// =========================================================================
	// Constants
	// =========================================================================
	public static final String DEAD_ANIM = "dead";
	public static final String DEAD_ANIM_6 = "dead6";
	public static final String DEAD_ANIM_8 = "dead8";
	public static final String DEAD_ANIM_10 = "dead10";

	public static final int SPECIAL_ID = 7;
	public static final int FLEE_TIME = 9;
	public static final int FRAME_DEAD = 13;
	public static final int HIT_OBSTACLE = 101;
	public static final int FRAME_IDLE = 0;
	public static final int FRAME_WALK = 1;
	public static final int HIT_BIKE_FAST = 104;

	// Per-type tables, built by initTables()
	public static int[][] HIT_BOX_X;
	public static int[][] HIT_BOX_Y;
	public static int[][] HIT_BOX_W;
	public static int[][] ANIM_TABLE;
	public static int[][][] ANIM_TABLES;

	protected float health;

	protected int damage;
	protected float attackSpeed;

	protected float accelY;
	protected float dashSpeed;

	protected float freezeTimer;
	protected float slowTimer;

	protected int comboCount;
	private float fadeTimer;
	private int attackFrame;
	protected boolean dead;
	private float elapsedTime;
	protected float attackTimer;

	protected AnimPlayer bodyAnim;

	private Obstacle grabbedZombie;
	protected AnimPlayer effectAnimator;

	protected int animStep;

	protected int animState;

	protected float knockbackX;
	protected float moveSpeed;

	private boolean attacking2; // set once the current attack has landed

	private float jumpTimer;
	private float lungeVelocityY;
	private float stunTimer;
	private float hurtTimer;
	private float spawnTimer;

	private float footY;

	private boolean frozen;

	private int mLevelRef;

	/**
	 * Picks the attack by animState: 7 is the special attack, 3 and 8 fire a projectile, and any
	 * other state plays the basic attack chain against the given obstacle.
	 */
	private void attackPlayer(final Obstacle obstacle)
	{
		if (animState == 7) // special attack
		{
			// The attack runs unless slowTimer, freezeTimer and accelY are all negative. In that
			// case the actor is only marked dead.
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
						// The explosion is triggered before hitWithType, and only once the attack
						// animation has finished.
						ActorPool.getInstance().triggerExplosion();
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
				dead = true;
				// Only a jump already past frame 4 is finished from its current frame and then
				// followed by the attack. Otherwise nothing more is played.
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
									ActorPool.getInstance().triggerExplosion();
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
			if (!bodyAnim.getAnimationName().equals(
				"attack2"))
			{
				// Both players return to default speed so the attack plays at its normal rate
				// whatever speed was set before.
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
						// attacking2 is cleared on start and on each repeat, so at most one
						// projectile fires per loop, on frame 7 or later.
						if (index >= 7 && !attacking2)
						{
							attacking2 = true;
							Projectile pt = ProjectilePool.getInstance().obtain();
							// Draws the projectile 5 z-levels below the actor.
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
							// The spawn point is 60 units ahead of the facing side. For example,
							// SCALE_FACTOR 1.5 gives ±90 px.
							float offsetX = facingRight ? 60 : -60;
							offsetX *= RGame.SCALE_FACTOR;
							spawnX = mX + offsetX;
							spawnY = mY - RGame.SCALE_FACTOR * 100f;

							// The sign of the horizontal speed follows the facing, so the shot
							// always travels forward.
							float speed = facingRight ? 540f : -540f;
							speed *= RGame.SCALE_FACTOR;
							pt.launch(spawnX, 0, spawnY, 0, speed,
								MathUtils.random(90, 120) * RGame.SCALE_FACTOR, 0,
								RGame.SCALE_FACTOR * 100f);

							pt.setOwner(GameActor.this);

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
				// Starting a ranged attack restarts the fire timer.
				attackTimer = 0;
			}
		}
		else
		{
			// Basic attack
			int startFrame = 3; // first frame on which a hit may land
			// First frame that may land a hit: 11 for state 6, 2 for a follow-up combo in state 5,
			// otherwise 3.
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
			// Skips re-entry while an animation ending in "attack" is playing, so repeated calls
			// do not restart the chain.
			if (!bodyAnim.getAnimationName().endsWith("attack"))
			{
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
						// A hit needs both the threshold frame and attackTimer above
						// getFireTime(). Resetting attackTimer below limits hits to one per fire
						// interval.
						if (index >= threshold && attackTimer > getFireTime())
						{
							attacking2 = true;
							if (!obstacle.getBroken())
							{
								// The direction is 1 when the obstacle centre is right of the
								// actor, otherwise -1. A result of -1 drops the grab and knocks
								// the actor back 100 units along its facing.
								if (obstacle.applyDamage(damage, false, obstacle.getCenterX()
									- getX() > 0 ? 1 : -1, false, 3) == -1)
								{
									grabbedZombie = null;
									knockBack(RGame.SCALE_FACTOR * 100f * (facingRight ? 1 : -1), 0);
								}

							}
							attackTimer = 0;
							// Only values 0 to 3 play a sound, and 3 only in state 5. Every other
							// value stays silent.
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
				// The base animation is set after the chain has started on both players.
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
		// When dash is false, the scan uses half this actor's width in place of the fixed chase
		// range.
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
		// Returns the first unbroken obstacle in range, scanning from the end of the list, not the
		// closest one. An empty list gives 0.
		Array<Obstacle> obstacles = SpawnerPool.getInstance().getObstacles();
		int count = obstacles.size;
		float monX = getX();
		float monY = getY();
		if (useChaseRange)
		{
			// The reach is 285 units plus half the obstacle width. For example, SCALE_FACTOR 2
			// gives 570 px plus half the width.
			float chaseDist = RGame.SCALE_FACTOR * 285;
			for (int i = count - 1; i >= 0; i--)
			{
				Obstacle obs = obstacles.get(i);
				if (obs.getBroken())
					continue;
				float[] bounds = obs.getCenterExtents();
				float dx = bounds[0] - monX;
				if (Math.abs(dx) > obs.getWidth() * 0.5f + chaseDist)
					continue;
				// Vertical test: the gap to the centre may be at most bounds[3] plus footY.
				if (Math.abs(monY - bounds[1]) > bounds[3] + footY)
					continue;
				if (!synchronize)
				{
					return dx < 0 ? -1 : 1;
				}
				else if (isFlippedHorizontal())
				{
					// A flipped sprite reverses the sign, so 1 always means the side it faces.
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
					// An obstacle centred exactly on the actor counts as right (1), as in the
					// chase branch.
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
		// 14 rows of 9 columns each. The scaling loop below walks HIT_BOX_Y with HIT_BOX_X's row
		// lengths, so both tables must keep the same shape.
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

		// Only HIT_BOX_X, HIT_BOX_Y and ANIM_TABLES are scaled. HIT_BOX_W and ANIM_TABLE keep
		// their raw values. Each call rebuilds the arrays from literals, so repeated calls never
		// scale twice.
		for (int i = 0; i < HIT_BOX_X.length; i++)
		{
			for (int j = 0; j < HIT_BOX_X[i].length; j++)
			{
				// The int cast truncates toward zero. For example, -75 * 1.5 = -112.5 becomes
				// -112.
				HIT_BOX_X[i][j] = (int)(HIT_BOX_X[i][j] * RGame.SCALE_FACTOR);
				HIT_BOX_Y[i][j] = (int)(HIT_BOX_Y[i][j] * RGame.SCALE_FACTOR);
			}
		}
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
		// Nothing is sent when MultiplayerState.mode is 0.
		if (MultiplayerState.mode == 0)
			return;

		// Message id 104 must yield an AttackMessage, or the cast fails.
		AttackMessage msg = (AttackMessage)MessageHub.getInstance().obtainMessage((byte)104);

		// 1 and 2 are swapped before sending
		int dirByte = (hitX == 2) ? 1 : (hitX == 1) ? 2 : hitX;

		// Argument order: level ref, animation id, hitY, swapped direction, damage.
		msg.set(mLevelRef, animId, hitY, dirByte, damage);
		MessageHub.getInstance().send(msg);
	}

	private void sendMoveMessage(int velX, int velY)
	{
		if (MultiplayerState.mode == 0)
			return;
		// Message id 102 must yield a MoveMessage, or the cast fails.
		MoveMessage msg = (MoveMessage)MessageHub.getInstance().obtainMessage((byte)102);

		msg.set(mLevelRef, velX, velY);

		MessageHub.getInstance().send(msg);
	}

}
