package com.zensarel.game.zombieage3.actor;

import android.util.SparseIntArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.DataUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.gui.ActionGauge;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.handler.mission.MissionHandler;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.FloatTextPool;
import com.zensarel.game.zombieage3.pool.SpawnerPool;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.sprite.Obstacle;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import reward.SpawnDelay;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.util.color.Color;

public class GameActor extends AnimatedSprite implements Combatant, Attackable {
	public static final String DEAD1_ANIM = "dead1";
	public static final String DEAD2_ANIM = "dead2";
	public static final String DEAD3_ANIM = "dead3";
	public static final String DEAD4_ANIM = "dead4";
	public static final String DEAD5_ANIM = "dead5";
	public static final String DEAD_ANIM_6 = "dead6";
	public static final int STATE_WALK = 2;
	public static final int STATE_CHASE = 6;
	public static final int SPECIAL_ID = 7;
	public static final int FLEE_TIME = 9;
	public static final int STATE_SPECIAL = 101;
	public static final int FRAME_IDLE = 0;
	public static final String FOOT_BONE = "FOOT";

	protected static SparseIntArray ANIM_LOOKUP;

	protected AnimPlayer bodyAnim;
	protected String attackAnimName;
	private int hitCount;
	protected String moveAnimName;
	private int comboCount;
	private float comboTimer;
	protected float mFireTimer;
	private int burnTicks;
	protected boolean shouldAnimate;
	protected int poisonDamage;
	private float attackDelay;
	private int poisonTicks;
	protected Actor target;
	private boolean edgeReached;
	protected boolean isLarge;
	protected boolean blocked;
	protected int bleedTicks;
	private float attachTimer;
	protected int stepCount;
	protected float speed;
	protected float stepTimer;
	protected boolean sprinting;
	protected float walkSpeed;
	private boolean hasStartedBurn;
	protected boolean raging;
	private float burnDamageTimer;
	private boolean knockedBack;
	private float burnCheckTimer;
	Entity attachedEntity;
	protected float baseSpeed;
	protected float baseWalkSpeed;
	private float sprintTimer;
	private float sprintCooldown;
	protected int armor;
	protected ZombieData zombieData;
	protected int maxArmor;
	private float accelY;
	protected float accelX;
	protected float healthBarOffsetX;
	protected float offsetX;
	protected float healthBarOffsetY;
	protected float offsetY;
	private float fleeTimer;
	private float decisionInterval;
	private boolean hasFled;
	protected boolean airborne;
	protected float jumpTimer;
	protected float fallSpeed;
	protected int animState;
	protected int typeIndex;
	protected boolean onTop;
	private float bodyWidth;
	private float bodyY;
	protected boolean dead;
	private boolean hurt;
	protected float maxY;
	protected boolean attacking;
	protected float targetY;
	protected int damage;
	protected float minY;
	protected int health;
	protected int direction;
	protected int maxHealth;
	protected boolean settled;
	private Attachment attachment;
	private boolean attached;
	protected int dataId;
	private Obstacle targetObstacle;
	protected AnimPlayer effectAnimator;
	protected float speedScale = 1.0F;
	protected float attackScale = 1.0F;
	private float attackRangeX;
	private float attackRangeY;
	private boolean hasDropped;
	private boolean hasHit;
	protected boolean hasBouncedOff;
	private boolean wasHit;
	private boolean walking;
	private int moveType;
	protected ActionGauge healthBar;
	private int hopCount;
	private float hopTimer;

