/*
 * Popup offered when a saved game can be restored. It shows the saved captain's rank, name, coins
 * and cash, and offers a continue button (closeButton) and a restore button. Both buttons open a
 * ConfirmDialog on top of this scene. Confirming continue marks the restore as declined and clears
 * the child scene of the engine's current scene, while confirming restore runs the callback given
 * to show. Callers call show with the saved values before the popup appears, and the buttons stay
 * hidden and disabled until onShown.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.fw.utils.TextUtils;
import com.zensarel.game.fw.utils.TextureLoader;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeUtils;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class RestoreSavedGameScene extends PopupScene {
	private AvatarSprite rankSprite;
	private Sprite rankIcon, coinIcon, cashIcon;
	private Text coinText, cashText, levelText;

	private Text captainText;
	private UiButton restoreButton;
	private Callback<BaseScene> restoreCallback;
	
	private static final int SLOT_COUNT = 4;

	public RestoreSavedGameScene() {
		super(65);
	}

	/**
	 * Lays out one row of rank badge, level, coin icon and amount, and cash icon and amount. The
	 * row is centred horizontally and sits centred on y = 174 scaled units.
	 */
	private void layoutRestoreInfo(int rank, String capName, int coin, int cash) {
		TextUtils.setFormattedText(captainText, RES.restore_saved_game_captain, rank, capName);
		EntityFactory.centerX(background.getWidth() * .5f, captainText);

		// Pads ranks below 10 to two digits: rank 7 gives rank_07.png and rank 12 gives
		// rank_12.png.
		String str = "rank_" + (rank < 10 ? "0" : "") + rank + ".png"; //$NON-NLS-1$ //$NON-NLS-2$
		rankSprite.setRegion(TextureLoader.getRegion(str));
		TextUtils.setText(levelText, TimeUtils.formatNumber(rank));
		TextUtils.setText(coinText, TimeUtils.formatNumber(coin));
		TextUtils.setText(cashText, TimeUtils.formatNumber(cash));

		// Total row width used for centring. The text widths come from the values just set, so
		// this must follow the setText calls.
		float actualWidth = rankIcon.getWidth() + 4 * RGame.SCALE_FACTOR + coinIcon.getWidth() + cashIcon.getWidth()
				+ 40 * RGame.SCALE_FACTOR + levelText.getWidth() + coinText.getWidth() + cashText.getWidth() + 21
				* RGame.SCALE_FACTOR;

		float stx = (background.getWidth() - actualWidth) * 0.5f;
		stx += 3 * RGame.SCALE_FACTOR;

		// The rank icon sits 4 scaled units left of the running x. Its avatar child is also offset
		// by -4 units in initUi.
		rankIcon.setX(stx - 4 * RGame.SCALE_FACTOR);
		stx += rankIcon.getWidth();

		// Each icon is followed by a 7-unit gap before its number, and each number by a 20-unit
		// gap before the next icon.
		stx += 7 * RGame.SCALE_FACTOR;
		levelText.setX(stx);
		stx += levelText.getWidth();

		stx += 20 * RGame.SCALE_FACTOR;
		coinIcon.setX(stx);
		stx += coinIcon.getWidth();

		stx += 7 * RGame.SCALE_FACTOR;
		coinText.setX(stx);
		stx += coinText.getWidth();

		stx += 20 * RGame.SCALE_FACTOR;
		cashIcon.setX(stx);
		stx += cashIcon.getWidth();

		stx += 7 * RGame.SCALE_FACTOR;
		cashText.setX(stx);

		float sy = 174 * RGame.SCALE_FACTOR;
		// The rank icon is centred with its 4-unit child offset counted in its height.
		rankIcon.setY(sy - (rankIcon.getHeight() + 4 * RGame.SCALE_FACTOR) * .5f + 4 * RGame.SCALE_FACTOR);
		coinIcon.setY(sy - coinIcon.getHeight() * .5f);
		cashIcon.setY(sy - cashIcon.getHeight() * .5f);

		sy = 174 * RGame.SCALE_FACTOR;
		levelText.setY(sy - levelText.getHeight() * .5f);
		coinText.setY(sy - coinText.getHeight() * .5f);
		cashText.setY(sy - cashText.getHeight() * .5f);
	}

	@Override
	public void onClick(UiButton btn) {
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}
		if (btn == closeButton) {
			// Continue asks for confirmation first. On confirm, the restore is marked declined and
			// the child scene of the engine's current scene is cleared.
			final ConfirmDialog confirmD = SceneManager.getScene(ConfirmDialog.class);
			confirmD.configureSimple(RES.title_continue, RES.title_continue_warning, new Callback<BaseScene>() {

				@Override
				public void onCallback(BaseScene t) {
					RGame.getContext().getGameRef().setRestoreDeclined(true);
					Scene scene = RGame.getContext().getEngine().getScene();
					if (scene != null) {
						scene.clearChildScene();
					}
				}
			});
			confirmD.showOn(this);
		} else if (btn == restoreButton) {
			ConfirmDialog confirmD = SceneManager.getScene(ConfirmDialog.class);
			// Restore also asks first; the restoreCallback stored by show runs on confirm.
			confirmD.configureSimple(RES.title_restore, RES.title_restore_warning, restoreCallback);
			confirmD.showOn(this);
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		closeButton.setVisible(true);
		closeButton.setEnabled(true);
		restoreButton.setVisible(true);
		restoreButton.setEnabled(true);
	}

	@Override
	public void onHidden() {
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		restoreButton.setVisible(false);
		restoreButton.setEnabled(false);
	}

	@Override
	protected void initUi() {
		background = createBackground();
		// font
		Font font50 = FontLoader.getFont("font50.fnt");
		Font font60 = FontLoader.getFont("font60.fnt");

		// title
		titleText = EntityFactory.createText(RES.restore_saved_game_header, FontLoader.getFont("font80.fnt"), background, 0);
		titleText.setY(12 * RGame.SCALE_FACTOR);
		EntityFactory.centerX(background.getWidth() * .5f, titleText);

		// captain text
		captainText = EntityFactory.createText(RES.restore_saved_game_captain, 20 + RES.restore_saved_game_captain.length(),
				font50, background, 0, new TextOptions(HorizontalAlign.CENTER));
		captainText.setY(80 * RGame.SCALE_FACTOR);

		// briefing
		rankIcon = EntityFactory.createSprite("rank_00", background);
		// rankSprite is a child of rankIcon, so its offset below is relative to the icon.
		// layoutRestoreInfo swaps its region to the rank image.
		rankSprite = EntityFactory.createSprite("coin0.png", rankIcon);
		coinIcon = EntityFactory.createSprite("i_coin1.png", background);
		cashIcon = EntityFactory.createSprite("i_cash1.png", background);
		levelText = EntityFactory.createText("", 20, font60, background, 0);
		coinText = EntityFactory.createText("", 20, font60, background, 0);
		cashText = EntityFactory.createText("", 20, font60, background, 0);

		// offset
		rankSprite.setPosition(4 * -RGame.SCALE_FACTOR, 4 * -RGame.SCALE_FACTOR);

		// warning
		Text t4Warning = EntityFactory.createText(RES.restore_saved_game_warning, font50, background, 0, new TextOptions(
				HorizontalAlign.CENTER));
		t4Warning.setY(220 * RGame.SCALE_FACTOR);

		// center text warning
		EntityFactory.centerX(background.getWidth() * .5f, captainText, t4Warning);

		// close button
		closeButton = EntityFactory.createButton("b_continue.png", "b_continue_hold.png", background, this, this);

		// restore button
		restoreButton = setExtraButton(EntityFactory.createButton("b_restore.png", "b_restore_hold.png", background, this, this));

		// layout button
		float column_width = background.getWidth() * .5f;
		float bot_margin = 30 * RGame.SCALE_FACTOR;
		float padding = 6 * RGame.SCALE_FACTOR;
		// The two buttons sit on either side of the centre line, each 6 scaled units from it, with
		// their centres 30 units above the bottom.
		restoreButton.setPosition(column_width + padding, background.getHeight() - bot_margin - restoreButton.getHeight()
				* .5f);
		closeButton.setPosition(column_width - padding - closeButton.getWidth(),
				background.getHeight() - bot_margin - closeButton.getHeight() * .5f);

		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		restoreButton.setVisible(false);
		restoreButton.setEnabled(false);
	}

	/**
	 * Clearing any child scene first also re-enables the close button. The method only prepares
	 * the content and returns this for the caller to display.
	 */
	public RestoreSavedGameScene show(int rank, String capName, int coin, int cash, Callback<BaseScene> callback) {
		clearChildScene();
		layoutRestoreInfo(rank, capName, coin, cash);
		this.restoreCallback = callback;
		return this;
	}

	@Override
	public void back() {
		// Back is ignored while the close button has modifiers running; otherwise it acts as a
		// continue click.
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}
		if (closeButton.isEnabled()) {
			// Disabling the button first keeps repeated back presses from opening more confirm
			// dialogs, and clearChildScene enables it again.
			closeButton.setEnabled(false);
			onClick(closeButton);
		}
	}

	@Override
	public void clearChildScene() {
		super.clearChildScene();
		closeButton.setEnabled(true);
	}
}
