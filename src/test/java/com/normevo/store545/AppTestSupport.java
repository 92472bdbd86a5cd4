package com.normevo.store545;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.normevo.store545.services.ShopifyService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the stand-in server (stubs/server) on a free port of this machine, the
 * app's base-URL setting pointed at it, ShopifyService bound as the framework binds it, and a wait
 * that runs the main looper while the app's background work finishes.
 */
public final class AppTestSupport {
    private static Process server;
    private static int serverPort;

    private AppTestSupport() {
    }

    /** A copy of the stand-in's store.json with one text replaced, written under target/. */
    public static String dataFileWith(String text, String replacement) throws Exception {
        String data = new String(java.nio.file.Files.readAllBytes(new File("stubs/server/store.json").toPath()), "UTF-8");
        File file = File.createTempFile("store", ".json", new File("target"));
        java.nio.file.Files.write(file.toPath(), data.replace(text, replacement).getBytes("UTF-8"));
        return file.getPath();
    }

    /** Starts the stand-in server with the given data file (null: its own store.json). */
    public static String startServer(String dataFile) throws Exception {
        return startServer(dataFile, freePort());
    }

    /** A port of this machine that nothing listens on now. */
    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static String startServer(String dataFile, int port) throws Exception {
        stopServer();
        serverPort = port;
        ProcessBuilder builder = dataFile == null
                ? new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(serverPort))
                : new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(serverPort), "--data", dataFile);
        server = builder.redirectError(new File("target/stub-server.log")).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        out.readLine(); // "listening on ..."
        return serverUrl();
    }

    public static String serverUrl() {
        return "http://localhost:" + serverPort + "/";
    }

    public static void stopServer() {
        if (server != null) {
            server.destroy();
            server = null;
        }
    }

    /** Points the app's base-URL setting at the given URL, as the settings screen does. */
    public static void useServer(String url) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("base_url", url).commit();
    }

    /**
     * Lets bindService(ShopifyService) connect to a real ShopifyService; unbinding calls no
     * onServiceDisconnected, as on Android.
     */
    public static void bindShopifyService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class),
                service.onBind(null));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
