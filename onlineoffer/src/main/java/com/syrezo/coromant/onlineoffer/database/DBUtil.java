/*
 * Installs a bundled SQLite database from the app's assets into its internal files directory.
 * setDatabasePath must run first, since every later path is built from the static DB_PATH it
 * fills. It also deletes copies of the current and previous database files left on external
 * storage. createDatabase copies the asset only when the file cannot be opened as a database,
 * while replaceDatabase always deletes and recopies. Copy errors are logged, not thrown.
 */
package com.syrezo.coromant.onlineoffer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.syrezo.coromant.onlineoffer.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBUtil {

	private static final String TAG = "DBUtil";
	/**
	 * Empty until setDatabasePath runs; paths built before then are the bare file name only.
	 */
	public static String DB_PATH = "";
	public static final String DATABASE_NAME ="IfindData-20260305-143714.sqlite";
	public static final String PREV_DATABASE_NAME = "IfindData-20251006-224953.sqlite";
	public static final int DATABASE_VERSION = 19;

	private SQLiteDatabase mReadableDatabase;
	private DBHelper mDatabaseHelper;


	public static void setDatabasePath(Context context) {
		if (AppUtil.isSdCardPresent()) {
			removeDBFromExternalStorage();
		}

		DB_PATH = context.getFilesDir()+"/databases/";

		Log.d("ContentProvider", "Db Path :: "+DB_PATH);
	}

	private static void removeDBFromExternalStorage(){
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/syrezo/onlineoffer/databases/";
			File file = new File(path+DATABASE_NAME);
			if(file.exists())
				file.delete();
		File previousFile = new File(path+PREV_DATABASE_NAME);
		if(previousFile.exists())
			previousFile.delete();
		}

	/**
	 * Method created to create Database
	 * @param context
	 */
	public static void createDatabase(Context context) {
		// A missing or unreadable file counts as absent and triggers a copy.
		boolean dbExist = isDatabaseExist();
		if (!dbExist) {
			try {
				copyDataBase(context);
			} catch (IOException e) {
				Log.e("Create Database IO :: ", e.getMessage());
			} catch (Exception e) {
				Log.e("Create Database :: ", e.getMessage());
			}
		}
	}

	/**
	 * Method to replace the existing DB with the bundled copy
	 * @param context
	 */
	public static void replaceDatabase(Context context){
		// Unlike createDatabase, this recopies even when the current file opens fine.
		File file = new File(DB_PATH+DATABASE_NAME);
		if(file.exists()){
			file.delete();
		}
		try {
			copyDataBase(context);
		} catch (IOException e) {
			Log.e("Replace Database IO :: ", e.getMessage());
		} catch (Exception e) {
			Log.e("Replace Database :: ", e.getMessage());
		}
	}

	/**
	 * copy db file from app
	 *
	 * @param context
	 * @throws IOException
	 */
	private static void copyDataBase(Context context) throws IOException {
		// Makes sure the directory exists before FileOutputStream opens the file inside it.
		createEmptyDatabaseFile();
		try (InputStream is = context.getAssets().open("db/" + DATABASE_NAME);
				OutputStream os = new FileOutputStream(DB_PATH + DATABASE_NAME)) {
			byte[] buffer = new byte[1024];
			int length = 0;
			// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
			// Try-with-resources closes both streams even when a write throws.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.flush();
		}

	}

	private static void createEmptyDatabaseFile() throws IOException {
		File appdir= new File(DB_PATH);
		if (!appdir.exists()) {
			appdir.mkdirs();
		}

		File file = new File(appdir, DATABASE_NAME);
		if (!file.exists()) {
			file.createNewFile();
		}
	}

	private static boolean isDatabaseExist() {

		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DATABASE_NAME;
			// Opening read-only is the existence test; any failure is logged and leaves checkDB
			// null.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			Log.e("Database Not exist :: ", e.getMessage());
		}
		if (checkDB != null) {
			try {
				checkDB.close();
			} catch (Exception e) {
				Log.e("Database closing :: ", e.getMessage());
			}

		}
		return checkDB != null;
	}

	/**
	 * Takes a full path, not a name relative to DB_PATH; a missing file is left alone.
	 */
	public static void deleteDatabase(String path) {
		File file = new File(path);
		if (file.exists())
			file.delete();
	}
}
