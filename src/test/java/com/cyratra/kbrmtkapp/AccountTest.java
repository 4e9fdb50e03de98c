/*
 * Drives the account screens and the push service with Robolectric against the shared backend
 * object from AppTestCase. Tests change its settings, make named calls fail through its failing
 * map, and read back the users, referrals, messages and tokens it recorded. The helpers type into
 * fields, click, then idle the main looper so posted UI work runs. waitFor then polls until a
 * server answer shows up as a started activity, a dialog text or a stored value. The logged-in
 * user persists in SharedPrefrense between activities built in one test, which is how later
 * screens see the login of earlier steps.
 */
package com.cyratra.kbrmtkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyratra.kbrmtkapp.Activitys.Forgot.ForgotMpinActivity;
import com.cyratra.kbrmtkapp.Activitys.Forgot.ForgotPasswordActivity;
import com.cyratra.kbrmtkapp.Activitys.HomeActivity;
import com.cyratra.kbrmtkapp.Activitys.HowToPlayActivity;
import com.cyratra.kbrmtkapp.Activitys.Login.LoginActivity;
import com.cyratra.kbrmtkapp.Activitys.Login.RegisterAccountActivity;
import com.cyratra.kbrmtkapp.Activitys.MaintainanceActivity;
import com.cyratra.kbrmtkapp.Activitys.MpinActivity;
import com.cyratra.kbrmtkapp.Activitys.SplashScreenActivity;
import com.cyratra.kbrmtkapp.Activitys.UpdateAppActivity;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Notification.MyFirebaseMessagingService;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Start-up (maintenance and update branches; the main start is AppStartTest), login, register, forgot password, forgot MPIN, MPIN and push messages. */
public class AccountTest extends AppTestCase {
    /**
     * An existing user's mobile: registering with it gives "Mobile No Already Register", and it
     * serves as a valid referral code and a known number for password recovery.
     */
    private static final String DEMO_MOBILE = "9876543210";

    // ---- start-up branches (each splash waits 3 s of real time)

    @Test
    public void startUpOpensMaintenanceOrUpdateScreen() {
        // A non-empty "resan" sends the splash to the maintenance screen, which shows the reason
        // and joins the two dates as "from To to".
        backend.settings.put("resan", "Server upgrade");
        backend.settings.put("from_date", "01-01-2030");
        backend.settings.put("to_date", "02-01-2030");
        MaintainanceActivity maintenance = openNext(afterSplash(), MaintainanceActivity.class);
        assertEquals("Server upgrade", text(maintenance, R.id.resan));
        assertEquals("01-01-2030 To 02-01-2030", text(maintenance, R.id.date));

        // Clearing the reason lets the splash pass maintenance; with version_code set to "2" it
        // opens the update screen instead.
        backend.settings.put("resan", "");
        backend.settings.put("version_code", "2");
        UpdateAppActivity update = openNext(afterSplash(), UpdateAppActivity.class);
        assertTrue(text(update, R.id.update_from).contains(backend.settings.get("update_from")));
        click(update, R.id.btn_update);
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must end with "id=" plus the package_name the backend supplies.
        assertTrue(store.getDataString().endsWith("id=" + backend.settings.get("package_name")));
    }

    /** Error answers (and no stored allow settings) leave the splash open, as a dropped connection does. */
    @Test
    public void startUpStaysOnSplashOnErrorAnswers() throws Exception {
        // Stays failing for both rounds, so no allow settings get stored during this test.
        backend.failing.put("getAllowInformationData", 500);
        // Each round fails one check alone; the remove at the end of the round means the second
        // round fails only getUpdateInfo.
        for (String fails : new String[]{"getMaintananceData", "getUpdateInfo"}) {
            backend.failing.put(fails, 500);
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // 3500 ms is the splash's 3 s real-time timer plus a 500 ms margin, so waiting on the
            // wall clock is needed; the looper alone does not advance it.
            long checked = System.currentTimeMillis() + 3500;
            waitFor(() -> System.currentTimeMillis() > checked);
            settle();
            assertNull(shadowOf(splash).getNextStartedActivity());
            backend.failing.remove(fails);
        }
        // With no allow settings stored the forgot password screen still opens, its number hidden.
        assertNull(SharedPrefrenseSystem.getmInstance(context()).getAllowSection().getNumber_session());
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        assertEquals(View.GONE, forgot.findViewById(R.id.number_session).getVisibility());
    }

