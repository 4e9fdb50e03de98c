/*
 * Drives the home screen, logout, the game menu and the motor, red bracket and sangam play screens
 * against the backend. It checks results through the backend's balance and recorded bids for the
 * logged-in user "1". Controllers for the home and for the last play screen are kept so a test can
 * pause and resume them, which makes the screens fetch their lists and balances again. A play
 * screen's wallet_amount is the fetched balance less what its cart holds; openPlay, leaveAndReturn
 * and submit wait on that value. Market times are edited through backend.markets() before a screen
 * loads them, to make a market closed for the day or past its open time.
 */
package com.cyratra.kbrmtkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.GamePlay.GamesActivity;
import com.cyratra.kbrmtkapp.Activitys.GamePlay.MotorActivity;
import com.cyratra.kbrmtkapp.Activitys.GamePlay.RedBracketActivity;
import com.cyratra.kbrmtkapp.Activitys.GamePlay.SangamActivity;
import com.cyratra.kbrmtkapp.Activitys.HomeActivity;
import com.cyratra.kbrmtkapp.Activitys.Login.LoginActivity;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Home, logout, game menu, motor, red bracket and sangam play. */
public class HomeGamesTest extends AppTestCase {
    /**
     * The id of the user whose balance and bids the backend keeps; openHome checks the home shows
     * this balance after the demo login.
     */
    private static final String UID = "1";
    /**
     * Kept so a test can pause and resume the home, which reloads the markets.
     */
    private ActivityController<HomeActivity> homeController;
    /** The play screen opened last, to leave it and come back or to destroy it. */
    private ActivityController<? extends Activity> playController;

    /** Logs the demo user in, stores the allow settings as the splash does, opens the home. */
    private HomeActivity openHome() throws Exception {
        loginDemoUser();
        storeAllowSettings();
        // setup runs the home through create, start and resume.
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        // Waits until the markets are listed and the balance shows in the form balance + "/-",
        // such as "5000/-".
        waitFor(() -> markets(home).getAdapter() != null
                && text(home, R.id.wallet_balance).equals(backend.balance(UID) + "/-"));
        return home;
    }

