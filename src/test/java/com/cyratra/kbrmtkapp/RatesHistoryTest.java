/*
 * Robolectric tests that start the home screen, tap one of its entries and check what the rates,
 * notice board, bid history, win history and statement screens list. Each test follows the same
 * path: tap asserts the entry is visible, clicks it and builds the started screen through
 * openNext; loaded then waits until the list has an adapter; the rows are then read through row
 * and text. Tests that need their own bids place them first through bid, which calls the play API
 * directly and synchronously. The screens opened afterwards therefore fetch lists that already
 * hold those bids. Balances are compared with backend.balance for the same user id.
 */
package com.cyratra.kbrmtkapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.GameRateActivity;
import com.cyratra.kbrmtkapp.Activitys.HomeActivity;
import com.cyratra.kbrmtkapp.Activitys.History.BidHistoryMarketsActivity;
import com.cyratra.kbrmtkapp.Activitys.History.BiddingHistoryActivity;
import com.cyratra.kbrmtkapp.Activitys.History.StatementActivity;
import com.cyratra.kbrmtkapp.Activitys.Notificeboard.NotificationActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineMarketsActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineTimeLineActivity;
import com.cyratra.kbrmtkapp.Activitys.Wallets.WalletActivity;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.Cart.CartModel;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** Game rates, notice board, bid and win history, statement; each from the home. */
public class RatesHistoryTest extends AppTestCase {
    /**
     * User id put into every CartModel and passed to backend.balance, so the expected balance
     * always belongs to the user whose bids were placed.
     */
    private static final String UID = "1";

    /** Taps a shown entry and opens the screen it starts. */
    private static <T extends Activity> T tap(Activity from, int entry, Class<T> type) {
        // performClick fires the listener even on a hidden view, so visibility is asserted first;
        // a hidden entry then fails here, not somewhere later.
        assertEquals(View.VISIBLE, from.findViewById(entry).getVisibility());
        from.findViewById(entry).performClick();
        // The click only asks for the next activity; openNext turns that request into a built
        // screen of the given type.
        return openNext(from, type);
    }

