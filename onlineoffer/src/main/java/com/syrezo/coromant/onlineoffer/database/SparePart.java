/*
 * Holds the ZSPAREPART table name, the ZPRODUCTSPAREPART path name, their content URIs and MIME
 * types, column names, projections, and a holder object filled from one cursor row.
 * OnlineOfferProvider uses TABLE and JOIN_TABLE to register URIs, mProjectionMap for spare-part
 * queries that pass no projection, and SPAREPART_PRODUCT_TABLE for the product-spare-part URI. The
 * join links ZPRODUCT.ZMATERIALID to ZSPAREPART.ZPRODUCTID, so a product's spare parts are those
 * whose product id equals its material id.
 */
package com.syrezo.coromant.onlineoffer.database;

import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

public class SparePart {

    // Data
    public static final String TABLE = "ZSPAREPART";
    /**
     * In this code it serves only as a URI path segment and a MIME type suffix;
     * SPAREPART_PRODUCT_TABLE does not reference it.
     */
    public static final String JOIN_TABLE = "ZPRODUCTSPAREPART";

    // Content
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.onlineoffer."
            + TABLE;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.onlineoffer."
            + TABLE;
    /**
     * Directory and single-item types for the join path, returned by the provider's getType.
     */
    public static final String CONTENT_JOIN_TYPE = "vnd.android.cursor.dir/vnd.onlineoffer."
            + JOIN_TABLE;
    public static final String CONTENT_JOIN_ITEM_TYPE = "vnd.android.cursor.item/vnd.onlineoffer."
            + JOIN_TABLE;

    // Content URI
    public static final Uri CONTENT_URI = Uri.parse("content://" + OnlineOfferProvider.AUTHORITY
            + "/" + TABLE);
    /**
     * Matches the provider's PRODUCT_SPAREPART_DATA_CODE pattern, whose query runs
     * SPAREPART_PRODUCT_TABLE.
     */
    public static final Uri CONTENT_JOIN_URI = Uri.parse("content://" + OnlineOfferProvider.AUTHORITY
            + "/" + JOIN_TABLE);

    // Query Projection
    public static final String ZPK = "Z_PK";
    public static final String ZENT = "Z_ENT";
    public static final String ZOPT = "Z_OPT";
    public static final String ZPRODUCT = "ZPRODUCT";
    public static final String ZINCLUDEDPARTS = "ZINCLUDEDPARTS";
    public static final String ZORDERCODE = "ZORDERCODE";
    public static final String ZPOSITION = "ZPOSITION";
    public static final String ZPRODUCTID = "ZPRODUCTID";
    public static final String ZPRODUCTORDERCODE = "ZPRODUCTORDERCODE";
    public static final String ZQUANTITY = "ZQUANTITY";
    public static final String ZSORTORDER = "ZSORTORDER";
    public static final String ZSPAREPARTID = "ZSPAREPARTID";
    public static final String ZTYPEDESCRIPTION = "ZTYPEDESCRIPTION";

    // Aliases
    private static final String ID_ALIAS_ZPK = "_id";
    public static final String COUNT_ALIAS_ZCOUNT = "COUNT";

    // Joined Query
    public static final String SPAREPART_PRODUCT_TABLE = Product.TABLE +
            " LEFT OUTER JOIN " +
            TABLE +
            " ON (" + Product.addPrefix(Product.ZMATERIALID) + " = " + addPrefix(ZPRODUCTID) + ")";

    // Querying Attributes
    public static final String ZCOUNT = "COUNT(" + addPrefix(ZPRODUCTID) + ") AS " + COUNT_ALIAS_ZCOUNT;

    /**
     * Columns for a plain spare-part list: Z_PK renamed _id, plus the qualified order code and
     * type description.
     */
    public static final String[] PROJECTION =
            {
                    ZPK + " AS " + ID_ALIAS_ZPK,
                    addPrefix(ZORDERCODE),
                    addPrefix(ZTYPEDESCRIPTION)
            };

