/*
 * Each fetch starts its own thread, reads the whole response into memory, then posts a single
 * result runnable to a handler on the main looper, so callbacks and texture creation run on the
 * main thread. Pictures and JSON share this path and differ only in how the body becomes a result.
 * A failed read, a body that is not a picture or a body that is not JSON all end in onError.
 */
package com.zensarel.game.fw.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;

import com.zensarel.game.fw.activity.RGame;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.util.GLState;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches pictures and JSON over HTTP away from the main thread and reports back on it. A picture
 * is kept as a texture region named by its URL (TextureLoader.getRegion(url)).
 */
public class RemoteImageLoader
{

    /**
     * Told on the main thread how a fetch ended; a picture reports a null object.
     */
    public interface ImageCallback
    {
        void onLoaded(JSONObject json);

        void onError();
    }

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static RemoteImageLoader instance;
    /**
     * Bound to the main looper, so posted runnables run on the main thread whichever thread called
     * fetch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RemoteImageLoader getInstance()
    {
        if (instance == null)
        {
            instance = new RemoteImageLoader();
        }
        return instance;
    }

    public void load(String url, ImageCallback callback)
    {
        fetch(url, callback, true);
    }

    public void loadJson(String url, ImageCallback callback)
    {
        fetch(url, callback, false);
    }

    private void fetch(final String url, final ImageCallback callback, final boolean picture)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                byte[] data = null;
                try (InputStream in = new URL(url).openStream())
                {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Reads at most 8192 bytes per call until end of stream; a 20000-byte body
                    // takes at least three reads.
                    for (int n; (n = in.read(buffer)) > 0; )
                    {
                        out.write(buffer, 0, n);
                    }
                    // Only a complete read sets data; an exception part way leaves it null.
                    data = out.toByteArray();
                }
                catch (Exception e)
                {
                    Logger.error("RemoteImageLoader::fetch()", url, e);
                }
                // A null body means the read failed, so a partial body is never passed on.
                final byte[] body = data;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            if (body == null)
                            {
                                callback.onError();
                            }
                            else if (picture)
                            {
                                // The region must be stored before onLoaded runs, so the callback
                                // can already look it up by its URL.
                                keep(url, body);
                                callback.onLoaded(null);
                            }
                            else
                            {
                                // A body that is not a JSON object makes the constructor throw,
                                // which is caught below.
                                callback.onLoaded(new JSONObject(new String(body, "UTF-8")));
                            }
                        }
                        catch (Exception e)
                        {
                            // Besides conversion errors, this also catches anything thrown inside
                            // onLoaded, so in that case the callback hears onError after onLoaded.
                            Logger.error("RemoteImageLoader::fetch()", url, e);
                            callback.onError();
                        }
                    }
                });
            }
        }).start();
    }

    private static void keep(final String url, final byte[] data)
    {
        // inJustDecodeBounds reads only the header into outWidth and outHeight without building
        // pixels; bytes BitmapFactory cannot read leave outWidth not positive.
        final BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, size);
        if (size.outWidth <= 0)
        {
            throw new IllegalArgumentException("Not a picture: " + url);
        }
        // The texture reports the header size and decodes the full bitmap only when the engine
        // writes it to the GPU, so it holds on to the byte array.
        Texture texture = new Texture(RGame.getContext().getTextureManager(), TextureOptions.DEFAULT)
        {
            @Override
            public int getWidth()
            {
                return size.outWidth;
            }

            @Override
            public int getHeight()
            {
                return size.outHeight;
            }

            @Override
            protected void writeTextureToHardware(final GLState pGLState) throws IOException
            {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null)
                {
                    throw new IOException("Not a picture: " + url);
                }
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                // texImage2D copies the pixels into the GL texture, so the bitmap can be freed at
                // once.
                bitmap.recycle();
            }
        };
        texture.load();
        // The region takes its size from getWidth and getHeight, the header size, and is keyed by
        // the full URL.
        TextureLoader.put(url, TextureRegionFactory.extractFromTexture(texture));
    }
}
