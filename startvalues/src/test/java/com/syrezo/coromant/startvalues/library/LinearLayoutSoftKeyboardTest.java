/*
 * Measures the home screen's root layout twice at a fixed width, first at the full display height
 * and then 300 pixels shorter. The listener must receive false and then true, in that order and
 * only those two.
 */
package com.syrezo.coromant.startvalues.library;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.syrezo.coromant.startvalues.library.activities.HomeScreen;
import com.syrezo.startvalue.activities.LinearLayoutSoftKeyboard;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutSoftKeyboardTest extends AppTest {

    @Test
    public void reportsKeyboardWhenTheLayoutLosesHeight() {
        HomeScreen home = openHome();
        LinearLayoutSoftKeyboard root = (LinearLayoutSoftKeyboard)
                ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        List<Boolean> shown = new ArrayList<>();
        root.setListener(shown::add);

        int screen = home.getWindowManager().getDefaultDisplay().getHeight();
        // EXACTLY specs force these sizes whatever the layout parameters ask for.
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        root.measure(width, View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY));
        root.measure(width, View.MeasureSpec.makeMeasureSpec(screen - 300, View.MeasureSpec.EXACTLY));
        assertEquals(List.of(false, true), shown);
    }
}
