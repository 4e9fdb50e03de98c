/*
 * Robolectric tests that drive the jackpot screens the way a user would: home, then the slot list,
 * the game menu and a play screen, plus the bid and win history and the chart. Each test checks
 * what the screens show against the slots, balance and records held by backend. The helpers follow
 * the on-screen order. Each click's started intent is read with shadowOf, the next activity is
 * built from it, and waitFor holds until an asynchronous load has filled a view. openPlay keeps
 * the last play screen's controller in playController so a test can later drive its lifecycle or
 * destroy it. backend.failing maps a call name to a status the server answers with, 500 or 0, and
 * stays set until a test clears it.
 */
package com.cyratra.kbrmtkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.HomeActivity;
import com.cyratra.kbrmtkapp.Activitys.Jackpot.JackpotGamesActivity;
import com.cyratra.kbrmtkapp.Activitys.Jackpot.JackpotHistoryActivity;
import com.cyratra.kbrmtkapp.Activitys.Jackpot.JackpotPlayActivity;
import com.cyratra.kbrmtkapp.Activitys.Jackpot.JackpotPlaySingleDigitActivity;
import com.cyratra.kbrmtkapp.Activitys.Jackpot.JackpotTimeHistoryActivity;
import com.cyratra.kbrmtkapp.Activitys.Jackpot.JackpotTimesActivity;
import com.cyratra.kbrmtkapp.Activitys.JackpotChartActivity;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Jackpot play, jackpot history and the jackpot chart. */
public class JackpotTest extends AppTestCase {
    /**
     * Every balance, record and bid lookup on backend is keyed by this account, so the play and
     * history checks only see this user's rows.
     */
    private static final String UID = "1";
    /** The play screen opened last. */
    private ActivityController<? extends Activity> playController;

