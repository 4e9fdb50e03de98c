/*
 * Robolectric tests that drive the wallet screens against the HTTP backend inherited from
 * AppTestCase, clicking views and then polling with waitFor until the asynchronous answers show up
 * in views, dialogs, toasts or the backend's own rows. The helpers open screens in a user's order
 * (log in, wallet menu, sub-screen), wait until a screen has loaded its balance, admin mobile and
 * minimum, then type amounts and check dialogs by message and title. Tests change the backend's
 * settings and failing maps before the call they are meant to affect. The payment library's next
 * status is static, so it is reset after every test.
 */
package com.cyratra.kbrmtkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.History.BiddingHistoryActivity;
import com.cyratra.kbrmtkapp.Activitys.History.DepositRequestHistoryActivity;
import com.cyratra.kbrmtkapp.Activitys.History.WithdrawRequestHistoryActivity;
import com.cyratra.kbrmtkapp.Activitys.HomeActivity;
import com.cyratra.kbrmtkapp.Activitys.Wallets.AddFoundsActivity;
import com.cyratra.kbrmtkapp.Activitys.Wallets.FundRequestActivity;
import com.cyratra.kbrmtkapp.Activitys.Wallets.WalletActivity;
import com.cyratra.kbrmtkapp.Activitys.Wallets.WithdrawFundsActivity;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shreyaspatil.easyupipayment.EasyUpiPayment;
import com.shreyaspatil.easyupipayment.model.PaymentApp;
import com.shreyaspatil.easyupipayment.model.TransactionStatus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Wallet menu, add funds, withdraw, fund request history; and the wallet's winning history. */
public class WalletTest extends AppTestCase {
    /**
     * The ur_id whose balance and rows the assertions read; waitLoaded compares the shown balance
     * with backend.balance(UID), so it must be the user that loginDemoUser signs in.
     */
    private static final String UID = "1";
    /**
     * Must equal the admin mobile the backend answers to getAdminInfo, or waitLoaded never
     * returns.
     */
    private static final String ADMIN_MOBILE = "9000000001";
    /**
     * Message the screens show when the backend already holds a pending request of the same kind.
     */
    private static final String EXIST = "Already Requested Please Clear This..";
    /**
     * Message shown both for an HTTP error status and for a connection closed with no answer.
     */
    private static final String NETWORK = "Network Issue Please try again !";

    /**
     * Runs after every test so that a SUCCESS set by one test cannot complete a payment in the
     * next.
     */
    @After
    public void resetPayment() {
        EasyUpiPayment.setNextStatus(TransactionStatus.FAILURE);
    }

    /** The wallet menu, as the home's wallet entry opens it. */
    private WalletActivity openWallet() throws Exception {
        // Log in first: the wallet screen reads the signed-in user when it is created.
        loginDemoUser();
        return Robolectric.buildActivity(WalletActivity.class).setup().get();
    }

    private AddFoundsActivity openAddFunds() throws Exception {
        WalletActivity wallet = openWallet();
        // performClick only records the started intent; openNext is what builds the next activity
        // from it.
        wallet.findViewById(R.id.add_funds).performClick();
        AddFoundsActivity a = openNext(wallet, AddFoundsActivity.class);
        // Waiting here keeps callers from typing before the minimum has arrived, since until then
        // validation would compare against an unloaded value.
        waitLoaded(a);
        return a;
    }

    private WithdrawFundsActivity openWithdraw(WalletActivity wallet) {
        wallet.findViewById(R.id.withdraw_funds).performClick();
        // Same order as openAddFunds. The wallet passed in may already have opened other screens,
        // because openNext reads the newest started intent.
        WithdrawFundsActivity a = openNext(wallet, WithdrawFundsActivity.class);
        waitLoaded(a);
        return a;
    }

    /** Waits for the balance, the admin mobile and the minimum from the stand-in. */
    private static void waitLoaded(Activity a) {
        // Both screens keep their minimum in a field named "add_point". Only the backend key
        // differs: with withdraw_point "1100", the withdraw screen's add_point field must become
        // "1100".
        String key = a instanceof AddFoundsActivity ? "add_point" : "withdraw_point";
        // All three values are compared as strings, so a balance of 5000 must be shown exactly as
        // "5000".
        waitFor(() -> text(a, R.id.wallet_amount).equals(String.valueOf(backend.balance(UID)))
                && text(a, R.id.mobile_no).equals(ADMIN_MOBILE)
                && backend.settings.get(key).equals(field(a, "add_point")));
    }

