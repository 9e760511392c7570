/*
 * Hosts a full-screen WebView that shows a business's member web portal, and routes the links that
 * pages follow through shouldOverrideUrlLoading. There each URL is moved to HTTPS for known hosts,
 * gets member and branch query parameters added, is sent to another app when it is not a web
 * address, or triggers logout or login handling. The History list is the app's own copy of visited
 * URLs and drives the custom back stack in onBackPressed. The loadingFinished, redirect and
 * lastURL fields are set when a load starts and read in onPageFinished, which uses them to tell
 * real page loads from superseded ones. Member id, branch id, start URL, messaging token and a
 * social link are kept through StaticClass helpers, and Communication sends token and branch-link
 * requests whose replies come back in response. onCreate chooses the first page: a push-message
 * page, the saved start URL, or the sign-in page with an encrypted business id.
 */
package ralranix.co.il.mrpretzels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ralranix.communication.Communication;
import ralranix.communication.CommunicationProtocol;

public class MainActivity extends Activity implements CommunicationProtocol  {

    public static String TAG = "MainActivity";
    WebView webview;
    /**
     * Created in onCreate on the main thread; createWaitingAlert posts its one-second auto-dismiss
     * through it.
     */
    Handler handler;
    /**
     * Screen size in pixels, captured once in onCreate from the default display metrics.
     */
    int height = 0;
    int width = 0;
    /**
     * Set by clearHistory(); onPageFinished resets it and clears the WebView's own back list only
     * after the next page has loaded.
     */
    private boolean clearHistory = false;
    /**
     * True only when onCreate saw a push-message extra; onBackPressed uses it once to load the
     * saved start URL instead of asking to exit, then resets it.
     */
    private boolean isFromPushNoti = false;
    /**
     * App-side back stack of URLs, newest last; entries are added through AddUrl or directly, and
     * onBackPressed pops them and loads the previous one.
     */
    ArrayList<String> History = new ArrayList<String>();
    /**
     * Load-tracking pair: shouldOverrideUrlLoading sets loadingFinished to false when it starts a
     * load, and sets redirect when a new load starts before the last one finished, so
     * onPageFinished can skip the finish event of the superseded page.
     */
    boolean loadingFinished = true;
    boolean redirect = false;
    /**
     * Holds the most recent waiting dialog; each one dismisses itself after one second, so this
     * reference is not needed to close it.
     */
    private static ProgressDialog pDialog ;
    private static boolean isTime = true;

    /**
     * Created in onCreate and created again in every onResume, so requests always use an instance
     * bound to the resumed activity.
     */
    protected Communication communication;

