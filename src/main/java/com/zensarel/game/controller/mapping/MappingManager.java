package com.zensarel.game.controller.mapping;

import android.util.SparseArray;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Holds each scene's mapping by scene id and knows the current scene. The mapping of the scene on
 * top (the focused group) gets the gamepad keys; entering a scene puts its focus back on its
 * default control.
 */
public class MappingManager {

	private static MappingManager instance;

	private final SparseArray<ControllerMapping> mappings = new SparseArray<ControllerMapping>();

	private int sceneId = -1;

	private ControllerMapping current;

	/**
	 * Starts with no mappings.
	 */
	public static void init() {
		instance = new MappingManager();
	}

	public static MappingManager getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	public ControllerMapping register(ControllerMapping pMapping) {
		mappings.put(pMapping.sceneId, pMapping);
		return pMapping;
	}

	public ControllerMapping getMapping(int pSceneId) {
		return mappings.get(pSceneId);
	}

	/**
	 * The mapping of the scene on top: the current scene, or the highest child scene over it that
	 * has a mapping; null when there is none. A mapping that comes on top without a focused control
	 * gets its default one, and the one it replaces loses its focus.
	 */
	public ControllerMapping getFocusedGroup() {
		ControllerMapping mapping = mappings.get(sceneId);
		if (mapping != null && mapping.owner instanceof Scene) {
			for (Scene scene = ((Scene) mapping.owner).getChildScene(); scene != null; scene = scene.getChildScene()) {
				if (scene instanceof ControllerMappable
						&& mappings.get(((ControllerMappable) scene).getSceneId()) != null) {
					mapping = mappings.get(((ControllerMappable) scene).getSceneId());
				}
			}
		}
		if (mapping != current) {
			if (current != null) {
				current.focusCell(null, null, -1);
			}
			current = mapping;
			if (mapping != null && mapping.focused == null) {
				mapping.reset();
			}
		}
		return mapping;
	}

	/**
	 * True when the current scene takes gamepad navigation.
	 */
	public boolean isEnabled() {
		return getFocusedGroup() != null;
	}

	/**
	 * Forgets the held key, so the same key acts again.
	 */
	public void releaseKeys() {
		final ControllerMapping mapping = getFocusedGroup();
		if (mapping != null) {
			mapping.heldKey = -1;
		}
	}

	/**
	 * The current scene is now pSceneId: its mapping starts again from its default control.
	 */
	public void onSceneChanged(int pSceneId) {
		if (current != null) {
			current.focusCell(null, null, -1);
			current = null;
		}
		sceneId = pSceneId;
		getFocusedGroup();
	}

	/**
	 * The popup pSceneId has shown its buttons: when it is on top with no focused control yet, its
	 * default control takes the focus.
	 */
	public void onPopupShown(int pSceneId) {
		final ControllerMapping mapping = getFocusedGroup();
		if (mapping != null && mapping.sceneId == pSceneId && mapping.focused == null) {
			mapping.reset();
		}
	}

	/**
	 * Sends taps at a point (scene coordinates) to the current scene, as a finger would; with
	 * pHold the last one is left pressed.
	 */
	public static void dispatchTouch(float pX, float pY, boolean pHold, int pPointerID, int pTaps) {
		final ControllerMapping mapping = getInstance().getFocusedGroup();
		if (mapping == null || !(mapping.owner instanceof Scene)) {
			return;
		}
		final Scene scene = (Scene) mapping.owner;
		for (int i = 0; i < pTaps; i++) {
			touch(scene, pX, pY, TouchEvent.ACTION_DOWN, pPointerID);
			if (!pHold || i < pTaps - 1) {
				touch(scene, pX, pY, TouchEvent.ACTION_UP, pPointerID);
			}
		}
	}

	private static void touch(Scene pScene, float pX, float pY, int pAction, int pPointerID) {
		pScene.onSceneTouchEvent(TouchEvent.obtain(pX, pY, pAction, pPointerID, null));
	}

	/**
	 * Confirms the control when pAccept is true.
	 */
	public static void setValue(MappingUtils pCell, Boolean pAccept) {
		if (Boolean.TRUE.equals(pAccept)) {
			pCell.confirm();
		}
	}
}
