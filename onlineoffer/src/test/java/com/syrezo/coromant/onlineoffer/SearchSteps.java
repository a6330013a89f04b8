package com.syrezo.coromant.onlineoffer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.database.DBUtil;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

import java.time.Duration;

/** What the user does on the quick order and product info screens. */
abstract class SearchSteps extends AppTest {

    /** Types into the search field, as the user does after tapping it, and waits for the answer. */
    static TextView search(Activity screen, String text) {
        EditText field = screen.findViewById(R.id.search_edit);
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        field.setText(text);
        TextView info = screen.findViewById(R.id.info_view);
        idleUntil(() -> info.getVisibility() == View.VISIBLE && info.getText().length() > 0);
        return info;
    }

    /** Lets the screen finish what it posts for later, such as the page refresh after a search is cleared. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Changes the app's product database, as a newer copy of it would. */
    static void changeDatabase(String sql) {
        SyrezoApplication.getInstance().initializeDatabase();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(DBUtil.DB_PATH + DBUtil.DATABASE_NAME, null,
                SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL(sql);
        }
    }

    /** The row of a list at the position, as the list shows it. */
    static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }
}
