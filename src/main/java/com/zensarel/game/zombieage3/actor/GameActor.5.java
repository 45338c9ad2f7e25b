package com.zensarel.game.zombieage3.actor;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.DataUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.gui.ActionGauge;
import com.zensarel.game.zombieage3.pool.Pools;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.utils.EffectUtils;

public class GameActor extends AnimatedSprite implements Hittable, Collidable
{
    public static final String DEAD_ANIM = "dead";
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_7 = 7;
    public static final int TYPE_9 = 9;
    public static final int TYPE_101 = 101;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final String JUMP_ANIM = "jump";
    protected AnimPlayer bodyAnim;
    protected String moveAnimName;
    protected float attackTimer;
    protected boolean attacking;
    protected Actor target;
    protected float moveSpeed;
    protected boolean mHasSpecialMove;
    protected float bodyWidth;
    protected boolean dying;
    protected float baseSpeed;
    protected float health;
    private boolean initDone;
    protected float scaledHeight;
    protected float baseWidth;
    protected float baseHeight;
    protected float defaultWidth;
    protected float animSpeed;
    protected ZombieData zombieData;
    private float blindTimer;
    protected float slowTimer;
    private boolean frozen;
    protected float freezeTimer;
    protected float accelY;
    protected int animState;
    protected float attackRange;
    protected boolean dead;
    private boolean hurt;
    protected boolean active;
    protected int damage;
    protected int health2;
    protected int attackType;
    protected float attackSpeed;
    protected int dataId;
    protected AnimPlayer effectAnimator;
    protected boolean backingOff;
    private boolean toggled;
    private boolean attacking2;
    private int animStep;
    protected boolean hasHealthBar;
    protected ActionGauge healthBar;
    private int hitCooldown;
    private float fadeTimer;

