/*
 * Robolectric tests of the home screen's drag-and-drop grid. They check the tile titles and spans,
 * taps that start section lists or a web page, how the adapter resets a reused tile view, and a
 * drag that reorders tiles. The drag also scrolls the surrounding ScrollView near its edge and is
 * kept in preferences. Touches go through the ScrollView, as a finger's would, so the grid's
 * intercept and drag code is what is tested.
 */
package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

import com.syrezo.coromant.onlineoffer.activities.HomeActivityNew_Grid;
import com.syrezo.coromant.onlineoffer.activities.HomeList_FindTool;
import com.syrezo.coromant.onlineoffer.widget.CoolDragAndDropGridView;
import com.syrezo.coromant.onlineoffer.widget.SpanVariableGridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class HomeGridTest extends AppTest {

    private static HomeActivityNew_Grid openGrid() {
        HomeActivityNew_Grid home = Robolectric.buildActivity(HomeActivityNew_Grid.class).setup().get();
        // Waits for a first tile with a height, meaning layout has run, because the touches are
        // aimed at tile bounds.
        idleUntil(() -> grid(home).getChildAt(0) != null && grid(home).getChildAt(0).getHeight() > 0);
        return home;
    }

    private static CoolDragAndDropGridView grid(HomeActivityNew_Grid home) {
        return home.findViewById(R.id.coolDragAndDropGridView);
    }

    private static List<String> tiles(HomeActivityNew_Grid home) {
        return titles(grid(home), R.id.title_view);
    }

    @Test
    public void tilesOpenTheirSectionsOrTheWebPage() {
        HomeActivityNew_Grid home = openGrid();
        assertEquals(Arrays.asList("", "Find a tool", "Find cutting data", "Handle my orders",
                "Learn about machining", "Contact Syrezo", "Get inspired", "About"), tiles(home));
        // The last tile covers both columns and the others cover one.
        assertEquals(2, ((SpanVariableGridView.LayoutParams) grid(home).getChildAt(7).getLayoutParams()).span);
        assertEquals(1, ((SpanVariableGridView.LayoutParams) grid(home).getChildAt(1).getLayoutParams()).span);
        assertTrue(prefs().isGridHeaderDisplayed());

        // The tile at index 2 starts the section list with HOME_OPTION 2, the same number as its
        // place in the grid.
        grid(home).getChildAt(2).performClick();
        Intent section = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeList_FindTool.class.getName(), section.getComponent().getClassName());
        assertEquals(2, section.getIntExtra("HOME_OPTION", 0));

        grid(home).getChildAt(0).performClick();
        assertEquals("https://www.toolmaker.example/",
                shadowOf(home).getNextStartedActivity().getStringExtra("com.syrezo.coromant.onlineoffer.EXTRA_URL"));

        // The first tile's favourites button opens option 8, the section HomeListTest opens to
        // list favourites.
        grid(home).getChildAt(0).findViewById(R.id.fav_button).performClick();
        assertEquals(8, shadowOf(home).getNextStartedActivity().getIntExtra("HOME_OPTION", 0));
    }

    @Test
    public void aRecycledTileTakesTheLookOfItsNewPlace() {
        HomeActivityNew_Grid home = openGrid();
        BaseAdapter tiles = grid(home).getAdapter();
        // Each getView call reuses a view made for another position, so these asserts pass only if
        // the adapter sets every visibility for the new position instead of keeping the old one.
        View tile = tiles.getView(1, tiles.getView(0, null, grid(home)), grid(home));
        assertEquals(View.GONE, tile.findViewById(R.id.rl_text).getVisibility());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.rl_image).getVisibility());
        tile = tiles.getView(1, tiles.getView(7, null, grid(home)), grid(home));
        assertEquals(View.VISIBLE, tile.findViewById(R.id.thumbnail_img).getVisibility());
    }

    @Test
    public void draggedTileKeepsItsNewPlace() {
        HomeActivityNew_Grid home = openGrid();
        ScrollView scroll = home.findViewById(R.id.scrollView);
        View from = grid(home).getChildAt(1);
        View to = grid(home).getChildAt(4);
        long down = SystemClock.uptimeMillis();
        // The press goes through the ScrollView so the grid's onInterceptTouchEvent records the
        // point that startDragAndDrop later looks up.
        touch(scroll, down, MotionEvent.ACTION_DOWN, from);
        // held past the long press time, the tile is picked up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Passing over tile 2 on the way to tile 4 gives the listener an intermediate
        // onDraggingItem.
        touch(scroll, down, MotionEvent.ACTION_MOVE, grid(home).getChildAt(2));
        touch(scroll, down, MotionEvent.ACTION_MOVE, to);
        // near the bottom edge the surrounding scroll view scrolls on
        MotionEvent edge = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                to.getLeft() + 10, scroll.getHeight() - 5, 0);
        // Trace: the grid sees y + scrollY − gridTop as its coordinate, and the strategy adds back
        // gridTop − scrollY. So onScreen is height − 5, which lies in the bottom 15% edge and
        // scrolls down if the content is taller than the view.
        scroll.dispatchTouchEvent(edge);
        assertTrue(scroll.getScrollY() > 0);
        // Aimed at tile 4 again; touch subtracts the new scrollY, so the finger stays over the
        // tile.
        touch(scroll, down, MotionEvent.ACTION_MOVE, to);
        touch(scroll, down, MotionEvent.ACTION_UP, to);
        // A condition that is true at once just runs the tasks already queued on the main looper.
        idleUntil(() -> true);

        // Tile 1 moved to index 4 and tiles 2 to 4 shifted up one place, so the item was moved,
        // not swapped.
        List<String> moved = Arrays.asList("", "Find cutting data", "Handle my orders", "Learn about machining",
                "Find a tool", "Contact Syrezo", "Get inspired", "About");
        assertEquals(moved, tiles(home));
        assertEquals(2001, prefs().getMenuItemPosition("4"));
        // A newly built screen reads the order back from preferences.
        assertEquals(moved, tiles(openGrid()));
    }

    /** A touch at the middle of a tile, in the scroll view's coordinates. */
    private static void touch(ScrollView scroll, long down, int action, View tile) {
        // Adds the grid's offset inside its parent and subtracts scrollY, turning tile coordinates
        // into the ScrollView's visible coordinates. This assumes the grid's parent lines up with
        // the ScrollView's top left.
        View grid = (View) tile.getParent();
        float x = grid.getLeft() + tile.getLeft() + tile.getWidth() / 2f;
        float y = grid.getTop() + tile.getTop() + tile.getHeight() / 2f - scroll.getScrollY();
        scroll.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }
}
