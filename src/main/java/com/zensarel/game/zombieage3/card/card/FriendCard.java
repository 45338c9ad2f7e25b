/*
 * Shows one card slot in one of several mutually exclusive panels: a friend's character with
 * select, speed-up or invite controls, a sign-in prompt with its reward, or a locked room with its
 * unlock cost. create builds every panel once, setCharacter loads a character and picks the ready,
 * selected or idle state, and setState shows the matching group while hiding the rest.
 * onManagedUpdate feeds frame time to updateTimer, which refreshes the boost countdown once per
 * second and drops back to idle when it reaches zero. A speed-up either watches an ad to skip one
 * hour (finishSpeedup) or pays the full coin cost (purchaseSpeedup).
 */
package com.zensarel.game.zombieage3.card.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.ui.UiButton.ButtonListener;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.fw.utils.RemoteImageLoader;
import com.zensarel.game.fw.utils.RemoteImageLoader.ImageCallback;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ads.AdManager;
import com.zensarel.game.zombieage3.data.Character;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.gui.ActionButton;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.scene.OutOfCashScene;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeCounter;
import com.zensarel.game.zombieage3.utils.TimeUtils;
import com.zensarel.game.zombieage3.quest.QuestReward;
import com.zensarel.game.zombieage3.card.CardSelector;
import settings.AdSettings.AdCallback;
import reward.RewardLogic;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.json.JSONObject;

public class FriendCard extends CardSelector implements ButtonListener {

	/**
	 * Values read by the switch in setState; STATE_READY is used while the character's boost time
	 * is above zero.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_SELECTED = 1;
	public static final int STATE_SIGNIN = 2;
	public static final int STATE_ROOM = 3;
	public static final int STATE_READY = 4;
	public static final int STATE_INVITE = 5;

	/**
	 * Tags set on the five buttons at the end of init; all five buttons share the listener passed
	 * to create.
	 */
	public static final int TAG_INVITE = 1001;
	public static final int TAG_SIGNIN = 1002;
	public static final int TAG_SPEEDUP = 1003;
	public static final int TAG_UNLOCK = 1004;
	public static final int TAG_SELECT = 1005;

	private CharacterCard2 characterCard;

	private IEntity charGroup;
	private IEntity signinGroup;
	private IEntity roomGroup;
	private IEntity speedupGroup;
	private IEntity selectGroup;
	private IEntity inviteGroup;

	private ActionButton inviteButton;
	private ActionButton selectButton;
	private ActionButton speedupButton;

	private IconLabel cashLabel;
	private IconLabel adLabel;

	/**
	 * Seconds accumulated by updateTimer; one is subtracted per tick so the countdown text
	 * refreshes once a second.
	 */
	private float stateTimer;

	private Text nameText;
	private Text rankText;
	private Text rewardText;
	private Text roomTitleText;
	private Text roomUnlockText;

	private IconLabel roomCostLabel;
	private ActionButton unlockButton;

	private Character character;

	private int state;

	private ActionButton signinButton;

	private AvatarSprite avatar;

	private Sprite frame;

	/**
	 * waitingReady is set on entering STATE_READY and cleared once the character stops boosting;
	 * adAvailable is cached by updateActionLabel and chooses the branch in onSpeedupClicked;
	 * gunLoaded stops STATE_INVITE from reloading its placeholder hero and is reset by
	 * setCharacter.
	 */
	private boolean waitingReady;
	private boolean adAvailable;
	private boolean gunLoaded;

	public FriendCard(float width, float height) {
		super(width, height);
	}

	/**
	 * Swaps the select button textures as well, so a selected card offers the deselect image.
	 */
	private void setSelectedState(boolean b) {
		if (b) {
			setState(STATE_SELECTED);
			selectButton.setTextures(TextureLoader.getRegion("b_deselect"), TextureLoader.getRegion("b_deselect_hold"));
		} else {
			setState(STATE_IDLE);
			selectButton.setTextures(TextureLoader.getRegion("b_select"), TextureLoader.getRegion("b_select_hold"));
		}
	}

	/**
	 * Disables a button whose scene-space origin lies beyond CAMERA_HEIGHT; setGroupsVisible moves
	 * hidden groups to twice that height, so their buttons end up disabled, e.g. with a camera
	 * height of 800 a hidden group sits at 1600.
	 */
	private void updateButtonVisibility(ActionButton at) {
		float[] coordinate = at.convertLocalToSceneCoordinates(0, 0);
		at.setEnabled(!(coordinate[1] > RGame.CAMERA_HEIGHT));
	}