	/**
	 * Armor absorbs the damage first; hit types 4, 5 and 6 hit the armor a
	 * second time. Whatever the armor cannot take goes to the health.
	 */
	void applyDamage(int amount, boolean criticalHit, int hitSource,
			int hitDirection, float knockback) {
		int dealt;
		if (criticalHit) {
			dealt = GameData.getCriticalMultiplier() * amount;
		} else {
			dealt = amount;
		}
		int armorBefore = armor;
		int armorLeft = armorBefore - dealt;
		if (armorLeft > 0) {
			armor = armorLeft;
			if (hitSource != 4 && hitSource != 5 && hitSource != 6) {
				healthBar.setRatio(armorLeft * 1.0F / maxArmor, 1.0F);
			} else {
				// The second pass on armor subtracts the raw amount, not the critical-multiplied
				// one. The floating number still includes both passes because dealt grows by
				// amount. For example, armor 30, amount 10, source 4 gives armor 10 and dealt 20.
				int remaining = armorLeft - amount;
				dealt += amount;
				if (remaining > 0) {
					armor = remaining;
					healthBar.setRatio(remaining * 1.0F / maxArmor, 1.0F);
				} else {
					if (armorLeft > 0) {
						breakArmor(hitDirection, knockback);
					}
					dealt += remaining;
					armor = 0;
					healthBar.setRatio(0.0F, health * 1.0F / maxHealth);
				}
			}
		} else {
			if (armorBefore > 0) {
				breakArmor(hitDirection, knockback);
			}
			armor = 0;
			// armorLeft is zero or negative here, so the overflow comes off health. For example,
			// armor 10 and 25 dealt leaves health 15 lower. Nothing here clamps health at zero.
			int hp = health += armorLeft;
			healthBar.setRatio(0.0F, hp * 1.0F / maxHealth);
		}

		if (criticalHit) {
			if (Settings.Options.showDamageNumbers()) {
				int language = RGame.getContext().getGameRef().getLanguage()
						.getId();
				if (language == Country.Language.TH.getId()) {
					FloatTextPool
							.getInstance()
							.show(2,
									TimeUtils
											.format(dealt),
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
											.format(dealt),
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
											.format(dealt),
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
											.format(dealt),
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
		return speed;
	}

	public void updateRadarDot() {
		if (Settings.Options.showRadar() && attachedEntity != null) {
			Camera camera = RGame.getContext().getCamera();
			// The dot is the offset from the camera's top-left corner at quarter scale. For
			// example, a camera center X of 400 with a width of 800 puts an actor at X 200 at dot
			// X 50.
			float dotX = (getX() - (camera.getCenterX() - RGame.CAMERA_WIDTH
					* 0.5f)) / 4;
			float dotY = (getY() - (camera.getCenterY() - RGame.CAMERA_HEIGHT
					* 0.5f)) / 4;
			attachedEntity.setPosition(dotX, dotY);
			// Dot colour encodes facing and selection.
			if (facingRight) {
				if (isSelected()) {
					attachedEntity.setColor(Color.CYAN);
				} else {
					attachedEntity.setColor(Color.BLACK);
				}
			} else {
				if (isSelected()) {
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
		updateMovement(delta);
		// Knockback is only advanced on frames where shouldAttack is false.
		if (shouldAttack()) {
			updateAttack(delta);
		} else {
			updateKnockback(delta);
		}
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public void activateRage() {
		// Rage runs once per spawn, since only initialize clears raging. initStats runs after the
		// new interval is set.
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
		// Only data id 3 starts with edgeReached false. findObstacle sets it once the zombie
		// passes the left bound.
		if (dataId == 3) {
			edgeReached = false;
		} else {
			edgeReached = true;
		}

		moveType = data.getMoveType();
		animState = zombieData.getId();
		// indexOfValue returns -1 when the id is not in ANIM_LOOKUP.
		typeIndex = ANIM_LOOKUP.indexOfValue(animState);
		dead = false;
		shouldAnimate = false;
		damage = zombieData.getDamage();

		maxHealth = data.getHp();
		if (!DataUtils.isSpecialMode(this.dataId)) {
			// Outside special mode, health varies by up to 20% either way. For example, hp 100
			// gives 80 to 120. Integer division makes hp below 5 give no spread.
			maxHealth += MathUtils.random(-maxHealth / 5,
					maxHealth / 5);
		} else if (shouldAttack()) {
			if (animState != 10 && animState != 15) {
				// Special mode quarters health for attackers, except types 10 and 15.
				maxHealth = data.getHp() / 4;
			}
		}

		// The log call is also where health gets its starting value. Dropping or moving this line
		// leaves health holding the previous spawn's value.
		Logger.log("SZombie::setData() - mHP = ", health = maxHealth,
				" - mID = ", animState);
		bodyWidth = zombieData.getBodyWidth();
		bodyY = zombieData.getBodyY();
		attackDelay = data.getAttackDelay();
		mFireTimer = 0f;

		// speed is the data speed plus or minus 10%, and walk speed is that divided by 1.8 to 2.
		// For example, 100 gives 90-110, and a speed of 100 walks at 50-55.6. The base copies keep
		// these rolls.
		walkSpeed = (speed = data.getSpeed()
				+ MathUtils.random(-data.getSpeed() * 0.1f,
						data.getSpeed() * 0.1f))
				/ MathUtils.random(1.8f, 2f);
		baseSpeed = speed;
		baseWalkSpeed = walkSpeed;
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

		// Health bar X offsets are in scaled units per zombie type.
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
		maxArmor = 0;
		armor = 0;
		setVelocity(0, 0);
		hurt = false;

		attackRangeX = zombieData.getAttackRangeX();
		attackRangeY = zombieData.getAttackRangeY();

		healthBar.setVisible(false);
		hasDropped = false;
		hasHit = false;
		hasBouncedOff = false;

		hitCount = 0;
		comboCount = 0;
		comboTimer = 0.0f;
		burnTicks = 0;
		poisonTicks = 0;
		poisonDamage = 0;
		bleedTicks = 0;

		isLarge = false;
		// Large types are the same ones given their own bar offsets above, plus type 5.
		if (animState == 5 || animState == 1 || animState == 200
				|| animState == 203 || animState == 204) {
			isLarge = true;
		}
		hopCount = 0;

		// Hop counts for type 4 are random in inclusive ranges: 60% get 5-10, 30% get 4-8, 6% get
		// 3-6 and 4% get 2-4. The checks below only raise low counts when the zombie spawns far
		// away.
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
					// This starts at about Integer.MAX_VALUE so any actor is closer. With no
					// actors it stays there, and the over-768 rule below then applies.
					float minDist = 2.1474836E09F;
					for (int i = 0; i < actors.size; i++) {
						Actor actor = actors.get(i);
						float dx = Math.abs(mX - actor.getPosX());
						float dy = Math.abs(mY - actor.getPosY());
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
					// For data ids 3 and 103 the distance is measured from the left bound, and the
					// raised minimums are higher.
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

		// Types 3 and 8 use the second attack animation.
		if (animState != 3 && animState != 8) {
			attackAnimName = "attack";
		} else {
			attackAnimName = "attack2";
		}

		hasStartedBurn = false;
		burnDamageTimer = 0.0f;
		burnCheckTimer = 0.0f;

		facingRight = false;
		fleeTimer = 0.0f;
		hasFled = false;
		wasHit = false;
		attacking = false;

		decisionInterval = 2.5f;
		// In special mode, decisions come every 0.75 s, or 10 s for attackers. Half of these
		// zombies get a start delay of up to 1 s. One in four (0 out of 0-3) spawns flipped.
		if (DataUtils.isSpecialMode(this.dataId)) {
			decisionInterval = 0.75f;
			if (shouldAttack()) {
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

		// sprinting was cleared above, so the idle timer is set on every initialize.
		if (!sprinting) {
			int level = HandlerHolder.getInstance()
					.getProfile().getLevel();
			setIdleTimer(SpawnDelay.compute(animState,
					zombieData.getLevel(), this.dataId, level));
		}

		attachment = null;
		attached = false;
		attachTimer = 0;
		walking = false;
	}

	protected void findObstacle(float delta) {
		// Types 3 and 8 look for obstacles within the chase range and ignore the X test. Their
		// attackDelay is re-rolled to 1.5-2.5 s on every call.
		if (animState != 3 && animState != 8) {
			if (getX() - MissionHandler.leftBound <= getSpeedLimit()) {
				// Outside types 3 and 8, a target, once set, is only cleared when the zombie is
				// beyond the speed limit. Broken obstacles are dropped only for 3 and 8.
				if (targetObstacle == null) {
					Array<Obstacle> obstacles = SpawnerPool.getInstance()
							.getObstacles();
					int count = obstacles.size;
					boolean found = false;
					for (int i = 0; i < count; i++) {
						float[] edges = obstacles.get(i).getEdges();
						// An obstacle matches when Y lies between edges[2] and edges[3], and X
						// minus the hit height is not past edges[1].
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
						tryMove(-getSpeed(), 0);
						if (getX() < MissionHandler.leftBound) {
							edgeReached = true;
						}
						targetObstacle = null;
					}
				}
			} else {
				targetObstacle = null;
				tryMove(-getSpeed(), 0);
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
						tryMove(-getSpeed(), 0);
						if (getX() < MissionHandler.leftBound) {
							edgeReached = true;
						}
						targetObstacle = null;
					}
				} else if (targetObstacle.getBroken()
						|| !targetObstacle.isVisible()) {
					targetObstacle = null;
				}
			} else {
				targetObstacle = null;
				tryMove(-getSpeed(), 0);
			}
		}

		// Type 7 hits the obstacle on every call. The others wait until mFireTimer passes
		// getFireTime().
		if (targetObstacle != null) {
			if (animState == 7) {
				attackObstacle(targetObstacle);
			} else if (mFireTimer > getFireTime()) {
				attackObstacle(targetObstacle);
			}
		}
	}

	public void updateFacing() {
		if (isFacingLeft()) {
			facingRight = false;
		} else {
			facingRight = true;
		}
	}

	public void triggerSprint() {
		// Sprint never starts in special mode.
		if (!sprinting && !DataUtils.isSpecialMode(dataId)) {
			sprintTimer = 0;
			sprintCooldown = 0;
			sprinting = true;
			// Sprint damage is 1.5x to 2x the base value. For example, base 10 gives 15 to 20. A
			// second trigger does nothing until sprinting is cleared.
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
		// Idle is not played while dead or hurt, so it cannot override those animations.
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

		// The speed roll matches initialize, but baseSpeed and baseWalkSpeed keep their spawn
		// values.
		walkSpeed = (speed = zombieData.getSpeed()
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
}
