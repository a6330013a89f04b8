package com.syrezo.coromant.onlineoffer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the product database at DBUtil's path. The database is the one shipped in the assets: it
 * is copied there on first use and copied again when DATABASE_VERSION is raised.
 */
public class DBHelper extends SQLiteOpenHelper {

    private final Context context;

    public DBHelper(Context context) {
        super(context, DBUtil.DB_PATH + DBUtil.DATABASE_NAME, null, DBUtil.DATABASE_VERSION);
        this.context = context;
        DBUtil.createDatabase(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the copied asset, whose version is DATABASE_VERSION.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DBUtil.replaceDatabase(context);
    }
}
