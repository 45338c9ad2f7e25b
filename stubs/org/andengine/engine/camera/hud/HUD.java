/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

/**
 * The heads-up layer of a camera: drawn over the scene, fixed to the camera, touched before the scene.
 */
public class HUD extends CameraScene
{
}
