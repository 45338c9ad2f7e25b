package com.zensarel.game.zombieage3.actor;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.SlotSprite;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.DataUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerState;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.sprite.Obstacle;
import com.zensarel.game.zombieage3.pool.EffectPool;
import com.zensarel.game.zombieage3.utils.EffectUtils;
import com.zensarel.game.zombieage3.utils.LoginPrompts;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import callback.Callbacks.AdCallback;
import reward.ItemSelector;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Skeleton-driven actor whose per-frame AI picks between wandering, following an owner, and
 * chasing or attacking a target. Loot and drop effects are spawned on its behalf.
 */
public class GameActor extends AnimatedSprite implements ZombieActor, SortableActor {
	public static final String DEAD7_ANIM = "dead7";
	public static final String DEAD5_ANIM = "dead5";
	public static final String GET_FROZEN_ANIM = "get_frozen";
	public static final int STATE_IDLE = 0;
	public static final int DEATH_STATE = 1;
	public static final int STATE_WALK = 2;
	public static final int STATE_HIT = 3;
	public static final int STATE_ATTACK = 4;
	public static final int STATE_SPRINT = 6;
	public static final int SPECIAL_ID = 7;
	public static final int STATE_STUN = 8;
	public static final int FLEE_TIME = 9;
	public static final int FRAME_DEAD = 13;
	public static final int HIT_OBSTACLE = 101;
	public static final int FRAME_IDLE = 0;
	protected static final int SPECIAL_TYPE = 0x3;
	private float stateTimer;
	protected float rageInterval;
	protected boolean bounced;
	protected boolean hitByBikeFlag;
	protected boolean canRise;
	protected boolean fallen;
	protected Actor target;
	protected float targetTimer;
	protected ZombieData zombieData;
	private boolean frozen;
	private float flashTimer;
	private float freezeTimer;
	private boolean isSkilled;
	private int mLevelRef;
	protected float baseSpeed;
	protected int animState;
	protected int dataId;
	protected float bodyWidth;
	private float footY; // half height of body
	private float bodyY; // half width
	private boolean bombed;
	protected float attackRange;
	protected boolean backingOff;

	protected float targetX;
	protected float jumpHeight;
	protected float maxTargetY;
	protected AnimPlayer bodyAnim;
	protected float dashSpeed;
	private ZombieMover owner;
	protected boolean hasHealthBar;

	private boolean hurt;
	private float mFireTimer;
	private int cooldown;
	protected int attackType;
	protected float attackSpeed;
	protected String attackAnimName;
	protected boolean attacking;
	protected float attackTimer;

	private int animStep;

