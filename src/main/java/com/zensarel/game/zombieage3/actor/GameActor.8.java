package com.zensarel.game.zombieage3.actor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.DataUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.gui.ActionGauge;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.DefenseTargetPool;
import com.zensarel.game.zombieage3.pool.EffectPool;
import com.zensarel.game.zombieage3.pool.RectanglePool;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.utils.EffectUtils;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;

public class GameActor extends AnimatedSprite implements ZombieActor, SortableActor {

  public static final String BODY_PART = "BODY";
  public static final int STATE_HIT = 3;
  public static final int STATE_ATTACK = 4;
  public static final int STATE_BLIND = 5;
  public static final int STATE_KNOCKBACK = 6;
  public static final int SPECIAL_ID = 7;
  public static final int STATE_CHARGE = 8;
  public static final int FLEE_TIME = 9;
  public static final int FRAME_IDLE = 0;
  public static final int FRAME_DEAD = 13;
  public static final int STATE_LUNGE = 11;
  public static final int DIRECTION_LEFT = 1;
  public static final int DIRECTION_DOWN = 4;

  public static final int HIT_TRUCK = 100, HIT_OBSTACLE = 101, HIT_BIKE_SLOW = 102, HIT_BIKE_MID = 103, HIT_BIKE_FAST = 104;

  protected AnimPlayer bodyAnim;
  protected boolean mJumpHalt;
  protected String moveAnimName;
  protected float attackTimer;
  protected boolean attacking;

  private float mFireTimer;

  private int hitSource;
  protected Actor target;
  protected int hitTypeId;

  protected boolean mHasSpecialMove;

  private float mBoloBalaTime;

  protected int attackFrame;
  protected float bodyWidth;
  protected boolean dying;

  protected float baseSpeed;
  protected boolean canRise;

  protected float health;

  protected float halfSpeed;

  Entity attachedEntity;

  protected float animSpeed;
  protected int comboCount;
  protected ZombieData zombieData;
  protected int healthScale;

  private float jumpTimer;

  private float lungeVelocityY;

  protected float slowTimer;
  protected float burnTickTimer;
  protected float accelX;
  private float knockbackSpeed;

  protected int attackDamage;
  private boolean frozen;
  protected boolean bounced;
  protected float freezeTimer;
  protected float accelY;

  private int mLevelRef;

  protected int animState;

  protected float attackRange;
  
  private float hitOffset;
  private float mStunDuration;
  
  protected boolean dead;
  private boolean hurt;
  protected boolean active;
  protected float mFollowSpeed;
  
  protected int damage;
  protected int health2;
  protected int attackType;
  
  protected int mMaxHp;

  protected float attackSpeed;
  protected int dataId;
  
  protected ActionGauge healthBar;

  private float bodyY;
  private float footY;
  private float[] hitBox;
  protected AnimPlayer effectAnimator;
  protected float velocityScaleX = 1;
  protected float velocityScaleY = 1;
  protected boolean removed;
  private boolean attacking2;
  private int animStep;

