package com.zensarel.game.zombieage3.actor;

import android.util.SparseIntArray;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.gui.ActionGauge;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerState;
import com.zensarel.game.zombieage3.pool.FlamePool;
import com.zensarel.game.zombieage3.pool.ZombiePiecePool;
import com.zensarel.game.zombieage3.sprite.FlameSprite;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.sprite.ZombiePieceSprite;
import com.zensarel.game.zombieage3.utils.EffectUtils;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;

/**
 * The healthBar field is touched by every position, visibility and z override, so it must be set
 * before any of them is called.
 */
public class GameActor extends AnimatedSprite implements Combatant, SortableActor
{
    public interface ZombieListener
    {
        void onEvent(GameActor zombie, int eventType);
    }

    public static final String DEAD2_ANIM = "dead2";
    public static final String DEAD3_ANIM = "dead3";
    public static final String JUMP_ANIM = "jump";

    public static final int STATE_ATTACK = 4;
    public static final int STATE_BLIND = 5;

    public static final int HIT_BIKE_FAST = 104;

    public static final int EVT_ZOMBIE_FLY = 0;
    public static final int EVT_ZOMBIE_LAND = 1;
    public static final int EVT_ZOMBIE_JUMP = 2;
    public static final int EVT_ZOMBIE_FALL = 3;
    public static final int EVT_ZOMBIE_TOUCH = 4;
    public static final int FRAME_DEAD = 13;
    public static final int FLEE_TIME = 9;
    public static final int HIT_OBSTACLE = 101;

    public static int[][] ANIM_TABLE;

    public static int[][][] ANIM_TABLES;

    protected static SparseIntArray ANIM_LOOKUP;
    public static final String[] ANIM_NAMES;

    protected boolean active;
    protected boolean dead;
    protected boolean dying;
    protected int animState;
    protected int hitDirection;
    protected int healthPoints;
    protected int health2;
    protected int mMaxHp;
    protected int healthScale;
    private float blindTimer;
    protected float slowTimer;
    protected float freezeTimer;
    protected int lastFrame;
    protected boolean fallen;
    private float accumulatedForce;
    private int accumulatedDamage;
    protected float flyTime;
    protected int comboCount;
    protected float jumpHeight;
    protected ZombieData zombieData;
    protected int hitTypeId;
    private boolean frozen;
    protected int dataId;
    protected int attackDamage;
    private float bodyY;
    private float footY;
    protected float moveSpeed;
    protected boolean backingOff;
    protected boolean bounced;
    private int lastStateArg;
    private boolean isSkilled;
    protected AnimPlayer bodyAnim;
    protected AnimPlayer effectAnimator;
    protected ActionGauge healthBar;
    protected boolean attacking;
    protected float attackTimer;
    protected boolean hasHealthBar;
    protected Actor target;
    protected float healthBarOffsetX;
    protected float accelX;
    protected float accelY;
    protected float baseSpeed;
    protected float baseWidth;
    protected float baseHeight;
    protected String attackAnimName;
    protected float animSpeed;
    private int hitCount;
    protected float fallSpeed;
    protected String moveAnimName;
    protected float bodyWidth;
    private float[] hitBox;
    protected float burnTickTimer;
    private int hitCooldown;
    private float healTimer;
    private int hitSource;
    private float rageTimer;
    private int cooldown;
    private boolean bombed;

    private float mBoloBalaTime;
    private float rageInterval;
    private int timer;
    private float knockbackSpeed;
    private boolean pendingHitFlag;
    private boolean isStunned;

