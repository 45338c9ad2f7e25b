package com.zensarel.game.controller.mapping;

import android.util.SparseArray;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Holds each scene's mapping by scene id and knows the current scene, whose mapping (the focused
 * group) gets the gamepad keys. Entering a scene puts its focus back on its default control.
 */
public class MappingManager {

	private static MappingManager instance;

	private final SparseArray<ControllerMapping> mappings = new SparseArray<ControllerMapping>();

	private int sceneId = -1;

	public static void init() {
		instance = new MappingManager();
	}

	public static MappingManager getInstance() {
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
	 * The current scene's mapping, or null when it has none.
	 */
	public ControllerMapping getFocusedGroup() {
		return mappings.get(sceneId);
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

	public void onSceneChanged(int pSceneId) {
		final ControllerMapping old = getFocusedGroup();
		if (old != null) {
			old.focusCell(null, null, -1);
		}
		sceneId = pSceneId;
		final ControllerMapping mapping = getFocusedGroup();
		if (mapping != null) {
			mapping.reset();
		}
	}

	/**
	 * Sends taps at a point (scene coordinates) to the current scene, as a finger would; with
	 * pHold the last one is left pressed.
	 */
	public static void dispatchTouch(float pX, float pY, boolean pHold, int pPointerID, int pTaps) {
		final ControllerMapping mapping = instance.getFocusedGroup();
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
		final TouchEvent event = TouchEvent.obtain(pX, pY, pAction, pPointerID, null);
		pScene.onSceneTouchEvent(event);
		event.recycle();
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