    /** Waits for the list's answer and returns the list. */
    private static RecyclerView loaded(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // The adapter is only attached once the list answer is in, so a non-null adapter marks the
        // load as finished; calling getItemCount before that would throw on null.
        waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    private static String title(Activity a) {
        // Searching from the decor view finds R.id.title wherever the screen's layout places it.
        return text(a.getWindow().getDecorView(), R.id.title);
    }

    /** Records a main-market bid of the demo user in the stand-in, as a play screen's submit does. */
    private static void bid(CartModel... cart) throws Exception {
        // All cart items go in one request, in argument order, which the newest-first checks rely
        // on. execute() blocks, so the bids are stored before any screen asks for them, and any
        // response other than "success" fails here.
        assertEquals("success", NetworkClient.getmInstance().getApi().playFinalGamePlay(Arrays.asList(cart))
                .execute().body().getResponse());
    }

    private static String today() {
        // Same pattern as the play date shown in history rows, so a bid dated today() compares
        // equal: day 5 of month 3 gives "05-03-" followed by the four-digit year.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    @Test
    public void gameRatesFromHome() throws Exception {
        GameRateActivity rates = tap(startHome(), R.id.home_game_rates, GameRateActivity.class);
        RecyclerView list = loaded(rates, R.id.game_rate_recycler_view);

        assertEquals("Game Rates", title(rates));
        // Eight rate rows; the first and last are checked for the "*Name(1:rate)" label form.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("*Single Digit(1:9)", text(row(list, 0), R.id.game_name_with_price));
        assertEquals("*Full Sangam(1:10000)", text(row(list, 7), R.id.game_name_with_price));
    }

    @Test
    public void noticeBoardFromHomeAndFromStarlineBell() throws Exception {
        HomeActivity home = startHome();
        NotificationActivity notices = tap(home, R.id.home_notice_board, NotificationActivity.class);
        RecyclerView list = loaded(notices, R.id.notification_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Welcome", text(row(list, 0), R.id.heading));
        assertEquals("Withdrawals", text(row(list, 1), R.id.heading));
        assertEquals("Withdraw requests are cleared within 24 hours.", text(row(list, 1), R.id.content));

        // Same home screen: its starline entry leads to the first market's time line, whose bell
        // must open the same two notices.
        StarLineMarketsActivity markets = tap(home, R.id.home_starline, StarLineMarketsActivity.class);
        row(loaded(markets, R.id.start_line_market_recycler_view), 0).performClick();
        StarLineTimeLineActivity timeLine = openNext(markets, StarLineTimeLineActivity.class);
        NotificationActivity fromBell = tap(timeLine, R.id.notifications, NotificationActivity.class);
        RecyclerView bellList = loaded(fromBell, R.id.notification_recycler_view);
        assertEquals(2, bellList.getAdapter().getItemCount());
        assertEquals("Results are declared at each market's close time.", text(row(bellList, 0), R.id.content));
    }

    /** A bid recorded in the stand-in shows under its own market only, with the play labels. */
    @Test
    public void bidHistoryOfAMarket() throws Exception {
        HomeActivity home = startHome();
        // Placed before the history opens, so the list fetched below already holds this
        // single-digit bid of 20 points on 5.
        bid(new CartModel(UID, "2", "1", "5", "", "", "", "", "Open", "singleDigit", "20", today(), "10:15:00"));

        BidHistoryMarketsActivity markets = tap(home, R.id.home_bid_history, BidHistoryMarketsActivity.class);
        assertEquals("Bid History", title(markets));
        RecyclerView names = loaded(markets, R.id.market_name_recycler_view);
        // Two markets, each name upper-cased with " HISTORY" appended; row 1 is the one the bid
        // went to.
        assertEquals(2, names.getAdapter().getItemCount());
        assertEquals("EVENING BAZAR HISTORY", text(row(names, 1), R.id.market_name));
        row(names, 1).performClick();
        BiddingHistoryActivity history = openNext(markets, BiddingHistoryActivity.class);

        assertEquals("EVENING BAZAR PLAYING HISTORY", title(history));
        RecyclerView list = loaded(history, R.id.bidding_history_recycler_view);
        // Market 1's seeded bid is not listed here.
        assertEquals(1, list.getAdapter().getItemCount());
        View r = row(list, 0);
        assertEquals("Evening Bazar", text(r, R.id.market_name));
        assertEquals("GamePlay", text(r, R.id.particuler));
        assertEquals("5", text(r, R.id.digit));
        assertEquals("20", text(r, R.id.point));
        assertEquals(today(), text(r, R.id.p_date));
        assertEquals("Play Date", text(r, R.id.play_date_tv));
        // The row shows the balance as it is after the bid, as bare number text with no suffix.
        assertEquals(String.valueOf(backend.balance(UID)), text(r, R.id.balance));
    }

    /** Wins: from the home's win history for one market, and from the wallet for every market. */
    @Test
    public void winHistoryFromHomeAndFromWallet() throws Exception {
        HomeActivity home = startHome();
        BidHistoryMarketsActivity markets = tap(home, R.id.home_win_history, BidHistoryMarketsActivity.class);
        assertEquals("Win History", title(markets));
        // With the win-history entry, the same markets screen titles itself "Win History", and row
        // 0 opens Morning Star with a WINING title.
        row(loaded(markets, R.id.market_name_recycler_view), 0).performClick();
        BiddingHistoryActivity wins = openNext(markets, BiddingHistoryActivity.class);
        assertEquals("MORNING STAR WINING HISTORY", title(wins));
        RecyclerView list = loaded(wins, R.id.bidding_history_recycler_view);
        // Morning Star's seeded bid is left out: wins only.
        assertEquals(1, list.getAdapter().getItemCount());
        View r = row(list, 0);
        assertEquals("Win", text(r, R.id.particuler));
        // The only win listed is 900 points, dated under "Win Date" rather than "Play Date".
        assertEquals("900", text(r, R.id.point));
        assertEquals("Win Date", text(r, R.id.play_date_tv));

        // The wallet route lists wins across all markets, so its title carries no market name.
        WalletActivity wallet = tap(home, R.id.home_wallet, WalletActivity.class);
        wallet.findViewById(R.id.winning_history).performClick();
        BiddingHistoryActivity walletWins = openNext(wallet, BiddingHistoryActivity.class);
        assertEquals("Wining History", title(walletWins));
        RecyclerView all = loaded(walletWins, R.id.bidding_history_recycler_view);
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals("Morning Star", text(row(all, 0), R.id.market_name));
        assertEquals("Win", text(row(all, 0), R.id.particuler));
    }

    @Test
    public void statementFromHome() throws Exception {
        StatementActivity statement = tap(startHome(), R.id.home_statement, StatementActivity.class);
        assertEquals("Statement", title(statement));
        RecyclerView list = loaded(statement, R.id.statement_recycler_view);

        // Newest first: jackpot win and bid, starline win and bid, market win and bid, withdraw, deposit.
        assertEquals(8, list.getAdapter().getItemCount());
        // The newest row carries the current balance with the " /-" suffix that the statement adds
        // to amounts.
        assertEquals(backend.balance(UID) + " /-", text(row(list, 0), R.id.balance));
        View deposit = row(list, 7);
        assertEquals("Deposit", text(deposit, R.id.particuler));
        assertEquals("4000 /-", text(deposit, R.id.point));
        assertEquals("Deposit Date", text(deposit, R.id.play_date_tv));
        // Deposit and withdraw rows hide the market section; bid rows, such as the one at 172,
        // show it.
        assertEquals(View.GONE, deposit.findViewById(R.id.market_section).getVisibility());
        View withdraw = row(list, 6);
        assertEquals("Withdraw", text(withdraw, R.id.particuler));
        assertEquals("Withdraw Date", text(withdraw, R.id.play_date_tv));
        View marketBid = row(list, 5);
        assertEquals("GamePlay", text(marketBid, R.id.particuler));
        assertEquals("Morning Star", text(marketBid, R.id.market_name));
        assertEquals("123", text(marketBid, R.id.digit));
        assertEquals("100 /-", text(marketBid, R.id.point));
        assertEquals(View.VISIBLE, marketBid.findViewById(R.id.market_section).getVisibility());
        View marketWin = row(list, 4);
        assertEquals("Win", text(marketWin, R.id.particuler));
        assertEquals("Win Date", text(marketWin, R.id.play_date_tv));
        assertEquals("900 /-", text(marketWin, R.id.point));
    }

    /** Sangam bids show both sides, labelled by which side is a panna, in the history and the statement;
     *  a reused row keeps no other row's labels. */
    @Test
    public void sangamBidsShowBothSides() throws Exception {
        HomeActivity home = startHome();
        // One request: a single panna 128, a half sangam of open panna 250 with close digit 4, a
        // half sangam of open digit 7 with close panna 139, and a full sangam of 250 and 139.
        bid(new CartModel(UID, "2", "3", "128", "", "", "", "", "Open", "singlePanna", "10", today(), "10:15:00"),
                new CartModel(UID, "2", "6", "", "", "4", "250", "", "Open", "halfSangam", "10", today(), "10:15:00"),
                new CartModel(UID, "2", "6", "", "7", "", "", "139", "Open", "halfSangam", "10", today(), "10:15:00"),
                new CartModel(UID, "2", "7", "", "", "", "250", "139", "Open", "fullSangam", "10", today(), "10:15:00"));

        BidHistoryMarketsActivity markets = tap(home, R.id.home_bid_history, BidHistoryMarketsActivity.class);
        row(loaded(markets, R.id.market_name_recycler_view), 1).performClick();
        RecyclerView list = loaded(openNext(markets, BiddingHistoryActivity.class), R.id.bidding_history_recycler_view);
        // Both lists are loaded up front; in each, the three sangam bids are the newest rows.
        RecyclerView statement = loaded(tap(home, R.id.home_statement, StatementActivity.class), R.id.statement_recycler_view);
        // The count is checked on the market history only; the statement also lists older entries
        // below these.
        assertEquals(4, list.getAdapter().getItemCount());
        // Newest first: the cart's last item on top.
        String[][] expected = {{"Full Sangam", "Open Panna", "250", "Close Panna", "139"},
                {"Half Sangam", "Open Digit", "7", "Close Panna", "139"}, {"Half Sangam", "Open Panna", "250", "Close Digit", "4"}};
        // The same expected labels apply to both lists, because rows 0 to 2 are the same three
        // bids in the same order.
        for (RecyclerView rv : new RecyclerView[]{list, statement}) {
            for (int i = 0; i < 3; i++) {
                View r = row(rv, i);
                assertEquals(expected[i][0], text(r, R.id.game_name));
                assertEquals(View.VISIBLE, r.findViewById(R.id.digit_section_second).getVisibility());
                assertEquals(expected[i][1], text(r, R.id.digit_one));
                assertEquals(expected[i][2], text(r, R.id.digit));
                assertEquals(expected[i][3], text(r, R.id.digit_two));
                assertEquals(expected[i][4], text(r, R.id.digit_twos));
            }
            // A holder bound to the last row (the statement's deposit) and a half sangam, then
            // reused for the single panna as the list scrolls, shows that row's own labels.
            RecyclerView.Adapter adapter = rv.getAdapter();
            // A holder is created and bound by hand, so the reuse order is fixed instead of
            // depending on scrolling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            // In both lists, position 3 is the single panna 128; binding the last row, then a half
            // sangam, then 3 leaves only position 3's values valid.
            for (int position : new int[]{adapter.getItemCount() - 1, 1, 3}) {
                adapter.bindViewHolder(holder, position);
            }
            // If the earlier binds left anything behind, the result shows here: a sangam's "Open
            // Panna" label or the last row's date label.
            assertEquals("128", text(holder.itemView, R.id.digit));
            assertEquals("Play Date", text(holder.itemView, R.id.play_date_tv));
            assertEquals("Digit", text(holder.itemView, R.id.digit_one));
        }
    }
}
