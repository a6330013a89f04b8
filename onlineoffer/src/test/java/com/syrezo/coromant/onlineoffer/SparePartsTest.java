/*
 * Walks from a quick order search row to the spare parts list of that product, shown inside the
 * quick order screen. Each part row can be added to the cart with its description as the first
 * field, or opened as a spare part info page. After the parts comes a footer row that opens the
 * product's own page. The database change gives one part a null description, to check that such a
 * part is still added.
 */
package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.activities.QuickOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SparePartsTest extends SearchSteps {

    private static final String URL = "com.syrezo.coromant.onlineoffer.EXTRA_URL";

    @Test
    public void listsThePartsOfAProductToAddAndOpen() {
        changeDatabase("UPDATE ZSPAREPART SET ZTYPEDESCRIPTION = NULL WHERE ZORDERCODE = '3212 010-306'");
        QuickOrderActivity quickOrder = Robolectric.buildActivity(QuickOrderActivity.class).setup().get();
        search(quickOrder, "DCLNL");
        row(quickOrder, R.id.search_list, 0).findViewById(R.id.sparepart_btn).performClick();
        // The list is filled after the tap, so the wait covers both the view appearing and its
        // adapter being set.
        idleUntil(() -> quickOrder.findViewById(R.id.spareparts_list) != null
                && ((ListView) quickOrder.findViewById(R.id.spareparts_list)).getAdapter() != null);
        ListView parts = quickOrder.findViewById(R.id.spareparts_list);
        assertEquals("DCLNL 2020K 12", ((TextView) quickOrder.findViewById(R.id.sparepart_container).findViewById(R.id.info_view)).getText().toString());
        // Three part rows plus the footer at position 3.
        assertEquals(4, parts.getAdapter().getCount());
        View shim = row(quickOrder, R.id.spareparts_list, 0);
        assertEquals("Shim", ((TextView) shim.findViewById(R.id.desc_view)).getText().toString());

        shim.findViewById(R.id.cart_btn).performClick();
        // A part keeps its description, Shim, in the first field, while products leave that field
        // empty.
        assertEquals("Shim<~>5322 234-03<~>1", prefs().getQuickOrderCart());
        // a part without a description goes to the cart too
        row(quickOrder, R.id.spareparts_list, 2).findViewById(R.id.cart_btn).performClick();
        // The null description becomes an empty first field, and the newer entry goes in front.
        assertEquals("<~>3212 010-306<~>1<~~>Shim<~>5322 234-03<~>1", prefs().getQuickOrderCart());

        shim.findViewById(R.id.info_btn).performClick();
        Intent partPage = shadowOf(quickOrder).getNextStartedActivity();
        assertEquals("Spare part info", partPage.getStringExtra("com.syrezo.coromant.onlineoffer.EXTRA_TITLE"));
        // Part pages use a different host from product pages and carry the part's order code and
        // the unit.
        assertEquals("https://www.toolshop.example/product?code=5322 234-03&unit=metric", partPage.getStringExtra(URL));

        View footer = parts.getAdapter().getView(3, null, parts);
        // The footer goes through the list's item click with its position and id, as a tap on it
        // would.
        parts.performItemClick(footer, 3, parts.getAdapter().getItemId(3));
        assertEquals("https://www.toolmaker.example/product?code=DCLNL 2020K 12&unit=metric",
                shadowOf(quickOrder).getNextStartedActivity().getStringExtra(URL));
    }
}
