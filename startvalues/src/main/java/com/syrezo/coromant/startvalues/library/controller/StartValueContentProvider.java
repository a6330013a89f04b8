/*
 * Serves a database shipped in the app assets through a ContentProvider: product rows for reading,
 * parameter rows for reading, inserting, updating and deleting, and a URI that runs
 * caller-supplied SQL. onCreate first sets DB_PATH, deletes leftover copies on external storage
 * and the previous file in the files directory, then builds DBHelper, which copies the asset into
 * files/databases when no readable copy exists and opens it read-write. Queries share that one
 * open handle, while writes go through SQLiteOpenHelper, whose version check re-copies the asset
 * when DATABASE_VERSION is higher than the version stored in the file.
 */
package com.syrezo.coromant.startvalues.library.controller;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.syrezo.coromant.startvalues.library.R;
import com.syrezo.coromant.startvalues.library.data.Parameters;
import com.syrezo.coromant.startvalues.library.data.Product;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StartValueContentProvider extends ContentProvider {

	/**
	 * Must equal the authority in Parameters.CONTENT_URI; otherwise sUriMatcher returns NO_MATCH
	 * for those URIs and the provider rejects or ignores them.
	 */
	final static public String AUTHORITY = "com.syrezo.coromant.startvalues.library.controller.StartValueContentProvider";

	private static final String ZPRODUCT_TABLE = "ZSVPRODUCT";

	private static final String ZPARAMETERS_TABLE = "ZSVPARAMETERS";

	private static final int PRODUCT_DATA = 1;

	private static final int PARAMETERS_DATA = 2;

	private static final int CUSTOM_QUERY_DATA = 3;

	private static final String CUSTOM_QUERY = "customquery";

	private DBHelper mOpenHelper;

	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		sUriMatcher.addURI(AUTHORITY, ZPRODUCT_TABLE, PRODUCT_DATA);
		sUriMatcher.addURI(AUTHORITY, ZPARAMETERS_TABLE, PARAMETERS_DATA);
		sUriMatcher.addURI(AUTHORITY, CUSTOM_QUERY, CUSTOM_QUERY_DATA);
	}

	/**
	 * Raising this makes the next getWritableDatabase call see a lower stored version and run
	 * onUpgrade, which replaces the file with the asset copy.
	 */
	private static final int DATABASE_VERSION = 25;

	/**
	 * Names both the asset that is copied and the target file in DB_PATH.
	 */
	private static final String DATABASE_NAME = "StartValuesData-20260305.sqlite";

	private static final String PREV_DATABASE_NAME = "StartValuesData-20251006.sqlite";

	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Only parameter rows can be deleted; every other URI throws IllegalArgumentException.
		switch (sUriMatcher.match(uri)) {
		case PARAMETERS_DATA:
			return db.delete(ZPARAMETERS_TABLE, where, whereArgs);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case PARAMETERS_DATA:
			return Parameters.CONTENT_TYPE;
		default:
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		long rowId;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		switch (sUriMatcher.match(uri)) {

		case PARAMETERS_DATA:
			rowId = db.insert(ZPARAMETERS_TABLE, null, initialValues);
			// insert returns -1 on failure, which falls through to the null return below.
			if (rowId > 0) {
				return ContentUris.withAppendedId(Parameters.CONTENT_URI,
						rowId);
			}
			break;
		default:

			throw new SQLException("Failed to insert row into " + uri);
		}

		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SQLiteDatabase db;
		// Uses the helper's shared handle rather than getWritableDatabase, so a read on its own
		// does not run the version check or onUpgrade.
		db = mOpenHelper.openDataBase();
		int match = sUriMatcher.match(uri);
		switch (match) {
		case PRODUCT_DATA:
			qb.setTables(ZPRODUCT_TABLE);
			// With no projection requested, SQLiteQueryBuilder selects every value in the map; an
			// explicit projection is used as given, with no map set.
			if (projection == null) {
				qb.setProjectionMap(Product.mProjectionMap);
			}
			break;

		case PARAMETERS_DATA:
			qb.setTables(ZPARAMETERS_TABLE);
			if (projection == null) {
				qb.setProjectionMap(Parameters.parametersProjectionMap);
			}
			break;

		case CUSTOM_QUERY_DATA:
			// Here the selection text is the whole SQL statement, run with its arguments;
			// projection and sortOrder are ignored.
			return db.rawQuery(selection, selectionArgs);
		}

		try {
			return qb.query(db, projection, selection, selectionArgs, null,
					null, sortOrder);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count;
		switch (sUriMatcher.match(uri)) {
		case PARAMETERS_DATA:
			count = db
					.update(ZPARAMETERS_TABLE, values, where, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

	/**
	 * Set by setDBPath in onCreate; every path in DBHelper is built from it, so it must be set
	 * before the helper is constructed.
	 */
	private static String DB_PATH = "";

	public void setDBPath() {
		if (isSdPresent()) {
			removeDBFromExternalStorage();
		}
		DB_PATH = getContext().getFilesDir() + "/databases/";
		Log.d("ContentProvider", "Database Path :: " + DB_PATH);
	}

	private void removeDBFromExternalStorage() {

		String DB_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/syrezo/startvalues/databases/";
		File externalDBFile = new File(DB_path + DATABASE_NAME);
		if (externalDBFile.exists())
			externalDBFile.delete();
		externalDBFile = new File(DB_path + PREV_DATABASE_NAME);
		if (externalDBFile.exists())
			externalDBFile.delete();
	}

	@Override
	public boolean onCreate() {

		// deleteDB and the DBHelper constructor build their paths from DB_PATH, so setDBPath must
		// run first.
		setDBPath();
		deleteDB();
		// The constructor copies and opens the database immediately, so the first asset copy
		// happens while the provider is being created.
		mOpenHelper = new DBHelper(getContext(), DB_PATH + DATABASE_NAME);
		return true;
	}

	private void deleteDB() {

		File previousDatabase = new File(DB_PATH + PREV_DATABASE_NAME);
		if (previousDatabase.exists()) {
			previousDatabase.delete();
		}
	}

	public class DBHelper extends SQLiteOpenHelper {

		private SQLiteDatabase dataBase;

		private Context context;

		public DBHelper(Context context, String name) {
			super(context, name, null, DATABASE_VERSION);

			this.context = context;
			try {
				createDataBase();
				openDataBase();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Schema and rows come from the copied asset file, so nothing is created here.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase,
				int oldVersion, int newVersion) {
			// Only a newer version replaces the file, and the new version is then stored on the
			// reopened copy so the next check finds it current. For example, a file at version 24
			// with DATABASE_VERSION 25 is re-copied and marked 25.
			if (newVersion > oldVersion) {
				replaceDB();
				dataBase.setVersion(newVersion);
			}

		}

		private void replaceDB() {
			System.out.println("============upgrade================");
			File olddb = new File(DB_PATH + DATABASE_NAME);
			if (olddb.exists()) {
				olddb.delete();
			}
			// A copy failure shows the low-storage message instead of propagating.
			try {
				copyDataBase();
			} catch (Exception e) {
				Toast.makeText(context, R.string.low_storage, Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			if (dataBase != null) {
				// the copy replaced the file the open database was reading
				dataBase.close();
			}
			openDataBase();
		}

		public void createDataBase() throws IOException {

			// A file that opens read-only counts as present; any failure to open it, a missing
			// file included, leads to a fresh copy.
			boolean dbExist = checkDataBase();

			if (!dbExist) {
				try {
					copyDataBase();

				} catch (IOException e) {
					Toast.makeText(context, R.string.low_storage, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

		}

		private boolean checkDataBase() {

			SQLiteDatabase checkDB = null;

			try {

				checkDB = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME,
						null, SQLiteDatabase.OPEN_READONLY);
			} catch (Exception e) {
				Log.d("Ex in opening database:", e.toString());
			}

			if (checkDB != null) {
				try {

					checkDB.close();
				} catch (Exception e) {

				}
			}

			return checkDB != null;
		}

		private void copyDataBase() throws IOException {

			createEmptyDatabaseFile();
			// Path to the just created empty db
			String outFileName = DB_PATH + DATABASE_NAME;

			// Open your local db as the input stream and the empty db as the output stream; both
			// are closed also when the copy fails
			try (InputStream myInput = context.getAssets().open(DATABASE_NAME);
					OutputStream myOutput = new FileOutputStream(outFileName)) {

				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, which ends the loop, and each pass writes only
				// the bytes just read.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			}

		}

		private void createEmptyDatabaseFile() throws IOException {

			File pathForDB = new File(DB_PATH);
			boolean isExist = false;
			// isExist becomes true only when mkdirs creates the folder during this call, so the
			// empty file is made only then; otherwise the FileOutputStream in copyDataBase creates
			// the file in the existing folder.
			if (!pathForDB.exists()) {
				isExist = pathForDB.mkdirs();
			}
			if (isExist) {

				final File emptyDBFile = new File(pathForDB, DATABASE_NAME);
				if (!emptyDBFile.exists())
					emptyDBFile.createNewFile();
			}
		}

		public SQLiteDatabase openDataBase() throws SQLException {

			// Open the database

			String myPath = DB_PATH + DATABASE_NAME;

			// queries share the open database; closing it here would pull it from under a query
			// running on another thread
			if (dataBase != null && dataBase.isOpen()) {
				return dataBase;
			}
			// Reached when there is no handle yet or the last one was closed, as replaceDB does
			// before reopening.
			dataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			return dataBase;
		}

	}

}