    /** Types the amount, taps the button and returns the field's error (null if none). */
    private static String submit(Activity a, String amount, int button) {
        ((EditText) a.findViewById(R.id.point)).setText(amount);
        // The click validates synchronously and sets the field's error before any request, so
        // reading it right after the click is enough.
        a.findViewById(button).performClick();
        CharSequence error = ((EditText) a.findViewById(R.id.point)).getError();
        // Null means validation passed and the screen went on to send its request.
        return error == null ? null : error.toString();
    }

    /** Makes these calls answer with an HTTP error. */
    private static void failing(String... calls) {
        for (String call : calls) {
            // The backend answers these calls with status 500 until the entry is removed. Tests
            // clear the map once the screen has loaded.
            backend.failing.put(call, 500);
        }
    }

    private static String dialogMessage() {
        // The latest dialog can be null, or a sheet without a message view. Both give null, so
        // waitFor keeps polling.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : d.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits for the message dialog and checks its kind by its title (R.string.dlg_success_title / dlg_error_title). */
    private static void waitForDialog(String message, int titleRes) {
        // Wait on the message first, since the dialog appears only after the network answer.
        waitFor(() -> message.equals(dialogMessage()));
        String title = context().getString(titleRes);
        // Success and error dialogs share the message view, so the title found anywhere in the
        // window tells the two kinds apart.
        assertTrue("dialog is not '" + title + "'", hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string. A partial match
     * does not count.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The stand-in's newest wallet row of this user. */
    private static Map<String, Object> lastRecord() {
        // The list is oldest first, so the last entry is the newest. This throws if the user has
        // no rows.
        List<Map<String, Object>> rows = backend.records(UID);
        return rows.get(rows.size() - 1);
    }

    private static String describe(Map<String, Object> r) {
        // For example, a pending offline deposit of 500 becomes "Deposit 500 pending Offline".
        return r.get("kind") + " " + r.get("amount") + " " + r.get("status") + " " + r.get("from_where");
    }

    /**
     * Registers the payment app's package with Robolectric's package manager, so the payment
     * library sees it installed. payOnlineWithoutTheAppCreditsNothing shows what happens when it
     * is absent.
     */
    private static void install(PaymentApp app) {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = app.getPackageName();
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Taps "pay online" and, in the payment sheet, the entry of this app. */
    private static void payOnline(AddFoundsActivity a, int appEntry) {
        a.findViewById(R.id.online_payment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Fails fast if a validation error kept the sheet from opening and another dialog is the
        // latest.
        assertTrue(sheet instanceof BottomSheetDialog);
        sheet.findViewById(appEntry).performClick();
    }

    @Test
    public void walletMenuOpensItsScreens() throws Exception {
        loginDemoUser();
        // Stores the allow-section flags from getAllowInformationData before the home screen is
        // built. The visibility assertion below depends on the wallet entry being shown.
        SharedPrefrenseSystem.getmInstance(context()).SaveAllowSection(NetworkClient.getmInstance().getApi()
                .getAllowInformationData(Variables.app_id).execute().body());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_wallet).getVisibility());
        home.findViewById(R.id.home_wallet).performClick();
        WalletActivity wallet = openNext(home, WalletActivity.class);

        int[] entries = {R.id.add_funds, R.id.withdraw_funds, R.id.fund_request, R.id.winning_history};
        Class<?>[] screens = {AddFoundsActivity.class, WithdrawFundsActivity.class, FundRequestActivity.class,
                BiddingHistoryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            wallet.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by the click just made.
            assertEquals(screens[i].getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addFundsRecordsAnOfflineRequestAsPending() throws Exception {
        // Set before opening, because the screen reads the minimum once, while loading.
        backend.settings.put("add_point", "300");
        AddFoundsActivity a = openAddFunds();

        int[] tiles = {R.id.r100, R.id.r500, R.id.r2000, R.id.r5000, R.id.r8000, R.id.r10000};
        String[] amounts = {"100", "500", "2000", "5000", "8000", "10000"};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            // Each tile writes its own amount into the amount field.
            assertEquals(amounts[i], text(a, R.id.point));
        }

        a.findViewById(R.id.r500).performClick();
        a.findViewById(R.id.btn_add_fund).performClick();
        waitForDialog("Congratulation ! Deposit Successful", R.string.dlg_success_title);
        // A request on the offline button is stored as pending, and a pending deposit leaves the
        // balance at 5000.
        assertEquals("Deposit 500 pending Offline", describe(lastRecord()));
        assertEquals(5000, backend.balance(UID));

        // The field still holds 500. The backend finds the pending deposit and answers with the
        // "exist" message, so no second row is added.
        a.findViewById(R.id.btn_add_fund).performClick();
        waitForDialog(EXIST, R.string.dlg_error_title);
        assertEquals(1, backend.records(UID).stream().filter(r -> "pending".equals(r.get("status"))).count());
    }

    @Test
    public void addFundsRefusesEmptyAndUnderMinimumAmounts() throws Exception {
        backend.settings.put("add_point", "300");
        AddFoundsActivity a = openAddFunds();
        int before = backend.records(UID).size();
        // Both buttons apply the same validation: an empty amount gives the required error, and
        // 299 against the minimum of 300 gives the minimum error.
        for (int button : new int[]{R.id.btn_add_fund, R.id.online_payment}) {
            assertEquals("Point Required !", submit(a, "", button));
            assertEquals("Minimum 300/- point Accepted !", submit(a, "299", button));
        }
        // Runs anything still posted to the main looper, so a dialog or request caused by the
        // invalid input would show up before the two checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, backend.records(UID).size());
    }

    @Test
    public void payOnlineWithoutTheAppCreditsNothing() throws Exception {
        AddFoundsActivity a = openAddFunds();
        ((EditText) a.findViewById(R.id.point)).setText("500");
        // No package is installed in this test, so every payment app is missing.
        int[] entries = {R.id.google_pay, R.id.phone_pay, R.id.paytm, R.id.amazon_pay};
        String[] labels = {"Google Pay", "PhonePe", "Paytm", "Amazon Pay"};
        for (int i = 0; i < entries.length; i++) {
            // Set on every pass, so the credit checks below would fail if a payment went through
            // for a missing app.
            EasyUpiPayment.setNextStatus(TransactionStatus.SUCCESS);
            a.findViewById(R.id.online_payment).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(hasText(sheet.findViewById(entries[i]), labels[i]));
            sheet.findViewById(entries[i]).performClick(); // AppNotFoundException, caught
            // There is no event to wait for here, so the main looper is run for about 300 ms of
            // real time to let any late result arrive.
            long until = System.currentTimeMillis() + 300;
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // No new dialog opened: the sheet is still the latest one.
            assertSame(sheet, ShadowDialog.getLatestDialog());
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(5000, backend.balance(UID));
        assertTrue(backend.records(UID).stream().noneMatch(r -> "Online".equals(r.get("from_where"))));
    }

    @Test
    public void payOnlineOutcomes() throws Exception {
        AddFoundsActivity a = openAddFunds();
        ((EditText) a.findViewById(R.id.point)).setText("500");

        install(PaymentApp.GOOGLE_PAY);
        EasyUpiPayment.setNextStatus(TransactionStatus.SUCCESS);
        // The payment succeeds, so the screen records an approved online deposit: 5000 + 500 =
        // 5500, and the shown balance is refreshed.
        payOnline(a, R.id.google_pay);
        waitForDialog("Congratulation ! Deposit Successful", R.string.dlg_success_title);
        assertEquals("Deposit 500 approved Online", describe(lastRecord()));
        waitFor(() -> text(a, R.id.wallet_amount).equals("5500"));
        assertEquals(5500, backend.balance(UID));

        install(PaymentApp.PHONE_PE);
        EasyUpiPayment.setNextStatus(TransactionStatus.FAILURE);
        payOnline(a, R.id.phone_pay);
        // A failed payment only shows a toast. Nothing is recorded.
        waitFor(() -> "Payment Failed !".equals(ShadowToast.getTextOfLatestToast()));

        install(PaymentApp.PAYTM);
        EasyUpiPayment.setNextStatus(TransactionStatus.SUBMITTED);
        payOnline(a, R.id.paytm);
        // A submitted payment that is not yet confirmed only shows a toast, and the balance stays
        // at 5500.
        waitFor(() -> "Payment Pending Wait For Success !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5500, backend.balance(UID));

        // a paid deposit that the server refuses (here: under its raised minimum) shows its error
        backend.settings.put("add_point", "1000");
        install(PaymentApp.AMAZON_PAY);
        EasyUpiPayment.setNextStatus(TransactionStatus.SUCCESS);
        payOnline(a, R.id.amazon_pay);
        waitForDialog("Error Online Deposit Point ! try after some time.", R.string.dlg_error_title);
        assertEquals(5500, backend.balance(UID));
    }

    /** Error answers while loading, to a deposit or to recording a paid one: no crash, the user is told. */
    @Test
    public void addFundsSurvivesErrorAnswers() throws Exception {
        WalletActivity wallet = openWallet();
        // These fail before the click, so the screen's first loads all get error answers.
        failing("getPointManagement", "getWalletAmount", "getAdminInfo", "getUpiData");
        wallet.findViewById(R.id.add_funds).performClick();
        AddFoundsActivity a = openNext(wallet, AddFoundsActivity.class);
        // settle lets the failed loads finish before the failures are cleared. waitLoaded is not
        // used, because the values never arrive.
        settle();
        backend.failing.clear();
        ((EditText) a.findViewById(R.id.point)).setText("500");
        install(PaymentApp.GOOGLE_PAY);
        // 500 gives an HTTP error. 0 makes the backend close the connection without an answer.
        // Each must bring up an error dialog for both buttons.
        for (int status : new int[]{500, 0}) {
            backend.failing.put("SaveTransactions", status);
            a.findViewById(R.id.btn_add_fund).performClick();
            waitForDialog(NETWORK, R.string.dlg_error_title);
            // The SaveTransactions failure stays set as well, so both kinds of deposit call fail
            // in this pass.
            backend.failing.put("SaveTransactionsOnline", status);
            EasyUpiPayment.setNextStatus(TransactionStatus.SUCCESS);
            payOnline(a, R.id.google_pay);
            waitForDialog("Error Online Deposit Point ! try after some time.", R.string.dlg_error_title);
        }
        // a request the server refuses (here: under its raised minimum) also closes the loader
        backend.failing.clear();
        backend.settings.put("add_point", "1000");
        a.findViewById(R.id.btn_add_fund).performClick();
        // With no forced failure, the backend's own refusal of 500 under 1000 gives a different
        // message than the network error.
        waitForDialog("Sorry ! Deposit Request Failed !", R.string.dlg_error_title);
        // No failed or refused attempt above credited the wallet or left a pending row.
        assertEquals(5000, backend.balance(UID));
        assertTrue(backend.records(UID).stream().noneMatch(r -> "pending".equals(r.get("status"))));
    }

    /** Error answers while loading and to the request: no crash, the loader closes, the user is told. */
    @Test
    public void withdrawSurvivesErrorAnswers() throws Exception {
        WalletActivity wallet = openWallet();
        failing("getPointManagement", "getWalletAmount", "getAdminInfo");
        wallet.findViewById(R.id.withdraw_funds).performClick();
        // The first screen is opened only so that its loads meet the failures. The requests below
        // go through a second screen opened afterwards.
        openNext(wallet, WithdrawFundsActivity.class);
        settle();
        backend.failing.clear();
        // A fresh withdraw screen whose loads succeed, so client validation passes and only the
        // request itself fails.
        WithdrawFundsActivity a = openWithdraw(wallet);
        for (int status : new int[]{500, 0}) {
            backend.failing.put("SaveTransactions", status);
            // Null error means the amount passed validation. The NETWORK dialog then comes from
            // the failed request.
            assertNull(submit(a, "4500", R.id.btn_withdraw));
            waitForDialog(NETWORK, R.string.dlg_error_title);
        }
        assertTrue(backend.records(UID).stream().noneMatch(r -> "pending".equals(r.get("status"))));
    }

    @Test
    public void withdrawRecordsAPendingRequest() throws Exception {
        WithdrawFundsActivity a = openWithdraw(openWallet());
        // 5000 - 4500 leaves exactly the 500 that must stay
        assertNull(submit(a, "4500", R.id.btn_withdraw));
        waitForDialog("Congratulation ! Withdraw Request Successful", R.string.dlg_success_title);
        assertEquals("Withdraw 4500 pending Offline", describe(lastRecord()));
        // Pending withdrawals do not reduce the balance.
        assertEquals(5000, backend.balance(UID));

        // 4500 passes validation again because the balance is still 5000. The backend refuses it
        // as a second pending withdrawal.
        assertNull(submit(a, "4500", R.id.btn_withdraw));
        waitForDialog(EXIST, R.string.dlg_error_title);
    }

    @Test
    public void withdrawBalanceRules() throws Exception {
        backend.settings.put("withdraw_point", "1100");
        WalletActivity wallet = openWallet();
        WithdrawFundsActivity a = openWithdraw(wallet);
        int before = backend.records(UID).size();
        assertEquals("Point Required !", submit(a, "", R.id.btn_withdraw));
        assertEquals("Minimum 1100/- point Accepted !", submit(a, "1000", R.id.btn_withdraw));
        // 5001 is above the balance of 5000.
        assertEquals("Insufficient Balance !", submit(a, "5001", R.id.btn_withdraw));
        // 4501 would leave 499, under the 500 that must stay.
        assertEquals("Minimum 500 balance in Your ID !", submit(a, "4501", R.id.btn_withdraw));

        // an approved withdrawal of 3600 leaves 1400, under the 1500 a withdrawal needs
        assertEquals("success", NetworkClient.getmInstance().getApi().SaveTransactions(UID, "3600", "Withdraw", "Debit",
                "", "Offline", "1400", Variables.app_id).execute().body().getResponse());
        // Approving turns the pending 3600 into a debit, so the balance becomes 5000 - 3600 =
        // 1400.
        assertTrue(backend.approve(UID, "Withdraw"));
        // A new screen, so it loads the lowered balance of 1400.
        WithdrawFundsActivity b = openWithdraw(wallet);
        // 1100 meets the minimum of 1100, but the balance of 1400 is refused with the screen's own
        // message.
        assertEquals("Insufficient Balance ! Minimum 1500 in Your ID !", submit(b, "1100", R.id.btn_withdraw));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the request saved through the API added a row. Every attempt through the screen was
        // stopped by validation.
        assertEquals(before + 1, backend.records(UID).size());
    }

    @Test
    public void fundRequestHistoryListsTheRecordedRequests() throws Exception {
        WalletActivity wallet = openWallet();
        for (String[] req : new String[][]{{"700", "Deposit", "Credit"}, {"1200", "Withdraw", "Debit"}}) {
            // Both requests are stored as pending offline rows, beside the approved rows the
            // backend already held for this user.
            assertEquals("success", NetworkClient.getmInstance().getApi().SaveTransactions(UID, req[0], req[1], req[2],
                    "", "Offline", "5000", Variables.app_id).execute().body().getResponse());
        }
        wallet.findViewById(R.id.fund_request).performClick();
        FundRequestActivity funds = openNext(wallet, FundRequestActivity.class);

        // an error answer leaves the list empty
        failing("getAllTransaction");
        funds.findViewById(R.id.withdraw_funds_history).performClick();
        WithdrawRequestHistoryActivity failed = openNext(funds, WithdrawRequestHistoryActivity.class);
        settle();
        // After an error answer the list never gets an adapter.
        assertNull(((RecyclerView) failed.findViewById(R.id.transaction_recycler_view)).getAdapter());
        backend.failing.clear();

        // A second list screen, opened after the failure is cleared, loads normally.
        funds.findViewById(R.id.withdraw_funds_history).performClick();
        WithdrawRequestHistoryActivity withdraws = openNext(funds, WithdrawRequestHistoryActivity.class);
        RecyclerView withdrawList = withdraws.findViewById(R.id.transaction_recycler_view);
        waitFor(() -> withdrawList.getAdapter() != null);
        // Rows come newest first, and each kind's list holds only its own kind: the 1200 just
        // recorded comes before the older approved 1000.
        assertEquals(Arrays.asList("Withdraw 1200/- pending", "Withdraw 1000/- approved"),
                rows(withdrawList, R.id.particuler, R.id.point, R.id.status));

        funds.findViewById(R.id.add_funds_history).performClick();
        DepositRequestHistoryActivity deposits = openNext(funds, DepositRequestHistoryActivity.class);
        assertEquals("Deposit Request History", text(deposits, R.id.title));
        RecyclerView depositList = deposits.findViewById(R.id.transaction_recycler_view);
        waitFor(() -> depositList.getAdapter() != null);
        assertEquals(Arrays.asList("Deposit 700/- pending", "Deposit 4000/- approved"),
                rows(depositList, R.id.particuler, R.id.point, R.id.status));
    }

    @Test
    public void winningHistoryListsTheWins() throws Exception {
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.winning_history).performClick();
        // peekNextStartedActivity leaves the intent in place, so openNext can still start the
        // history screen from it.
        assertEquals("Win", shadowOf(wallet).peekNextStartedActivity().getStringExtra("option"));
        String title = shadowOf(wallet).peekNextStartedActivity().getStringExtra("title");
        BiddingHistoryActivity history = openNext(wallet, BiddingHistoryActivity.class);
        // The history screen shows the title passed in its intent.
        assertEquals(title, text(history, R.id.title));
        RecyclerView list = history.findViewById(R.id.bidding_history_recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // The "Win" option keeps bids out of the list, so only the single win row is shown.
        assertEquals(Arrays.asList("Morning Star Win 900"), rows(list, R.id.market_name, R.id.particuler, R.id.point));
    }
}
