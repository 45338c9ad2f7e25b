/*
 * Runs the world map hub. initContent builds the background skeleton, one marker per GameProgress
 * mission slot plus survival and racing markers, the side buttons, gift box, sale badge and
 * sign-in buttons once. Each show then re-lays the markers from the current mission slots, runs
 * the first-run tutorial or the one-time post-tutorial intro, walks a chain of promotion dialogs
 * that stops once any of them opens a child scene, and refreshes badges. onManagedUpdate drives
 * the day/night sky, flickering night lights, gift polling and hiding the sale badge. For
 * controllers, buildMapping puts a map handler between the side-button column and the avatar
 * button; that handler walks the focusPoints grid, resolving each cell to a marker or the gift box
 * through findTouchedPoint, and hands focus to a side button when a row runs out. The static
 * needsRefresh flag links clearChildScene back to show, and MissionPoint clicks push the chosen
 * mission into GameProgress before a game starts.
 */
package com.zensarel.game.zombieage3.scene;

import reward.RewardLogic;
import android.graphics.PointF;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.Highlightable;
import com.zensarel.game.controller.mapping.KeyCode;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingManager;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.fw.ads.AdManager2;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.sprite.PartSprite;
import com.zensarel.game.fw.sprite.SkeletonSprite;
import com.zensarel.game.fw.sprite.SlotSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.AnimationLoader;
import com.zensarel.game.fw.utils.DeviceUtils;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.NetworkUtils;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.data.FreeStuffData;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.GameData2;
import com.zensarel.game.zombieage3.data.GameProgress;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.Inventory;
import com.zensarel.game.zombieage3.data.Mission;
import com.zensarel.game.zombieage3.data.UpdatePack;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.dataparse.EventInfo;
import com.zensarel.game.zombieage3.datasaver.FreeStuffGroup;
import com.zensarel.game.zombieage3.datasaver.RewardStats;
import com.zensarel.game.zombieage3.datasaver.TapjoyStats;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.CardSlot;
import com.zensarel.game.zombieage3.gui.CountBadge;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.map.EffectLayer;
import com.zensarel.game.zombieage3.map.MapPoints;
import com.zensarel.game.zombieage3.pool.NotificationPool;
import com.zensarel.game.zombieage3.pool.TutorialOverlay;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.sprite.CoinRewardSprite;
import com.zensarel.game.zombieage3.utils.GameEvent;
import com.zensarel.game.zombieage3.utils.PurchaseState;
import com.zensarel.game.zombieage3.utils.GiftCoins;
import com.zensarel.game.zombieage3.utils.MapEffects;
import com.zensarel.game.zombieage3.utils.PromotionManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TaskRegistry;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;
import org.andengine.util.modifier.ease.EaseQuartIn;
import org.andengine.util.modifier.ease.EaseQuartOut;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

/**
 * Scene id 17 goes to the super constructor, and onClick and MissionPoint.onClick pass that same
 * 17 as the back target or origin of the scenes they open, so returning from them comes back to
 * this map.
 */
public class MapScene extends BaseHudScene {
	/**
	 * Name of the animation player group that show and onManagedUpdate look up on mapBackground to
	 * play the day, night and transition animations.
	 */
	public final static String ALL_GROUP = "ALL";
	/**
	 * The four ids are negative so they never clash with marker ids 0..n-1, which
	 * MissionPoint.onClick uses as indexes into the GameProgress mission slot array.
	 */
	public static final int SURVIVAL_ID = -1;
	public static final int NONE_ID = -2;
	public static final int SPECIAL_ID = -3;
	public static final int RACING_ID = -4;
	/**
	 * Left-column buttons plus the avatar button on the right; show and refreshEventButton set
	 * their visibility, enabled state and x position on every show.
	 */
	private CardSlot achieveButton;
	private CardSlot casinoButton;
	/**
	 * Created only when DeviceUtils.isRestricted() is false, so it stays null otherwise and every
	 * use in this class is guarded by a null check.
	 */
	private CardSlot freeButton;
	private CardSlot eventButton;
	private CardSlot avatarButton;
	private CardSlot goalsButton;
	/**
	 * The three sign-in buttons are laid out in initContent over dimBackground, but show hides and
	 * disables all of them and the strip on every show.
	 */
	private UiButton achievementButton;
	private UiButton controllerButton;
	private UiButton leaderboardButton;
	private Rectangle dimBackground;
	/**
	 * Starts true when H0() is already true at init, and show sets it the first time its 1-in-3
	 * roll succeeds, so at most one reminder is offered per scene instance.
	 */
	private boolean signInReminderShown;
	/**
	 * Entry i is the marker for GameProgress mission slot i; show, refreshMissionPoints and
	 * updateTutorialArrow all rely on that index match.
	 */
	private Array<MissionPoint> missionPoints;
	private MissionPoint survivalPoint;
	private MissionPoint racingPoint;

	private CoinRewardSprite giftBox;
	private Sprite saleBadge;

	private SkeletonSprite mapBackground;
	/**
	 * Sky state last played; onManagedUpdate compares it with isOddHour every frame and only plays
	 * a transition chain when the two disagree.
	 */
	private boolean isDay;
	private Array<SlotSprite> lightSprites;
	/**
	 * Seconds left until the next light toggle at night; show seeds it with 10 to 15 seconds and
	 * onManagedUpdate counts it down.
	 */
	private float lightTimer;
	/**
	 * Parent of the markers, tutorial arrow, finger and gift box. Markers get a z index equal to
	 * their bottom edge y, so after sortChildren a marker lower on screen draws over one higher
	 * up.
	 */
	private IEntity missionLayer;
	/**
	 * Copied from GameData in initContent and set true by show. It differs from
	 * GameData.isTutorialDone only on the first show after the tutorial ends, which is what routes
	 * that show into the one-time intro branch.
	 */
	private boolean tutorialDone;

	private int lastEnergy;

	/**
	 * Cleared while tutorial overlays run and set again by their callbacks; back() does nothing
	 * while it is false.
	 */
	private boolean inputEnabled;

	private Sprite tutArrow;
	/**
	 * Null when the tutorial was already finished at init time, so show and
	 * showFirstMissionTutorial check it before use.
	 */
	private Entity tutorialFinger;
	private Sprite upgradeBadge;

	/**
	 * Static, so it outlives this instance: once a post-tutorial show clears it, later shows
	 * neither bounce every marker nor slide the side buttons in.
	 */
	static boolean firstShow = true;
	private boolean lastSignedIn;

	/**
	 * Starts at -2 so the first gift check in onManagedUpdate runs after 2.5 seconds of updates
	 * (from -2 up past 0.5), and every 0.5 seconds after that.
	 */
	private float giftTimer = -2.0f;

	/**
	 * When set, the next clearChildScene reruns show. It is cleared before that rerun so
	 * the rerun cannot recurse.
	 */
	public static boolean needsRefresh;

	/**
	 * Scene id 17 with bg_41.png as the background region.
	 */
	public MapScene() {
		super(17, TextureLoader.getRegion("bg_41.png"));
	}

	/**
	 * False means the next bounce to finish should place the tutorial arrow; show and the tutorial
	 * callback reset it, and bounceMissionPoint's listener sets it back to true.
	 */
	private boolean checkFocusMission;
	/**
	 * Read before each promotion step in show and the show branch choice; show sets it false
	 * before the branch and the tutorial callback sets it false again when the secondary-button
	 * steps end.
	 */
	private boolean skipPromotions;

	/**
	 * Removes the highlight from every marker, the racing and survival markers and the gift box,
	 * so exactly one item shows highlight after focusButton sets the new one.
	 */
	private void hideMissionPoints() {
		for (int i = 0; i < missionPoints.size; i++) {
			MissionPoint missionPoint = missionPoints.get(i);
			missionPoint.setHighlighted(false);
		}

		racingPoint.setHighlighted(false);
		survivalPoint.setHighlighted(false);
		giftBox.setHighlighted(false);
	}

