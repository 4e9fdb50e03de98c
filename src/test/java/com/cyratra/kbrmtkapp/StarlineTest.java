/*
 * Robolectric tests for the starline flow (markets, time line, games, play screens), plus its
 * history, terms and chart screens. The backend's failing map forces an error status, or status 0
 * for a dropped connection, on the named call. @Before logs in the demo user and records the
 * balance, so money checks are relative to it. The markets, timeLine and games helpers walk the
 * same path the app takes. play and playing open play screens, with playing keeping the
 * ActivityController so a test can pause, restart and destroy it. add, addRefused and addMost fill
 * the digit and point fields and check the submit button's running total, and newBids reads the
 * stored bids back.
 */
package com.cyratra.kbrmtkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineGamesActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineHistoryActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineMarketTimesActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineMarketsActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineMotorActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineTermsAndConditionActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineTimeLineActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineTwoDigitPannaActivity;
import com.cyratra.kbrmtkapp.Activitys.StarlineChartActivity;
import com.cyratra.kbrmtkapp.Adapter.Starline.StarLineHistoryAdapter;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineHistoryModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Starline: play, history, terms and chart, against the stand-in. */
public class StarlineTest extends AppTestCase {
    /**
     * Read once after login, before any bid, so later checks such as balance - 30 measure only the
     * stakes a test submitted.
     */
    private int balance;

    @Before
    public void login() throws Exception {
        loginDemoUser();
        balance = backend.balance("1");
    }

    @Test
    public void playFromMarketsThroughTimeLineToSubmittedMotorBid() throws Exception {
        // The second slot of "Star Day" has closed for today.
        backend.starlineSlots().get(1).put("close_time", "00:00:00");
        // A null option opens the markets screen in play mode, with no "option" extra.
        StarLineTimeLineActivity timeLine = timeLine(null);
        // Balance and rates come from separate calls, so the test waits for both before reading
        // either.
        waitFor(() -> text(timeLine, R.id.wallet_amount).equals(String.valueOf(balance))
                && text(timeLine, R.id.triple_panna_rate).length() > 0);
        assertEquals("*SingleDigit:- 1-9", text(timeLine, R.id.single_digit_rate));
        assertEquals("*TriplePanna:- 1-600", text(timeLine, R.id.triple_panna_rate));
        RecyclerView slots = timeLine.findViewById(R.id.games_information_recycler_view);
        assertEquals(2, slots.getAdapter().getItemCount());
        assertEquals("Starline time Closed For Today !", text(row(slots, 1), R.id.open_close_status));
        row(slots, 1).performClick();
        assertEquals("Ops ! Market Time is Closed !", dialogText());
        // A closed slot only shows the dialog; no activity is started.
        assertNull(shadowOf(timeLine).getNextStartedActivity());
        View open = row(slots, 0);
        assertEquals("Starline time is Open. Enjoy !", text(open, R.id.open_close_status));
        open.performClick();
        StarLineGamesActivity games = openNext(timeLine, StarLineGamesActivity.class);

        // playing is used instead of play because the controller is needed below to leave and
        // return to the screen.
        ActivityController<StarLineMotorActivity> screen = playing(games, R.id.sp_motor, StarLineMotorActivity.class);
        StarLineMotorActivity motor = screen.get();
        assertEquals("sp_motor", motor.getIntent().getStringExtra("gameName"));
        assertEquals("1", motor.getIntent().getStringExtra("st_id"));
        // SP motor on 1234 makes four numbers (124 and 234 among them), so 4 × 10 shows as 40 on
        // the submit button.
        add(motor, "1234", "10");
        RecyclerView cart = motor.findViewById(R.id.cart_recycler_view);
        assertEquals(4, cart.getAdapter().getItemCount());
        assertEquals("SUBMIT BID (40)", text(motor, R.id.btn_submit));
        // Deleting a row removes one number's 10 points: 40 becomes 30, and three bids are left to
        // submit.
        row(cart, 0).findViewById(R.id.delete_cart).performClick();
        assertEquals("SUBMIT BID (30)", text(motor, R.id.btn_submit));
        // The error submit comes first; the same cart then goes through on the next click.
        failedSubmit(motor);
        motor.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Congratulation ! Game Successful Play !".equals(dialogText()));
        waitFor(() -> text(motor, R.id.wallet_amount).equals(backend.balance("1") + "/-"));

        // Back from another app (the first balance answer an error), the cart still holds its stake.
        int points = backend.balance("1") / 6;
        add(motor, "1234", String.valueOf(points));
        // Only the first balance answer after the restart fails; settle lets that answer finish
        // before the failure is cleared.
        backend.failing.put("getWalletAmount", 500);
        screen.pause().stop().restart().start().resume();
        settle();
        backend.failing.clear();
        comeBack(screen);
        addRefused(motor, "1234", String.valueOf(points));
        destroyStopsPolling(screen);

        // The cart filled after the submit is never sent, so only the 30 submitted points leave
        // the wallet.
        assertEquals(balance - 30, backend.balance("1"));
        List<String> bids = newBids();
        // The three remaining motor numbers are stored as singlePanna with game_id 2.
        assertEquals(3, bids.size());
        assertTrue(bids.toString(), bids.contains("1/124/singlePanna/2/10"));
        assertTrue(bids.toString(), bids.contains("1/234/singlePanna/2/10"));
    }