    /**
     * Builds the splash and blocks until it starts another activity, then returns it so openNext
     * can take that intent.
     */
    private static Activity afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // peek leaves the started intent in place; getNextStartedActivity would consume it before
        // openNext reads it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    // ---- login

    @Test
    public void loginStoresUserAndOpensHome() throws Exception {
        storeAllowSettings();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userid, DEMO_USERID);
        type(login, R.id.password, DEMO_PASSWORD);
        click(login, R.id.btn_login);
        // The login answer arrives asynchronously, so the test waits for the started activity
        // before openNext checks it is HomeActivity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        openNext(login, HomeActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(SharedPrefrense.getmInstance(context()).isLoggedIn());
        // Proves the full user record, MPIN included, was saved on login.
        assertEquals(DEMO_MPIN, SharedPrefrense.getmInstance(context()).getUser().getMpin());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty only userid is flagged; password is flagged once userid has text.
        click(login, R.id.btn_login);
        assertNotNull(field(login, R.id.userid).getError());
        type(login, R.id.userid, DEMO_USERID);
        click(login, R.id.btn_login);
        assertNotNull(field(login, R.id.password).getError());

        type(login, R.id.password, "wrong-password");
        click(login, R.id.btn_login);
        // The wrong-password dialog comes from the server's answer, so it is awaited; it must
        // carry the error title and start nothing.
        waitFor(() -> dialogText().contains("Invalid User ID Or Password"));
        assertTrue(dialogText().contains(context().getString(R.string.dlg_error_title)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SharedPrefrense.getmInstance(context()).isLoggedIn());
    }

