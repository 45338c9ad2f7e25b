/* Stands in for the AndEngine engine (org.andengine), which no registry serves: only what this program calls. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.widget.Toast;

/**
 * An activity that can show a short message from any thread.
 */
public abstract class BaseActivity extends Activity
{
    public void toastOnUIThread(CharSequence pText)
    {
        toastOnUIThread(pText, Toast.LENGTH_LONG);
    }

    public void toastOnUIThread(final CharSequence pText, final int pDuration)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(BaseActivity.this, pText, pDuration).show();
            }
        });
    }
}