  public Actor findTarget() {
    if (GameMode.Defense.isActive()) {
      Array<DefenseTarget> hpBars = DefenseTargetPool.getInstance().getTargets();
      final int count = hpBars.size;
      boolean hasNear = false;
      // Defense targets are only considered when the actor is in one of these states, at least one
      // target exists and health is full; otherwise the plain nearest-actor search decides.
      if ((this.animState == 0 || this.animState == 200 || this.animState == 201
          || this.animState == 1
          || this.animState == 4 || this.animState == 203
          || this.animState == 202 || this.animState == 204)
          && count > 0 && getHealth() >= getMaxHealth()) {
        hasNear = true;
      }

      Actor tar = null;
      Actor nearestHpBar = null;
      // Any in-range squared distance is below this, so the first candidate always replaces it.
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

        // The vertical gap counts double, so the search ranks actors by a flattened ellipse rather
        // than a circle, and squares avoid a square root. For example, gaps of 30 and 20 give 900
        // + 1600 = 2500, which ties with a purely horizontal gap of 50.
        float val = diffX * diffX + 4f * diffY * diffY;
        if (diffX > RANGE_X || diffY > RANGE_Y) {
          // bypass if Actor is out of range (out of camera)
        } else {
          if (bestDist > val) {
            tar = actors.get(i);
            bestDist = val;
          }
        }
        // An actor inside the tighter box (45% of camera width, 65% of the vertical range)
        // overrides the overall nearest one, and it does not have to pass the wider range check.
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
        // A defense target is chosen only if it is strictly closer, by the same weighted measure,
        // than the best actor found. Signed differences are fine here because they are squared.
        if (v < bestDist && ag != null) {
          tar = ag;
        }
      }
      return tar;

    } else {
      // In the normal mode, a speed-boosted actor picks no target at all.
      if (isSpeedBoosted()) {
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
          // Hidden bikes are skipped only after the range check, so they never become a target.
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

      // This only applies to a rising boss. Beyond 360 scaled units the vertical approach is
      // dropped. Between 120 and 360 the vertical gap is raised to a power that shrinks with
      // distance: with a scale of 1, vX 240 gives exponent 0.5, so a gap of 100 becomes 10.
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
        // Outside attack range, the boss matches the target's speed plus half the remaining gap,
        // and never goes below bodyWidth. For example, target speed 50, gap 300 and range 100 give
        // 50 + 100 = 150.
        vX = (pTarget.getVelocityX() + (vX - attackRange) / 2f);
        if (vX < bodyWidth) {
          vX = bodyWidth;
        }
      } else {
        // Inside range the speed is only the target's speed minus the overshoot, floored at 0, and
        // then pulled toward bodyWidth.
        vX = pTarget.getVelocityX() + (vX - attackRange);
        if (vX < 0) {
          vX = 0;
        }
        if (vX < bodyWidth) {
          if (attackSpeed > 0) {
            // Blends one third toward bodyWidth: vX 30 and bodyWidth 90 give (60 + 90) / 3 = 50.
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

      // While mBoloBalaTime is positive, the speed caps below are skipped.
      if (this.mBoloBalaTime > 0) {
        Logger.log("SZombie::folow() BOLOBALA!!!!");
      } else {
        // cap the chase speed
        if (!isHardMode()) {
          if (vX > bodyWidth * 1.5f) {
            vX = bodyWidth * 1.5f;
          }
        } else {
          if (vX > bodyWidth * 2 && !enraged) {
            vX = bodyWidth * 2;
          }
        }
      }

      vY = vX / 2;
      this.health = vX;
      this.halfSpeed = vY;

      Logger.log("SZombie::folow() vX = ", vX, " - pTarget.getVelocityX() = ", pTarget.getVelocityX());
      // The direction comes from the offsets saved before vX and vY were rewritten, so only the
      // magnitudes change.
      float[] vC = GameData.splitVelocity(MathUtils.atan2(_vy, _vx), vX, vY);

      // Far from the target, the full horizontal speed is used instead of its split component.
      if (_vx > RGame.SCALE_FACTOR * 120) {
        this.walk(vX, vC[1]);
      } else {
        this.walk(vC[0], vC[1]);
      }
    } else {
      float[] vC = GameData.splitVelocity(MathUtils.atan2(vY, vX), this.bodyWidth, baseSpeed);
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
    // Half the width is added on each side, so the actor counts as off screen only once it is
    // fully outside.
    float left = x - RGame.CAMERA_WIDTH * 0.5f - getWidth() * 0.5f;
    float right = x + RGame.CAMERA_WIDTH * 0.5f + getWidth() * 0.5f;
    return mX < left || mX > right;
  }

  public float getSpeedLimit() {
    return hitOffset;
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
    float vx = vX * this.velocityScaleX;
    float vy = vY * this.velocityScaleY;
    // During a special move, attackFrame 1 to 4 forces a fixed direction at full speed and
    // replaces the steered value on that axis.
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
    // While a boss is chasing from beyond attack range, vertical speed is limited to half the
    // larger of the target's horizontal speed and bodyWidth.
    if (this.canRise && DataUtils.isBossType(dataId) && this.target != null) {
      float distX = this.target.getPositionX() - getPositionX();
      if (distX > attackRange) {
        limitY = Math.max(Math.abs(target.getVelocityX()), Math.abs(bodyWidth)) * 0.5f;
      }
      maxX = vx;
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
    // In states 7 and 16 the animation listener below sets the velocity, so it is not applied
    // here.
    if ((this.animState != 7 && this.animState != 16)) {
      this.setVelocity(vx, vy);
    }
    // A zero vx faces the unflipped side.
    boolean flip = vx > 0;
    if (flip != this.flipped) {
      this.setFlippedHorizontal(flip);
    }
    // The move animation restarts when moving, or when the effect is idle and animStep is 0.
    if (vx != 0 || vy != 0 || animStep == 0 && effectAnimator.getAnimationName().equals("idle")) {
      this.effectAnimator.play(this.moveAnimName);
      if (this.animState == 5) {
        this.bodyAnim.play(this.moveAnimName);
      }
      if (this.animState == 7 || this.animState == 16) {
        // The listener reads the requested velocity from these fields when the lunge frame is
        // reached.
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
            // State 16 requires this object to be a ZombieMover. The jump stops when obstacles or
            // a target lie ahead, or when mJumpHalt is set.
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
              if (GameActor.this.isSpeedBoosted()) {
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
    return mStunDuration;
  }

  public boolean isSkillCasting2() {
    return this.hurt;
  }

  @Override
  public void release() {
    // Dead or hurt actors keep their current velocity and animation.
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

  /**
   * Returns the shared hitBox array: left, right, top, bottom, with the margins added on each
   * side. The next call overwrites it.
   */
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
    // No effect when the actor is dead, inactive or in state 6, or when the damage is not
    // positive. The method returns true only when the hit kills.
    if (this.dead || !this.active || pDamage <= 0 || this.animState == 6) {
      return false;
    }
    this.hitSource = pSource;
    this.bounced = true;
    this.hitTypeId = pHitStyle;
    this.accelY = 0;
    this.hurt = false;
    boolean burnedFx = canCastSkill();
    // Skill 20 still shows the burn animation even while casting.
    if (burnedFx && this instanceof SpecialZombie) {
      burnedFx = ((SpecialZombie) this).getSkillId() != 20;
    }
    if (isHardMode()) {
      Logger.log("SZombie::getBurnedByFire() - skillCasting = ", burnedFx);
    }
    if (!burnedFx && !bodyAnim.getAnimationName().equals("get_burned1")) {
      // The random start frame keeps several burning actors out of step.
      int ran = MathUtils.random(0, 5);
      this.effectAnimator.playFrom("get_burned1", ran, -1);
      bodyAnim.playFrom("get_burned1", ran, -1);
      setVelocity(0, 0);

    }

    // If the actor is already burning, the burn size and duration are refreshed before the damage.
    // For a fresh burn they are set only if the actor survives, and only then is burnTickTimer
    // reset.
    if (this.slowTimer > 0) {
      this.attackDamage = pSize;
      // Duration is 85 to 100% of pTime, and three quarters of that in hard mode: pTime 4 gives
      // 3.4 to 4, or 2.55 to 3.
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
    if (burnedFx && this instanceof SpecialZombie) {
      burnedFx = ((SpecialZombie) this).getSkillId() != 20;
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
    // Gives 0.5 to 0.75, or 0.375 to 0.5625 in hard mode.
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
      // The target is only re-checked while the current one is a visible defense target. Finding a
      // different nearest target clears the attack lock.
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
    // Both effects use the position from before the actor goes back to the pool.
    EffectPool.getInstance().spawn(getX(), getY(), getZIndex(), !isFlippedHorizontal());
    EffectUtils.spawnDeathEffect(x, y, randHeight, this.mZIndex, 0);
    ActorPool.getInstance().release(this);
  }

  public void setLevel(int pLevel) {
    // Level 0 and levels at or above getLevelCount() are ignored, as is a dead actor.
    if (!this.isDead() && zombieData != null && pLevel > 0 && pLevel < zombieData.getLevelCount()) {
      zombieData.select(pLevel, zombieData.getVariant());
      this.damage = zombieData.getDamage();
      int HP = zombieData.getHealth();
      if (!DataUtils.isBossType(this.dataId)) {
        // Regular zombies get ±20% health: 100 becomes 80 to 120. Integer division truncates, so
        // health below 5 gets no spread.
        int ran = HP / 5;
        HP += MathUtils.random(-ran, ran);
      } else {
        if (isHardMode() && animState != 10 && animState != 15) {
          // In hard mode bosses get a quarter of their health, except in animState 10 and 15.
          HP = zombieData.getHealth() / 4;
        }
      }

      // Keeps the same fraction of health; multiplying first keeps precision: 50 of 200 scaled to
      // 300 gives 75. mMaxHp must not be 0.
      this.health2 = (this.health2 * HP) / this.mMaxHp;
      this.mMaxHp = HP;

      if (this.comboCount > 0) {
        int maxCombo = zombieData.getComboLimit();
        if (DataUtils.isBossType(this.dataId)) {
          maxCombo = zombieData.getHealth();
        }
        // The combo count is rescaled to the new limit in the same proportional way.
        this.comboCount = (this.comboCount * maxCombo) / this.healthScale;
        this.healthScale = maxCombo;
      }
    }
  }
}
