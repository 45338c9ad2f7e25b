package com.zensarel.game.zombieage3.actor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.PartSprite;
import com.zensarel.game.fw.sprite.SlotSprite;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.pool.Pools;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.utils.EffectUtils;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public class GameActor extends AnimatedSprite implements ZombieActor, SortableActor {
	public static final int STATE_DIE = 0;
	public static final int STATE_IDLE = 1;
	public static final int STATE_HIT2 = 3;
	public static final int SPECIAL_ID = 7;
	public static final int STATE_ID_8 = 8;
	public static final int HIT_OBSTACLE = 101;
	public static final String FOOT_BONE = "FOOT";
	public static final String JUMP_ANIM = "jump";
	public static final String[] ANIM_NAMES;

	protected int healthPoints;
	protected int health2;
	private int hitCount;
	private float accumulatedForce;
	private boolean hitFlag;
	protected int hitTypeId;

	protected float moveSpeed;
	protected float attackTimer;
	protected int lastStateArg;

	protected boolean active;
	protected int animState;
	private int animStep;
	private int accumulatedDamage;

	protected int comboCount;

	protected boolean dead;

	private float blindTimer;
	protected float slowTimer;
	protected float freezeTimer;
	private float fadeTimer;
	protected boolean backingOff;
	protected int healthScale;

	protected int hitDirection;
	private int hitSource;

	protected float attackSpeed;
	protected AnimPlayer bodyAnim, effectAnimator;

	protected float jumpHeight;

	private boolean isKnockedBack;

	protected float accelY;

	private int hitCooldown;

	private boolean bombed;
	private float knockbackForce;
	private float elapsedTime;
	private float flashTimer;
	private float knockDistance;
	private float knockElapsed;
	private float knockDuration;
	protected String moveAnimName;
	Entity attachedEntity;
	protected float animSpeed;
	private boolean hurt;
	private boolean removed;

	private void applyKnockback(int damage, int hitType, int source, boolean flag, int lastState, int typeId) {
		kill(damage, hitType, source, 0, flag, lastState, typeId);
	}

	public int getDamageDealt() {
		return comboCount;
	}

	public void setIdleTimer(float imaxBlindTime) {
		fadeTimer = imaxBlindTime;
		// A zero time starts sprinting at once.
		if (imaxBlindTime == 0) {
			triggerSprint();
		}
	}

	public int getHealthPercent() {
		if (healthScale == 0) {
			return 0;
		}
		// Integer percentage: comboCount 30 of healthScale 120 gives 25. Zero scale returns 0 to
		// avoid dividing by zero.
		return comboCount * 100 / healthScale;
	}

	public void setAttachedEntity(Entity entity) {
		this.attachedEntity = entity;
	}

	/**
	 * Returns true only when the hit leaves health2 at zero or below and a death hit was started;
	 * a dead or inactive actor is never affected.
	 */
	public boolean onBombHit(int baseDamage, float baseRange, float explosionCenterX, int explosionCenterY, boolean isCritical, int bombTypeId) {
		if (!dead && active) {
			if(baseDamage > 0) {
				sendMoveMessage(baseDamage, health2);
			}
			bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
			effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());

			applyHit(baseDamage, isCritical, 3, 0);
			// The sign of the range gives the hit direction, and a zero range gives 0.
			int hitDirection = baseRange > 0 ? 1 : -1;
			if (baseRange == 0) {
				hitDirection = 0;
			}
			// A slowed actor with no health takes hit type 2 at once, with no push or hit
			// animation.
			if (slowTimer > 0 && health2 <= 0) {
				hitWithType(2, hitDirection, explosionCenterY, 5);
				return true;
			}
			attackTimer = 0;
			final boolean wasBacking = backingOff;

			// Pushback is random between three quarters of the range and the full range, then
			// shrunk by state. For example, a range of 100 in state 10 gives 37.5 to 50.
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
				// A push that would move the actor toward the explosion centre is cancelled while
				// it still has health.
				if ((justBackOff > 0 && baseRange < 0) || (justBackOff < 0 && baseRange > 0)) {
					backOff = 0;
				}
			} else {
				final int modeId = HandlerHolder.getInstance().getCurrentScene().getID();
				// Scene 5 never pushes a dying actor, and scene 3 only blocks pushes to the left.
				// Other dying pushes are halved.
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
				final float maxBound = Pools.getInstance().getWorld().getRightBound() - getHitHeight();
				final float minBound = Pools.getInstance().getWorld().getLeftBound() + getHitHeight();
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
				// In state 13 an actor that is already moving gets no push.
				if (animState == 13) {
					if (velocityX != 0 || velocityY != 0) {
						backOff = 0;
					}
				}

			}
			// While hurt, state 7 blocks the push. Any other state clears hurt instead.
			if (hurt) {
				if (animState == 7) {
					backOff = 0;
				} else {
					hurt = false;
				}
			}
			Logger.debug("SZombie::getShotByBomb() - mBackingOff = ", backingOff, " - backOff = ", backOff, " - isSkillCasting = ", canCastSkill());

			final boolean casting = canCastSkill();
			// Skill casting blocks the push, except for a special zombie with skill type 20.
			boolean skipping = casting && !(this instanceof SpecialZombie && ((SpecialZombie) this).getSkillType() == 20);
			if (!backingOff && backOff != 0 && !skipping) {
				setVelocity(0, 0);
				// Set before the modifier starts so hits during the slide start no second slide.
				// onModifierFinished always clears it.
				backingOff = true;
				final float preValue = getX();
				final float toValue = getX() + backOff;
				// The slide lasts 0.13 s plus 1 s per 960 scaled units. A 96-unit push at scale 1
				// takes 0.23 s.
				final float backRate = Math.abs(backOff) / (960*RGame.SCALE_FACTOR);

				registerEntityModifier(new MoveXModifier(0.13f + backRate, preValue, toValue, new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The idle or resumed animation plays only if the actor is still alive and
						// not blinded, lifted, slowed or frozen.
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
						backingOff = false;
					}
				}, EaseExponentialOut.getInstance()));
			}
			if (health2 > 0) {
				if (slowTimer <= 0 && freezeTimer <= 0) {
					final float height = MathUtils.random(getHeight() / 2, getHeight() * 3 / 4);
					final float x = getX();
					final float y = getY() - height;
					if (animState == 7) {
						EffectUtils.showHitEffect(animState, x, y, height, mZIndex + 10, backOff >= 0 ? 1 : -1, false);
					} else {
						EffectUtils.showHitEffect(animState, x, y, height, mZIndex + 10, backOff >= 0 ? 1 : -1, true);
					}
				}
				if (!(blindTimer > 0 || accelY > 0 || slowTimer > 0 || freezeTimer > 0) && !canCastSkill() && !hurt) {
					// With no new slide, or one already running, the hit animation's listener must
					// return to idle. Otherwise the slide's finish callback does it.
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
						if (MathUtils.randomBoolean()) {
							bodyAnim.play("get_hit1", 0, listener);
						} else {
							// State 5 always uses get_hit1.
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
				// With no push, or when animStep is 1, the death hit is always STATE_HIT2.
				if (backOff == 0 || animStep == 1) {
					hitWithType(STATE_HIT2, hitDirection, explosionCenterY, bombTypeId);
					return true;
				}
				baseRange = Math.abs(baseRange);
				// A long range (over 100 scaled) gives STATE_HIT2. 80 to 100 picks one of the two
				// at random, and shorter ranges give 9.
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

	@Override
	public void loadTextures(PartSprite spriteContext, TexturePackTextureRegionLibrary bonesCollection) {
		super.loadTextures(spriteContext, bonesCollection);
		SlotSprite spAnim;
		String spPath;
		// Null parts are skipped. Shadow parts go to z 10, and shadow and ANIM_NAMES parts keep
		// their own colour.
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

	public void hitAt(int pEffectRange, int pEffectType) {
		applyHit(pEffectRange, false, hitDirection, hitSource);
	}

	public void onStateChanged(int newState) {
	}

	public boolean accumulateHit(int ammoId, float ammoParam, int direction, int bombId, int lastState, float knockback, int bombType, boolean drop, int hp) {
		if (!dead && active) {
			this.healthPoints = hp;
			accumulatedDamage += ammoId;
			hitCount++;
			accumulatedForce += ammoParam;
			// Accumulated force is capped at 120 scaled units.
			if(accumulatedForce> 120 * RGame.SCALE_FACTOR) {
				accumulatedForce = 120 * RGame.SCALE_FACTOR;
			}
			lastStateArg = lastState;
			hitDirection = direction;
			hitSource = bombId;
			hitTypeId = bombType;
			hitFlag = drop;
			// The first nonzero knockback is kept. After that each hit replaces it only half the
			// time.
			if (knockbackForce == 0) {
				knockbackForce = knockback;
			} else if (MathUtils.randomBoolean()) {
				knockbackForce = knockback;
			}
			// True once the summed damage reaches health2 plus comboCount.
			if (this.accumulatedDamage >= health2 + comboCount) {
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	public void setTarget(float knockDuration, float knockDistance) {
		// The start position (X in flashTimer, Y in elapsedTime) is recorded only on the first
		// call. Later calls just reset the duration, distance and elapsed time.
		if (isKnockedBack == false) {
			flashTimer = getX();
			elapsedTime = getY();
			isKnockedBack = true;
		}
		this.knockDuration = knockDuration;
		this.knockDistance = knockDistance;
		knockElapsed = 0;
	}

	public boolean takeShot(int baseDamage, float impactForce, int direction, int hitPoint, int delayFrame, float animDuration, int effectType,
			boolean hitDrop, int linearRange) {
		return tryShoot(baseDamage, 0, impactForce, direction, hitPoint, delayFrame, animDuration, effectType, hitDrop, linearRange);
	}

	public void resetFlag() {
		flagged = false;
	}

}
