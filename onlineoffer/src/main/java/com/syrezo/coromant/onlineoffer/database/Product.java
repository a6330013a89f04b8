/*
 * Holds the ZPRODUCT table name, its columns, content URI and MIME types, and the SQL fragments
 * that list products with a count of their spare parts. It also defines a plain object that one
 * cursor row can be copied into. addPrefix qualifies a column with the table name, which the join
 * needs because ZPRODUCT and ZSPAREPART share column names such as Z_PK and ZORDERCODE.
 */
package com.syrezo.coromant.onlineoffer.database;

import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

public class Product {

    // Data
    public static final String TABLE = "ZPRODUCT";

    // Content
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.onlineoffer." + TABLE;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.onlineoffer." + TABLE;

    // Content URI
    public static final Uri CONTENT_URI = Uri.parse("content://" + OnlineOfferProvider.AUTHORITY + "/" + TABLE);

    // Query Projection
    public static final String ZPK = "Z_PK";
    public static final String ZENT = "Z_ENT";
    public static final String ZOPT = "Z_OPT";
    public static final String ZCOMPACTORDERCODE = "ZCOMPACTORDERCODE";
    public static final String ZCOMPACTORDERCODEANSI = "ZCOMPACTORDERCODEANSI";
    public static final String ZEAN = "ZEAN";
    public static final String ZORDERCODE = "ZORDERCODE";
    public static final String ZORDERCODEANSI = "ZORDERCODEANSI";
    public static final String ZMATERIALID = "ZMATERIALID";

    // Aliases
    private static final String ID_ALIAS_ZPK = "_id";
    /**
     * Alias of the aggregate column; populateData reads the count back under this name.
     */
    public static final String COUNT_ALIAS_ZCOUNT = "COUNT";

    // Joined Query
    public static final String SPAREPART_PRODUCT_TABLE = TABLE + " LEFT OUTER JOIN " + SparePart.TABLE +
            " ON (" + addPrefix(ZMATERIALID) + " = " + SparePart.addPrefix(SparePart.ZPRODUCTID) + ")";

    // Querying Attributes
    public static final String ZCOUNT = "COUNT(" + SparePart.addPrefix(SparePart.ZPRODUCTID) + ") AS " + COUNT_ALIAS_ZCOUNT;

    /**
     * Columns for the grouped product join, for example "ZPRODUCT.Z_PK AS _id". The _id name is
     * the one Android cursor adapters require, and the last entry is the spare-part count.
     */
    public static final String[] PROJECTION =
            {
                    addPrefix(ZPK) + " AS _id",
                    addPrefix(ZORDERCODE),
                    addPrefix(ZORDERCODEANSI),
                    addPrefix(ZMATERIALID),
                    ZCOUNT
            };

    public static HashMap<String, String> mProjectionMap;
    static {
        mProjectionMap = new HashMap<>();
        // Key and value are the same string, so the query builder passes each column through
        // unchanged, including the aliased Z_PK entry.
        mProjectionMap.put(ZPK + " AS " + ID_ALIAS_ZPK, ZPK + " AS " + ID_ALIAS_ZPK);
        mProjectionMap.put(ZENT, ZENT);
        mProjectionMap.put(ZOPT, ZOPT);
        mProjectionMap.put(ZCOMPACTORDERCODE, ZCOMPACTORDERCODE);
        mProjectionMap.put(ZCOMPACTORDERCODEANSI, ZCOMPACTORDERCODEANSI);
        mProjectionMap.put(ZEAN, ZEAN);
        mProjectionMap.put(ZORDERCODE, ZORDERCODE);
        mProjectionMap.put(ZORDERCODEANSI, ZORDERCODEANSI);
        mProjectionMap.put(ZMATERIALID, ZMATERIALID);
    }

    // Class specific fields
    public long pk;
    public long ent;
    public long opt;
    public String compactOrderCode;
    public String compactOrderCodeAnsi;
    public String ean;
    public String orderCode;
    public String orderCodeAnsi;
    public String materialId;
    public long count;

    /**
     * For example, addPrefix("Z_PK") returns "ZPRODUCT.Z_PK".
     */
    public static String addPrefix(String element) {
        return Product.TABLE + "." + element;
    }

    /**
     * Copies the current row into this object and returns it. The cursor must be positioned on a
     * row and hold every column read here by name, because getColumnIndex gives -1 for a column it
     * lacks.
     */
    public Product populateData(Cursor cursor) {

        this.pk = cursor.getLong(cursor.getColumnIndex("_id"));
        this.ent = cursor.getLong(cursor.getColumnIndex(ZENT));
        this.opt = cursor.getLong(cursor.getColumnIndex(ZOPT));
        this.compactOrderCode = cursor.getString(cursor.getColumnIndex(ZCOMPACTORDERCODE));
        this.compactOrderCodeAnsi = cursor.getString(cursor.getColumnIndex(ZCOMPACTORDERCODEANSI));
        this.ean = cursor.getString(cursor.getColumnIndex(ZEAN));
        this.orderCode = cursor.getString(cursor.getColumnIndex(ZORDERCODE));
        this.orderCodeAnsi = cursor.getString(cursor.getColumnIndex(ZORDERCODEANSI));
        this.materialId = cursor.getString(cursor.getColumnIndex(ZMATERIALID));
        this.count = cursor.getLong(cursor.getColumnIndex(COUNT_ALIAS_ZCOUNT));

        return this;
    }
}
