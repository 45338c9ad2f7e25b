/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

/**
 * A heads-up layer: a camera scene that the program builds its overlay on; the engine neither
 * steps nor touches it.
 */
public class HUD extends CameraScene
{
}
