/*
 * Sends a boot-completed broadcast to the app and checks that the boot receiver asks
 * ZtcpVpnService to run its START_BOOT action. The receiver starts the service from a thread of
 * its own, so the test polls the recorded started services instead of reading them once.
 */
package com.example.ztcp_core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZtcpBootReceiverTest {
    @Test
    public void bootCompletedAsksTheServiceForStartBoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowMainLooper().idle();
        // The receiver hands the start to a thread of its own.
        Intent started = null;
        // Polls every 5 ms for up to 5 s; if nothing starts, started stays null and the next line
        // fails the test.
        for (long end = System.currentTimeMillis() + 5000; started == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals("START_BOOT", started.getAction());
        assertEquals(ZtcpVpnService.class.getName(), started.getComponent().getClassName());
    }
}
