/*
 * Base for one-shot HTTP POST exchanges run on an AsyncTask. start checks connectivity and then
 * either fails at once or executes the task. doInBackground runs postData, which takes the address
 * and payload from the subclass, wraps the payload as an encrypted form field unless told
 * otherwise, and stores the decrypted reply in response. onPostExecute hands that reply to the
 * success callback, or calls the fail callback when it is null. The static helpers build
 * dash-joined payloads and test JSON replies for a success code.
 */
package com.zensarel.game.zombieage3.utils;

import android.os.AsyncTask;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.Encryptor;
import com.zensarel.game.fw.utils.NetworkUtils;
import com.zensarel.game.fw.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.andengine.util.call.Callback;
import org.json.JSONObject;

public abstract class HttpConnectionTask extends AsyncTask<Void, Void, Void> {
    public static final String RESULT_SUCCESS = "0";
    public static final String RESULT_ERROR = "1";
    public static final String RESULT_PENDING = "2";
    public static final String RESULT_EXPIRED = "3";

    public static final String FIELD_CODE = "code";
    public static final String FIELD_RESULT = "result";

    private static final String FIELD_DATA = "data";
    protected static final String ENCODING = "UTF-8";

    /**
     * Written on the background thread by postData and read afterwards in onPostExecute; null
     * means the exchange failed.
     */
    private String response;
    /**
     * When false, the payload is encrypted and sent as a URL-encoded form field named data; when
     * true, it is written as is.
     */
    private boolean usePrivateDataForm;
    private Callback<String> successCallback;
    private Callback<Void> failCallback;

    public HttpConnectionTask(Callback<String> pSuccessCb, Callback<Void> pFailCb) {
        successCallback = pSuccessCb;
        failCallback = pFailCb;
        setUsePrivateDataForm(false);
    }

    /**
     * Null values become empty text, so ("42", null, "x") gives "42--x", and no values give an
     * empty string.
     */
    public static String joinWithDash(Object... pValues) {
        final StringBuilder sb = new StringBuilder();

        if (pValues.length > 0) {
            for (int i = 0; i < pValues.length; i++) {
                Object val = pValues[i];

                if (val == null) {
                    val = "";
                }

                sb.append(val);

                if (i < pValues.length - 1) {
                    sb.append("-");
                }
            }
        }
        return sb.toString();
    }

    public static final boolean isSameText(String pString1, String pString2) {
        return pString1.equalsIgnoreCase(pString2);
    }

    /**
     * Returns the parsed object only when its code field equals "0", ignoring case. Bad JSON, a
     * missing field or any other code gives null.
     */
    public static JSONObject parseSuccessResponse(String pResponse) {
        JSONObject json = null;
        String code = null;

        try {
            json = new JSONObject(pResponse);

            code = json.getString(FIELD_CODE);

            if (!isSuccessCode(code)) {
                json = null;
            }
        } catch (Exception e) {
            json = null;
        }

        return json;
    }

    public static final boolean isSuccessCode(String pErrorCode) {
        return pErrorCode.equalsIgnoreCase(RESULT_SUCCESS);
    }

    protected abstract String getAddress2();

    private void postData() {
        response = null;

        String adress = getAddress2();

        Logger.debug("HttpConnectionTask::postData() - class = ", getClass().getSimpleName(), " - getAddress() = ", adress);

        // Without an address, response stays null and the task reports failure.
        if (adress == null || adress.length() <= 0) {
            return;
        }

        HttpURLConnection conn = null;
        try {
            URL url = new URL(adress);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Connecting and reading each time out after five seconds, which lands in the catch
            // below as a failure.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setDoOutput(true);

            String uploadData = getUploadData();

            Logger.debug("HttpConnectionTask::postData() - class = ", getClass().getSimpleName(), "uploadData ", "\"" + uploadData + "\"", "mUsePrivateDataForm", usePrivateDataForm);
            // A null payload sends no body, but the reply is still read.
            if (uploadData != null) {
                if (!usePrivateDataForm) {
                    uploadData = URLEncoder.encode(FIELD_DATA, ENCODING) + "=" + URLEncoder.encode(Encryptor.getInstance().encrypt(uploadData), ENCODING);
                }
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(uploadData);
                wr.flush();
                wr.close();
                Logger.debug("HttpConnectionTask::postData() - class = ", getClass().getSimpleName(), "data", uploadData);
            }

            // Get the response
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            try {
                String line;
                // Each line, including the last, gets a newline appended before the whole text is
                // decrypted at once.
                while ((line = rd.readLine()) != null) {
                    sb.append(line + '\n');
                }
            } finally {
                rd.close();
            }

            Logger.debug("HttpConnectionTask::postData() - class = ", getClass().getSimpleName(), "response", sb);

            String decryptedData = Encryptor.getInstance().decrypt(sb.toString());

            Logger.debug("HttpConnectionTask::postData() - class = ", getClass().getSimpleName(), decryptedData);

            response = decryptedData;

        } catch (Exception e) {
            // Any exception here reports failure, including a timeout, a failed decrypt, or the
            // IOException HttpURLConnection throws on an error status.
            response = null;
            Logger.error("HttpConnectionTask::postData() error - class = ", getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
        } finally {
            // Once a connection was opened, disconnect runs on every path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    protected abstract String getUploadData();

    @Override
    protected Void doInBackground(Void... params) {
        postData();
        return null;
    }

    protected void notifyFailure() {
        if (failCallback != null) {
            failCallback.onCallback(null);
        }
    }

    /**
     * AsyncTask runs this on the UI thread after doInBackground, so both callbacks run there too.
     */
    @Override
    protected void onPostExecute(Void result) {
        if (response != null) {
            notifySuccess(response);
        } else {
            notifyFailure();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {

    }

    protected void notifySuccess(String pErrorCode) {
        if (successCallback != null) {
            successCallback.onCallback(pErrorCode);
        }
    }

    /**
     * Returns this for chaining. It must be set before start, because postData reads it on the
     * background thread.
     */
    protected HttpConnectionTask setUsePrivateDataForm(boolean flag) {
        this.usePrivateDataForm = flag;
        return this;
    }

    /**
     * Without a network, the fail callback runs synchronously on the caller's thread. Otherwise
     * execute is called, which AsyncTask allows only once per instance, so each task object serves
     * one request.
     */
    public final void start() {
        if (!NetworkUtils.isNetworkAvailable(RGame.getContext())) {
            notifyFailure();
        } else {
            this.execute();
        }
    }
}
