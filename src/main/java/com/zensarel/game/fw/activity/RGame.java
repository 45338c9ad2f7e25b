package com.zensarel.game.fw.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zensarel.game.controller.GameControllerView;
import com.zensarel.game.fw.ServiceProvider;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.utils.GameRef;
import com.zensarel.game.fw.utils.ProgressListener;
import com.zensarel.game.fw.utils.SceneManager;
import com.zensarel.game.zombieage3.scene.ResourceLoadingScene;
import com.zensarel.game.zombieage3.utils.Billing;
import com.zensarel.game.zombieage3.utils.Task;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.call.Callback;

/**
 * The game's framework activity. It sizes the camera for the device, shows the loading scene (45)
 * and runs the game's resource loading behind it, then hands over through onFinishedLoaded. It
 * passes the back key to the scene on top, scene switches to onChangeScene and window focus to
 * onLoseFocus / onGainFocus, and offers the links the scenes open (store, fan page, e-mail).
 */
public abstract class RGame extends BaseGameActivity
{
    /**
     * Layouts are drawn for an 800 x 480 screen; SCALE_FACTOR turns those units into camera units
     * (1.33 with HD graphics, half of it without, where the art is half size too).
     */
    private static final float DESIGN_WIDTH = 800;
    private static final float DESIGN_HEIGHT = 480;
    private static final float HD_SCALE = 1.33f;
    private static final String FAN_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";

    public static float SCALE_FACTOR;
    public static VertexBufferObjectManager vbo;
    public static float CAMERA_WIDTH;
    public static float CAMERA_HEIGHT;
    public static float CAMERA_HALF_WIDTH;
    public static float CAMERA_HALF_HEIGHT;
    /** Camera width over height, the same as the screen's. */
    public static float CAMERA_RATIO;
    /** Screens longer than 16:9, which leave room at the sides. */
    public static boolean LONG_DEVICE;
    /** Screen pixels per camera unit. */
    public static float ratioX;
    public static float ratioY;

    private static RGame instance;

    protected View controllerView;
    private Camera camera;
    private GameRef gameRef;
    private float deviceSizeRatio;
    private final Billing.Purchaser purchaser = new Billing.Purchaser();

    public static RGame getContext()
    {
        return instance;
    }

    public GameRef getGameRef()
    {
        return gameRef;
    }

    public Camera getCamera()
    {
        return camera;
    }

    /**
     * The camera fits the 800 x 480 layout box and grows in the other direction: wide screens get a
     * wider camera, squarish ones a taller camera. With reset the camera is moved back over it.
     */
    public static void setCameraBounds(boolean reset)
    {
        float scale = instance.gameRef.isHdGraphicEnabled() ? HD_SCALE : HD_SCALE * 0.5f;
        float ratio = instance.deviceSizeRatio;
        SCALE_FACTOR = scale;
        if (ratio >= DESIGN_WIDTH / DESIGN_HEIGHT)
        {
            CAMERA_HEIGHT = DESIGN_HEIGHT * scale;
            CAMERA_WIDTH = CAMERA_HEIGHT * ratio;
        }
        else
        {
            CAMERA_WIDTH = DESIGN_WIDTH * scale;
            CAMERA_HEIGHT = CAMERA_WIDTH / ratio;
        }
        CAMERA_HALF_WIDTH = CAMERA_WIDTH * 0.5f;
        CAMERA_HALF_HEIGHT = CAMERA_HEIGHT * 0.5f;
        CAMERA_RATIO = CAMERA_WIDTH / CAMERA_HEIGHT;
        LONG_DEVICE = CAMERA_RATIO > 1.8f;
        if (reset && instance.camera != null)
        {
            instance.camera.setCenter(CAMERA_HALF_WIDTH, CAMERA_HALF_HEIGHT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        instance = this;
        gameRef = new GameRef(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public EngineOptions onCreateEngineOptions()
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        deviceSizeRatio = longSide / shortSide;
        setCameraBounds(false);
        ratioX = longSide / CAMERA_WIDTH;
        ratioY = shortSide / CAMERA_HEIGHT;
        camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
    }

    @Override
    public void onCreateResources(IGameInterface.OnCreateResourcesCallback callback)
    {
        vbo = getVertexBufferObjectManager();
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        onCreateAd();
        callback.onCreateResourcesFinished();
    }

    /**
     * The loading scene becomes the engine's scene; SceneManager has no current scene until the
     * game switches to its first one.
     */
    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback callback)
    {
        SceneManager.init();
        ResourceLoadingScene loadingScene = new ResourceLoadingScene();
        SceneManager.addScene(loadingScene);
        callback.onCreateSceneFinished(loadingScene);
    }

    /**
     * Loads the game in the background behind the loading scene; onFinishedLoaded follows on the
     * UI thread.
     */
    @Override
    public void onPopulateScene(Scene scene, IGameInterface.OnPopulateSceneCallback callback)
    {
        ((ResourceLoadingScene) scene).startLoading(new Task()
        {
            @Override
            public void run(ProgressListener progress)
            {
                onLoadResource(progress);
            }
        }.withCallback(new Callback<ProgressListener>()
        {
            @Override
            public void onCallback(ProgressListener progress)
            {
                onFinishedLoaded();
            }
        }));
        callback.onPopulateSceneFinished();
    }

    @Override
    protected void onSetContentView()
    {
        super.onSetContentView();
        controllerView = new GameControllerView(this);
        addContentView(controllerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        onCreateViews();
    }

    /**
     * The back key goes to the scene on top: the current scene, or the child scene shown over it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Scene scene = SceneManager.getCurrentScene();
        if (keyCode != KeyEvent.KEYCODE_BACK || scene == null)
        {
            return super.onKeyDown(keyCode, event);
        }
        while (scene.hasChildScene())
        {
            scene = scene.getChildScene();
        }
        if (scene instanceof BaseScene)
        {
            ((BaseScene) scene).back();
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            onGainFocus();
        }
        else
        {
            onLoseFocus();
        }
    }

    @Override
    public void onResumeGame()
    {
        super.onResumeGame();
        onGameResumed();
    }

    @Override
    public void onDestroyResources()
    {
        onReleaseResources();
    }

    public void onLoseFocus()
    {
    }

    public void onGainFocus()
    {
    }

    public void onGameResumed()
    {
    }

    public void resumeGame()
    {
        getEngine().start();
    }

    public void gotoLink(String link)
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public String getMarketLink()
    {
        return "market://details?id=" + getPackageName();
    }

    public String getFacebookLink(String pageId)
    {
        return "https://www.facebook.com/" + pageId;
    }

    public void rateMe()
    {
        gotoLink(getMarketLink());
    }

    public void likeUs()
    {
        gotoLink(getFacebookLink(FAN_PAGE_ID));
    }

    public void sendEmail(String to, String body, String subject)
    {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(intent, to));
    }

    /**
     * Starts the activity afresh, so that graphics and language changes take effect.
     */
    public void restartActivity()
    {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /** The store's purchaser, for in-app purchases. */
    public Billing.Purchaser getPurchaser()
    {
        return purchaser;
    }

    /** Long over short side of the screen. */
    public float getDeviceSizeRatio()
    {
        return deviceSizeRatio;
    }

    public abstract void onCreateAd();

    public abstract void onLoadResource(ProgressListener progress);

    protected abstract void onFinishedLoaded();

    public abstract void onChangeScene(int toId);

    protected abstract void onCreateViews();

    public abstract void onReleaseResources();

    public abstract ServiceProvider getServiceProvider();
}
