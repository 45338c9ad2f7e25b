/*
 * Presents a pannable, pinch-zoomable world map inside a bounded area, along with tappable spots
 * placed on it. Scene touches pass through onSceneTouchEvent, which feeds a pinch detector and a
 * scroll detector; their callbacks rescale and move this entity, clamping it so the map edges stay
 * within the camera and the bounds. Each MapSpot registers itself in the shared spots list as it
 * is constructed, and the panel uses that list to release pressed spots when a drag or pinch takes
 * over. The panel and spots share the spotPressed flag to know whether any spot is mid-press.
 */
package com.zensarel.game.zombieage3.gui;

import android.view.MotionEvent;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.sprite.AvatarSprite;
import com.zensarel.game.fw.ui.UiButton;
import com.zensarel.game.fw.utils.SoundPlayer;
import com.zensarel.game.fw.utils.TextureLoader;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.Constants;
import org.andengine.util.color.Color;

public class MapZoomPanel extends Entity implements IOnSceneTouchListener,
		ScrollDetector.IScrollDetectorListener,
		PinchZoomDetector.IPinchZoomDetectorListener {

	public static final float MIN_SCALE = 0.7f;
	public static final float MAX_SCALE = 3.5f;

	public static final int ZONE_COUNT = 7;
	public static final int POINTS_PER_ZONE = 7;
	/**
	 * Per-zone point coordinates, ZONE_COUNT zones of POINTS_PER_ZONE x/y pairs each, in
	 * full-resolution map pixels until scaleZonePoints rescales them.
	 */
	private static float[][][] ZONE_POINTS = new float[][][] {
			{ { 339, 886 }, { 230, 770 }, { 114, 807 }, { 46, 719 },
					{ 133, 639 }, { 293, 669 }, { 400, 779 } },
			{ { 733, 551 }, { 573, 573 }, { 437, 618 }, { 303, 530 },
					{ 152, 421 }, { 320, 412 }, { 470, 508 } },
			{ { 262, 241 }, { 339, 301 }, { 133, 279 }, { 37, 232 },
					{ 153, 79 }, { 419, 91 }, { 457, 181 } },
			{ { 470, 323 }, { 593, 399 }, { 774, 434 }, { 674, 324 },
					{ 582, 263 }, { 675, 204 }, { 793, 241 } },
			{ { 1040, 211 }, { 920, 122 }, { 921, 311 }, { 1041, 346 },
					{ 1147, 280 }, { 1184, 160 }, { 1077, 444 } },
			{ { 793, 661 }, { 640, 749 }, { 766, 846 }, { 951, 647 },
					{ 941, 540 }, { 1111, 563 }, { 1078, 691 } },
			{ { 1247, 925 }, { 1298, 785 }, { 1476, 868 }, { 1329, 670 },
					{ 1522, 749 }, { 1448, 606 }, { 1675, 648 } }
			};

	// Rebuilds the zone points from the base coordinates, halved on non-HD resolution
	public static void scaleZonePoints() {
		// Rebuilt from literal values on each call rather than scaling ZONE_POINTS in place, so
		// repeated calls do not compound the factor.
		float zonePts[][][] = new float[][][] {
				{ { 339, 886 }, { 230, 770 }, { 114, 807 }, { 46, 719 },
						{ 133, 639 }, { 293, 669 }, { 400, 779 } },
				{ { 733, 551 }, { 573, 573 }, { 437, 618 }, { 303, 530 },
						{ 152, 421 }, { 320, 412 }, { 470, 508 } },
				{ { 262, 241 }, { 339, 301 }, { 133, 279 }, { 37, 232 },
						{ 153, 79 }, { 419, 91 }, { 457, 181 } },
				{ { 470, 323 }, { 593, 399 }, { 774, 434 }, { 674, 324 },
						{ 582, 263 }, { 675, 204 }, { 793, 241 } },
				{ { 1040, 211 }, { 920, 122 }, { 921, 311 }, { 1041, 346 },
						{ 1147, 280 }, { 1184, 160 }, { 1077, 444 } },
				{ { 793, 661 }, { 640, 749 }, { 766, 846 }, { 951, 647 },
						{ 941, 540 }, { 1111, 563 }, { 1078, 691 } },
				{ { 1247, 925 }, { 1298, 785 }, { 1476, 868 }, { 1329, 670 },
						{ 1522, 749 }, { 1448, 606 }, { 1675, 648 } }
				};

		// For example, with HD off the point {339, 886} becomes {169.5, 443}.
		float scX = RGame.getContext().getGameRef().isHdGraphicEnabled() ? 1 : 0.5f;

		for (int i = 0; i < ZONE_COUNT; i++) {
			for (int j = 0; j < zonePts[i].length; j++) {
				for (int k = 0; k < zonePts[i][j].length; k++) {
					ZONE_POINTS[i][j][k] = zonePts[i][j][k] * scX;
				}
			}
		}
	}

	/**
	 * The bound fields are the top-left limit of the area the map may occupy; mapWidth and
	 * mapHeight are the unscaled sprite size.
	 */
	private float boundWidth;
	private float boundHeight;
	private float mapWidth;
	private float mapHeight;

	private PinchZoomDetector pinchDetector;
	private SurfaceScrollDetector scrollDetector;

	private Array<MapSpot> spots;
	private boolean spotPressed;

	/**
	 * Captured when a pinch starts: the scale at that moment, the pinch centre in camera units,
	 * and the map-local point under that centre.
	 */
	private float startScale;
	private float pinchFocusX;
	private float pinchFocusY;
	private float pinchOffsetX;
	private float pinchOffsetY;

	public MapZoomPanel(final float boundWidth, final float boundHeight) {
		this.boundWidth = boundWidth;
		this.boundHeight = boundHeight;

		// Scaling about the top-left corner keeps getX and getY equal to the map's top-left on
		// screen, which the pinch and scroll clamping math relies on.
		setScaleCenter(0, 0);

		Sprite worldMap = new Sprite(0, 0, TextureLoader.getRegion(
				"game/map.png"), RGame.vbo);
		
		attachChild(worldMap);
		spotPressed = false;

		scrollDetector = new SurfaceScrollDetector(this);
		pinchDetector = new PinchZoomDetector(this);

		this.mapWidth = worldMap.getWidth();
		this.mapHeight = worldMap.getHeight();

		// Filled by the MapSpot constructors, which add each new spot to this list.
		this.spots = new Array<MapSpot>();

		Color red = Color.RED;
		Color blue = Color.BLUE;
		Color green = Color.GREEN;
		Color yellow = Color.YELLOW;
		Color pink = Color.PINK;
		Color cyan = Color.CYAN;
		Color white = Color.WHITE;

		reset();
	}

	/**
	 * Registers only the spots created so far, so it must run after all spots are built.
	 */
	public void registerSpots(final Scene scene) {
		for (final MapSpot spot : spots) {
			scene.registerTouchArea(spot);
		}
	}

	@Override
	public void onPinchZoom(PinchZoomDetector pinchZoomDetector,
			TouchEvent touchEvent, float zoomFactor) {
		// The factor is applied to the scale captured at pinch start, not the current one, so
		// repeated callbacks do not multiply together; the result is clamped to
		// MIN_SCALE..MAX_SCALE.
		float scale = startScale * zoomFactor;
		if (scale > MAX_SCALE) {
			scale = MAX_SCALE;
		}

		if (scale < MIN_SCALE) {
			scale = MIN_SCALE;
		}

		setScale(scale);

		// Keeps the map point under the pinch centre fixed on screen; e.g. map at x 0, startScale
		// 1 and focus 200 give offset 200, and zooming to 2 yields x = 200 - 400 = -200.
		float x = pinchFocusX - pinchOffsetX * scale;
		float y = pinchFocusY - pinchOffsetY * scale;

		// The map's left and top may not move past the bounds, and its right and bottom edges may
		// not come inside the camera's right and bottom edges.
		if (x > boundWidth) {
			x = boundWidth;
		}

		if (y > boundHeight) {
			y = boundHeight;
		}

		float worldWidth = mapWidth * scale;
		float worldHeight = mapHeight * scale;
		if (x < RGame.CAMERA_WIDTH - worldWidth) {
			x = RGame.CAMERA_WIDTH - worldWidth;
		}
		if (y < RGame.CAMERA_HEIGHT - worldHeight) {
			y = RGame.CAMERA_HEIGHT - worldHeight;
		}

		setPosition(x, y);
	}

	@Override
	public void onPinchZoomFinished(PinchZoomDetector arg0, TouchEvent arg1,
			float arg2) {

	}

	@Override
	public void onPinchZoomStarted(PinchZoomDetector arg0, TouchEvent arg1) {
		this.startScale = getScaleX();

		MotionEvent motionEvent = arg1.getMotionEvent();
		float[] pinchCenterXY = new float[2];

		// Midpoint of the first two pointers in raw screen pixels, then divided by ratioX and
		// ratioY so it can be compared with the panel's own position.
		pinchCenterXY[Constants.VERTEX_INDEX_X] = (motionEvent.getX(0) + motionEvent
				.getX(1)) / 2;
		pinchCenterXY[Constants.VERTEX_INDEX_Y] = (motionEvent.getY(0) + motionEvent
				.getY(1)) / 2;
		pinchCenterXY[Constants.VERTEX_INDEX_X] /= RGame.ratioX;
		pinchCenterXY[Constants.VERTEX_INDEX_Y] /= RGame.ratioY;

		this.pinchFocusX = pinchCenterXY[Constants.VERTEX_INDEX_X];
		this.pinchFocusY = pinchCenterXY[Constants.VERTEX_INDEX_Y];

		// Converts the focus to a map-local point by removing the current position and dividing
		// out the start scale; onPinchZoom multiplies it back by the new scale.
		this.pinchOffsetX = (pinchFocusX - getX()) / startScale;
		this.pinchOffsetY = (pinchFocusY - getY()) / startScale;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Touches outside the bounded rectangle of unscaled map size return false so other
		// handlers can take them.
		if (pSceneTouchEvent.getX() < boundWidth
				|| pSceneTouchEvent.getY() < boundHeight
				|| pSceneTouchEvent.getX() > boundWidth + mapWidth
				|| pSceneTouchEvent.getY() > boundHeight + mapHeight) {
			return false;
		}

		if (pinchDetector != null) {
			pinchDetector.onTouchEvent(pSceneTouchEvent);

			// While zooming, scrolling is switched off and any spot still held is released and
			// restored to normal scale without firing its click.
			if (pinchDetector.isZooming()) {
				scrollDetector.setEnabled(false);
				if (spotPressed) {
					spotPressed = false;
					for (MapSpot spot : spots) {
						if (spot.isDown()) {
							spot.setDown(false);
							spot.applyNormalScale();
						}
					}
				}
			} else {
				// Outside a zoom, a spot still marked down is likewise released before the touch
				// is treated as a drag.
				if (spotPressed) {
					spotPressed = false;
					for (MapSpot spot : spots) {
						if (spot.isDown()) {
							spot.setDown(false);
							spot.applyNormalScale();
						}
					}
				}

				scrollDetector.setEnabled(true);
				scrollDetector.onTouchEvent(pSceneTouchEvent);
			}
		} else {
			scrollDetector.onTouchEvent(pSceneTouchEvent);
		}

		return true;
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		// Moves by the drag distance and applies the same edge clamping as onPinchZoom; getScaleX
		// is used for both axes because setScale sets them equally.
		float x = getX() + pDistanceX;
		float y = getY() + pDistanceY;

		if (x > boundWidth) {
			x = boundWidth;
		}

		if (y > boundHeight) {
			y = boundHeight;
		}

		float worldWidth = mapWidth * getScaleX();
		float worldHeight = mapHeight * getScaleX();
		if (x < RGame.CAMERA_WIDTH - worldWidth) {
			x = RGame.CAMERA_WIDTH - worldWidth;
		}
		if (y < RGame.CAMERA_HEIGHT - worldHeight) {
			y = RGame.CAMERA_HEIGHT - worldHeight;
		}

		setPosition(x, y);
	}

	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {

	}

	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {

	}

	@Override
	public void reset() {
		setScale(MIN_SCALE);
		// Starts fully zoomed out, flush left, with the map's bottom edge on the camera's bottom;
		// e.g. mapHeight 1000 and CAMERA_HEIGHT 480 give y = 480 - 700 = -220.
		setPosition(0, RGame.CAMERA_HEIGHT - mapHeight * MIN_SCALE);
	}
	
	/**
	 * A touchable sprite on the map that scales up while pressed and fires its listener and a
	 * sound on release; as an inner class it can only be built through a panel instance, which it
	 * joins via the spots list.
	 */
	public class MapSpot extends AvatarSprite {
		protected boolean enabled = true;

		private boolean allowWhileAnimating = false;

		protected boolean pressed;

		protected UiButton.ButtonListener listener;

		protected float normalScale, pressedScale;

		protected boolean down;

		private int rewardId;
		private int soundOverride;

		public MapSpot(float pX, float pY, ITextureRegion pTextureRegion,
				float pNormalScale, float pPressedScale,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
			// Non-positive scales fall back to 1 for normal and 1.1 for pressed.
			if (pNormalScale > 0) {
				normalScale = pNormalScale;
			} else {
				normalScale = 1;
			}
			if (pPressedScale > 0) {
				pressedScale = pPressedScale;
			} else {
				pressedScale = 1.1f;
			}

			applyNormalScale();

			down = false;
			soundOverride = -1;
			spots.add(this);
		}

		public MapSpot(float pX, float pY, ITextureRegion pTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
			normalScale = 1;
			pressedScale = 1.1f;

			applyNormalScale();

			down = false;
			soundOverride = -1;
			spots.add(this);
		}

		public MapSpot(float pX, float pY, float pWidth, float pHeight,
				ITextureRegion pTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTextureRegion,
					pVertexBufferObjectManager);
			normalScale = 1;
			pressedScale = 1.1f;

			applyNormalScale();

			down = false;
			soundOverride = -1;
			spots.add(this);
		}

		public void addTo(IEntity parent, Scene scene) {
			this.attachTo(parent);
			this.registerTouch(scene);
		}

		public void attachTo(IEntity parent) {
			parent.attachChild(this);
		}

		public UiButton.ButtonListener getListener() {
			return listener;
		}

		public boolean hasListener() {
			return listener != null;
		}

		public boolean isOutside(float x, float y) {
			return x < 0 || x > getWidthScaled() || y < 0
					|| y > getHeightScaled();
		}

		public boolean isDown() {
			return down;
		}

		public boolean isSelectable() {
			return this.enabled;
		}

		public void applyPressedScale() {
			setScale(pressedScale);
		}

		public void applyNormalScale() {
			setScale(normalScale);
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			// Multi-touch is ignored here so a pinch never presses a spot.
			if (pSceneTouchEvent.getMotionEvent().getPointerCount() > 1) {
				return false;
			}

			// Parent-space y of a point one third down the spot, taking the panel's position and
			// scale into account; spots whose point lies above the top bound reject the touch.
			float offsetY = MapZoomPanel.this.getY() + (getY() + getHeight() / 3)
					* MapZoomPanel.this.getScaleY();

			// Touches are also rejected when the spot is hidden, disabled, or running entity
			// modifiers without allowWhileAnimating.
			if (!isVisible() || !enabled
					|| !(allowWhileAnimating || getEntityModifierCount() <= 0)
					|| offsetY < boundHeight) {
				return false;
			}

			if (pSceneTouchEvent.isActionDown()) {
				applyPressedScale();
				pressed = true;
				down = true;
				// The shared flag lets the panel find and release this spot if the gesture turns
				// into a drag or pinch.
				spotPressed = true;
			} else if (pSceneTouchEvent.isActionUp()) {
				if (down) {
					applyNormalScale();

					// The click only fires if the finger is still over the spot; the listener
					// receives null as its argument.
					if (pressed) {
						down = false;

						if (listener != null) {
							listener.onClick(null);
						}
						// A sound override plays once and is then cleared, so later taps go back
						// to the reward sound id.
						if (soundOverride >= 0) {
							SoundPlayer.play(soundOverride);
							soundOverride = -1;
						} else {
							SoundPlayer.play(rewardId);
						}

						spotPressed = false;
						return true;
					}
				}
			} else if (pSceneTouchEvent.isActionMove()) {
				if (down) {
					// Dragging off the spot cancels the press; dragging back on while still down
					// restores the pressed look.
					if (isOutside(pTouchAreaLocalX, pTouchAreaLocalY)) {
						applyNormalScale();
						pressed = false;
						down = false;
						spotPressed = false;
					} else {
						applyPressedScale();
						pressed = true;
					}
				}
			}

			// Returning down keeps this spot receiving the rest of the gesture while pressed.
			return down;
		}

		public void registerTouch(Scene scene) {
			scene.registerTouchArea(this);
		}

		public void setDown(boolean down) {
			this.down = down;
		}

		public void setRewardId(int pRewardId) {
			this.rewardId = pRewardId;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public void setAllowWhileAnimating(boolean allowWhileAnimating) {
			this.allowWhileAnimating = allowWhileAnimating;
		}

		public void setListener(UiButton.ButtonListener listener) {
			this.listener = listener;
		}

		public void setSoundOverride(int id) {
			this.soundOverride = id;
		}

		public void unregisterTouch(Scene scene) {
			scene.unregisterTouchArea(this);
		}

		@Override
		protected void preDraw(GLState pGLState, Camera pCamera) {
			// Dithering is enabled before the sprite's own drawing setup.
			pGLState.enableDither();
			super.preDraw(pGLState, pCamera);
		}

	}
}
