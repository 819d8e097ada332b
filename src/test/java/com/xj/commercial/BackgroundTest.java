/*
 * Checks two background paths of the app under Robolectric. The boot broadcast should start the
 * keep-alive service only after login, and that service should start the IM service and send a
 * monitor broadcast. The uncaught-exception handler should leave a crash report file under the
 * app's storage path. Both tests use the shared application and inspect the starts and broadcasts
 * its shadow recorded, instead of running real services.
 */
package com.xj.commercial;

import android.app.Application;
import android.content.Intent;

import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMMonitorReceiver;
import com.xj.commercial.broadcast.IMChatDemoStartService;
import com.xj.commercial.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** At boot the keep-alive service starts only for a logged-in merchant, and it starts the IM service. */
    @Test
    public void bootStartsKeepAliveWhenLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Before login the broadcast must start nothing; the zero-wait call gives the receiver's
        // queued work its turn before the check.
        AppRunner.waitFor(() -> true, 0);
        assertNull(shadow.getNextStartedService());

        AppRunner.login();
        // Clearing the record drops the services that login started, so the next recorded start is
        // the one the second boot broadcast caused.
        shadow.clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRunner.waitFor(() -> true, 0);
        Intent keepAlive = shadow.getNextStartedService();
        assertEquals(IMChatDemoStartService.class.getName(), keepAlive.getComponent().getClassName());
        // The service is built by hand because the shadow only records the start. startCommand
        // with flags 0 and start id 1 runs its start logic, which must start the IM service and
        // end with the monitor broadcast read below.
        Robolectric.buildService(IMChatDemoStartService.class, keepAlive).create().startCommand(0, 1);
        assertEquals(EMChatService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        Intent ping = shadow.getBroadcastIntents().get(shadow.getBroadcastIntents().size() - 1);
        assertEquals(EMMonitorReceiver.class.getName(), ping.getComponent().getClassName());
    }

    /** An uncaught exception writes the crash report file (System.exit, which follows, is refused here). */
    @Test
    public void crashWritesReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission check passes and only exit throws, so the crash handler cannot end the
        // test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("订单列表崩溃");
            });
            thread.start();
            // join returns once the thread has died, after the default handler ran on it, so the
            // report is written before it is read.
            thread.join();
        } finally {
            // Removed in finally so the refusal of exit cannot reach later tests, even when the
            // crash path throws.
            System.setSecurityManager(null);
        }
        File[] reports = new File(FileUtil.getDefaultStoragePath(app) + "throwable").listFiles();
        // The count of one assumes the throwable folder held no report before this crash.
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        // The report text is passed as the message so a failure shows what was written.
        assertTrue(report, report.startsWith("Childthread") && report.contains("订单列表崩溃"));
    }
}
