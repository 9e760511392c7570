package ralranix.co.il.mrpretzels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.firebase.iid.FirebaseInstanceId;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import clubserver.ClubServer;
import ralranix.communication.Communication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * APP_LINK and FACEBOOK are what the server answers for GetBusinessData and GetBranchLinks;
     * CLUB_PAGE is a page on the loyalty host whose links the activity rewrites.
     */
    static final String APP_LINK = "https://short-link.example/club";
    static final String FACEBOOK = "https://www.facebook.com/club";
    static final String CLUB_PAGE = "https://member.app.loyalty.example/Account/Page";

    ClubServer server;
    String signIn;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView webView;
    WebViewClient client;

    @Before
    public void setUp() throws Exception {
        // A new server is started per test on a port the system picks, so the URLs below differ
        // from run to run.
        server = new ClubServer(APP_LINK, FACEBOOK);
        StaticClass.WS_URL = server.url();
        // This is the expected first page of a launch with no saved member; it uses "bid" in lower
        // case, while the sign-out page uses "BID".
        signIn = server.url() + "SignIn?bid=" + bid();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String bid() throws Exception {
        // The expected business id parameter: the business id encrypted with the key, then
        // URL-encoded, as it must appear in loaded URLs.
        return URLEncoder.encode(MainActivity.Cryptography_Android.Encrypt("BUSINESS_ID_PLACEHOLDER", "ENCRYPTION_KEY_PLACEHOLDER"));
    }

    void launch(Intent intent) {
        // setup() takes the activity through create, start and resume; a null intent is a plain
        // launch.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
        // Calls go straight to the activity's client, so nothing loads unless the activity calls
        // loadUrl itself.
        client = shadowOf(webView).getWebViewClient();
    }

    void signedIn() {
        // Stores member 42 and an http page as if the user had signed in earlier; it must run
        // before launch to affect the start page.
        StaticClass.SetMemberIDFromShared(RuntimeEnvironment.getApplication(), "42");
        StaticClass.SetURLFromShared(RuntimeEnvironment.getApplication(), "http://short-link.example/club");
    }

    String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    // Taps a link and plays the web engine: the page opens and finishes loading
    void tap(String url) {
        client.shouldOverrideUrlLoading(webView, url);
        // Finishes whatever the activity last loaded, so a link the activity does not load leaves
        // the previous page finished again.
        finish(loaded());
    }

    void finish(String url) {
        // The history entry lets goBack and copyBackForwardList see the page before onPageFinished
        // runs.
        shadowOf(webView).pushEntryToHistory(url);
        client.onPageFinished(webView, url);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds, idling the main looper so Handler-posted
        // answers run; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newUserOpensSignIn() throws Exception {
        launch(null);
        assertEquals(signIn, loaded());
    }

    @Test
    public void signedInMemberOpensSavedPageOverHttps() {
        signedIn();
        launch(null);
        // The saved http address is loaded over https.
        assertEquals("https://short-link.example/club", loaded());
    }

    @Test
    public void pushOpensMessageThenBackOpensSavedPage() throws Exception {
        signedIn();
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(StaticClass.PushMessage, "מבצע היום"));
        // A push message opens GeneralPage with the encrypted business id and the message
        // encrypted with the same key, both URL-encoded.
        assertEquals(server.url() + "GeneralPage?BID=" + bid() + "&message="
                + URLEncoder.encode(MainActivity.Cryptography_Android.Encrypt("מבצע היום", "ENCRYPTION_KEY_PLACEHOLDER")), loaded());
        // Back from the message page loads the saved address as stored, not the earlier history
        // entry.
        finish("about:blank");
        finish(loaded());
        activity.onBackPressed();
        assertEquals(StaticClass.GetURLFromShared(activity), loaded());
    }

    @Test
    public void signInSavesMemberAndRegistersFetchedToken() throws Exception {
        launch(null);
        finish(signIn);
        // A MemberID link is loaded as is, and both its id and the link itself are saved.
        String link = CLUB_PAGE + "?MemberID=77";
        client.shouldOverrideUrlLoading(webView, link);
        assertEquals(link, loaded());
        assertEquals("77", StaticClass.GetMemberIDFromShared(activity));
        assertEquals(link, StaticClass.GetURLFromShared(activity));
        finish(link);
        // Finishing the member page clears the WebView history.
        assertEquals(0, webView.copyBackForwardList().getSize());

        // Token registration answers on a background thread; the device record must carry the
        // member id and the current token encrypted with EncryptPassword.
        idleUntil(() -> server.devices().size() == 1);
        Map<String, String> device = server.devices().values().iterator().next();
        assertEquals("77", device.get("MemberSysId"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), StaticClass.GetTOKENFromShared(activity));
        assertEquals(MainActivity.Cryptography_Android.Encrypt(StaticClass.GetTOKENFromShared(activity), StaticClass.EncryptPassword), device.get("FiraBaseToken"));
    }

    @Test
    public void branchChoiceSavesBranchAndFacebookLink() throws Exception {
        launch(null);
        tap(CLUB_PAGE + "?BranchID=5");
        // The branch id is saved at once; the Facebook link arrives later from GetBranchLinks,
        // taken from its ContactData ZipCode field.
        assertEquals("5", StaticClass.GetBranchIDFromShared(activity));
        idleUntil(() -> FACEBOOK.equals(StaticClass.GetFacebookFromShared(activity)));
    }

    @Test
    public void facebookBranchesOpensSavedFacebookLink() throws Exception {
        launch(null);
        tap(CLUB_PAGE + "?MemberID=77");
        idleUntil(() -> FACEBOOK.equals(StaticClass.GetFacebookFromShared(activity)));
        // This scheme loads the Facebook link saved from the branch answer.
        client.shouldOverrideUrlLoading(webView, "fb://facebookbranches");
        assertEquals(FACEBOOK, loaded());
    }

    @Test
    public void clubLinksGetMemberAndBusinessIdsAndHttps() throws Exception {
        launch(null);
        client.shouldOverrideUrlLoading(webView, "https://member.app.loyalty.example/Account/MemberPage");
        // Without a saved member, a club page sends the user to sign-in.
        assertEquals(signIn, loaded());

        signedIn();
        client.shouldOverrideUrlLoading(webView, CLUB_PAGE);
        // The member id and business id are appended with '?' when the link has no query and with
        // '&' when it has one. Once a branch is saved, its id (here 5) replaces the encrypted
        // business id as BID.
        assertEquals(CLUB_PAGE + "?MID=42&BID=" + bid(), loaded());
        StaticClass.SetBranchIDFromShared(activity, "5");
        client.shouldOverrideUrlLoading(webView, CLUB_PAGE + "?x=1");
        assertEquals(CLUB_PAGE + "?x=1&MID=42&BID=5", loaded());
        client.shouldOverrideUrlLoading(webView, "http://www.loyalty-portal.example/club");
        // Plain http on this host is upgraded to https.
        assertEquals("https://www.loyalty-portal.example/club", loaded());
    }

    @Test
    public void pdfOpensInDocsViewer() {
        launch(null);
        client.shouldOverrideUrlLoading(webView, "https://files.example/menu.pdf");
        // A PDF is wrapped in the Docs viewer, with its address left unencoded.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=https://files.example/menu.pdf", loaded());
    }

    @Test
    public void otherAppsOpenTheirLinks() {
        launch(null);
        // tel: and Waze links go to another app as VIEW intents and are reported as handled, while
        // the WebView keeps the sign-in page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:031234567"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("tel:031234567"), started.getData());
        client.shouldOverrideUrlLoading(webView, "https://www.waze.com/ul?q=club");
        assertEquals(Uri.parse("https://www.waze.com/ul?q=club"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(signIn, loaded());
    }

    @Test
    public void missingAppShowsToastAndStorePage() {
        launch(null);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        // checkActivities makes unresolvable intents fail, so the instagram link cannot open while
        // the store intent, registered just above, can.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(webView, "instagram://user?username=club");
        assertEquals("אפליקציה לא קיימת במכשיר", ShadowToast.getTextOfLatestToast());
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void signOutRemovesTokenAndClearsMember() throws Exception {
        launch(null);
        tap(CLUB_PAGE + "?MemberID=77");
        idleUntil(() -> server.devices().size() == 1);
        String token = StaticClass.GetTOKENFromShared(activity);

        // The disconnect link opens sign-in with "BID" and clears the saved member and token. In
        // the background it removes the device on the server and replaces the Firebase token.
        client.shouldOverrideUrlLoading(webView, CLUB_PAGE.replace("Page", "DISCONNECTSIMPLY"));
        assertEquals(server.url() + "SignIn?BID=" + bid(), loaded());
        assertNull(StaticClass.GetMemberIDFromShared(activity));
        assertNull(StaticClass.GetTOKENFromShared(activity));
        idleUntil(() -> server.devices().isEmpty() && !token.equals(FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void historyShowsComingSoon() {
        launch(null);
        // The history link is handled with a toast only; nothing loads.
        assertTrue(client.shouldOverrideUrlLoading(webView, CLUB_PAGE.replace("Page", "historySIMPLY")));
        assertEquals("בקרוב", ShadowToast.getTextOfLatestToast());
        assertEquals(signIn, loaded());
    }

    @Test
    public void backStepsThroughHistory() {
        launch(null);
        finish(signIn);
        tap("https://www.example.org/a");
        tap("https://www.example.org/b");
        activity.onBackPressed();
        assertEquals("https://www.example.org/a", loaded());
    }

    @Test
    public void backSkipsFacebookAndYoutubePairs() {
        launch(null);
        finish(signIn);
        tap("https://www.facebook.com/club");
        tap("https://m.facebook.com/club");
        activity.onBackPressed();
        assertEquals(signIn, loaded());
        tap("https://www.youtube.com/club");
        tap("https://m.youtube.com/club");
        activity.onBackPressed();
        assertEquals(signIn, loaded());
    }

    @Test
    public void backWithNoHistoryAsksToExit() {
        launch(null);
        // A history of about:blank then sign-in counts as nothing to go back to, so back asks to
        // exit; the negative button only closes the dialog.
        finish("about:blank");
        finish(signIn);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("האם לצאת?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingOnYoutubeGoesBack() {
        launch(null);
        finish(signIn);
        tap("https://www.youtube.com/watch?v=1");
        // Pausing while a YouTube page is shown sends the WebView back.
        controller.pause();
        assertEquals(signIn, loaded());
    }

    @Test
    public void sslErrorDialogCancelsEitherWay() {
        launch(null);
        final List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // Both buttons end in cancel(), so answers collects two cancels; the SslError itself is
        // null here.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            client.onReceivedSslError(webView, handler, null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.sslError), shadowOf(dialog).getMessage());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("cancel", "cancel"), answers);
    }

    @Test
    public void scriptInterfaceMakesToastAndResizes() {
        launch(null);
        // The script object is registered under the name Android; resize(300) still leaves the
        // WebView at the full display size.
        MainActivity.WebViewJavaScriptInterface script = (MainActivity.WebViewJavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");
        script.makeToast("נשמר", true);
        assertEquals("נשמר", ShadowToast.getTextOfLatestToast());
        script.resize(300);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, params.width);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, params.height);
    }

    @Test
    public void businessDataIsSavedAndOpened() throws Exception {
        launch(null);
        // The activity's own Communication sends the request; its answer loads AppLink and saves
        // it as the member page.
        activity.communication.sendRequest(StaticClass.GetArgsFirebaseToeknToserver(activity), Communication.functionSent.POST_GET_BUSINESS_DATA);
        idleUntil(() -> APP_LINK.equals(loaded()));
        assertEquals(APP_LINK, StaticClass.GetURLFromShared(activity));
    }

    @Test
    public void failedRequestsHandOnStatusAndNull() throws Exception {
        launch(null);
        final List<Object> answers = new ArrayList<>();
        Communication recording = new Communication(activity, (type, status, json) -> answers.addAll(Arrays.asList(type, status, json)));
        // Empty arguments carry no DeviceUUID, so the server answers 400 and the listener gets 400
        // with null.
        recording.sendRequest(new ArrayList<>(), Communication.functionSent.POST_FIREBASE_TOKEN);
        idleUntil(() -> answers.size() == 3);

        // With the server stopped, the connection fails before any status arrives: the listener
        // gets 0 with null, and the activity's own listener logs "Response: error".
        server.stop();
        recording.sendRequest(StaticClass.GetArgsFirebaseToeknToserver(activity), Communication.functionSent.POST_GET_BRANCH_LINKS);
        activity.communication.sendRequest(StaticClass.GetArgsFirebaseToeknToserver(activity), Communication.functionSent.POST_FIREBASE_TOKEN);
        idleUntil(() -> answers.size() == 6
                && ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(log -> log.msg.equals("Response: error")));
        assertEquals(Arrays.asList(Communication.functionSent.POST_FIREBASE_TOKEN, 400, null,
                Communication.functionSent.POST_GET_BRANCH_LINKS, 0, null), answers);
    }

    @Test
    public void encryptThenDecryptGivesTextBack() throws Exception {
        String secret = MainActivity.Cryptography_Android.Encrypt("שלום 123", StaticClass.EncryptPassword);
        // The ciphertext differs from the text and decrypts back to it with the same key.
        assertNotEquals("שלום 123", secret);
        assertEquals("שלום 123", MainActivity.Cryptography_Android.Decrypt(secret, StaticClass.EncryptPassword));
    }
}
