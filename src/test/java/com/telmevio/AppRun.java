package com.telmevio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.heerasol.telmevio.R;
import com.sun.net.httpserver.HttpServer;
import com.squareup.picasso.PicassoProvider;
import com.telmevio.activities.AppController;
import com.telmevio.activities.MainActivity;
import com.telmevio.activities.Psxons_Activity;
import com.telmevio.stubs.NewsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the app as a user does, against the stub news server, for the start and the tests. */
final class AppRun {
    static NewsServer server;

    private AppRun() {
    }

    /**
     * Points the app at the stub server and does the host's part: Android's HttpURLConnection
     * (OkHttp's), Picasso's provider from the merged manifest, a fresh process.
     */
    static void serve() throws Exception {
        // A URL stream handler factory can be set only once per JVM, so the server and OkHttp
        // handler are made once for all tests.
        if (server == null) {
            server = new NewsServer();
            URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        }
        // Set on every call because single tests point these at other servers.
        System.setProperty("telmevio.categories_url", server.url("/categories/"));
        System.setProperty("telmevio.search_url", server.url("/?s="));
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Reset so interstitial counts in each test start from zero.
        AppController.adPos = 0;
    }

    /** The address of a server that refuses every request with 403 Forbidden. */
    static String forbidden() throws IOException {
        // Port 0 lets the system choose a free port, read back for the returned address.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            // -1 sends the status with no response body.
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        refusing.start();
        return "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
    }

    /** Launches the splash, lets its 5 s pass and opens the screen that it hands over to. */
    static Psxons_Activity open() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the categories before the 5 s pass, so the hand-over carries them.
        waitFor(() -> !MainActivity.stored_arr_cat.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(Psxons_Activity.class, next).setup().get();
    }

    /** Takes the device off the network. */
    static void offline() {
        connectivity().setActiveNetworkInfo(null);
    }

    /** Makes the device one with Wi-Fi and no mobile network, as a Wi-Fi-only tablet is. */
    static void wifiOnly() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Mobile is cleared so code asking by network type finds only Wi-Fi.
        connectivity().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity().setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity().setActiveNetworkInfo(wifi);
    }

    private static ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** What screen_area shows once the main thread has run what is pending. */
    static Fragment screen(Psxons_Activity activity) {
        // An always-true condition just runs what is pending on the main thread once.
        waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.screen_area);
    }

    /** The page of a category tab, as ViewPagerAdapter tags it in the activity. */
    static Fragment tab(Psxons_Activity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** The list of a page, once it is on screen with rows. */
    static RecyclerView rows(Supplier<Fragment> page) {
        RecyclerView[] rows = new RecyclerView[1];
        waitFor(() -> {
            Fragment fragment = page.get();
            // The page may not exist or have a view yet; both count as not ready.
            rows[0] = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.myRecycler);
            return rows[0] != null && rows[0].isShown() && rows[0].getChildCount() > 0;
        });
        return rows[0];
    }

    /** Runs the main thread until the condition holds, while the app's network threads work. */
    static void waitFor(BooleanSupplier condition) {
        // 500 rounds of 10 ms idle plus a 20 ms sleep: about 15 s before timing out.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A real sleep lets background network threads progress; idleFor only advances the
                // main looper's clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
