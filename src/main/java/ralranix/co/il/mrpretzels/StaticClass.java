/*
 * Holds app-wide constants (server addresses, preference keys, mode flags) and static helpers.
 * Each getter/setter pair stores one string under its own key in a single private
 * SharedPreferences file, and every setter writes with commit. deleteAllShared wipes all of those
 * keys at once. getID hands out notification ids from a process-wide atomic counter.
 * GetArgsFirebaseToeknToserver reads the stored member id and push token to build the request
 * fields for registering the device.
 */
package ralranix.co.il.mrpretzels;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StaticClass {
    public static String SERVER= "https://member.app.loyalty.example/";
    public static String SERVEROLD= "http://203.0.113.10:8088/";

    /**
     * Computed once when the class loads, so a later assignment to SERVER does not change WS_URL.
     */
    public static String WS_URL= SERVER+"Account/";
    public final static String EncryptPassword = "password";

    public static String SignInIdanActionResult = "SignInAlt";
    public static String SignInRegularActionResult = "SignIn";
    public final static String MemerPageActionResult = "/Account/MemberPage";
    public static String AppServiceServer = "member.app.loyalty.example";
    public static String SimplyAdminServer = "https://admin.loyalty.example";


    //ShareID
    public final static String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Keys inside the MY_PREFS_NAME file. Each of these five keys has one setter and one getter
     * below.
     */
    public final static String MemberID_SharedPrefs="MemberID";
    public final static String FACBOOK_SharedPrefs="FACEBOOK";
    public final static String BranchID_SharedPrefs = "BranchID";
    public final static String URL_SharedPrefs = "URL";
    public final static String FIREBASETOKEN_SharedPrefs = "TOKEN";

    //rest mode flags
    public final static boolean MustSelectBranch = false;
    public final static boolean MustRegister = true;
    public final static boolean AreLinksPerBranch = false;
    public final static String BussinessNum = "4767";

    // Intent extra carrying the text of a push message
    public final static String PushMessage = "PUSH_MESSAGE";

    /**
     * Starts at 0, and incrementAndGet returns the new value, so the first id is 1, then 2, and so
     * on. The count is safe across threads but restarts when the process restarts.
     */
    private final static AtomicInteger lastID = new AtomicInteger(0);

    /**
     * Returns a new notification id, increasing with each call.
     *
     * @return a generated ID value
     */

    public static int getID() {
        return lastID.incrementAndGet();
    }

    public static void SetFacebookFromShared(
                                          Context context, String facebooklink)
    {
        SharedPreferences prefs = context.getSharedPreferences(StaticClass.MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(StaticClass.FACBOOK_SharedPrefs, facebooklink);
        // commit writes synchronously and blocks the calling thread until the file is written. Its
        // boolean result is ignored here.
        editor.commit();
    }
    /**
     * Returns null when nothing has been stored under the key, or after deleteAllShared.
     */
    public static String GetFacebookFromShared(Context context)
    {
        String tmp =null;
        SharedPreferences prefs = context.getSharedPreferences(StaticClass.MY_PREFS_NAME, Context.MODE_PRIVATE);
        if(prefs!=null)
            tmp = prefs.getString(StaticClass.FACBOOK_SharedPrefs, null);

        return tmp;
    }
    public static void SetMemberIDFromShared(
                                             Context context, String MemberID)
    {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(MemberID_SharedPrefs, MemberID);

        editor.commit();
    }

    public static String GetMemberIDFromShared(Context context)
    {
        String tmp =null;
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            tmp = prefs.getString(StaticClass.MemberID_SharedPrefs, null);

        return tmp;
    }

    public static void deleteAllShared(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Clears every key in the file together: member id, Facebook link, branch, URL and push
        // token.
        settings.edit().clear().commit();
    }

    public static void SetBranchIDFromShared(
                                         Context context, String BranchID)
    {
        SharedPreferences prefs = context.getSharedPreferences(StaticClass.MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(StaticClass.BranchID_SharedPrefs, BranchID);
        editor.commit();
    }

    public static String GetBranchIDFromShared(Context context)
    {
        String tmp =null;
        SharedPreferences prefs = context.getSharedPreferences(StaticClass.MY_PREFS_NAME, Context.MODE_PRIVATE);
        if(prefs!=null)
            tmp = prefs.getString(StaticClass.BranchID_SharedPrefs, null);

        return tmp;
    }

    public static void SetURLFromShared( //SetURLFromShared
                                                        Context context, String Url)
    {
        SharedPreferences prefs = context.getSharedPreferences(StaticClass.MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(StaticClass.URL_SharedPrefs, Url);
        editor.commit();
    }
    public static String GetURLFromShared(Context context) //GetURLFromShared
    {
        String tmp =null;
        SharedPreferences prefs = context.getSharedPreferences(StaticClass.MY_PREFS_NAME, Context.MODE_PRIVATE);
        if(prefs!=null)
            tmp = prefs.getString(StaticClass.URL_SharedPrefs, null);

        return tmp;
    }

    /**
     * The stored token is read back by GetTOKENFromShared when the registration arguments are
     * built.
     */
    public static void setFireBaseToken(
                                                Context context, String token)
    {
        SharedPreferences prefs = context.getSharedPreferences(StaticClass.MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FIREBASETOKEN_SharedPrefs, token);
        editor.commit();
    }
    public static String GetTOKENFromShared(Context context)
    {
        String tmp =null;
        SharedPreferences prefs = context.getSharedPreferences(StaticClass.MY_PREFS_NAME, Context.MODE_PRIVATE);
        if(prefs!=null)
            tmp = prefs.getString(FIREBASETOKEN_SharedPrefs, null);

        return tmp;
    }

    // Builds the encrypted request arguments for registering the push token
    public static List<NameValuePair> GetArgsFirebaseToeknToserver(Context context)
    {
        // Fields are added in order inside one try block. If any step throws, the empty catch
        // returns only the fields added before it, possibly an empty list.
        List<NameValuePair> nvps= new ArrayList<NameValuePair>();

        String Did = "";
        try {
            // If reading ANDROID_ID throws, Did stays empty and is still encrypted and sent.
            Did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e){}

        try {

            // Account number, device id and token are encrypted with EncryptPassword. Member id,
            // OS id and branch id go as plain values.
            nvps.add(new BasicNameValuePair("AccountSysID", MainActivity.Cryptography_Android.Encrypt(StaticClass.BussinessNum, StaticClass.EncryptPassword)));
            nvps.add(new BasicNameValuePair("DeviceUUID", MainActivity.Cryptography_Android.Encrypt(Did, StaticClass.EncryptPassword)));
            nvps.add(new BasicNameValuePair("OSID", "1"));
            // Null when no member id has been stored.
            nvps.add(new BasicNameValuePair("MemberSysId", StaticClass.GetMemberIDFromShared(context)));
            // The stored token, null if none was saved, is passed straight to Encrypt.
            nvps.add(new BasicNameValuePair("FiraBaseToken", MainActivity.Cryptography_Android.Encrypt(StaticClass.GetTOKENFromShared(context), StaticClass.EncryptPassword)));
            // Always sent as -1, whatever BranchID is stored in preferences.
            nvps.add(new BasicNameValuePair("BranchSysId", "-1"));

        } catch (Exception e) {

        }

        return nvps;
    }

}
