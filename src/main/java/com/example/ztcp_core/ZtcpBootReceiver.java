package com.example.ztcp_core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import unnamed.BootActions;
import unnamed.BootTask;

// Handles the boot broadcast; the work runs on a background thread while the
// broadcast is kept alive with goAsync().
public final class ZtcpBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns before goAsync(), so no pending result is left open for
        // broadcasts this receiver ignores.
        if (!Intrinsics.areEqual(BootActions.BOOT_COMPLETED, intent.getAction())) {
            return;
        }
        // goAsync() must be called before onReceive returns; the pending result goes to BootTask
        // on the new thread.
        final PendingResult pending = goAsync();
        new Thread(new BootTask(context, this, intent, pending, 10)).start();
    }
}
