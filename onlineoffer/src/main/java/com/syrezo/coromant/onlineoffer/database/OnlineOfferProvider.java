/*
 * Exposes the product and spare-part tables of a local SQLite database through content URIs, for
 * reading only. onCreate just records the database path. The database is opened when a client
 * invokes call with METHOD_INITIALIZE, which fills the two fields that query then reads, so
 * initialization has to come before any query. query turns the code from the static UriMatcher
 * into a table or join string and lets SQLiteQueryBuilder build the SQL.
 */
package com.syrezo.coromant.onlineoffer.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.syrezo.coromant.onlineoffer.utils.PermissionUtil;

/**
 * Provides read-only access to the product and spare part database.
 */
public class OnlineOfferProvider extends ContentProvider {

    /**
     * Authority of this provider
     */
    public static final String AUTHORITY = "com.syrezo.coromant.onlineoffer.OnlineOfferProvider";

    /**
     * Url matcher IDs
     */
    private static final int PRODUCT_DATA_CODE = 1;
    private static final int PRODUCT_ITEM_DATA_CODE = 2;
    private static final int SPAREPART_DATA_CODE = 3;
    private static final int SPAREPART_ITEM_DATA_CODE = 4;
    private static final int PRODUCT_SPAREPART_DATA_CODE = 5;
    private static final int PRODUCT_SPAREPART_ITEM_DATA_CODE = 6;

    /**
     * Keys
     */
    public static final String METHOD_INITIALIZE = "METHOD_INITIALIZE";

    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        mUriMatcher.addURI(AUTHORITY, Product.TABLE,
                PRODUCT_DATA_CODE);
        mUriMatcher.addURI(AUTHORITY, Product.TABLE + "/#",
                PRODUCT_ITEM_DATA_CODE);
        mUriMatcher.addURI(AUTHORITY, SparePart.TABLE,
                SPAREPART_DATA_CODE);
        mUriMatcher.addURI(AUTHORITY, SparePart.TABLE + "/#",
                SPAREPART_ITEM_DATA_CODE);
        mUriMatcher.addURI(AUTHORITY, SparePart.JOIN_TABLE,
                PRODUCT_SPAREPART_DATA_CODE);
        mUriMatcher.addURI(AUTHORITY, SparePart.JOIN_TABLE + "/#",
                PRODUCT_SPAREPART_ITEM_DATA_CODE);
    }

    private DBHelper mDatabaseHelper;

    private SQLiteDatabase mWritableDatabase;

    public OnlineOfferProvider() {
    }

    @Override
    public boolean onCreate() {
        DBUtil.setDatabasePath(getContext());
        return true;
    }

    private void initialize() {
        // Below API 33, if the write-storage permission is missing, this only requests it with
        // code 102 and returns without opening the database, so call must be made again once the
        // permission is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtil.getInstance().hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtil.getInstance().checkWriteStoragePermission(102);
        } else {
            // This block runs again whenever either field is still null, so after a failed open
            // the next call deletes the files again and builds a fresh helper.
            if (mDatabaseHelper == null || mWritableDatabase == null) {
                DBUtil.deleteDatabase(DBUtil.DB_PATH + "IfindData-20251006-224953.sqlite");
                DBUtil.deleteDatabase(DBUtil.DB_PATH + "IfindData-20251006-224953.sqlite-journal");
                mDatabaseHelper = new DBHelper(getContext());

                try {
                    mWritableDatabase = mDatabaseHelper.getWritableDatabase();
                } catch (SQLiteException oe) {
                    // The open is retried once after a first SQLiteException; if the retry also
                    // fails, the error is only logged and mWritableDatabase stays null.
                    try {
                        mWritableDatabase = mDatabaseHelper.getWritableDatabase();
                    } catch (SQLiteException e) {
                        Log.e("", "Second attempt to create writable database failed: " +
                                e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name is ignored, and every call returns null.
        if (METHOD_INITIALIZE.equals(method)) {
            initialize();
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            case PRODUCT_DATA_CODE:
                return Product.CONTENT_TYPE;
            case PRODUCT_ITEM_DATA_CODE:
                return Product.CONTENT_ITEM_TYPE;
            case SPAREPART_DATA_CODE:
                return SparePart.CONTENT_TYPE;
            case SPAREPART_ITEM_DATA_CODE:
                return SparePart.CONTENT_ITEM_TYPE;
            case PRODUCT_SPAREPART_DATA_CODE:
                return SparePart.CONTENT_JOIN_TYPE;
            case PRODUCT_SPAREPART_ITEM_DATA_CODE:
                return SparePart.CONTENT_JOIN_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        String groupby = null;

        switch (mUriMatcher.match(uri)) {
            case PRODUCT_DATA_CODE:
                // Products come from the left join of ZPRODUCT with ZSPAREPART, grouped by
                // ZPRODUCT.Z_PK so each product is one row. With the COUNT column, a product
                // matched by three spare parts gives 3, and a product with none keeps its row with
                // a null ZPRODUCTID, which COUNT skips, giving 0.
                builder.setTables(Product.SPAREPART_PRODUCT_TABLE);
                groupby = Product.addPrefix(Product.ZPK);
                break;
            case SPAREPART_DATA_CODE:
                builder.setTables(SparePart.TABLE);
                // When the projection is null, SQLiteQueryBuilder selects the values of this map,
                // so the cursor carries every listed spare-part column with Z_PK renamed _id; a
                // projection the caller supplies is used as given.
                if (projection == null) {
                    builder.setProjectionMap(SparePart.mProjectionMap);
                }
                break;
            case PRODUCT_SPAREPART_DATA_CODE:
                // The product-spare-part URI runs the same join and grouping as the product URI,
                // so both return rows of the same shape.
                builder.setTables(SparePart.SPAREPART_PRODUCT_TABLE);
                groupby = Product.addPrefix(Product.ZPK);
                break;
        }

        return builder.query(mWritableDatabase,
                projection, selection, selectionArgs,
                groupby, null, sortOrder);
    }

    /**
     * insert, delete and update write nothing; they report null or zero affected rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
