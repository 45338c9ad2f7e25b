/*
 * Runs a tappable reward pickup that hops onto one of two spawn points, waits to be collected, and
 * then bursts into pooled coins with a rising "+amount" label. State moves from IDLE to ACTIVE in
 * show2, to COLLECTED in the video branch of collect2, and back to IDLE when showCoinReward runs.
 * A tap goes to collect2(true), which opens the sponsored video scene and sets rewardPending; a
 * later applyReward with a QuestReward then plays the burst. The static lastShowTime is shared by
 * every instance and drives isExpired. attachToLayer must come before show2 or any coin burst,
 * because both rely on getParent().
 */
package com.zensarel.game.zombieage3.sprite;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.controller.mapping.Highlightable;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.ColorMarkupText;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.datasaver.RewardStats;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.scene.SponsoredVideoScene;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.zombieage3.utils.LoginPrompts;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import reward.RewardLogic;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class CoinRewardSprite extends Sprite implements Highlightable {
	private Pool<CoinSprite> coinPool;
	float velocityX;
	float velocityY;

	private int state;

	private static long lastShowTime = 0;
	private Text amountText;
	private float labelOffsetX;
	private float labelOffsetY;

	private int rewardType;
	private int rewardTier;

	private boolean rewardPending;
	private int selectedIndex;

	private Array<PointF> spawnPoints;

	private float anchorX;
	private float anchorY;

	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;
	private static final int STATE_COLLECTED = 2;

	/**
	 * Limits how old lastShowTime can look to 45 seconds. For example, if the sprite was shown 100
	 * s ago, lastShowTime becomes now minus 45 s, so isExpired (which needs more than 60 whole
	 * seconds) turns true only after about 16 more seconds.
	 */
	public static void clampLastShowTime() {
		final long elapsedSeconds = (System.currentTimeMillis() - lastShowTime) / 1000;
		if (elapsedSeconds > 45) {
			lastShowTime = System.currentTimeMillis() - 45 * 1000;
		}
	}

	public CoinRewardSprite(float pX, float pY, ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTextureRegion, pVertexBufferObjectManager);
		// The label is created hidden and gets its real text in showCoinReward. The blend function
		// makes its alpha fade work against what is behind it.
		amountText = new ColorMarkupText(0, 0, FontLoader.getFont("ssfont80.fnt"), "123456", 20, pVertexBufferObjectManager);
		amountText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		amountText.setVisible(false);
		labelOffsetX = getWidth() + 3 * RGame.SCALE_FACTOR;
		// Centres the label vertically on this sprite's height. showCoinReward adds this to
		// anchorY.
		labelOffsetY = (getHeight() - amountText.getHeight()) * 0.5f;
		selectedIndex = -1;
		spawnPoints = new Array<PointF>();
		// The offsets are scaled and subtracted from the constructor's pX/pY. For example, with
		// SCALE_FACTOR 1 and pX 1000, the first point's x becomes 472.
		spawnPoints.add(new PointF(528, 132));
		spawnPoints.add(new PointF(312, 219));
		for (int i = 0; i < spawnPoints.size; i++) {
			PointF point = spawnPoints.get(i);
			point.x = pX - point.x * RGame.SCALE_FACTOR;
			point.y = pY - point.y * RGame.SCALE_FACTOR;
		}

		final ITiledTextureRegion coinRegion = TextureLoader.putAnimation("coin_tiled", new ITextureRegion[] { TextureLoader.getRegion("coin0.png"), TextureLoader.getRegion("coin1.png"),
				TextureLoader.getRegion("coin2.png"), TextureLoader.getRegion("coin3.png"), TextureLoader.getRegion("coin4.png"), TextureLoader.getRegion("coin5.png") });

		// The pool creates coins lazily, and each new coin is put on this sprite's parent layer.
		// So the first obtain() fails unless attachToLayer has already run.
		coinPool = new Pool<CoinSprite>() {

			@Override
			protected CoinSprite newObject() {
				// Each coin gets its own deep copy of the tiled region, so its current tile index
				// is not shared with other coins.
				CoinSprite coinSprite = new CoinSprite(coinRegion.deepCopy(), RGame.vbo);
				coinSprite.setLayer(getParent());
				getParent().sortChildren();
				return coinSprite;
			}
		};

		state = STATE_IDLE;

		MappingUtils.highlight(this, TextureLoader.getRegion("map_gift_box_hl.png"), getWidth(), getHeight()).setShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
	}

	/**
	 * Plays the collection effect for a reward and always ends by hiding this sprite and returning
	 * to IDLE. This holds even when the amount is below 1, in which case no coins or label appear.
	 * It also clears rewardPending, so a repeated applyReward does nothing.
	 */
	private void showCoinReward(final QuestReward pCoinReward) {
		rewardPending = false;

		final int coinReward = pCoinReward.getAmount();
		Logger.debug("SCoinReward::showCoinRewardEffect() - pCoinReward = ", coinReward);

		if (coinReward < 1) {
			// do nothing
		} else if (coinReward == 1) {
			SoundPlayer.play(52);

			LoginPrompts.show();

			amountText.setVisible(false);
			final CoinSprite coinSprite = coinPool.obtain();
			coinSprite.clearEntityModifiers();

			// Reward type 3 spawns its single coin 12 scaled units higher than types 0 and 1. The
			// coin is centred horizontally on this sprite.
			if (pCoinReward.getType() == 0) {
				coinSprite.setCoinType(0, 0);
				coinSprite.spawn(anchorX + (getWidth() - coinSprite.getWidth()) * 0.5f, anchorY, 0, coinPool, 0);
			} else if (pCoinReward.getType() == 1) {
				coinSprite.setCoinType(3, 0);
				coinSprite.spawn(anchorX + (getWidth() - coinSprite.getWidth()) * 0.5f, anchorY, 0, coinPool, 0);
			} else if (pCoinReward.getType() == 3) {
				coinSprite.setCoinType(1, 0);
				coinSprite.spawn(anchorX + (getWidth() - coinSprite.getWidth()) * 0.5f, anchorY - 12 * RGame.SCALE_FACTOR, 0, coinPool, 0);
			}

			// The coins sit at z 5000, which keeps them below the label (z 10000, set in
			// attachToLayer).
			coinSprite.setZIndex(5000);

			amountText.setText("+" + TimeUtils.formatNumber(coinReward));
			amountText.setPosition(anchorX + getWidth() * 0.5f - amountText.getWidth() * 0.5f, anchorY + labelOffsetY);
			amountText.clearEntityModifiers();
			amountText.setAlpha(1);
			amountText.setVisible(true);

			// The label scales up to 1.25 over 0.2 s, holds for 0.3 s, and returns over 0.5 s.
			// Meanwhile it rises 90 scaled units over 2 s and fades out from 0.8 s to 2 s. All of
			// these finish together, and the move's listener then hides it.
			IEntityModifier modifier = new ParallelEntityModifier(
					new SequenceEntityModifier(
							new ScaleModifier(0.2f, 1, 1.25f),
							new DelayModifier(0.3f),
							new ScaleModifier(0.5f, 1.25f, 1)),
					new MoveYModifier(2, getY(), getY() - 90 * RGame.SCALE_FACTOR,
							new IEntityModifierListener() {

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

								}

								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									amountText.setVisible(false);
								}
							}, EaseQuadOut.getInstance()),
					new SequenceEntityModifier(
							new DelayModifier(0.8f), new AlphaModifier(1.2f, 1, 0)));
			amountText.registerEntityModifier(modifier);
		} else {
			SoundPlayer.play(52);

			LoginPrompts.show();

			int count = 0;

			MathUtils.random(13, 17);

			// Type 1 always gets 2–5 coins whatever the amount. Other types scale with the amount;
			// for example, 300 gives 4–6 coins and 60000 gives 18–20.
			if (pCoinReward.getType() == 1) {
				count = MathUtils.random(2, 5);
			} else if (coinReward < 250) {
				count = MathUtils.random(2, 4);
			} else if (coinReward < 500) {
				count = MathUtils.random(4, 6);
			} else if (coinReward < 1000) {
				count = MathUtils.random(6, 8);
			} else if (coinReward < 2500) {
				count = MathUtils.random(8, 10);
			} else if (coinReward < 5000) {
				count = MathUtils.random(10, 12);
			} else if (coinReward < 10000) {
				count = MathUtils.random(12, 14);
			} else if (coinReward < 25000) {
				count = MathUtils.random(14, 16);
			} else if (coinReward < 50000) {
				count = MathUtils.random(16, 18);
			} else {
				count = MathUtils.random(18, 20);
			}

			Logger.debug("SCoinReward::showCoinRewardEffect() - n = ", count);

			// coins alternate their direction
			int sideIndex = -1;
			for (int i = 0; i < count; i++) {
				final CoinSprite coinSprite = coinPool.obtain();
				coinSprite.clearEntityModifiers();

				if (pCoinReward.getType() == 0) {
					coinSprite.setCoinType(0, 0);
				} else if (pCoinReward.getType() == 1) {
					coinSprite.setCoinType(3, 0);
				} else if (pCoinReward.getType() == 3) {
					coinSprite.setCoinType(1, 0);
				}

				// Coin i starts i*0.04 s late, so the fifth coin (i = 4) waits 0.16 s. The side
				// value alternates -1, 1, -1, … between consecutive coins.
				coinSprite.spawn(anchorX + (getWidth() - coinSprite.getWidth()) * 0.5f, anchorY, i * 0.04f, coinPool, sideIndex);
				sideIndex *= -1;

				coinSprite.setZIndex(5000);
			}

			amountText.setText("+" + TimeUtils.formatNumber(coinReward));
			amountText.setPosition(anchorX + getWidth() * 0.5f - amountText.getWidth() * 0.5f, anchorY + labelOffsetY);
			amountText.clearEntityModifiers();
			amountText.setAlpha(1);
			amountText.setVisible(true);

			IEntityModifier modifier = new ParallelEntityModifier(
					new SequenceEntityModifier(
							new ScaleModifier(0.2f, 1, 1.25f),
							new DelayModifier(0.3f),
							new ScaleModifier(0.5f, 1.25f, 1)),
					new MoveYModifier(2, getY(), getY() - 90 * RGame.SCALE_FACTOR,
							new IEntityModifierListener() {

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

								}

								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									amountText.setVisible(false);
								}
							}, EaseQuadOut.getInstance()),
					new SequenceEntityModifier(
							new DelayModifier(0.8f), new AlphaModifier(1.2f, 1, 0)));
			amountText.registerEntityModifier(modifier);
		}

		// Re-sorts the layer so the coins' z-index of 5000 takes effect.
		getParent().sortChildren();

		setAlpha(0);
		setVisible(false);

		state = STATE_IDLE;
	}

	public void attachToLayer(final IEntity pEntity) {
		// The label goes above both the coins and this sprite.
		amountText.setZIndex(10000);
		pEntity.attachChild(amountText);

		pEntity.attachChild(this);
		pEntity.sortChildren();
	}

	/**
	 * Acts only after a video collect has set rewardPending. Any other call is ignored.
	 */
	public void applyReward(final QuestReward quesReward) {
		if (rewardPending) {

			showCoinReward(quesReward);
		}
	}

	/**
	 * Handles collection. When ACTIVE, pVideo true opens the sponsored video and defers the payout
	 * to applyReward, while fading this sprite out over 0.05 s. pVideo false grants RewardLogic's
	 * coins right away as a type-0 reward and bumps the reward counter. In any other state, for
	 * example a tap while COLLECTED, the sprite simply resets to IDLE and hides.
	 */
	public void collect2(boolean pVideo) {
		if (state == STATE_ACTIVE) {
			state = STATE_COLLECTED;

			if (pVideo) {
				SponsoredVideoScene sponsoredVideoScene = SceneManager.getScene(SponsoredVideoScene.class);
				sponsoredVideoScene.reset();
				sponsoredVideoScene.showOn(SceneManager.getSceneById(17), false, null);

				rewardPending = true;

				registerEntityModifier(new AlphaModifier(0.05f, 1, 0, new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						setVisible(false);
					}
				}));
			} else {

				GameData gameData = GameData.getInstance();
				int coinReward = RewardLogic.getCoinReward(true);

				// Coins are added to GameData before the effect plays. The effect itself only
				// displays the amount.
				gameData.addCoins(coinReward);
				QuestReward reward = QuestReward.createCoin(0, coinReward);

				AdManager.getInstance().refresh();

				showCoinReward(reward);

				RewardStats infoData = gameData.getSaveData().getRewardStats();
				Logger.debug("InfoData::collect() - infoData.addCoinRewardCounter();");
				infoData.addCoinRewardCounter();
			}
		} else {
			state = STATE_IDLE;

			setVisible(false);
		}
	}

	public Array<PointF> getSpawnPoints() {
		return spawnPoints;
	}

	public int getRewardTier() {
		return rewardTier;
	}

	public int getRewardType() {
		return rewardType;
	}

	public boolean isCollected() {
		return state == STATE_COLLECTED;
	}

	public boolean isIdle() {
		return state == STATE_IDLE;
	}

	/**
	 * Uses whole seconds, so expiry starts once at least 61 s have passed since the last show2
	 * from any instance.
	 */
	public boolean isExpired() {
		return state == STATE_ACTIVE && (System.currentTimeMillis() - lastShowTime) / 1000 > 60;
	}

	public void setRewardType(int pRewardType) {
		this.rewardType = pRewardType;
	}

	/**
	 * Ignored unless IDLE. This records the show time and tier, picks a spawn point different from
	 * the previous one, and starts the hop-in animation followed by an endless bob.
	 */
	public void show2(int pTier) {

		if (state == STATE_IDLE) {
			lastShowTime = System.currentTimeMillis();
			rewardTier = pTier;
			state = STATE_ACTIVE;
			Logger.debug("SCoinReward::show()");
			rewardPending = false;
			int size = spawnPoints.size;
			// Swaps the previously used point into the last slot and leaves it out of the draw by
			// shrinking size. With two points, if index 0 was used last, the points swap, size
			// becomes 1, and random(0) picks the other one. On the first call selectedIndex is -1,
			// so either point can be chosen.
			if (selectedIndex >= 0 && selectedIndex < size) {
				// move the previously used point to the end so it is not picked again
				PointF lastPositionX = spawnPoints.get(selectedIndex);
				size--;
				PointF lastPositionY = spawnPoints.get(size);
				spawnPoints.set(selectedIndex, lastPositionY);
				spawnPoints.set(size, lastPositionX);
			}
			selectedIndex = MathUtils.random(size - 1);
			final float pX = spawnPoints.get(selectedIndex).x;
			final float pY = spawnPoints.get(selectedIndex).y;
			anchorX = pX;
			anchorY = pY;

			Logger.debug("SCoinReward::show() pX", pX, "pY", pY);
			setPosition(pX, pY);
			// The z-index comes from the bottom edge, so a pickup lower on screen draws in front
			// of entities above it.
			setZIndex((int) (pY + getHeight()));
			Logger.debug("SCoinReward::show() mZIndex = ", mZIndex);
			getParent().sortChildren();
			setVisible(true);
			amountText.setVisible(false);

			float toY = getY() - 10 * RGame.SCALE_FACTOR;
			float fromY = getY();
			float jumpHeight = MathUtils.random(30, 50);
			float midY = getY() - jumpHeight * RGame.SCALE_FACTOR;
			// jumpHeight 30–50 maps to a duration of 0.2–0.3 s. For example, 40 gives
			// (40-30)*0.005+0.2 = 0.25 s for the rise and the same for the fall.
			float duration = (jumpHeight - 30) * 0.005f + 0.2f;

			setAlpha(1);
			clearEntityModifiers();
			// Scaling about a point 75% down the sprite makes the squash and stretch stay anchored
			// near its base.
			setScaleCenter(getWidth() * 0.5f, getHeight() * 0.75f);

			// The rise starts 10 units above the resting Y and climbs to midY while stretching (x
			// 0.85, y 1.2). The sound plays at the peak.
			ParallelEntityModifier modifier = new ParallelEntityModifier(
					new MoveYModifier(duration, toY, midY, new IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity item) {

						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity item) {
							SoundPlayer.play(29);
						}
					}, EaseQuadOut.getInstance()),
					new ScaleModifier(duration, 1, 0.85f, 1, 1.2f, EaseQuadOut.getInstance()));
			// The fall returns to fromY, ends in a squash (x 1.2, y 0.8), then settles back to 1:1
			// in 0.15 s.
			ParallelEntityModifier fallModifier = new ParallelEntityModifier(new MoveYModifier(duration, midY, fromY, EaseQuadIn.getInstance()), new SequenceEntityModifier(
					new ScaleModifier(duration + 0.05f, 0.85f, 1.2f, 1.2f, 0.8f, EaseQuadIn.getInstance()), new ScaleModifier(0.15f, 1.2f, 1, 0.8f, 1, EaseQuadOut.getInstance())));

			// Each loop pass waits 3 s and then does a small 9-unit hop with the same
			// squash-and-stretch pattern.
			SequenceEntityModifier breathingSequence = new SequenceEntityModifier(
					new DelayModifier(3),
					new ParallelEntityModifier(new MoveYModifier(0.25f, fromY, fromY - 9 * RGame.SCALE_FACTOR, EaseQuadOut.getInstance()), new ScaleModifier(0.25f, 1, 0.85f, 1, 1.2f, EaseQuadOut.getInstance())),
					new ParallelEntityModifier(new MoveYModifier(0.25f, fromY - 9 * RGame.SCALE_FACTOR, fromY, EaseQuadIn.getInstance()), new SequenceEntityModifier(
							new ScaleModifier(0.3f, 0.85f, 1.2f, 1.2f, 0.9f, EaseQuadIn.getInstance()), new ScaleModifier(0.15f, 1.2f, 1, 0.9f, 1, EaseQuadOut.getInstance()))));
			LoopEntityModifier loopModifier = new LoopEntityModifier(breathingSequence);
			registerEntityModifier(new SequenceEntityModifier(
					new IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

						}
					}, modifier, fallModifier, loopModifier));
		}
	}

	public boolean isShowing() {
		return isVisible();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionUp()) {
			// Every tap release takes the video path.
			collect2(true);
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		// A hidden sprite also stops updating, so its modifiers pause until it is shown again.
		setIgnoreUpdate(!pVisible);
	}

	@Override
	public void setY(float pY) {
		super.setY(pY);
	}

	@Override
	public void setHighlighted(boolean isHighlighted) {
		MappingUtils.setHighlight(this, isHighlighted);
	}

}
