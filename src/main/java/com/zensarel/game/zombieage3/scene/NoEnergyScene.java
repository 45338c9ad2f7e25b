/*
 * Offers to refill energy for cash. show starts an AnimatedCounter bound to the profile's Energy,
 * and its listener closes the popup once the Energy is no longer pending, or otherwise refreshes
 * the cash price shown. The okay button pays that price and commits the refill, or opens
 * OutOfCashScene with the shortfall. Both buttons can be used only between onShown and onHidden,
 * and back() is refused while close is disabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.utils.PlayerProfile.Energy;
import com.zensarel.game.zombieage3.gui.AnimatedCounter;
import com.zensarel.game.zombieage3.gui.IconLabel;
import com.zensarel.game.zombieage3.utils.Analytics;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class NoEnergyScene extends PopupScene {

	private AnimatedCounter lifeBar;
	private UiButton okayButton;
	private IconLabel cashDisplay;

	public NoEnergyScene() {
		super(76, false, RGame.SCALE_FACTOR * 576f, RES.no_energy_header,
				RES.no_energy_header.length());
	}

	@Override
	public void show(boolean animated, Callback<Void> callback) {
		// The counter is started on every show, before the popup's own show runs.
		lifeBar.start();
		super.show(animated, callback);
	}

	@Override
	public void onClick(UiButton button) {
		// Clicks are ignored while the close button still has entity modifiers running.
		if (closeButton.getEntityModifierCount() > 0) {
			return;
		}

		if (button == closeButton) {
			back();
		} else if (button == okayButton) {
			Energy saveData = GameData.getInstance().getProfile()
					.getEnergy();
			int cost = saveData.getCost();
			int cash = GameData.getInstance().getCash();
			// For example, a cost of 20 with 5 cash gives missing 15, which is sent to
			// OutOfCashScene; at zero or below the refill is paid for.
			int missing = cost - cash;
			if (missing > 0) {
				SceneManager.getScene(OutOfCashScene.class).setData(missing)
						.showOn(this, false, null);
			} else {
				// Cash is taken and the Energy committed before the popup closes; the purchase is
				// logged after back().
				GameData.getInstance().addCash(-cost);
				saveData.commit();
				back();

				Analytics.logPurchase(saveData, 0L, cost);
			}
		}
	}

	@Override
	public void onShown() {
		super.onShown();
		closeButton.setVisible(true);
		closeButton.setEnabled(true);
		okayButton.setVisible(true);
		okayButton.setEnabled(true);
	}

	@Override
	public void onHidden() {
		super.onHidden();
		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		okayButton.setVisible(false);
		okayButton.setEnabled(false);
	}

	@Override
	protected void initUi() {
		Font font = FontLoader.getFont("font50.fnt");
		Text noEnagyLabel = EntityFactory.createText(RES.no_energy_message,
				font, contentEntity, 0);
		// The number starts at 0; onValueUpdated fills in the current cost and re-centres the
		// label.
		cashDisplay = IconLabel.createFromText("i_cash2.png", font, 0,
				RGame.SCALE_FACTOR * 3, contentEntity);

		EntityFactory.centerX(background.getWidth() * 0.5f,
				noEnagyLabel);

		noEnagyLabel
				.setY(RGame.SCALE_FACTOR * 170f);
		cashDisplay
				.setY(RGame.SCALE_FACTOR * 205f);

		closeButton = EntityFactory.createButton("b_cancel.png",
				"b_cancel_hold.png", background, this, this);

		okayButton = setExtraButton(EntityFactory.createButton("b_okay.png",
				"b_okay_hold.png", background, this, this));

		// Okay and cancel sit 6 scaled units either side of the centre line, both centred
		// vertically 30 units above the bottom edge.
		okayButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6,
				background.getHeight() - 30 * RGame.SCALE_FACTOR - okayButton.getHeight() * 0.5f);

		closeButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6 - closeButton.getWidth(),
				background.getHeight() - 30 * RGame.SCALE_FACTOR - closeButton.getHeight() * 0.5f);

		closeButton.setVisible(false);
		closeButton.setEnabled(false);
		okayButton.setVisible(false);
		okayButton.setEnabled(false);

		// The counter is given six frame names, all of them the same image.
		lifeBar = AnimatedCounter
				.create(new String[] { "i_b_life0", "i_b_life0", "i_b_life0",
						"i_b_life0", "i_b_life0", "i_b_life0" },
						FontLoader.getFont("font50.fnt"), contentEntity);
		AnimatedSprite sprite = lifeBar.getSprite();
		Text text = lifeBar.getText();

		sprite.setPosition(background.getWidth() * 0.5f - sprite.getWidth() * 0.5f, RGame.SCALE_FACTOR
				* 70f);
		
		// The counter text is placed right of the sprite and bottom-aligned with it, then hidden,
		// so only the sprite shows.
		text.setPosition(sprite.getX() + sprite.getWidth()
						+ RGame.SCALE_FACTOR * 20, sprite.getY()
						+ sprite.getHeight() - text.getHeight());
		
		text.setVisible(false);

		lifeBar.setListener(new AnimatedCounter.CounterListener() {

			@Override
			public void onValueUpdated(Energy saveData) {
				// Once the Energy is no longer pending, the popup closes. Otherwise the price is
				// updated and re-centred, because the label's width follows the number.
				if (!saveData.isPending()) {
					back();
				} else {
					int cost = saveData.getCost();
					cashDisplay.setNumber(cost);
					cashDisplay.setX((background.getWidth() - cashDisplay
							.getWidth()) * 0.5f);
				}
			}

			@Override
			public void onFrameUpdated(Energy saveData) {

			}
		});

	}
	
	@Override
	public void back() {
		if (closeButton.isEnabled()) {
			super.back();
		}
	}
}