	/**
	 * Plays a jump on one marker. Its old modifiers are cleared first so a repeated call restarts
	 * the jump instead of stacking it, and the label stays hidden until the jump ends.
	 */
	private void bounceMissionPoint(final MissionPoint pMapPoint) {
		pMapPoint.clearEntityModifiers();
		pMapPoint.setLabelVisible(false);
		IEntityModifier[] modifiers = new IEntityModifier[2];
		// Worked example with SCALE_FACTOR 1, a roll of 40 and a marker at y 300: it starts at
		// 290, rises to 260 in 0.2 s, then falls back to 300. The fall stage runs its 0.2 s move
		// alongside a 0.4 s scale sequence, so the whole jump lasts 0.6 s.
		float fromY = pMapPoint.getY() - 10 * SCALE_FACTOR;
		float bounceY = pMapPoint.getY();
		float heightBouncePoint = pMapPoint.getY() - MathUtils.random(30, 50) * SCALE_FACTOR;

		// Z index is the marker's bottom edge so that missionLayer.sortChildren keeps the lower
		// marker in front.
		pMapPoint.setZIndex((int) (bounceY + pMapPoint.getHeight()));
		Logger.debug("MapScene::effectMapPoint() - pMapPoint.getIdx() = ", pMapPoint.getMissionId(), " zIndex = ", pMapPoint.getZIndex());
		setAlpha(1);
		clearEntityModifiers();
		// Scale centre sits near the marker's base so the stretch and squash stay anchored at its
		// foot instead of the middle.
		pMapPoint.setScaleCenter(pMapPoint.getWidth() * 0.5f, pMapPoint.getHeight() * 0.9f);
		// Rising stage: x scale goes from 1 to 0.85 while y goes from 1 to 1.2, a tall thin
		// stretch on the way up.
		modifiers[0] = new ParallelEntityModifier(new MoveYModifier(0.2f, fromY, heightBouncePoint, EaseQuadOut.getInstance()), new ScaleModifier(0.2f, 1f, 0.85f, 1f, 1.2f, EaseQuadOut.getInstance()));
		// Falling stage: x widens from 0.85 to 1.2 while y squashes from 1.2 to 0.8 over 0.25 s,
		// then both ease back to 1 over 0.15 s.
		modifiers[1] = new ParallelEntityModifier(new MoveYModifier(0.2f, heightBouncePoint, bounceY, EaseQuadIn.getInstance()), new SequenceEntityModifier(new ScaleModifier(0.25f, 0.85f, 1.2f, 1.2f, 0.8f, EaseQuadIn.getInstance()), new ScaleModifier(0.15f, 1.2f, 1, 0.8f, 1, EaseQuadOut.getInstance())));

		SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(new IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The first bounce to finish after a show places the tutorial arrow; show
				// reset checkFocusMission for this. Later finishes only hide the arrow if it is
				// showing.
				pMapPoint.setLabelVisible(true);

				Logger.debug("DCM: mCheckFocusMission = ", checkFocusMission);
				if (!checkFocusMission) {
					checkFocusMission = true;
					updateTutorialArrow();
				} else {
					Logger.debug("DCM: mMissionArrow.isVisible() = ", tutArrow.isVisible());
					if (tutArrow.isVisible()) {

						tutArrow.clearEntityModifiers();
						tutArrow.setVisible(false);
					}
				}
			}
		}, modifiers);

		pMapPoint.registerEntityModifier(sequenceEntityModifier);
	}

	/**
	 * Resolves a grid point to a focusable map item: the first enabled, visible marker in
	 * missionPoints, then racing, then survival, then the gift box. A null point or no match
	 * returns null, which is how the empty cells of focusPoints are skipped.
	 */
	private Highlightable findTouchedPoint(PointF point) {

		Highlightable pressed = null;
		if (point != null) {
			// Match box is plus or minus 20*SCALE_FACTOR on each axis around the marker's bottom
			// centre. Example with SCALE_FACTOR 1 and a marker at x 100, width 60, y 200, height
			// 80: the anchor is (130, 280), so point (140, 270) matches and (160, 280) does not,
			// since dx is 30.
			float threshold = SCALE_FACTOR * 20;
			for (int i = 0; i < missionPoints.size; i++) {
				final MissionPoint mp = missionPoints.get(i);

				if (mp.isEnabled() && mp.isVisible()) {
					float dx = point.x - (mp.getX() + mp.getWidth() * 0.5f);
					float dy = point.y - (mp.getY() + mp.getHeight());

					if (Math.abs(dx) < threshold && Math.abs(dy) < threshold) {
						pressed = mp;
						break;
					}
				}
			}

			if (pressed == null && racingPoint.isEnabled() && racingPoint.isVisible()) {
				final MissionPoint mp = racingPoint;
				float dx = point.x - (mp.getX() + mp.getWidth() * 0.5f);
				float dy = point.y - (mp.getY() + mp.getHeight());

				if (Math.abs(dx) < threshold && Math.abs(dy) < threshold) {
					pressed = mp;
				}
			}

			if (pressed == null && survivalPoint.isEnabled() && survivalPoint.isVisible()) {
				final MissionPoint mp = survivalPoint;
				float dx = point.x - (mp.getX() + mp.getWidth() * 0.5f);
				float dy = point.y - (mp.getY() + mp.getHeight());

				if (Math.abs(dx) < threshold && Math.abs(dy) < threshold) {
					pressed = mp;
				}
			}

			// The gift box is matched on its own x, y rather than a bottom centre, and only while
			// it is shown.
			if (pressed == null && giftBox.isShowing()) {
				float dx = point.x - (giftBox.getX());
				float dy = point.y - (giftBox.getY());

				if (Math.abs(dx) < threshold && Math.abs(dy) < threshold) {
					return giftBox;
				}

			}
		}

		return pressed;
	}

	/**
	 * Update tutorial arrow point to target
	 */
	private void updateTutorialArrow() {
		if (GameData.getInstance().getLevel() < 3 && GameData.getInstance().isTutorialDone()) {
			tutArrow.clearEntityModifiers();
			tutArrow.setVisible(false);
			tutArrow.registerEntityModifier(new DelayModifier(1, new IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

					GameProgress.MissionSlot[] missions = GameProgress.getInstance().getMissions();

					// Reads missions[0] directly, so it needs at least one mission slot; the
					// chosen index is then used on missionPoints, whose entry i belongs to slot i.
					int minMission = missions[0].getTarget();
					int idx = 0;
					for (int i = 1; i < missions.length; i++) {
						if (missions[i].getTarget() < minMission) {
							minMission = missions[i].getTarget();
							idx = i;
						}
					}

					final MissionPoint mp = missionPoints.get(idx);
					tutArrow.registerEntityModifier(new DelayModifier(0.25f, new IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							tutArrow.setVisible(true);
						}
					}));

					// Rotated 90 degrees, centred on the marker horizontally, with its bottom
					// 10*SCALE_FACTOR above the marker's top.
					tutArrow.setRotation(90);
					tutArrow.setPosition(mp.getX() + mp.getWidth() / 2 - tutArrow.getWidth() / 2, mp.getY() - tutArrow.getHeight() - SCALE_FACTOR * 10);
					// Bobs between 15*SCALE_FACTOR above and 15*SCALE_FACTOR below the placed y,
					// 0.4 s each way, and the loop count of -1 repeats it until its modifiers are
					// cleared.
					float startY = tutArrow.getY() - 15 * SCALE_FACTOR;
					float endY = startY + SCALE_FACTOR * 30;
					tutArrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.4f, startY, endY, EaseQuadIn.getInstance()), new MoveYModifier(0.4f, endY, startY, EaseQuadOut.getInstance())), -1));
				}
			}));
		} else {
			if (tutArrow.isVisible()) {
				tutArrow.clearEntityModifiers();
				tutArrow.setVisible(false);
			}
		}
	}

	/**
	 * Counts free-stuff entries for freeButton's badge: an entry counts when it is not claimed,
	 * not expired and available.
	 */
	private int countAvailableMissions() {
		int totalAvailable = 0;

		FreeStuffGroup freeStuffGroup = GameData.getInstance().getSaveData().getFreeStuff();
		int counter = freeStuffGroup.size() - 1;

		for (int i = 0; i < counter; i++) {
			FreeStuffData stuffData = (FreeStuffData) freeStuffGroup.getAt(i);
			// An entry with a non-zero time limit is available only when it has a reward; an entry
			// with no time limit is always available here.
			boolean isTimeMission = stuffData.getTimeLimit() != 0;
			boolean available = isTimeMission && stuffData.getReward() == null ? false : true;
			if (!stuffData.isClaimed() && available && !stuffData.isExpired()) {
				totalAvailable++;
			}
		}
		return totalAvailable;
	}

	/**
	 * Map item currently highlighted by controller navigation; onConfirm turns it into a synthetic
	 * touch.
	 */
	private Highlightable focusedButton;
	/**
	 * Three rows of map positions built at the end of initContent. The last row has two null
	 * cells, which findTouchedPoint maps to null, so moveFocus never stops on them.
	 */
	private PointF[][] focusPoints;
	/**
	 * Current grid cell. A column of -1 means just left of the grid, so a rightward move scans
	 * from column 0.
	 */
	private int focusRow;
	private int focusCol;

	/**
	 * Binding with no entity whose listener drives the map grid; setFocus and buildMapping hand
	 * controller focus to it.
	 */
	private MappingUtils mapInputHandler;

	/**
	 * Stores the cell and then focuses the map handler, whose onFocusGained runs a rightward
	 * moveFocus from that cell. For example, setFocus(0, -1) lands on the first occupied cell of
	 * row 0 or, failing that, row 1.
	 */
	private void setFocus(int row, int col) {
		focusRow = row;
		focusCol = col;
		MappingManager.getInstance().getMapping(this.getSceneId()).focus(mapInputHandler);
	}

	/**
	 * Moves the highlight to btn and records its cell so the next move starts from there.
	 */
	private void focusButton(Highlightable btn, int row, int col) {
		hideMissionPoints();
		focusedButton = btn;
		focusedButton.setHighlighted(true);

		focusRow = row;
		focusCol = col;
	}

	/**
	 * pUp true means toward larger indexes (right, or down a row). Returns true only when a map
	 * item got focus; otherwise it may hand focus to a side button or the avatar and returns
	 * false.
	 */
	private boolean moveFocus(int row, int col, boolean up, int keyCode) {
		// Moving to a smaller row from the top row leaves the grid for rankButton.
		if (keyCode == KeyCode.VERTICAL && row == 0 && !up) {
			MappingManager.getInstance().getMapping(this.getSceneId()).focus(rankButton);
			return false;
		}

		if (keyCode == KeyCode.HORIZONTAL) {

			// move right
			if (up) {
				// Rightward search looks at columns right of col in the current row and the row
				// below, then in the current row and the row above. Example from (0, -1): all of
				// row 0 is scanned, then all of row 1.
				for (int i = row; i < Math.min(row + 2, focusPoints.length); i++) {
					for (int j = col + 1; j < focusPoints[i].length; j++) {
						Highlightable ot = findTouchedPoint(focusPoints[i][j]);
						if (ot != null) {
							focusButton(ot, i, j);
							return true;
						}
					}
				}
				for (int i = row; i >= Math.max(0, row - 1); i--) {
					for (int j = col + 1; j < focusPoints[i].length; j++) {
						Highlightable ot = findTouchedPoint(focusPoints[i][j]);
						if (ot != null) {
							focusButton(ot, i, j);
							return true;
						}
					}
				}
			} else
			// move left
			{
				// Leftward search mirrors the rightward one: the current row and the row above
				// first, then the current row and the row below, each scanned from col-1 down to
				// 0.
				for (int i = row; i >= Math.max(0, row - 1); i--) {
					for (int j = col - 1; j >= 0; j--) {
						Highlightable ot = findTouchedPoint(focusPoints[i][j]);
						if (ot != null) {
							focusButton(ot, i, j);
							return true;
						}
					}
				}
				for (int i = row; i < Math.min(focusPoints.length, row + 2); i++) {
					for (int j = col - 1; j >= 0; j--) {
						Highlightable ot = findTouchedPoint(focusPoints[i][j]);
						if (ot != null) {
							focusButton(ot, i, j);
							return true;
						}
					}
				}
			}
		} else {
			// move down: right from current column first, then left
			if (up) {
				// Downward search walks rows below in the current column and the next one, then in
				// the current column and the previous one.
				for (int j = col; j < Math.min(focusPoints[row].length, col + 2); j++) {
					for (int i = row + 1; i < focusPoints.length; i++) {
						Highlightable ot = findTouchedPoint(focusPoints[i][j]);
						if (ot != null) {
							focusButton(ot, i, j);
							return true;
						}
					}
				}

				for (int j = col; j >= Math.max(0, col - 1); j--) {

					for (int i = row + 1; i < focusPoints.length; i++) {
						Highlightable ot = findTouchedPoint(focusPoints[i][j]);
						if (ot != null) {
							focusButton(ot, i, j);
							return true;
						}
					}
				}
			}
			// move up
			else {
				// Upward search tries the current and the previous column before the current and
				// the next one.
				for (int j = col; j >= Math.max(0, col - 1); j--) {
					for (int i = row - 1; i >= 0; i--) {
						Highlightable ot = findTouchedPoint(focusPoints[i][j]);
						if (ot != null) {
							focusButton(ot, i, j);
							return true;
						}
					}
				}

				for (int j = col; j < Math.min(focusPoints[row].length, col + 2); j++) {

					for (int i = row - 1; i >= 0; i--) {
						Highlightable ot = findTouchedPoint(focusPoints[i][j]);
						if (ot != null) {
							focusButton(ot, i, j);
							return true;
						}
					}
				}
			}
		}

		// no map point found: fall back to the side buttons
		if (keyCode == KeyCode.HORIZONTAL) {
			if (up) {
				focusRow = 0;
				focusCol = -1;
				MappingManager.getInstance().getMapping(this.getSceneId()).focus(avatarButton);
			} else {
				if (row == 2) {
					MappingManager.getInstance().getMapping(this.getSceneId()).focus(casinoButton);
				} else if (row == 1) {
					MappingManager.getInstance().getMapping(this.getSceneId()).focus(freeButton != null && freeButton.isVisible() && eventButton.isVisible() ? eventButton : achieveButton);
				} else {
					boolean hasFreeButton = freeButton != null && freeButton.isVisible();
					boolean hasEventButton = eventButton.isVisible();
					if (hasFreeButton && hasEventButton) {
						MappingManager.getInstance().getMapping(this.getSceneId()).focus(freeButton);
					} else if (hasFreeButton) {
						MappingManager.getInstance().getMapping(this.getSceneId()).focus(freeButton);
					} else if (hasEventButton) {
						MappingManager.getInstance().getMapping(this.getSceneId()).focus(eventButton);
					} else {
						MappingManager.getInstance().getMapping(this.getSceneId()).focus(goalsButton);
					}

				}
			}
		} else {
			// A vertical move with no target only leaves the grid when moving down, again to the
			// avatar with the cell reset; moving up from a lower row just stays put.
			if (up) {
				focusRow = 0;
				focusCol = -1;
				MappingManager.getInstance().getMapping(this.getSceneId()).focus(avatarButton);
			}
		}
		return false;
	}

	/**
	 * Opens ConfirmDialog over this scene with the sign-in texts. Its callback closes the dialog
	 * with back() and then asks the activity to prompt sign-in on the UI thread.
	 */
	private void showSignInReminder() {
		Logger.info("MapScene::showSignInReminder()");
		ConfirmDialog confirmDialog = SceneManager.getScene(ConfirmDialog.class);

		confirmDialog.configure(RES.google_sign_in_title, RES.google_sign_in_content, "b_cancel", "b_signin", new Callback<BaseScene>() {

			@Override
			public void onCallback(BaseScene pCallbackValue) {
				pCallbackValue.back();
				((GSActivity) RGame.getContext()).promptSignInOnUiThread();
			}
		});
		confirmDialog.showOn(this, true, null);
	}

	/**
	 * Shows the event button only when the current event has not ended and both GameData and this
	 * scene's tutorialDone say the tutorial is finished, then picks its icon and shares its slot
	 * with freeButton.
	 */
	private void refreshEventButton() {
		GameEvent event = GameData.getInstance().getEvents().getCurrentEvent();
		boolean showEvent = !event.isEnded() && GameData.getInstance().isTutorialDone() && tutorialDone;

		eventButton.setVisible(showEvent);
		eventButton.setEnabled(showEvent);
		if (showEvent) {
			eventButton.setBadgeCount(event.getBadgeCount());
			EventInfo eventId = event.getInfo();
			// Icon is chosen by event type and id. Examples: type 3 with id 201 gets event_icon_4
			// and with an unlisted id gets event_icon_1; type 42 with id 6 gets event_icon_10;
			// type 14 always gets event_icon_6; any other type gets event_icon_1.
			if (eventId.getType() == 3) {
				if (eventId.getId() == 200) {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_2.png"));
				} else if (eventId.getId() == 201) {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_4.png"));
				} else if (eventId.getId() == 14) {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_6.png"));
				} else if (eventId.getId() == 203) {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_7.png"));
				} else if (eventId.getId() == 202) {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_8.png"));
				} else if (eventId.getId() == 204) {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_9.png"));
				} else {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_1.png"));
				}
			} else if (eventId.getType() == 42) {
				if (eventId.getId() == 4) {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_3.png"));
				} else if (eventId.getId() == 5) {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_5.png"));
				} else if (eventId.getId() == 6) {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_10.png"));
				} else {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_3.png"));
				}
			} else if (eventId.getType() == 14) {
				if (eventId.getId() == 14) {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_6.png"));
				} else {
					eventButton.setIconRegion(TextureLoader.getRegion("event_icon_6.png"));
				}
			} else {
				eventButton.setIconRegion(TextureLoader.getRegion("event_icon_1.png"));
			}
		}

		// Ratios up to 1.5 or above 1.77 count as squarish. A 16:9 screen is 1.777..., so it is
		// squarish; 1.6 is not.
		float deviceRatio = RGame.getContext().getDeviceSizeRatio();
		boolean isSquarish = deviceRatio <= 1.5f || deviceRatio > 1.77f;
		boolean needsMoving = isSquarish && freeButton != null;

		// When squarish and freeButton exists, the event button drops to y 195*SCALE_FACTOR and
		// both stay visible. Otherwise the event button sits at 78, the free button's slot, and
		// free is hidden whenever the event shows.
		eventButton.setY(needsMoving ? SCALE_FACTOR * 195 : SCALE_FACTOR * 78);
		if (freeButton != null) {
			freeButton.setEnabled(showEvent ? needsMoving : true);
			freeButton.setVisible(showEvent ? needsMoving : true);
		}

		// Without a network the free button is always hidden, which frees the upper slot, so a
		// visible event button moves back to y 78.
		if (!NetworkUtils.isNetworkAvailable(RGame.getContext())) {
			if (freeButton != null) {
				freeButton.setEnabled(false);
				freeButton.setVisible(false);
			}
			if (showEvent) {
				eventButton.setY(SCALE_FACTOR * 78);
			}
		}

	}

	/**
	 * Rebuilds the map on every show, and the order matters. The security check can leave before
	 * anything else. The child scene is handled before layout. super.show runs after layout
	 * and before the promotion chain. Most promotion steps check hasChildScene, so a scene opened
	 * by an earlier step suppresses the later ones.
	 */
	@Override
	public void show(boolean isFirst, Callback<Void> pCallback) {
		// Hidden on every show; showFirstMissionTutorial makes it visible again while the
		// first-run tutorial is running.
		if (tutorialFinger != null) {
			tutorialFinger.setVisible(false);
		}

		// Lets the first bounce that finishes after this show call updateTutorialArrow.
		checkFocusMission = false;

		if (PromotionManager.getInstance().isLastGameWon() && tutArrow.isVisible()) {
			tutArrow.clearEntityModifiers();
			tutArrow.setVisible(false);
		}

		inputEnabled = true;

		// A blocked save redirects to scene 77 with this scene as its back target. It returns
		// before layout, badges and super.show run.
		if (GameData.isInvalidState()) {
			BaseScene antiScene = SceneManager.getSceneById(77);
			if (antiScene != null) {
				antiScene.setBackScene(this.getSceneId());
				SceneManager.showScene(antiScene);
			}
			return;
		}

		// set sky
		if (!RewardLogic.isOddHour()) {
			mapBackground.findAnimPlayer(MapScene.ALL_GROUP).play("day");
			isDay = true;
		} else {
			mapBackground.findAnimPlayer(MapScene.ALL_GROUP).play("night");
			isDay = false;
			lightTimer = MathUtils.random(10f, 15f);
		}

		// reset all light
		for (SlotSprite lightRegion : lightSprites) {
			lightRegion.setVisible(true);
		}

		// The sale, hero and gun offers and the combo countdown start once the tutorial is done.
		if (GameData.getInstance().isTutorialDone()) {
			PromotionManager.getInstance().startOffers();
		}

		// sale badge
		saleBadge.setVisible(false);
		// When a sale runs, the badge restarts at the top of cashFrame with alpha 0, waits 0.25 s,
		// then slides down 36*SCALE_FACTOR while fading in over 0.25 s. onManagedUpdate plays the
		// reverse when the sale stops.
		if (GameData.getInstance().getCatalog().getSale().isRunning()) {
			saleBadge.clearEntityModifiers();
			saleBadge.setPosition(cashFrame.getX() + cashFrame.getWidth() - saleBadge.getWidth() - 7.5f * SCALE_FACTOR, cashFrame.getY());
			saleBadge.setAlpha(0);
			saleBadge.setVisible(true);
			saleBadge.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.25f), new ParallelEntityModifier(new MoveYModifier(0.25f, saleBadge.getY(), saleBadge.getY() + SCALE_FACTOR * 36, EaseQuartOut.getInstance()), new AlphaModifier(0.25f, 0, 1))));
		}

		boolean addMissionSpawns = true;

		Scene childScene = this.getChildScene();
		// An open MissionDetailScene is kept with notifications off and its status refreshed. Any
		// other child scene is cleared below with notifications back on.
		if (childScene != null) {
			if (childScene instanceof MissionDetailScene) {
				addMissionSpawns = false;

				NotificationPool pNotiPool = NotificationPool.getInstance();

				if (pNotiPool != null) {
					pNotiPool.setEnabled(false);
				}

				MissionDetailScene missionDetailScene = (MissionDetailScene) childScene;
				missionDetailScene.updateMissionStatus();
			}
		}

		if (addMissionSpawns) {
			NotificationPool pNotiPool = NotificationPool.getInstance();
			if (pNotiPool != null) {
				pNotiPool.setEnabled(true);
			}

			// Cleared before clearChildScene, which would otherwise call show again from
			// inside this one.
			needsRefresh = false;
			this.clearChildScene();
		}

		skipPromotions = false;

		// update energy
		Logger.info("MapScene::onShow currentEnergy = ", 0, " LastEnergy = ", lastEnergy);
		// Zeroed on every show, and the log above prints the current energy as the literal 0.
		lastEnergy = 0;
		optionsButton.clearEntityModifiers();

		// Captured before the branches run; it decides the default focus and the pending focus on
		// marker 0 at the end of show.
		boolean tutorial = !GameData.getInstance().isTutorialDone();

		boolean showInterstitial = false;
		boolean safeToShowPromotion = false;

		// tutorial
		if (!GameData.getInstance().isTutorialDone()) {

			// reset inventory
			Inventory inventory = GameData.getInstance().getInventory();
			inventory.setSlot(0, 0);
			inventory.unequip(1);
			inventory.unequip(2);

			GameData2 account = GameData.getInstance().getItemCatalog();

			account.getItem(0).setLevel(GameData.getFirstStarterLevel());
			account.getItem(3).setLevel(GameData.getSecondStarterLevel());
			account.getItem(8).setLevel(GameData.getThirdStarterLevel());

			inventory.equipBoost(0, 0);
			inventory.equipBoost(3, 1);
			inventory.equipBoost(8, 2);

			GameProgress.MissionSlot[] missions = GameProgress.getInstance().getMissions();
			// Hides one marker per slot; missionPoints was built with one entry per slot in
			// initContent, so the counts match.
			for (int i = 0; i < missions.length; i++) {
				final MissionPoint missionPoint = missionPoints.get(i);
				missionPoint.setVisible(false);
			}

			survivalPoint.setVisible(false);
			racingPoint.setVisible(false);

			achieveButton.setVisible(false);
			avatarButton.setVisible(false);
			goalsButton.setVisible(false);
			casinoButton.setVisible(false);
			eventButton.setVisible(false);
			if (freeButton != null) {
				freeButton.setVisible(false);
			}
			missionPoints.get(0).setVisible(true);

			Mission quest = GameProgress.getInstance().getQuest(0, missions[0].getQuestId());

			missionPoints.get(0).setIcon(TextureLoader.getRegion(quest.getIconName()));
			missionPoints.get(0).setLabelText(RES.mission_tut_name);

			// A marker's bottom centre is placed on MapPoints.points[location - 1], since location
			// is 1-based. Example: location 3 uses points.get(2), and a 60-wide marker over point
			// x 400 gets x 370.
			missionPoints.get(0).setPosition(MapPoints.points.get(missions[0].location - 1).x - missionPoints.get(0).getWidth() / 2, MapPoints.points.get(missions[0].location - 1).y - missionPoints.get(0).getHeight());
			bounceMissionPoint(missionPoints.get(0));

			rankButton.setEnabled(false);
			cashFrame.setEnabled(false);
			optionsButton.setEnabled(false);
			if (secondaryButton != null) {
				secondaryButton.setEnabled(false);
			}

			showFirstMissionTutorial();

		} else {

			// One-time intro, reached only on the first show after GameData reports the tutorial
			// done while this scene's copy is still false.
			if (!tutorialDone) {

				tutorialDone = true;

				GameProgress.MissionSlot[] missions = GameProgress.getInstance().getMissions();
				for (int i = 0; i < missions.length; i++) {
					Mission quest = GameProgress.getInstance().getQuest(0, missions[i].getQuestId());

					missionPoints.get(i).setIcon(TextureLoader.getRegion(quest.getIconName()));
					missionPoints.get(i).setRequirement(missions[i].getTarget(), quest.getDifficulty());
					missionPoints.get(i).setPosition(MapPoints.points.get(missions[i].location - 1).x - missionPoints.get(i).getWidth() / 2, MapPoints.points.get(missions[i].location - 1).y - missionPoints.get(i).getHeight());
					// Same bottom-edge z rule as bounceMissionPoint; sortChildren below applies
					// the new order.
					missionPoints.get(i).setZIndex((int) (missionPoints.get(i).getY() + missionPoints.get(i).getHeight()));
					missionPoints.get(i).setVisible(false);
				}

				missionLayer.sortChildren();

				survivalPoint.setVisible(false);
				Mission quest = GameProgress.getInstance().getSurvivalQuest();
				survivalPoint.setRequirement(quest.getTarget(), quest.getDifficulty());
				survivalPoint.bindMission(quest);

				racingPoint.setVisible(false);
				Mission quest2 = GameProgress.getInstance().getBikeRacingMission();
				racingPoint.setRequirement(quest2.getTarget(), quest2.getDifficulty());
				racingPoint.bindMission(quest2);

				firstShow = false;

				achieveButton.setVisible(false);
				avatarButton.setVisible(false);
				goalsButton.setVisible(false);
				casinoButton.setVisible(false);
				eventButton.setVisible(false);
				if (freeButton != null) {
					freeButton.setVisible(false);
				}

				rankButton.setEnabled(false);
				cashFrame.setEnabled(false);
				optionsButton.setEnabled(false);
				if (secondaryButton != null) {
					secondaryButton.setEnabled(false);
				}

				final TutorialOverlay overlay = TutorialOverlay.getInstance();

				// Input stays off until the overlay's delayed message and then its box have both
				// called back. Only then do the markers appear and bounce, the side buttons slide
				// in and the HUD buttons are enabled again.
				inputEnabled = false;
				overlay.showMessageDelayed(true, 0, RES.tutorial_text_part2[6], this, 3f, new TutorialOverlay.Callback2() {
					@Override
					public void onComplete() {
						overlay.showBoxWithCallback(true, new TutorialOverlay.Callback2() {
							@Override
							public void onComplete() {
								inputEnabled = true;

								GameProgress.MissionSlot[] missions = GameProgress.getInstance().getMissions();
								for (int i = 0; i < missions.length; i++) {
									MissionPoint mp = missionPoints.get(i);
									mp.setVisible(true);
									bounceMissionPoint(mp);
									missions[i].isNew = false;
								}
								survivalPoint.setVisible(true);
								bounceMissionPoint(survivalPoint);

								racingPoint.setVisible(true);
								bounceMissionPoint(racingPoint);

								goalsButton.setVisible(true);
								avatarButton.setVisible(true);
								achieveButton.setVisible(true);
								casinoButton.setVisible(true);

								avatarButton.setIconRegion(TextureLoader.getRegion("mc" + (GameData.getInstance().getSelectedHero() + 1) + "_avatar.png"));

								// Slide-in setup: the left buttons start one width plus
								// 10*SCALE_FACTOR off the left edge and the avatar just past the
								// right edge. Staggered delays from 0.15 to 0.4 s each start a
								// 0.25 s move to the final x.
								goalsButton.setX(-goalsButton.getWidth() - 10 * SCALE_FACTOR);
								achieveButton.setX(-achieveButton.getWidth() - 10 * SCALE_FACTOR);
								casinoButton.setX(-casinoButton.getWidth() - 10 * SCALE_FACTOR);
								eventButton.setX(-casinoButton.getWidth() - 10 * SCALE_FACTOR);
								if (freeButton != null) {
									freeButton.setX(-casinoButton.getWidth() - 10 * SCALE_FACTOR);
								}
								avatarButton.setX(CAMERA_WIDTH);

								refreshEventButton();

								avatarButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.15f), new MoveXModifier(0.25f, avatarButton.getX(), CAMERA_WIDTH - avatarButton.getWidth() - 20 * SCALE_FACTOR, EaseQuartOut.getInstance())));

								goalsButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f), new MoveXModifier(0.25f, goalsButton.getX(), 20 * SCALE_FACTOR, EaseQuartOut.getInstance())));

								achieveButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.35000002f), new MoveXModifier(0.25f, achieveButton.getX(), 20 * SCALE_FACTOR, EaseQuartOut.getInstance())));

								eventButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.35000002f), new MoveXModifier(0.25f, eventButton.getX(), 20 * SCALE_FACTOR + goalsButton.getWidth() + SCALE_FACTOR * 17, EaseQuartOut.getInstance())));

								if (freeButton != null) {
									freeButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.35000002f), new MoveXModifier(0.25f, freeButton.getX(), 20 * SCALE_FACTOR + goalsButton.getWidth() + SCALE_FACTOR * 17, EaseQuartOut.getInstance())));
								}

								casinoButton.registerEntityModifier(new SequenceEntityModifier(new IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}

									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									}
								}, new DelayModifier(0.4f), new MoveXModifier(0.25f, casinoButton.getX(), 20 * SCALE_FACTOR, EaseQuartOut.getInstance())));

								rankButton.setEnabled(true);
								cashFrame.setEnabled(true);
								optionsButton.setEnabled(true);
								if (secondaryButton != null) {
									secondaryButton.setEnabled(true);
								}

							}
						});
					}
				});
			} else {

				// Regular show: every marker is re-laid from its slot, made visible and sorted,
				// and the promotion chain below is allowed.
				if (!skipPromotions) {
					GameProgress.MissionSlot[] missions = GameProgress.getInstance().getMissions();
					for (int i = 0; i < missions.length; i++) {
						Mission quest = GameProgress.getInstance().getQuest(0, missions[i].getQuestId());
						missionPoints.get(i).setIcon(TextureLoader.getRegion(quest.getIconName()));
						missionPoints.get(i).setRequirement(missions[i].getTarget(), quest.getDifficulty());
						missionPoints.get(i).setPosition(MapPoints.points.get(missions[i].location - 1).x - missionPoints.get(i).getWidth() / 2, MapPoints.points.get(missions[i].location - 1).y - missionPoints.get(i).getHeight());
						missionPoints.get(i).setZIndex((int) (missionPoints.get(i).getY() + missionPoints.get(i).getHeight()));
						missionPoints.get(i).setVisible(true);

						// bounce again if the mission is new
						if (missions[i].isNew || firstShow) {
							bounceMissionPoint(missionPoints.get(i));
						}

						missions[i].isNew = false;
					}

					missionLayer.sortChildren();

					survivalPoint.setVisible(true);
					Mission quest = GameProgress.getInstance().getSurvivalQuest();
					survivalPoint.setRequirement(quest.getTarget(), quest.getDifficulty());
					survivalPoint.bindMission(quest);

					racingPoint.setVisible(true);
					Mission racingQuest = GameProgress.getInstance().getBikeRacingMission();
					racingPoint.setRequirement(racingQuest.getTarget(), racingQuest.getDifficulty());
					racingPoint.bindMission(racingQuest);

					if (firstShow) {
						bounceMissionPoint(survivalPoint);
						bounceMissionPoint(racingPoint);
					}

					achieveButton.setVisible(true);
					avatarButton.setVisible(true);
					goalsButton.setVisible(true);
					casinoButton.setVisible(true);
					eventButton.setVisible(true);

					// The first show slides the buttons in; later shows place them directly at
					// their final x.
					if (firstShow) {

						firstShow = false;

						goalsButton.setX(-goalsButton.getWidth() - 10 * SCALE_FACTOR);
						achieveButton.setX(-achieveButton.getWidth() - 10 * SCALE_FACTOR);
						casinoButton.setX(-casinoButton.getWidth() - 10 * SCALE_FACTOR);
						eventButton.setX(-casinoButton.getWidth() - 10 * SCALE_FACTOR);
						if (freeButton != null) {
							freeButton.setX(-casinoButton.getWidth() - 10 * SCALE_FACTOR);
						}
						avatarButton.setX(CAMERA_WIDTH);

						avatarButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.15f), new MoveXModifier(0.25f, avatarButton.getX(), CAMERA_WIDTH - avatarButton.getWidth() - 20 * SCALE_FACTOR, EaseQuartOut.getInstance())));

						goalsButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f), new MoveXModifier(0.25f, goalsButton.getX(), 20 * SCALE_FACTOR, EaseQuartOut.getInstance())));

						achieveButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.35000002f), new MoveXModifier(0.25f, achieveButton.getX(), 20 * SCALE_FACTOR, EaseQuartOut.getInstance())));

						eventButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.35000002f), new MoveXModifier(0.25f, eventButton.getX(), 20 * SCALE_FACTOR + goalsButton.getWidth() + SCALE_FACTOR * 17, EaseQuartOut.getInstance())));

						if (freeButton != null) {
							freeButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.35000002f), new MoveXModifier(0.25f, freeButton.getX(), 20 * SCALE_FACTOR + goalsButton.getWidth() + SCALE_FACTOR * 17, EaseQuartOut.getInstance())));
						}

						casinoButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.4f), new MoveXModifier(0.25f, casinoButton.getX(), 20 * SCALE_FACTOR, EaseQuartOut.getInstance())));

					} else {
						goalsButton.setX(20 * SCALE_FACTOR);
						achieveButton.setX(20 * SCALE_FACTOR);
						casinoButton.setX(20 * SCALE_FACTOR);
						eventButton.setX(goalsButton.getX() + goalsButton.getWidth() + SCALE_FACTOR * 17);
						if (freeButton != null) {
							freeButton.setX(goalsButton.getX() + goalsButton.getWidth() + SCALE_FACTOR * 17);
						}
						avatarButton.setX(CAMERA_WIDTH - avatarButton.getWidth() - 20 * SCALE_FACTOR);
					}

					rankButton.setEnabled(true);
					cashFrame.setEnabled(true);
					optionsButton.setEnabled(true);
					if (secondaryButton != null) {
						secondaryButton.setEnabled(true);
					}

					refreshEventButton();
					// Only this branch sets these flags, so the interstitial and the play-count
					// promotions run only on regular shows.
					showInterstitial = true;
					safeToShowPromotion = true;
				} else {
					// Secondary-button tutorial: markers are shown but disabled, every button is
					// disabled and input is off, while the overlay points at secondaryButton.
					tutorialDone = true;
					GameProgress.MissionSlot[] missions = GameProgress.getInstance().getMissions();
					for (int i = 0; i < missions.length; i++) {
						Mission quest = GameProgress.getInstance().getQuest(0, missions[i].getQuestId());

						missionPoints.get(i).setIcon(TextureLoader.getRegion(quest.getIconName()));
						missionPoints.get(i).setRequirement(missions[i].getTarget(), quest.getDifficulty());
						missionPoints.get(i).setPosition(MapPoints.points.get(missions[i].location - 1).x - missionPoints.get(i).getWidth() / 2, MapPoints.points.get(missions[i].location - 1).y - missionPoints.get(i).getHeight());
						missionPoints.get(i).setZIndex((int) (missionPoints.get(i).getY() + missionPoints.get(i).getHeight()));
						missionPoints.get(i).setVisible(true);
						missionPoints.get(i).setEnabled(false);

						// bounce again if the mission is new
						if (missions[i].isNew || firstShow) {
							bounceMissionPoint(missionPoints.get(i));
						}

						missions[i].isNew = false;
					}

					missionLayer.sortChildren();

					survivalPoint.setVisible(true);
					survivalPoint.setEnabled(false);
					Mission quest = GameProgress.getInstance().getSurvivalQuest();
					survivalPoint.setRequirement(quest.getTarget(), quest.getDifficulty());
					survivalPoint.bindMission(quest);

					racingPoint.setVisible(true);
					racingPoint.setEnabled(false);
					Mission racingQuest = GameProgress.getInstance().getBikeRacingMission();
					racingPoint.setRequirement(racingQuest.getTarget(), racingQuest.getDifficulty());
					racingPoint.bindMission(racingQuest);

					achieveButton.setVisible(true);
					avatarButton.setVisible(true);
					goalsButton.setVisible(true);
					casinoButton.setVisible(true);
					goalsButton.setX(20 * SCALE_FACTOR);
					achieveButton.setX(20 * SCALE_FACTOR);
					casinoButton.setX(20 * SCALE_FACTOR);
					eventButton.setX(goalsButton.getX() + goalsButton.getWidth() + SCALE_FACTOR * 17);
					if (freeButton != null) {
						freeButton.setX(goalsButton.getX() + goalsButton.getWidth() + SCALE_FACTOR * 17);
					}

					avatarButton.setX(CAMERA_WIDTH - avatarButton.getWidth() - 20 * SCALE_FACTOR);
					avatarButton.setIconRegion(TextureLoader.getRegion("mc" + (GameData.getInstance().getSelectedHero() + 1) + "_avatar.png"));

					refreshEventButton();

					achieveButton.setEnabled(false);
					avatarButton.setEnabled(false);
					goalsButton.setEnabled(false);
					casinoButton.setEnabled(false);
					eventButton.setEnabled(false);
					if (freeButton != null) {
						freeButton.setEnabled(false);
					}

					rankButton.setEnabled(false);
					cashFrame.setEnabled(false);
					optionsButton.setEnabled(false);
					if (secondaryButton != null) {
						secondaryButton.setEnabled(false);
					}

					inputEnabled = false;

					final TutorialOverlay overlay = TutorialOverlay.getInstance();
					overlay.showMessageRight(true, 0, RES.tutorial_text_part2[7], this);
					overlay.showHintBox(false, -90, false, -50 * SCALE_FACTOR, 65 * SCALE_FACTOR, secondaryButton);

					if (tutArrow.isVisible()) {
						tutArrow.clearEntityModifiers();
						tutArrow.setVisible(false);
					}
					// A 3.5 s wait, then a 4 s step whose start moves the hint and shows the next
					// message and whose end re-enables everything and calls updateTutorialArrow,
					// 7.5 s in all. It is registered on optionsButton, whose modifiers show clears
					// at the start.
					optionsButton.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(3.5f), new DelayModifier(4f, new IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							overlay.showHintBox(false, -90, false, 20 * SCALE_FACTOR, 65 * SCALE_FACTOR, secondaryButton);
							overlay.showMessageRight(true, 0, RES.tutorial_text_part2[8], MapScene.this);
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							overlay.showBox(true);
							overlay.hidePointer();
							inputEnabled = true;
							GameProgress.MissionSlot[] missions = GameProgress.getInstance().getMissions();
							for (int i = 0; i < missions.length; i++) {
								MissionPoint mp = missionPoints.get(i);
								mp.setEnabled(true);
							}
							survivalPoint.setEnabled(true);
							racingPoint.setEnabled(true);
							goalsButton.setEnabled(true);
							avatarButton.setEnabled(true);
							casinoButton.setEnabled(true);
							achieveButton.setEnabled(true);
							eventButton.setEnabled(true);
							if (freeButton != null) {
								freeButton.setEnabled(true);
							}

							rankButton.setEnabled(true);
							cashFrame.setEnabled(true);
							optionsButton.setEnabled(true);
							if (secondaryButton != null) {
								secondaryButton.setEnabled(true);
							}

							skipPromotions = false;

							checkFocusMission = false;

							updateTutorialArrow();

						}
					})));
				}

			}
		}

		// With ads enabled the avatar sits 60*SCALE_FACTOR above the bottom instead of 20; without
		// ads the banner is hidden.
		if (AdManager.isEnabled()) {
			if (showInterstitial && AdManager.canShowInterstitial()) {
				AdManager.getInstance().showInterstitial(null);
			}

			float distance = 60 * SCALE_FACTOR;
			avatarButton.setY(CAMERA_HEIGHT - avatarButton.getHeight() - distance);
		} else {
			avatarButton.setY(CAMERA_HEIGHT - avatarButton.getHeight() - 20 * SCALE_FACTOR);
			AdManager2.hideBanner();
		}

		controllerButton.setVisible(false);
		leaderboardButton.setVisible(false);
		achievementButton.setVisible(false);

		controllerButton.setEnabled(false);
		leaderboardButton.setEnabled(false);
		achievementButton.setEnabled(false);
		dimBackground.setVisible(false);

		// No default focus during the first-run tutorial; the pending focus set at the end of show
		// points the controller at marker 0 instead.
		MappingManager.getInstance().getMapping(this.getSceneId()).setDefaultFocus(tutorial ? null : avatarButton);

		// Runs after the layout above and before the promotion chain, whose steps test
		// hasChildScene.
		super.show(isFirst, pCallback);

		if (!hasChildScene() && !skipPromotions) {
			Logger.debug("MapScene::onShow() - mSignInReminder = ", signInReminderShown);

			// Needs the intro done, no earlier reminder, energy above 5, a play count that differs
			// from AdManager.getLastPlayTimes, and a win. random(0, 2) is inclusive, so the
			// reminder fires on 1 roll in 3.
			if (tutorialDone && !signInReminderShown) {
				boolean isLastGameWon = PromotionManager.getInstance().isLastGameWon();
				int lastPlayTimes = AdManager.getLastPlayTimes();
				int gamePlayed = GameData.getInstance().getSaveData().getRewardStats().getPlayCount();
				int energy = GameProgress.getInstance().getEnergy();

				Logger.debug("MapScene::onShow() - lastPlayTimes = ", lastPlayTimes, " -- playTime = ", gamePlayed, " -- isLastGameWon = ", isLastGameWon);

				if (energy > 5 && lastPlayTimes != gamePlayed && isLastGameWon) {

					int r = MathUtils.random(0, 2);
					if (r == 0) {
						// The flag is set on a winning roll even when H0() is true and no dialog
						// opens, so later shows stop rolling.
						signInReminderShown = true;

						if (!((MainActivity) RGame.getContext()).H0()) {
							showSignInReminder();
						}
					}
				}
			}

		}

		if (!hasChildScene() && GameData.getInstance().isTutorialDone() && !skipPromotions) {

			if (!PurchaseState.isPurchasing()) {
				Logger.debug("MapScene::onShow() - ", GameData.dailyLoginShown, GameData.promotionShown);

				if (GameData.getInstance().isTutorialDone() && safeToShowPromotion) {

					GameData gs = GameData.getInstance();
					int lastPlayTimes = AdManager.getLastPlayTimes();
					int gamePlayed = GameData.getInstance().getSaveData().getRewardStats().getPlayCount();

					int missionId = -1;
					if (HandlerHolder.getInstance() != null) {
						if (HandlerHolder.getInstance().getMission() != null)
							missionId = HandlerHolder.getInstance().getMission().getId();
					}

					if (gs != null) {

						// First priority: a new building or gun offer when neither static flag is
						// set and the level is above 2. The building wins ties, so with both
						// priorities at 5 HeroPromotionScene opens, not NewGunScene.
						if ((!GameData.dailyLoginShown && !GameData.promotionShown && gs.getLevel() > 2)) {

							Building daily = GameData.getInstance().getBuildings().getNewBuilding();
							Gun newGun = GameData.getInstance().getInventory().getNewGun();

							if (daily != null || newGun != null) {
								if (daily != null && (newGun == null || daily.getPriority() >= newGun.getPriority())) {
									GameData.promotionShown = true;
									SceneManager.getScene(HeroPromotionScene.class).setData2(daily).showOn(this);
								} else if (newGun != null) {
									GameData.promotionShown = true;
									SceneManager.getScene(NewGunScene.class).setGunData(newGun).showOn(this);
								}
							}

						} else if (AdManager.isEnabled() && (lastPlayTimes != gamePlayed && (PromotionManager.getInstance().isLastGameWon() || missionId == 12 || missionId == 10 || missionId == 100 || missionId == 104 || missionId == 101))) {

							// Second priority, reached with ads on when the play count changed and
							// the last game was won or the mission id was 10, 12, 100, 101 or 104:
							// a visible, non-idle gift box with a non-zero reward tier is
							// collected.
							if (giftBox.isVisible() && !hasChildScene() && !skipPromotions) {

								if (giftBox.getRewardTier() != 0 && !giftBox.isIdle()) {
									giftBox.collect2(true);
								}
							}
						} else {

							// Otherwise the static daily login flag is set and DailyLoginScene
							// opens for the claimable day; a negative index means nothing is
							// claimable and no scene opens.
							GameData.dailyLoginShown = true;
							// daily login
							int dayPass = gs.getProfile().getDailyLogin().getClaimableRewardIndex();

							if (dayPass >= 0) {

								SceneManager.getScene(DailyLoginScene.class).showDay(dayPass).showOn(this);
							}

						}

						// Pending events are told whether the play count changed since the last
						// recorded value.
						if (!hasChildScene()) {
							GameData.getInstance().getEvents().showPending(this, lastPlayTimes != gamePlayed);
						}
					}

				}

				Logger.debug("MapScene::onShow() 1 - hasChildScene() ", hasChildScene());
				if (!hasChildScene()) {
					// takeUpdatePack hands out a waiting pack, and FreeCashScene shows it when one
					// exists.
					UpdatePack updatePack = GameData.getInstance().getCatalog().takeUpdatePack();

					if (updatePack != null) {
						SceneManager.getScene(FreeCashScene.class).setReward(updatePack).showOn(this);
					}
				}
			}

			Logger.debug("MapScene::onShow() 2 - hasChildScene() ", hasChildScene());
			if (!hasChildScene()) {
				// Collected cash goes to FreeCashReceivedScene whenever the stats object exists,
				// whatever amount collectCashes returns.
				TapjoyStats tjpStats = GameData.getInstance().getSaveData().getTapjoyStats();
				if (tjpStats != null) {
					int tapJoyCashes = tjpStats.collectCashes();
					Logger.info("MapScene::onShow() checkTapJoyCashes", tapJoyCashes);
					SceneManager.getScene(FreeCashReceivedScene.class).showReward(tapJoyCashes, this);
				}

				Logger.debug("MapScene::onShow() - safeToShowPromotion", safeToShowPromotion);
				Logger.debug("MapScene::onShow() 3 - hasChildScene() ", hasChildScene());
				if (!hasChildScene() && safeToShowPromotion) {
					int lastPlayTimes = AdManager.getLastPlayTimes();
					int playTime = GameData.getInstance().getSaveData().getRewardStats().getPlayCount();

					Logger.debug("MapScene::onShow() - mFullScreenAdsShown - playTime", playTime, "mLastPlayTimes", lastPlayTimes);

					// After a new game, with full-screen ads allowed, PromotionManager gets first
					// turn; the daily free reward is offered only when it shows nothing and ads
					// are enabled.
					if (lastPlayTimes != playTime) {

						if (AdManager.canShowFullScreen()) {
							boolean showPromotion = PromotionManager.getInstance().showPromotion(this, playTime);
							Logger.debug("MapScene::onShow() - showPromotion", showPromotion);

							// if no promotion to show, showing the
							// dailyFreeReward then
							if (!showPromotion) {
								if (AdManager.isEnabled()) {

									Logger.debug("MapScene::onShow() 4 - SHOW DAILYFREE");
									RewardStats rewardStats = GameData.getInstance().getSaveData().getRewardStats();
									if (rewardStats.getCoinWatchCount() < 3) {

										int lastTimePlayAtDailyFreeReward = rewardStats.dailyFreePlay.getValue();
										// Offered while fewer than 3 coin watches are used and
										// either no play count is stored, 3 or more games passed,
										// or the counter fell below the stored value. Example with
										// 10 stored: 12 games shows nothing, 13 shows and stores
										// 13, and 4 shows too.
										if (lastTimePlayAtDailyFreeReward <= 0 || (playTime - lastTimePlayAtDailyFreeReward >= 3 || playTime < lastTimePlayAtDailyFreeReward)) {
											rewardStats.dailyFreePlay.setValue(playTime);
											SceneManager.getScene(DailyFreeRewardScene.class).setData(rewardStats.getCoinWatchCount()).showOn(this);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// update notification badges

		casinoButton.setBadgeCount(GameData.getInstance().getSaveData().getRewardStats().getSpinCount());
		// Badges refresh on every show, after any child scene has already opened.
		achieveButton.setBadgeCount(GameData.getInstance().getSaveData().getWeekly().getBadgeCount());
		goalsButton.setBadgeCount(GameData.getInstance().getSaveData().getGoalManager().getClaimableCount());
		avatarButton.setBadgeCount(GameData.getInstance().getInventory().getBadgeCount() + GameData.getInstance().getBuildings().getBadgeCount());
		if (freeButton != null) {
			freeButton.setBadgeCount(countAvailableMissions());
		}

		// The upgrade marker shows when either the inventory or the buildings report an upgrade
		// ready.
		upgradeBadge.setVisible(GameData.getInstance().getInventory().hasUpgradeReady() || GameData.getInstance().getBuildings().hasUpgradeReady());
		avatarButton.setIconRegion(TextureLoader.getRegion("mc" + (GameData.getInstance().getSelectedHero() + 1) + "_avatar.png"));

		AdManager.update();

		MapEffects.getInstance().reset();

		GameData.getInstance().getSaveData().getWeekly().refresh();

		// Pending focus goes to marker 0 only during the first-run tutorial; it is cleared
		// otherwise.
		MappingManager.getInstance().getMapping(this.getSceneId()).setPendingFocus(tutorial ? missionPoints.get(0) : null);
	}

	/**
	 * Clicks are dropped while the avatar still has modifiers running, which covers the slide-in.
	 * Each side button opens its scene with 17 as the back target, and the event button re-checks
	 * that the current event has not ended.
	 */
	@Override
	public void onClick(UiButton pButton) {

		if (avatarButton.getEntityModifierCount() > 0) {
			return;
		}

		if (pButton == avatarButton) {

			HeroScene heroScene = SceneManager.getScene(HeroScene.class);
			heroScene.setHero(Building.getById(GameData.getInstance().getSelectedHero()), false).setBackScene(17);
			SceneManager.showScene(heroScene);

		} else if (pButton == goalsButton) {
			SceneManager.getSceneById(25).setBackScene(17);
			SceneManager.showScene(25);
		} else if (pButton == eventButton) {

			GameEvent event = GameData.getInstance().getEvents().getCurrentEvent();
			if (event != null && !event.isEnded()) {
				SceneManager.getSceneById(60).setBackScene(17);
				SceneManager.showScene(60);
			}
		} else if (pButton == achieveButton) {
			SceneManager.getSceneById(49).setBackScene(17);
			SceneManager.showScene(49);
		} else if (pButton == freeButton) {

			SceneManager.getSceneById(39).setBackScene(17);
			SceneManager.showScene(39);

		} else if (pButton == casinoButton) {

			SceneManager.getSceneById(18).setBackScene(17);
			SceneManager.showScene(18);
		} else {
			super.onClick(pButton);
		}

	}

	/**
	 * Passes the quest reward to the gift box and refreshes the casino badge, since the spin count
	 * may have changed.
	 */
	public void onQuestChanged(QuestReward rewardQuest) {
		giftBox.applyReward(rewardQuest);
		casinoButton.setBadgeCount(GameData.getInstance().getSaveData().getRewardStats().getSpinCount());
	}

	public void clearGoalsBadge() {
		goalsButton.setBadgeCount(0);
	}

	/**
	 * Re-lays every mission marker, the survival and racing markers and the z order without
	 * touching the side buttons, using the same bounce rule as show.
	 */
	public void refreshMissionPoints() {

		GameProgress.MissionSlot[] missions = GameProgress.getInstance().getMissions();
		for (int i = 0; i < missions.length; i++) {
			Mission quest = GameProgress.getInstance().getQuest(0, missions[i].getQuestId());

			missionPoints.get(i).setIcon(TextureLoader.getRegion(quest.getIconName()));
			missionPoints.get(i).setRequirement(missions[i].getTarget(), quest.getDifficulty());
			missionPoints.get(i).setPosition(MapPoints.points.get(missions[i].location - 1).x - missionPoints.get(i).getWidth() / 2, MapPoints.points.get(missions[i].location - 1).y - missionPoints.get(i).getHeight());
			missionPoints.get(i).setZIndex((int) (missionPoints.get(i).getY() + missionPoints.get(i).getHeight()));
			Logger.debug("MapScene::refeshMapPoint() - i = ", i, " zIndex = ", missionPoints.get(i).getZIndex());
			missionPoints.get(i).setVisible(true);

			// bounce again if the mission is new
			if (missions[i].isNew || firstShow) {
				bounceMissionPoint(missionPoints.get(i));
			}

			missions[i].isNew = false;
		}

		survivalPoint.setVisible(true);
		Mission quest = GameProgress.getInstance().getSurvivalQuest();
		survivalPoint.setRequirement(quest.getTarget(), quest.getDifficulty());
		survivalPoint.bindMission(quest);

		racingPoint.setVisible(true);
		Mission racingQuest = GameProgress.getInstance().getBikeRacingMission();
		racingPoint.setRequirement(racingQuest.getTarget(), racingQuest.getDifficulty());
		racingPoint.bindMission(racingQuest);

		if (firstShow) {
			bounceMissionPoint(survivalPoint);
			bounceMissionPoint(racingPoint);
		}

		missionLayer.sortChildren();

	}

	/**
	 * Does nothing while a child scene is open. Otherwise input goes off, the first message shows,
	 * and the finger is placed 110 and 100 SCALE_FACTOR from marker 0; without a finger the
	 * overlay pointer sits centred above the marker, 10*SCALE_FACTOR over its top.
	 */
	public void showFirstMissionTutorial() {
		if (hasChildScene())
			return;

		final TutorialOverlay overlay = TutorialOverlay.getInstance();
		inputEnabled = false;
		overlay.showMessageRight(true, 0, RES.tutorial_text_part2[0], this);

		MissionPoint firstMission = missionPoints.get(0);

		if (tutorialFinger != null) {
			tutorialFinger.setVisible(true);
			tutorialFinger.setPosition(firstMission.getX() + SCALE_FACTOR * 110, firstMission.getY() + SCALE_FACTOR * 100);
		} else {
			overlay.showHintBox(false, 90, false, (firstMission.getX() + firstMission.getWidth() / 2) - TutorialOverlay.getInstance().getPointerWidth() / 2, firstMission.getY() - TutorialOverlay.getInstance().getPointerHeight() - SCALE_FACTOR * 10, firstMission.getParent());
		}

		MappingManager.getInstance().getMapping(this.getSceneId()).focus(missionPoints.get(0));

	}

	@Override
	protected void initContent() {

		missionPoints = new Array<MapScene.MissionPoint>();
		missionLayer = new Entity();

		// Back layer sits at z -10 so the background, effects and markers draw under the HUD
		// children.
		Entity backLayer = new Entity();
		attachChild(backLayer);
		backLayer.setZIndex(-10);

		// background
		mapBackground = new SkeletonSprite(new PartSprite(backLayer, TextureLoader.getRegion("bg_41.png"), RGame.vbo));
		attachChild(mapBackground);
		mapBackground.setZIndex(-10);
		mapBackground.setSkeletonData(AnimationLoader.load("gfx/game/map.json"), null);

		mapBackground.setScale(1.11132812f);
		mapBackground.setPosition(CAMERA_WIDTH - mapBackground.getWidth() * mapBackground.getScaleX() / 2, CAMERA_HEIGHT - mapBackground.getHeight() * mapBackground.getScaleY() / 2);

		// The three light slots that the night flicker in onManagedUpdate toggles at random.
		lightSprites = new Array<SlotSprite>();
		lightSprites.add(mapBackground.findSlot("light7"));
		lightSprites.add(mapBackground.findSlot("light6"));
		lightSprites.add(mapBackground.findSlot("light5"));

		// The effect layer is 100*SCALE_FACTOR taller than the camera; MapEffects gets it and is
		// reset in show and updated every frame.
		EffectLayer effectLayer = new EffectLayer(CAMERA_WIDTH, CAMERA_HEIGHT + SCALE_FACTOR * 100);
		MapEffects.getInstance().attach(effectLayer);
		backLayer.attachChild(effectLayer);

		backLayer.attachChild(missionLayer);

		// missionLayer's origin is mapBackground's position minus half the scaled map size, so
		// MapPoints coordinates are offsets from that corner. With the position set above, the
		// origin works out to CAMERA_WIDTH minus mapWidth and CAMERA_HEIGHT minus mapHeight.
		float mapWidth = mapBackground.getWidth() * mapBackground.getScaleX();
		float mapHeight = mapBackground.getHeight() * mapBackground.getScaleY();
		missionLayer.setPosition(mapBackground.getX() - mapWidth * 0.5f, mapBackground.getY() - mapHeight * 0.5f);

		// spawn mission map point
		GameProgress.MissionSlot[] missions = GameProgress.getInstance().getMissions();
		// One marker per mission slot, with id equal to the slot index; its placeholder texture is
		// replaced by setIcon in show.
		for (int i = 0; i < missions.length; i++) {

			MissionPoint missionPoint = new MissionPoint(i, TextureLoader.getRegion("mission_time_attack.png"), RGame.vbo);
			missionLayer.attachChild(missionPoint);
			registerTouchArea(missionPoint);

			missionPoints.add(missionPoint);
		}

		// Z index 1000 keeps the arrow above every marker, whose z is its bottom y.
		tutArrow = EntityFactory.createSprite("tut_arrow", missionLayer);
		tutArrow.setZIndex(1000);
		tutArrow.setScale(0.85f);

		// The survival marker sits at the fixed MapPoints.survival point and is not moved by show.
		survivalPoint = new MissionPoint(SURVIVAL_ID, TextureLoader.getRegion("mission_time_attack.png"), RGame.vbo);
		missionLayer.attachChild(survivalPoint);
		registerTouchArea(survivalPoint);

		survivalPoint.setPosition(MapPoints.survival.x - survivalPoint.getWidth() / 2, MapPoints.survival.y - survivalPoint.getHeight());
		survivalPoint.setIcon(TextureLoader.getRegion("mission_survival.png"));
		survivalPoint.setZIndex((int) (survivalPoint.getY() + survivalPoint.getHeight()));

		if (!GameData.getInstance().isTutorialDone()) {
			tutorialFinger = TutorialOverlay.createFingerEntity(missionLayer);
		} else
			tutorialFinger = null;

		racingPoint = new MissionPoint(RACING_ID, TextureLoader.getRegion("mission_time_attack.png"), RGame.vbo);
		missionLayer.attachChild(racingPoint);
		registerTouchArea(racingPoint);

		// The racing marker takes the position of MapPoints.points[3] once here; show only rebinds
		// its mission.
		racingPoint.setPosition(MapPoints.points.get(3).x - racingPoint.getWidth() / 2, MapPoints.points.get(3).y - racingPoint.getHeight());
		racingPoint.setIcon(TextureLoader.getRegion("mission_racing.png"));
		racingPoint.setZIndex((int) (racingPoint.getY() + racingPoint.getHeight()));

		setTouchAreaBindingOnActionDownEnabled(true);

		Font effectFont = FontLoader.getFont("font40.fnt");

		avatarButton = EntityFactory.createActionButton("b_equip2.png", "b_equip2_hold.png", this, this, this);
		avatarButton.setPosition(CAMERA_WIDTH - avatarButton.getWidth() - 20 * SCALE_FACTOR, CAMERA_HEIGHT - avatarButton.getHeight() - 20 * SCALE_FACTOR);
		avatarButton.setZIndex(100);
		// Badges are 33*SCALE_FACTOR sized, so the half-size offsets place their centre
		// 4*SCALE_FACTOR inside the right edge. The avatar badge sits 90*SCALE_FACTOR down and the
		// left buttons' badges 69.
		avatarButton.setBadge(avatarButton.getWidth() - 33 * 0.5f * SCALE_FACTOR - 4 * SCALE_FACTOR, -33 * 0.5f * SCALE_FACTOR + 90 * SCALE_FACTOR, CountBadge.createBadge("notification.png", effectFont, 0, null));
		avatarButton.setIconSprite(3 * SCALE_FACTOR, 3 * SCALE_FACTOR, new AvatarSprite(TextureLoader.getRegion("mc1_avatar.png"), RGame.vbo));

		upgradeBadge = EntityFactory.createSprite("i_upgrade_ready.png", avatarButton);
		upgradeBadge.setPosition(avatarButton.getWidth() - upgradeBadge.getWidth() * 0.5f - 5 * SCALE_FACTOR, -upgradeBadge.getHeight() * 0.5f);

		// Loop per cycle: a 0.5 s pause, a 0.25 s rise of 9*SCALE_FACTOR with a stretch, then a
		// fall lasting 0.45 s with a squash, 1.2 s in all.
		float startY = upgradeBadge.getY();
		float endY = upgradeBadge.getY() - 9 * SCALE_FACTOR;
		MathUtils.random(30, 50);
		IEntityModifier[] modifiers = new IEntityModifier[3];
		modifiers[0] = new DelayModifier(0.5f);
		modifiers[1] = new ParallelEntityModifier(new MoveYModifier(0.25f, startY, endY, EaseQuadOut.getInstance()), new ScaleModifier(0.25f, 1f, 0.85f, 1f, 1.2f, EaseQuadOut.getInstance()));
		modifiers[2] = new ParallelEntityModifier(new MoveYModifier(0.25f, endY, startY, EaseQuadIn.getInstance()), new SequenceEntityModifier(new ScaleModifier(0.3f, 0.85f, 1.2f, 1.2f, 0.9f, EaseQuadIn.getInstance()), new ScaleModifier(0.15f, 1.2f, 1, 0.9f, 1, EaseQuadOut.getInstance())));
		SequenceEntityModifier modifier = new SequenceEntityModifier(modifiers);
		upgradeBadge.registerEntityModifier(new LoopEntityModifier(modifier));

		// Left column: goals at y 78, achieve at 195 and casino at 312 (times SCALE_FACTOR), 117
		// apart. The event and free buttons share the slot 17*SCALE_FACTOR to the right of goals.
		goalsButton = EntityFactory.createActionButton("b_goals.png", "b_goals_hold.png", this, this, this);
		goalsButton.setPosition(20 * SCALE_FACTOR, 78 * SCALE_FACTOR);
		goalsButton.setZIndex(100);
		goalsButton.setBadge(goalsButton.getWidth() - 33 * 0.5f * SCALE_FACTOR - 4 * SCALE_FACTOR, -33 * 0.5f * SCALE_FACTOR + 69 * SCALE_FACTOR, CountBadge.createBadge("notification.png", effectFont, 0, null));

		achieveButton = EntityFactory.createActionButton("b_achieve.png", "b_achieve_hold.png", this, this, this);
		achieveButton.setPosition(20 * SCALE_FACTOR, 195 * SCALE_FACTOR);
		achieveButton.setZIndex(100);
		achieveButton.setBadge(achieveButton.getWidth() - 33 * 0.5f * SCALE_FACTOR - 4 * SCALE_FACTOR, -33 * 0.5f * SCALE_FACTOR + 69 * SCALE_FACTOR, CountBadge.createBadge("notification.png", effectFont, 0, null));

		casinoButton = EntityFactory.createActionButton("b_casino.png", "b_casino_hold.png", this, this, this);
		casinoButton.setPosition(20 * SCALE_FACTOR, 312 * SCALE_FACTOR);
		casinoButton.setZIndex(100);
		casinoButton.setBadge(casinoButton.getWidth() - 33 * 0.5f * SCALE_FACTOR - 4 * SCALE_FACTOR, -33 * 0.5f * SCALE_FACTOR + 69 * SCALE_FACTOR, CountBadge.createBadge("notification.png", effectFont, 0, null));

		eventButton = EntityFactory.createActionButton("b_event.png", "b_event_hold.png", this, this, this);
		eventButton.setPosition(goalsButton.getX() + goalsButton.getWidth() + SCALE_FACTOR * 17, 78 * SCALE_FACTOR);
		eventButton.setZIndex(100);
		eventButton.setBadge(eventButton.getWidth() - 33 * 0.5f * SCALE_FACTOR - 4 * SCALE_FACTOR, -33 * 0.5f * SCALE_FACTOR + 69 * SCALE_FACTOR, CountBadge.createBadge("notification.png", effectFont, 0, null));
		eventButton.setIconSprite(3 * SCALE_FACTOR, 3 * SCALE_FACTOR, new AvatarSprite(TextureLoader.getRegion("event_icon_1.png"), RGame.vbo));

		boolean enableFreeFeature = !DeviceUtils.isRestricted();
		if (enableFreeFeature) {
			freeButton = EntityFactory.createActionButton("b_free.png", "b_free_hold.png", this, this, this);
			freeButton.setPosition(goalsButton.getX() + goalsButton.getWidth() + SCALE_FACTOR * 17, 78 * SCALE_FACTOR);
			freeButton.setZIndex(100);
			freeButton.setBadge(freeButton.getWidth() - 33 * 0.5f * SCALE_FACTOR - 4 * SCALE_FACTOR, -33 * 0.5f * SCALE_FACTOR + 69 * SCALE_FACTOR, CountBadge.createBadge("notification.png", effectFont, 0, null));
		}

		achieveButton.setHighlightRegion(TextureLoader.getRegion("b_goals_hl.png"));
		casinoButton.setHighlightRegion(TextureLoader.getRegion("b_goals_hl.png"));
		if (freeButton != null) {
			freeButton.setHighlightRegion(TextureLoader.getRegion("b_goals_hl.png"));
		}
		eventButton.setHighlightRegion(TextureLoader.getRegion("b_goals_hl.png"));

		// The inherited back button is hidden and disabled; back() is overridden below instead.
		backButton.setTextureRegion(TextureLoader.getRegion("b_quit.png"));
		backButton.setPosition(0, 0);
		backButton.setVisible(false);
		backButton.setEnabled(false);

		// The gift box gets the scaled map size and lives on missionLayer, so its positions and
		// spawn points share the markers' coordinate space.
		giftBox = new CoinRewardSprite(mapWidth, mapHeight, TextureLoader.getRegion("map_gift_box.png"), RGame.vbo);
		giftBox.attachToLayer(missionLayer);
		registerTouchArea(giftBox);

		giftBox.setVisible(false);

		saleBadge = new Sprite(0, 0, TextureLoader.getRegion("s_sale_off.png"), RGame.vbo);
		attachChild(saleBadge);
		saleBadge.setPosition(cashFrame.getX() + cashFrame.getWidth() - saleBadge.getWidth() - 8 * SCALE_FACTOR, cashFrame.getY());
		saleBadge.setZIndex(1);
		saleBadge.setVisible(false);

		sortChildren();

		// During the first-run tutorial the side buttons start hidden, matching what the first
		// show sets.
		if (!GameData.getInstance().isTutorialDone()) {
			achieveButton.setVisible(false);
			avatarButton.setVisible(false);
			goalsButton.setVisible(false);
			casinoButton.setVisible(false);
			eventButton.setVisible(false);
		}

		// One-second timer, repeated by resetting itself in the callback: it refreshes the spin
		// badge and hides the event button once the current event has ended.
		registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				// a free spin that came back while the map is shown
				casinoButton.setBadgeCount(GameData.getInstance().getSaveData().getRewardStats().getSpinCount());
				if (eventButton.isVisible()) {
					// hide the button once the event has ended
					GameEvent event = GameData.getInstance().getEvents().getCurrentEvent();
					if (event.isEnded()) {
						eventButton.setVisible(false);
					}

				}
			}
		}));

		tutorialDone = GameData.getInstance().isTutorialDone();

		lastEnergy = 0;

		// no sign-in reminder when already signed in
		signInReminderShown = ((MainActivity) RGame.getContext()).H0();

		dimBackground = new Rectangle(0, 0, 0, 0, RGame.vbo);
		dimBackground.setColor(0, 0, 0, 0.45f);
		attachChild(dimBackground);

		// google play services
		controllerButton = EntityFactory.createButton("gp_controller_2", 0, 0, this, this, new UiButton.ButtonListener() {

			@Override
			public void onClick(UiButton pButton) {
				RGame.getContext().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						GSActivity activity = (GSActivity) RGame.getContext();
						if (activity.H0()) {
							activity.M0();
						} else {
							activity.y0();
						}
					}
				});

			}
		}).setHighlightRegion(TextureLoader.getRegion("gp_controller_1_hl.png"));

		achievementButton = EntityFactory.createButton("gp_achievement_2", 0, 0, this, this, new UiButton.ButtonListener() {

			@Override
			public void onClick(UiButton pButton) {
				RGame.getContext().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						((GSActivity) RGame.getContext()).showAchievements();
					}
				});

			}
		}).setHighlightRegion(TextureLoader.getRegion("gp_achievement_1_hl.png"));

		leaderboardButton = EntityFactory.createButton("gp_leaderboard_2", 0, 0, this, this, new UiButton.ButtonListener() {

			@Override
			public void onClick(UiButton pButton) {
				RGame.getContext().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						((GSActivity) RGame.getContext()).showLeaderboards();
					}
				});
			}
		}).setHighlightRegion(TextureLoader.getRegion("gp_leaderboard_1_hl.png"));

		// Centres the three buttons in a bottom strip. Example with widths of 60 and padding of
		// 20: totalWidth is 220, the buttons start at (CAMERA_WIDTH - 220) / 2, and the strip is
		// 260 wide and 55*SCALE_FACTOR high, with the buttons centred on its middle.
		float paddingX = 20 * SCALE_FACTOR;
		float totalWidth = controllerButton.getWidth() + achievementButton.getWidth() + leaderboardButton.getWidth() + paddingX * 2;
		float startX = (CAMERA_WIDTH - totalWidth) * 0.5f;

		dimBackground.setSize(totalWidth + paddingX * 2, 55 * SCALE_FACTOR);
		dimBackground.setPosition(startX - paddingX, CAMERA_HEIGHT - dimBackground.getHeight());

		float centerY = dimBackground.getY() + dimBackground.getHeight() * 0.5f;
		controllerButton.setPosition(startX, centerY - controllerButton.getHeight() * 0.5f);

		startX += controllerButton.getWidth() + paddingX;
		achievementButton.setPosition(startX, centerY - achievementButton.getHeight() * 0.5f);

		startX += achievementButton.getWidth() + paddingX;
		leaderboardButton.setPosition(startX, centerY - leaderboardButton.getHeight() * 0.5f);

		// Swaps the button textures between the _1 and _2 sets when the sign-in state changes.
		// lastSignedIn starts false, so nothing changes until the first tick that sees a sign-in.
		registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				pTimerHandler.reset();

				boolean signedIn = ((GSActivity) RGame.getContext()).H0();

				if (lastSignedIn != signedIn) {
					lastSignedIn = signedIn;
					controllerButton.setTextureRegion(TextureLoader.getRegion(signedIn ? "gp_controller_1" : "gp_controller_2"));
					achievementButton.setTextureRegion(TextureLoader.getRegion(signedIn ? "gp_achievement_1" : "gp_achievement_2"));
					leaderboardButton.setTextureRegion(TextureLoader.getRegion(signedIn ? "gp_leaderboard_1" : "gp_leaderboard_2"));
				}
			}
		}));

		// grid of map positions used for controller focus navigation
		Array<PointF> mapPoints = MapPoints.points;
		Array<PointF> giftList = giftBox.getSpawnPoints();
		// Row 0 holds points 1, 3 and 5 and the survival point; row 1 holds points 0 and 2, the
		// second gift spawn and point 6; row 2 holds the first gift spawn and point 4.
		focusPoints = new PointF[][] { { mapPoints.get(1), mapPoints.get(3), mapPoints.get(5), MapPoints.survival }, { mapPoints.get(0), mapPoints.get(2), giftList.get(1), mapPoints.get(6) }, { giftList.get(0), mapPoints.get(4), null, null } };

	}

	@Override
	public void back() {
		// Scene 58 opens over the map only when input is enabled, so back does nothing during
		// tutorial overlays.
		if (inputEnabled)
			SceneManager.getSceneById(58).showOn(this);
	}

	/**
	 * Saves and refreshes the HUD, then reruns show if needsRefresh was set. Otherwise only
	 * the avatar badge is refreshed.
	 */
	@Override
	public void clearChildScene() {
		super.clearChildScene();

		// Saves before refreshAll and before any rerun of show, so both read the state the child
		// scene left.
		GameData.getInstance().save();

		refreshAll();

		if (needsRefresh) {
			needsRefresh = false;
			// The rerun passes a null callback; needsRefresh is already false, so the
			// clearChildScene inside that show cannot start a third run.
			show(false, null);
		} else {
			avatarButton.setBadgeCount(GameData.getInstance().getInventory().getBadgeCount() + GameData.getInstance().getBuildings().getBadgeCount());
		}

	}

	/**
	 * Groups, in order: a side column whose rows are goals/free/event, achieve, and casino aligned
	 * to the end; the map handler with marker 0; the avatar; and the sign-in row. The avatar is
	 * the default focus.
	 */
	@Override
	public ControllerMapping buildMapping() {
		final ControllerMapping mapping = super.buildMapping();

		final MappingUtils freeBinding;
		final MappingUtils eventBinding;

		MappingUtils.MappingListener listener = new MappingUtils.MappingListener() {

			@Override
			public void onFocusGained(Boolean pShow, int pSource) {
				// Entering the map group clears any highlight and scans right from the stored
				// cell.
				hideMissionPoints();
				moveFocus(focusRow, focusCol, true, KeyCode.HORIZONTAL);
			}

			@Override
			public void onFocusLost() {
				hideMissionPoints();

			}

			@Override
			public boolean onNavigate(boolean pUp, int pKeyCode) {
				// Only moves walk the map grid; a button goes on to onConfirm.
				if (pKeyCode != KeyCode.HORIZONTAL && pKeyCode != KeyCode.VERTICAL) {
					return false;
				}
				moveFocus(focusRow, focusCol, pUp, pKeyCode);
				return true;
			}

			@Override
			public boolean onConfirm() {
				// Sends a synthetic touch at the focused item's anchor, so its own click listener
				// runs just as for a finger tap. It returns false either way.
				if (focusedButton != null) {
					PointF p = new PointF();
					MappingUtils.getAnchor(focusedButton, p, p, 0, 0);
					MappingManager.dispatchTouch(p.x, p.y, false, 0, 1);
				}
				return false;
			}
		};

		mapInputHandler = MappingUtils.of(null).setListener(listener);

		if (freeButton != null) {
			freeBinding = MappingUtils.of(freeButton).setAutoFocus(false).setListener(new MappingUtils.MappingListener() {

				@Override
				public void onFocusGained(Boolean pShow, int pSource) {

				}

				@Override
				public void onFocusLost() {

				}

				@Override
				public boolean onNavigate(boolean pUp, int pKeyCode) {
					// Moving right from the free button enters the map grid at row 0 from the left
					// edge.
					if (pUp && pKeyCode == KeyCode.HORIZONTAL) {
						setFocus(0, -1);
						return true;
					} else
						return false;
				}

				@Override
				public boolean onConfirm() {
					return false;
				}
			});
		} else {
			freeBinding = null;
		}

		eventBinding = MappingUtils.of(eventButton).setAutoFocus(false).setListener(new MappingUtils.MappingListener() {

			@Override
			public void onFocusGained(Boolean pShow, int pSource) {
			}

			@Override
			public void onFocusLost() {

			}

			@Override
			public boolean onNavigate(boolean pUp, int pKeyCode) {
				if (pKeyCode == KeyCode.HORIZONTAL) {
					// Moving right from the event button enters row 1 when the free button is
					// shown, else row 0. If focusCol ends up above 1 after setFocus, the rightward
					// scan is rerun from (0, -1).
					if (pUp) {
						boolean hasFreeButton = freeButton != null && freeButton.isVisible();

						if (hasFreeButton) {
							setFocus(1, -1);

							// move to left button
							if (focusCol > 1) {
								focusRow = 0;
								focusCol = -1;

								moveFocus(focusRow, focusCol, true, KeyCode.HORIZONTAL);
							}
						} else {
							setFocus(0, -1);
						}

						return true;
					} else {
						// Moving left from the event button while the free button is also shown
						// goes down to achieve; otherwise the mapping handles it.
						boolean hasFreeButton = freeButton != null && freeButton.isVisible();
						boolean hasEventButton = eventButton.isVisible();
						if (hasFreeButton && hasEventButton) {
							mapping.focus(achieveButton);
							return true;
						}
					}
				}
				return false;
			}

			@Override
			public boolean onConfirm() {
				return false;
			}
		});

		MappingFactory buttonColumn = MappingFactory.create();
		MappingBuilder topRow = MappingBuilder.create();
		topRow.add(MappingUtils.of(goalsButton).setListener(new MappingUtils.MappingListener() {

			@Override
			public void onFocusGained(Boolean pShow, int pSource) {

			}

			@Override
			public void onFocusLost() {

			}

			@Override
			public boolean onNavigate(boolean pUp, int pKeyCode) {
				// Moving right from goals prefers the free button, then the event button, and with
				// neither shown enters map row 0.
				if (pUp && pKeyCode == KeyCode.HORIZONTAL) {
					boolean hasFreeButton = freeButton != null && freeButton.isVisible();
					boolean hasEventButton = eventButton.isVisible();

					if (hasFreeButton && hasEventButton) {
						mapping.focus(freeBinding);
					} else if (hasFreeButton) {
						mapping.focus(freeBinding);
					} else if (hasEventButton) {
						mapping.focus(eventBinding);
					} else {
						setFocus(0, -1);
					}
					return true;
				} else {
					return false;
				}
			}

			@Override
			public boolean onConfirm() {
				return false;
			}
		}));
		if (freeBinding != null) {
			topRow.add(freeBinding);
		}
		topRow.add(eventBinding);
		buttonColumn.add(topRow);

		buttonColumn.add(MappingBuilder.create().add(MappingUtils.of(achieveButton).setListener(new MappingUtils.MappingListener() {

			@Override
			public void onFocusGained(Boolean pShow, int pSource) {

			}

			@Override
			public void onFocusLost() {

			}

			@Override
			public boolean onNavigate(boolean pUp, int pKeyCode) {
				// Moving right from achieve goes to the event button when both it and the free
				// button are shown; otherwise it enters map row 1, falling back to row 0 when the
				// found column is above 1.
				if (pUp && pKeyCode == KeyCode.HORIZONTAL) {
					boolean hasFreeButton = freeButton != null && freeButton.isVisible();
					boolean hasEventButton = eventButton.isVisible();
					if (hasFreeButton && hasEventButton) {
						mapping.focus(eventBinding);
					} else {
						setFocus(1, -1);
						// move to left button
						if (focusCol > 1) {
							focusRow = 0;
							focusCol = -1;

							moveFocus(focusRow, focusCol, true, KeyCode.HORIZONTAL);
						}
					}
					return true;
				} else {
					return false;
				}
			}

			@Override
			public boolean onConfirm() {
				return false;
			}
		})));

		buttonColumn.add(MappingBuilder.create().setAlignEnd(true).add(MappingUtils.of(casinoButton).setListener(new MappingUtils.MappingListener() {

			@Override
			public void onFocusGained(Boolean pShow, int pSource) {
			}

			@Override
			public void onFocusLost() {

			}

			@Override
			public boolean onNavigate(boolean pUp, int pKeyCode) {
				// The casino handler only records a cell, row 2 for a right move and row 0 for a
				// downward one, with column -1, and returns false in every case.
				if (pUp) {
					if (pKeyCode == KeyCode.HORIZONTAL) {
						focusRow = 2;
						focusCol = -1;
					} else {
						focusRow = 0;
						focusCol = -1;
					}
				}
				return false;
			}

			@Override
			public boolean onConfirm() {
				return false;
			}
		})));

		mapping.addGroup(buttonColumn);

		MappingUtils missionBinding = MappingUtils.of(missionPoints.get(0)).setAutoFocus(false);
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(mapInputHandler).add(missionBinding)));
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().setAlignEnd(true).add(MappingUtils.of(avatarButton).setListener(new MappingUtils.MappingListener() {

			@Override
			public void onFocusGained(Boolean pShow, int pSource) {

			}

			@Override
			public void onFocusLost() {

			}

			@Override
			public boolean onNavigate(boolean pUp, int pKeyCode) {
				// Moving left or up from the avatar stores a cell one column left of the target so
				// onFocusGained's rightward scan lands on it. Example: if point 4's marker in row
				// 2 is visible, the cell becomes (2, 0) and the scan finds column 1.
				if (!pUp) {
					if (pKeyCode == KeyCode.HORIZONTAL) {
						int row = focusPoints.length - 1;
						for (int col = focusPoints[row].length - 1; col >= 0; col--) {
							PointF pTest = focusPoints[row][col];
							if (pTest != null) {
								Highlightable test = findTouchedPoint(pTest);
								if (test != null) {
									focusRow = row;
									focusCol = col - 1;
									return false;
								}
							}
						}

						// When the bottom row has nothing, the middle row is scanned the same way
						// from its right end.
						row = focusPoints.length - 2;
						for (int col = focusPoints[row].length - 1; col >= 0; col--) {
							PointF pTest = focusPoints[row][col];
							if (pTest != null) {
								Highlightable test = findTouchedPoint(pTest);
								if (test != null) {
									focusRow = row;
									focusCol = col - 1;
									return false;
								}
							}
						}
					} else {
						// Vertical moves scan the last column from the bottom row up and stop at
						// the first occupied cell.
						int col = focusPoints[0].length - 1;SRow:
						for (int row = focusPoints.length - 1; row >= 0; row--) {
							PointF pTest = focusPoints[row][col];
							if (pTest != null) {
								Highlightable test = findTouchedPoint(pTest);
								if (test != null) {
									focusRow = row;
									focusCol = col - 1;
									break SRow;
								}
							}
						}
					}
				}
				return false;
			}

			@Override
			public boolean onConfirm() {
				return false;
			}
		}))));

		// Sign-in buttons form their own row group, reached through the mapping's normal group
		// navigation.
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(MappingUtils.of(controllerButton)).add(MappingUtils.of(achievementButton)).add(MappingUtils.of(leaderboardButton))));
		mapping.setDefaultFocus(avatarButton);
		return mapping;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// isOddHour true means night here, the same rule show uses for the initial sky.
		boolean isSkyNight = RewardLogic.isOddHour();

		// change sky
		if (!isDay && !isSkyNight) {
			isDay = true;
			mapBackground.findAnimPlayer(MapScene.ALL_GROUP).playChain("day", "night2day", 0, -1);
		} else if (isDay && isSkyNight) {
			isDay = false;
			mapBackground.findAnimPlayer(MapScene.ALL_GROUP).playChain("night", "day2night", 0, -1);
		}

		// At night, each time the timer runs out there is a 2 in 10 chance (random 0 to 9 below 2)
		// of a quick 0.1 to 0.2 s gap, otherwise a 5 to 15 s one. One light chosen at random is
		// then toggled.
		if (!isDay) {
			lightTimer -= pSecondsElapsed;
			if (lightTimer <= 0) {
				if (2 > MathUtils.random(0, 9)) {
					lightTimer = MathUtils.random(0.1f, 0.2f);
				} else {
					lightTimer = MathUtils.random(5, 15);
				}

				SlotSprite lightRegion = lightSprites.get(MathUtils.random(lightSprites.size - 1));
				lightRegion.setVisible(!lightRegion.isVisible());

			}
		}


		// update gift timer
		giftTimer += pSecondsElapsed;
		if (giftTimer > 0.5f) {
			giftTimer = 0;

			// check gift
			if (giftBox.isIdle() && avatarButton.isVisible()) {
				int coin = GiftCoins.collect();
				if (coin != 0) {
					giftBox.show2(coin);
				}
			}

			// hide sale off badge
			if (saleBadge.isVisible()) {
				if (!GameData.getInstance().getCatalog().getSale().isRunning()) {
					saleBadge.clearEntityModifiers();
					saleBadge.registerEntityModifier(new ParallelEntityModifier(new MoveYModifier(0.25f, saleBadge.getY(), cashFrame.getY(), EaseQuartIn.getInstance()), new AlphaModifier(0.25f, saleBadge.getAlpha(), 0, new IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							saleBadge.setVisible(false);
						}
					})));
				}
			}

		}

		// MapEffects advances every frame with the same elapsed time as the scene.
		MapEffects.getInstance().update(pSecondsElapsed);

	}

	/**
	 * Map marker button that is its own click listener. missionId is either a mission slot index
	 * or one of SURVIVAL_ID, NONE_ID or RACING_ID, and the label above it shows difficulty and
	 * target, a rank lock or a countdown.
	 */
	public static class MissionPoint extends UiButton implements UiButton.ButtonListener {

		public void setIcon(ITextureRegion pIcon) {
			setTextureRegion(pIcon);
		}

		private Mission mission;
		private int missionId;
		private Text label;
		private boolean timedWait;

		/**
		 * Pressed scale 0.9 and a highlight region; the label is centred and sits 3*SCALE_FACTOR
		 * above the top edge.
		 */
		public MissionPoint(int pIdx, ITextureRegion pTexture, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(0, 0, pTexture, pVertexBufferObjectManager);
			pressedScale = 0.9f;

			missionId = pIdx;
			label = EntityFactory.createText("", 30, FontLoader.getFont("ssfont50.fnt"), this);
			label.setPosition(getWidth() / 2 - label.getWidth() / 2, -label.getHeight() - SCALE_FACTOR * 3);

			setListener(this);
			setHighlightRegion(TextureLoader.getRegion("mission_hl.png"));

		}

		@Override
		public void setVisible(boolean pVisible) {
			super.setVisible(pVisible);

		}

		/**
		 * Last target passed to setRequirement; refreshMissionState reuses it to restore the
		 * requirement label once a survival or racing lock lifts.
		 */
		private int target;

		public int getMissionId() {
			return missionId;
		}

		/**
		 * Binds a mission and refreshes the label. clearUpdateHandlers drops any timer from an
		 * earlier bind, and a new one-second timer is registered only when the refresh found a
		 * countdown to show.
		 */
		public void bindMission(Mission pQuest) {
			mission = pQuest;
			label.setVisible(false);
			timedWait = false;

			refreshMissionState();

			clearUpdateHandlers();
			if (timedWait) {
				registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						if (timedWait) {
							pTimerHandler.reset();
							refreshMissionState();
						}
					}
				}));
			}

		}

		/**
		 * For the survival or racing mission, a rank lock takes priority over a countdown.
		 * Example: at level 4 with required rank 6 the label shows the rank text with 6; at level
		 * 6 with time left it shows the countdown; otherwise the requirement label.
		 */
		private void refreshMissionState() {

			if (mission == null) {
				return;
			}

			GameProgress gameProgress = GameProgress.getInstance();

			if (mission == gameProgress.getSurvivalQuest() || mission == gameProgress.getBikeRacingMission()) {
				label.setVisible(true);

				final int req = gameProgress.getRequiredRank(mission);
				boolean reqRank = GameData.getInstance().getLevel() < req;
				long time = gameProgress.getRemainTime(mission);
				boolean delay = time > 0L;

				if (reqRank) {
					TextUtils.setFormattedText(label, RES.required_rank, req);
				} else if (delay) {
					timedWait = true;
					TextUtils.setFormattedText(label, RES.next_in_time, TimeUtils.formatTime(time));
				} else {
					setRequirement(target, mission.getDifficulty());
				}
				label.setPosition(getWidth() * 0.5f - label.getWidth() * 0.5f, -label.getHeight() - SCALE_FACTOR * 3);
			} else if (mission == gameProgress.getBikeRacingMission()) {
				label.setVisible(true);
				TextUtils.setText(label, RES.world_mission_racing);
				label.setPosition(getWidth() * 0.5f - label.getWidth() * 0.5f, -label.getHeight() - SCALE_FACTOR * 3);
			}
		}

		public void setLabelText(String pString) {
			TextUtils.setText(label, pString);
			label.setPosition(getWidth() / 2 - label.getWidth() / 2, -label.getHeight() - SCALE_FACTOR * 3);
		}

		/**
		 * Difficulty bands: below 3 is easy, 3 and 4 are normal, 5 and 6 are hard, and 7 or more
		 * is insane, each shown with the formatted target. A bound survival or racing mission then
		 * replaces that text with its own name.
		 */
		public void setRequirement(int targetValue, int missionLevel) {
			target = targetValue;

			if (missionLevel < 3) {
				TextUtils.setFormattedText(label, RES.mission_easy, TimeUtils.formatNumber(targetValue));
			} else if (missionLevel < 5) {
				TextUtils.setFormattedText(label, RES.mission_normal, TimeUtils.formatNumber(targetValue));
			} else if (missionLevel < 7) {
				TextUtils.setFormattedText(label, RES.mission_hard, TimeUtils.formatNumber(targetValue));
			} else {
				TextUtils.setFormattedText(label, RES.mission_insane, TimeUtils.formatNumber(targetValue));
			}

			if (mission != null) {
				GameProgress gameProgress = GameProgress.getInstance();
				if (mission == gameProgress.getSurvivalQuest()) {
					TextUtils.setText(label, RES.mission_survive_name);
				} else if (mission == gameProgress.getBikeRacingMission()) {
					TextUtils.setText(label, RES.world_mission_racing);
				}
			}

			label.setPosition(getWidth() / 2 - label.getWidth() / 2, -label.getHeight() - SCALE_FACTOR * 3);
		}

		public void setLabelVisible(boolean visible) {
			label.setVisible(visible);
		}

		/**
		 * selectMission runs first for every id, NONE_ID included, which then returns before any
		 * launch. Survival sets the survival spawn on quest (1, 0), racing sets racing spawn 4 on
		 * quest (3, 0), and a slot copies its location and target into its quest.
		 */
		@Override
		public void onClick(final UiButton pButton) {

			GameProgress.getInstance().selectMission(missionId);

			if (missionId == SURVIVAL_ID) {
				GameProgress.getInstance().getQuest(1, 0).setSpawn(MapPoints.survivalSpawn);
			} else if (missionId == NONE_ID) {
				return;
			} else if (missionId == RACING_ID) {
				GameProgress.getInstance().getQuest(3, 0).setSpawn(MapPoints.getRacingSpawn(4));
			} else {
				GameProgress.MissionSlot missionData = GameProgress.getInstance().getMissions()[missionId];
				Mission mission = GameProgress.getInstance().getQuest(0, missionData.getQuestId());

				mission.setLocation(missionData.location);
				mission.setTarget(missionData.getTarget());
			}

			// While the first-run tutorial is active, the overlay's box and pointer are hidden
			// before the game starts.
			if (!GameData.getInstance().isTutorialDone()) {
				TutorialOverlay.getInstance().getBox().setVisible(false);
				TutorialOverlay.getInstance().getPointer().setVisible(false);
			}

			// Until the tutorial mission is won it starts straight through the loading scene.
			// Afterwards it opens scene 63 with this map, 17, as origin.
			if (!GameData.getInstance().hasPlayedBefore()) {
				LoadingScene loadingScene = SceneManager.getScene(LoadingScene.class);
				SceneManager.showScene(loadingScene);
				loadingScene.prepare(TaskRegistry.getInstance().getTask(9));
			} else {
				SceneManager.getSceneById(63).show(17);
			}

		}

	}
}
