/*
 * Tests controller navigation over a Screen whose mapping holds a wrapping row [left, right] and a
 * second group [bottom]. Each test presses keys on the manager's focused group and checks which
 * buttons were clicked, in order, covering named neighbours, cell listeners, held keys, bound
 * keys, scene changes and a bound back on a popup.
 */
package com.zensarel.game.controller.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.UiButton;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.call.Callback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControllerMappingTest {

	private static final int A = KeyEvent.KEYCODE_BUTTON_A;

	private final List<UiButton> clicked = new ArrayList<UiButton>();

	/** A scene with a wrapping row [left, right] and, in a second group, [bottom]. */
	private class Screen extends BaseScene implements ControllerMappable {

		final UiButton left = button(this, 0), right = button(this, 100), bottom = button(this, 200);

		/**
		 * Kept so tests can give the bottom cell a neighbour, a key or a listener after the
		 * mapping is built.
		 */
		MappingUtils bottomCell;

		Screen(int pId) {
			super(pId);
		}

		@Override
		public ControllerMapping buildMapping() {
			final ControllerMapping mapping = MappingManager.getInstance().register(ControllerMapping.create(this));
			mapping.addGroup(MappingFactory.create()).add(MappingBuilder.create().setWrap(true)
					.add(MappingUtils.of(left)).add(MappingUtils.of(right)));
			bottomCell = MappingUtils.of(bottom);
			mapping.addGroup(MappingFactory.create().add(MappingBuilder.create().add(bottomCell)));
			return mapping;
		}
	}

	private Screen screen;

	private ControllerMapping mapping;

	/**
	 * Each button is 50 by 20, placed at the given x, attached to the scene, and adds itself to
	 * clicked when clicked.
	 */
	private UiButton button(BaseScene scene, float x) {
		final UiButton button = new UiButton(x, 0, new TextureRegion(null, 0, 0, 50, 20), null);
		button.setListener(new UiButton.ButtonListener() {
			@Override
			public void onClick(UiButton pButton) {
				clicked.add(pButton);
			}
		});
		scene.attachChild(button);
		return button;
	}

	@Before
	public void setUp() {
		// The manager is shared static state, so each test starts it afresh before building the
		// mapping and switching to scene 5.
		MappingManager.init();
		screen = new Screen(5);
		mapping = screen.buildMapping();
		MappingManager.getInstance().onSceneChanged(5);
	}

	private void press(int... keys) {
		for (int key : keys) {
			MappingManager.getInstance().getFocusedGroup().onKeyDown(key, true);
			MappingManager.getInstance().getFocusedGroup().onKeyUp(key, true);
		}
	}

	@Test
	public void namedNeighbourAndListenerComeBeforeTheRow() {
		mapping.getRow(0).getCell(0).setNeighbor(1, screen.bottomCell);
		// RIGHT from left follows the named neighbour to bottom rather than the row to right, so
		// the first click is bottom.
		press(KeyEvent.KEYCODE_DPAD_RIGHT, A, KeyEvent.KEYCODE_DPAD_LEFT, A);
		screen.bottomCell.setListener(new MappingUtils.MappingListener() {
			@Override
			public boolean onNavigate(boolean pPositive, int pKeyCode) {
				return pKeyCode == KeyCode.CONFIRM;
			}

			@Override
			public void onFocusGained(Boolean pPositive, int pKeyCode) {
			}

			@Override
			public void onFocusLost() {
			}

			@Override
			public boolean onConfirm() {
				return false;
			}
		});
		// The list ends with left, so this RIGHT and A add no click once the listener, whose
		// onNavigate claims only KeyCode.CONFIRM, is set.
		press(KeyEvent.KEYCODE_DPAD_RIGHT, A);

		assertEquals(Arrays.asList(screen.bottom, screen.left), clicked);
	}

	@Test
	public void aHeldKeyActsOnceUntilReleased() {
		final ControllerMapping group = MappingManager.getInstance().getFocusedGroup();
		group.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, true);
		// A second down without an up must not move again: in a wrapping row of two, a second move
		// would land back on left, yet the click expected is right.
		group.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, true);
		press(A);
		// Once the held keys are dropped, RIGHT moves again and wraps from right to left.
		MappingManager.getInstance().releaseKeys();
		group.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, true);
		press(A);

		assertEquals(Arrays.asList(screen.right, screen.left), clicked);
	}

	@Test
	public void boundKeysAndCallbacksAndSceneChangeResetsFocus() {
		screen.bottomCell.setKey(KeyCode.BACK);
		final List<Boolean> shoulder = new ArrayList<Boolean>();
		mapping.bind(ControllerButtons.leftShoulder(), new Callback<Boolean>() {
			@Override
			public void onCallback(Boolean pValue) {
				shoulder.add(pValue);
			}
		});
		// B reaches the cell bound to KeyCode.BACK and clicks bottom; L1 calls the shoulder
		// callback once, with true.
		press(KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Changing to the same scene again puts the focus back on the first cell, so A clicks left
		// despite the earlier RIGHT.
		MappingManager.getInstance().onSceneChanged(5);
		press(A);

		assertEquals(Arrays.asList(screen.bottom, screen.left), clicked);
		assertEquals(Arrays.asList(true), shoulder);
	}

	@Test
	public void aBoundBackThatKeepsTheFocusGoesBackUnlessOnACardList() {
		final Screen popup = new Screen(6);
		final ControllerMapping popupMapping = popup.buildMapping();
		final MappingBuilder row = MappingBuilder.create();
		final MappingUtils list = popupMapping.addScroller(new Entity(), row);
		popupMapping.addGroup(MappingFactory.create().add(row));
		popupMapping.bind(ControllerButtons.back(), new Callback<Boolean>() {
			@Override
			public void onCallback(Boolean pValue) {
			}
		});
		screen.setChildScene(popup);
		// With the focus on the scroller, B leaves the popup open; from a plain button the same
		// bound back closes it.
		popupMapping.focus(list);
		press(KeyEvent.KEYCODE_BUTTON_B);
		assertSame(popup, screen.getChildScene());
		popupMapping.focus(popup.left);
		press(KeyEvent.KEYCODE_BUTTON_B);

		assertFalse(screen.hasChildScene());
	}
}