	/**
	 * The constructor only sizes the card; init must run before setState or setCharacter, which
	 * dereference the texts, buttons and sprites it creates.
	 */
	public static FriendCard create(float width, float height, Scene mainScene, ButtonListener listener) {
		FriendCard card = new FriendCard(width, height);
		card.init(mainScene, listener);
		return card;
	}

	/**
	 * Builds three top-level groups (character, sign-in, room), with the select, speed-up and
	 * invite subgroups inside the character group; setState(STATE_IDLE) comes after every field it
	 * touches exists.
	 */
	private void init(final Scene scene, final ButtonListener listener) {
		final Font f60 = FontLoader.getFont("font60.fnt");
		final Font sf1 = FontLoader.getFont("sfont50.fnt");
		final Font f50 = FontLoader.getFont("font50.fnt");

		// in area
		charGroup = new Entity();
		selectGroup = new Entity();
		speedupGroup = new Entity();
		inviteGroup = new Entity();
		charGroup.attachChild(selectGroup);
		charGroup.attachChild(speedupGroup);
		charGroup.attachChild(inviteGroup);

		// Capacity of 20 characters; setNameText truncates long names against this maximum.
		nameText = EntityFactory.createText("", 20, f60, charGroup, 0);
		nameText.setY(10 * RGame.SCALE_FACTOR);

		characterCard = new CharacterCard2(TextureLoader.getRegion("char_frame2.png"));
		characterCard.setMode(0);
		characterCard.setPosition(getWidth() / 2 - characterCard.getWidth() / 2 - 12 * RGame.SCALE_FACTOR,
		        55 * RGame.SCALE_FACTOR);
		charGroup.attachChild(characterCard);
		characterCard.setStarsVisible(false);
		characterCard.setSelectable(false);
		// The rank text is a child of the character card, given z index 0 and sorted immediately
		// among that card's children.
		rankText = EntityFactory.createText("", 20, sf1, characterCard);
		rankText.setZIndex(0);
		characterCard.sortChildren(true);

		selectButton = EntityFactory.createButton("b_select", "b_select_hold", selectGroup, scene,
		        listener);
		speedupButton = EntityFactory.createButton("b_speedup", "b_speedup_hold", speedupGroup, scene,
		        listener);

		cashLabel = IconLabel.createFromText("i_cash2", f50, 0, 3 * RGame.SCALE_FACTOR, speedupGroup);

		// adLabel exists only when ads were enabled during init, so later code checks it for null.
		if (AdManager.isEnabled()) {
			adLabel = IconLabel.createFromText("i_time2", f50, 0, 3 * RGame.SCALE_FACTOR, speedupGroup);
		}

		Text friendNeed = EntityFactory.createText(RES.friend_need_more_invite, f50, inviteGroup, 0);
		inviteButton = EntityFactory.createButton("b_invite", "b_invite_hold", inviteGroup, scene,
		        listener);

		// The three action buttons share one bottom position because only one of their subgroups
		// is visible at a time; the invite hint sits directly above the invite button.
		EntityFactory.centerX(getWidth() * 0.5f, selectButton, speedupButton, inviteButton, friendNeed);
		selectButton.setY(getHeight() - selectButton.getHeight() - 12 * RGame.SCALE_FACTOR);
		speedupButton.setY(selectButton.getY());
		inviteButton.setY(selectButton.getY());
		friendNeed.setY(inviteButton.getY() - friendNeed.getHeight());

		// signin
		signinGroup = new Entity();
		Text signinTitle = EntityFactory.createText(RES.friend_need_help_title, f60, signinGroup, 0);
		Text signinMessage = EntityFactory.createText(RES.friend_need_help_signin, f50, signinGroup, 0,
		        new TextOptions(HorizontalAlign.CENTER));

		signinButton = EntityFactory.createButton("b_facebook_signin.png", "b_facebook_signin_hold.png", signinGroup,
		        scene, listener);

		// The formatted reward time is searched for inside the full sentence so the cash icon can
		// be placed just before it.
		final String timeFormat = TimeUtils.formatTime(GameData.getSignInRewardTime());
		String rewardTimeFormat = TextUtils.format(RES.friend_need_help_signin_reward, timeFormat);
		rewardText = EntityFactory.createText(rewardTimeFormat, f50, signinGroup, 0,
		        new TextOptions(HorizontalAlign.CENTER));

		int index = rewardTimeFormat.indexOf(timeFormat);
		float x = 84 * RGame.SCALE_FACTOR, y = -3 * RGame.SCALE_FACTOR;
		Sprite cashIcon = EntityFactory.createSprite("i_cash2", rewardText);

		// When the time follows some leading text, x is that prefix's measured width minus the
		// icon width, so the icon ends where the time begins: a 200 px prefix and a 40 px icon
		// give x = 160. Otherwise the default 84-unit offset stays.
		if (index > 0) {

			x = FontUtils.measureText(rewardText.getFont(), rewardTimeFormat.subSequence(0, index)) - cashIcon.getWidth();

			// adjust x to center text on jp, cn
			int langCode = RGame.getContext().getGameRef().getLanguage().getCode();

			// Japanese and Chinese layouts get an extra left shift and a slightly higher icon.
			if (langCode == Language.JP.getCode()) {
				x -= 15 * RGame.SCALE_FACTOR;
				y = -5f * RGame.SCALE_FACTOR;
			} else if (langCode == Language.CN.getCode()) {
				x -= 48 * RGame.SCALE_FACTOR;
				y = -5f * RGame.SCALE_FACTOR;
			}
		}
		cashIcon.setPosition(x, y);

		signinTitle.setY(10 * RGame.SCALE_FACTOR);
		signinMessage.setY(60 * RGame.SCALE_FACTOR);
		signinButton.setY(150 * RGame.SCALE_FACTOR);
		rewardText.setY(220 * RGame.SCALE_FACTOR);

		EntityFactory.centerX(getWidth() * 0.5f, signinTitle, signinMessage, signinButton, rewardText);

		// room
		roomGroup = new Entity();
		// Buffer sizes are the format length plus headroom for the room number and rank filled in
		// by setRoomInfo.
		roomTitleText = EntityFactory.createText("", RES.friend_room_title.length() + 10, f60, roomGroup, 0);
		roomUnlockText = EntityFactory.createText("", RES.friend_room_unlock.length() + 20, f50, roomGroup, 0,
		        new TextOptions(HorizontalAlign.CENTER));
		roomCostLabel = IconLabel.createFromText("i_cash2.png", f50, 0, 3 * RGame.SCALE_FACTOR,
		        roomGroup);
		unlockButton = EntityFactory.createButton("b_unlock", "b_unlock_hold", roomGroup, scene, listener);
		unlockButton.setPosition(getWidth() / 2 - unlockButton.getWidth() / 2, 260 * RGame.SCALE_FACTOR);

		roomTitleText.setY(10 * RGame.SCALE_FACTOR);
		roomUnlockText.setY(100 * RGame.SCALE_FACTOR);
		unlockButton.setY(260 * RGame.SCALE_FACTOR);
		// end in area

		attachChild(charGroup);
		attachChild(signinGroup);
		attachChild(roomGroup);

		// Avatar and frame hang directly on the card, outside the groups, so setState shows or
		// hides them separately; the frame overlaps the character card's right edge and the avatar
		// is inset 1.5 scaled units inside it.
		avatar = new AvatarSprite(TextureLoader.getRegion("i_avatar_default.png"), RGame.vbo);

		attachChild(avatar);
		attachChild(frame = new Sprite(0, 0, TextureLoader.getRegion("friend_frame.png"), RGame.vbo));

		frame.setPosition(this.characterCard.getX() + this.characterCard.getWidth() - frame.getWidth() * 0.6f,
		        this.characterCard.getY() + RGame.SCALE_FACTOR * 15);

		avatar.setPosition(frame.getX() + 1.5f * RGame.SCALE_FACTOR, frame.getY() + 1.5f * RGame.SCALE_FACTOR);

		inviteButton.setTag(TAG_INVITE);
		selectButton.setTag(TAG_SELECT);
		speedupButton.setTag(TAG_SPEEDUP);
		unlockButton.setTag(TAG_UNLOCK);
		signinButton.setTag(TAG_SIGNIN);

		setState(STATE_IDLE);

		addItem(inviteButton);
		addItem(selectButton);
		addItem(speedupButton);
		addItem(unlockButton);
		addItem(signinButton);
	}

