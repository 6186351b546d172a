package com.example.ztcp_core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import unnamed.IntentExtras;

// Receives the installer status. When the installer needs user action, it
// starts the confirmation intent it was handed.
public final class ZtcpInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status extra reads as a failure and is ignored like any other non-pending
        // status.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                PackageInstaller.STATUS_FAILURE);
        if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
            return;
        }
        Intent confirm;
        // API 33 and up reads the confirmation intent through the helper; older releases read
        // EXTRA_INTENT directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            confirm = (Intent) IntentExtras.parcelableExtra(intent);
        } else {
            confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        if (confirm != null) {
            // A receiver context has no activity task, so the confirmation screen needs NEW_TASK
            // to start.
            confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(confirm);
        }
    }
}