    /**
     * Same columns as Product.PROJECTION, for the grouped join: the product key as _id, the order
     * codes, the material id, and ZCOUNT. ZCOUNT counts the non-null ZSPAREPART.ZPRODUCTID values
     * in each group, which gives 0 for a product with no spare part.
     */
    public static final String[] PROJECTION_SPARE =
            {
                    Product.addPrefix(Product.ZPK) + " AS _id",
                    Product.addPrefix(Product.ZORDERCODE),
                    Product.addPrefix(Product.ZORDERCODEANSI),
                    Product.addPrefix(Product.ZMATERIALID),
                    ZCOUNT
            };

    /**
     * Identity map of 13 ZSPAREPART columns. The provider applies it when a spare-part query
     * passes a null projection, so that cursor carries exactly these columns with Z_PK renamed
     * _id.
     */
    public static HashMap<String, String> mProjectionMap;
    static {
        mProjectionMap = new HashMap<>();
        mProjectionMap.put(ZPK + " AS " + ID_ALIAS_ZPK, ZPK + " AS " + ID_ALIAS_ZPK);
        mProjectionMap.put(ZENT, ZENT);
        mProjectionMap.put(ZOPT, ZOPT);
        mProjectionMap.put(ZPRODUCT, ZPRODUCT);
        mProjectionMap.put(ZINCLUDEDPARTS, ZINCLUDEDPARTS);
        mProjectionMap.put(ZORDERCODE, ZORDERCODE);
        mProjectionMap.put(ZPOSITION, ZPOSITION);
        mProjectionMap.put(ZPRODUCTID, ZPRODUCTID);
        mProjectionMap.put(ZPRODUCTORDERCODE, ZPRODUCTORDERCODE);
        mProjectionMap.put(ZQUANTITY, ZQUANTITY);
        mProjectionMap.put(ZSORTORDER, ZSORTORDER);
        mProjectionMap.put(ZSPAREPARTID, ZSPAREPARTID);
        mProjectionMap.put(ZTYPEDESCRIPTION, ZTYPEDESCRIPTION);
    }

    // Class specific fields
    public long pk;
    public long ent;
    public long opt;
    public long product;
    public String includedParts;
    public String orderCode;
    public String position;
    public String productId;
    public String productOrderCode;
    public String quantity;
    public String sortOrder;
    public String sparepartId;
    public String typedDescription;
    public long count;

    /**
     * For example, addPrefix("ZPRODUCTID") returns "ZSPAREPART.ZPRODUCTID", the right side of the
     * join condition.
     */
    public static String addPrefix(String element) {
        return SparePart.TABLE + "." + element;
    }

    /**
     * Copies the current row by column name and returns this. The cursor must be positioned on a
     * row and contain each column read below, including _id and COUNT, since getColumnIndex gives
     * -1 for any column it lacks. Quantity, position and sort order are kept as the strings read.
     */
    public SparePart populateData(Cursor cursor) {

        this.pk = cursor.getLong(cursor.getColumnIndex("_id"));
        this.ent = cursor.getLong(cursor.getColumnIndex(ZENT));
        this.opt = cursor.getLong(cursor.getColumnIndex(ZOPT));
        this.product = cursor.getLong(cursor.getColumnIndex(ZPRODUCT));
        this.includedParts = cursor.getString(cursor.getColumnIndex(ZINCLUDEDPARTS));
        this.orderCode = cursor.getString(cursor.getColumnIndex(ZORDERCODE));
        this.position = cursor.getString(cursor.getColumnIndex(ZPOSITION));
        this.orderCode = cursor.getString(cursor.getColumnIndex(ZORDERCODE));
        this.productId = cursor.getString(cursor.getColumnIndex(ZPRODUCTID));
        this.productOrderCode = cursor.getString(cursor.getColumnIndex(ZPRODUCTORDERCODE));
        this.quantity = cursor.getString(cursor.getColumnIndex(ZQUANTITY));
        this.sortOrder = cursor.getString(cursor.getColumnIndex(ZSORTORDER));
        this.sparepartId = cursor.getString(cursor.getColumnIndex(ZSPAREPARTID));
        this.typedDescription = cursor.getString(cursor.getColumnIndex(ZTYPEDESCRIPTION));
        this.count = cursor.getLong(cursor.getColumnIndex(COUNT_ALIAS_ZCOUNT));

        return this;
    }
}