	/**
	 * Reward for a completed ad, applied only when both cost and remaining time are positive: up
	 * to one hour left clears the boost and rebuilds the card; more than that takes an hour off
	 * the timer, e.g. 5,400,000 ms left becomes 1,800,000 ms.
	 */
	private void finishSpeedup() {
		Character c = getCharacter();
		long restTime = c.getBoostTime();
		int cash = c.getSpeedupCost();

		if (cash > 0 && restTime > 0) {
			// one hour in milliseconds
			if (3600000L >= restTime) {
				c.clearBoost();
				setCharacter(character, state == STATE_SELECTED);
			} else {
				TimeCounter timer = c.getTimer();
				if (timer != null) {
					timer.addTime(-3600000L);
				}
			}
		}
	}

	/**
	 * more is cost minus coins: cost 30 with 50 coins gives -20, so 30 coins are paid and the
	 * boost cleared; with 10 coins more is 20, and that shortfall is passed to the out-of-cash
	 * scene. restTime is read before clearBoost so analytics records the skipped time.
	 */
	private void purchaseSpeedup() {
		Character c = getCharacter();
		long restTime = c.getBoostTime();
		int cash = c.getSpeedupCost();

		final int more = cash - GameData.getInstance().getCoins();
		if (more <= 0) {
			// subtract coin
			GameData.getInstance().addCoins(-cash);
			// apply speed up
			c.clearBoost();
			// update ui
			setCharacter(character, state == STATE_SELECTED);
			// log stats
			Analytics.logTimeSkip(c.getName(), restTime, cash);

		} else {
			SceneManager.getScene(OutOfCashScene.class).setData(more).showOn(SceneManager.getSceneById(23), false, null);
		}
	}

