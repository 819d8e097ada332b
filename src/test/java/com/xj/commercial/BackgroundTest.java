package com.xj.commercial;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMMonitorReceiver;
import com.xj.commercial.broadcast.IMChatDemoStartService;
import com.xj.commercial.manager.ShareManager;
import com.xj.commercial.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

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
        AppRunner.waitFor(() -> true, 0);
        assertNull(shadow.getNextStartedService());

        AppRunner.login();
        shadow.clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRunner.waitFor(() -> true, 0);
        Intent keepAlive = shadow.getNextStartedService();
        assertEquals(IMChatDemoStartService.class.getName(), keepAlive.getComponent().getClassName());
        Robolectric.buildService(IMChatDemoStartService.class, keepAlive).create().startCommand(0, 1);
        assertEquals(EMChatService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        Intent ping = shadow.getBroadcastIntents().get(shadow.getBroadcastIntents().size() - 1);
        assertEquals(EMMonitorReceiver.class.getName(), ping.getComponent().getClassName());
    }

    /** An uncaught exception writes the crash report file (System.exit, which follows, is refused here). */
    @Test
    public void crashWritesReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
            thread.join();
        } finally {
            System.setSecurityManager(null);
        }
        File[] reports = new File(FileUtil.getDefaultStoragePath(app) + "throwable").listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.startsWith("Childthread") && report.contains("订单列表崩溃"));
    }

    /** Sharing a link to WeChat Moments copies the text for pasting and reports the share done. */
    @Test
    public void shareLinkToWechatMoments() {
        Application app = RuntimeEnvironment.getApplication();
        final boolean[] done = new boolean[1];
        ShareManager.getInstance().shareLinkToWechat(app, "讯捷商户", "讯捷商户，财税服务找讯捷", "http://www.xj.com", new ShareManager.OnShareResultCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onCancel() {
            }
        });
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("讯捷商户，财税服务找讯捷", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文本已拷贝到剪贴板，请进入微信后长按粘贴", ShadowToast.getTextOfLatestToast());
        assertTrue(done[0]);
    }
}
