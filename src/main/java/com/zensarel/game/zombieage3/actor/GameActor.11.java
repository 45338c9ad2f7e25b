package com.zensarel.game.zombieage3.actor;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.SlotSprite;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.DataUtils;
import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.FloatTextPool;
import com.zensarel.game.zombieage3.pool.HeartPool;
import com.zensarel.game.zombieage3.pool.Pools;
import com.zensarel.game.zombieage3.pool.ProjectilePool;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.sprite.HeartSprite;
import com.zensarel.game.zombieage3.sprite.Projectile;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Animated actor that attacks a single target in melee or at range, toggles a shield and picks
 * roaming positions. Behaviour branches on animState throughout.
 */
public class GameActor extends AnimatedSprite implements Combatant, Attackable {

    public static final int SPECIAL_ID = 7;
    public static final int TYPE_NONE = 0;
    public static final int FRAME_DEAD = 13;
    public static final int FRAME_IDLE = 0;
    public static final String ANIM_FLY = "fly";
    public static final int HIT_OBSTACLE = 101;
    public static final int HIT_BIKE_FAST = 104;
    public static final int PHASE_ACTIVE = 1;
    public static final int FLEE_TIME = 9;

    protected float knockbackX, knockbackY;
    protected boolean attacking;
    protected boolean canRise;
    protected float baseSpeed;
    protected float healthScale;
    protected float attackSpeed;
    protected int attackFrame;
    protected float attackTimer;
    protected String attackAnimName;
    protected int damage;
    protected int health;
    protected float dashSpeed;
    protected float mFollowSpeed;
    protected float maxTargetX;
    protected float maxTargetY;
    protected int healthScale2;
    protected int dataId;
    protected float jumpHeight;
    protected ZombieData zombieData;
    protected boolean fallen;
    protected Actor target;
    protected float accelY;
    protected float animSpeed;
    protected AnimatedSprite.AnimPlayer bodyAnim;
    protected boolean dead;
    protected int lastFrame;
    protected boolean mHasSpecialMove;
    protected float slowTimer;
    protected float freezeTimer;
    protected ZombieListener listener;
    protected int comboCount;
    protected float targetX;
    protected AnimatedSprite.AnimPlayer effectAnimator;
    protected int animState;
    private float mStunDuration;
    private boolean bombed;
    private boolean frozen;
    private float jumpTimer;
    private float lungeVelocityY;
    private float fadeTimer;
    private int cooldown;
    private float mFireTimer;
    private boolean hurt;
    private float flashTimer;
    private float blindTimer;
    private int animStep;
    private boolean attacking2;
    private float healTimer;

