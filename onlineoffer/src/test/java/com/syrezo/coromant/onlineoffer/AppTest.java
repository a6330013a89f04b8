package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.syrezo.coromant.AppSteps;
import com.syrezo.coromant.onlineoffer.activities.IFindMainMenuActivity;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import menuservice.MenuService;

/** Base of the app's tests: a fresh app state, the menu stand-in, and the user's steps between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest extends AppSteps {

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
        menuService = null;
    }

    /** Starts the menu service stand-in where the app's setting points: this machine, port 8089. */
    void startMenuService() throws Exception {
        menuService = MenuService.start(8089, Paths.get("../stubs/menu-service/data"), MENU_KEY);
    }

    static PreferenceUtil prefs() {
        return PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the app up to the main menu and waits for its tiles. */
    static ActivityController<IFindMainMenuActivity> mainMenu() throws Exception {
        ActivityController<IFindMainMenuActivity> controller = startMainMenu();
        IFindMainMenuActivity menu = controller.get();
        idleUntil(() -> grid(menu) != null && grid(menu).getChildCount() > 0
                || menu.findViewById(R.id.menu_message).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Starts the app as a user who accepted the terms before, up to the main menu asking for its tiles. */
    static ActivityController<IFindMainMenuActivity> startMainMenu() throws Exception {
        prefs().setTermsAccepted(true);
        prefs().setAppVersionCode(20);
        Intent intent = shadowOf(launch()).getNextStartedActivity();
        assertEquals(IFindMainMenuActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IFindMainMenuActivity.class, intent).setup();
    }

    static IFindMainMenuActivity openMainMenu() throws Exception {
        return mainMenu().get();
    }

    static RecyclerView grid(Activity menu) {
        return menu.findViewById(R.id.recycler_view);
    }

    /** The rows of a sub menu or section list. */
    static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rv_home_list);
    }

    /** Waits until a sub menu or section list shows its rows. */
    static <T extends Activity> T showRows(T list) {
        idleUntil(() -> rows(list).getChildCount() > 0);
        return list;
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
