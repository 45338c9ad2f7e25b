package com.zensarel.game.zombieage3.actor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.zombieage3.data.DataUtils;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.ZombieData;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerState;
import com.zensarel.game.zombieage3.multiplayer.message.ZombieHitMessage;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.pool.EffectPool;
import com.zensarel.game.zombieage3.pool.FloatTextPool;
import com.zensarel.game.zombieage3.pool.SpawnerPool;
import com.zensarel.game.zombieage3.sprite.AnimatedSprite;
import com.zensarel.game.zombieage3.sprite.Obstacle;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.EffectUtils;
import com.zensarel.game.zombieage3.utils.RES;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class GameActor  extends AnimatedSprite implements Combatant, Attackable {
   
    public static final int STATE_WALK = 2;
    public static final int STATE_RETIRED = 3;
    public static final int HIT_SPECIAL = 13;
    public static final int HIT_OBSTACLE = 101;
    public static final int STATE_NONE = 0;
    public static final int HIT_BIKE_FAST = 104;
    public static final int HIT_BIKE_SPIN = 105;
    public static final int SIDE_FRONT = 0;
    public static final int SIDE_BACK = 1;
    public static final int MAX_HITS = 4;
    public static int[][] HIT_BOX_X;
    public static int[][] HIT_BOX_Y;
    public static int[][] HIT_BOX_W;
    public static final String BODY_PART = "BODY";
    
    // === Animation & body info ===
    protected int animState;
    protected AnimPlayer bodyAnim;
    protected AnimPlayer effectAnimator;
    protected int dataId;
    protected int damage;
    protected int health2;
    protected ZombieData zombieData;
    protected ActorListener actorListener;

    protected int comboCount;
    protected boolean hitByBikeFlag;
    protected float hitOffset;
    
    public static final String ANIM_JUMP = "jump";
    protected float jumpHeight;
    private float footY;
    private float bodyY;
    protected float offsetX;
    protected float offsetY;

    public static final String FOOT_BONE = "FOOT";

    // === Status ===
    protected boolean active;
    private boolean hurt;
    protected boolean backingOff;
    protected boolean canRise;
    protected boolean dying;
    protected boolean bounced;
    protected boolean dead;
    protected float freezeTimer;
    protected float slowTimer;
    protected float fallSpeed;
    protected float accelY;
    protected float flyTime;
    protected boolean fallen;
    private boolean frozen;

    protected boolean hasHealthBar;

    // === Fields ===
    private boolean bombed;
    private int timer;
    protected float animSpeed;
    protected float walkSpeed;
    private float idleTime;
    private int mLevelRef;
    private int animStep;
    
    // Blows this actor up, damaging the actors and obstacles around it
    public void explodeNearby() { 
        float radius = 2 * getHeight() / 3;
        EffectUtils.showEffect(getX(),getY() - radius,radius, mZIndex, 0);
        EffectPool.getInstance().spawn(MathUtils.random(1.10f, 1.25f), mX, mY, mZIndex + 1);
        
        // Check enemy positions to calculate the final damage
        Array actors = ActorPool.getInstance().getActors();
        
        int size = actors.size;
        // Explosion area (an ellipse half as tall as it is wide)
        int areaX = (int) (300 * 300 * (RGame.SCALE_FACTOR * RGame.SCALE_FACTOR));
        float value;
        
        // Walks from the end with size read once. An entry removed at or after i during a hit does
        // not shift entries still to visit, and actors added during the loop are not visited.
        for (int i = size - 1 ; i >=0; i--) {
            Actor zombie = (Actor) actors.get(i);
            // Normalised ellipse test: the x semi-axis is 300 * SCALE_FACTOR and the y semi-axis
            // is half that, because dy² is weighted by 4. A value of 1 lies on the edge. At scale
            // 1, a zombie 75 px to the right at the same y gives 5625 / 90000 = 0.0625.
            value = (zombie.getPosX() - mX) * (zombie.getPosX() - mX) / areaX 
                    + (zombie.getPosY() - mY) * (zombie.getPosY() - mY) * 4 / areaX ;
            
            if(value <= 1) {
                
                int hitPower = 0;
                float angle = 0;
                // The thresholds are 0.25², 0.5² and 0.75² of the normalised radius. Inside a
                // quarter of the radius the hit is damage * 8, then * 6 and * 4, and the outer
                // ring gets * 2. Inner rings also get a higher, scaled knock-up angle.
                if(value <= 0.0625) {
                    hitPower = this.damage * 8;
                    angle =  MathUtils.random(75, 100) * RGame.SCALE_FACTOR;
                } else if(value <= 0.25f) {
                    hitPower = this.damage * 6;
                    angle =  MathUtils.random(50, 75) * RGame.SCALE_FACTOR;
                } else if(value <= 0.5625f) {
                    hitPower = this.damage * 4;
                    angle =  MathUtils.random(25, 50) * RGame.SCALE_FACTOR;
                } else {
                    hitPower = this.damage * 2;
                    angle =  MathUtils.random(0, 25) * RGame.SCALE_FACTOR;
                }
                // The direction is +1 when the target is right of this actor, and -1 otherwise,
                // including exactly level.
                if(zombie.calculateDamage(hitPower, 0, 0, angle, zombie.getPosX() - getX() > 0 ? 1:-1) > 0) {
                    if(Settings.AdConfig.isEnabled()) {
                        int locale = RGame.getContext().getGameRef().getLanguage().getId();
                        // Only the VI branch lifts the text further (21 instead of 9 scaled
                        // units). The other locales use the same offset.
                        if(locale == Country.Language.TH.getId()) {
                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()  - 9  * RGame.SCALE_FACTOR).setColor(1.0f, 1.0f, 1.0f);
                        } else if(locale == Country.Language.VI.getId()) {
                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()  - 21  * RGame.SCALE_FACTOR).setColor(1.0f, 1.0f, 1.0f);
                        } else if(locale == Country.Language.RU.getId()) {
                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()  - 9  * RGame.SCALE_FACTOR).setColor(1.0f, 1.0f, 1.0f);
                        } else {
                            FloatTextPool.getInstance().show(2, RES.ingame_msg_miss, getX(), getY() - getHeight()  - 9  * RGame.SCALE_FACTOR).setColor(1.0f, 1.0f, 1.0f);
                        } 
                    }
                }
            }
        }
        
        // For obstacle too
        Array spawners = SpawnerPool.getInstance().getSpawners();
        Obstacle spawner;
        for (int i = spawners.size - 1; i >= 0; i--) {
            spawner = (Obstacle) spawners.get(i);
            if(!spawner.getClickable()) {
                continue;
            }
            // Uses the same ellipse and rings as for actors. Obstacles get no knock-up angle, and
            // those that are not clickable were skipped above.
            value = (spawner.getCenterX() - mX) * (spawner.getCenterX() - mX) / areaX 
                    + (spawner.getCenterY() - mY) * (spawner.getCenterY() - mY) * 4 / areaX ;
            if(value <= 1) {
                int hitPower;
                if(value <= 0.0625) {
                    hitPower = this.damage * 8;
                } else if(value <= 0.25f) {
                    hitPower = this.damage * 6;
                } else if(value <= 0.5625f) {
                    hitPower = this.damage * 4;
                } else {
                    hitPower = this.damage * 2;
                }
                spawner.applyDamage(hitPower, false, spawner.getCenterX() - getX() > 0 ? 1 : -1, false, 3);
                
            }
        }
        
        // recycle self after boom
        ActorPool.getInstance().recycle(this);
        
        SoundPlayer.play(11);
    }

    public void retireIfDone() {
        if (!HandlerHolder.getInstance().getGame().isPaused()) {

            // Retires only when not paused and accelY, slowTimer and freezeTimer are all at or
            // below zero. Otherwise the call does nothing and can be repeated later.
            if ((accelY <= 0) && (slowTimer <= 0) && (freezeTimer <= 0)) {

                // A flagged data id that can still rise is counted as escaped before it is
                // recycled.
                if (DataUtils.hasFlag(dataId)) {
                    if (canRise) {
                        Logger.log("SZombie::onChaserZombieGetKilledOrPassed() - 3");
                        GameData.getInstance().getLevel().getZombies().onZombieEscaped();
                    }
                }
                ActorPool.getInstance().recycle(this);
                // The state is sent after recycling. 3 matches STATE_RETIRED.
                sendState(3);
            }
        }
    }

    @Override
    public void setDelay(float delay) {
        timer = (int) delay;
        // The delay is truncated to int and never below 10 * SCALE_FACTOR. At scale 1.5, a delay
        // of 4 becomes 15.
        if (timer < 10 * RGame.SCALE_FACTOR) {
            timer = (int) (10 * RGame.SCALE_FACTOR);
        }
    }
  
    /** Returns true if this hit killed the actor. */
    public boolean takeHit(int damages, float angle, int side, int hitType, boolean isCritical, int weaponId) {
        // Dead or inactive actors ignore the hit, and the method reports false.
        if(dead || !active) return false;
        if(dying) {
            setColor(1, 1, 1);
        }
        hurt = false;
        boolean throwing = canCastSkill();
        // Knock-up and the frozen animation apply unless the actor can cast a skill. The exception
        // is a ZombieBoss in phase 20, which is knocked up even while it can cast.
        if(!throwing || (throwing && this instanceof ZombieBoss && ((ZombieBoss)this).getPhase() == 20)) {
             
            effectAnimator.play("get_frozen", -1);
            bodyAnim.play("get_frozen", -1);
            
            setVelocity(0, 0);
            
            if(isElite()) { // Elite can suffer lesser push
                angle *= 0.75f;
            }
            // Bounce power is a random value between 75% and 100% of angle. An angle of 100 gives
            // 75–100; for an elite it is first cut to 75, giving 56.25–75.
            accelY = angle - MathUtils.random(0, 0.25f * angle);   // random bounce power
            
            bounced = false;
            // Reset freeze & slow timers every time being hit
            slowTimer = 0;
            freezeTimer = 0;
        }
       
        // Zero or negative damage still applies the knock-up above, but it can never kill and
        // always returns false.
        if(damages > 0) {

            applyHit(damages, isCritical, 8, side);
            // True is returned only when this hit brought health2 to zero or below. Elites get a
            // 1.5x blood effect.
            if(health2 <= 0) {
                
                // Spawn blood effect
                float h = getHeight() / 2;
                float x = getX();
                float y = getY() - h;
                if (isElite()) {
                    EffectUtils.showBlood(x, y, h, mZIndex, side, true, 1.5f);
                } else {
                    EffectUtils.showBlood(x, y, h, mZIndex, side, false, 1.0f);
                }
                hitWithType(8, side, hitType, weaponId);
                return true;
            }
        }
        return false;
    }
    
    public void startRising() {
        hurt = true;
        // Inactive while rising, so takeHit ignores it until the frame check below turns it back
        // on.
        active = false;
        
        bodyAnim.play("rise", true, 0, new AnimationListener() {

            @Override
            public void onAnimationStart(AnimPlayer player) {
                
            }

            @Override
            public void onFrame(AnimPlayer player, int frame) {
                // animState 7 becomes hittable after frame 6; other states wait until after frame
                // 10.
                if(animState == 7) {
                    if (!active && frame > 6) {
                        active = true;
                    }
                } else {
                    if (!active && frame > 10) {
                        active = true;
                    }
                }
            }

            @Override
            public void onLoop(AnimPlayer player, int loop) {
                // Each loop of the rise animation turns to face the current target, if there is
                // one.
                Actor player1 = findTarget(); // recalculate target
                if(player1 != null) {
                    setFlippedHorizontal(player1.getPosX()- getX() > 0);
                }
            }

            @Override
            public void onAnimationEnd(AnimPlayer player) {
                // The end of the animation always restores active, even if no frame passed the
                // threshold.
                hurt = false;
                active = true;
                playIdle();
            }
        });
        
        effectAnimator.play("rise", true, 0);
        SoundPlayer.play(23);
    }

    public boolean isAttackable() {
        // An elite stays attackable after death as long as it is active. Any other actor needs to
        // be alive and active.
        return (isElite() || !dead) && active;
    }


    public int getHealth() {
        return health2;
    }

    public int getPower() {
        return damage;
    }

    public float getHitHeight() {
        // animState 12 raises the hit height by 30 scaled units.
        if (animState == 12) {
            return bodyY + 30 * RGame.SCALE_FACTOR;
        }
        return bodyY;
    }
    
    public float getRestY() {
        return footY;
    }
    
    protected void sendState(int state) {
        int battleState = MultiplayerState.state;
        // Only sends when the multiplayer state is 1; otherwise it does nothing.
        if(battleState != 1) {
            return;
        }
        ZombieHitMessage zhm = (ZombieHitMessage) MessageHub.getInstance()
                .createMessage((byte) 101);
        // The message carries the level reference, the current position and the given state.
        zhm.setData(mLevelRef, mX, mY, state);
        MessageHub.getInstance().send(zhm);
    }
    
         
    public void hitByBike( float bikeSpeed ,boolean isBehind,  int killedByItemId) {
        Logger.log("SZombie::getHitByBike()");
        if(dead) {
            return;
        }
        
        float backoffDistance;
        hitByBikeFlag = true;
        if( isElite() ) { // Elite Zombie
            // An elite loses half its max health per bike hit, so the second hit from full health
            // kills it.
            applyDamage(getMaxHealth() / 2, false, 102, 1, bikeSpeed);
            backingOff = true;
            setVelocity(0, 0);
            
            // Elites are pushed by bikeSpeed / 16, capped at 60 scaled units. Common zombies get
            // bikeSpeed / 8, capped at 120.
            backoffDistance = bikeSpeed / 16;
            if(backoffDistance < 30 * RGame.SCALE_FACTOR) {
                backoffDistance = 30;
            } else if(backoffDistance > 60 * RGame.SCALE_FACTOR) {
                backoffDistance = 60 * RGame.SCALE_FACTOR;
            }
            float cX = getX();
            // Duration grows with distance: 0.13 s plus distance / (1024 * SCALE_FACTOR). At scale
            // 1 and bikeSpeed 800, the distance is 50 and the duration is about 0.179 s.
            float duration = 0.13f  + (float)Math.abs(backoffDistance) /  (1024 * RGame.SCALE_FACTOR) ;
            MoveXModifier backoff = new MoveXModifier(duration,
                    cX, cX + backoffDistance, new IEntityModifier.IEntityModifierListener() {

                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            // backingOff stays true until the push modifier finishes.
                            backingOff = false;
                        }
                    }, EaseExponentialOut.getInstance());
            registerEntityModifier(backoff);
            
            
            if(health2 <= 0) {
                kill(102, 1, 0, bikeSpeed, false, killedByItemId, 100);
                
            } else {
                bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
                effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());
                bodyAnim.play("get_hit2", true, 0, new AnimationListener() {

                    @Override
                    public void onAnimationStart(AnimPlayer player) {
                    }

                    @Override
                    public void onFrame(AnimPlayer player, int frame) {
                    }

                    @Override
                    public void onLoop(AnimPlayer player, int loop) {
                    }

                    @Override
                    public void onAnimationEnd(AnimPlayer player) {
                        playIdle();
                    }
                });
                effectAnimator.play("get_hit2", true, 0);
            }
        } else { // common Zombie

            // A common zombie hit from the front is always killed with a push-back (type 103).
            // From behind there is a 50% chance of that, otherwise it is killed with type 102 and
            // not moved.
            if(!isBehind) {
                // The combo is reduced before kill runs.
                if (comboCount > 0) {
                    reduceCombo(1, bikeSpeed);
                }
                kill(103, 1, 0, bikeSpeed, false, killedByItemId, 100);
                backingOff = true;
                setVelocity(0, 0);
                
                backoffDistance = bikeSpeed / 8;
                if(backoffDistance < 60 * RGame.SCALE_FACTOR) {
                    backoffDistance = 60;
                } else if(backoffDistance > 120 * RGame.SCALE_FACTOR) {
                    backoffDistance = 120 * RGame.SCALE_FACTOR;
                }
                float cX = getX();
                float duration = 0.13f  + (float)Math.abs(backoffDistance) /  (1024 * RGame.SCALE_FACTOR) ;
                MoveXModifier backoff = new MoveXModifier(duration,
                        cX, cX + backoffDistance, new IEntityModifier.IEntityModifierListener() {

                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                backingOff = false;
                            }
                        }, EaseExponentialOut.getInstance());
                registerEntityModifier(backoff);
                 
            } else {
                if (MathUtils.randomBoolean()) {
                    if (comboCount > 0) {
                        reduceCombo(1, bikeSpeed);
                    }
                    kill(103, 1, 0, bikeSpeed, false, killedByItemId, 100);
                    backingOff = true;
                    setVelocity(0, 0);
                    
                    backoffDistance = bikeSpeed / 8;
                    if(backoffDistance < 60 * RGame.SCALE_FACTOR) {
                        backoffDistance = 60;
                    } else if(backoffDistance > 120 * RGame.SCALE_FACTOR) {
                        backoffDistance = 120 * RGame.SCALE_FACTOR;
                    }
                    float cX = getX();
                    float duration = 0.13f  + (float)Math.abs(backoffDistance) /  (1024 * RGame.SCALE_FACTOR) ;
                    MoveXModifier backoff = new MoveXModifier(duration,
                            cX, cX + backoffDistance, new IEntityModifier.IEntityModifierListener() {

                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    backingOff = false;
                                }
                            }, EaseExponentialOut.getInstance());
                    registerEntityModifier(backoff);
                } else {
                    kill(102, 1, 0, bikeSpeed, false, killedByItemId, 100);
                }
            }
           
        } 
        
    }
    
    public void setOffset(float pX, float pY) {
        offsetX = pX;
        offsetY = pY;
    }
    
    public boolean isDead() {
        return dead;
    }

    /** Lets an obstacle hit this actor. The result is:
     * 1.Target dead -> return true
     * 2.Target alive -> return false
     * @param power
     * @param strong
     */
    public boolean hitByObstacle(final int power, final boolean strong) {
        Logger.log("SZombie::getHitByObstacle()");
        // Dead actors and those that can cast a skill take no obstacle damage, and the method
        // returns false.
        if(dead || canCastSkill()) return false;
        // The push angle passed on is the actor's current move speed.
        float angle = getMoveSpeed();
        
        applyDamage(power, false, 102, 1, angle);
        // Only non-elite deaths here are reported as escaped. Elites always die with type 100;
        // common zombies die with 100 or 101 at even odds.
        if(health2 <= 0) { // this zombie is dead
            if (isElite()) {
                kill(100, 1, 0, angle, false, 0, -1);
            } else {
                if (MathUtils.randomBoolean()) {
                    kill(100, 1, 0, angle, false, 0, -1);
                } else {
                    kill(101, 1, 0, angle, false, 0, -1);
                }
                Logger.log("SZombie::onChaserZombieGetKilledOrPassed() - 1");
                GameData.getInstance().getLevel().getZombies().onZombieEscaped();
            }
            return true;
        } else {
            // A common zombie is always pushed back on a hit it survives; an elite only when the
            // hit is strong. Negative distance moves toward lower x: 15–30 scaled, or 45–90 for a
            // strong hit on a common zombie.
            if (!isElite() || strong) {
                backingOff = true;
                setVelocity(0, 0);
                
                float backoffDistance = -MathUtils.random(15, 30) * RGame.SCALE_FACTOR;
                if (strong && !isElite()) {
                    backoffDistance = -MathUtils.random(45, 90) * RGame.SCALE_FACTOR;
                }
                float cX = getX();
                // Same timing as a bike push. A 30-unit push at scale 1 lasts about 0.159 s.
                float duration = 0.13f  + (float)Math.abs(backoffDistance) /  (1024 * RGame.SCALE_FACTOR) ;
                MoveXModifier backoff = new MoveXModifier(duration,
                        cX, cX + backoffDistance, new IEntityModifier.IEntityModifierListener() {

                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                backingOff = false;
                            }
                        }, EaseExponentialOut.getInstance());
                registerEntityModifier(backoff);
            }
            bodyAnim.setSpeed(bodyAnim.getDefaultSpeed());
            effectAnimator.setSpeed(effectAnimator.getDefaultSpeed());
            bodyAnim.play("get_hit1", true, 0, new AnimationListener() {

                @Override
                public void onAnimationStart(AnimPlayer player) {
                }

                @Override
                public void onFrame(AnimPlayer player, int frame) {
                }

                @Override
                public void onLoop(AnimPlayer player, int loop) {
                }

                @Override
                public void onAnimationEnd(AnimPlayer player) {
                    playIdle();
                }
            });
            effectAnimator.play("get_hit1", true, 0);
            
            
        }
        return false;
    }

    public void setHidden(boolean b) {
        hasHealthBar = b;
    }
    
}