	/**
	 * Does nothing; every button here was created with the listener passed to create.
	 */
	@Override
	public void onClick(UiButton button) {

	}

	/**
	 * Names of up to 15 characters are shown whole; longer ones start at the first space (or index
	 * 0) and are capped at the text capacity minus 8, e.g. with capacity 20 a 24-character name
	 * whose first space is at index 8 shows substring(8, 20), twelve characters starting with that
	 * space.
	 */
	private void setNameText(String name, int level) {
		if (name.length() <= 15) {
			TextUtils.setText(nameText, name);
		} else {
			int index = name.indexOf(" ");
			if (index < 0) {
				index = 0;
			}
			int end = Math.min(name.length(), index + nameText.getCharactersMaximum() - 8);
			String nameString = name.substring(index, end);
			TextUtils.setText(nameText, nameString);
		}

		EntityFactory.centerX(getWidth() * 0.5f, nameText);
	}

	/**
	 * With ads the label offers the one-hour skip that finishSpeedup applies; otherwise it shows
	 * the coin cost, coloured by whether it exceeds the player's coins. Either label is centred
	 * over the speed-up button.
	 */
	private void updateActionLabel(int cash) {

		adAvailable = AdManager.isEnabled() && adLabel != null;

		if (adAvailable) {
			adLabel.setText("-" + TimeUtils.formatTime(3600000L));
			adLabel.setX(speedupButton.getX() + (speedupButton.getWidth() - adLabel.getWidth()) * 0.5f);
			adLabel.setY(speedupButton.getY() - adLabel.getHeight() + 4 * RGame.SCALE_FACTOR);

			cashLabel.setVisible(false);
			adLabel.setVisible(true);
		} else {
			cashLabel.setTextAndColor(cash, IconLabel.colorIfGreater(cash, GameData.getInstance().getCoins()));
			cashLabel.setX(speedupButton.getX() + (speedupButton.getWidth() - cashLabel.getWidth()) * 0.5f);
			cashLabel.setY(speedupButton.getY() - cashLabel.getHeight());

			cashLabel.setVisible(true);

			if (adLabel != null) {
				adLabel.setVisible(false);
			}
		}
	}

	/**
	 * Runs only while the character is boosting or a ready refresh is pending. Subtracting 1
	 * instead of resetting keeps the remainder: 0.6 s plus 0.5 s ticks once and carries 0.1 s.
	 */
	private void updateTimer(float adt) {

		if (character != null) {
			boolean isDecreasing = character.isBoosting();
			boolean needUpdate = isDecreasing || waitingReady;

			if (needUpdate) {
				stateTimer += adt;

				boolean oneSec = false;
				if (stateTimer >= 1.f) {
					stateTimer -= 1.f;
					oneSec = true;
				}

				// a pending ready state refreshes right away
				if (!oneSec) {
					oneSec = !isDecreasing && waitingReady;
				}

				if (oneSec) {
					long currentTime = character.getBoostTime();
					// Once boost time is used up the card returns to idle; otherwise the remaining
					// time and the speed-up label are refreshed.
					if (currentTime <= 0) {
						setSelectedState(false);
					} else {
						characterCard.setPriceText(TimeUtils.formatTime(currentTime));
						updateActionLabel(character.getSpeedupCost());
					}
				}
			}

			// Clearing the flag after the boost stops means later frames skip the refresh work.
			if (!isDecreasing) {
				waitingReady = false;
			}
		}
	}