    /** Home -> the jackpot entry -> the slot list, loaded. */
    private static JackpotTimesActivity openTimes(HomeActivity home) {
        home.findViewById(R.id.home_jackpot).performClick();
        JackpotTimesActivity times = openNext(home, JackpotTimesActivity.class);
        // The adapter is only set once the slot call has answered, so waiting on it keeps the row
        // checks from reading an empty list; when the call fails it stays null, as the failure
        // test asserts.
        waitFor(() -> list(times, R.id.jackpot_times_recycler_view).getAdapter() != null);
        return times;
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String slot(int i, String key) {
        // String.valueOf turns a missing key into the text "null" rather than null, so a bad key
        // fails the comparison instead of throwing.
        return String.valueOf(backend.jackpotSlots().get(i).get(key));
    }

    /** The message of the showing dialog, which is then closed. */
    private static String takeDialog() {
        // Only the most recent dialog is read, so a caller must have dismissed any earlier one or
        // it will read the wrong message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        // Dismissing matters for later waits: submit waits for a showing dialog with a message,
        // and a stale one left open would satisfy that at once.
        dialog.dismiss();
        return message;
    }

    /** Opens a play screen from the game menu once its balance has arrived. */
    private <T extends Activity> T openPlay(JackpotGamesActivity games, int entry, Class<T> type) throws Exception {
        games.findViewById(entry).performClick();
        // getNextStartedActivity consumes the recorded intent, so each menu click must be followed
        // by exactly one openPlay.
        Intent intent = shadowOf(games).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent carries its extras, which is how the left and right
        // digit screens, one class, are told apart.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        playController = controller;
        T play = controller.get();
        // The balance arrives asynchronously; the stake limits checked later compare against it,
        // so the screen is not used until its wallet matches the account's balance.
        waitFor(() -> {
            try {
                return wallet(play) == backend.balance(UID);
            } catch (Exception e) {
                // Any exception from wallet becomes a test failure instead of being swallowed
                // inside the condition.
                throw new AssertionError(e);
            }
        });
        return play;
    }

    private static void add(Activity play, String digit, String points) {
        ((EditText) play.findViewById(R.id.single_digit)).setText(digit);
        ((EditText) play.findViewById(R.id.point)).setText(points);
        play.findViewById(R.id.btn_add).performClick();
    }

    private static int cartSize(Activity play) {
        RecyclerView.Adapter<?> adapter = list(play, R.id.cart_recycler_view).getAdapter();
        // The cart adapter is null until the first bid is added, so an untouched cart counts as 0.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Submits the cart and waits for the stand-in's answer; returns the bids it recorded. */
    private static List<Map<String, Object>> submit(Activity play) {
        // Records are appended in order, so the count taken before the click marks where this
        // submit's bids start in the sublist returned below.
        int before = backend.records(UID).size();
        play.findViewById(R.id.btn_submit).performClick();
        // The condition needs a message view, so a showing dialog without one, such as the loader,
        // does not end the wait early.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("Congratulation ! Game Successful Play !", takeDialog());
        List<Map<String, Object>> records = backend.records(UID);
        return records.subList(before, records.size());
    }

    private static void assertBid(Map<String, Object> bid, String gameName, String digit, int points) {
        assertEquals("jackpot", bid.get("game"));
        assertEquals("Bid", bid.get("kind"));
        assertEquals(slot(0, "jt_id"), bid.get("jt_id"));
        assertEquals(gameName, bid.get("gameName"));
        assertEquals(digit, bid.get("digit"));
        // Amounts are compared as text so an integer or string amount in the record both match.
        assertEquals(String.valueOf(points), String.valueOf(bid.get("amount")));
    }

    @Test
    public void playJodiAndLeftAndRightDigitFromHome() throws Exception {
        JackpotTimesActivity times = openTimes(startHome());
        RecyclerView slots = list(times, R.id.jackpot_times_recycler_view);
        assertEquals(backend.jackpotSlots().size(), slots.getAdapter().getItemCount());
        // The row shows the slot time upper-cased.
        assertEquals(slot(0, "show_time").toUpperCase(), text(row(slots, 0), R.id.market_timeing));
        assertEquals("Jackpot time is Open. Enjoy !", text(row(slots, 0), R.id.open_close_status));
        row(slots, 0).performClick();
        // The menu is built from the intent the slot row started, so the chosen slot's details
        // reach the play screens.
        ActivityController<JackpotGamesActivity> menu = Robolectric.buildActivity(JackpotGamesActivity.class,
                shadowOf(times).getNextStartedActivity()).setup();
        JackpotGamesActivity games = menu.get();

        // Jodi: two bids in the cart, the first deleted, the second submitted.
        JackpotPlayActivity jodi = openPlay(games, R.id.jodi_digit, JackpotPlayActivity.class);
        // Taken after the play screen loaded, so the later differences count only this test's
        // bids: 30 after the jodi submit, and 30 + 10 + 15 = 55 at the end.
        int balance = backend.balance(UID);
        add(jodi, "45", "20");
        add(jodi, "07", "30");
        assertEquals(2, cartSize(jodi));
        // The button sums the cart: 20 + 30 = 50.
        assertEquals("SUBMIT BID (50)", text(jodi.getWindow().getDecorView(), R.id.btn_submit));
        // A submit the server fails (HTTP 500) closes the loader and keeps the cart; back on the
        // screen the fetched balance still holds the cart's 50.
        backend.failing.put("playFinalJackpotGamePlay", 500);
        jodi.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !loaderShowing());
        assertEquals("Sorry ! Error On Game Play !", takeDialog());
        assertEquals(2, cartSize(jodi));
        backend.failing.clear();
        ((TextView) jodi.findViewById(R.id.wallet_amount)).setText("");
        playController.pause().stop().restart().resume();
        waitFor(() -> text(jodi, R.id.wallet_amount).equals(balance + "/-"));
        // The label shows the account balance B, while wallet reports B - 50, the points the two
        // cart rows still hold.
        assertEquals(balance - 50, wallet(jodi));
        // Deleting row 0 drops the 45 for 20, leaving the 07 for 30.
        row(list(jodi, R.id.cart_recycler_view), 0).findViewById(R.id.delete_cart).performClick();
        assertEquals(1, cartSize(jodi));
        assertEquals("07", text(row(list(jodi, R.id.cart_recycler_view), 0), R.id.digit));
        List<Map<String, Object>> bids = submit(jodi);
        assertEquals(1, bids.size());
        assertBid(bids.get(0), "jodiDigit", "07", 30);
        // Only the 30 is charged; the failed submit took nothing from the account.
        assertEquals(balance - 30, backend.balance(UID));
        assertEquals(0, cartSize(jodi));

        // Left and right digit share one screen, told apart by the option extra.
        JackpotPlaySingleDigitActivity left = openPlay(games, R.id.left_digit, JackpotPlaySingleDigitActivity.class);
        add(left, "3", "10");
        bids = submit(left);
        assertEquals(1, bids.size());
        assertBid(bids.get(0), "leftDigit", "3", 10);
        JackpotPlaySingleDigitActivity right = openPlay(games, R.id.right_digit, JackpotPlaySingleDigitActivity.class);
        add(right, "8", "15");
        bids = submit(right);
        assertBid(bids.get(0), "rightDigit", "8", 15);
        assertEquals(balance - 55, backend.balance(UID));

        // Leaving the menu or a play screen ends its once-a-second check of the close time.
        destroyStopsPolling(playController);
        destroyStopsPolling(menu);
    }

    @Test
    public void playRefusesShortJodiBelowMinimumAndBeyondBalanceWithoutHoldingPoints() throws Exception {
        JackpotTimesActivity times = openTimes(startHome());
        row(list(times, R.id.jackpot_times_recycler_view), 0).performClick();
        JackpotGamesActivity games = openNext(times, JackpotGamesActivity.class);
        List<Activity> screens = new ArrayList<>();
        screens.add(openPlay(games, R.id.jodi_digit, JackpotPlayActivity.class));
        screens.add(openPlay(games, R.id.right_digit, JackpotPlaySingleDigitActivity.class));
        int balance = backend.balance(UID);
        for (Activity play : screens) {
            // Jodi takes two digits, the single-digit screen one.
            String digit = play.getClass() == JackpotPlayActivity.class ? "12" : "5";
            // Submitting an empty cart is refused before any call.
            play.findViewById(R.id.btn_submit).performClick();
            assertEquals("Please play Games !", takeDialog());
            if (play.getClass() == JackpotPlayActivity.class) {
                // A one-digit jodi is refused on the digit field, even with a valid stake.
                add(play, "4", "50");
                assertEquals("Minimum 2 Digits Required ! !", ((EditText) play.findViewById(R.id.single_digit)).getError().toString());
            }
            // 9 is below the minimum stake of 10.
            add(play, digit, "9");
            assertEquals("Minimum 10 Rs Play !", ((EditText) play.findViewById(R.id.point)).getError().toString());
            // A stake equal to the whole balance is refused; refusals hold nothing.
            add(play, digit, String.valueOf(balance));
            assertEquals("Insufficient Balance Check Your Wallet", takeDialog());
            assertEquals(0, cartSize(play));
            add(play, digit, String.valueOf(balance - 1));
            assertEquals(1, cartSize(play));
            // The cart holds its points: one more bid of 10 no longer fits.
            add(play, digit, "10");
            assertEquals("Insufficient Balance Check Your Wallet", takeDialog());
            assertEquals(1, cartSize(play));
            // A delete gives the points back.
            row(list(play, R.id.cart_recycler_view), 0).findViewById(R.id.delete_cart).performClick();
            // Nothing was submitted, so the right-digit screen still sees the full balance even
            // though the jodi screen holds balance - 1 in its cart; each screen holds only its own
            // cart's points.
            add(play, digit, String.valueOf(balance - 1));
            assertEquals(1, cartSize(play));
        }
    }

    @Test
    public void closedSlotDoesNotOpenAndPlayScreenWarnsWhenSlotCloses() throws Exception {
        // A close time of midnight is already past at any time of day, so the first slot shows as
        // closed.
        backend.jackpotSlots().get(0).put("close_time", "00:00:00");
        HomeActivity home = startHome();
        JackpotTimesActivity times = openTimes(home);
        RecyclerView slots = list(times, R.id.jackpot_times_recycler_view);
        assertEquals("Jackpot Closed For Today !", text(row(slots, 0), R.id.open_close_status));
        row(slots, 0).performClick();
        assertEquals("Ops ! Jackpot Time is Closed !", takeDialog());
        // A closed slot raises the dialog and starts nothing.
        assertNull(shadowOf(times).getNextStartedActivity());

        // A slot that closes while its play screen is open: the list opened again sees it open.
        String soon = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 4000));
        backend.jackpotSlots().get(1).put("close_time", soon);
        // Reopening the list fetches the slots again, so the new close time is read.
        times = openTimes(home);
        slots = list(times, R.id.jackpot_times_recycler_view);
        row(slots, 1).performClick();
        JackpotGamesActivity games = openNext(times, JackpotGamesActivity.class);
        JackpotPlayActivity play = openPlay(games, R.id.jodi_digit, JackpotPlayActivity.class);
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only a dialog on the play screen counts, since the menu behind it runs its own
                // close-time check; the loop returns at the first showing one.
                if (((ContextWrapper) d.getContext()).getBaseContext() == play && d.isShowing()) {
                    return "Sorry ! Market Time Close For Today..".equals(text(d.getWindow().getDecorView(), R.id.message));
                }
            }
            return false;
        });
    }

    @Test
    public void historyListsTheUsersJackpotBidsAndWinsBySlot() throws Exception {
        HomeActivity home = startHome();
        // Same day format as the records' p_date field, so expected can filter by it.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        int[] entries = {R.id.home_jackpot_bid_history, R.id.home_jackpot_win_history};
        String[] kinds = {"Bid", "Win"};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            JackpotTimeHistoryActivity slotList = openNext(home, JackpotTimeHistoryActivity.class);
            RecyclerView slots = list(slotList, R.id.jackpot_time_history_recycler_view);
            waitFor(() -> slots.getAdapter() != null);
            assertEquals(backend.jackpotSlots().size(), slots.getAdapter().getItemCount());
            assertEquals(slot(0, "show_time").toUpperCase() + " HISTORY", text(row(slots, 0), R.id.market_name));
            row(slots, 0).performClick();
            JackpotHistoryActivity history = openNext(slotList, JackpotHistoryActivity.class);
            Spinner time = history.findViewById(R.id.select_time);
            RecyclerView rows = list(history, R.id.bidding_history_recycler_view);
            // The rows and the slot spinner load separately, so both adapters are awaited.
            waitFor(() -> rows.getAdapter() != null && time.getAdapter() != null);
            // Today's rows of every slot first, then each slot's own.
            assertEquals(expected(kinds[i], today, null), rows(rows, R.id.digit, R.id.point, R.id.crdr));
            // Guards against a pass on two empty lists: at least one row of this kind must exist
            // for today.
            assertTrue(rows(rows, R.id.digit, R.id.point, R.id.crdr).size() > 0);
            for (int s = 0; s < backend.jackpotSlots().size(); s++) {
                // Position 0 of the spinner is the placeholder, so slot s sits at s + 1.
                time.setSelection(s + 1);
                RecyclerView.Adapter<?> before = rows.getAdapter();
                history.findViewById(R.id.btn_search).performClick();
                // A search replaces the adapter rather than updating it, so a new instance marks
                // the answer.
                waitFor(() -> rows.getAdapter() != before);
                assertEquals(expected(kinds[i], today, slot(s, "show_time")), rows(rows, R.id.digit, R.id.point, R.id.crdr));
            }
        }
    }

    @Test
    public void slotListsAndHistoryStayUsableWhenTheServerFailsTheirCalls() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.home_jackpot_bid_history).performClick();
        JackpotTimeHistoryActivity slotList = openNext(home, JackpotTimeHistoryActivity.class);
        RecyclerView slots = list(slotList, R.id.jackpot_time_history_recycler_view);
        waitFor(() -> slots.getAdapter() != null);
        row(slots, 0).performClick();
        // The slot list and the history answered with HTTP 500: no list, the loader closes.
        backend.failing.put("getJackpotTimeHistory", 500);
        backend.failing.put("getJackpotHistory", 500);
        JackpotHistoryActivity history = openNext(slotList, JackpotHistoryActivity.class);
        waitFor(() -> !loaderShowing());
        settle();
        // A failed slot call leaves the spinner without an adapter.
        assertNull(((Spinner) history.findViewById(R.id.select_time)).getAdapter());
        // Search without a slot list; its connection dropped: the loader closes.
        backend.failing.put("getJackpotHistory", 0);
        history.findViewById(R.id.btn_search).performClick();
        // The loader opens as soon as the search is clicked, before the call answers.
        assertTrue(loaderShowing());
        waitFor(() -> !loaderShowing());
        assertNull(list(history, R.id.bidding_history_recycler_view).getAdapter());

        // The slot lists answered with HTTP 500 stay empty.
        backend.failing.put("getJackpotTimeLines", 500);
        home.findViewById(R.id.home_jackpot_bid_history).performClick();
        RecyclerView noSlots = list(openNext(home, JackpotTimeHistoryActivity.class), R.id.jackpot_time_history_recycler_view);
        home.findViewById(R.id.home_jackpot).performClick();
        RecyclerView noTimes = list(openNext(home, JackpotTimesActivity.class), R.id.jackpot_times_recycler_view);
        // Nothing is awaited on a failure, so settle lets both calls finish before the null
        // adapters are checked.
        settle();
        assertNull(noSlots.getAdapter());
        assertNull(noTimes.getAdapter());
    }

    /** The stand-in's jackpot rows of this kind for a date (and slot), newest first, as "digit point crdr". */
    private static List<String> expected(String kind, String date, String showTime) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : backend.records(UID)) {
            // A null showTime matches every slot, giving the default all-slots listing for the
            // day.
            if ("jackpot".equals(r.get("game")) && kind.equals(r.get("kind")) && date.equals(r.get("p_date"))
                    && (showTime == null || showTime.equals(r.get("show_time")))) {
                // Inserting at 0 reverses record order: records A then B give B, A, newest first.
                out.add(0, r.get("digit") + " " + r.get("amount") + " " + r.get("crdr"));
            }
        }
        return out;
    }

    @Test
    public void chartLoadsThePageOfTheChosenSlot() throws Exception {
        HomeActivity home = startHome();
        // On a Wi-Fi-only device, with no mobile network info.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi connected with the mobile entry set to null, so the chart must load without mobile
        // network info.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        home.findViewById(R.id.home_jackpot_chart).performClick();
        JackpotChartActivity chart = openNext(home, JackpotChartActivity.class);
        Spinner market = chart.findViewById(R.id.select_market);
        waitFor(() -> market.getAdapter() != null);
        // One more than the slots for the leading placeholder entry.
        assertEquals(backend.jackpotSlots().size() + 1, market.getAdapter().getCount());
        // Position 2 is the second slot, index 1, whose show_time ends the loaded chart address.
        market.setSelection(2);
        chart.findViewById(R.id.btn_search).performClick();
        WebView web = chart.findViewById(R.id.web_view);
        assertEquals("https://charts.example/Charts/getJackpotChart/" + slot(1, "show_time") + "/",
                shadowOf(web).getLastLoadedUrl());

        // The slot list answered with HTTP 500: a search sends the placeholder, as its entry does.
        backend.failing.put("getJackpotTimeLines", 500);
        home.findViewById(R.id.home_jackpot_chart).performClick();
        JackpotChartActivity failed = openNext(home, JackpotChartActivity.class);
        settle();
        // With the slot call failing, the spinner has no adapter, and the search below puts the
        // placeholder text into the address in place of a slot time.
        assertNull(((Spinner) failed.findViewById(R.id.select_market)).getAdapter());
        failed.findViewById(R.id.btn_search).performClick();
        assertEquals("https://charts.example/Charts/getJackpotChart/Select Market/",
                shadowOf((WebView) failed.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
