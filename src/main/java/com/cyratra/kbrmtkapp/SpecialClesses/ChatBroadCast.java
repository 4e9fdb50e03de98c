/*
 * Broadcast receiver whose onReceive is empty, so every delivered intent is ignored.
 */
package com.cyratra.kbrmtkapp.SpecialClesses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChatBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