    private ZombieMover owner;
    private boolean spawned;
    private boolean entered;
    protected ZombieListener listener;
    private int animStep;
    private boolean shaking;
    private float knockElapsed;
    private float knockDuration;
    private float knockDistance;
    private float flashTimer2;
    private float flashStepTimer;
    private float elapsedTime;
    private float flashTimer;
    private float knockbackForce;
    private float fadeTimer;
    private boolean hurt;
    private int mLevelRef;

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
            // Fewer accumulated hits shrink lastStateArg before it is applied. One hit keeps a
            // third and two hits keep two thirds, with integer division. For example, 10 becomes 3
            // or 6. Three or more hits leave it unchanged. Multiplying before dividing keeps 2/3
            // from truncating to zero.
            if (hitCount == 1)
            {
                lastStateArg = lastStateArg / 3;
            } else if (hitCount == 2) lastStateArg = lastStateArg * 2 / 3;
            // Hits gathered since the last frame are applied once here. The fields must be reset
            // after the call, never before, or applyHit would read zeros.
            applyHit(accumulatedDamage,
                     accumulatedForce,
                     hitDirection,
                     hitSource,
                     lastStateArg,
                     knockbackForce,
                     hitTypeId,
                     pendingHitFlag,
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
                // The gap between blood pieces grows by 0.05 s each time, because the timer
                // restarts at 0.1 - cooldown * 0.05 and fires again above 0.1. The gaps are about
                // one frame, then 0.05 s, 0.1 s, 0.15 s and so on. This block runs before the dead
                // check, so blood keeps coming after death.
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
            // knockbackSpeed is used here as a timer. Retiring is checked once it passes
            // rageInterval, and frozen is set once it passes twice that.
            knockbackSpeed += dt;
            if (knockbackSpeed >= rageInterval)
            {
                if (GameData.getInstance().isEndlessMode()
                        || GameData.getInstance().getGameScene().getLevelData().getLevel() >= 7)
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

                        // In mode 0, the actor stays only while a target exists and is closer than
                        // 240 scaled units. In mode 1, any target keeps it. In other modes
                        // canBeLeaved stays true, so it always retires.
                        if (target == null)
                        {
                            canBeLeaved = true;
                        } else
                        {
                            float dx = mX - target.getPosX();
                            float dy = mY - target.getPosY();
                            // The vertical gap counts double, because dy*dy*4 is (2*dy)^2. A pure
                            // vertical gap of 120 scaled units already reaches the 240 limit.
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
                        // Returning skips shaking, status timers and the health bar for this
                        // frame.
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
                // The shake amplitude shrinks by the fraction dt/knockDuration each frame. With a
                // duration of 0.5 s and dt of 0.05 s, it loses 10% per frame.
                knockDistance = knockDistance - knockDistance * dt / knockDuration;
            }
            if (knockElapsed > knockDuration)
            {
                shaking = false;
                knockElapsed = 0;

                // flashTimer and elapsedTime are used as the resting x and y. The shake is centred
                // on them, and the actor returns there when the shake ends.
                setPosition(flashTimer, elapsedTime);
            } else
            {
                int multi = Math.random() < 0.5 ? -1 : 1;
                // The offset is between 0 and knockDistance, on a randomly chosen side.
                setX((float) (flashTimer + (Math.random() * knockDistance * multi)));
            }
        }

        // Bosses never count fadeTimer down. On expiry, an active slow or freeze timer makes the
        // actor dying; otherwise it sprints.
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
            // Alpha follows a triangle from 0 up to 1 and back over each second. At 0.25 s it is
            // 0.5, at 0.5 s it is 1, and at 0.75 s it is 0.5.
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
                // The tint is set only every 0.1 s, and never while the accelY, slow or freeze
                // timers run, so it does not overwrite them.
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
                    // For a ZombieBoss with boss type 20, the skill check is ignored, so the burn
                    // animation still plays. The same rule repeats below.
                    if (skillCasting && this instanceof ZombieBoss)
                    {
                        if (((ZombieBoss) this).getBossType() == 20)
                        {
                            skillCasting = false;
                        }
                    }
                    if (!skillCasting)
                    {
                        // The burn animation starts at a random frame, 0 to 5 inclusive, so
                        // burning actors don't move in step.
                        int anim = MathUtils.random(0, 5);
                        effectAnimator.playFrom("get_burned1", anim, -1);
                        bodyAnim.playFrom("get_burned1", anim, -1);
                    }
                }
                if (accelY <= 0)
                {
                    if (blindTimer > 0)
                    {
                        setMoveVelocity(0, 0);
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
            // paused is set even on the frame the timer expires, so movement resumes on the next
            // frame.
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
                        setMoveVelocity(0, 0);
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
            // Once at most 0.75 s of accelY remain, setTarget is called, but only while no shake
            // is already running.
            if (accelY <= 0.75f)
            {
                if (!shaking)
                {
                    setTarget(accelY, MathUtils.random(2, 2.5f) * RGame.SCALE_FACTOR);
                }
            }

            if (accelY <= 0)
            {
                // Breaking out clears the slow, freeze and blind timers, so none of their expiry
                // branches run afterwards.
                slowTimer = 0;
                bounced = false;
                freezeTimer = 0;
                blindTimer = 0;
                // This local hides the bodyY field, which is used for the hit box.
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
                        // This runs when the animation ends, so it reads the state at that later
                        // time, not at the time of the break.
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

                            // While the effect player runs the move animation and animStep is 0,
                            // the body resumes at the same frame and loop count, keeping the two
                            // players aligned.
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
                // Expiry sets paused to false, even if a freeze, slow or ice block set it earlier
                // this frame.
                attacking = false;
                paused = false;
            } else
            {
                paused = true;
            }
        }

        // Stunned actors use updateZombie and others use findObstacle. Neither runs while paused.
        if (isStunned)
        {
            if (!paused)
            {
                updateZombie(dt);
            }
        } else
        {
            if (!paused)
            {
                findObstacle(dt);
            }
        }

        // recalculate healhbar

        if (!hasHealthBar)
        {
            return;
        }

        // lastFrame is used as the amount healed every 0.5 s, capped at mMaxHp. A value of 5 gives
        // 10 per second.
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
                // Both fractions are float divisions. A healthScale or mMaxHp of 0 gives Infinity
                // or NaN rather than an exception.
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
                    // The timer restarts at a random head start of up to width/5000. A width of
                    // 100 makes the gap between flames 0.03 to 0.05 s.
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

                        // Facing mirrors the flame's velocity sign, its 12-unit x offset and its
                        // tilt angle.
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
                        // The negative y acceleration of 600 to 900 scaled units makes flames
                        // rise.
                        flame.setAcceleration(0, MathUtils.random(-60 * 15, -40 * 15) * RGame.SCALE_FACTOR);

                        float scale = MathUtils.random(0.75f, 1f);
                        // For a height of 200, the flame lasts 0.1 + 0.2 + 0.2..0.35, which is 0.5
                        // to 0.65 s.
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
            // Burn damage ticks every 0.45 s and varies by ±20% of attackDamage. For 50, that is
            // 40 to 60. Below 5, the integer spread is 0.
            if (burnTickTimer >= .45f)
            {
                burnTickTimer = 0;
                int radinus = attackDamage * 2 / 10;
                Logger.log("SZombie::takeDamage() - skillCasting = ", skillCasting);
                takeDamage(attackDamage + MathUtils.random(-radinus, radinus),
                           false,
                           2,
                           0);

                // If the burn tick drops health2 to zero or below, hitWithType finishes the actor,
                // using facing as the direction.
                if (health2 <= 0)
                {
                    hitWithType(2, isFlippedHorizontal() ? -1 : 1, hitTypeId, 5);
                }
            }
        }
    }

    /**
     * Returns true only when this hit kills. Nothing happens while dead or while canCastSkill is
     * true.
     */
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
                        // The second-to-last kill argument is 0 for chasers and 3 otherwise.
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
                            // A non-boss chaser dies with HIT_BIKE_FAST or the next id at random,
                            // and always notifies the chaser manager.
                            if (MathUtils.randomBoolean())
                            {
                                kill(HIT_BIKE_FAST, 1, 0, force, false, 0, -1);
                            } else
                            {
                                kill(HIT_BIKE_FAST + 1, 1, 0, force, false, 0, -1);
                            }
                            Logger.log("SZombie::onChaserZombieGetKilledOrPassed() - 2");
                            GameData.getInstance().getGameScene().getChaserManager().onChaserKilled();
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
                        setMoveVelocity(0, 0);
                        // A survivor that is not a boss is pushed back 15 to 30 scaled units. The
                        // scale cancels in the duration, so 30 units take 0.13 + 30/1024, about
                        // 0.159 s. backingOff stays true until the modifier finishes.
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
                    // Speeds are reset to their defaults so the hit animation plays at normal rate
                    // after a slowdown.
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
        // Returns the timer field; the health2 field is not read here.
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
        // The health bar's x offset flips sign with facing. It sits fallSpeed above mY.
        healthBar.setPosition(mX - healthBar.getWidth() / 2.0f + healthBarOffsetX * (flipped ? 1 : -1),
                              mY - fallSpeed);
    }

    @Override
    public void setPosition(float x, float y)
    {
        // Only y is clamped, to Constants.minY..maxY. x is not limited.
        float leftLimit = Constants.minY;
        float rightLimit = Constants.maxY;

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
        // The z index follows y truncated to int, so draw order tracks depth. The health bar
        // shares it through setZIndex.
        setZIndex((int) mY);
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Hiding also hides the health bar, but showing does not show it again.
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

    /**
     * Sets both the maximum and the current health2 to the same value.
     */
    public void setMaxHealth(int health2)
    {
        this.mMaxHp = health2;
        this.health2 = health2;
    }

    /**
     * Fills and returns the same array each call, so a caller that keeps it sees later values. The
     * layout is {mX-bodyY, mX+bodyY, mY-footY, mY+footY}.
     */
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

    /**
     * x is stored in bodyWidth and baseWidth, and y in baseSpeed and baseHeight. getSpawnX reads
     * bodyWidth.
     */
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

    /**
     * hurt and active are always opposite. While hurt is true, the update stops right after the
     * blood step.
     */
    public void setPaused(boolean p)
    {
        hurt = p;
        active = !p;
    }

    public float getSpawnX()
    {
        return this.bodyWidth;
    }
}