	public Character getCharacter() {
		return character;
	}

	/**
	 * Places the rank on the character card's price row, centred across the card's width.
	 */
	private void setRank(int rank) {
		TextUtils.setFormattedText(rankText, RES.rank_format, rank);
		EntityFactory.centerX(characterCard.getWidth() * 0.5f, rankText);
		rankText.setY(characterCard.getPriceY());

		rankText.setVisible(true);
	}

	/**
	 * The sign-in button is not counted as an action button.
	 */
	public boolean isActionButton(IEntity c) {
		return c == selectButton || c == speedupButton || c == inviteButton || c == unlockButton;
	}

	/**
	 * Clears gunLoaded because the character card is overwritten here, so a later STATE_INVITE
	 * must reload its placeholder hero. The avatar is reset to the default picture first so a
	 * previous friend's image never lingers while a new one loads.
	 */
	public void setCharacter(final Character c, boolean isSelected) {
		this.character = c;

		Logger.log("FriendCard::loadCharacter() charId", c.getId());

		characterCard.setCharacter(Building.getById(c.getId()), c.getLevel());
		Gun gun = GameData.getInstance().getInventory().getGun(c.getGunId());
		characterCard.setGun(gun);
		gunLoaded = false;

		setNameText(c.getName(), c.getLevel());

		final String avatarUrl = c.getAvatarName();

		avatar.setTextureRegion(TextureLoader.getRegion("i_avatar_default.png"));
		setRank(character.getRank());

		if (c.getBoostTime() > 0) {
			setState(STATE_READY);
		} else {
			setSelectedState(isSelected);
		}

		// A cached texture is applied immediately; the avatar is always sized to the default
		// avatar region so every picture fits the frame.
		if (TextureLoader.getRegion(avatarUrl) != null) {
			avatar.setTextureRegion(TextureLoader.getRegion(avatarUrl));
			ITextureRegion avatarRegion = TextureLoader.getRegion("i_avatar_default.png");
			avatar.setSize(avatarRegion.getWidth(), avatarRegion.getHeight());

		} else {
			RemoteImageLoader.getInstance().load(avatarUrl, new ImageCallback() {

				@Override
				public void onLoaded(JSONObject response) {
					// The character check drops a late download that belongs to a character the
					// card no longer shows; on error the default picture stays.
					if (character == c && TextureLoader.getRegion(avatarUrl) != null) {
						avatar.setTextureRegion(TextureLoader.getRegion(avatarUrl));
						ITextureRegion avatarRegion = TextureLoader.getRegion("i_avatar_default.png");
						avatar.setSize(avatarRegion.getWidth(), avatarRegion.getHeight());
					}
				}

				@Override
				public void onError() {
				}
			});
		}
	}

	/**
	 * Uses the adAvailable value cached by the last updateActionLabel call. The ad path does
	 * nothing unless an ad is already loaded; it installs a static completion callback that runs
	 * finishSpeedup and sets the reward type before showing. The "speedup" event is logged either
	 * way.
	 */
	public void onSpeedupClicked() {
		if (adAvailable) {
			if (AdManager.getInstance().hasLoadedAd()) {
				AdManager.adQuality = new AdCallback() {

					@Override
					public void onComplete(Object reward) {
						finishSpeedup();
					}
				};
				// set reward type
				AdManager.questState = QuestReward.createType7(0, 1).setLabel("backup");
				AdManager.getInstance().showInterstitial(null);
			}
			Analytics.logEvent("speedup");
		} else {
			purchaseSpeedup();
		}
	}

	public void onHide() {
	}

