/*
 * Runs one HTTP request off the main thread. doInBackground appends the params to the given URL as
 * a UTF-8 encoded query, sets the header entries as request properties, and reads the whole body
 * only on status 200. Any other status or any exception gives null. onPostExecute passes that null
 * to the listener on the main thread just like a real body, so the listener must handle it. As an
 * AsyncTask, each instance can be executed only once.
 */
package it.mahd.taxidriver.network;

import android.os.AsyncTask;
import android.util.Log;

import com.binmobile.network.util.HttpParamsList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one request to the server in the background and hands the answer's body to the listener
 * on the main thread, or null when the request fails.
 */
public class RequestServer extends AsyncTask<String, Void, String> {
    private static final String TAG = RequestServer.class.getSimpleName();
    private final int type;
    private final HttpParamsList header;
    private final HttpParamsList params;
    private final ResultServerInterface listener;

    public interface ResultServerInterface {
        void OnResultListener(String result);
    }

    /**
     * Type 1, the history request, is a GET with the params as its query and no body.
     */
    public RequestServer(int type, HttpParamsList header, Object body, HttpParamsList params, ResultServerInterface listener) {
        this.type = type;
        this.header = header;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first URL passed to execute is used.
            StringBuilder url = new StringBuilder(urls[0]);
            if (params != null) {
                // The first param starts the query with ? and the rest join with &. For example,
                // a=1 and b="x y" in that order give url?a=1&b=x+y.
                String separator = "?";
                for (Map.Entry<String, String> param : params.entrySet()) {
                    url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    separator = "&";
                }
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            // Allows 15 seconds for connecting and 15 for reading. A timeout is caught below and
            // gives null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // getResponseCode sends the request. Any status other than 200, including other 2xx
            // codes, returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in 4 KB chunks until read returns -1.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decodes the body as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "request " + type + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                // Releases the connection whether the request succeeded, failed or returned early.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread, so the listener may touch views.
        listener.OnResultListener(result);
    }
}
