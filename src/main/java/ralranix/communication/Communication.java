/*
 * Each sendRequest call runs on a new thread. It form-encodes the arguments, POSTs them to
 * StaticClass.WS_URL plus the type's action, and parses a JSON object only from a 200 answer. It
 * then posts the result to the listener through a main-looper Handler, so the callback always runs
 * on the UI thread.
 */
package ralranix.communication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import ralranix.co.il.mrpretzels.StaticClass;

// Posts the app's requests to the club's server and hands each answer to the CommunicationProtocol
public class Communication {

    public static String TAG = "Communication";

    /**
     * Each constant's action is the path appended to WS_URL, so POST_GET_BRANCH_LINKS posts to
     * WS_URL + "GetBranchLinks".
     */
    public enum functionSent {
        POST_FIREBASE_TOKEN("PostFirebaseToken"),
        POST_REMOVE_FIREBASE_TOKEN("RemoveFirebaseToken"),
        POST_GET_BUSINESS_DATA("GetBusinessData"),
        POST_GET_BRANCH_LINKS("GetBranchLinks");

        final String action;

        functionSent(String action) {
            this.action = action;
        }
    }

    private final CommunicationProtocol listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Communication(Context context, CommunicationProtocol listener) {
        this.listener = listener;
    }

    // Sends the arguments form-encoded to the request's action under StaticClass.WS_URL, off the main thread
    public void sendRequest(final List<NameValuePair> args, final functionSent type) {
        // WS_URL is read when the request is made, so changing it affects only later requests.
        final String url = StaticClass.WS_URL + type.action;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These stay 0 and null unless the exchange gets that far, so an unreachable
                // server reaches the listener as status 0 with null JSON.
                int status = 0;
                JSONObject json = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Pairs are joined with '&' and both parts are URL-encoded in UTF-8. A null
                    // value keeps the name with an empty value, so ("a","x y"),("b",null) gives
                    // "a=x+y&b=".
                    for (NameValuePair pair : args) {
                        if (body.length() > 0)
                            body.append('&');
                        body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                        if (pair.getValue() != null)
                            body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    status = connection.getResponseCode();
                    // Only a 200 body is read; any other status reaches the listener with null
                    // JSON.
                    if (status == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream answer = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; )
                            answer.write(buffer, 0, n);
                        in.close();
                        // A body that is not a JSON object throws here, which leaves status at 200
                        // but json null.
                        json = new JSONObject(answer.toString("UTF-8"));
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, "request " + type + " failed: " + e);
                }
                final int finalStatus = status;
                final JSONObject finalJson = json;
                // This is posted after the try/catch, so the listener is called once per request,
                // failed ones included.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.response(type, finalStatus, finalJson);
                    }
                });
            }
        }).start();
    }
}