    /**
     * When turned on, the shield value comes from getShieldHealth() for on-foot data ids and from
     * getHealth() otherwise. It is copied into both healthScale2 and comboCount. Turning it off
     * only clears the sprite flags and swaps the texture; it leaves healthScale2 and comboCount as
     * they are.
     */
    public void setShield(boolean shield) {
        if (shield) {

            if (DataUtils.isOnFoot(this.dataId)) {
                this.healthScale2 = this.zombieData.getShieldHealth();
            } else {
                this.healthScale2 = this.zombieData.getHealth();
            }

            // comboCount is read in update: for animState 5 a positive value moves the melee hit
            // frame from 3 to 2.
            this.comboCount = this.healthScale2;

            Logger.log("SZombie::setShield() - mShield = ", comboCount, " -- mHP = ", health);

            // For animState 5 the fire timer drops to 67%, e.g. 3.0 becomes 2.01. Each call with
            // shield on multiplies again, so two calls give about 45%.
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

            // Sprite and region names use animState + 1, e.g. animState 4 looks up "z5_frozen1"
            // and loads "z5_frozen1.png".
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
                // Prefer the frozen2 region, and fall back to frozen1 when no frozen2 region is
                // found for this state.
                ITextureRegion tex = TextureLoader.getRegion(TextUtils.format("z%d_frozen2.png", this.animState + 1));
                if (tex != null) {
                    f1.setTextureRegion(tex);
                } else {
                    f1.setTextureRegion(TextureLoader.getRegion(TextUtils.format("z%d_frozen1.png", this.animState + 1)));
                }
            }
        }
    }

    /**
     * Called every frame. animState 7 and the ranged states 3/8 (while attackAnimName is
     * "attack2") return early. Otherwise a melee cycle starts only when "attack" is not already
     * playing, so it is not restarted every frame.
     */
    @Override
    public void update() {
        if (this.target != null) {
            // Flipped exactly when the target's body x is greater than this actor's x.
            this.setFlippedHorizontal(((this.target.getBodyX() - this.getX()) > 0));
        }
        // If slowTimer, freezeTimer and accelY are all negative, the actor is marked dead. It
        // finishes an in-progress "jump" from its current frame when past frame 4, then attacks.
        // With any of those three not negative, it stops at once and plays "attack". In both paths
        // the hit runs only after "attack" completes.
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
                            // Velocity and jump state are zeroed before the attack animation so
                            // the actor does not keep drifting during it.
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
                                    // The actor pool is cleared first and hitWithType runs after
                                    // it; keep this order.
                                    ActorPool.getInstance().clear();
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
                        ActorPool.getInstance().clear();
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
                        // attacking2 is reset at start and on every loop, allowing one launch per
                        // animation cycle.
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
                                // onFrameChange fires for every frame from 8 on; attacking2 limits
                                // the launch to the first of them.
                                if (frameIndex >= 8) {
                                    if (!attacking2) {
                                        attacking2 = true;
                                        Projectile b = ProjectilePool.getInstance().obtain();
                                        b.setZIndex(mZIndex - 5);

                                        float maxX;
                                        // target is dereferenced here without a null check, so a
                                        // target must be set while this animation runs.
                                        float targetX = target.getBodyX();

                                        if (isFlippedHorizontal()) {
                                            if (targetX > mX + getChaseRange()) {
                                                maxX = mX + getChaseRange();
                                            }
                                        } else {
                                            if (targetX < mX - getChaseRange()) {
                                                maxX = mX - getChaseRange();
                                            }
                                        }
                                        // Spawn point is 60 scaled units ahead and 100 up;
                                        // horizontal speed is ±540 scaled, vertical 90–120 scaled.
                                        // With SCALE_FACTOR 1.5 the offset is 90 and the speed
                                        // 810.
                                        b.launch(mX + (facingRight ? 60 : -60) * RGame.SCALE_FACTOR, 0, mY - 100 * RGame.SCALE_FACTOR, 0,
                                                (facingRight ? 540 : -540) * RGame.SCALE_FACTOR, MathUtils.random(90, 120)
                                                        * RGame.SCALE_FACTOR, 0, 100 * RGame.SCALE_FACTOR
                                        );

                                        b.setSource(GameActor.this);
                                        // Projectile damage is twice the actor's damage, e.g. 15
                                        // gives 30.
                                        b.setDamage(2 * damage);

                                        SoundPlayer.play(28);
                                    }
                                }

                                break;
                            }

                            case 8: {
                                // State 8 launches a heart at frame 9 or later, once per cycle, by
                                // the same attacking2 guard.
                                if (frameIndex >= 9) {
                                    if (!attacking2) {
                                        attacking2 = true;
                                        HeartSprite b = HeartPool.getInstance().obtain("p_heart_green1.png", "p_heart_green2.png");
                                        b.setZIndex(mZIndex - 5);

                                        float maxX;
                                        float targetX = target.getBodyX();

                                        if (isFlippedHorizontal()) {
                                            if (targetX > mX + getChaseRange()) {
                                                maxX = mX + getChaseRange();
                                            }
                                        } else {
                                            if (targetX < mX - getChaseRange()) {
                                                maxX = mX - getChaseRange();
                                            }
                                        }
                                        b.launch(mX + (facingRight ? 50 : -50) * RGame.SCALE_FACTOR, 0, mY - 75 * RGame.SCALE_FACTOR, 0,
                                                (facingRight ? 650 : -650) * RGame.SCALE_FACTOR, MathUtils.random(200, 250)
                                                        * RGame.SCALE_FACTOR, 0, 100 * RGame.SCALE_FACTOR
                                        );

                                        // The damage field carries a heal amount built from damage
                                        // / 4 in integer division, e.g. damage 18 passes 4.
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

                // Restarts the fire interval whenever a ranged attack begins.
                attackTimer = 0;
            }

            return;
        }

        Logger.log("SZombie::attackHuman() - mBody.getCurrentAnimName() = ", bodyAnim.getAnimationName());

        if (!bodyAnim.getAnimationName().equals("attack")) {

            // Faster path, used when canRise is set, the data id is on foot and the target is
            // standing still: both players run at 1.25× speed and loop "attack" directly.
            // Otherwise "attack_start" plays first. target must be non-null here.
            if (canRise
                    && DataUtils.isOnFoot(this.dataId)
                    && !this.target.isMoving()) {
                bodyAnim.setSpeed(1.25f * bodyAnim.getDefaultSpeed());
                effectAnimator.setSpeed(1.25f * effectAnimator.getDefaultSpeed());

                // Hit frame: 3 by default, 11 for state 6, 2 for state 5 while comboCount is
                // positive.
                int range = 3;
                if (animState == 6) {
                    range = 11;
                } else if (animState == 5 && comboCount > 0) {
                    range = 2;
                }

                effectAnimator.playFrom("attack", 0, -1);

                // Copied to a final local so the anonymous listener can read it.
                final int range2 = range;
                bodyAnim.play("attack", -1, new AnimationListener() {

                    @Override
                    public void onAnimationStart(AnimPlayer p) {
                        attacking2 = false;
                    }

                    @Override
                    public void onLoop(AnimPlayer p, int loopCount) {
                        attacking2 = false;
                        // Each loop re-checks the target. Out of range ends the attack and clears
                        // attacking; an attack name ending in "attack2" also releases.
                        if (!isTargetInRange(target)) {
                            attacking = false;
                            release();
                        } else if (attackAnimName.endsWith("attack2")) {
                            release();
                        }
                    }

                    @Override
                    public void onFrame(AnimPlayer p, int index) {
                        // A hit lands only on the hit frame or later and only once attackTimer
                        // exceeds getFireTime(). Resetting the timer below limits it to one hit
                        // per fire interval.
                        if (index >= range2 && attackTimer > getFireTime()) {
                            attacking2 = true;
                            if (canAttackTarget(target)) {

                                // side is 1 when the target is to the right, -1 when left or at
                                // the same x.
                                int side = 0;
                                if (target.getBodyX() - getX() > 0) {
                                    side = 1;
                                } else {
                                    side = -1;
                                }

                                // The float text shows only when calculateDamage returns a
                                // positive value and the ad config is enabled. Vietnamese places
                                // it 21 scaled units above the top; every other language uses 9.
                                if (target.calculateDamage(damage, 0, 0, 0, side) > 0) {
                                    if (Settings.AdConfig.isEnabled()) {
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

                            // Rolls 4 and above play nothing, and 3 plays only in state 5. Boosted
                            // rolls cover just 0 to 2, each of which plays a sound.
                            int random = MathUtils.random(0, 6);
                            if (isBoosted()) {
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

                // Both players queue "attack" next so body and effect stay on the same animation.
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
                // The effect player gets the same "attack_start" then "attack" sequence as the
                // body to stay in step with it.
                effectAnimator.playChain("attack", "attack_start", 0, -1);
                final int range2 = range;
                bodyAnim.playChain("attack", "attack_start", 0, -1, new AnimationListener() {

                    @Override
                    public void onAnimationStart(AnimPlayer p) {
                        attacking2 = false;
                    }

                    @Override
                    public void onLoop(AnimPlayer p, int loopCount) {
                        // This variant also ends when the target has faded out (alpha 0 or less).
                        if (!isTargetInRange(target) || target.getAlpha() <= 0) {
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
                            if (canAttackTarget(target)) {

                                int side = 0;
                                if (target.getBodyX() - getX() > 0) {
                                    side = 1;
                                } else {
                                    side = -1;
                                }

                                if (target.calculateDamage(damage, 0, 0, 0, side) > 0) {
                                    if (Settings.AdConfig.isEnabled()) {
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
                            if (isBoosted()) {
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

    /**
     * Picks a new roaming point and sets fallen. On foot, x moves 60–180 scaled units, left unless
     * random(0, 3) returns 0, which sends it right. Height is current y ±60 scaled, clamped to
     * [dashSpeed, maxTargetY]; x is not clamped in this branch.
     */
    protected void pickNewTarget() {
        if (DataUtils.isOnFoot(this.dataId)) {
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
            // Off foot, the point is 300–450 scaled units from a bike obtained from the pool and
            // prepared. It is normally on the actor's side of the bike, switching sides when that
            // side lacks room. x is then clamped to [mFollowSpeed, maxTargetX].
            PlayerBike bike = Pools.getInstance().obtainBike();

            fallen = true;

            bike.prepare();

            // Pick a target position on one side of the bike.
            if (getX() > bike.getX()) {
                // E.g. scale 1, bike x 1000, getMaxX 1300: 1000 is not below 850, so the target
                // goes left, to 550–700.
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

            // The lower-bound checks run last, so if dashSpeed exceeds maxTargetY the height ends
            // at dashSpeed.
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
     * Callback receiving the actor and an int event code.
     */
    public interface ZombieListener {

        abstract public void onEvent(GameActor actor, int event);
    }
}
