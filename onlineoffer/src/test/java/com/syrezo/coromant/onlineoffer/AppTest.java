package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.syrezo.coromant.onlineoffer.activities.IFindMainMenuActivity;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import menuservice.MenuService;

/** Base of the app's tests: a fresh app state, the menu stand-in, and the user's steps between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String MENU_KEY = "local-menu-key";

    private HttpServer menuService;

    @Before
    public void resetAppState() {
        // kept in a static, which outlives one test in Robolectric's sandbox
        SyrezoApplication.OfflineMenu = new ArrayList<>();
    }

    @After
    public void stopMenuService() {
        if (menuService != null) menuService.stop(0);
    }

    /** Starts the menu service stand-in where the app's setting points: this machine, port 8089. */
    void startMenuService() throws Exception {
        menuService = MenuService.start(8089, Paths.get("../stubs/menu-service/data"), MENU_KEY);
    }

    static PreferenceUtil prefs() {
        return PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds; background threads post to it. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app as the launcher does: its launcher activity, with the launcher's intent. */
    static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syrezo.coromant.onlineoffer");
        Class<? extends Activity> type =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** Starts the screen that the given one asked for, checking that it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Accepts the terms once, as a user who has used the app before, and opens the main menu. */
    static IFindMainMenuActivity openMainMenu() throws Exception {
        prefs().setTermsAccepted(true);
        prefs().setAppVersionCode(20);
        IFindMainMenuActivity menu = follow(launch(), IFindMainMenuActivity.class);
        idleUntil(() -> grid(menu) != null && grid(menu).getChildCount() > 0
                || menu.findViewById(R.id.menu_message).getVisibility() == View.VISIBLE);
        return menu;
    }

    static RecyclerView grid(Activity menu) {
        return menu.findViewById(R.id.recycler_view);
    }

    /** The texts of the title views of a list's rows, in order. */
    static List<String> titles(ViewGroup list, int titleId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }
}
