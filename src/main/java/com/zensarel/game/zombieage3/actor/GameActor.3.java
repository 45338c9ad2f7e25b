package com.zensarel.game.zombieage3.actor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.DataUtils;
import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.gui.ActionGauge;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.EffectPool;
import com.zensarel.game.zombieage3.pool.SpawnerPool;
import com.zensarel.game.zombieage3.pool.SplatterPool;
import com.zensarel.game.zombieage3.pool.ZombiePiecePool;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.sprite.Obstacle;
import com.zensarel.game.zombieage3.sprite.ZombiePieceSprite;
import com.zensarel.game.zombieage3.utils.EffectUtils;
import com.zensarel.game.zombieage3.utils.LoginPrompts;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * Pooled zombie actor. kill picks a death animation and gore from the kill type, boss status and
 * mID, then returns the actor to ActorPool either at once or after the animation plus a delay.
 */
public class GameActor extends AnimatedSprite implements ZombieActor, SortableActor {
    public static final String ANIM_DEAD8 = "dead8";
    public static final int DEATH_STATE = 1;
    /**
     * The per-actor tables are indexed [mIndex][death animation row]. Each ANIM_TABLES row holds
     * the x and y offsets of the gore origin.
     */
    public static int[][] HIT_BOX_X;
    public static int[][] HIT_BOX_Y;
    public static int[][] HIT_BOX_W;
    public static int[][] ANIM_TABLE;
    public static int[][][] ANIM_TABLES;
    public static final int LIVE_STATE = 0;
    protected static final int SILENT_SOURCE = 3;
    public static final String ANIM_FLY = "fly";
    public static final String[] ANIM_NAMES;
    protected AnimatedSprite.AnimPlayer bodyAnim;
    protected float velocityX;
    protected float velocityY;
    protected boolean elite;
    protected float walkSpeed;
    private float stateTimer;
    protected float runSpeed;
    protected int hitCount;
    protected ZombieData zombieData;
    protected float freezeTime;
    private float attackTimer;
    private boolean attacking;
    protected OnDeathListener listener;
    protected float poisonTime;
    protected float accelY;
    protected int mID;
    protected int mIndex;
    private float idleTimer;
    protected boolean dead;
    protected int damage;
    protected float spawnY;
    protected int dataId;
    protected AnimatedSprite.AnimPlayer effectAnimator;
    private boolean firedCallbackA;
    private boolean firedCallbackB;
    private float rageTimer;
    private boolean bombed;
    private int cooldown;
    private int stance;
    protected ActionGauge healthBar;
    private float flashTimer;

    /**
     * Receives the actor and its death source; kill does not call it for source 3.
     */
    public interface OnDeathListener {
        void onEvent(GameActor actor, int source);
    }

    private void kill(
			int animType,
			int targetIndex,
			int weaponType,
			float killerY,
			boolean overrideAnim,
			int deathSource,
			int killerId) {
		// A dead actor ignores further kills, except mID 7, which runs the whole death again.
		if (dead && mID != 7) {
			return;
		}

		// Set before any listener or effect runs, so a kill reached again from inside them returns
		// at the guard above, except for mID 7.
		dead = true;

		if (overrideAnim) {
			applyHitEffect(animType, deathSource, targetIndex, killerId);
		}

		setVelocity(0f, 0f);

		bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());

		effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());

		healthBar.setVisible(false);

		// Source 3 is a silent death with no listener, no onDeath and no recordKill at the end,
		// though the effects still play. The literal 3 must stay equal to SILENT_SOURCE.
		if (deathSource != 3) {
			if (listener != null) {
				listener.onEvent(this, deathSource);
			}

			// Bosses skip onDeath here. The bomb case calls it at once, and the boss
			// dead-animation paths call it when the animation finishes.
			if (!isBoss()) {
				onDeath();
			}
		}

		// x and y sit two thirds of the sprite height above getY(). The explosion and laser gore
		// start from there.
		float height = getHeight() * 2 / 3;
		float x = getX();
		float y = getY() - height;

		// mID 7 gets its own fire or explosion death, except for types 2 and 8, which go through
		// the switch below like any other actor.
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

				if (deathSource != 3 && deathSource != 0) {
					// Sources other than 0 and 3 aim the explosion by the killer's side
					// (targetIndex <= 0). Sources 0 and 3 use the actor's own facing.
					EffectPool.getInstance().spawnExplosion(mX, mY, mZIndex + 1, targetIndex <= 0);
				} else {
					EffectPool.getInstance().spawnExplosion(mX, mY, mZIndex + 1, !facingLeft);
				}

				Array actors = ActorPool.getInstance().getActors();
				int num = actors.size;
				float scale = RGame.SCALE_FACTOR;
				// dis is the squared horizontal radius. 40000 gives 200 * SCALE_FACTOR across, and
				// the 4 * dy * dy term halves the vertical reach to 100 * SCALE_FACTOR. At scale
				// 1, an actor 100 to the side gives d = 10000 / 40000 = 0.25 and takes triple
				// damage.
				int dis = (int) (40000 * (scale * scale));
				Actor actor;

				// damage actors inside the elliptical blast area, more near the center
				for (int i = num - 1; i >= 0; i--) {
					actor = (Actor) actors.get(i);
					float ax = actor.getPosX();
					float ay = actor.getPosY();
					float dx = ax - mX;
					float dy = ay - mY;
					float range = dis;
					float d = dx * dx / range + 4 * dy * dy / range;

					if (d <= 1.0f) {
						int damage;
						float speed;

						// The bands are squared fractions of the radius. d <= 0.0625 is within a
						// quarter of it (x4), 0.25 within half (x3), 0.5625 within three quarters
						// (x2), and the rest up to the edge takes x1. Nearer bands also get faster
						// knockback.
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

						// Knockback direction compares against getX() while the distance used mX.
						// An actor level with it is pushed with -1.
						float dis2 = actor.getPosX() - this.getX();
						int dir = dis2 > 0 ? 1 : -1;

						// The second argument is a quarter of this.damage, truncated by integer
						// division.
						actor.calculateDamage(damage, this.damage / 4, 1, speed, dir);
					}
				}

				//check obstacle
				float obstacleScale = RGame.SCALE_FACTOR;
				// Obstacles use a wider ellipse: 62500 gives 250 * SCALE_FACTOR horizontally and
				// 125 * SCALE_FACTOR vertically, with the same four damage bands. Only clickable
				// obstacles are hit.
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

				ActorPool.getInstance().free(this);

				SoundPlayer.play(11);
			}
        } else {
			String sideAnim = "dead4";
			switch (animType) {
				case 0:
				case 1:
				case 4:
				case 5:
				case 6:
				case 7:
				case 9: {
					// The animation name and index must stay paired, because index is the row in
					// ANIM_TABLES, HIT_BOX_X/Y/W and ANIM_TABLE. dead1 to dead8 are rows 0 to 7
					// and dead10 is row 8, so a branch that keeps dead1 must set index 0.
					String deadAnim = "dead1";
					int index;

					if (animType == 0) {
						// findTarget(true) returning 1 forces dead3 and -1 forces dead1. Any other
						// result picks dead1, dead2 or dead3 at random.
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
							// facingLeft. When one of the two conditions holds, a roll below 2
							// gives dead4 and anything else gives dead3 (dead1 for mID 3).
							// Otherwise the result is dead7.
							if (targetIndex > 0 && !facingLeft || targetIndex < 0 && facingLeft) {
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
						// Stance 0 and any other stance choose different animations, but a type 5
						// hit from weaponType 3 gives dead8 in both.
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

					// Type 9 keeps its current flip. Otherwise the sprite turns by the sign of
					// targetIndex, and zero leaves it unchanged.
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
					// facingLeft, and by = getY() - column = getY() + ANIM_TABLES[..][1]. An
					// offset of (12, -30) facing right puts it at getX() + 12, getY() - 30.
					float column = -ANIM_TABLES[mIndex][index][1];
					float bx = getX() + (facingLeft ? -ANIM_TABLES[mIndex][index][0]
                            : ANIM_TABLES[mIndex][index][0]);
					float by = getY() - column;

					// For the listed mIDs, types 0 and 1 that end in dead3 or dead4 count as a
					// special kill.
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

					// Both animators get the same random shift so the body and effect layers stay
					// in step.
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
							// firedCallbackA and firedCallbackB are one-shot. This method only
							// sets them, so they must already be false when a death animation
							// starts, or its splashes never spawn.
							if (!firedCallbackA) {
								// HIT_BOX_W holds the frame after which the first splash fires and
								// HIT_BOX_X its horizontal offset. Row 7 (dead8) gets a splatter
								// and every other row a drip.
								if (frameIndex > HIT_BOX_W[mIndex][animIdx]) {
									firedCallbackA = true;
									if (facingLeft) {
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
							// A non-positive ANIM_TABLE entry disables the second drip. Otherwise
							// it fires once after that frame, offset by HIT_BOX_Y.
							if (ANIM_TABLE[mIndex][animIdx] > 0 && !firedCallbackB
									&& frameIndex > ANIM_TABLE[mIndex][animIdx]) {
								firedCallbackB = true;
								if (facingLeft) {
									SplatterPool.getInstance().spawnDrip(getX() - HIT_BOX_Y[mIndex][animIdx], getY(), MathUtils.random(0.7f, 0.9f), 1.5f);
								} else {
									SplatterPool.getInstance().spawnDrip(getX() + HIT_BOX_Y[mIndex][animIdx], getY(), MathUtils.random(0.7f, 0.9f), 1.5f);
								}
							}
							// For mID 2 in dead5 this runs on every frame from 8 on, not just
							// once.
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
							// Clears earlier modifiers so that only this delay frees the actor.
							// The last frame stays for 1 to 1.5 s, or 0.75 to 1.25 s for boss data
							// ids.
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


					// dead3 and dead4 play sound 11 half the time. Other animations roll 0 to 6:
					// below 2 plays 11, 2 plays 19, 3 plays 40, and higher values play nothing.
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
				case 2: {
					// onDeath is called here because the check above skipped it for bosses.
					if (isBoss()) {
						onDeath();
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
				case 3: {
					final float halfHeight = getHeight() / 2;
					final float vX = getX();
					final float vY = getY() - halfHeight;

					if (isBoss()) {
						// A boss death waits for the dead animation and runs onDeath and its burst
						// in onFinished. mIDs 11 to 17 are freed at once there, and the others
						// after a 2 s delay.
						bodyAnim.play("dead", true, 0, new AnimatedSprite.AnimationListener() {

							@Override
							public void onAnimationEnd(AnimatedSprite.AnimPlayer animation) {
								onDeath();
								if (mID == 13) {
									EffectPool.getInstance()
											.spawnBlobBurst(MathUtils.random(1.5f, 2f), mX, mY, mZIndex + 1);
									SoundPlayer.play(7);
									spawnBossPieces(getY() - getHeight() * 0.4f, false);
								} else if (mID == 16) {
									EffectUtils.spawnBossBlastGore(vX, vY, halfHeight, mZIndex);
									SoundPlayer.play(7);
									EffectPool.getInstance().spawnBossBurst(MathUtils.random(1.25f, 1.5f),
											mX, mY, mZIndex + 1, facingLeft);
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
						// Started with the body animation so both layers play dead together.
						this.effectAnimator.play("dead", true, 0);
						break;
					}

					// A frozen or poisoned actor gets status gore. Otherwise burning (accelY > 0)
					// chooses burned gore over the per-mID gore.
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
					switch (animType) {
						case 100:
						case 104: {
							if (isBoss()) {
								if (mID == 13) {
									EffectPool
											.getInstance()
											.spawnBlobBurst(MathUtils.random(1.5f, 2f), mX, mY, mZIndex + 1);
									// Pieces alternate direction through sign. A null from the
									// pool skips that index without flipping sign, so fewer than n
									// pieces can launch. The first seven use pieces 1 to 7 in
									// order, and extras reuse one at random.
									int n = MathUtils.random(7, 10);
									int sign = 1;
									for (int i = 1; i <= n; i++) {
										ZombiePieceSprite pp = ZombiePiecePool.getInstance().obtain(0);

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
											pp.setPieceRegion(reg);
											pp.setZIndex(mZIndex);

											float xX = getX();
											float xY = getY() - getHeight() * 0.4f;
											// The upward start speed equals the 2/3 height offset,
											// since getY() - (getY() - height) = height. A height
											// of 150 gives 100 here; the type 102 path gives half
											// height (75) and spawnBossPieces gives 0.4 (60).
											float xStartVelocityY = getY() - y;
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
							final float halfHeight = getHeight() / 2;
							final float vX = getX();
							final float vY = getY() - halfHeight;

							if (isBoss()) {
								bodyAnim.play("dead", true, 0, new AnimatedSprite.AnimationListener() {

									@Override
									public void onAnimationEnd(AnimatedSprite.AnimPlayer animation) {
										onDeath();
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

										// On this path only mIDs 11 to 14 are freed at once, so 15
										// to 17 wait 2 s, unlike type 3.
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
							// A non-boss slice death takes dead7 (row 6) when flipped and dead4
							// (row 3) otherwise.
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
											if (ANIM_TABLE[mIndex][animIdx] > 0 && !firedCallbackB
													&& frameIndex > ANIM_TABLE[mIndex][animIdx]) {
												firedCallbackB = true;
												if (facingLeft) {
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
										ZombiePieceSprite pp = ZombiePiecePool.getInstance().obtain(0);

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
											pp.setPieceRegion(reg);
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

								// This splatter appears when playback stops rather than on a given
								// frame.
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

		if (deathSource != 3) {
			int posIdx;

			// This is the kill category for recordKill: 3 and 9 give 0, 2 gives 1, 4 to 7 give 2,
			// 8 gives 3, and all others (0, 1, 100 to 105) give 4.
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

			// zombieData must be set for every kill whose source is not 3.
			LoginPrompts.recordKill(zombieData.getId(), posIdx, killerId, elite, dataId);
		}
	}

	// scatters the boss pieces, alternating their horizontal direction
	private void spawnBossPieces(float pieceY, boolean unused) {
		int n = MathUtils.random(7, 10);
		int sign = 1;
		for (int i = 1; i <= n; i++) {
			ZombiePieceSprite pp = ZombiePiecePool.getInstance().obtain(0);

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
				pp.setPieceRegion(reg);
				pp.setZIndex(mZIndex);

				float xX = getX();
				float xY = getY() - getHeight() * 0.4f;
				// The upward start speed here is 0.4 of the sprite height.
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

}