	/**
	 * Resets the shared visuals first (all groups hidden, highlight off, avatar at full colour,
	 * avatar and frame visible), then the switch turns on one panel. Button enabling comes last
	 * because it depends on the group positions just set.
	 */
	public void setState(int state) {
		this.state = state;

		rankText.setVisible(true);

		setGroupsVisible(false, charGroup, signinGroup, roomGroup);
		characterCard.setHighlighted(false);
		avatar.setColor(1.0f, 1.0f, 1.0f);
		avatar.setVisible(true);
		frame.setVisible(true);

		switch (state) {
			case STATE_INVITE: {
				avatar.setVisible(false);
				frame.setVisible(false);
				// The invite panel shows the player's selected hero at level 1 with the
				// inventory's first gun and the player's level as its rank; gunLoaded avoids
				// rebuilding that on every call.
				if (!gunLoaded) {
					gunLoaded = true;
					characterCard.setCharacter(Building.getById(GameData.getInstance().getSelectedHero()), 1);
					Gun gun = GameData.getInstance().getInventory().getFirstGun();
					characterCard.setGun(gun);
				}
				setRank(GameData.getInstance().getLevel());

				setGroupsVisible(true, charGroup);
				setGroupsVisible(false, speedupGroup, selectGroup);
				setGroupsVisible(true, inviteGroup);

				TextUtils.setText(nameText, RES.friend_need_more_title);
				EntityFactory.centerX(getWidth() * 0.5f, nameText);
			}
				break;
			case STATE_IDLE:
			case STATE_SELECTED: {
				setGroupsVisible(true, charGroup);
				setGroupsVisible(false, speedupGroup, inviteGroup);
				setGroupsVisible(true, selectGroup);
			}
				break;
			case STATE_READY:
				// updateTimer(1.f) fills the countdown at once instead of after the first second;
				// the avatar is dimmed to 30 percent.
				waitingReady = true;
				updateTimer(1.f);
				rankText.setVisible(false);

				setGroupsVisible(true, charGroup);
				setGroupsVisible(false, selectGroup, inviteGroup);
				setGroupsVisible(true, speedupGroup);

				characterCard.setNameText(RES.friend_ready_in);
				characterCard.setHighlighted(true);
				avatar.setColor(0.3f, 0.3f, 0.3f);
				break;
			case STATE_SIGNIN: {
				avatar.setVisible(false);
				frame.setVisible(false);
				setGroupsVisible(true, signinGroup);
				// The reward line appears only when the player has at least one friend.
				if (GameData.getInstance().getSaveData().getDataPlayer().getFriendCount() > 0) {
					rewardText.setVisible(true);
				} else {
					rewardText.setVisible(false);
				}
			}
				break;
			case STATE_ROOM: {
				avatar.setVisible(false);
				frame.setVisible(false);
				setGroupsVisible(true, roomGroup);
				break;
			}
		}

		Logger.log("FriendCard::setState() - state = ", state);
		if (state == STATE_SELECTED) {
			characterCard.setFrame(true);
		} else {
			characterCard.setFrame(false);
		}

		updateButtonVisibility(inviteButton);
		updateButtonVisibility(selectButton);
		updateButtonVisibility(speedupButton);
		updateButtonVisibility(unlockButton);
		updateButtonVisibility(signinButton);
	}

	/**
	 * Hidden groups also move to twice the camera height so updateButtonVisibility disables their
	 * buttons; visible groups return to y = 0.
	 */
	private void setGroupsVisible(boolean visible, IEntity... groups) {
		for (int idx = 0; idx < groups.length; idx++) {
			groups[idx].setVisible(visible);
			groups[idx].setY(visible ? 0 : RGame.CAMERA_HEIGHT * 2);
		}
	}

	/**
	 * Fills the room panel without changing state; the price comes from
	 * RewardLogic.calcLevelValue, is coloured against the player's coins, and sits centred just
	 * above the unlock button.
	 */
	public void setRoomInfo(int roomId) {
		int roomRank = GameData.getRoomRank(roomId);

		TextUtils.setFormattedText(roomTitleText, RES.friend_room_title, roomId);
		TextUtils.setFormattedText(roomUnlockText, RES.friend_room_unlock, roomRank);
		int price = RewardLogic.calcLevelValue(roomId);
		roomCostLabel.setTextAndColor(price, IconLabel.colorIfGreater(price, GameData.getInstance().getCoins()));
		roomCostLabel.setX(getWidth() * 0.5f - roomCostLabel.getWidth() * 0.5f);
		roomCostLabel.setY(unlockButton.getY() - roomCostLabel.getHeight());
		EntityFactory.centerX(getWidth() * 0.5f, roomTitleText, roomUnlockText);
	}

	/**
	 * Feeds each frame's elapsed seconds to the countdown.
	 */
	@Override
	protected void onManagedUpdate(float adt) {
		super.onManagedUpdate(adt);
		updateTimer(adt);
	}

}
