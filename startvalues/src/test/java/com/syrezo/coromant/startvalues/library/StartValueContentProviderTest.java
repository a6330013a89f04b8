/*
 * Reads and writes the bundled database through the ContentResolver. Products and parameter rows
 * are queried with selection and sort order, and the custom-query URI runs raw SQL. Parameter rows
 * are inserted, updated and deleted by Z_PK, while each of the three write calls on products
 * throws.
 */
package com.syrezo.coromant.startvalues.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.syrezo.coromant.startvalues.library.data.Parameters;
import com.syrezo.coromant.startvalues.library.data.Product;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartValueContentProviderTest extends AppTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void queriesTheCopiedDatabase() {
        // Sorted by ZORDERCODE, the order code starting with a digit comes first, because digits
        // sort before letters.
        try (Cursor products = resolver.query(Product.CONTENT_URI, null, null, null, "ZORDERCODE")) {
            assertEquals(6, products.getCount());
            products.moveToFirst();
            Product product = new Product();
            // populateData reads the cursor's current row, so the cursor must first be moved onto
            // a row.
            product.populateData(products);
            assertEquals("266RG-16MM01A150M 1125", product.orderCode);
            assertEquals("TT", product.workingAreaCode);
        }
        try (Cursor parameters = resolver.query(Parameters.CONTENT_URI, null, "ZPRODUCT = '4'", null, "ZPRIORITY")) {
            assertEquals(6, parameters.getCount());
            // Ordered by ZPRIORITY ascending, the last row is the one with the highest priority
            // value.
            parameters.moveToLast();
            Parameters last = new Parameters();
            last.populateData(parameters);
            assertEquals("H", last.zmaterial);
            assertEquals(0.06, last.zfzRec, 1e-9);
        }
        // On this URI the selection argument carries a whole SELECT statement, and its ? is bound
        // from the selection arguments.
        try (Cursor custom = resolver.query(Product.CUSTOM_QUERY_URI, null,
                "select ZORDERCODE from ZSVPRODUCT where ZEAN = ?", new String[] {"7320001000056"}, null)) {
            custom.moveToFirst();
            assertEquals("880-0603W10H-P-LM 4334", custom.getString(0));
        }
    }

    @Test
    public void insertsUpdatesAndDeletesParameterRows() {
        ContentValues row = new ContentValues();
        row.put("ZPRODUCT", 2);
        row.put("ZMATERIAL", "M");
        row.put("ZVC_REC", 140);
        Uri inserted = resolver.insert(Parameters.CONTENT_URI, row);
        // The returned URI ends with the new row's id, which later calls use as Z_PK.
        String id = inserted.getLastPathSegment();

        ContentValues faster = new ContentValues();
        faster.put("ZVC_REC", 150);
        // update returns the number of rows changed: exactly the one inserted.
        assertEquals(1, resolver.update(Parameters.CONTENT_URI, faster, "Z_PK = ?", new String[] {id}));
        try (Cursor updated = resolver.query(Parameters.CONTENT_URI, new String[] {"ZVC_REC"}, "Z_PK = ?", new String[] {id}, null)) {
            updated.moveToFirst();
            assertEquals(150, updated.getInt(0));
        }
        assertEquals(1, resolver.delete(Parameters.CONTENT_URI, "Z_PK = ?", new String[] {id}));
        // After the delete, product 2 is back to the single parameter row it had before the
        // insert.
        try (Cursor products = resolver.query(Parameters.CONTENT_URI, null, "ZPRODUCT = '2'", null, null)) {
            assertEquals(1, products.getCount());
        }
    }

    @Test
    public void productsCannotBeChanged() {
        // Insert and the other two writes fail with different exceptions, SQLException versus
        // IllegalArgumentException.
        assertThrows(SQLException.class, () -> resolver.insert(Product.CONTENT_URI, new ContentValues()));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(Product.CONTENT_URI, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(Product.CONTENT_URI, new ContentValues(), null, null));
    }
}
