/*
 * Tests of the main menu screen, whose tiles come from an HTTP menu service on local port 8089.
 * They cover the device language, the user's tile order kept through a restart and a stopped
 * service, a rebuild from saved state, item removal in the data provider, and a late answer. Other
 * tests check the buttons, the move-mode switch and the service's key check. The drag helper
 * drives the RecyclerView with timed touch events and paced frames, so a long press picks the tile
 * up and the drop animations finish.
 */
package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrezo.coromant.onlineoffer.activities.IFindMainMenuActivity;
import com.syrezo.coromant.onlineoffer.activities.IFindSubMenuActivity;
import com.syrezo.coromant.onlineoffer.database.AbstractDataProvider;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.time.Duration;

public class MainMenuTest extends AppTest {

    /**
     * The English titles in the order the service sends them, with no user order applied.
     */
    private static final List<String> MENU = Arrays.asList("Find a tool", "Find cutting data",
            "Handle my orders", "Learn about machining", "Contact Syrezo", "Get inspired");

    @Test
    public void showsTheMenuFromTheServiceInTheDeviceLanguage() throws Exception {
        startMenuService();
        IFindMainMenuActivity menu = openMainMenu();
        assertEquals(MENU, titles(grid(menu), R.id.title_view));

        // The default Locale is JVM-wide, so it is put back in finally to keep later tests in
        // English.
        Locale.setDefault(new Locale("sv", "SE"));
        try {
            assertEquals("Hitta ett verktyg", titles(grid(openMainMenu()), R.id.title_view).get(0));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void keepsTheUsersTileOrderAndShowsItWhenTheServiceIsDown() throws Exception {
        startMenuService();
        ActivityController<IFindMainMenuActivity> controller = mainMenu();
        RecyclerView grid = grid(controller.get());
        // Dropping the tile at 0 onto 2 moves it there, and tiles 1 and 2 shift up.
        drag(grid, grid.getChildAt(0), grid.getChildAt(2));
        List<String> moved = Arrays.asList("Find cutting data", "Handle my orders", "Find a tool",
                "Learn about machining", "Contact Syrezo", "Get inspired");
        assertEquals(moved, titles(grid, R.id.title_view));
        controller.pause().stop().destroy();

        // Clearing the static menu makes the next screen build its tiles again instead of reusing
        // the list in memory.
        SyrezoApplication.OfflineMenu = new ArrayList<>();
        assertEquals(moved, titles(grid(mainMenu().get()), R.id.title_view));
        stopMenuService();
        // With the service stopped, the same order still appears, so the order and titles are also
        // stored on the device.
        assertEquals(moved, titles(grid(mainMenu().get()), R.id.title_view));
    }

    @Test
    public void theGridComesBackWhenTheSystemRestartsTheApp() throws Exception {
        startMenuService();
        ActivityController<IFindMainMenuActivity> controller = mainMenu();
        Bundle state = new Bundle();
        // The saved Bundle is passed to setup below, as the system would pass it to a new process.
        controller.pause().stop().saveInstanceState(state).destroy();
        // a new process: statics start empty and the screen is made anew from its saved state
        SyrezoApplication.OfflineMenu = new ArrayList<>();
        IFindMainMenuActivity restored = Robolectric.buildActivity(IFindMainMenuActivity.class,
                controller.getIntent()).setup(state).get();
        idleUntil(() -> grid(restored).getChildCount() > 0);
        assertEquals(MENU, titles(grid(restored), R.id.title_view));

        RecyclerView grid = grid(restored);
        // The restored grid still accepts drags.
        drag(grid, grid.getChildAt(0), grid.getChildAt(2));
        assertEquals(Arrays.asList("Find cutting data", "Handle my orders", "Find a tool",
                "Learn about machining", "Contact Syrezo", "Get inspired"), titles(grid, R.id.title_view));
    }

    @Test
    public void theMenuListCountsWhatItHoldsAfterARemoval() throws Exception {
        startMenuService();
        AbstractDataProvider menu = openMainMenu().getDataProvider();
        menu.removeItem(0);
        // The count follows the list after removal: 6 tiles less one is 5, and the last item is
        // unchanged.
        assertEquals(5, menu.getCount());
        assertEquals("Get inspired", menu.getItem(menu.getCount() - 1).getMenu().getTitle());
    }

    @Test
    public void showsAMenuThatArrivesAfterTheUserLeftTheScreenOnReturn() throws Exception {
        // The saved order lists two ids; the assert below expects two tiles first, in that order,
        // and the rest in service order.
        prefs().setOfflineMenuItemIdJson("[{\"ItemId\":\"400\"},{\"ItemId\":\"100\"}]");
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        // A service that holds its answer until the test releases it, so the screen can be stopped
        // while the request is open.
        HttpServer slowService = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        slowService.createContext("/api/Menu", exchange -> {
            asked.countDown();
            try {
                answer.await();
                byte[] body = Files.readAllBytes(Paths.get("../stubs/menu-service/data/menu-en.json"));
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        slowService.start();
        try {
            ActivityController<IFindMainMenuActivity> controller = startMainMenu();
            // Waits up to 10 seconds for the request to arrive before stopping the screen.
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            controller.pause().stop();
            answer.countDown();
            // Waits until the answer, which arrived after the screen stopped, has been handled,
            // seen as two fragments in the fragment manager.
            idleUntil(() -> controller.get().getSupportFragmentManager().getFragments().size() == 2);

            // On return, the menu that arrived while the screen was stopped must be shown.
            controller.restart().start().resume();
            idleUntil(() -> grid(controller.get()).getChildCount() > 0);
            assertEquals(Arrays.asList("Learn about machining", "Find a tool", "Find cutting data",
                    "Handle my orders", "Contact Syrezo", "Get inspired"), titles(grid(controller.get()), R.id.title_view));
        } finally {
            slowService.stop(0);
        }
    }

    @Test
    public void favouritesAboutAndTheMoveModeSwitch() throws Exception {
        startMenuService();
        IFindMainMenuActivity menu = openMainMenu();
        Button favourites = menu.findViewById(R.id.fav_button);
        assertFalse(favourites.isEnabled());

        menu.findViewById(R.id.about_button).performClick();
        Intent about = shadowOf(menu).getNextStartedActivity();
        assertEquals(IFindSubMenuActivity.class.getName(), about.getComponent().getClassName());
        // The about button opens the sub menu with option 100.
        assertEquals(100, about.getIntExtra("HOME_OPTION", -1));

        ((CompoundButton) menu.findViewById(R.id.switch_view)).setChecked(true);
        int snackbar = com.google.android.material.R.id.snackbar_text;
        idleUntil(() -> menu.findViewById(snackbar) != null);
        assertEquals("Item move mode: SWAP", ((TextView) menu.findViewById(snackbar)).getText().toString());
    }

    @Test
    public void theServiceRefusesAWrongKey() throws Exception {
        startMenuService();
        // getResponseCode sends the request; only the matching x-functions-key gets 200.
        assertEquals(401, menuRequest("wrong").getResponseCode());
        assertEquals(200, menuRequest(MENU_KEY).getResponseCode());
    }

    private static HttpURLConnection menuRequest(String key) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL("http://localhost:8089/api/Menu").openConnection();
        request.setRequestProperty("x-functions-key", key);
        return request;
    }

    /** Holds a tile until the grid picks it up, moves it over another tile and lets it go there. */
    private static void drag(RecyclerView grid, View from, View to) {
        // Tile centres in the grid's coordinates; getX and getY include any translation.
        float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f;
        float toX = to.getX() + to.getWidth() / 2f, toY = to.getY() + to.getHeight() / 2f;
        // frames follow the clock, so the drag's animations end
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second passes the long-press timeout, so the grid picks the tile up before
        // the moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Ten moves of 50 ms each cover the distance in even steps, letting the grid swap tiles as
        // the finger crosses them.
        for (int step = 1; step <= 10; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Unpausing frames and idling a little more lets any last frame callbacks run before the
        // asserts.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
