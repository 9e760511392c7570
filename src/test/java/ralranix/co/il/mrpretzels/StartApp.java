/*
 * Boots the app once for a manual look: a ClubServer on a local port, WS_URL pointed at it,
 * MainActivity set up by Robolectric, and the main looper drained so posted work runs. It prints
 * the URL the WebView loaded, then stops the server.
 */
package ralranix.co.il.mrpretzels;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import clubserver.ClubServer;

// Starts the app: the club's server stand-in, then MainActivity hosted by Robolectric.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's captured log lines, the app's included, to standard output.
        ShadowLog.stream = System.out;
        ClubServer server = new ClubServer("https://short-link.example/member", "https://www.facebook.com/club");
        StaticClass.WS_URL = server.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.webView);
        System.out.println("WebView opened: " + shadowOf(webView).getLastLoadedUrl());
        server.stop();
    }
}