	/**
	 * Runs one AI step; deltaTime is in seconds. Exactly one branch acts per call: wandering,
	 * owner-following, or target search and attack.
	 */
	protected void updateAi(float deltaTime) {
		boolean isDriving;
		// A human that cannot rise wanders only while no grounded target is near. Special humans
		// and humans with no grounded target always wander.
		if (DataUtils.isHuman(dataId) && !canRise) {
			Actor nearest = findTarget();
			if (!isSpecial() && nearest != null && nearest.getAirHeight() == 0 && nearest.getDepth() == 0) {
				float dx = nearest.getFootX() - this.getX();
				float dy = nearest.getFootY() - this.getY();
				// Vertical distance counts double. With scale 1, dx=300 and dy=200 give
				// sqrt(90000+160000)=500, which is at least 480, so the actor keeps wandering.
				float distance = (float) Math.sqrt(dx * dx + dy * dy * 4);

				isDriving = !(distance < RGame.SCALE_FACTOR * 480);
			} else {
				isDriving = true;
			}
		} else {
			isDriving = false;
		}
		if (isDriving) {
			// Wander cycle: attackType 1 waits out stateTimer, 2 walks to targetX/jumpHeight, and
			// 3 waits for a Leaper landing whose callback returns to 1.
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
					float dx = targetX - this.getFootX();
					float dy = jumpHeight - this.getFootY();

					// The arrival box is 12 by 6 scaled units. The vertical tolerance is half the
					// horizontal one, in line with the doubled vertical weight above.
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
					moveTo(coords[0], coords[1]);
				} else {
					pickNewTarget();
				}

			}
			return;
		}

		// An actor in SPECIAL_ID with a living owner walks to the owner. The owner's triggerAttack
		// runs once the actor is within 45 by 22.5 scaled units.
		if (animState == SPECIAL_ID && hasOwner()) {
			if (backingOff) {
				return;
			}
			float dx = owner.getX() - this.getFootX();
			float dy = owner.getY() - this.getFootY();
			if (Math.abs(dx) < 45 * RGame.SCALE_FACTOR && Math.abs(dy) < 22.5f * RGame.SCALE_FACTOR) {
				owner.triggerAttack(this);
			} else {
				float baseAngle = MathUtils.atan2(dy, dx);

				float[] coords = GameData.getMoveVector(baseAngle, bodyWidth, baseSpeed);
				moveTo(coords[0], coords[1]);
			}
			return;
		}

		// attackSpeed counts down by deltaTime while it is positive, so it can end up slightly
		// below zero.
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
				// Range is rechecked only between swings, so an attack or attack2 animation
				// already playing is not cut off.
				if (!bodyAnimRun.equals("attack") && !bodyAnimRun.equals("attack2")) {
					if (canAttack(target)) {
						continueAttack();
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
					// sendState(-1) goes out only when a target is lost, not on every frame
					// without one.
					if (target != null) {
						this.sendState(-1);
					}
					if (!fallen) {
						stateTimer -= deltaTime;
						if (stateTimer <= 0) {
							if (MathUtils.randomBoolean()) {
								this.fallen = true;
								// The wander goal lies 60 to 180 scaled units to the side of the
								// current drift. With no drift the side is random.
								if (driftX > 0) {
									this.targetX = getX() + MathUtils.random(60 * RGame.SCALE_FACTOR,
											180 * RGame.SCALE_FACTOR);
								} else if (driftX < 0) {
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

								// This clamps jumpHeight to the range from dashSpeed up to
								// maxTargetY. The lower bound is applied last, so dashSpeed wins
								// if it exceeds maxTargetY.
								if (jumpHeight > maxTargetY) {
									this.jumpHeight = maxTargetY;
								}

								if (jumpHeight < dashSpeed) {
									this.jumpHeight = dashSpeed;
								}
							} else {
								this.fallen = false;
								stateTimer = MathUtils.random(0.3f, 1.5f);
								if (MathUtils.randomBoolean() && driftX == 0 && driftY == 0) {
									this.setFlippedHorizontal(MathUtils.randomBoolean());
								}

								if (!bodyAnim.getAnimationName().equals("idle")) {
									this.release();
								} else {
									if (driftX != 0 || driftY != 0) {
										setDrift(0, 0);
									}
								}
							}
						} else {
							if (!bodyAnim.getAnimationName().equals("idle")) {
								this.release();
							} else {
								if (driftX != 0 || driftY != 0) {
									setDrift(0, 0);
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
							moveTo(coords[0], coords[1]);
							return;
						}

					}
				} else {
					this.fallen = false;
					this.stateTimer = MathUtils.random(0.5f, 1.5f);

					// The state is sent only when the target changes: 0 for a Brute, 1 for
					// anything else.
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
					// Following is refreshed every 0.25 s. A human that can rise refreshes on
					// every frame with a positive delta.
					float speed = 0.25f;
					if (canRise && DataUtils.isHuman(dataId)) {
						speed = 0f;
					}

					if (targetTimer > speed) {
						targetTimer = 0;
						// In animState 5 the actor does not follow while get_hit1 or get_hit2 is
						// playing.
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
					if (driftX != 0 || driftY != 0) {
						setDrift(0, 0);
					}
				}

				return;
			}
		}
	}

	/**
	 * Sets attackAnimName, and sometimes mFireTimer, as a side effect. The result is false for a
	 * null or invisible target, or one more than getStunTime() away vertically.
	 */
	public boolean canAttack(Actor target) {
		if (target == null || !target.isVisible()) {
			return false;
		}

		float dx = Math.abs(target.getFootX() - this.getFootX());
		float dy = Math.abs(target.getFootY() - this.getFootY());

		if (dy > this.getStunTime()) {
			return false;
		}

		// Outside STATE_HIT and STATE_STUN, and for every human, only the short range
		// getSpeedLimit() applies. Distances equal to a limit pass.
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

		float dx = Math.abs(obsta.getCenterX() - this.getFootX());
		float dy = Math.abs(obsta.getCenterY() - this.getFootY());

		return !(dx > getSpeedLimit()) && !(dy > this.getStunTime());
	}

	public boolean isAnimStopped() {
		return this.animStep == 0;
	}

	/**
	 * This is a looser range test than canAttack. Vertical reach is 4/3 of getStunTime(), and
	 * horizontal reach is 5/3 (humans) or 4/3 (others) of getSpeedLimit(). It always sets
	 * attackAnimName to attack.
	 */
	public boolean inMeleeRange(Actor target) {
		if (target == null) {
			return false;
		}

		float dx = Math.abs(target.getFootX() - this.getFootX());
		float dy = Math.abs(target.getFootY() - this.getFootY());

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

	/**
	 * An owner that is dead counts as no owner.
	 */
	public boolean hasOwner() {
		return owner != null && !owner.isDead();
	}

	public boolean isSkilled() {
		return isSkilled;
	}

	/**
	 * The actor counts as off screen once it is 0.75 of its width past the camera's left edge.
	 * With the camera centre at 400, a camera width of 800 and an actor width of 100, that means
	 * mX below -75.
	 */
	public boolean isOffScreenLeft() {
		float cameraLeft = RGame.getContext().getCamera().getCenterX() - RGame.CAMERA_WIDTH * 0.5f;
		cameraLeft -= getWidth() * 0.75f;
		return this.mX < cameraLeft;
	}

	/**
	 * All bounds are strict. Only the body's left or right edge lying between cx and cy counts, so
	 * nothing matches unless cx < cy.
	 */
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

		// In animState 5 or SPECIAL_ID, only half of the extra length is added to the vertical hit
		// segment.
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
		// Nothing drops for humans or while MultiplayerState.playerId is -1.
		if (MultiplayerState.playerId == -1)
			return;

		int currentLevel = HandlerHolder.getInstance().getCurrentMode().getLevel();

		if ((this.zombieData.getId() == 200
				|| this.zombieData.getId() == 201)
				&& currentLevel != 100) {
			float number = ItemSelector.getNumber();

			float startAngle;
			float angleIncrement;
			float baseRadius, additionalRadius;
			float anchorX, anchorY;

			// Items spread evenly around a ring flattened to half height. With number 4 they sit
			// 90 degrees apart with a jitter of plus or minus 10, at radius 45 to 90 scaled units.
			angleIncrement = 360f / number;
			startAngle = MathUtils.random(0, 360);
			anchorX = this.mX;
			anchorY = this.mY + 10 * RGame.SCALE_FACTOR;

			baseRadius = number <= 1 ? 0 : number <= 3 ? 30 : number <= 5 ? 45 : 45;
			additionalRadius = number <= 1 ? 15 : number <= 3 ? 60 : number <= 5 ? 90 : 105;

			// For 1 or at least 6 items, number-1 go on the ring and the last lands near the
			// anchor. For number 0 the loop below spawns nothing.
			if (number == 1 || number >= 6) {
				// One item is dropped at the anchor after the ring
				for (int i = 1; i < number; i++) {
					float radius = MathUtils.random(baseRadius, additionalRadius)
							* RGame.SCALE_FACTOR;
					float angle = startAngle + MathUtils.random(-10, 10);

					float currentX = anchorX + radius * MathUtils.cosDeg(angle);
					float currentY = anchorY + radius * MathUtils.sinDeg(angle) * 0.5f;

					startAngle += angleIncrement;

					EffectPool.getInstance().spawn(currentX, currentY, MathUtils.random(0, 0.2f));
				}
				float currentX = anchorX + MathUtils.random(0, 15 * RGame.SCALE_FACTOR);
				float currentY = anchorY + MathUtils.random(0, 7.5f * RGame.SCALE_FACTOR);

				EffectPool.getInstance().spawn(currentX, currentY, MathUtils.random(0, 0.2f));

			} else {
				for (int i = 0; i < number; i++) {
					float radius = MathUtils.random(baseRadius, additionalRadius)
							* RGame.SCALE_FACTOR;
					float angle = startAngle + MathUtils.random(-10, 10);

					float currentX = anchorX + radius * MathUtils.cosDeg(angle);
					float currentY = anchorY + radius * MathUtils.sinDeg(angle) * 0.5f;

					startAngle += angleIncrement;

					EffectPool.getInstance().spawn(currentX, currentY, MathUtils.random(0, 0.2f));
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
					// Rings grow outward. The first 6 items sit at radius 60 to 90 spaced 60
					// degrees apart. Items 7 to 18 sit at 150 to 180 spaced 30 degrees apart, and
					// the next at 240 to 270 spaced 15 degrees apart. Only number-1 items go on
					// the rings.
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

						// The delay grows with the index. Item 10 waits 0.3 to 0.45 s.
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
					// There is a 50% chance of one extra item at the centre. Unlike the other
					// spawns it has no 10-unit vertical offset.
					if (MathUtils.randomBoolean()) {
						float aaaa = 0.25f;
						float bbbb = 0.5f;
						EffectPool.getInstance().spawn(x, y, MathUtils.random(aaaa, bbbb));
					}
				}
			} else {
				// drop is uniform over 0 to 999, so drop < 4 is 4 in 1000.
				int drop = MathUtils.random(0, 999);
				if (drop < 4) { // 0.4%
					// Position and zIndex are captured now, so the delayed spawn uses the death
					// spot. The modifier is registered on the parent, so a parent must exist at
					// this point.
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
					int modeID = HandlerHolder.getInstance().getCurrentMode().getID();
					
					// drop 4 to 124 gives mode 6 a chance of 121 in 1000. In mode 101 below, drop
					// 4 to 249 gives 246 in 1000.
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

	/**
	 * Hides and disables every listed body piece, then swaps the frozen feet texture. With
	 * animState 2 the sprite is z3_frozen1.
	 */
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
			// z%d_frozen2 is preferred, and z%d_frozen1 is the fallback when it does not load.
			ITextureRegion region = TextureLoader.getRegion(TextUtils.format("z%d_frozen2.png", animState + 1));

			if (region == null) {
				region = TextureLoader.getRegion(TextUtils.format("z%d_frozen1.png", animState + 1));
			}

			feetSprite.setTextureRegion(region);
		}
		if (!isSpecial()) {
			// The effect is anchored two thirds of the actor's height away from getY().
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

}
