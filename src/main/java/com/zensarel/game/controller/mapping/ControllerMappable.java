package com.zensarel.game.controller.mapping;

/**
 * A scene that declares its controls for the gamepad: buildMapping builds and registers its
 * mapping under the scene's id.
 */
public interface ControllerMappable {

	int getSceneId();

	ControllerMapping buildMapping();
}
