/*
 * Checks that ZtcpInstallReceiver launches the installer's confirmation intent only when the
 * package installer reports that user action is pending.
 */
package com.example.ztcp_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZtcpInstallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Delivers an explicit broadcast that carries an installer status and a confirmation intent,
     * then idles the main looper so the receiver runs before the caller inspects started
     * activities.
     */
    private void installerStatus(int status) {
        app.sendBroadcast(new Intent(app, ZtcpInstallReceiver.class)
                .putExtra(PackageInstaller.EXTRA_STATUS, status)
                .putExtra(Intent.EXTRA_INTENT, new Intent("android.content.pm.action.CONFIRM_INSTALL")));
        shadowMainLooper().idle();
    }

    @Test
    public void onlyAPendingUserActionStartsTheConfirmation() {
        installerStatus(PackageInstaller.STATUS_SUCCESS);
        assertNull(shadowOf(app).getNextStartedActivity());
        installerStatus(PackageInstaller.STATUS_PENDING_USER_ACTION);
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", confirm.getAction());
        // The receiver is not an activity, so its launch needs FLAG_ACTIVITY_NEW_TASK; masking the
        // flags checks that one bit alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, confirm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
