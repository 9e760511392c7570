/*
 * Robolectric tests that call FireBaseMessageService.onMessageReceived directly with built
 * RemoteMessage objects and read the resulting notification from the shadow NotificationManager.
 * They check the title and text, which of the notification and data payloads wins, and where a tap
 * leads: MainActivity with the body as the PushMessage extra, or a VIEW intent for a data "link".
 */
package ralranix.co.il.mrpretzels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FireBaseMessageServiceTest {

    // Hands the message to the service as Firebase would, and gives back the notification it posted
    Notification receive(Map<String, String> data, RemoteMessage.Notification payload) {
        // A fresh service is created per call, but posted notifications pile up in the one
        // NotificationManager, so the last one is taken; if nothing was posted, get(-1) throws.
        Robolectric.buildService(FireBaseMessageService.class).create().get()
                .onMessageReceived(new RemoteMessage("club", data, payload));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        return notifications.get(notifications.size() - 1);
    }

    /**
     * Arguments alternate key and value, so data("a","1","b","2") gives {a=1, b=2}; an odd count
     * throws on the missing value.
     */
    static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            data.put(pairs[i], pairs[i + 1]);
        return data;
    }

    @Test
    public void pushShowsNotificationThatOpensAppWithMessage() {
        Notification n = receive(data(), new RemoteMessage.Notification("מבצע", "קפה חינם"));
        assertEquals("מבצע", shadowOf(n).getContentTitle());
        assertEquals("קפה חינם", shadowOf(n).getContentText());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("קפה חינם", tap.getStringExtra(StaticClass.PushMessage));
    }

    @Test
    public void notificationPayloadComesBeforeData() {
        Map<String, String> data = data("subject", "נושא", "body", "תוכן");
        Notification n = receive(data, new RemoteMessage.Notification("מבצע", "קפה חינם"));
        assertEquals("מבצע", shadowOf(n).getContentTitle());
        // The same data without the notification payload, so subject and body now supply the title
        // and text.
        n = receive(data, null);
        assertEquals("נושא", shadowOf(n).getContentTitle());
        assertEquals("תוכן", shadowOf(n).getContentText());
    }

    @Test
    public void pushedLinkOpensInViewer() {
        Notification n = receive(data("subject", "נושא", "body", "תוכן", "link", "https://club.example/sale"), null);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("https://club.example/sale"), tap.getData());
        // A link tap opens the URI and carries no PushMessage extra.
        assertFalse(tap.hasExtra(StaticClass.PushMessage));
    }
}