    private static RecyclerView markets(Activity a) {
        return a.findViewById(R.id.market_recycler_view);
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    private static void setTimes(Map<String, Object> market, String open, String close) {
        // Sets both the plain and the s-prefixed times. 00:00:00 to 00:00:01 closes the market for
        // the day; 00:00:00 to 23:59:59 puts it past its open time but before its close.
        market.put("opentime", open);
        market.put("sopentime", open);
        market.put("closetime", close);
        market.put("sclosetime", close);
    }

    private GamesActivity openGames(HomeActivity home, int position) {
        // The row is laid out first so it exists to click.
        row(markets(home), position).performClick();
        return openNext(home, GamesActivity.class);
    }

    /** Opens a play screen from the game menu once its balance has arrived. */
    private <T extends Activity> T openPlay(GamesActivity games, int entry, Class<T> type) {
        games.findViewById(entry).performClick();
        Intent intent = shadowOf(games).getNextStartedActivity();
        // The class is checked before building, so a wrong screen fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        playController = controller;
        T play = controller.get();
        // With an empty cart, the free amount equals the backend balance once fetched.
        waitFor(() -> wallet(play) == backend.balance(UID));
        return play;
    }

    /** Leaves the play screen and comes back to it; once the balance is fetched again, this much is free to bet. */
    private void leaveAndReturn(Activity play, int free) {
        // The shown text is cleared so the wait below sees a new fetch, not the old text.
        TextView shown = (TextView) field(play, "wallet_amount_tv");
        shown.setText("");
        // Restart and resume make the screen fetch the balance again.
        playController.pause().stop().restart().resume();
        waitFor(() -> shown.getText().toString().equals(backend.balance(UID) + "/-"));
        // For example, a balance of 5000 with 40 in the cart leaves 4960 free.
        assertEquals(free, wallet(play));
    }

    /** A submit the server fails (HTTP 500): the loader closes, the error shows, the cart stays. */
    private static void submitFailing(Activity play, int cart) {
        // failing maps an API method name to the HTTP code it answers with. It is cleared
        // afterwards so later calls succeed.
        backend.failing.put("playFinalGamePlay", 500);
        play.findViewById(R.id.btn_submit).performClick();
        // Waits for a message dialog, as opposed to a loader.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("Sorry ! Error On Game Play !", dialogMessage());
        assertFalse(loaderShowing());
        assertEquals(cart, cartSize(play));
        backend.failing.clear();
    }

    /** Picks the first play date (today) in the date dialog. */
    private static void pickToday(Activity play) {
        play.findViewById(R.id.play_date).performClick();
        // The dialog's rows appear only once the play dates have arrived, so the wait checks for
        // d_first_row.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.d_first_row) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_first_row).performClick();
        // The first row is today, shown as dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(play, R.id.play_date));
    }

    private static int cartSize(Activity play) {
        RecyclerView.Adapter<?> cart = ((RecyclerView) play.findViewById(R.id.cart_recycler_view)).getAdapter();
        // Before the first add the list may have no adapter, which counts as 0.
        return cart == null ? 0 : cart.getItemCount();
    }

    /** Submits the cart and returns the bids the stand-in recorded for it. */
    private List<Map<String, Object>> submit(Activity play, int total) {
        // Record count and balance are taken before the submit, so the new bids and the debit can
        // be measured.
        int before = backend.records(UID).size();
        int balance = backend.balance(UID);
        play.findViewById(R.id.btn_submit).performClick();
        // The cart empties on the answer; the balance then comes back from the stand-in.
        waitFor(() -> cartSize(play) == 0 && wallet(play) == balance - total);
        // The backend itself was debited by the cart's total.
        assertEquals(balance - total, backend.balance(UID));
        assertEquals("Congratulation ! Game Successful Play !", dialogMessage());
        List<Map<String, Object>> records = backend.records(UID);
        // Copies only the records added by this submit.
        return new ArrayList<>(records.subList(before, records.size()));
    }

    private static List<String> fields(List<Map<String, Object>> rows, String key) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            // String.valueOf turns a missing key into "null" and numbers into text for comparison.
            out.add(String.valueOf(r.get(key)));
        }
        return out;
    }

    @Test
    public void home_showsBalanceAndMarkets_tapOnOpenMarketOpensGames() throws Exception {
        // Market 1 gets 00:00:00 to 00:00:01 and so is closed; market 0 keeps its seeded times and
        // is open.
        setTimes(backend.markets().get(1), "00:00:00", "00:00:01");
        HomeActivity home = openHome();

        // The seeded balance is 5000.
        assertEquals("5000/-", text(home, R.id.wallet_balance));
        assertEquals(2, markets(home).getAdapter().getItemCount());
        View closed = row(markets(home), 1);
        assertEquals("EVENING BAZAR", ((TextView) closed.findViewById(R.id.market_name)).getText().toString());
        assertEquals("Market Close For Today", ((TextView) closed.findViewById(R.id.open_close_status)).getText().toString());
        // Clicking a closed market shows a dialog and starts nothing.
        closed.performClick();
        assertEquals("Ops ! Market Is Closed For Today", dialogMessage());
        assertNull(shadowOf(home).getNextStartedActivity());

        View open = row(markets(home), 0);
        assertEquals("MORNING STAR", ((TextView) open.findViewById(R.id.market_name)).getText().toString());
        assertEquals("Market Open Let's Enjoy", ((TextView) open.findViewById(R.id.open_close_status)).getText().toString());
        GamesActivity games = openGames(home, 0);
        // Market 0 is passed on as mrk_id "1".
        assertEquals("1", games.getIntent().getStringExtra("mrk_id"));
        assertEquals("MORNING STAR", text(games, R.id.title));

        // The same on a device in French: the statuses show and the open market opens.
        Locale locale = Locale.getDefault();
        // A second home is built under the French locale; the finally block restores the default
        // so later tests keep their locale.
        Locale.setDefault(Locale.FRENCH);
        try {
            HomeActivity french = openHome();
            assertEquals("Market Close For Today", text(row(markets(french), 1), R.id.open_close_status));
            assertEquals("Market Open Let's Enjoy", text(row(markets(french), 0), R.id.open_close_status));
            openGames(french, 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void home_allowFlagNoHidesItsPart() throws Exception {
        // Each "no" flag hides its part of the home; with game play off, markets lose their play
        // button and a tap starts nothing.
        backend.settings.put("wallet_system", "no");
        backend.settings.put("starline_and_jackpot_section", "no");
        backend.settings.put("game_play_section", "no");
        HomeActivity home = openHome();
        for (int id : new int[]{R.id.wallet_balance, R.id.home_wallet, R.id.home_starline, R.id.home_starline_bid_history,
                R.id.home_jackpot, R.id.home_jackpot_win_history, R.id.home_starline_chart, R.id.home_jackpot_chart}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_bid_history).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_logout).getVisibility());
        View market = row(markets(home), 0);
        assertEquals(View.GONE, market.findViewById(R.id.play_button).getVisibility());
        market.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // reset restores the settings before switching only the menu off.
        backend.reset();
        backend.settings.put("menu_section", "no");
        HomeActivity second = openHome();
        for (int id : new int[]{R.id.home_bid_history, R.id.home_win_history, R.id.home_game_rates, R.id.home_statement,
                R.id.home_notice_board, R.id.home_chat, R.id.home_mpin, R.id.home_refer, R.id.home_how_to_play}) {
            assertEquals(View.GONE, second.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, second.findViewById(R.id.home_wallet).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.home_starline).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.home_logout).getVisibility());

        // none stored, as when the start-up call failed: the markets show, without play
        SharedPrefrenseSystem.getmInstance(context()).clear();
        HomeActivity third = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> markets(third).getAdapter() != null);
        assertEquals(View.GONE, row(markets(third), 0).findViewById(R.id.play_button).getVisibility());
    }

    @Test
    public void logout_clearsTheUserAndReturnsToLogin() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.home_logout).performClick();
        // Logout clears the stored login, finishes the home and starts LoginActivity.
        assertFalse(SharedPrefrense.getmInstance(context()).isLoggedIn());
        assertTrue(home.isFinishing());
        openNext(home, LoginActivity.class);
    }

    @Test
    public void gameMenu_handsOnMarketExtrasWithGameNameAndGameTypes() throws Exception {
        HomeActivity home = openHome();
        GamesActivity games = openGames(home, 0);
        // The home's extras are compared with each play intent: the market extras pass through,
        // and gameName and game_types are added.
        Intent fromHome = games.getIntent();

        games.findViewById(R.id.sp_motor).performClick();
        Intent motor = shadowOf(games).getNextStartedActivity();
        assertEquals(MotorActivity.class.getName(), motor.getComponent().getClassName());
        for (String key : new String[]{"mrk_id", "market_name", "openDateTime", "closeDateTime", "Sun", "Wed", "Sat"}) {
            assertEquals(key, fromHome.getStringExtra(key), motor.getStringExtra(key));
        }
        assertEquals("sp_motor", motor.getStringExtra("gameName"));
        assertEquals("both", motor.getStringExtra("game_types"));
        games.findViewById(R.id.dp_motor).performClick();
        assertEquals("dp_motor", shadowOf(games).getNextStartedActivity().getStringExtra("gameName"));
        games.findViewById(R.id.red_bracket).performClick();
        Intent red = shadowOf(games).getNextStartedActivity();
        assertEquals(RedBracketActivity.class.getName(), red.getComponent().getClassName());
        assertEquals("both", red.getStringExtra("game_types"));
        games.findViewById(R.id.full_sangam).performClick();
        Intent sangam = shadowOf(games).getNextStartedActivity();
        assertEquals(SangamActivity.class.getName(), sangam.getComponent().getClassName());
        assertEquals("fullSangam", sangam.getStringExtra("gameName"));
        assertEquals("1", sangam.getStringExtra("mrk_id"));

        // After the open time (the list refreshed on return): only the motors, for the close session.
        setTimes(backend.markets().get(0), "00:00:00", "23:59:59");
        RecyclerView.Adapter<?> before = markets(home).getAdapter();
        homeController.pause().resume();
        waitFor(() -> markets(home).getAdapter() != before);
        GamesActivity late = openGames(home, 0);
        for (int id : new int[]{R.id.red_bracket, R.id.half_sangam, R.id.full_sangam}) {
            assertEquals(View.GONE, late.findViewById(id).getVisibility());
        }
        late.findViewById(R.id.dp_motor).performClick();
        assertEquals("close", shadowOf(late).getNextStartedActivity().getStringExtra("game_types"));
    }

    private MotorActivity openSpMotor() throws Exception {
        // Opens single motor, picks today and chooses the Open session, which the bids later
        // record as game_type.
        MotorActivity motor = openPlay(openGames(openHome(), 0), R.id.sp_motor, MotorActivity.class);
        pickToday(motor);
        motor.findViewById(R.id.game_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        assertEquals("Open", text(motor, R.id.game_type));
        return motor;
    }

    @Test
    public void motor_digitsGoToTheCartAsPannas_submitDebitsAndRecords() throws Exception {
        MotorActivity motor = openSpMotor();
        // Digits 1230 make four pannas (120, 123, 130, 230); at 10 points each the cart holds 40.
        type(motor, R.id.single_digit, "1230");
        type(motor, R.id.point, "10");
        motor.findViewById(R.id.btn_add).performClick();
        assertEquals(4, cartSize(motor));
        assertEquals("SUBMIT BID (40)", text(motor, R.id.btn_submit));
        // The failing submit keeps all 4 entries.
        submitFailing(motor, 4);
        // Back on the screen the fetched balance still holds the cart's 40.
        leaveAndReturn(motor, 4960);

        // The submit debits 40 and records one bid per panna.
        List<Map<String, Object>> bids = submit(motor, 40);
        assertEquals(List.of("120", "123", "130", "230"), fields(bids, "digit"));
        assertEquals("Bid", bids.get(0).get("kind"));
        assertEquals("singlePanna", bids.get(0).get("gameName"));
        // Single panna bids carry game_id "3".
        assertEquals("3", bids.get(0).get("game_id"));
        assertEquals("Open", bids.get(0).get("game_type"));
        assertEquals("1", bids.get(0).get("mrk_id"));
    }

    @Test
    public void motor_refusesBelowMinimumAndBeyondBalance_andARefusedAddLeavesNothingBehind() throws Exception {
        MotorActivity motor = openSpMotor();
        // 5 points is below the minimum of 10, so nothing is added.
        type(motor, R.id.single_digit, "1234");
        type(motor, R.id.point, "5");
        motor.findViewById(R.id.btn_add).performClick();
        assertEquals("Minimum 10 Rs Play !", ((EditText) motor.findViewById(R.id.point)).getError().toString());
        assertEquals(0, cartSize(motor));

        // 4 pannas x 1300 = 5200 is beyond the balance of 5000.
        type(motor, R.id.point, "1300");
        motor.findViewById(R.id.btn_add).performClick();
        assertEquals("Insufficient Balance Check Your Wallet", dialogMessage());
        assertEquals(0, cartSize(motor));

        // The refused adds hold nothing: 4 pannas x 1240 = 4960 fit.
        type(motor, R.id.single_digit, "5678");
        type(motor, R.id.point, "1240");
        motor.findViewById(R.id.btn_add).performClick();
        assertEquals(4, cartSize(motor));
        assertEquals("SUBMIT BID (4960)", text(motor, R.id.btn_submit));
        assertEquals(List.of("567", "568", "578", "678"), fields(submit(motor, 4960), "digit"));
    }

    @Test
    public void redBracket_oneBracketAndAllBrackets() throws Exception {
        RedBracketActivity red = openPlay(openGames(openHome(), 0), R.id.red_bracket, RedBracketActivity.class);
        pickToday(red);
        // "12" is refused as a digit and nothing is held, so the free amount stays 5000.
        type(red, R.id.red_bracket_digit, "12");
        type(red, R.id.point, "10");
        red.findViewById(R.id.btn_add).performClick();
        assertEquals("Invalid Digit! Please Correct It !",
                ((EditText) red.findViewById(R.id.red_bracket_digit)).getError().toString());
        assertEquals(0, cartSize(red));
        assertEquals(5000, wallet(red));

        type(red, R.id.red_bracket_digit, "05");
        type(red, R.id.point, "10");
        red.findViewById(R.id.btn_add).performClick();
        ((CheckBox) red.findViewById(R.id.bid_all_bracket)).setChecked(true);
        type(red, R.id.point, "10");
        red.findViewById(R.id.btn_add).performClick();
        assertEquals(21, cartSize(red));
        submitFailing(red, 21);
        leaveAndReturn(red, 4790);

        List<Map<String, Object>> bids = submit(red, 210);
        assertEquals(21, bids.size());
        assertEquals("05", bids.get(0).get("digit"));
        assertEquals("redBracket", bids.get(0).get("gameName"));
        // Red bracket bids carry game_id "8", and the first one is the "05" added alone.
        assertEquals("8", bids.get(0).get("game_id"));
        assertTrue(fields(bids, "digit").containsAll(List.of("00", "99", "16", "94")));
    }

    @Test
    public void motorAndRedBracket_stopTheirMarketCheckWhenLeftOrWhenTheMarketOpens() throws Exception {
        HomeActivity home = openHome();
        // Each play screen's polling thread must end when the screen is destroyed.
        openPlay(openGames(home, 0), R.id.sp_motor, MotorActivity.class);
        destroyStopsPolling(playController);
        openPlay(openGames(home, 0), R.id.red_bracket, RedBracketActivity.class);
        destroyStopsPolling(playController);

        // The market opens while its motor screen is up: the warning shows, the check ends cleanly.
        String soon = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 5000));
        setTimes(backend.markets().get(0), soon, "23:59:59");
        MotorActivity motor = openPlay(openGames(openHome(), 0), R.id.sp_motor, MotorActivity.class);
        Thread thread = (Thread) field(motor, "thread");
        List<Throwable> crashes = new ArrayList<>();
        // The handler is set before the thread ends, so any uncaught exception from it is
        // collected and the empty list proves there was none.
        thread.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        waitFor(() -> !thread.isAlive());
        // The warning dialog with ok_btn is left showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        assertEquals(List.of(), crashes);
    }

    @Test
    public void playScreens_outliveErrorAnswersForTheDatesAndTheBalance() throws Exception {
        HomeActivity home = openHome();
        // getPlayDate fails for all three screens opened below.
        backend.failing.put("getPlayDate", 500);
        outlivesErrorAnswers(openPlay(openGames(home, 0), R.id.sp_motor, MotorActivity.class));
        outlivesErrorAnswers(openPlay(openGames(home, 0), R.id.red_bracket, RedBracketActivity.class));
        outlivesErrorAnswers(openPlay(openGames(home, 0), R.id.half_sangam, SangamActivity.class));
    }

    /** The dates failing (HTTP 500) since it opened, the balance failing on return: the screen keeps its balance. */
    private void outlivesErrorAnswers(Activity play) {
        // The balance also fails once the screen returns. The date click then has nothing to show.
        backend.failing.put("getWalletAmount", 500);
        playController.pause().stop().restart().resume();
        play.findViewById(R.id.play_date).performClick();
        // About 1 s of real time is spent idling so late answers would be handled; the balance
        // must stay 5000 and the date unpicked.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(5000, wallet(play));
        assertEquals("SELECT DATE", text(play, R.id.play_date));
        // Removed so the next openPlay's balance fetch succeeds, while getPlayDate keeps failing.
        backend.failing.remove("getWalletAmount");
    }

    @Test
    public void sangam_halfAndFull_submitDebitsAndRecords() throws Exception {
        HomeActivity home = openHome();
        SangamActivity half = openPlay(openGames(home, 0), R.id.half_sangam, SangamActivity.class);
        pickToday(half);
        // Half sangam starts with an open digit and a close panna: 5 and 123 at 10 points.
        assertEquals("Open Digit", text(half, R.id.sangam_open_label));
        type(half, R.id.sangam_open, "5");
        type(half, R.id.sangam_close, "123");
        type(half, R.id.point, "10");
        half.findViewById(R.id.btn_add).performClick();
        ((RadioButton) half.findViewById(R.id.sangam_open_panna_type)).setChecked(true);
        assertEquals("Close Digit", text(half, R.id.sangam_close_label));
        type(half, R.id.sangam_open, "380");
        type(half, R.id.sangam_close, "2");
        type(half, R.id.point, "20");
        half.findViewById(R.id.btn_add).performClick();
        assertEquals(2, cartSize(half));
        leaveAndReturn(half, 4970);

        List<Map<String, Object>> bids = submit(half, 30);
        // The side a bid does not use is recorded as "".
        assertEquals(List.of("5", ""), fields(bids, "opendigit"));
        assertEquals(List.of("123", ""), fields(bids, "closepanna"));
        assertEquals(List.of("", "380"), fields(bids, "openpanna"));
        assertEquals(List.of("", "2"), fields(bids, "closedigit"));
        assertEquals(List.of("halfSangam", "halfSangam"), fields(bids, "gameName"));
        // Half sangam bids carry game_id "6".
        assertEquals("6", bids.get(0).get("game_id"));

        SangamActivity full = openPlay(openGames(home, 0), R.id.full_sangam, SangamActivity.class);
        pickToday(full);
        // Full sangam hides the half-sangam type choice and takes two pannas; its bids carry
        // game_id "7".
        assertEquals(View.GONE, full.findViewById(R.id.sangam_half_type).getVisibility());
        type(full, R.id.sangam_open, "120");
        type(full, R.id.sangam_close, "550");
        type(full, R.id.point, "10");
        full.findViewById(R.id.btn_add).performClick();
        Map<String, Object> bid = submit(full, 10).get(0);
        assertEquals("120", bid.get("openpanna"));
        assertEquals("550", bid.get("closepanna"));
        assertEquals("fullSangam", bid.get("gameName"));
        assertEquals("7", bid.get("game_id"));
    }

    @Test
    public void sangam_refusesInvalidPannaBelowMinimumAndBeyondBalance() throws Exception {
        SangamActivity full = openPlay(openGames(openHome(), 0), R.id.full_sangam, SangamActivity.class);
        pickToday(full);
        EditText open = full.findViewById(R.id.sangam_open);
        // A panna rises, 0 counting after 9: 321 and 012 are not pannas, 120 is.
        for (String invalid : new String[]{"321", "012", "12"}) {
            type(full, R.id.sangam_open, invalid);
            type(full, R.id.sangam_close, "550");
            type(full, R.id.point, "10");
            full.findViewById(R.id.btn_add).performClick();
            assertEquals(invalid, "Invalid Open Panna ! Please Correct It !", open.getError().toString());
        }
        type(full, R.id.sangam_open, "120");
        // 9 points is below the minimum of 10.
        type(full, R.id.point, "9");
        full.findViewById(R.id.btn_add).performClick();
        assertEquals("Minimum 10 Rs Play !", ((EditText) full.findViewById(R.id.point)).getError().toString());
        // 5000, the whole balance, is refused too, and nothing is added.
        type(full, R.id.point, "5000");
        full.findViewById(R.id.btn_add).performClick();
        assertEquals("Insufficient Balance Check Your Wallet", dialogMessage());
        assertEquals(0, cartSize(full));
        // Submitting an empty cart only shows a dialog; the backend balance is unchanged.
        full.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Play Games !", dialogMessage());
        assertEquals(5000, backend.balance(UID));
    }
}
