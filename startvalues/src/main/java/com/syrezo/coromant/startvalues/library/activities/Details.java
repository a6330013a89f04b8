/*
 * Displays the start cutting data of one product, found by the order code in
 * ApplicationConstants.selectedOrderCode. onCreate loads the unit setting and inflates the layout.
 * updateui then reads the product row and its parameter rows, and createData turns each row into a
 * DetailsScreenItem kept in a static map keyed by material. createControls wires up to six
 * material tabs and fills the values of the first row. Tab clicks re-render the values through
 * setValuesOfApFnVc and updateApplicationConditionFeedtype, and focusedItemID tracks which tab has
 * the focused background. The calculator flow sends the focused material's recommended values to
 * another app, or offers its store page if that app is missing.
 */
package com.syrezo.coromant.startvalues.library.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrezo.coromant.startvalues.library.R;
import com.syrezo.coromant.startvalues.library.data.Parameters;
import com.syrezo.coromant.startvalues.library.data.Product;
import com.syrezo.coromant.startvalues.library.utils.ApplicationConstants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;

/**
 * @class Details
 * @brief Activity class for Details View
 **/
public class Details extends BaseActivity {

	/**
	 * Tag values stored under R.string.Image_tag_id on each tab. The click listeners read them to
	 * pick which unfocused background to restore on the tab that loses focus.
	 */
	private static final String IMAGE_POSITION_CENTER = "CENTER";
	private static final String IMAGE_POSITION_LEFT = "LEFT";
	private static final String IMAGE_POSITION_RIGHT = "RIGHT";
	private ImageView info;
	/**
	 * Material key of the tab whose values are shown. setValuesOfApFnVc and createControls set it;
	 * invokeCalculator and onRestart read it. It stays null for a product without parameter rows.
	 */
	private String currentDisplayedMaterial;
	/**
	 * View id of the tab that has the focused background. The click listeners look it up to reset
	 * that tab's background before they move focus to the clicked tab.
	 */
	private static int focusedItemID;

	/**
	 * Parameter-row cursor opened in updateui and closed and nulled at the end of createData.
	 * createControls calls getCount on it, so it may only be called from inside the createData
	 * loop.
	 */
	private Cursor cursor;

	/**
	 * Map from material code to its item, filled in createData for this screen's product. put
	 * replaces an entry with the same material key.
	 */
	private HashMap<String, DetailsScreenItem> detailedScreenItem = new HashMap<String, DetailsScreenItem>();
	/**
	 * Set to true only by getApplicationCode for working area "TT". formAp and formVc then print
	 * just the recommended value, with no min-max range.
	 */
	private boolean isThreading = false;
	/**
	 * Product title built in updateui from the order-code column and shown by createData.
	 */
	String productTitle;

	/**
	 * Compared with the first letter of the code passed to invokeCalculator to choose which values
	 * go into the VALUES extra. Any other code sends only isInch and applicationType.
	 */
	private static String TURNING_AREA = "T";
	private static String MILLING_AREA = "M";
	private static String DRILLING_AREA = "D";
	/**
	 * ZWORKINGAREACODE of the product, read in updateui. It is turned into the label by
	 * getApplicationCode and passed to the calculator as its application type.
	 */
	private String workingAreaCode;
	private ImageView invokeButton;
	/**
	 * Stays true until createControls has filled the application, condition, position and feed
	 * panel from the first row. Later rows then add only tabs; tab clicks refresh that panel
	 * instead.
	 */
	private boolean firstTab = true;

	private View.OnClickListener onInvokeClicked = new View.OnClickListener() {

		// Starts the calculator flow. Whether a confirm dialog or a store dialog appears is
		// decided in calculatorDecision.
		@Override
		public void onClick(View v) {
			calculatorDecision();

		}
	};

