/*
 * Records phone state changes in the stored LAST_PHONECALL_TIME value, which WakeupReceiver reads
 * to hold back the lock screen during and shortly after calls.
 */
package com.zensatia.bible.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zensatia.lib.utils.Utils;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        long now = System.currentTimeMillis();
        String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

        // Idle resets the value to 0, which WakeupReceiver treats as no recent call; ringing and
        // off-hook store the current time.
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // 통화 종료 시 저장
            Utils.saveLong(context, "LAST_PHONECALL_TIME", 0L);
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // 수신자 통화 중. (발신, 수신 모두)
            // 전화 상태를 저장.
            Utils.saveLong(context, "LAST_PHONECALL_TIME", now);
        } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // 전화 상태 저장.
            Utils.saveLong(context, "LAST_PHONECALL_TIME", now);
        }
    }

}