    @Test
    public void storedUserUnlocksWithMpinOrGoesHomeWithoutOne() throws Exception {
        storeAllowSettings();
        // A stored user makes LoginActivity open in MPIN mode, which the visibility checks below
        // confirm.
        loginDemoUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.login_section).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.mpin_section).getVisibility());
        click(login, R.id.btn_mpin);
        assertNotNull(field(login, R.id.mpin).getError());
        // Asserted with no waitFor, so the "Wrong Mpin" dialog must already show once the main
        // looper idles after the click.
        type(login, R.id.mpin, "9999");
        click(login, R.id.btn_mpin);
        assertTrue(dialogText().contains("Wrong Mpin"));
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.mpin, DEMO_MPIN);
        click(login, R.id.btn_mpin);
        openNext(login, HomeActivity.class);

        // A user without an MPIN (a new registration) goes straight to the home.
        assertEquals("success", NetworkClient.getmInstance().getApi().registerUser("New", "Player", "9123456780", "",
                "newplayer", "pass123", "device-2", Variables.app_id).execute().body().getResponse());
        // Saving the new user replaces the stored demo user, so the next LoginActivity sees a user
        // without an MPIN.
        SharedPrefrense.getmInstance(context()).SaveUser(NetworkClient.getmInstance().getApi()
                .getAllUser("newplayer", Variables.app_id).execute().body());
        LoginActivity noMpin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No click comes first: LoginActivity starts HomeActivity on its own during setup and
        // finishes itself.
        openNext(noMpin, HomeActivity.class);
        assertTrue(noMpin.isFinishing());
    }

    // ---- forgot MPIN

    @Test
    public void forgotMpinLinkOpensItsScreen() throws Exception {
        // Only a stored user is needed, since the forgot-MPIN link sits in the MPIN section.
        loginDemoUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgot_mpin);
        ForgotMpinActivity forgot = openNext(login, ForgotMpinActivity.class);
        assertTrue(allText(forgot.getWindow().getDecorView()).contains(context().getString(R.string.scr_forgot_mpin_info)));
    }

    // ---- register

    @Test
    public void registerFromLoginSendsReferralCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register_account);
        RegisterAccountActivity register = openNext(login, RegisterAccountActivity.class);
        fillRegistration(register, "newplayer", "9123456780");
        // The referral code is the referrer's mobile; the backend records it next to the new
        // userid.
        type(register, R.id.refer_code, DEMO_MOBILE);
        click(register, R.id.btn_register);
        waitFor(() -> dialogText().contains("Registration Success"));
        openNext(register, LoginActivity.class);
        assertNotNull(backend.user("newplayer"));
        // The first recorded referral must name the new userid and the referrer's mobile.
        Map<String, String> referral = backend.referrals().get(0);
        assertEquals("newplayer", referral.get("referred_userid"));
        assertEquals(DEMO_MOBILE, referral.get("referrer_mobile"));
    }

    @Test
    public void registerChecksFieldsAndShowsEachResultDialog() {
        RegisterAccountActivity register = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
        // Parallel arrays indexed together: each click flags the next empty required field in this
        // order, and typing its value moves the error on.
        int[] required = {R.id.first_name, R.id.last_name, R.id.mobile, R.id.userid, R.id.password};
        String[] values = {"New", "Player", "9123456780", "newplayer", "pass123"};
        for (int i = 0; i < required.length; i++) {
            click(register, R.id.btn_register);
            assertNotNull(field(register, required[i]).getError());
            type(register, required[i], values[i]);
        }

        // An existing userid gets "UserID Already Register" even with a fresh mobile.
        fillRegistration(register, DEMO_USERID, "9123456780");
        submitAndExpect(register, "UserID Already Register");
        // Kept so the test can later press this first dialog's OK while newer dialogs are open.
        Dialog first = ShadowDialog.getLatestDialog();
        fillRegistration(register, "newplayer", DEMO_MOBILE);
        submitAndExpect(register, "Mobile No Already Register");
        // Setting the Android ID to the demo user's stored deviceId makes registration report the
        // device as already registered.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID,
                (String) backend.user(DEMO_USERID).get("deviceId"));
        fillRegistration(register, "newplayer", "9123456780");
        submitAndExpect(register, "Device Already Register");
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        // A referral code matching no user's mobile gives "Registration Failed", and no user is
        // created.
        type(register, R.id.refer_code, "9000000999");
        submitAndExpect(register, "Registration Failed");
        assertNull(backend.user("newplayer"));
        assertNull(shadowOf(register).getNextStartedActivity());

        // The first dialog's OK closes that dialog, not the latest one.
        first.findViewById(R.id.btn_ok).performClick();
        assertFalse(first.isShowing());
        assertTrue(dialogText().contains("Registration Failed"));
        // An error answer closes the loader.
        backend.failing.put("registerWithReferCode", 500);
        click(register, R.id.btn_register);
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
        assertNull(backend.user("newplayer"));
    }

    /**
     * Leaves refer_code untouched, so a code typed earlier carries over to later submits.
     */
    private static void fillRegistration(Activity register, String userid, String mobile) {
        type(register, R.id.first_name, "New");
        type(register, R.id.last_name, "Player");
        type(register, R.id.mobile, mobile);
        type(register, R.id.userid, userid);
        type(register, R.id.password, "pass123");
    }

    /**
     * Waits for the server's message, then checks that the same showing dialog has the error
     * title.
     */
    private static void submitAndExpect(Activity register, String message) {
        click(register, R.id.btn_register);
        waitFor(() -> dialogText().contains(message));
        assertTrue(dialogText().contains(context().getString(R.string.dlg_error_title)));
    }

    // ---- forgot password

    @Test
    public void forgotPasswordFromLoginSendsItToKnownMobile() throws Exception {
        // Stored allow settings make the number section visible on the forgot-password screen.
        storeAllowSettings();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgot_password);
        ForgotPasswordActivity forgot = openNext(login, ForgotPasswordActivity.class);
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.number_session).getVisibility());
        // The admin email loads asynchronously and is shown with the prefix "Email: ".
        waitFor(() -> text(forgot, R.id.email_id).equals("Email: " + backend.settings.get("admin_email")));
        type(forgot, R.id.mobile, DEMO_MOBILE);
        click(forgot, R.id.btn_forgot_password);
        waitFor(() -> dialogText().contains("Successful Send"));
        assertEquals(DEMO_MOBILE, backend.messagesSent().get(0).get("mobile"));
    }

    @Test
    public void forgotPasswordRefusesEmptyAndUnknownMobileAndFollowsNumberSetting() throws Exception {
        storeAllowSettings();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        click(forgot, R.id.btn_forgot_password);
        assertNotNull(field(forgot, R.id.mobile).getError());
        type(forgot, R.id.mobile, "9000000999");
        click(forgot, R.id.btn_forgot_password);
        // An unknown mobile gets the not-exist dialog, and no message is recorded as sent.
        waitFor(() -> dialogText().contains("Sorry Mobile No. Does Not Exist"));
        assertTrue(backend.messagesSent().isEmpty());
        // A known mobile whose send gets an error answer is not told it was sent.
        backend.failing.put("sendPassword", 500);
        type(forgot, R.id.mobile, DEMO_MOBILE);
        click(forgot, R.id.btn_forgot_password);
        waitFor(() -> dialogText().contains("Network Issue Please try again !"));
        assertTrue(backend.messagesSent().isEmpty());

        // The setting is stored again after the change, because the screen follows the stored
        // allow section, not the backend directly.
        backend.settings.put("number_session", "no");
        storeAllowSettings();
        ForgotPasswordActivity hidden = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        assertEquals(View.GONE, hidden.findViewById(R.id.number_session).getVisibility());
    }

    // ---- MPIN

    @Test
    public void mpinGeneratedFromHomeIsSentAndStored() throws Exception {
        storeAllowSettings();
        loginDemoUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_mpin);
        MpinActivity mpin = openNext(home, MpinActivity.class);
        click(mpin, R.id.generate_mpin);
        submitMpin("4321");
        // The success dialog follows the backend update; the stored user is refreshed later, so
        // its MPIN is awaited separately.
        waitFor(() -> dialogText().contains("Mpin Successful Generate"));
        assertEquals("4321", backend.user(DEMO_USERID).get("mpin"));
        waitFor(() -> "4321".equals(SharedPrefrense.getmInstance(context()).getUser().getMpin()));
    }

    @Test
    public void changeMpinOpensTheSameDialogAndRefusesEmptyMpin() throws Exception {
        loginDemoUser();
        MpinActivity mpin = Robolectric.buildActivity(MpinActivity.class).setup().get();
        click(mpin, R.id.change_mpin);
        // An empty MPIN sets an error on the entry and leaves the backend's MPIN unchanged.
        EditText entry = submitMpin("");
        assertNotNull(entry.getError());
        assertEquals(DEMO_MPIN, backend.user(DEMO_USERID).get("mpin"));
        submitMpin("5678");
        waitFor(() -> "5678".equals(SharedPrefrense.getmInstance(context()).getUser().getMpin()));
        assertEquals("5678", backend.user(DEMO_USERID).get("mpin"));

        // An error answer to the update is not reported as generated.
        backend.failing.put("updateMpin", 500);
        click(mpin, R.id.change_mpin);
        submitMpin("2468");
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
        assertFalse(dialogText().contains("Mpin Successful"));
        // An error answer to the refetch keeps the stored user.
        backend.failing.clear();
        // Now the update succeeds and only the refetch fails: the backend holds 2468 while the
        // stored user keeps 5678.
        backend.failing.put("getAllUser", 500);
        click(mpin, R.id.change_mpin);
        submitMpin("2468");
        waitFor(() -> dialogText().contains("Mpin Successful"));
        settle();
        assertEquals("5678", SharedPrefrense.getmInstance(context()).getUser().getMpin());
        assertEquals("2468", backend.user(DEMO_USERID).get("mpin"));
    }

    // ---- how to play (its link comes from the server)

    @Test
    public void howToPlayLinkOpensNothingWithoutItsTarget() throws Exception {
        // With the link request failing, the link keeps its initial text and clicking it starts
        // nothing.
        backend.failing.put("getYouTubeLink", 500);
        HowToPlayActivity howTo = Robolectric.buildActivity(HowToPlayActivity.class).setup().get();
        String shown = text(howTo, R.id.link);
        click(howTo, R.id.link);
        settle();
        assertNull(shadowOf(howTo).getNextStartedActivity());
        assertEquals(shown, text(howTo, R.id.link));
    }

    /** Types into the showing MPIN dialog and presses its button. */
    private static EditText submitMpin(String value) {
        // The MPIN dialog must already be the latest showing dialog; its entry field has the id
        // ifsc_code.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText entry = dialog.findViewById(R.id.ifsc_code);
        entry.setText(value);
        dialog.findViewById(R.id.save_btn).performClick();
        // Idling runs the save click's posted work before the caller checks the entry's error.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    // ---- push messages (the test calls the service as the FCM client would)

    @Test
    public void newPushTokenIsRegisteredForStoredUser() throws Exception {
        // The token must be filed under the stored user's ur_id as text.
        int urId = loginDemoUser().getUr_id();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("device-token-1");
        waitFor(() -> "device-token-1".equals(backend.token(String.valueOf(urId))));
    }

    @Test
    public void pushMessagesRouteByExtraInfo() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // "result" uses notification_layout and upper-cases the title, e.g. "Market result"
        // becomes "MARKET RESULT"; the body stays as sent.
        service.onMessageReceived(push("result", "Market result", "Morning Star 123-6"));
        assertNotification(shadowOf(manager).getNotification(1000), R.layout.notification_layout, "MARKET RESULT", "Morning Star 123-6");
        service.onMessageReceived(push("notification", "Notice", "Markets open at 10"));
        // Both kinds use notification id 1000, so this "notification" message replaces the first
        // one, now with notification_layout_all.
        assertNotification(shadowOf(manager).getNotification(1000), R.layout.notification_layout_all, "NOTICE", "Markets open at 10");

        List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        };
        // One receiver listens to both actions, so the received list keeps the order of all
        // broadcasts.
        LocalBroadcastManager.getInstance(context()).registerReceiver(receiver, new IntentFilter("ChatReceiver"));
        LocalBroadcastManager.getInstance(context()).registerReceiver(receiver, new IntentFilter("CallReceiver"));
        service.onMessageReceived(push("Chat", "Hello", "body"));
        service.onMessageReceived(push("StatusChange", "online", "body"));
        service.onMessageReceived(push("Call", "Admin", "inComingCall"));
        // "other" matches no route, so four messages give three broadcasts.
        service.onMessageReceived(push("other", "Ignored", "body"));
        // LocalBroadcastManager delivers through the main looper, so nothing is received until it
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, received.size());
        // For Chat both title and msg are the push title "Hello", not the body; StatusChange sends
        // its own name as title and "online" as msg.
        assertBroadcast(received.get(0), "ChatReceiver", "Hello", "Hello");
        assertEquals("chat-7", received.get(0).getStringExtra("chatId"));
        assertBroadcast(received.get(1), "ChatReceiver", "StatusChange", "online");
        assertBroadcast(received.get(2), "CallReceiver", "Admin", "inComingCall");
    }

    /**
     * Every push carries the same chatId and tokens, so assertBroadcast can check them as
     * constants.
     */
    private static RemoteMessage push(String extraInfo, String title, String msg) {
        Bundle data = new Bundle();
        data.putString("extra_info", extraInfo);
        data.putString("title", title);
        data.putString("msg", msg);
        data.putString("chatId", "chat-7");
        data.putString("senderToken", "sender-token");
        data.putString("receiverToken", "receiver-token");
        return new RemoteMessage(data);
    }

    private static void assertNotification(Notification notification, int layout, String title, String body) {
        assertNotNull(notification);
        assertEquals(layout, notification.contentView.getLayoutId());
        // Inflates the notification's RemoteViews so the title and body TextViews can be read.
        View view = notification.contentView.apply(context(), null);
        assertEquals(title, ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(body, ((TextView) view.findViewById(R.id.body)).getText().toString());
    }

    private static void assertBroadcast(Intent intent, String action, String title, String msg) {
        assertEquals(action, intent.getAction());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(msg, intent.getStringExtra("msg"));
        assertEquals("sender-token", intent.getStringExtra("senderToken"));
        assertEquals("receiver-token", intent.getStringExtra("receiverToken"));
    }

    // ---- helpers

    private static EditText field(Activity a, int id) {
        // Assigned to EditText, so an id that is not an EditText throws ClassCastException.
        return a.findViewById(id);
    }

    private static void type(Activity a, int id, String value) {
        field(a, id).setText(value);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs what the click posted to the main looper before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All texts of the latest dialog while it shows (title, message, button), else "". */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" while no dialog shows, so waitFor conditions on its text stay false until one
        // does.
        return dialog == null || !dialog.isShowing() ? "" : allText(dialog.getWindow().getDecorView());
    }

    /**
     * Walks the views depth-first, adding each TextView's text followed by "|": a title "A" and a
     * button "OK" give "A|OK|". Buttons and EditTexts count too, since they are TextViews.
     */
    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
