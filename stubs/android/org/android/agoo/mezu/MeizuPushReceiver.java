// Stand-in for Umeng's Meizu push channel receiver (com.umeng.umsdk:meizu-umengaccs, not served by any registry).
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
