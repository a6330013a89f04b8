/*
 * Queries the read-only content provider against the bundled product database, which each test
 * sets up through initializeDatabase before any resolver call. A product row comes back with a
 * COUNT column of its spare parts. The join URI lists spare parts together with product columns.
 * Spare parts can be filtered by product id. Writes are answered without changing anything, while
 * a table path the provider does not know is rejected.
 */
package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.syrezo.coromant.onlineoffer.database.Product;
import com.syrezo.coromant.onlineoffer.database.SparePart;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OnlineOfferProviderTest extends AppTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void queriesProductsWithTheirSparePartCount() {
        SyrezoApplication.getInstance().initializeDatabase();
        try (Cursor product = resolver.query(Product.CONTENT_URI, Product.PROJECTION,
                "ZPRODUCT.ZEAN = ?", new String[] {"7320002000048"}, null)) {
            product.moveToFirst();
            assertEquals("DCLNL 2020K 12", product.getString(product.getColumnIndex("ZORDERCODE")));
            // COUNT is the number of spare parts of this product, three for this EAN.
            assertEquals(3, product.getInt(product.getColumnIndex("COUNT")));
        }
        try (Cursor products = resolver.query(SparePart.CONTENT_JOIN_URI, SparePart.PROJECTION_SPARE,
                null, null, Product.addPrefix("ZORDERCODE"))) {
            assertEquals(6, products.getCount());
        }
        try (Cursor parts = resolver.query(SparePart.CONTENT_URI, SparePart.PROJECTION,
                "ZPRODUCTID = ?", new String[] {"5740004"}, null)) {
            assertEquals(3, parts.getCount());
            parts.moveToFirst();
            assertEquals("Shim", parts.getString(parts.getColumnIndex("ZTYPEDESCRIPTION")));
        }
    }

    @Test
    public void isReadOnlyAndKnowsItsTypes() {
        SyrezoApplication.getInstance().initializeDatabase();
        assertEquals(Product.CONTENT_TYPE, resolver.getType(Product.CONTENT_URI));
        assertEquals(SparePart.CONTENT_JOIN_TYPE, resolver.getType(SparePart.CONTENT_JOIN_URI));
        // insert answers null and delete answers zero rows, so the provider accepts no changes.
        assertNull(resolver.insert(Product.CONTENT_URI, new ContentValues()));
        assertEquals(0, resolver.delete(SparePart.CONTENT_URI, null, null));
        // A path naming neither table makes getType throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(
                Uri.parse("content://com.syrezo.coromant.onlineoffer.OnlineOfferProvider/ZOTHER")));
    }
}