    @Test
    public void playScreensTypeNumbersAndRefusedAddsLeakNothing() throws Exception {
        StarLineGamesActivity games = games();
        StarLineTwoDigitPannaActivity panna = play(games, R.id.two_digit_panna, StarLineTwoDigitPannaActivity.class);
        // Two-digit panna on 25 gives ten pannas, so 10 points each totals 100.
        add(panna, "25", "10");
        assertEquals("SUBMIT BID (100)", text(panna, R.id.btn_submit));
        panna.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Congratulation ! Game Successful Play !".equals(dialogText()));
        List<String> bids = newBids();
        assertEquals(10, bids.size());
        // 255 and 225 repeat a digit: double pannas, not single ones.
        assertTrue(bids.toString(), bids.contains("1/255/doublePanna/3/10"));
        assertTrue(bids.toString(), bids.contains("1/225/doublePanna/3/10"));
        assertTrue(bids.toString(), bids.contains("1/250/singlePanna/2/10"));
        assertEquals(balance - 100, backend.balance("1"));

        // A stake over the balance is refused, and its numbers do not reach the next add.
        ActivityController<StarLineTwoDigitPannaActivity> screen = playing(games, R.id.two_digit_panna, StarLineTwoDigitPannaActivity.class);
        StarLineTwoDigitPannaActivity again = screen.get();
        // balance/5 on each of ten numbers asks for about twice the balance, so the add is
        // refused.
        addRefused(again, "25", String.valueOf(balance / 5));
        add(again, "25", "10");
        // After the refusal, one more add of 10 totals exactly 100, which shows no refused numbers
        // were kept.
        assertEquals("SUBMIT BID (100)", text(again, R.id.btn_submit));
        // Nor do adds under 10 points hold anything back.
        add(again, "25", "5");
        addMost(again, "25", 10, 100);
        // The failed submit keeps the cart. After coming back, ten more numbers at 10 would push
        // the near-balance total over, so that add is refused.
        failedSubmit(again);
        comeBack(screen);
        addRefused(again, "25", "10");
        destroyStopsPolling(screen);

        // Each panna is the two digits and one more, in rising order with 0 as the highest.
        StarLineTwoDigitPannaActivity third = play(games, R.id.two_digit_panna, StarLineTwoDigitPannaActivity.class);
        // Adds append in order: ten pannas for 38, then ten for 50.
        add(third, "38", "10");
        add(third, "50", "10");
        assertEquals(Arrays.asList("138", "238", "338", "348", "358", "368", "378", "380", "388", "389",
                "150", "250", "350", "450", "500", "550", "560", "570", "580", "590"),
                rows(third.findViewById(R.id.cart_recycler_view), R.id.digit));

        StarLineMotorActivity motor = play(games, R.id.dp_motor, StarLineMotorActivity.class);
        assertEquals("DP MOTOR", text(motor, R.id.title_game));
        add(motor, "1234", "5");
        // A stake under 10 is not added at all; it sets an error on the point field.
        assertEquals("Minimum 10 Rs Play !", String.valueOf(((EditText) motor.findViewById(R.id.point)).getError()));
        // A stake equal to the balance is refused too.
        addRefused(motor, "1234", String.valueOf(backend.balance("1")));
        addRefused(motor, "1234", String.valueOf(balance / 5));
        add(motor, "1234", "10");
        // DP motor on 1234: each pair with either digit doubled, 12 numbers.
        assertEquals("SUBMIT BID (120)", text(motor, R.id.btn_submit));
        // DP motor on 1234 makes 12 numbers; addMost fills the rest of the balance on top of the
        // 120 cart.
        addMost(motor, "1234", 12, 120);
    }

