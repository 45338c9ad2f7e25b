/*
 * Shows a popup leaderboard that gets its content from a LeaderboardData object. Each frame,
 * onManagedUpdate passes the data's state, entries, kind and ride flag to updateState. updateState
 * redraws only when the state number changes, showing a loading, no-server or no-score message, or
 * filling a scroller with RankRow cards. A RankRow is a fixed-size row with rank, name and score
 * texts, a tinted background shown only for the player's own entry, and a bottom divider that is
 * hidden on the last row. The same RankRow type serves as the column header, and its score label
 * is chosen from kind and ride.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.zombieage3.card.CardSelector;
import com.zensarel.game.zombieage3.utils.CardAdapter;
import com.zensarel.game.zombieage3.utils.CardScroller;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.LeaderboardData;
import com.zensarel.game.zombieage3.utils.PendingSpawn;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class LeaderboardScene extends PopupScene {

	/**
	 * Each row is ROW_WIDTH by ROW_HEIGHT scaled units. tickness sets the height of its bottom
	 * divider, and color is passed to the rank text.
	 */
	public final class RankRow extends CardSelector {
		public RankRow(float tickness, int color) {
			super(0, 0);
			cardWidth = ROW_WIDTH * RGame.SCALE_FACTOR;
			cardHeight = ROW_HEIGHT * RGame.SCALE_FACTOR;

			// A full-size tinted rectangle; setTexts shows it only when the row belongs to the
			// player.
			background = new Rectangle(0, 0, cardWidth, cardHeight, RGame.vbo);
			background.setColor(0.972549f, 0.81960785f, 0.19215687f);
			attachChild(background);

			Font font = FontLoader.getFont("font50.fnt");
			rankText = EntityFactory.createText("", 10, font, this, color);
			nameText = EntityFactory.createText("", 20, font, this, 0);
			scoreText = EntityFactory.createText("", 20, font, this, 0);
			highlight = new Rectangle(0, 0, cardWidth, tickness, RGame.vbo);
			attachChild(highlight);
			highlight.setColor(Color.BLACK);
			// Puts the divider on the row's bottom edge: for a list row, y = 31.5s - 1.5s = 30s.
			highlight.setY(cardHeight - highlight.getHeight());
		}

		private Rectangle background;

		private Text rankText;

		private Text nameText;

		private Text scoreText;

		private Rectangle highlight;

		@Override
		public void setData(Object data) {

		}

		/**
		 * Formats the rank as, for example, 7 becoming "7.". The player's own name is passed
		 * through RES.score_me_format before the texts are laid out.
		 */
		private void setScoreRow(long rank, String name, long score, boolean me, boolean last) {
			String rankStr;
			rankStr = TextUtils.format("%s.", TimeUtils.formatNumber(rank));
			name = me ? TextUtils.format(RES.score_me_format, name) : name;
			String scoreStr = TimeUtils.formatNumber(score);
			setTexts(rankStr, name, scoreStr, me, last);
		}

		/**
		 * The texts are set before any positioning, because the score's x is computed from its
		 * current width.
		 */
		private void setTexts(String rankStr, String nameStr, String scoreStr, boolean me, boolean last) {
			TextUtils.setText(rankText, rankStr);
			TextUtils.setText(nameText, nameStr);
			TextUtils.setText(scoreText, scoreStr);

			float padding = 20 * RGame.SCALE_FACTOR;
			float nameX = 100 * RGame.SCALE_FACTOR;
			rankText.setX(padding);
			nameText.setX(nameX);
			// Right-aligns the score: x = 500s - 20s - width, so the score ends 20 scaled units
			// from the row's right edge whatever its length. The rank starts at 20s and the name
			// at 100s.
			scoreText.setX(ROW_WIDTH * RGame.SCALE_FACTOR - padding - scoreText.getWidth());
			// The last row shows no divider. The tinted background appears only on the player's
			// row.
			highlight.setVisible(!last);
			background.setVisible(me);
		}

		public void bindItem(PendingSpawn data, boolean last) {
			setScoreRow(data.getRank(), data.getName(), data.getScore(), data.isMe(), last);
		}
	}

	/**
	 * One text is reused for the loading, no-server and no-score messages.
	 */
	private Text messageText;

	private CardScroller<RankRow> rowList;

	/**
	 * Holds both the header row and the list, so updateState shows or hides them together.
	 */
	private Entity rowContainer;

	private RankRow headerRow;

	private static final float ROW_HEIGHT = 31.5f;
	private static final int ROW_WIDTH = 500;

	/**
	 * The state number drawn last. -1 means nothing has been drawn yet, so the first state that is
	 * polled triggers a redraw.
	 */
	private int state;

	private LeaderboardData data;

	public LeaderboardScene() {
		super(84);
	}

	/**
	 * Because of the early return, polling every frame costs nothing once a state is drawn. Both
	 * views are hidden first, and then exactly one of them is revealed.
	 */
	private void updateState(int nextState, Array<PendingSpawn> entries, int kind, boolean ride) {
		if (state == nextState) {
			return;
		}
		state = nextState;
		messageText.setVisible(false);
		rowContainer.setVisible(false);
		// 2: entries loaded, 3: no server, anything else: still loading
		switch (state) {
		case 3:
			messageText.setVisible(true);
			TextUtils.setText(messageText, RES.leaderboard_no_server);
			break;
		case 2:
			// State 2 with null or zero entries shows the no-score message instead of an empty
			// list.
			if (entries == null || entries.size <= 0) {
				messageText.setVisible(true);
				TextUtils.setText(messageText, RES.leaderboard_no_score);
			} else {
				rowContainer.setVisible(true);
				fillRows(entries);
			}
			break;
		default:
			messageText.setVisible(true);
			TextUtils.setText(messageText, RES.highscore_loading);
			break;
		}
		// Centring happens only after the text is set, because the message's width depends on its
		// text.
		if (messageText.isVisible()) {
			EntityFactory.centerX(background.getWidth() * 0.5f, messageText);
		}

		String headerText;
		// Kind 0 picks a total label and any other kind a best label. ride then picks the ride
		// label over the zombies-killed label.
		if (kind == 0) {
			headerText = ride ? RES.total_ride : RES.total_zombies_killed;
		} else {
			headerText = ride ? RES.best_ride : RES.best_zombies_killed;
		}
		headerRow.setTexts(RES.rank, RES.player, headerText, false, false);
	}

	private LeaderboardScene fillRows(Array<PendingSpawn> entries) {
		if (entries == null) {
			return this;
		}
		PendingSpawn entry;
		int size = entries.size;
		// Setting the count and calling refresh lets the scroller lay out exactly entries.size
		// rows before they are bound by index. The adapter's own bindItem does nothing, so binding
		// happens here.
		CardAdapter<RankRow> adapter = rowList.getAdapter();
		adapter.setCount(size);
		rowList.refresh();

		for (int i = 0; i < size; i++) {
			entry = entries.get(i);
			RankRow row = adapter.getItem(i);
			row.bindItem(entry, i == size - 1);
			if (entry.isMe()) {
				// Scrolls so the player's row lands a few rows below the top. For example, index
				// 10 scrolls to 6, and indices below 4 pass a negative value.
				rowList.scrollTo(i - 4);
			}
		}

		// Scrolling is enabled only when the rows are taller than the 189s viewport. Six rows (6 ×
		// 31.5 = 189) fit exactly, and seven rows (220.5) enable scrolling.
		rowList.setScrollEnabled(size * ROW_HEIGHT * RGame.SCALE_FACTOR > rowList.getHeight() ? true : false);
		return this;
	}

	@Override
	public void onClick(UiButton btn) {
		// Clicks are ignored while the close button still has entity modifiers running.
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}
		if (btn == closeButton) {
			back();
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		closeButton.setVisible(true);
		closeButton.setEnabled(true);
	}

	@Override
	public void onHidden() {
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
	}

	@Override
	protected void initUi() {
		Font font80 = FontLoader.getFont("font80.fnt");
		Font font60 = FontLoader.getFont("font60.fnt");
		final float factor = RGame.SCALE_FACTOR;

		background = createBackground();
		titleText = EntityFactory.createText(RES.leaderboard, font80, background, 0);
		titleText.setY(12 * factor);
		EntityFactory.centerX(background.getWidth() * 0.5f, titleText);

		closeButton = EntityFactory.createButton("b_close.png", "b_close_hold.png", background, this, this);
		closeButton.setPosition(background.getWidth() / 2 - closeButton.getWidth() * 0.5f, background.getHeight() - 30 * factor - closeButton.getHeight() * 0.5f);
		closeButton.setVisible(false);
		closeButton.setEnabled(false);

		rowContainer = new Entity();
		background.attachChild(rowContainer);
		// The header row has a thicker divider (2.5s, against 1.5s for list rows). It is centred
		// horizontally 62 scaled units below the top.
		headerRow = new RankRow(2.5f * factor, 0);
		headerRow.setTexts(RES.rank, RES.player, RES.best_zombies_killed, false, false);
		headerRow.setPosition((background.getWidth() - ROW_WIDTH * factor) * 0.5f, 62 * factor);

		CardAdapter<RankRow> adapter = new CardAdapter<RankRow>() {

			@Override
			protected RankRow createItem() {
				// List rows draw their rank text in red (0xFF0000); the header row passes 0.
				return new RankRow(1.5f * factor, 0xFF0000);
			}

			@Override
			protected void bindItem(RankRow item, int index) {

			}
		};

		rowList = new CardScroller<RankRow>(ROW_WIDTH * factor, 189 * factor, RGame.vbo) {

			@Override
			public void initLayoutParams() {
				// A single-column list that starts unscrolled at index 0.
				scrollOffset = 0;
				selectedIndex = 0;
				paddingTop = 0;
				columnCount = 1;
				rowCount = 1;
			}

			@Override
			protected void onCardTapped(float x, float y, int index, RankRow itm) {

			}
		};

		rowList.setAdapter(adapter);
		// The list starts 1.5s above the header's bottom edge, overlapping it by a list row's
		// divider thickness.
		rowList.setPosition(headerRow.getX(), headerRow.getY() + headerRow.getHeight() - 1.5f * factor);
		rowList.setScene(this);
		rowList.setScrollEnabled(true);

		rowContainer.attachChild(rowList);
		// The header is attached after the list, so it is drawn on top of any list rows that
		// scroll beneath it.
		rowContainer.attachChild(headerRow);

		messageText = EntityFactory.createText("", 100, font60, background, 0, new TextOptions(HorizontalAlign.CENTER));
		// Japanese text is wrapped by letters because it has no spaces between words; other
		// languages wrap at words. In both cases lines wrap at 80% of the background width.
		if (RGame.getContext().getGameRef().getLanguage() == Country.Language.JP) {
			messageText.setAutoWrap(AutoWrap.LETTERS);
		} else {
			messageText.setAutoWrap(AutoWrap.WORDS);
		}
		messageText.setAutoWrapWidth(background.getWidth() * 0.8f);
		messageText.setY(150 * factor);
		messageText.setVisible(false);

		// Forces the first onManagedUpdate poll to draw whatever state the data reports.
		state = -1;
	}

	public LeaderboardScene setData(LeaderboardData data) {
		// Resetting state to -1 makes the next poll redraw even when the new data reports the same
		// state as the previous data.
		state = -1;
		this.data = data;
		Array<PendingSpawn> entries = data.getEntries();
		if (entries != null && entries.size > 0) {
			// Data that already has entries is drawn at once as loaded, without waiting for the
			// next frame.
			updateState(2, entries, data.getKind(), data.isRide());
			// forces the next update to redraw
			state = 1;
		}
		return this;
	}

	@Override
	public void back() {
		// Back is ignored while the close button is disabled, which covers the hidden popup as
		// well as the time before onShown.
		if (!closeButton.isEnabled()) {
			return;
		}
		super.back();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Nothing is drawn until setData has supplied data.
		if (data != null) {
			updateState(data.getState(), data.getEntries(), data.getKind(), data.isRide());
		}
	}
}