    /**
     * Returns true only when this hit kills the actor. It returns false when the hit is ignored,
     * when it is absorbed without a reaction, and even when the hurt animation is started.
     */
    public boolean tryShoot(final int dmg, final int animType, final float knockPower, final int attackStyle, final int direction,
            final int chance, final float hitTargetY, final int disableSound, final boolean fromAttack, final int disableDamageNumber)
    {
        // A dead non-boss, or any inactive actor, ignores hits entirely: no damage, no effect, no
        // animation.
        if ((dead && !isBossMode()) || !active)
        {
            return false;
        }

        // A dead boss still shows hit sparks where the shot lands, but takes no damage and never
        // counts as a kill.
        if (dead && isBossMode())
        {
            if (hitTargetY > 0)
            {
                if (slowTimer <= 0 && freezeTimer <= 0)
                {
                    // Effect height is measured up from the actor's base, jittered by up to 10
                    // scaled units, then clamped to 20%–80% of the height. For example, with
                    // height 200, getY 500 and hitTargetY 420, p is about 80, which stays within
                    // 40..160. With hitTargetY 300, p is about 200 and is clamped to 160.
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
                    // While slowed or frozen, the slow-hit effect is used instead, drawn at
                    // mZIndex + 1 rather than + 10.
                    float p = getY() - hitTargetY + MathUtils.random(-10, 10) * RGame.SCALE_FACTOR;

                    if (p < getHeight() * 0.2f)
                    {
                        p = getHeight() * 0.2f;
                    }
                    else if (p > getHeight() * 0.8f)
                    {
                        p = getHeight() * 0.8f;
                    }
                    EffectUtils.spawnSlowHitEffect(getX(), getY() - p, p,
                                            mZIndex + 1, direction);
                }
            }
            else
            {
                // With no hit point given, the effect height is random between a quarter and three
                // eighths of the height. For example, height 200 gives 50..75.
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

        // Flash red, then fade back to white over 0.25 s. Skipped while dying, while accelY is
        // positive, or while slowed or frozen.
        if (!dying && accelY <= 0 && slowTimer <= 0 && freezeTimer <= 0)
        {
            registerEntityModifier(new ColorModifier(0.25f, 1f, 1f, 0f, 1f, 0f, 1f));
        }

        // The damage message is sent only for positive damage. Zero damage still goes through
        // applyHit.
        if (dmg > 0)
        {
            sendMoveMessage(dmg, health2);
        }

        applyHit(dmg, fromAttack, attackStyle, direction);

        // Out of health while slowed: dies through hitWithType and returns at once, skipping
        // knock-back and the normal kill path below.
        if (((slowTimer > 0) || (slowTimer > 0)) && health2 <= 0)
        {
            hitWithType(2, direction, disableSound, 5);

            return true;
        }

        // flag1 decides whether the actor may react at all. For animState 7 it is false during
        // jump frames 8..24. For every other state hurt is cleared and reaction is allowed.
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

        // Knock-back is only considered when the roll is within chance and the actor can react.
        // Otherwise see the else branch.
        if (MathUtils.random(0, 99) <= chance && flag1)
        {
            // Base knock distance is 75%–100% of knockPower. For example, knockPower 100 gives
            // 75..100.
            disMoveBack = MathUtils.random(knockPower * 3f / 4f, knockPower);

            // For attack styles 4–7, non-bosses always get knocked back, shortened for animStates
            // 2, 3 and 4.
            if (attackStyle == 4 || attackStyle == 5 || attackStyle == 6 || attackStyle == 7)
            {
                if (!isBossMode())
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
                    // For a boss, a roll below 7 knocks it back at 50–75%. That is 7 in 10 odds,
                    // or 7 in 15 while animState 17 is moving.
                    int roll = MathUtils.random(0, 9);

                    if (animState == 17 && (velocityX != 0 || velocityY != 0))
                    {
                        roll = MathUtils.random(0, 14);
                    }

                    if (roll >= 7)
                    {
                        // No knock-back on this roll. The hurt animation still plays, except for a
                        // moving animState 17, where it is a coin flip.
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
            else if (isBossMode())
            {
                // For other attack styles, a boss is knocked back 3 times in 10, and only 30–45%
                // of the distance.
                if (MathUtils.random(0, 9) < 3)
                {
                    disMoveBack *= MathUtils.random(0.3f, 0.45f);
                    flag = true;
                }
                else
                {
                    // Without knock-back, a boss in its "attack" animation only flinches when the
                    // hit is fromAttack, or on a roll of 7 or more.
                    flag = 7 <= MathUtils.random(0, 9) || !bodyAnim.getAnimationName().equals("attack") || fromAttack;
                    disMoveBack = 0;
                }
            }
            else
            {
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

            // A living actor probes at least half its width. For example, width 80 and distance 30
            // probe 40.
            if (health2 > 0)
            {
                recoilDistance = findEnemyInFront(Math.max(disMoveBack, getWidth() / 2f));
            }
            else
            {
                // A killed actor slides only half as far. Attack style 1 probes farther: 120
                // scaled units plus distance plus height.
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
            // Knock-back is cancelled when the probe result has the same sign as direction.
            if (recoilDistance * direction > 0)
            {
                disMoveBack = 0;
            }
        }
        else
        {
            // No knock-back. A boss flinches only when it is not attacking and the roll is 3 or
            // less, 4 times in 10.
            if (isBossMode())
            {
                flag = !(attacking || 3 < MathUtils.random(0, 9));
            }
            else
            {
                // An attacking non-boss flinches only when attacking2 is set and a coin flip
                // allows it.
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
        if (isBossMode() && disMoveBack != 0f)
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

            // A moving animState 13 boss ignores both knock-back and the flinch.
            if (animState == 13 && (velocityX != 0 || velocityY != 0))
            {
                disMoveBack = 0;
                flag = false;
            }
        }

        // animState 16 never reacts while moving, attacking or jumping, or when attackType is 0 or
        // 2.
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

        // Knock-back is blocked while a skill can be cast, except during ZombieBoss skill 20.
        boolean flag2 = canCastSkill();

        if (flag2)
        {
            if ((this instanceof ZombieBoss) && ((ZombieBoss) this).getCurrentSkill() == 20)
            {
                flag2 = false;
            }
        }

        // backingOff prevents stacked MoveXModifiers. Velocity is zeroed so movement does not
        // fight the slide.
        if (!backingOff && disMoveBack != 0 && !flag2)
        {
            setVelocity(0, 0);

            backingOff = true;

            float x = getX();

            // Duration is |distance| / (960 × scale) + 0.13 s. For example, 96 units at scale 1
            // gives 0.23 s.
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

                    // After the slide, idle resumes only when the actor is alive, not blind,
                    // slowed or frozen, accelY is not positive, and animState is not 17.
                    // backingOff is always cleared.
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

        // The kill runs after the knock-back is registered, so a killing blow still slides the
        // body.
        if (health2 <= 0)
        {
            killWithType(attackStyle, direction, animType, disableSound, disableDamageNumber);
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

        // Status effects, skill casting or a blocked reaction keep the current animation. The hit
        // effect above has already been shown.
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

                // A skill that began during the hurt animation keeps control of the animation.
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
                else if (hasHealthBar && !isBossMode())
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
                            // Once the fire time has passed, update() runs immediately instead of
                            // idling first.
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
                        // On animStep 0, when the effect player is on the move animation, the body
                        // resumes at the same frame and loop count so both stay in step.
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
                        // animState 17 likewise resumes the move, "sleeping" or "wake_up"
                        // animation at the effect player's frame.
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

        // animState 5 plays get_hit1 on both players and stops moving. Other states pick get_hit1
        // or get_hit2 at random on the body only.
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

    /**
     * Runs once per actor. initDone is set before the size and rage setup, so a later call skips
     * all of it.
     */
    public void initStats()
    {
        if (initDone)
        {
            return;
        }

        // The movement animation name depends on animState, and on animStep for states not listed
        // here.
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

        // bodyWidth scales baseWidth and baseSpeed scales baseHeight by the same factor. For
        // example, baseWidth 40 at animState 0 gives bodyWidth 80.
        if (isBossMode())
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

        // defaultWidth and animSpeed keep these values even when rage mode overrides them below.
        defaultWidth = bodyWidth;
        animSpeed = baseSpeed;
        // Rage mode replaces the sizes with fixed scaled values and multiplies damage. Damage 7
        // becomes (int)17.5 = 17, while a boss gets exactly 10×.
        if (DataUtils.isRageMode(dataId))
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
                if (isBossMode())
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

            // A target found here is followed at once.
            Actor t = findTarget();

            if (t != null)
            {
                target = t;
                followTarget(t);
            }

            // health and scaledHeight are copied only in rage mode. Outside it they keep their
            // earlier values.
            health = bodyWidth;
            scaledHeight = baseSpeed;

            // Boost 2 sets attackSpeed to 5.0 after every branch, including the boss's 6.0.
            if (GameData.getInstance().getUser().getBoosts().isActive(2))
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

}
