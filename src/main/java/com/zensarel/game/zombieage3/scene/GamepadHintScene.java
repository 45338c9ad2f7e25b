/*
 * Shows a gamepad picture with a label for each control, placed in image coordinates and shifted
 * for Thai and Vietnamese text. It adds the back button to the controller mapping, and back goes
 * to scene 10 whenever it would otherwise return to scene 20.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HALF_WIDTH;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.controller.mapping.ControllerMapping;
import com.zensarel.game.controller.mapping.MappingBuilder;
import com.zensarel.game.controller.mapping.MappingFactory;
import com.zensarel.game.controller.mapping.MappingUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.EntityFactory;
import com.zensarel.game.fw.utils.Font;
import com.zensarel.game.fw.utils.FontLoader;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.utils.Country;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.sprite.Sprite;

public class GamepadHintScene extends OptionsTabScene implements SceneCodes {

	public GamepadHintScene() {
		super(92);
	}

	@Override
	public void back() {
		if (getBackScene() == 20) {
			SceneManager.showScene(10);
		} else {
			SceneManager.showScene(getBackScene());
		}
	}

	@Override
	protected void buildContent() {
		// offsetY is the per-language shift in screen units: 3 design units for TH, 8 for VI, zero
		// for any other language.
		float offsetI = 0;
	    float offsetY = 0;
		
		Country.Language language = RGame.getContext().getGameRef().getLanguage();
	    if (language == Country.Language.TH) {
	        offsetI = 3;
		    offsetY = offsetI * SCALE_FACTOR;
	    } else if (language == Country.Language.VI) {
	        offsetI = 8;
		    offsetY = offsetI * SCALE_FACTOR;
	    }
		
		Sprite tex = EntityFactory.createSprite("i_gamepad.png", this);
		// Centred in the area below a 107-unit top band, plus half of a 26-unit headroom and half
		// the language offset. The labels then subtract the full offset, so with TH at scale 1 the
		// image moves down 1.5 and every label ends 1.5 higher on screen.
		tex.setPosition(CAMERA_HALF_WIDTH - tex.getWidth() * .5f,
				107f * SCALE_FACTOR + (backgroundHeight - tex.getHeight() + 26f * SCALE_FACTOR + offsetY) * .5f);

		Font font = FontLoader.getFont("font50.fnt");
        // Each label is created with tex as its parent argument, so its positions are measured on
        // the image. The first four are placed with alignRightTo and the last four with
        // alignLeftTo.
        EntityFactory
				.alignRightTo(300f * SCALE_FACTOR,
						EntityFactory.offset(
								EntityFactory.createText(RES.gamepad_x_key, font, tex,
										0), 0, -26f * SCALE_FACTOR - offsetY));
		EntityFactory
				.alignRightTo(207f * SCALE_FACTOR, 
						EntityFactory.offset(
								EntityFactory.createText(RES.gamepad_r1_key, font, tex,
										0), 0, 14f * SCALE_FACTOR - offsetY));
		EntityFactory
				.alignRightTo(132f * SCALE_FACTOR, 
						EntityFactory.offset(
								EntityFactory.createText(RES.gamepad_stick_key, font, tex,
										0), 0, 150f * SCALE_FACTOR - offsetY));
		EntityFactory
				.alignRightTo(278f * SCALE_FACTOR, 
						EntityFactory.offset(
								EntityFactory.createText(RES.gamepad_back_key, 
										font, tex, 0), 0, 226f * SCALE_FACTOR - offsetY));
		EntityFactory
				.alignLeftTo(373f * SCALE_FACTOR, 
						EntityFactory.offset(
								EntityFactory.createText(RES.gamepad_l1_key, font, tex,
										0), 0, -7f * SCALE_FACTOR - offsetY));
		EntityFactory
				.alignLeftTo(408f * SCALE_FACTOR, 
						EntityFactory.offset(
								EntityFactory.createText(RES.gamepad_y_key, font, tex,
										0), 0, 42f * SCALE_FACTOR - offsetY));
		EntityFactory.alignLeftTo(470f * SCALE_FACTOR, 
				EntityFactory.offset(
						EntityFactory.createText(RES.gamepad_b_key, font, tex, 0), 0,
						123f * SCALE_FACTOR - offsetY));
		EntityFactory.alignLeftTo(382f * SCALE_FACTOR, 
				EntityFactory.offset(
						EntityFactory.createText(RES.gamepad_a_key, font, tex, 0), 0,
						229f * SCALE_FACTOR - offsetY));
	}
	
	@Override
	public ControllerMapping buildMapping() {
		// Inherited groups stay; the back button goes into an extra group after them.
		ControllerMapping mapping = super.buildMapping();
		mapping.addGroup(MappingFactory.create().add(MappingBuilder.create()
				.add(MappingUtils.of(backButton))));
		return mapping;
	}

}
