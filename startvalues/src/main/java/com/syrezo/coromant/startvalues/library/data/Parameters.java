/*
 * Maps one row of the ZSVPARAMETERS table to a plain object and holds the column names, content
 * URI, MIME type and projection map that the content provider uses for that table. When a query
 * gives no projection, the provider applies parametersProjectionMap, which exposes Z_PK under the
 * _id alias. populateData then reads the cursor's current row by column name into the public
 * fields. Numeric columns go through BigDecimal into doubles, and text columns are copied as
 * strings.
 */
package com.syrezo.coromant.startvalues.library.data;

import android.database.Cursor;
import android.net.Uri;

import java.math.BigDecimal;
import java.util.HashMap;

public class Parameters {
	/**
	 * Alias under which the primary key is returned, so cursor consumers find an _id column;
	 * populateData reads this name.
	 */
	private static final String ID_ALIAS_ZPK="_id";
	public String _id;
	public String zent;

	public String zopt;
	/**
	 * Numeric fields stay at 0.0 while their column is null, because populateData assigns them
	 * only for non-null values, so a stored 0 and a missing value look the same.
	 */
	public double zapMax;

	public double zapMin;
	public double zapRec;

	public double zfnMax;

	public double zfnMin;
	public double zfnRec;

	public double zfnzMax;

	public double zfnzMin;
	public double zfnzRec;

	public double zfnxMax;

	public double zfnxMin;

	public double zfnxRec;

	public double zfzMax;

	public double zfzMin;
	public double zfzRec;

	public double zvcMax;

	public double zvcMin;
	public double zvcRec;

	public String zapplication;

	public String zcondition;

	public String zflankRadial;

	public String zkappaR;

	public String zmaterial;

	public String znap;

	public String zpercen;

	public String zpriority;

	public String zproduct;

	public String zradialAxial;

	public static final String Z_ENT = "Z_ENT";

	public static final String Z_OPT = "Z_OPT";

	/**
	 * The primary key column; the projection map holds it only in aliased form, never under its
	 * own name.
	 */
	public static final String ZPK = "Z_PK";

	public static final String ZAP_MAX = "ZAP_MAX";

	public static final String ZAP_MIN = "ZAP_MIN";
	public static final String ZVC_MIN = "ZVC_MIN";
	public static final String ZVC_REC = "ZVC_REC";
	public static final String ZVC_MAX = "ZVC_MAX";


	public static final String ZFN_MIN = "ZFN_MIN";
	public static final String ZFN_REC = "ZFN_REC";
	public static final String ZFN_MAX = "ZFN_MAX";

	public static final String ZFNX_MIN = "ZFNX_MIN";
	public static final String ZFNX_REC = "ZFNX_REC";
	public static final String ZFNX_MAX = "ZFNX_MAX";

	public static final String ZFNZ_MIN = "ZFNZ_MIN";
	public static final String ZFNZ_REC = "ZFNZ_REC";
	public static final String ZFNZ_MAX = "ZFNZ_MAX";

	public static final String ZFZ_MIN = "ZFZ_MIN";
	public static final String ZFZ_REC = "ZFZ_REC";
	public static final String ZFZ_MAX = "ZFZ_MAX";

	public static final String ZAP_REC = "ZAP_REC";

	public static final String ZAPPLICATION = "ZAPPLICATION";

	public static final String ZCONDITION = "ZCONDITION";

	public static final String ZFLANKRADIAL = "ZFLANKRADIAL";

	public static final String ZKAPPA_R = "ZKAPPA_R";

	public static final String ZMATERIAL = "ZMATERIAL";

	public static final String ZNAP = "ZNAP";

	public static final String ZPERCEN = "ZPERCEN";

	public static final String ZPRIORITY = "ZPRIORITY";

	public static final String ZPRODUCT = "ZPRODUCT";

	public static final String ZRADIALAXIAL = "ZRADIALAXIAL";

	/**
	 * Its authority and path must match the provider's AUTHORITY and table name so that
	 * sUriMatcher routes it to the parameters case; after an insert the provider appends the new
	 * row id to it.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.syrezo.coromant.startvalues.library.controller.StartValueContentProvider/ZSVPARAMETERS");

	/**
	 * Returned by the provider's getType for the parameters URI.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.startvalue.ZSVPARAMETERS";

	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.startvalue.ZSVPARAMETERS";

	/**
	 * Keys are the column expressions and values the SQL emitted. With a null projection
	 * SQLiteQueryBuilder selects every value, so a column left out of this map is missing from the
	 * default query result.
	 */
	public static HashMap<String, String> parametersProjectionMap = new HashMap<String, String>();




