/*
 * Describes one row of the ZSVPRODUCT table as served by the app's content provider, and holds the
 * column names needed to query it. The static projection map is filled once when the class loads,
 * and every entry maps a column to itself. The primary key is projected as "Z_PK AS _id", and
 * populateData reads it back under the "_id" name. The map's keys are compile-time constants, so
 * they are already set when the static block runs above their declarations. Cursors passed to
 * populateData must therefore come from a query that used this projection.
 */
package com.syrezo.coromant.startvalues.library.data;

import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

public class Product {

    /**
     * MIME types for a list of products and for a single product, as Android content providers use
     * in getType.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.startvalue.ZSVPRODUCT";
    public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/vnd.startvalue.ZSVPRODUCT";

    // A content URI is used instead of database URIs to interface with the SQLite database
    public static final Uri CONTENT_URI = Uri.parse("content://com.syrezo.coromant.startvalues.library.controller.StartValueContentProvider/ZSVPRODUCT");
    /**
     * Points at the same provider as CONTENT_URI, but at a "customquery" path instead of the
     * table.
     */
    public static final Uri CUSTOM_QUERY_URI = Uri.parse("content://com.syrezo.coromant.startvalues.library.controller.StartValueContentProvider/customquery");

    /**
     * Public and mutable, so any caller can change the projection that every other user of this
     * map sees.
     */
    public static HashMap<String, String> mProjectionMap;

    static {
        // Create and initialize a map for result columns from the databases
        mProjectionMap = new HashMap<String, String>();

        // Each projection entry maps to itself; Z_PK is exposed under the "_id" alias
        mProjectionMap.put(Product.ZPK_ALIAS_ZPK, Product.ZPK_ALIAS_ZPK);
        mProjectionMap.put(Product.ZENT, Product.ZENT);
        mProjectionMap.put(Product.ZOPT, Product.ZOPT);
        mProjectionMap.put(Product.ZCOMPACT_ORDER_CODE, Product.ZCOMPACT_ORDER_CODE);
        mProjectionMap.put(Product.ZCOMPACT_ORDER_CODE_ANSI, Product.ZCOMPACT_ORDER_CODE_ANSI);
        mProjectionMap.put(Product.ZEAN, Product.ZEAN);
        mProjectionMap.put(Product.ZORDER_CODE, Product.ZORDER_CODE);
        mProjectionMap.put(Product.ZORDER_CODE_ANSI, Product.ZORDER_CODE_ANSI);
        mProjectionMap.put(Product.ZWORKING_AREA_CODE, Product.ZWORKING_AREA_CODE);
    }

    public static final String ID_ALIAS_ZPK = "_id";
    public static final String ZPK = "Z_PK";

    /**
     * Private because it only makes sense as a projection entry; its result column is named
     * ID_ALIAS_ZPK, not ZPK.
     */
    private static final String ZPK_ALIAS_ZPK = "Z_PK AS " + ID_ALIAS_ZPK;
    public static final String ZENT = "Z_ENT";
    public static final String ZOPT = "Z_OPT";
    public static final String ZCOMPACT_ORDER_CODE = "ZCOMPACTORDERCODE";
    public static final String ZCOMPACT_ORDER_CODE_ANSI = "ZCOMPACTORDERCODEANSI";
    public static final String ZEAN = "ZEAN";
    public static final String ZORDER_CODE = "ZORDERCODE";
    public static final String ZORDER_CODE_ANSI = "ZORDERCODEANSI";
    public static final String ZWORKING_AREA_CODE = "ZWORKINGAREACODE";

    public String _id;
    public String ent;
    public String opt;
    public String compactOrderCode;
    public String compactOrderCodeAnsi;
    public String ean;
    public String orderCode;
    public String orderCodeAnsi;
    public String workingAreaCode;

    /**
     * Copies the cursor's current row into the fields and reads every column as a string, whatever
     * its stored type; the cursor must already be positioned on a row.
     */
    public void populateData(Cursor cursor) {
        // Looked up by "_id" rather than "Z_PK", so this works only when the query aliased the
        // key.
        this._id = cursor.getString(cursor.getColumnIndex(ID_ALIAS_ZPK));
        this.ent = cursor.getString(cursor.getColumnIndex(ZENT));
        this.opt = cursor.getString(cursor.getColumnIndex(ZOPT));
        this.compactOrderCode =
                cursor.getString(cursor.getColumnIndex(ZCOMPACT_ORDER_CODE));
        this.compactOrderCodeAnsi =
                cursor.getString(cursor.getColumnIndex(ZCOMPACT_ORDER_CODE_ANSI));
        this.ean = cursor.getString(cursor.getColumnIndex(ZEAN));
        this.orderCode = cursor.getString(cursor.getColumnIndex(ZORDER_CODE));
        this.orderCodeAnsi = cursor.getString(cursor.getColumnIndex(ZORDER_CODE_ANSI));
        this.workingAreaCode = cursor.getString(cursor.getColumnIndex(ZWORKING_AREA_CODE));
    }
}
