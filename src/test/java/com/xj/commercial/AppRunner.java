package com.xj.commercial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.google.gson.JsonParser;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.xj.commercial.utils.http.HttpAsyncTask;
import com.xj.commercial.utils.http.OkHttpClientManager;
import com.xj.commercial.view.login.LoginActivity;

import stubserver.MerchantServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would under Robolectric: the merchant server replacement on this machine,
 * the main looper turned in real time, each activity that the app starts by itself brought up.
 */
public class AppRunner {

    private static MerchantServer server;
    private static Thread clock;

    /**
     * Time passes as on a phone: the PAUSED looper's clock moves with real time (else ultra-ptr's refresh
     * Scroller re-posts itself forever within one turn of the looper).
     */
    private static void startClock() {
        if (clock != null) return;
        clock = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(10);
                    ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                }
            } catch (InterruptedException e) {
                // the JVM ends
            }
        });
        clock.setDaemon(true);
        clock.start();
    }

    /** Starts the server replacement once per JVM and points HttpConfig at it. */
    public static MerchantServer server() {
        startClock();
        if (server == null) {
            server = MerchantServer.start(0);
            System.setProperty("xj.server.url", server.baseUrl());
        }
        return server;
    }

    /** Brings the activity up; a permission request it makes is answered "allow", as a person would. */
    /** A new server replacement from its seed, for a test that changes state; the app is pointed at it. */
    public static MerchantServer freshServer() {
        if (server != null) server.stop();
        server = null;
        return server();
    }

    /** Logs the seeded merchant in through the login screen; returns the main screen it opens. */
    public static Activity login() {
        return login("13800000000", "123456");
    }

    public static Activity login(String phone, String password) {
        server();
        Activity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.login_phone_password)).setText(password);
        clickVisible(login, R.id.login_btn);
        return next(5000);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        settle();
        return activity;
    }

    /**
     * Turns the looper until every request that the app has sent is answered and handled (OkHttpClientManager's
     * calls and HttpAsyncTask's tasks), so that no answer lands in a later test, e.g. the main screen's update check.
     */
    private static void settle() {
        try {
            Field client = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(OkHttpClientManager.getInstance())).getDispatcher();
            Field tasks = HttpAsyncTask.class.getDeclaredField("taskRecordMap");
            tasks.setAccessible(true);
            Map<?, ?> running = (Map<?, ?>) tasks.get(null);
            if (!waitFor(() -> calls.getRunningCallCount() + calls.getQueuedCallCount() == 0 && running.isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle(), 10000)) {
                throw new AssertionError("requests still unanswered after 10 s");
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Turns the main looper until cond holds or ms pass; returns whether it held. */
    public static boolean waitFor(Callable<Boolean> cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (cond.call()) return true;
                if (System.currentTimeMillis() > end) return false;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The next activity that the app starts within ms, brought up; null if none. */
    public static Activity next(long ms) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null; // system screens (permissions, dialer) are passed by
        }, ms);
        if (started[0] == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return launch(cls, started[0]);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps the shown view with this id, as a person would; fails when none is shown. */
    public static void clickVisible(Activity activity, int id) {
        View view = find(activity.getWindow().getDecorView(), id);
        if (view == null) throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the TextView (or field) with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a person sees on the screen, top to bottom; hints of empty fields in brackets. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (tv instanceof EditText && text.length() == 0 && tv.getHint() != null) {
                out.add("[" + tv.getHint() + "]");
            } else if (text.length() > 0) {
                out.add(tv.getTransformationMethod() != null && tv.getTransformationMethod().getClass().getSimpleName().contains("Password")
                        ? text.toString().replaceAll(".", "•") : text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Runs the steps while the server can't be reached (the app asks a closed port of this machine), then reaches it again. */
    public static void unreachable(Runnable steps) {
        String url = System.getProperty("xj.server.url");
        System.setProperty("xj.server.url", "http://127.0.0.1:1/");
        try {
            steps.run();
        } finally {
            System.setProperty("xj.server.url", url);
        }
    }

    /** Puts a 1x1 PNG on the server through the app's upload call; returns its address. */
    public static String upload(MerchantServer server, String token) throws Exception {
        String json = "{\"isLogin\":\"" + token + "\",\"image\":\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}";
        String reply = OkHttpClientManager.getInstance().getPostDelegate()
                .post(server.baseUrl() + "xunjieImageCommController.do?uploadImage", Collections.singletonMap("json", json)).body().string();
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("attributes").get("url").getAsString();
    }

    /** Draws the activity's window into target/screens/name.png (needs native graphics). */
    public static File snapshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