	static {
		// The value makes the default projection return the key column as _id, which populateData
		// reads.
		parametersProjectionMap.put(ZPK + " AS " + ID_ALIAS_ZPK, ZPK + " AS "
				+ ID_ALIAS_ZPK);
		// Every other column maps to itself, so it appears under its own name.
		parametersProjectionMap.put(Z_ENT, Z_ENT);
		parametersProjectionMap.put(Z_OPT, Z_OPT);
		parametersProjectionMap.put(ZAP_MAX, ZAP_MAX);
		parametersProjectionMap.put(ZAP_MIN, ZAP_MIN);
		parametersProjectionMap.put(ZAP_REC, ZAP_REC);
		parametersProjectionMap.put(ZAPPLICATION, ZAPPLICATION);
		parametersProjectionMap.put(ZCONDITION, ZCONDITION);
		parametersProjectionMap.put(ZFLANKRADIAL, ZFLANKRADIAL);
		parametersProjectionMap.put(ZFN_MAX, ZFN_MAX);
		parametersProjectionMap.put(ZFN_MIN, ZFN_MIN);
		parametersProjectionMap.put(ZFN_REC, ZFN_REC);
		parametersProjectionMap.put(ZFNX_MAX, ZFNX_MAX);
		parametersProjectionMap.put(ZFNX_MIN, ZFNX_MIN);
		parametersProjectionMap.put(ZFNX_REC, ZFNX_REC);
		parametersProjectionMap.put(ZFNZ_MAX, ZFNZ_MAX);
		parametersProjectionMap.put(ZFNZ_MIN, ZFNZ_MIN);
		parametersProjectionMap.put(ZFNZ_REC, ZFNZ_REC);
		parametersProjectionMap.put(ZFZ_MAX, ZFZ_MAX);
		parametersProjectionMap.put(ZFZ_MIN, ZFZ_MIN);
		parametersProjectionMap.put(ZFZ_REC, ZFZ_REC);
		parametersProjectionMap.put(ZKAPPA_R, ZKAPPA_R);
		parametersProjectionMap.put(ZMATERIAL, ZMATERIAL);
		parametersProjectionMap.put(ZNAP, ZNAP);
		parametersProjectionMap.put(ZPERCEN, ZPERCEN);
		parametersProjectionMap.put(ZPRIORITY, ZPRIORITY);
		parametersProjectionMap.put(ZPRODUCT, ZPRODUCT);
		parametersProjectionMap.put(ZRADIALAXIAL, ZRADIALAXIAL);
		parametersProjectionMap.put(ZVC_MAX, ZVC_MAX);
		parametersProjectionMap.put(ZVC_MIN, ZVC_MIN);
		parametersProjectionMap.put(ZVC_REC, ZVC_REC);
	}

	/**
	 * Reads the cursor's current row without moving the cursor, so the caller must position it
	 * first. getColumnIndex returns -1 for a column absent from the result, and reading that index
	 * fails, so the cursor needs every column used here, as the default projection map provides.
	 */
	public void populateData(Cursor parametersCursor) {
		this._id = (parametersCursor.getString(parametersCursor
				.getColumnIndex("_id")));
		this.zent = (parametersCursor.getString(parametersCursor
				.getColumnIndex(Z_ENT)));
		this.zopt = (parametersCursor.getString(parametersCursor
				.getColumnIndex(Z_OPT)));
		this.zproduct = (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZPRODUCT)));

		// Each numeric column is read as text, parsed with BigDecimal and turned into a double:
		// the text 0.15 gives 0.15, and 2 gives 2.0. Text that is not a number makes the
		// BigDecimal constructor throw NumberFormatException, which stops population partway.
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZAP_MAX)) != null)
			this.zapMax = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZAP_MAX))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZAP_MIN)) != null)
			this.zapMin = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZAP_MIN))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZAP_REC)) != null)
			this.zapRec = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZAP_REC))))
					.doubleValue();
		// These three use literal column names equal to the ZAPPLICATION, ZCONDITION and
		// ZFLANKRADIAL constants, so changing a constant does not change them.
		this.zapplication = parametersCursor
				.getString(parametersCursor.getColumnIndex("ZAPPLICATION"));
		this.zcondition = (parametersCursor.getString(parametersCursor
				.getColumnIndex("ZCONDITION")));
		this.zflankRadial = parametersCursor.getString(parametersCursor
				.getColumnIndex("ZFLANKRADIAL"));
		// The same read, check and parse pattern repeats for each MAX, MIN and REC triple below.
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFN_MAX)) != null)
			this.zfnMax = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFN_MAX))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFN_MIN)) != null)
			this.zfnMin = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFN_MIN))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFN_REC)) != null)
			this.zfnRec = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFN_REC))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFNX_MAX)) != null)
			this.zfnxMax = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFNX_MAX))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFNX_MIN)) != null)
			this.zfnxMin = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFNX_MIN))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFNX_REC)) != null)
			this.zfnxRec = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFNX_REC))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFNZ_MAX)) != null)
			this.zfnzMax = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFNZ_MAX))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFNZ_MIN)) != null)
			this.zfnzMin = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFNZ_MIN))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFNZ_REC)) != null)
			this.zfnzRec = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFNZ_REC))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFZ_MAX)) != null)
			this.zfzMax = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFZ_MAX))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFZ_MIN)) != null)
			this.zfzMin = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFZ_MIN))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZFZ_REC)) != null)
			this.zfzRec = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZFZ_REC))))
					.doubleValue();
		// If one object is populated twice, a null numeric column keeps the old value, while a
		// null text column such as this one overwrites it with null.
		this.zkappaR = (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZKAPPA_R)));
		this.zmaterial = (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZMATERIAL)));
		this.zpercen = (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZPERCEN)));
		this.zpriority = (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZPRIORITY)));
		this.zradialAxial = (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZRADIALAXIAL)));
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZVC_MAX)) != null)
			this.zvcMax = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZVC_MAX))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZVC_MIN)) != null)
			this.zvcMin = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZVC_MIN))))
					.doubleValue();
		if (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZVC_REC)) != null)
			this.zvcRec = (new BigDecimal(parametersCursor
					.getString(parametersCursor.getColumnIndex(ZVC_REC))))
					.doubleValue();
		// Read last, but the order has no effect, because every read uses the same current row.
		this.znap = (parametersCursor.getString(parametersCursor
				.getColumnIndex(ZNAP)));
	}



}