	private View.OnClickListener infoListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the help screen as a separate activity on top of this one.
			Intent intent = new Intent(Details.this, HelpView.class);
			Details.this.startActivity(intent);
		}
	};

	/**
	 * @public
	 * @brief Activity Life Cycle Method
	 * @see android.app.Activity#onCreate
	 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The unit flag must be loaded before updateui. updateui picks the title column from it,
		// and the form methods pick units and decimal places from it.
		super.onCreate(savedInstanceState);
		SharedPreferences imperialSettings = getSharedPreferences(
				"imperialUnits", MODE_PRIVATE);
		// If key "iu" has never been saved, the default false selects metric units.
		ApplicationConstants.isImperialUnits = imperialSettings.getBoolean(
				"iu", false);

		// The layout must be set before updateui, because updateui and everything it calls find
		// views by id.
		setContentView(R.layout.details);
		invokeButton = (ImageView) findViewById(R.id.invoke_button);
		invokeButton.setOnClickListener(onInvokeClicked);
		info = (ImageView) findViewById(R.id.info);
		info.setOnClickListener(infoListener);

		updateui();

		setupToolbar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the details menu. Returning true makes the menu show.
		final MenuInflater inflator = getMenuInflater();
		inflator.inflate(R.menu.details_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes this screen. The info item opens InfoActivity with the help HTML asset
		// name and no bottom bar. Both cases still fall through to the superclass call.
		int itemSelected = item.getItemId();

		if (itemSelected == android.R.id.home) {
			finish();
		} else if (itemSelected == R.id.action_info) {
			Intent intent = new Intent(Details.this, InfoActivity.class);
			intent.putExtra("shouldShowBottomBar", false);
			intent.putExtra("assetFilename",
					getString(R.string.help_html_filename));
			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}

	private void calculatorDecision() {
		// An installed package gets a confirm dialog that sends values. A missing package gets a
		// dialog offering its store page.
		if (isPackageAvailable("com.syrezo.materialcalculator.activities")) {
			openCalculatorDialog(
					"com.syrezo.materialcalculator.activities",
					workingAreaCode);
		} else {
			openPlayStoreDialog("com.syrezo.materialcalculator.activities");
		}

	}

	// Check if specific package is in device
	private boolean isPackageAvailable(String packageName) {
		// getPackageInfo throws NameNotFoundException when the package is not installed, and that
		// exception becomes the false result.
		PackageManager pkgManager = getPackageManager();
		try {
			pkgManager.getPackageInfo(packageName,
					PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// to check for any activity for calculator app.
	// Used in case of open calculator and calculator not available intent.
	private boolean isIntentAvailable(Intent intent) {
		final PackageManager packageManager = getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities that take CATEGORY_DEFAULT, which is what
		// startActivity needs to resolve an implicit intent. Any match returns true.
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfo.size() > 0;

	}

	private void invokeCalculator(String packageName, String code) {
		// Values come from the focused tab's material, so the calculator gets the numbers
		// currently on screen. The map must hold that key, or values is null.
		DetailsScreenItem values = detailedScreenItem
				.get(currentDisplayedMaterial);
		// Implicit intent whose action is the package name plus ".startvalues". The receiving
		// activity is resolved by action, not by class.
		final Intent intent = new Intent(packageName + ".startvalues");
		// always use '.' as decimal separator in the passed values
		DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
		otherSymbols.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat("0.000", otherSymbols);

		StringBuilder str = new StringBuilder();
		// The working area code starts with its area's letter. Worked example for code "TU" with
		// apRec 2.0, fnRec 0.25 and vcRec 180: "isInch=false&AP=2.000&FN=0.250&VC=180.000", and
		// then "&applicationType=TU" is added.
		if (values == null) {
			// a product without parameter rows has no values to send
			str.append("isInch=false");
		} else if (code.startsWith(TURNING_AREA)) {
			str.append("isInch=false").append("&").append("AP=")
					.append(df.format(values.apRec)).append("&").append("FN=")
					.append(df.format(values.fnRec)).append("&").append("VC=")
					.append(df.format(values.vcRec));

		} else if (code.startsWith(MILLING_AREA)) {
			// Milling sends the per-tooth feed fz instead of ap and fn.
			str.append("isInch=false").append("&").append("FZ=")
					.append(df.format(values.fzRec)).append("&").append("VC=")
					.append(df.format(values.vcRec));

		} else if (code.startsWith(DRILLING_AREA)) {
			str.append("isInch=false").append("&").append("FN=")
					.append(df.format(values.fnRec)).append("&").append("VC=")
					.append(df.format(values.vcRec));
		} else {
			str.append("isInch=false");
		}

		// applicationType is always appended, so even the fallback branch names the code it was
		// given.
		str.append("&").append("applicationType=").append(code);

		intent.putExtra("VALUES", str.toString());
		// The intent is checked again at launch time. If no activity resolves it, a plain message
		// dialog is shown and startActivity is not called.
		if (isIntentAvailable(intent)) {
			startActivity(intent);
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(Details.this)
					.create();
			alertDialog.setMessage("Could not open calculator");
			alertDialog.show();
		}

	}

	private void invokePlayStoreLink(String packageName) {
		// A VIEW intent on a web store URL for the package. Whichever app handles that URL shows
		// the listing.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id="
						+ packageName));
		startActivity(intent);
	}

	private void openCalculatorDialog(final String packageName,
			final String code) {
		// Confirm dialog: the positive button calls invokeCalculator with the captured package and
		// code, and the negative button only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setNegativeButton(R.string.cancel_button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(R.string.open,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						invokeCalculator(packageName, code);

					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.setMessage(getString(R.string.send_calc_values));
		alertDialog.show();

	}

	private void openPlayStoreDialog(final String packageName) {
		// Same dialog shape as openCalculatorDialog, but the positive button opens the store
		// listing instead of the calculator.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setNegativeButton(R.string.cancel_button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(R.string.continue_text,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						invokePlayStoreLink(packageName);

					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.setMessage(getString(R.string.calculator_missing));
		alertDialog.show();

	}

	/**
	 * @brief method to update the Screen
	 */
	private void updateui() {
		// The same order code is matched against both the metric and the ANSI code columns, so
		// either form of the code finds the product.
		String selectionClause = "ZORDERCODE = ? or ZORDERCODEANSI = ?";
		String orderCode = String.valueOf(ApplicationConstants.selectedOrderCode);

		// Z_PK is aliased to _id, and that id later selects the parameter rows.
		Cursor cursor = getContentResolver().query(Product.CONTENT_URI,
				new String[] { "Z_PK AS _id", "ZWORKINGAREACODE",
						"ZORDERCODE", "ZORDERCODEANSI" },
				selectionClause, new String[] { orderCode, orderCode }, null);

		// When no product matches, nothing below runs and the screen stays as the layout was
		// inflated.
		if (cursor.moveToFirst()) {

			int productId = cursor.getInt(cursor
					.getColumnIndex("_id"));
			workingAreaCode = cursor.getString(cursor
					.getColumnIndex("ZWORKINGAREACODE"));

			// Imperial mode prefers the ANSI code as the title. The check below falls back to
			// ZORDERCODE when that column is null or empty.
			if (ApplicationConstants.isImperialUnits) {

				productTitle = cursor.getString(cursor
						.getColumnIndex("ZORDERCODEANSI"));

			} else {

				productTitle = cursor.getString(cursor
						.getColumnIndex("ZORDERCODE"));
			}

			if (productTitle == null || productTitle.length() == 0) {
				productTitle = cursor.getString(cursor
						.getColumnIndex("ZORDERCODE"));
			}

			// collapse repeated spaces in the title
			String delims = " ";
			// Splitting on a single space gives empty tokens for runs of spaces, and those are
			// skipped. "AB  12 3" splits into AB, "", 12, 3 and is rebuilt as "AB 12 3"; trim
			// removes the trailing space.
			String[] tokens = productTitle.split(delims);

			String string = "";
			for (String token : tokens) {
				if (!TextUtils.isEmpty(token)) {
					string = string + token + " ";
				}
			}
			productTitle = string.trim();

			TextView applicationCode = (TextView) findViewById(R.id.application_code);
			// The working-area label is set here. Getting it also sets isThreading for "TT", which
			// must happen before createData formats any values.
			applicationCode.setText(getApplicationCode(workingAreaCode));
			cursor.close();
			// Matches parameter rows whose ZPRODUCT equals this product's _id. Sorting by
			// ZPRIORITY makes the first row the one that fills the left, initially focused tab.
			String selection = "ZPRODUCT" + " = '" + productId + "'";

			this.cursor = this.getContentResolver().query(
					Parameters.CONTENT_URI, null, selection, null,
					"ZPRIORITY");

			createData();
		}
		cursor.close();
	}

	/**
	 * @brief Initializing Views with proper data
	 * @see DetailsScreenItem
	 * @see Parameters
	 **/
	private void createData() {

		// Walks every parameter row. Each row becomes a Parameters, then a DetailsScreenItem
		// stored in the map, and is then passed to createControls. The shared cursor is closed and
		// nulled afterwards, so createControls cannot be called after this loop.
		TextView detailsTitle = (TextView) findViewById(R.id.details_title);

		cursor.moveToFirst();
		detailsTitle.setText(productTitle);

		while (!cursor.isAfterLast()) {
			Parameters param = new Parameters();
			param.populateData(cursor);
			DetailsScreenItem detailsItem = new DetailsScreenItem(param);

			// The key is the row's material, the same value the item stores as material. Two rows
			// with one material share a single map entry, and the later row wins, though each
			// still gets a tab.
			detailedScreenItem.put(param.zmaterial, detailsItem);
			createControls(detailsItem);
			cursor.moveToNext();
		}
		cursor.close();
		cursor = null;
	}

	/**
	 * @brief Initializing Views with proper data
	 * @see DetailsScreenItem
	 * @see Parameters
	 **/

	private void createControls(DetailsScreenItem item) {

		// Only the first row, the highest priority, fills the application, condition, position and
		// feed panel. Later rows skip this block because firstTab is cleared at its end.
		if (firstTab) {
			// When all four fields are null, all three panels and the divider are hidden at once.
			if (item.application == null && item.condition == null
					&& item.position == null && item.feedType == null) {
				LinearLayout application_Layout = (LinearLayout) findViewById(R.id.application_Layout);
				application_Layout.setVisibility(View.GONE);
				LinearLayout position_Layout = (LinearLayout) findViewById(R.id.position_Layout);
				position_Layout.setVisibility(View.GONE);
				LinearLayout feed_Layout = (LinearLayout) findViewById(R.id.feed_Layout);
				feed_Layout.setVisibility(View.GONE);
				View divider = findViewById(R.id.divider1);
				divider.setVisibility(View.GONE);
			} else {
				// The application panel stays shown if either application or condition is
				// non-blank. The blank one shows its "na" view instead.
				if (item.application != null && item.application.trim().length() != 0
						|| (item.condition != null && item.condition.trim()
								.length() != 0)) {
					if (item.application != null
							&& item.application.trim().length() != 0) {
						TextView application = (TextView) findViewById(R.id.application_value);
						application.setText(item.application);
						TextView detailed_application = (TextView) findViewById(R.id.application_value_detail);

						// Only L, M, H, F and R map to strings. Any other letter leaves the detail
						// text as the layout had it.
						if (item.application.equals("L")) {
							detailed_application.setText(R.string.light);
						} else if (item.application.equals("M")) {
							detailed_application.setText(R.string.medium);
						} else if (item.application.equals("H")) {
							detailed_application.setText(R.string.heavy);
						} else if (item.application.equals("F")) {
							detailed_application.setText(R.string.finishing);
						} else if (item.application.equals("R")) {
							detailed_application.setText(R.string.roughing);
						}

						TextView application_na = (TextView) findViewById(R.id.application_na);
						application_na.setVisibility(View.GONE);
					} else {
						TextView application_na = (TextView) findViewById(R.id.application_na);
						application_na.setVisibility(View.VISIBLE);
					}

					String condition = item.condition;
					if (condition != null && condition.trim().length() != 0) {
						TextView detailed_condition = (TextView) findViewById(R.id.condition_value_detail);
						ImageView image = (ImageView) findViewById(R.id.condition_image);
						// Only D, G and N set a text and an image. Other values leave both
						// untouched while the "na" view is hidden.
						if (condition.equals("D")) {
							detailed_condition.setText(R.string.difficult);
							image.setImageDrawable(getResources().getDrawable(
									R.drawable.difficult_condition));
						} else if (condition.equals("G")) {
							detailed_condition.setText(R.string.good);
							image.setImageDrawable(getResources().getDrawable(
									R.drawable.good_condition));
						} else if (condition.equals("N")) {
							detailed_condition.setText(R.string.average);
							image.setImageDrawable(getResources().getDrawable(
									R.drawable.average_condition));

						}

						TextView condition_na = (TextView) findViewById(R.id.condition_na);
						condition_na.setVisibility(View.GONE);
					} else {
						TextView condition_na = (TextView) findViewById(R.id.condition_na);
						TextView detailed_condition = (TextView) findViewById(R.id.condition_value_detail);
						// A blank condition clears the text and the image before showing the "na"
						// view, so nothing stale stays on screen.
						detailed_condition.setText("");
						ImageView image = (ImageView) findViewById(R.id.condition_image);
						image.setImageDrawable(null);

						condition_na.setVisibility(View.VISIBLE);

					}

				} else {
					LinearLayout application_Layout = (LinearLayout) findViewById(R.id.application_Layout);
					application_Layout.setVisibility(View.GONE);

				}

				// Only null hides the position panel; an empty string still shows it with empty
				// text.
				if (item.position != null) {
					TextView position = (TextView) findViewById(R.id.position_type_value);
					position.setText(item.position);

				} else {
					LinearLayout position_Layout = (LinearLayout) findViewById(R.id.position_Layout);
					position_Layout.setVisibility(View.GONE);
				}

				if (item.feedType != null) {
					TextView feed_type = (TextView) findViewById(R.id.feed_type_value);

					// Feed type R, F or X is shown as the letter plus a label. Other values leave
					// the layout's text.
					if (item.feedType.equals("R")) {
						feed_type.setText("R" + " - " + getString(R.string.radial));
					} else if (item.feedType.equals("F")) {
						feed_type.setText("F" + " - " + getString(R.string.flank));
					} else if (item.feedType.equals("X")) {
						feed_type.setText("X" + " - " + getString(R.string.axial));
					}

				} else {

					LinearLayout feed_Layout = (LinearLayout) findViewById(R.id.feed_Layout);
					feed_Layout.setVisibility(View.GONE);

				}

			}

			firstTab = false;
		}

		// The branch depends on the total row count, not on this row's index. The count decides
		// how many tabs are visible; each call then puts its item into the first tab whose
		// material tag is still null. Tabs fill in this order: left, then the middle tabs left to
		// right, then right. With rows P, M, K, P takes the focused left tab, M takes
		// iso_area_title_2 and K takes the right tab. A count above six matches no branch.
		if (cursor.getCount() == 1) {

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.iso_area_title_left_corner);
			rl.setVisibility(View.VISIBLE);

			findViewById(R.id.iso_area_title_right_corner).setVisibility(
					View.GONE);

			// A lone tab gets an unkeyed tag, no Image tag and no click listener. It keeps the
			// full background for as long as the screen is shown.
			rl.setTag(item.material);
			currentDisplayedMaterial=item.material;
			rl.setBackgroundResource(R.drawable.full);
			focusedItemID = rl.getId();

			((ImageView) findViewById(R.id.imaterial_left_corner))
					.setImageResource(getMaterialImage(item.material));
			// set initial value of ap fn vc
			setValuesOfApFnVc(item.material);

		} else if (cursor.getCount() == 2) {

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.iso_area_title_left_corner);

			rl.setVisibility(View.VISIBLE);
			RelativeLayout rlRightCorner = (RelativeLayout) findViewById(R.id.iso_area_title_right_corner);

			rlRightCorner.setVisibility(View.VISIBLE);

			// Listeners are set again on every row. Each call replaces the earlier listener with
			// one of the same kind.
			rl.setOnClickListener(new DetailsScreenLeftCornerOnClickListner());

			rlRightCorner
					.setOnClickListener(new DetailsScreenRightCornerOnClickListner());

			// The first row lands here. It gets the focused background and its values are rendered
			// at once, which also sets currentDisplayedMaterial.
			if (rl.getTag(R.string.material_tag_id) == null) {

				rl.setTag(R.string.material_tag_id, item.material);
				rl.setTag(R.string.Image_tag_id, IMAGE_POSITION_LEFT);
				rl.setBackgroundResource(R.drawable.left_corner_focused);
				currentDisplayedMaterial=item.material;
				focusedItemID = rl.getId();

				((ImageView) findViewById(R.id.imaterial_left_corner))
						.setImageResource(getMaterialImage(item.material));

				setValuesOfApFnVc(item.material);

			} else if (rlRightCorner.getTag(R.string.material_tag_id) == null) {
				rlRightCorner.setTag(R.string.material_tag_id, item.material);
				rlRightCorner.setTag(R.string.Image_tag_id, IMAGE_POSITION_RIGHT);
				((ImageView) findViewById(R.id.material_right_corner))
						.setImageResource(getMaterialImage(item.material));

			}

		} else if (cursor.getCount() == 3) {

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.iso_area_title_left_corner);
			rl.setVisibility(View.VISIBLE);
			RelativeLayout rlRightCorner = (RelativeLayout) findViewById(R.id.iso_area_title_right_corner);

			rlRightCorner.setVisibility(View.VISIBLE);
			RelativeLayout rlFocusedsRightCorner = (RelativeLayout) findViewById(R.id.iso_area_title_2);

			rlFocusedsRightCorner.setVisibility(View.VISIBLE);

			rl.setOnClickListener(new DetailsScreenLeftCornerOnClickListner());

			rlRightCorner
					.setOnClickListener(new DetailsScreenRightCornerOnClickListner());
			rlFocusedsRightCorner.setOnClickListener(new DetailsScreenOnClickListner());

			if (rl.getTag(R.string.material_tag_id) == null) {

				rl.setTag(R.string.material_tag_id, item.material);
				rl.setTag(R.string.Image_tag_id, IMAGE_POSITION_LEFT);
				rl.setBackgroundResource(R.drawable.left_corner_focused);
				currentDisplayedMaterial=item.material;

				((ImageView) findViewById(R.id.imaterial_left_corner))
						.setImageResource(getMaterialImage(item.material));
				setValuesOfApFnVc(item.material);
				focusedItemID = rl.getId();
			} else if (rlFocusedsRightCorner.getTag(R.string.material_tag_id) == null) {
				rlFocusedsRightCorner.setTag(R.string.material_tag_id, item.material);
				rlFocusedsRightCorner.setTag(R.string.Image_tag_id, IMAGE_POSITION_CENTER);

				((ImageView) findViewById(R.id._material_2))
						.setImageResource(getMaterialImage(item.material));

			} else if (rlRightCorner.getTag(R.string.material_tag_id) == null) {
				rlRightCorner.setTag(R.string.material_tag_id, item.material);
				rlRightCorner.setTag(R.string.Image_tag_id, IMAGE_POSITION_RIGHT);
				((ImageView) findViewById(R.id.material_right_corner))
						.setImageResource(getMaterialImage(item.material));

			}

		} else if (cursor.getCount() == 4) {

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.iso_area_title_left_corner);

			rl.setVisibility(View.VISIBLE);
			RelativeLayout rlRightCorner = (RelativeLayout) findViewById(R.id.iso_area_title_right_corner);

			rlRightCorner.setVisibility(View.VISIBLE);
			RelativeLayout rlFocusedsRightCorner = (RelativeLayout) findViewById(R.id.iso_area_title_2);

			rlFocusedsRightCorner.setVisibility(View.VISIBLE);
			RelativeLayout rlFocusedsRightCorner2 = (RelativeLayout) findViewById(R.id.iso_area_title_3);

			rlFocusedsRightCorner2.setVisibility(View.VISIBLE);

			rl.setOnClickListener(new DetailsScreenLeftCornerOnClickListner());

			rlRightCorner
					.setOnClickListener(new DetailsScreenRightCornerOnClickListner());
			rlFocusedsRightCorner.setOnClickListener(new DetailsScreenOnClickListner());
			rlFocusedsRightCorner2
					.setOnClickListener(new DetailsScreenOnClickListner());

			if (rl.getTag(R.string.material_tag_id) == null) {

				rl.setTag(R.string.material_tag_id, item.material);
				rl.setTag(R.string.Image_tag_id, IMAGE_POSITION_LEFT);
				rl.setBackgroundResource(R.drawable.left_corner_focused);
				currentDisplayedMaterial=item.material;
				((ImageView) findViewById(R.id.imaterial_left_corner))
						.setImageResource(getMaterialImage(item.material));

				setValuesOfApFnVc(item.material);
				focusedItemID = rl.getId();
			} else if (rlFocusedsRightCorner.getTag(R.string.material_tag_id) == null) {
				rlFocusedsRightCorner.setTag(R.string.material_tag_id, item.material);
				rlFocusedsRightCorner.setTag(R.string.Image_tag_id, IMAGE_POSITION_CENTER);

				((ImageView) findViewById(R.id._material_2))
						.setImageResource(getMaterialImage(item.material));

			} else if (rlFocusedsRightCorner2.getTag(R.string.material_tag_id) == null) {
				rlFocusedsRightCorner2.setTag(R.string.material_tag_id, item.material);
				rlFocusedsRightCorner2.setTag(R.string.Image_tag_id, IMAGE_POSITION_CENTER);

				((ImageView) findViewById(R.id.material_3))
						.setImageResource(getMaterialImage(item.material));

			} else if (rlRightCorner.getTag(R.string.material_tag_id) == null) {
				rlRightCorner.setTag(R.string.material_tag_id, item.material);
				rlRightCorner.setTag(R.string.Image_tag_id, IMAGE_POSITION_RIGHT);
				((ImageView) findViewById(R.id.material_right_corner))
						.setImageResource(getMaterialImage(item.material));

			}

		} else if (cursor.getCount() == 5) {

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.iso_area_title_left_corner);

			rl.setVisibility(View.VISIBLE);
			RelativeLayout rlRightCorner = (RelativeLayout) findViewById(R.id.iso_area_title_right_corner);

			rlRightCorner.setVisibility(View.VISIBLE);
			RelativeLayout rlFocusedsRightCorner = (RelativeLayout) findViewById(R.id.iso_area_title_2);

			rlFocusedsRightCorner.setVisibility(View.VISIBLE);
			RelativeLayout rlFocusedsRightCorner2 = (RelativeLayout) findViewById(R.id.iso_area_title_3);

			rlFocusedsRightCorner2.setVisibility(View.VISIBLE);
			RelativeLayout rlFocusedsRightCorner3 = (RelativeLayout) findViewById(R.id.iso_area_title_4);

			rlFocusedsRightCorner3.setVisibility(View.VISIBLE);

			rl.setOnClickListener(new DetailsScreenLeftCornerOnClickListner());

			rlRightCorner
					.setOnClickListener(new DetailsScreenRightCornerOnClickListner());
			rlFocusedsRightCorner.setOnClickListener(new DetailsScreenOnClickListner());
			rlFocusedsRightCorner2
					.setOnClickListener(new DetailsScreenOnClickListner());
			rlFocusedsRightCorner3
					.setOnClickListener(new DetailsScreenOnClickListner());

			if (rl.getTag(R.string.material_tag_id) == null) {

				rl.setTag(R.string.material_tag_id, item.material);
				rl.setTag(R.string.Image_tag_id, IMAGE_POSITION_LEFT);
				rl.setBackgroundResource(R.drawable.left_corner_focused);
				currentDisplayedMaterial=item.material;
				((ImageView) findViewById(R.id.imaterial_left_corner))
						.setImageResource(getMaterialImage(item.material));

				setValuesOfApFnVc(item.material);
				focusedItemID = rl.getId();
			} else if (rlFocusedsRightCorner.getTag(R.string.material_tag_id) == null) {
				rlFocusedsRightCorner.setTag(R.string.material_tag_id, item.material);
				rlFocusedsRightCorner.setTag(R.string.Image_tag_id, IMAGE_POSITION_CENTER);

				((ImageView) findViewById(R.id._material_2))
						.setImageResource(getMaterialImage(item.material));

			} else if (rlFocusedsRightCorner2.getTag(R.string.material_tag_id) == null) {
				rlFocusedsRightCorner2.setTag(R.string.material_tag_id, item.material);
				rlFocusedsRightCorner2.setTag(R.string.Image_tag_id, IMAGE_POSITION_CENTER);

				((ImageView) findViewById(R.id.material_3))
						.setImageResource(getMaterialImage(item.material));

			} else if (rlFocusedsRightCorner3.getTag(R.string.material_tag_id) == null) {
				rlFocusedsRightCorner3.setTag(R.string.material_tag_id, item.material);
				rlFocusedsRightCorner3.setTag(R.string.Image_tag_id, IMAGE_POSITION_CENTER);

				((ImageView) findViewById(R.id.material_4))
						.setImageResource(getMaterialImage(item.material));

			} else if (rlRightCorner.getTag(R.string.material_tag_id) == null) {
				rlRightCorner.setTag(R.string.material_tag_id, item.material);
				rlRightCorner.setTag(R.string.Image_tag_id, IMAGE_POSITION_RIGHT);
				((ImageView) findViewById(R.id.material_right_corner))
						.setImageResource(getMaterialImage(item.material));

			}

		} else if (cursor.getCount() == 6) {

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.iso_area_title_left_corner);

			rl.setVisibility(View.VISIBLE);
			RelativeLayout rlRightCorner = (RelativeLayout) findViewById(R.id.iso_area_title_right_corner);

			rlRightCorner.setVisibility(View.VISIBLE);
			RelativeLayout rlFocusedsRightCorner = (RelativeLayout) findViewById(R.id.iso_area_title_2);

			rlFocusedsRightCorner.setVisibility(View.VISIBLE);
			RelativeLayout rlFocusedsRightCorner2 = (RelativeLayout) findViewById(R.id.iso_area_title_3);

			rlFocusedsRightCorner2.setVisibility(View.VISIBLE);
			RelativeLayout rlFocusedsRightCorner3 = (RelativeLayout) findViewById(R.id.iso_area_title_4);

			rlFocusedsRightCorner3.setVisibility(View.VISIBLE);
			RelativeLayout rlFocusedsRightCorner4 = (RelativeLayout) findViewById(R.id.iso_area_title_5);

			rlFocusedsRightCorner4.setVisibility(View.VISIBLE);

			rl.setOnClickListener(new DetailsScreenLeftCornerOnClickListner());

			rlRightCorner
					.setOnClickListener(new DetailsScreenRightCornerOnClickListner());
			rlFocusedsRightCorner.setOnClickListener(new DetailsScreenOnClickListner());
			rlFocusedsRightCorner2
					.setOnClickListener(new DetailsScreenOnClickListner());
			rlFocusedsRightCorner3
					.setOnClickListener(new DetailsScreenOnClickListner());
			rlFocusedsRightCorner4
					.setOnClickListener(new DetailsScreenOnClickListner());

			if (rl.getTag(R.string.material_tag_id) == null) {

				rl.setTag(R.string.material_tag_id, item.material);
				rl.setTag(R.string.Image_tag_id, IMAGE_POSITION_LEFT);
				rl.setBackgroundResource(R.drawable.left_corner_focused);
				currentDisplayedMaterial=item.material;
				((ImageView) findViewById(R.id.imaterial_left_corner))
						.setImageResource(getMaterialImage(item.material));

				setValuesOfApFnVc(item.material);
				focusedItemID = rl.getId();
			} else if (rlFocusedsRightCorner.getTag(R.string.material_tag_id) == null) {
				rlFocusedsRightCorner.setTag(R.string.material_tag_id, item.material);
				rlFocusedsRightCorner.setTag(R.string.Image_tag_id, IMAGE_POSITION_CENTER);

				((ImageView) findViewById(R.id._material_2))
						.setImageResource(getMaterialImage(item.material));

			} else if (rlFocusedsRightCorner2.getTag(R.string.material_tag_id) == null) {
				rlFocusedsRightCorner2.setTag(R.string.material_tag_id, item.material);
				rlFocusedsRightCorner2.setTag(R.string.Image_tag_id, IMAGE_POSITION_CENTER);

				((ImageView) findViewById(R.id.material_3))
						.setImageResource(getMaterialImage(item.material));

			} else if (rlFocusedsRightCorner3.getTag(R.string.material_tag_id) == null) {
				rlFocusedsRightCorner3.setTag(R.string.material_tag_id, item.material);
				rlFocusedsRightCorner3.setTag(R.string.Image_tag_id, IMAGE_POSITION_CENTER);

				((ImageView) findViewById(R.id.material_4))
						.setImageResource(getMaterialImage(item.material));

			} else if (rlFocusedsRightCorner4.getTag(R.string.material_tag_id) == null) {
				rlFocusedsRightCorner4.setTag(R.string.material_tag_id, item.material);
				rlFocusedsRightCorner4.setTag(R.string.Image_tag_id, IMAGE_POSITION_CENTER);

				((ImageView) findViewById(R.id.material_5))
						.setImageResource(getMaterialImage(item.material));

			} else if (rlRightCorner.getTag(R.string.material_tag_id) == null) {
				rlRightCorner.setTag(R.string.material_tag_id, item.material);
				rlRightCorner.setTag(R.string.Image_tag_id, IMAGE_POSITION_RIGHT);
				((ImageView) findViewById(R.id.material_right_corner))
						.setImageResource(getMaterialImage(item.material));

			}

		}

	}

	private void updateApplicationConditionFeedtype(String material) {
		// Repeats the first-row panel logic of createControls for a clicked tab. It has no
		// all-null case; a panel hidden for one material is shown again for a tab that has its
		// data. The material key must be in the map.
		DetailsScreenItem item = detailedScreenItem.get(material);

		if (item.application != null && item.application.trim().length() != 0
				|| (item.condition != null && item.condition.trim().length() != 0)) {
			findViewById(R.id.application_Layout).setVisibility(View.VISIBLE);
			if (item.application != null
					&& item.application.trim().length() != 0) {

				TextView application = (TextView) findViewById(R.id.application_value);
				application.setText(item.application);

				TextView detailed_application = (TextView) findViewById(R.id.application_value_detail);

				if (item.application.equals("L")) {
					detailed_application.setText(R.string.light);
				} else if (item.application.equals("M")) {
					detailed_application.setText(R.string.medium);
				} else if (item.application.equals("H")) {
					detailed_application.setText(R.string.heavy);
				} else if (item.application.equals("F")) {
					detailed_application.setText(R.string.finishing);
				} else if (item.application.equals("R")) {
					detailed_application.setText(R.string.roughing);
				}

				TextView application_na = (TextView) findViewById(R.id.application_na);
				application_na.setVisibility(View.GONE);
			} else {
				TextView application_na = (TextView) findViewById(R.id.application_na);
				application_na.setVisibility(View.VISIBLE);

			}

			String condition = item.condition;
			if (condition != null && condition.trim().length() != 0) {
				TextView detailed_condition = (TextView) findViewById(R.id.condition_value_detail);
				ImageView image = (ImageView) findViewById(R.id.condition_image);
				if (condition.equals("D")) {
					detailed_condition.setText(R.string.difficult);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.difficult_condition));
				} else if (condition.equals("G")) {
					detailed_condition.setText(R.string.good);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.good_condition));
				} else if (condition.equals("N")) {
					detailed_condition.setText(R.string.average);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.average_condition));
				}

				TextView condition_na = (TextView) findViewById(R.id.condition_na);
				condition_na.setVisibility(View.GONE);
			} else {
				TextView condition_na = (TextView) findViewById(R.id.condition_na);
				TextView detailed_condition = (TextView) findViewById(R.id.condition_value_detail);
				detailed_condition.setText("");
				ImageView image = (ImageView) findViewById(R.id.condition_image);
				image.setImageDrawable(null);

				condition_na.setVisibility(View.VISIBLE);

			}

		} else {
			LinearLayout application_Layout = (LinearLayout) findViewById(R.id.application_Layout);
			application_Layout.setVisibility(View.GONE);

		}

		// As in createControls, only a null position hides the panel.
		if (item.position != null) {
			TextView position = (TextView) findViewById(R.id.position_type_value);
			position.setText(item.position);
			findViewById(R.id.position_Layout).setVisibility(View.VISIBLE);

		} else {
			LinearLayout position_Layout = (LinearLayout) findViewById(R.id.position_Layout);
			position_Layout.setVisibility(View.GONE);
		}

		if (item.feedType != null) {
			TextView feed_type = (TextView) findViewById(R.id.feed_type_value);
			findViewById(R.id.feed_Layout).setVisibility(View.VISIBLE);

			if (item.feedType.equals("R")) {
				feed_type.setText("R" + " - " + getString(R.string.radial));
			} else if (item.feedType.equals("F")) {
				feed_type.setText("F" + " - " + getString(R.string.flank));
			} else if (item.feedType.equals("X")) {
				feed_type.setText("X" + " - " + getString(R.string.axial));
			}

		} else {

			LinearLayout feed_Layout = (LinearLayout) findViewById(R.id.feed_Layout);
			feed_Layout.setVisibility(View.GONE);

		}

	}

	private String getApplicationCode(String areaCode) {
		// A null code gives an empty label. Any code not listed, including unknown ones, gets the
		// drilling label.
		if (areaCode == null) {
			return "";
		}

		if (areaCode.equals("TU")) {
			return getString(R.string.general_turning);
		} else if (areaCode.equals("TP")) {
			return getString(R.string.parting_grooving);
		} else if (areaCode.equals("TT")) {
			// Flags threading as a side effect. updateui calls this before createData, so the flag
			// is already set when the first values are formatted.
			isThreading = true;
			return getString(R.string.threading);
		} else if (areaCode.equals("ME") || areaCode.equals("MF")
				|| areaCode.equals("MS") || areaCode.equals("MU")) {
			return getString(R.string.milling);
		} else {
			return getString(R.string.drilling);
		}

	}

	/**
	 * Cutting data of one material shown on the details screen
	 */
	public class DetailsScreenItem {
		/**
		 * Holds the rec, min and max triples as read from the row. The form methods convert them
		 * for imperial display when they build the text.
		 */
		double apRec;
		double apMin;
		double apMax;
		double fnRec;
		double fnMin;
		double fnMax;
		double vcRec;
		double vcMin;
		double vcMax;
		double fzMax;
		double fzMin;
		double fzRec;
		double fnxMax;
		double fnxMin;
		double fnxRec;
		double fnzMax;
		double fnzMin;
		double fnzRec;

		String application;
		String condition;
		String material;
		String feedType;
		String nap;
		String position;

		public DetailsScreenItem(Parameters param) {
			this.apRec = param.zapRec;
			this.apMin = param.zapMin;
			this.apMax = param.zapMax;
			this.fnRec = param.zfnRec;
			this.fnMin = param.zfnMin;
			this.fnMax = param.zfnMax;
			this.vcRec = param.zvcRec;
			this.vcMin = param.zvcMin;
			this.vcMax = param.zvcMax;
			this.fzMax = param.zfzMax;
			this.fzMin = param.zfzMin;
			this.fzRec = param.zfzRec;

			this.fnxMax = param.zfnxMax;
			this.fnxMin = param.zfnxMin;
			this.fnxRec = param.zfnxRec;
			this.fnzMax = param.zfnzMax;
			this.fnzMin = param.zfnzMin;
			this.fnzRec = param.zfnzRec;

			this.application = param.zapplication;
			this.condition = param.zcondition;
			this.material = param.zmaterial;
			// Feed type comes from the flank/radial column and falls back to the radial/axial
			// column only when the first is null.
			if (param.zflankRadial != null) {
				this.feedType = param.zflankRadial;
			} else {

				this.feedType = param.zradialAxial;
			}
			this.nap = param.znap;
			// The position shown on screen comes from zpercen.
			this.position = param.zpercen;
		}
	}

	public int getMaterialImage(String string) {
		// Maps the material letters P, M, K, N, S and H to tab images. Any other letter returns 0.
		if (string.equals("P")) {
			return R.drawable.iso_area_p;
		} else if (string.equals("M")) {
			return R.drawable.iso_area_m;
		} else if (string.equals("K")) {
			return R.drawable.iso_area_k;
		} else if (string.equals("N")) {
			return R.drawable.iso_area_n;
		} else if (string.equals("S")) {
			return R.drawable.iso_area_s;
		} else if (string.equals("H")) {
			return R.drawable.iso_area_h;
		} else {
			return 0;
		}
	}

	private String formAp(DetailsScreenItem item) {
		DecimalFormat decimalFormat;
		// Imperial uses three decimals and metric two, because inch values are about 25 times
		// smaller.
		if (ApplicationConstants.isImperialUnits) {
			decimalFormat = new DecimalFormat("0.000");
		} else {
			decimalFormat = new DecimalFormat("0.00");
		}
		String unit;
		if (ApplicationConstants.isImperialUnits) {
			unit = getResources().getString(R.string.IMPERIAL_UNIT_AP);
		} else {
			unit = getResources().getString(R.string.METRIC_UNIT_AP);
		}

		double apmin;

		double aprec;

		double apmax;
		StringBuffer textValue = new StringBuffer();
		// Threading prints the recommended ap, in the unit shown, with no range.
		if (isThreading) {
			textValue.append("ap: " + decimalFormat.format(ApplicationConstants.isImperialUnits
					? convertMmToInch(item.apRec) : item.apRec) + " " + unit);
		} else {

			if (ApplicationConstants.isImperialUnits) {
				apmin = convertMmToInch(item.apMin);
			} else {
				apmin = item.apMin;
			}

			// Example in imperial: apRec 2.0 mm times 0.039 is 0.078, formatted "0.078".
			if (ApplicationConstants.isImperialUnits) {
				aprec = convertMmToInch(item.apRec);
			} else {
				aprec = item.apRec;
			}
			if (ApplicationConstants.isImperialUnits) {
				apmax = convertMmToInch(item.apMax);
			} else {
				apmax = item.apMax;
			}
			// DecimalFormat built from a pattern uses the locale's symbols. The replace turns a
			// comma separator into '.', so metric min 0.5, rec 2.5 and max 4 become "ap: 2.50 unit
			// (0.50 - 4.00)".
			textValue.append("ap: ").append(decimalFormat.format(aprec).replace(',','.')).append(" ")
					.append(unit).append(" (")
					.append(decimalFormat.format(apmin).replace(',','.')).append(" - ")
					.append(decimalFormat.format(apmax).replace(',','.')).append(")");
		}
		return textValue.toString();
	}

	private String formFn(DetailsScreenItem item) {
		DecimalFormat decimalFormat;
		if (ApplicationConstants.isImperialUnits) {
			decimalFormat = new DecimalFormat("0.000");
		} else {
			decimalFormat = new DecimalFormat("0.00");
		}

		StringBuffer textValue = new StringBuffer("fn: ");
		String unit;
		if (ApplicationConstants.isImperialUnits) {
			unit = getResources().getString(R.string.IMPERIAL_UNIT_FN);
		} else {
			unit = getResources().getString(R.string.METRIC_UNIT_FN);
		}

		double fnmin;

		double fnrec;

		double fnmax;
		// Imperial fnRec 0.2 times 0.039 is 0.0078, shown as "0.008".
		if (ApplicationConstants.isImperialUnits) {
			fnmin = convertMmToInch(item.fnMin);
		} else {
			fnmin = item.fnMin;
		}

		if (ApplicationConstants.isImperialUnits) {
			fnrec = convertMmToInch(item.fnRec);
		} else {
			fnrec = item.fnRec;
		}
		if (ApplicationConstants.isImperialUnits) {
			fnmax = convertMmToInch(item.fnMax);
		} else {
			fnmax = item.fnMax;
		}

		// The result is the prefix, the recommended value and the unit, then the min-max range in
		// brackets, all with '.' as the separator.
		textValue.append(decimalFormat.format(fnrec).replace(',','.')).append(" ").append(unit)
				.append(" (").append(decimalFormat.format(fnmin).replace(',','.')).append(" - ")
				.append(decimalFormat.format(fnmax).replace(',','.')).append(")");
		return textValue.toString();
	}

	private String formFz(DetailsScreenItem item) {
		DecimalFormat decimalFormat;
		if (ApplicationConstants.isImperialUnits) {
			decimalFormat = new DecimalFormat("0.000");
		} else {
			decimalFormat = new DecimalFormat("0.00");
		}

		StringBuffer textValue = new StringBuffer("fz: ");
		String unit;
		if (ApplicationConstants.isImperialUnits) {
			unit = getResources().getString(R.string.IMPERIAL_UNIT_FZ);
		} else {
			unit = getResources().getString(R.string.METRIC_UNIT_FZ);
		}

		double fzmin;

		double fzrec;

		double fzmax;
		// Feed per tooth uses the same mm-to-inch factor and the same decimals as fn.
		if (ApplicationConstants.isImperialUnits) {
			fzmin = convertMmToInch(item.fzMin);
		} else {
			fzmin = item.fzMin;
		}

		if (ApplicationConstants.isImperialUnits) {
			fzrec = convertMmToInch(item.fzRec);
		} else {
			fzrec = item.fzRec;
		}
		if (ApplicationConstants.isImperialUnits) {
			fzmax = convertMmToInch(item.fzMax);
		} else {
			fzmax = item.fzMax;
		}

		textValue.append(decimalFormat.format(fzrec).replace(',','.')).append(" ").append(unit)
				.append(" (").append(decimalFormat.format(fzmin).replace(',','.')).append(" - ")
				.append(decimalFormat.format(fzmax).replace(',','.')).append(")");
		return textValue.toString();
	}

	private String formFnx(DetailsScreenItem item) {
		DecimalFormat decimalFormat;
		if (ApplicationConstants.isImperialUnits) {
			decimalFormat = new DecimalFormat("0.000");
		} else {
			decimalFormat = new DecimalFormat("0.00");
		}

		StringBuffer textValue = new StringBuffer("fnx: ");
		String unit;
		if (ApplicationConstants.isImperialUnits) {
			unit = getResources().getString(R.string.IMPERIAL_UNIT_FNX);
		} else {
			unit = getResources().getString(R.string.METRIC_UNIT_FNX);
		}

		double fnxmin;

		double fnxrec;

		double fnxmax;
		// Uses the FNX unit strings, but the same conversion and format as fn.
		if (ApplicationConstants.isImperialUnits) {
			fnxmin = convertMmToInch(item.fnxMin);
		} else {
			fnxmin = item.fnxMin;
		}

		if (ApplicationConstants.isImperialUnits) {
			fnxrec = convertMmToInch(item.fnxRec);
		} else {
			fnxrec = item.fnxRec;
		}
		if (ApplicationConstants.isImperialUnits) {
			fnxmax = convertMmToInch(item.fnxMax);
		} else {
			fnxmax = item.fnxMax;
		}
		textValue.append(decimalFormat.format(fnxrec).replace(',','.')).append(" ").append(unit)
				.append(" (").append(decimalFormat.format(fnxmin).replace(',','.')).append(" - ")
				.append(decimalFormat.format(fnxmax).replace(',','.')).append(")");
		return textValue.toString();
	}

	private String formVc(DetailsScreenItem item) {
		// vc always shows whole numbers.
		DecimalFormat decimalFormat = new DecimalFormat("0");

		StringBuffer textValue = new StringBuffer();
		String unit;
		if (ApplicationConstants.isImperialUnits) {
			unit = getResources().getString(R.string.IMPERIAL_UNIT_VC);
		} else {
			unit = getResources().getString(R.string.METRIC_UNIT_VC);
		}

		double vcmin;
		double vcrec;
		double vcmax;

		if (ApplicationConstants.isImperialUnits) {
			// Example in imperial: 180 m/min times 3.281 is 590.58, and rounding to a multiple of
			// 5 gives 590.
			vcrec = convertMPerMinToFtPerMin(item.vcRec);
		} else {
			vcrec = item.vcRec;
		}
		
		vcrec = roundWithRoundingIncrement(vcrec, 5);

		// Threading appends the rounded double straight away, without the formatter, so 185 is
		// printed as "185.0" with no range.
		if (isThreading) {
			textValue.append("vc: " + vcrec + " " + unit);
		} else {

			if (ApplicationConstants.isImperialUnits) {
				vcmin = convertMPerMinToFtPerMin(item.vcMin);
			} else {
				vcmin = item.vcMin;
			}
			
			// Min and max are rounded the same way as rec, so all three are multiples of 5.
			vcmin = roundWithRoundingIncrement(vcmin, 5);

			if (ApplicationConstants.isImperialUnits) {
				vcmax = convertMPerMinToFtPerMin(item.vcMax);
			} else {
				vcmax = item.vcMax;
			}
			
			vcmax = roundWithRoundingIncrement(vcmax, 5);

			textValue.append("vc: ").append(decimalFormat.format(vcrec).replace(',','.')).append(" ")
					.append(unit).append(" (")
					.append(decimalFormat.format(vcmin).replace(',','.')).append(" - ")
					.append(decimalFormat.format(vcmax).replace(',','.')).append(")");
		}

		return textValue.toString();
	}

	private String formFnz(DetailsScreenItem item) {
		DecimalFormat decimalFormat;
		if (ApplicationConstants.isImperialUnits) {
			decimalFormat = new DecimalFormat("0.000");
		} else {
			decimalFormat = new DecimalFormat("0.00");
		}

		StringBuffer textValue = new StringBuffer("fnz: ");
		String unit;
		if (ApplicationConstants.isImperialUnits) {
			// fnz uses the FN unit strings, not a unit of its own.
			unit = getResources().getString(R.string.IMPERIAL_UNIT_FN);
		} else {
			unit = getResources().getString(R.string.METRIC_UNIT_FN);
		}

		double fnzmin;

		double fnzrec;

		double fnzmax;
		if (ApplicationConstants.isImperialUnits) {
			fnzmin = convertMmToInch(item.fnzMin);
		} else {
			fnzmin = item.fnzMin;
		}

		if (ApplicationConstants.isImperialUnits) {
			fnzrec = convertMmToInch(item.fnzRec);
		} else {
			fnzrec = item.fnzRec;
		}
		if (ApplicationConstants.isImperialUnits) {
			fnzmax = convertMmToInch(item.fnzMax);
		} else {
			fnzmax = item.fnzMax;
		}

		textValue.append(decimalFormat.format(fnzrec).replace(',','.')).append(" ").append(unit)
				.append(" (").append(decimalFormat.format(fnzmin).replace(',','.')).append(" - ")
				.append(decimalFormat.format(fnzmax).replace(',','.')).append(")");
		return textValue.toString();
	}
	
	// rounds to the nearest multiple of roundingIncrement
	private double roundWithRoundingIncrement(double value, int roundingIncrement) {
		// Divides, rounds half up to a whole number with Math.round, then multiplies back. With
		// increment 5, 183 gives 36.6, then 37, then 185. A value of 7.5 gives 1.5, then 2, then
		// 10; -7.5 gives -1.5, then -1, then -5.
		return roundingIncrement * Math.round(value/roundingIncrement);
	}

	private void setValuesOfApFnVc(String key) {
		// Records the shown material, so onRestart and invokeCalculator use the same key. The key
		// must be in the map, or item is null.
		currentDisplayedMaterial = key;
		DetailsScreenItem item = detailedScreenItem.get(key);
		// A recommended value of exactly 0 hides that quantity's row; any other value shows it, so
		// a row hidden for one material comes back on a tab whose material has the value.
		if (item.apRec != 0) {
			findViewById(R.id.ap_Layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.ap_text)).setText(formAp(item));
		} else {
			findViewById(R.id.ap_Layout).setVisibility(View.GONE);
		}
		if (item.fnRec != 0) {
			findViewById(R.id.fn_Layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.fn_text)).setText(formFn(item));
		} else {
			findViewById(R.id.fn_Layout).setVisibility(View.GONE);
		}
		if (item.fzRec != 0) {
			findViewById(R.id.fz_Layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.fz_text)).setText(formFz(item));
		} else {
			findViewById(R.id.fz_Layout).setVisibility(View.GONE);
		}
		if (item.fnxRec != 0) {
			findViewById(R.id.fnx_Layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.fnx_text)).setText(formFnx(item));
		} else {
			findViewById(R.id.fnx_Layout).setVisibility(View.GONE);
		}
		if (item.fnzRec != 0) {
			findViewById(R.id.fnz_Layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.fnz_text)).setText(formFnz(item));
		} else {
			findViewById(R.id.fnz_Layout).setVisibility(View.GONE);
		}
		if (item.vcRec != 0) {
			findViewById(R.id.vc_Layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.vc_text)).setText(formVc(item));
		} else {
			findViewById(R.id.vc_Layout).setVisibility(View.GONE);
		}
		// nap is shown as text as-is when it is non-empty; otherwise its row is hidden.
		if (item.nap != null && item.nap.length() != 0) {
			findViewById(R.id.nap_Layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.nap_text)).setText("nap: " + item.nap);
		} else {
			findViewById(R.id.nap_Layout).setVisibility(View.GONE);
		}
	}

	/**
	 * OnClickListner used for the left corner material tab
	 */
	public class DetailsScreenLeftCornerOnClickListner implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Values are re-rendered before the same-tab check, so clicking the focused tab again
			// still refreshes the screen.
			setValuesOfApFnVc(v.getTag(R.string.material_tag_id).toString());
			updateApplicationConditionFeedtype(currentDisplayedMaterial);
			RelativeLayout rl = (RelativeLayout) findViewById(focusedItemID);
			// Clicking the focused tab again ends here, with its background unchanged.
			if (v.getId() == rl.getId()) {
				return; // means clicked again on the same view
			}
			v.setBackgroundResource(R.drawable.left_corner_focused);
			// The tab losing focus gets back its normal background, chosen by the position tag it
			// received in createControls.
			String imageTag = (String) rl.getTag(R.string.Image_tag_id);

			if (imageTag.equals(IMAGE_POSITION_LEFT)) {
				rl.setBackgroundResource(R.drawable.left_corner_normal);
			} else if (imageTag.equals(IMAGE_POSITION_RIGHT)) {
				rl.setBackgroundResource(R.drawable.right_corner_normal);
			} else if (imageTag.equals(IMAGE_POSITION_CENTER)) {
				rl.setBackgroundResource(R.drawable.center_normal);
			}

			// The clicked tab becomes the focused one for the next click.
			focusedItemID = v.getId();

		}

	}

	/**
	 * OnClickListner used for the right corner material tab
	 */
	public class DetailsScreenRightCornerOnClickListner implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Same flow as the left listener, but the clicked view gets the right-corner focused
			// background.
			setValuesOfApFnVc(v.getTag(R.string.material_tag_id).toString());
			updateApplicationConditionFeedtype(currentDisplayedMaterial);
			RelativeLayout rl = (RelativeLayout) findViewById(focusedItemID);
			if (v.getId() == rl.getId()) {
				return; // means clicked again on the same view
			}
			v.setBackgroundResource(R.drawable.right_corner_focused);
			String imageTag = (String) rl.getTag(R.string.Image_tag_id);

			if (imageTag.equals(IMAGE_POSITION_LEFT)) {
				rl.setBackgroundResource(R.drawable.left_corner_normal);
			} else if (imageTag.equals(IMAGE_POSITION_RIGHT)) {
				rl.setBackgroundResource(R.drawable.right_corner_normal);
			} else if (imageTag.equals(IMAGE_POSITION_CENTER)) {
				rl.setBackgroundResource(R.drawable.center_normal);
			}

			focusedItemID = v.getId();

		}

	}

	/**
	 * OnClickListner used for the center material tabs
	 */
	public class DetailsScreenOnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Unlike the corner listeners, this sets the focused background before the same-tab
			// check. A repeated click therefore sets it again before returning.
			setValuesOfApFnVc(v.getTag(R.string.material_tag_id).toString());
			updateApplicationConditionFeedtype(currentDisplayedMaterial);
			v.setBackgroundResource(R.drawable.center_focuesd);

			RelativeLayout rl = (RelativeLayout) findViewById(focusedItemID);
			if (v.getId() == rl.getId()) {
				return; // means clicked again on the same view
			}
			String imageTag = (String) rl.getTag(R.string.Image_tag_id);

			if (imageTag.equals(IMAGE_POSITION_LEFT)) {
				rl.setBackgroundResource(R.drawable.left_corner_normal);
			} else if (imageTag.equals(IMAGE_POSITION_RIGHT)) {
				rl.setBackgroundResource(R.drawable.right_corner_normal);
			} else if (imageTag.equals(IMAGE_POSITION_CENTER)) {
				rl.setBackgroundResource(R.drawable.center_normal);
			}

			// The clicked middle tab is now the one whose background the next click resets.
			focusedItemID = v.getId();

		}

	}

	private double convertMPerMinToFtPerMin(double mPerMin) {
		// Multiplies by 3.281; for example, 100 m/min becomes 328.1 ft/min.
		return (mPerMin * 3.281);
	}

	private double convertMmToInch(double mm) {
		// Multiplies by 0.039; for example, 10 mm becomes 0.39 in.
		return (mm * 0.039);
	}

	@Override
	protected void onRestart() {
		// Re-renders the shown material when the activity comes back from stopped. It uses the
		// value ApplicationConstants.isImperialUnits holds at that moment and runs before
		// super.onRestart.
		if (currentDisplayedMaterial != null) {
			setValuesOfApFnVc(currentDisplayedMaterial);
		}
		super.onRestart();
	}

}