    CookieSyncManager cookieSyncManager;
    private int running = 0;
    /**
     * URL of the last load that started while no other load was pending; onPageFinished resets it
     * to empty once it has scheduled the resize for that page.
     */
    String lastURL="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait lock comes from a boolean resource, so it can differ per device
        // configuration.
        if (getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels ;
        width = displayMetrics.widthPixels ;
        Log.d(TAG, "onCreate");
        handler = new Handler();
        communication = new Communication(this, this);
        // The no-title window feature has to be requested before setContentView, or the platform
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        webview = findViewById(R.id.webView);
        // A token refresh is sent only when an earlier token was already saved; the first token is
        // sent from the login handling in shouldOverrideUrlLoading.
        if (StaticClass.GetTOKENFromShared(this)!=null) {
            GetFireBaseToakenAndSendToServerAsync();
        }
        webview.setVerticalScrollBarEnabled(true);

        webview.setHorizontalScrollBarEnabled(false);
        webview.setInitialScale(100);
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

        // Kept hidden until a routed load or a finished page makes it visible, so the blank view
        // is not shown while the first page loads.
        webview.setVisibility(View.GONE);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webview.getSettings().setDomStorageEnabled(true);
        // Page scripts reach WebViewJavaScriptInterface through a global object named Android.
        webview.addJavascriptInterface(new WebViewJavaScriptInterface(this), "Android");


        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, final SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setMessage(R.string.sslError);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                sslHandler.cancel();
                            }
                        });
                builder.setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                sslHandler.cancel();
                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted url= "+url);
                // Counts routed navigations; a page start raises it to at least 1.
                running = Math.max(running, 1);
                // Below Android O the full-screen size is also applied when each page starts, not
                // only when it finishes.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                        SetWebViewHeight();
                }

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                running++;
                Log.d(TAG, "shouldOverrideUrlLoading url= "+url);
                // Each known portal and short-link host is moved from http to https;
                // String.replace changes every occurrence, not just the first one.
                if (url.contains("http://short-link.example")){
                    url = url.replace("http://short-link.example", "https://short-link.example");
                }
                if (url.contains("http://members.loyalty-portal.example/")){
                    url = url.replace("http://members.loyalty-portal.example/","https://members.loyalty-portal.example/");
                }
                if (url.contains("http://office.loyalty-portal.example/")){
                    url = url.replace("http://office.loyalty-portal.example/","https://office.loyalty-portal.example/");
                }
                if (url.contains("http://www.loyalty-portal.example/")){
                    url = url.replace("http://www.loyalty-portal.example/","https://www.loyalty-portal.example/");
                }
                Log.d(TAG, "shouldOverrideUrlLoading AFTER HTTPS url= "+url);

                // The back/forward list and History are copied here only to be logged.
                WebBackForwardList mWebBackForwardList = webview.copyBackForwardList();
                Log.e(TAG, "shouldOverrideUrlLoading WebViewHistory= " + mWebBackForwardList.getSize());
                Log.e(TAG, "shouldOverrideUrlLoading History= " + History.size());
                Log.e(TAG, "shouldOverrideUrlLoading WebViewHistory getCurrentIndex= " + mWebBackForwardList.getCurrentIndex());

                for (int i = 0; i < mWebBackForwardList.getSize(); i++) {
                    Log.d(TAG, "shouldOverrideUrlLoading WebViewHistory("+i+")= " + mWebBackForwardList.getItemAtIndex(i).getUrl());
                }
                for (int i = 0; i < History.size(); i++) {
                    Log.d(TAG, "shouldOverrideUrlLoading history("+i+")= " + History.get(i));
                }

                // Web addresses and the special branch social link stay in the app; any other
                // scheme (tel:, mailto:, app schemes) goes to the last branch, which opens an
                // external app.
                if (URLUtil.isNetworkUrl(url) ||  url.toLowerCase().contains("fb://facebookbranches")  || url.toLowerCase().contains("https://facebookbranches") ) {
                    // The branch social placeholder link is swapped for the per-branch link saved
                    // from the POST_GET_BRANCH_LINKS reply, if one has been stored.
                    if ((url.toLowerCase().contains("fb://facebookbranches")  || url.toLowerCase().contains("https://facebookbranches")) && StaticClass.GetFacebookFromShared(MainActivity.this) != null) {
                        url = StaticClass.GetFacebookFromShared(MainActivity.this);
                    }

                    // Map-search links are handed to whatever app handles ACTION_VIEW instead of
                    // being loaded in the WebView.
                    if (url.contains("www.waze.com/ul?q=")){
                        Uri gmmIntentUri = Uri.parse(url);
                        try {
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            startActivity(mapIntent);
                        }catch (Exception ex){
                            Toast.makeText(MainActivity.this, "אפליקציה לא קיימת במכשיר", Toast.LENGTH_LONG).show();
                            if (url.contains("fb:")){//FB
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
                            }else if (url.contains("instagram:")){//instagram
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android")));
                            }else if (url.contains("waze:")){//waze
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze")));
                            }
                        }
                        return  true;
                    }else {
                        // Logout: asks the server to drop this device's token, deletes the
                        // messaging instance id, wipes all shared preferences, loads the sign-in
                        // page and empties both the app's History and, after that load, the
                        // WebView back list.
                        if (url.contains("/Account/DISCONNECTSIMPLY")) {
                            pDialog = createWaitingAlert("טוען", MainActivity.this);
                            List<NameValuePair> args = StaticClass.GetArgsFirebaseToeknToserver(MainActivity.this);
                            communication.sendRequest(args, Communication.functionSent.POST_REMOVE_FIREBASE_TOKEN);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // deleteInstanceId blocks on network work, which is why it
                                        // runs on its own thread and not on the main thread.
                                        FirebaseInstanceId.getInstance().deleteInstanceId();
                                    } catch (IOException e) {
                                        Log.d(TAG, "Delete firebase token execption: " + e.getMessage());
                                    }
                                }
                            }).start();
                            StaticClass.deleteAllShared(MainActivity.this);
                            try {
                                String businessIdEnc = URLEncoder.encode(Cryptography_Android.Encrypt("BUSINESS_ID_PLACEHOLDER", "ENCRYPTION_KEY_PLACEHOLDER"));
                                webview.loadUrl(StaticClass.WS_URL+StaticClass.SignInRegularActionResult+"?BID="+businessIdEnc);
                                Log.d(TAG, "clearHistory ");
                                clearHistory();
                                History.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }

                        if (url.contains("/Account/historySIMPLY")) {
                            Toast.makeText(MainActivity.this, "בקרוב", Toast.LENGTH_LONG).show();
                            return true;
                        }

                        // PDF links are wrapped in an online document viewer URL so the WebView
                        // can show them; links that already point at the viewer or drive host are
                        // left unchanged.
                        if (url.toLowerCase().endsWith("pdf")){

                            if (!url.contains("https://docs.google.com/viewer?") && !url.contains("https://drive.google.com")) {
                                url = "https://docs.google.com/viewer?embedded=true&url=" + url;
                            }
                        }
                        // Login detection: a URL with MemberID while no member is saved, or any
                        // URL with BranchID, stores the URL-encoded id. A member link is also
                        // saved as the start page, so the next launch opens it directly.
                        if ((url.contains("MemberID") && StaticClass.GetMemberIDFromShared(MainActivity.this)==null)  || url.contains("BranchID")){

                            Log.d(TAG, " if (url.contains('MemberID') && StaticClass.GetMemberIDFromShared(MainActivity.this)==null)");
                            Uri uri = Uri.parse(url);
                            if (url.contains("MemberID")) {
                                String MemberID = uri.getQueryParameter("MemberID");
                                String MemberIDEncoded = URLEncoder.encode(MemberID);
                                Log.d(TAG, "clearHistory ");
                                view.clearHistory();
                                StaticClass.SetMemberIDFromShared(MainActivity.this,MemberIDEncoded);
                                StaticClass.SetURLFromShared(MainActivity.this,url);
                                SendGetBranchLinksIfneeded();
                            }else if (url.contains("BranchID")) {
                                String BranchId = uri.getQueryParameter("BranchID");
                                String BranchIdEncoded= URLEncoder.encode(BranchId);
                                StaticClass.SetBranchIDFromShared(MainActivity.this,BranchIdEncoded);
                                SendGetBranchLinksIfneeded();
                            }

                            // The token is posted when a non-empty one is already saved, or when
                            // there is still no member id; otherwise a fresh token is fetched, and
                            // GetFireBaseToakenAndSendToServerAsync posts it itself.
                            if ((StaticClass.GetTOKENFromShared(MainActivity.this)!= null && !StaticClass.GetTOKENFromShared(MainActivity.this).equals(""))|| StaticClass.GetMemberIDFromShared(MainActivity.this)==null) {
                                List<NameValuePair> args = StaticClass.GetArgsFirebaseToeknToserver(MainActivity.this);
                                communication.sendRequest(args, Communication.functionSent.POST_FIREBASE_TOKEN);
                            }else {
                                Log.d(TAG, "GetTOKENFromShared is empty try to get it again");
                                GetFireBaseToakenAndSendToServerAsync();
                            }

                            // History is emptied first, so both inner branches below find it empty
                            // and end in AddUrl(url). The logged-in page therefore becomes the
                            // only entry, and the check in the load block below does not add it a
                            // second time.
                            History.clear();
                            Log.d(TAG, "clearHistory ");
                            clearHistory();
                            if (History.size() > 0) {

                                if ( !History.get(History.size()-1).replace("/","").equals(url.replace("/",""))  ){
                                    AddUrl(url);
                                }
                            }else {
                                if ( History.size() > 0) {

                                    if (! History.get(History.size()-1).replace("/","").equals(url.replace("/",""))) {
                                        AddUrl(url);
                                    }
                                } else {
                                    AddUrl(url);
                                }
                            }
                        }
                        else { // general links
                            // A member-page URL on the app's servers while no member id is saved
                            // is redirected to the sign-in page with the encrypted business id; if
                            // encryption throws, the original URL is kept.
                            if (  (url.contains(StaticClass.SERVER) || url.contains(StaticClass.AppServiceServer)) && url.contains(StaticClass.MemerPageActionResult) && StaticClass.GetMemberIDFromShared(MainActivity.this)==null){
                                try {
                                    String businessIdEnc = URLEncoder.encode(Cryptography_Android.Encrypt("BUSINESS_ID_PLACEHOLDER", "ENCRYPTION_KEY_PLACEHOLDER"));
                                    url = StaticClass.WS_URL + StaticClass.SignInRegularActionResult + "?bid=" + businessIdEnc;
                                } catch (Exception e) {

                                }
                            }

                            // The saved member id is appended to app-server URLs that lack MID=,
                            // using ? or & as needed: a URL ending in Page becomes Page?MID=abc,
                            // while Page?x=1 becomes Page?x=1&MID=abc.
                            if (StaticClass.GetMemberIDFromShared(MainActivity.this)!=null && (url.contains(StaticClass.SERVER) || url.contains(StaticClass.SERVEROLD) || url.contains(StaticClass.AppServiceServer) || url.contains(StaticClass.SimplyAdminServer)) && !url.contains("MID=")) {
                                if (url.contains("?"))
                                    url += "&MID=" + StaticClass.GetMemberIDFromShared(MainActivity.this);
                                else
                                    url += "?MID=" + StaticClass.GetMemberIDFromShared(MainActivity.this);
                            }
                            // BID prefers the saved branch id and falls back to the URL-encoded
                            // encrypted business id; if that encryption throws, bid stays null and
                            // no BID is appended.
                            if ((url.contains(StaticClass.SERVER) || url.contains(StaticClass.SERVEROLD)|| url.contains(StaticClass.SimplyAdminServer)  ) && !url.contains("BID=")) {
                                String bid = null;
                                try {
                                    String bidClean = StaticClass.GetBranchIDFromShared(MainActivity.this);
                                    bid = bidClean !=null?bidClean:URLEncoder.encode(Cryptography_Android.Encrypt("BUSINESS_ID_PLACEHOLDER", "ENCRYPTION_KEY_PLACEHOLDER"));

                                } catch (Exception e) {
                                }
                                if (bid!=null) {
                                    if (url.contains("?"))
                                        url += "&BID=" + bid;
                                    else
                                        url += "?BID=" + bid;
                                }
                            }
                        }

                        if (!url.equals("")) {
                            // Shows a one-second waiting dialog, and the view is set to
                            // WRAP_CONTENT before loading; SetWebViewHeight later restores
                            // full-screen size.
                            pDialog = createWaitingAlert("טוען", MainActivity.this);

                            try {
                                Log.d(TAG, "LOADING URL TO WEBVIEW= " + url);
                                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                view.loadUrl(url);

                                    // Short-link and deep-link hosts, and map-site pages other
                                    // than live-map ones, are loaded but left out of History, so
                                    // back navigation never returns to a hop that only redirects.
                                    if (!url.contains("region.short-link.example") && ((url.contains("www.waze.com") && url.contains("livemap")) || !url.contains("www.waze.com")) && !url.contains("deeplink.example")) {
                                   if (History.size() > 0) {
                                        if (!History.get(History.size()-1).replace("/","").equals(url.replace("/","")))
                                            AddUrl(url);
                                    } else {
                                        AddUrl(url);
                                    }
                                }
                                view.setVisibility(View.VISIBLE);
                                // If the previous routed load has not finished yet, this one is
                                // treated as a redirect of it; otherwise it becomes lastURL for
                                // onPageFinished to act on.
                                if (!loadingFinished) {
                                    redirect = true;
                                }else {
                                    lastURL = url;
                                }
                                loadingFinished = false;

                            } catch (Exception e) {
                                Log.d(TAG, "Exception override url="+e.getMessage());
                                // A failed load steps the WebView back one page when that is
                                // possible.
                                if (webview.canGoBack())
                                    webview.goBack();

                            }
                        }
                    }

                    return true;
                }else {
                    // Non-web schemes open in another app; when no app handles the URI, a toast is
                    // shown and, for the social, photo or map app schemes, that app's store page
                    // is opened.
                    Uri uri = Uri.parse(url);
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }catch (Exception ex){

                        Toast.makeText(MainActivity.this, "אפליקציה לא קיימת במכשיר", Toast.LENGTH_LONG).show();
                        if (url.contains("fb:")){//FB
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
                        }else if (url.contains("instagram:")){//instagram
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android")));
                        }else if (url.contains("waze:")){//waze
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze")));
                        }
                    }
                    return  true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e(TAG, "onPageFinished url="+url);
                Log.e(TAG, "onPageFinished lastURL="+lastURL);

                // When redirect is set, this finish event belongs to a load that was superseded,
                // so it goes to the else branch below and only resets redirect. For example: load
                // A starts, load B starts before A finishes (redirect becomes true), A finishes
                // (redirect is reset), B finishes (loadingFinished becomes true and the view is
                // shown).
                if (!redirect) {
                    loadingFinished = true;
                }


                view.bringToFront();
                if (loadingFinished && !redirect) {
                    view.setVisibility(View.VISIBLE);
                    // The resize is scheduled once for a fresh network lastURL that differs from
                    // the top of History and is not a short-link or deep-link hop; lastURL is
                    // cleared so a later finish does not repeat it.
                    if(((History.size() > 0 &&  !History.get(History.size()-1).equals(lastURL))||History.size() == 0 )&& !lastURL.equals("") && !lastURL.contains("deeplink.example") && !lastURL.contains("region.short-link.example") && (lastURL.contains("http") || lastURL.contains("https")) && URLUtil.isNetworkUrl(lastURL) ){
                        lastURL = "";
                        SetWebViewHeight();
                    }else if (lastURL.equals("") && loadingFinished && !redirect) {
                        Log.e(TAG, "onPageFinished Found web page will try to scrol to top url=" + url);
                            SetWebViewHeight();
                    }
                } else { // Loading page in webview, not finished
                    redirect = false;
                    Log.e(TAG, "onPageFinished NOT Found web page will NOT try to scrollcrol to top url="+url);
                }

                // The back list is cleared only here, after the page that asked for it has loaded,
                // so that page becomes the only entry.
                if (clearHistory) {
                    Log.d(TAG, "Onpagefinish clearHistory ACTUAL now");
                    clearHistory = false;
                    view.clearHistory();
                }
                WebBackForwardList mWebBackForwardList = webview.copyBackForwardList();
                Log.e(TAG, "onPageFinished WebViewHistory= " + mWebBackForwardList.getSize());
                Log.e(TAG, "onPageFinished History= " + History.size());
                Log.e(TAG, "onPageFinished WebViewHistory getCurrentIndex= " + mWebBackForwardList.getCurrentIndex());

                for (int i = 0; i < mWebBackForwardList.getSize()  ; i++) {
                    Log.d(TAG, "onPageFinished WebViewHistory("+i+")= " + mWebBackForwardList.getItemAtIndex(i).getUrl());
                }
                for (int i = 0; i < History.size(); i++) {
                    Log.d(TAG, "onPageFinished history("+i+")= " + History.get(i));
                }
                super.onPageFinished(view, url);

                // Every finish event schedules a resize, including finish events skipped above as
                // redirects.
                SetWebViewHeight();
            }
        });
        // Cookies are accepted so that portal login sessions survive between page loads.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieSyncManager = CookieSyncManager.createInstance(webview.getContext());
        cookieManager.setAcceptCookie(true);
        cookieSyncManager.sync();

        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(true);

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies can only be set per WebView from Lollipop on, where this API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
             CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            // Launch from a push message: the message text is encrypted with the same key as the
            // business id, and both are URL-encoded because Base64 output can contain +, /, = and
            // line breaks.
            if (getIntent() != null && getIntent().hasExtra(StaticClass.PushMessage)) {
                Log.d(TAG, "PUSH INTENT getIntent().hasExtra(StaticClass.PushMessage)");
                isFromPushNoti = true;

                try {
                    String businessIdEnc = URLEncoder.encode(Cryptography_Android.Encrypt("BUSINESS_ID_PLACEHOLDER", "ENCRYPTION_KEY_PLACEHOLDER"));
                    webview.loadUrl(StaticClass.WS_URL + "GeneralPage?BID="+businessIdEnc +"&message=" + URLEncoder.encode(Cryptography_Android.Encrypt(getIntent().getStringExtra(StaticClass.PushMessage), "ENCRYPTION_KEY_PLACEHOLDER")));
                    SetWebViewHeight();
                } catch (Exception e) {
                }
            } else {
                // The saved start page is used only when both the URL and the member id are
                // stored; otherwise the sign-in page is loaded and becomes the first History
                // entry.
                if (StaticClass.GetURLFromShared(this)!=null && StaticClass.GetMemberIDFromShared(this) != null) {
                    setFirstPageWithHttps();
                    Log.d(TAG, "NO PUSH MESSAGE START REGULAR ");

                }else {
                    try {
                        String businessIdEnc = URLEncoder.encode(Cryptography_Android.Encrypt("BUSINESS_ID_PLACEHOLDER", "ENCRYPTION_KEY_PLACEHOLDER"));
                        webview.loadUrl(StaticClass.WS_URL+StaticClass.SignInRegularActionResult+"?bid="+businessIdEnc);
                        History.add(StaticClass.WS_URL+StaticClass.SignInRegularActionResult+"?bid="+businessIdEnc);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
    }

    private void AddUrl (String url ) {
        boolean isExists = false;
        for (String tmp :
                History) {
            if (tmp.toLowerCase().equals(url.toLowerCase()) )
                isExists = true;
        }
        if (!isExists && !url.contains("bit.ly")) {
            History.add(url);
        }
    }

    /**
     * Fetches the current instance token; the listener is tied to this activity, so it is dropped
     * if the activity stops before the result arrives. On success it saves the token and then
     * posts it with POST_FIREBASE_TOKEN.
     */
    public void GetFireBaseToakenAndSendToServerAsync() {
        Log.d(TAG, "GetFireBaseToakenAndSendToServerAsync");
        FirebaseInstanceId.getInstance().getInstanceId().
                addOnSuccessListener(MainActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e("Token", "new token received");
                        Log.d(TAG, "GetFireBaseToakenAndSendToServerAsync Got firebase token send it to server");
                        StaticClass.setFireBaseToken(MainActivity.this, newToken);
                        Log.d(TAG, " GetFireBaseToakenAndSendToServerAsync finished  get token");
                        List<NameValuePair> args = StaticClass.GetArgsFirebaseToeknToserver(MainActivity.this);
                        communication.sendRequest(args, Communication.functionSent.POST_FIREBASE_TOKEN);
                    }
                });

    }
    /**
     * Returns the display width divided by 50 and then multiplied by 100, truncated to an int: a
     * width of 1080 gives 21.6 × 100 = 2160.
     */
    private int getScale(){
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Double val = new Double(width)/new Double(50);
        val = val * 100d;
        return val.intValue();
    }
    /**
     * Only the http short-link prefix is upgraded, and the upgraded URL is written back to storage
     * before it is loaded and pushed onto History.
     */
    private void setFirstPageWithHttps(){
        if (StaticClass.GetURLFromShared(this).startsWith("http://short-link.example/")){
            StaticClass.SetURLFromShared(this,StaticClass.GetURLFromShared(this).replace("http://short-link.example/", "https://short-link.example/"));
        }
        webview.loadUrl(StaticClass.GetURLFromShared(this));
        History.add(StaticClass.GetURLFromShared(this));
        SetWebViewHeight();
    }

    /**
     * The new intent replaces the stored one, so later getIntent calls see its extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
    }

    public void clearHistory() {
        Log.d(TAG, "clearHistory=true");
        // the WebView history is cleared once the next page has finished loading
        this.clearHistory = true;
    }

    /**
     * Dismisses the dialog; a null dialog is ignored.
     */
    public void removeWaitingAlert(ProgressDialog prog){
        if (prog != null)
            prog.dismiss();
    }

    /**
     * The dialog can be cancelled by the user, and it is dismissed automatically after 1000 ms
     * through handler whether or not its page has loaded.
     */
    public ProgressDialog createWaitingAlert(String msg, final Context context){
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage(msg);
        pDialog.setCancelable(true);
        pDialog.show();
        TextView msgView = pDialog.findViewById(android.R.id.message);
        msgView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        handler.postDelayed(new Runnable(){
            public void run(){
                removeWaitingAlert(pDialog);
            }
        }, 1000);
        return pDialog;
    }

    /**
     * After a one-second delay, resizes the WebView to the full display size in pixels, replacing
     * the WRAP_CONTENT size set before each routed load; the new Handler posts to the calling
     * thread's looper, which is the main thread for all callers shown here.
     */
    private void SetWebViewHeight(){

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                                webview.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
                    }
                }, 1000);
    }

    /**
     * Calls getToken repeatedly, with no pause, on a background thread until it returns a non-null
     * token, then saves it; onPostExecute posts it to the server on the main thread.
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String newToken = FirebaseInstanceId.getInstance().getToken();
            while (newToken == null) {
                Log.d(TAG, "GetFireBaseToakenAndSendToServerAsync token == null");
                newToken = FirebaseInstanceId.getInstance().getToken();
            }
            Log.d(TAG, "GetFireBaseToakenAndSendToServerAsync Got firebase token send it to server");
            StaticClass.setFireBaseToken(MainActivity.this, newToken);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, " GetFireBaseToakenAndSendToServerAsync finished async task get token");
            List<NameValuePair> args = StaticClass.GetArgsFirebaseToeknToserver(MainActivity.this);
            communication.sendRequest(args, Communication.functionSent.POST_FIREBASE_TOKEN);
        }
    }

    @Override
    public void response(Communication.functionSent type, int status, JSONObject _json) {
        Log.d(TAG, "got response: type= "+type);
        if (type == Communication.functionSent.POST_GET_BUSINESS_DATA) {
            try {
                StaticClass.SetURLFromShared(MainActivity.this,_json.getString("AppLink") );
                setFirstPageWithHttps();
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        if (type == Communication.functionSent.POST_GET_BRANCH_LINKS) {
            if (_json != null) {
                try {
                    // getJSONObject and getString throw JSONException for a missing key instead of
                    // returning null, so a reply without these fields ends in the empty catch and
                    // nothing is stored.
                    JSONObject contactData = _json.getJSONObject("ContactData");
                    if (contactData != null) {
                        String facebookLink = contactData.getString("ZipCode");
                        if (facebookLink !=null && !facebookLink.equals("")) {
                            StaticClass.SetFacebookFromShared(MainActivity.this, facebookLink);
                            Log.d(TAG, "ZipCode FACEBOOK= " + facebookLink);
                        }
                    }
                }catch (JSONException e) {
                }
            }
        }

        if (_json != null)
            Log.e(TAG, "Response:" + _json.toString());
        else{
            Log.e(TAG, "Response: error");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        communication = new Communication(this, this);
    }
    @Override protected void onPause()  {
        super.onPause();
        // When the newest History entry is a video-site page, pausing runs the custom back logic,
        // so the page is replaced by the previous one.
        if (History.size()>0 && History.get(History.size()-1).contains("youtube.com")) {
            onBackPressed();
        }
    }

    private void SetScrollOfWebView() {
        Log.e(TAG, "SetScrollOfWebView");

    }
    /**
     * Branch links are requested when links vary per branch, or when no social link has been saved
     * yet.
     */
    private void SendGetBranchLinksIfneeded() {
        if (StaticClass.AreLinksPerBranch || StaticClass.GetFacebookFromShared(this) == null) {
            communication.sendRequest(StaticClass.GetArgsFirebaseToeknToserver(this), Communication.functionSent.POST_GET_BRANCH_LINKS);
        }
    }

    /**
     * Splits the cookie header on ; and returns the text after the first = of the first entry that
     * contains CookieName: with a=1; b=2 and name b, the entry " b=2" gives "2". The match is a
     * substring test, so an entry such as ab=3 would also match b; null is returned when no entry
     * matches.
     */
    public String getCookie(String siteName,String CookieName){
        CookieManager cookieManager = CookieManager.getInstance();
        String[] cookies = cookieManager.getCookie(siteName).split(";");
        String CookieValue = null;
        for (String cookie : cookies) {
            if (cookie.contains(CookieName)) {
                CookieValue = cookie.substring(cookie.indexOf("=") + 1);
                break;
            }
        }
        return CookieValue;
    }

    @Override
    public void onBackPressed() {

        Log.e(TAG, "onBackPressed ");

        WebBackForwardList mWebBackForwardList = webview.copyBackForwardList();
        mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() -1);
        Log.e(TAG, "onBackPressed WebViewHistory= " + mWebBackForwardList.getSize());
        Log.e(TAG, "onBackPressed WebViewHistory getCurrentIndex= " + mWebBackForwardList.getCurrentIndex());
        Log.e(TAG, "onBackPressed History= " + History.size());

        for (int i = 0; i < mWebBackForwardList.getSize(); i++) {
            Log.d(TAG, "onBackPressed WebViewHistory("+i+")= " + mWebBackForwardList.getItemAtIndex(i).getUrl());
        }
        for (int i = 0; i < History.size(); i++) {
            Log.d(TAG, "onBackPressed history("+i+")= " + History.get(i));
        }

        // Entered when no load is pending, or when History is empty.
        if ((loadingFinished && !redirect) || History.size() < 1 ) {
            mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() -1);
            if ( mWebBackForwardList.getSize() > 1) {
                Log.e(TAG, "onBackPressed mWebBackForwardList.getItemAtIndex( 1).getUrl()  = " + mWebBackForwardList.getItemAtIndex( 1).getUrl() );
            }
            if (History.size() > 1) {

                // A mobile page opened from its desktop page on the same social or video site
                // counts as one step: with [A, B, C, D] where D is the mobile and C the desktop
                // page, A is loaded... correction: B is loaded and History becomes [A, B].
                if (History.size() > 2 && History.get(History.size()-1).contains("m.facebook") &&  History.get(History.size()-2).contains("www.facebook") ){
                    webview.loadUrl(History.get(History.size() - 3));
                    History.remove(History.size()-1);
                    History.remove(History.size()-1);
                }else if (History.size() > 2 && History.get(History.size()-1).contains("m.youtube") &&  History.get(History.size()-2).contains("www.youtube") ){
                    webview.loadUrl(History.get(History.size() - 3));

                    History.remove(History.size()-1);
                    History.remove(History.size()-1);
                } else {

                    // Trailing mobile social pages are dropped first; then the second-from-top
                    // entry is loaded and only the top is removed, so [A, B, C] loads B and leaves
                    // [A, B].
                    while (History.size() > 0 && History.get(History.size() - 1).contains("m.facebook")) {
                        History.remove(History.size() - 1);
                    }
                    if (History.size() > 1) {
                        webview.loadUrl(History.get(History.size() - 2));
                        History.remove(History.size()-1);
                    }
                }


                for (int i = 0; i < History.size(); i++) {
                    Log.d(TAG, "onBackPressed AFTER REMOVE history("+i+")= " + History.get(i));
                }
                SetScrollOfWebView();
            }
            else {
                if (isFromPushNoti) {
                    Log.e(TAG, "onBackPressed from push");
                    if (StaticClass.GetURLFromShared(this) != null) {
                        webview.loadUrl(StaticClass.GetURLFromShared(this));
                        SetScrollOfWebView();
                    }
                    isFromPushNoti = false;
                }else {
                    Log.e(TAG, "no push and can not go back exit");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("האם לצאת?");


                    builder.setPositiveButton("כן", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int id) {
                            System.exit(0);
                            di.dismiss();
                        }
                    });
                    builder.setNegativeButton("לא", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int id) {
                            // Do nothing, but close the dialog
                            di.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.setCancelable(true);
                    alert.show();
                }
            }
        }else {
            // A load is still pending, so the current top entry is reloaded and lastURL is cleared
            // instead of popping anything.
            if (History.size() > 0) {
                webview.loadUrl(History.get(History.size() - 1));
            }
            lastURL = "";
            SetScrollOfWebView();
        }
    }

    public static class Cryptography_Android {
        /**
         * Content is encrypted or decrypted with AES in CBC mode with PKCS5 padding. The 16-byte
         * buffer takes the pass's UTF-8 bytes: a 5-byte pass fills bytes 0–4 and leaves the rest
         * zero, while a 20-byte pass is cut to its first 16 bytes.
         */
        private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
        public static String Decrypt(final String Content, final String Pass) throws Exception {
            final Cipher c = Cipher.getInstance(ALGORITHM);

            // key and IV are both the first 16 bytes of the pass, zero padded
            byte[] bytes = new byte[16];
            byte[] PassB = Pass.getBytes("UTF-8");
            System.arraycopy(PassB, 0, bytes, 0, PassB.length > bytes.length ? bytes.length : PassB.length);

            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes, "AES"), new IvParameterSpec(bytes));
            byte[] result;
            try {
                 result = c.doFinal(Base64.decode(Content, Base64.DEFAULT));
            }catch (Exception ex) {
                Log.i("Erron in Decryption", ex.toString());
                // Decryption errors (bad Base64, bad padding) are logged and then rethrown to the
                // caller.
                throw ex;
            }
            Log.i("Data", new String(result, "UTF-8"));
            return new String(result, "UTF-8");
        }

        public static String Encrypt(final String Content, final String Pass) throws Exception {
            final Cipher c = Cipher.getInstance(ALGORITHM);
            byte[] bytes = new byte[16];
            byte[] PassB = Pass.getBytes("UTF-8");
            System.arraycopy(PassB, 0, bytes, 0, PassB.length > bytes.length ? bytes.length : PassB.length);

            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes, "AES"), new IvParameterSpec(bytes));
            byte[] result = c.doFinal(Content.getBytes("UTF-8"));
            // Base64.DEFAULT adds line breaks to the output, which is one reason callers
            // URL-encode the result before putting it in a query string.
            return Base64.encodeToString(result, Base64.DEFAULT);
        }
    }

    /**
     * Page scripts call these methods on a WebView background thread, not on the main thread.
     */
    public class WebViewJavaScriptInterface{

        private Context context;

        public WebViewJavaScriptInterface(Context context){
            this.context = context;
        }

        @JavascriptInterface
        public void resize(final float height)
        {
            // Layout changes must run on the UI thread; the height passed by the page is only
            // logged, and the view is always set to the full display size.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.d(TAG, "Resize JAvA height=" + height);
                    webview.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
                }
            });

        }

        @JavascriptInterface
        public void makeToast(String message, boolean lengthLong){
            Toast.makeText(context, message, (lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
        }

        @JavascriptInterface
        public void ScrollWebViewDown(final int y){
        }
    }
}
