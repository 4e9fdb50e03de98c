/*
 * Reuses the withdraw history screen, changing only the transaction type it asks for.
 */
package com.cyratra.kbrmtkapp.Activitys.History;

/**
 * Lists the user's deposit transactions: the withdraw request history screen, asking for the
 * "Deposit" type instead.
 */
public class DepositRequestHistoryActivity extends WithdrawRequestHistoryActivity {
    {
        particuler = "Deposit";
    }
}