    @Test
    public void historyFromTimeLineButtonsAndFromMarketsWithOption() {
        StarLineTimeLineActivity timeLine = timeLine(null);
        // Both calls fail, so the history opens with no slot list and no rows.
        backend.failing.put("getAllStarLineResultDatas", 500);
        backend.failing.put("getStarLineHistory", 500);
        timeLine.findViewById(R.id.starline_bid_history).performClick();
        StarLineHistoryActivity bids = openNext(timeLine, StarLineHistoryActivity.class);
        assertEquals("STAR DAY PLAYING HISTORY", text(bids, R.id.titles));
        // Search before the slots are in (their request fails) looks in all slots.
        bids.findViewById(R.id.btn_search).performClick();
        // settle lets the failing search finish before the failures are cleared; the second search
        // then finds the one bid.
        settle();
        backend.failing.clear();
        bids.findViewById(R.id.btn_search).performClick();
        waitFor(() -> count(bids, R.id.bidding_history_recycler_view) == 1);
        // A row reused after one with no market name shows its market again.
        StarLineHistoryAdapter adapter = new StarLineHistoryAdapter(bids, Arrays.asList(new Gson().fromJson(
                "[{\"market_name\":\"\"},{\"market_name\":\"Star Day\"}]", StarLineHistoryModel[].class)));
        StarLineHistoryAdapter.HistoryHolder holder = adapter.createViewHolder(bids.findViewById(R.id.bidding_history_recycler_view), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.market_section).getVisibility());
        timeLine.findViewById(R.id.starline_win_history).performClick();
        StarLineHistoryActivity wins = openNext(timeLine, StarLineHistoryActivity.class);
        assertEquals("STAR DAY STARLINE WINING HISTORY", text(wins, R.id.titles));

        // The "Win" option routes market row 0 to its slot times, passing st_mrk_id "1" and the
        // option on.
        StarLineMarketsActivity markets = markets("Win");
        row(markets.findViewById(R.id.start_line_market_recycler_view), 0).performClick();
        StarLineMarketTimesActivity times = openNext(markets, StarLineMarketTimesActivity.class);
        assertEquals("1", times.getIntent().getStringExtra("st_mrk_id"));
        assertEquals("Win", times.getIntent().getStringExtra("option"));
        assertEquals("STAR DAY STARLINE", text(times, R.id.title));
        waitFor(() -> count(times, R.id.market_times_recycler_view) == 2);
        row(times.findViewById(R.id.market_times_recycler_view), 0).performClick();
        StarLineHistoryActivity slotWins = openNext(times, StarLineHistoryActivity.class);
        assertEquals("STAR DAY STARLINE WINING HISTORY", text(slotWins, R.id.titles));
        RecyclerView list = slotWins.findViewById(R.id.bidding_history_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The slot's only win is 137, the record that newBids leaves out.
        assertEquals("137", text(row(list, 0), R.id.digit));
    }

    @Test
    public void termsFromTimeLineShowTheMarketAndItsRules() {
        StarLineTimeLineActivity timeLine = timeLine(null);
        timeLine.findViewById(R.id.starline_terms_and_condition).performClick();
        StarLineTermsAndConditionActivity terms = openNext(timeLine, StarLineTermsAndConditionActivity.class);
        assertTrue(text(terms, R.id.title).startsWith("STAR DAY STARLINE"));
        String rules = text(terms, R.id.terms_rules);
        // Rule texts checked: the 10-point minimum, staying below the wallet balance, and the
        // close time.
        assertTrue(rules, rules.contains("at least 10 points"));
        assertTrue(rules, rules.contains("below your wallet balance"));
        assertTrue(rules, rules.contains("close time"));
    }

