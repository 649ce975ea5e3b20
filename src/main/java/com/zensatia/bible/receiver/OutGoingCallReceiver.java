/*
 * Stamps the current time as LAST_PHONECALL_TIME on each broadcast; WakeupReceiver skips lock
 * screens for five minutes after that stamp.
 */
package com.zensatia.bible.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensatia.lib.utils.Utils;

public class OutGoingCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Utils.saveLong(context, "LAST_PHONECALL_TIME", System.currentTimeMillis());
    }
}