    @Test
    public void chartSearchAsksForMarketThenLoadsTheChosenSlotsChart() {
        // Markets not in (connection dropped, then an error status): Search asks for a market.
        backend.failing.put("getAllStarLineMarkets", 0);
        StarlineChartActivity offline = Robolectric.buildActivity(StarlineChartActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        offline.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Select Market", ShadowToast.getTextOfLatestToast());
        backend.failing.put("getAllStarLineMarkets", 500);
        // The 500 run is only checked for finishing; settle lets it complete before the failure is
        // cleared.
        Robolectric.buildActivity(StarlineChartActivity.class).setup();
        settle();
        backend.failing.clear();

        StarlineChartActivity chart = Robolectric.buildActivity(StarlineChartActivity.class).setup().get();
        Spinner market = chart.findViewById(R.id.select_market);
        Spinner time = chart.findViewById(R.id.select_time);
        // Three spinner entries for the two markets; with position 0 left selected, Search still
        // asks for a market.
        waitFor(() -> market.getAdapter() != null && market.getAdapter().getCount() == 3);
        chart.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Select Market", ShadowToast.getTextOfLatestToast());

        // Times not in (an error status): Search asks for a time.
        backend.failing.put("getAllStarLineMarketsTimeByMarket", 500);
        // With the times call failing, picking market 2 leaves no time to choose, so Search asks
        // for a time.
        market.setSelection(2);
        settle();
        chart.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Select Market Time", ShadowToast.getTextOfLatestToast());
        backend.failing.clear();
        market.setSelection(1);
        // Market 1 loads three time entries; position 0 again counts as no time chosen.
        waitFor(() -> time.getAdapter() != null && time.getAdapter().getCount() == 3);
        chart.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Select Market Time", ShadowToast.getTextOfLatestToast());
        time.setSelection(2);
        chart.findViewById(R.id.btn_search).performClick();
        // Time position 2 is the second slot, starlineSlots().get(1); its show_time, upper-cased,
        // goes into the chart address after the market name.
        String slot = String.valueOf(backend.starlineSlots().get(1).get("show_time")).toUpperCase();
        assertEquals("https://charts.example/Charts/getStarlineChart/Star Day/" + slot + "/",
                shadowOf((WebView) chart.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void listScreensCloseTheLoaderWhenTheirCallFails() {
        // First a dropped connection, then an error status (no body).
        for (int status : new int[] {0, 500}) {
            backend.failing.put("getAllStarLineMarkets", status);
            Robolectric.buildActivity(StarLineMarketsActivity.class).setup();
            waitFor(() -> !loaderShowing());
        }
        backend.failing.clear();
        // The market row is reused for both statuses, and each click opens a new times screen.
        StarLineMarketsActivity markets = markets("Win");
        View market = row(markets.findViewById(R.id.start_line_market_recycler_view), 0);
        for (int status : new int[] {0, 500}) {
            backend.failing.put("getAllStarLineResultDatas", status);
            market.performClick();
            openNext(markets, StarLineMarketTimesActivity.class);
            waitFor(() -> !loaderShowing());
        }
        // The time line: its slots, rates and balance all answered with an error status.
        backend.failing.put("getGameRateByName", 500);
        backend.failing.put("getWalletAmount", 500);
        StarLineMarketsActivity play = markets(null);
        row(play.findViewById(R.id.start_line_market_recycler_view), 0).performClick();
        openNext(play, StarLineTimeLineActivity.class);
        // settle lets the remaining failing calls finish before the test ends.
        waitFor(() -> !loaderShowing());
        settle();
    }

    // ---------------------------------------------------------------- helpers

    /** The markets screen as the home opens it (option null for play), once its list is in. */
    private static StarLineMarketsActivity markets(String option) {
        Intent intent = new Intent(context(), StarLineMarketsActivity.class);
        if (option != null) {
            intent.putExtra("option", option);
        }
        StarLineMarketsActivity markets = Robolectric.buildActivity(StarLineMarketsActivity.class, intent).setup().get();
        // count returns -1 without an adapter, so this wait cannot pass until the two markets are
        // in.
        waitFor(() -> count(markets, R.id.start_line_market_recycler_view) == 2);
        return markets;
    }

    /** "Star Day"'s time line, opened from the markets screen, once its slots are in. */
    private static StarLineTimeLineActivity timeLine(String option) {
        StarLineMarketsActivity markets = markets(option);
        row(markets.findViewById(R.id.start_line_market_recycler_view), 0).performClick();
        StarLineTimeLineActivity timeLine = openNext(markets, StarLineTimeLineActivity.class);
        // Waits for both of Star Day's slots; tests use row 0 as the open slot and row 1 as the
        // closeable one.
        waitFor(() -> count(timeLine, R.id.games_information_recycler_view) == 2);
        return timeLine;
    }

    /** The games screen of Star Day's first (open) slot, opened from its time line. */
    private static StarLineGamesActivity games() {
        StarLineTimeLineActivity timeLine = timeLine(null);
        row(timeLine.findViewById(R.id.games_information_recycler_view), 0).performClick();
        return openNext(timeLine, StarLineGamesActivity.class);
    }

    /** Opens a play screen from the games screen and waits for its balance. */
    private <T extends Activity> T play(StarLineGamesActivity games, int entry, Class<T> type) {
        games.findViewById(entry).performClick();
        T screen = openNext(games, type);
        // The wallet text ends in "/-", which marks the balance answer as shown.
        waitFor(() -> text(screen, R.id.wallet_amount).equals(backend.balance("1") + "/-"));
        return screen;
    }

    /** The same, with the screen's controller. */
    private static <T extends Activity> ActivityController<T> playing(StarLineGamesActivity games, int entry, Class<T> type) {
        games.findViewById(entry).performClick();
        // Builds the activity from the intent the games screen started, keeping the controller
        // instead of only the activity.
        ActivityController<T> screen = Robolectric.buildActivity(type, shadowOf(games).getNextStartedActivity()).setup();
        waitFor(() -> text(screen.get(), R.id.wallet_amount).equals(backend.balance("1") + "/-"));
        return screen;
    }

    /** Adds the most points a number that the balance covers beside the cart: the add must be taken. */
    private static void addMost(Activity screen, String digits, int numbers, int cart) {
        // One point is subtracted so the new total stays strictly below the balance, because a
        // stake equal to it is refused. For example, balance 1000, cart 100 and 10 numbers give
        // (1000 - 100 - 1) / 10 = 89, for a total of 990.
        int points = (backend.balance("1") - cart - 1) / numbers;
        add(screen, digits, String.valueOf(points));
        assertEquals("SUBMIT BID (" + (cart + numbers * points) + ")", text(screen, R.id.btn_submit));
    }

    /** A submit answered with an error status closes the loader and says so. */
    private static void failedSubmit(Activity screen) {
        backend.failing.put("playFinalStarLineGamePlay", 500);
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Sorry ! Error On Game Play !".equals(dialogText()));
        // Cleared after the dialog shows, so later submits reach the backend normally.
        backend.failing.clear();
    }

    /** Leaves the app and comes back, once the screen has its balance again. */
    private static void comeBack(ActivityController<?> screen) {
        ((TextView) screen.get().findViewById(R.id.wallet_amount)).setText("");
        // Blanking the wallet text first means the wait below only passes on a fresh balance
        // answer after the restart.
        screen.pause().stop().restart().start().resume();
        waitFor(() -> text(screen.get(), R.id.wallet_amount).length() > 0);
    }

    /**
     * The digits go into the single_digit field for every game; each screen derives its numbers
     * from them.
     */
    private static void add(Activity screen, String digits, String points) {
        ((EditText) screen.findViewById(R.id.single_digit)).setText(digits);
        ((EditText) screen.findViewById(R.id.point)).setText(points);
        screen.findViewById(R.id.btn_add).performClick();
    }

    /** An add that must end in the balance refusal (a new dialog) and leave the cart as it was. */
    private static void addRefused(Activity screen, String digits, String points) {
        // Compared by identity, because an earlier refusal dialog would already show the same
        // message text.
        Dialog before = ShadowDialog.getLatestDialog();
        String submit = text(screen, R.id.btn_submit);
        add(screen, digits, points);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertEquals("Insufficient Balance Check Your Wallet", dialogText());
        // An unchanged submit total means nothing from the refused add reached the cart.
        assertEquals(submit, text(screen, R.id.btn_submit));
    }

    /** The stand-in's starline bids of this run: st_id/digit/gameName/game_id/amount. */
    private static List<String> newBids() {
        List<String> bids = new ArrayList<>();
        for (Map<String, Object> r : backend.records("1")) {
            // Digit 137 is left out, so only the bids placed during this test are returned.
            if ("starline".equals(r.get("game")) && "Bid".equals(r.get("kind")) && !"137".equals(r.get("digit"))) {
                bids.add(r.get("st_id") + "/" + r.get("digit") + "/" + r.get("gameName") + "/" + r.get("game_id") + "/" + r.get("amount"));
            }
        }
        return bids;
    }

    private static int count(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        // -1 stands for no adapter yet, so it never matches an expected row count.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.message);
        // Null when there is no dialog, or the dialog has no message view; waits comparing with
        // equals on a literal then just keep waiting.
        return message == null ? null : message.getText().toString();
    }
}
