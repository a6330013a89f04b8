/*
 * Main search screen: the user types an order code or EAN prefix, scans a barcode, or taps a
 * recent item, and each path sets ApplicationConstants.selectedOrderCode before it starts Details.
 * Product rows come from a content provider through FilterListViewAdapter. The imperial-units
 * flag, read in onCreate, picks which order-code column each query and lookup uses. Recent codes
 * are kept as one pipe-separated string under "rv" in a private preferences file; addToSharedPref
 * writes it and getRecentList reads it. The static searchListShown flag follows the search text
 * and decides whether history or results are shown and what Back does.
 */
package com.syrezo.coromant.startvalues.library.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syrezo.coromant.startvalues.library.R;
import com.syrezo.coromant.startvalues.library.adapters.FilterListViewAdapter;
import com.syrezo.coromant.startvalues.library.adapters.SyrezoListViewAdapter;
import com.syrezo.coromant.startvalues.library.analytics.AnalyticsUtil;
import com.syrezo.coromant.startvalues.library.data.Parameters;
import com.syrezo.coromant.startvalues.library.data.Product;
import com.syrezo.coromant.startvalues.library.utils.ApplicationConstants;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeScreen extends AppCompatActivity {

    public static final int HIDE_NOTHING = 2;
    public static final int HIDE_PROGRESS_BAR = 1;
    public static final int HIDE_SEARCHRESULT = 3;
    public static final int HIDE_WHOLE_PROGRESS_LAYOUT = 0;
    public static final int SHOW_SEARCHRESULT = 4;

    private SyrezoListViewAdapter listAdapter;
    private ListView recentListView;

    private ImageView clearButton;
    private EditText searchField;

    private EditText barCodeScan;
    private Drawable barcodeIcon;
    /**
     * Static, so the value outlives a single activity instance. It is set in
     * showAndHideSearchAndBarcodeButton from the text length and read by onResume and onKeyDown.
     */
    private static boolean searchListShown = false;
    /**
     * Cursor behind filterListViewAdapter; onRestart and onKeyDown replace it.
     */
    private Cursor cursor;
    private FilterListViewAdapter filterListViewAdapter;
    private ListView searchedListView;
    /**
     * Cap on stored recent codes; addToSharedPref drops the entry at this index once the list
     * grows past the cap.
     */
    private static final int MAX_RECENT_VISIBLE_ITEMS = 20;
    /**
     * Request code that onActivityResult matches to recognise the scanner's reply.
     */
    static final int SCAN_BARCODE_REQUEST=0xBEEF;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int ZBAR_CAMERA_PERMISSION = 1;
    /**
     * Z_PK is aliased to _id, the column name Android cursor adapters look up for row ids.
     */
    public static final String PROJECTION[] = new String[] { "Z_PK AS _id", "ZORDERCODE", "ZORDERCODEANSI", "ZEAN" };


    private AdapterView.OnItemClickListener recentListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

            // While text is typed and the result cursor has no rows, a tap on a history row does
            // nothing.
            if ( searchField.getText().toString().length() > 0) {
                if (cursor.getCount() == 0)
                    return;
            }

            Intent intent = new Intent(HomeScreen.this, Details.class);
            // The row tag holds the stored code, which is mapped to the current unit system. For
            // example, in imperial mode a stored metric code becomes the product's ANSI code if it
            // has one.
            ApplicationConstants.selectedOrderCode= (getOrderCodeDependingUponUnit( view.getTag().toString() ));
            AnalyticsUtil.logEventWithScreen("Home Screen", "Usage", "Previous search", ApplicationConstants.selectedOrderCode);
            startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener searchedItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            Intent intent = new Intent(HomeScreen.this, Details.class);
            // A result row's tag is used as the order code directly, and it is also moved to the
            // top of the recent list.
            ApplicationConstants.selectedOrderCode = view.getTag().toString();
            AnalyticsUtil.logEventWithScreen("Home Screen", "Usage", "Order code input", ApplicationConstants.selectedOrderCode);
            addToSharedPref(view.getTag().toString());
            searchField.clearFocus();
            startActivity(intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded from preferences on every resume, so codes added elsewhere appear,
        // each mapped to the current unit system.
        listAdapter.setAdapterdata(getRecentList());
        LinearLayout historyLayout = (LinearLayout) findViewById(R.id.search_bar_history);
        // History stays hidden while search results are shown, even when it has items.
        if (listAdapter.getCount() > 0 && !searchListShown)
            historyLayout.setVisibility(View.VISIBLE);
        else
            historyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.homescreen);
        // The units flag is read before any query, because the initial selection and every later
        // order-code lookup depend on it.
        SharedPreferences sp = getSharedPreferences("imperialUnits", MODE_PRIVATE);
        ApplicationConstants.isImperialUnits = sp.getBoolean("iu", false);

        String selection;
        // The first query selects only rows whose order-code column for the current units is
        // empty. Typed text is filtered later through showFilter.
        if (ApplicationConstants.isImperialUnits) {
            selection = "ZORDERCODEANSI ==''";
            cursor = getContentResolver().query(Product.CONTENT_URI, PROJECTION, selection, null, null);
        } else {
            selection = "ZORDERCODE ==''";
            cursor = getContentResolver().query(Product.CONTENT_URI, PROJECTION, selection, null, null);
        }
        filterListViewAdapter = new FilterListViewAdapter(this, cursor);
        searchField = (EditText) findViewById(R.id.searchEditText);
        searchedListView = (ListView) findViewById(R.id.seach_result_list_view);
        searchedListView.setAdapter(filterListViewAdapter);
        searchedListView.setFastScrollEnabled(true);
        searchedListView.setScrollingCacheEnabled(true);
        searchedListView.setDivider(null);
        searchedListView.setOnItemClickListener(searchedItemClickListener);
        searchField.setVisibility(View.VISIBLE);
        searchField.requestFocus();
        searchField.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            // Runs after every edit. The filter gets trimmed text, while the empty view depends on
            // the raw length.
            public void afterTextChanged(Editable edited) {

                showAndHideSearchAndBarcodeButton();
                filterListViewAdapter.showFilter(searchField.getText().toString().trim());
                findViewById(R.id.empty_view).setVisibility(edited.length() == 0 ? View.VISIBLE : View.GONE);

            }
        });

        clearButton = (ImageView) findViewById(R.id.clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                searchField.setText("");

            }
        });

        barCodeScan = (EditText) findViewById(R.id.barcode_scan);

        // The icon is tinted with dark_tint using SRC_IN and kept in a field, so the touch
        // listener can restore it after showing the pressed background.
        barcodeIcon = this.getApplicationContext().getDrawable(R.drawable.ic_menu_barcode);
        barcodeIcon.setColorFilter(this.getApplicationContext().getResources().getColor(R.color.dark_tint, this.getApplicationContext().getTheme()), PorterDuff.Mode.SRC_IN);
        barCodeScan.setBackgroundDrawable(barcodeIcon);
        // Scanning starts from the touch listener on ACTION_UP, not from a click listener.
        barCodeScan.setOnTouchListener(new HomeOnTouchListener());

        // The adapter starts empty; onResume, which always follows onCreate, fills it from
        // preferences.
        ArrayList<String> recentList = new ArrayList<String>();

        listAdapter = new SyrezoListViewAdapter(this, recentList);
        recentListView = (ListView) findViewById(R.id.recently_viewes_list_view);
        recentListView.setAdapter(listAdapter);
        recentListView.setOnItemClickListener(recentListItemClickListener);
        setupToolbar();
        // This reads stored history directly, because the adapter is still empty at this point.
        toggleSearchHistoryVisibility(!getRecentList().isEmpty());
        // With the adapter still empty, this hides the history panel that the previous line
        // showed; onResume shows it again once the adapter has items.
        showAndHideSearchAndBarcodeButton();
    }

    public void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The Up arrow is handled in onSupportNavigateUp, which finishes this activity.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * Switches between two states. With an empty field it shows the scan button and history if any
     * exists; while typing it shows the clear button and hides history. searchListShown records
     * which state is active.
     */
    private void showAndHideSearchAndBarcodeButton() {
        LinearLayout historyLayout = (LinearLayout) findViewById(R.id.search_bar_history);
        int searchContentLength = searchField.getText().toString().length();
        if (searchContentLength == 0) {
            clearButton.setVisibility(View.GONE);
            barCodeScan.setVisibility(View.VISIBLE);
            searchListShown = false;
            if (listAdapter.getCount() > 0)
                historyLayout.setVisibility(View.VISIBLE);
            else
                historyLayout.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            barCodeScan.setVisibility(View.GONE);
            searchListShown = true;
            historyLayout.setVisibility(View.GONE);
        }
    }

    public Bundle buildBundle() {
        return new Bundle();
    }

    /**
     * Without camera permission, this only asks for it; onRequestPermissionsResult then opens the
     * scanner if it is granted.
     */
    private void loadScanner() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    ZBAR_CAMERA_PERMISSION);
            return;
        } else {
            Intent intent = new Intent(this, BarcodeScannerActivity.class);
            startActivityForResult(intent, SCAN_BARCODE_REQUEST);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // Only the first result is checked, because the request asks for CAMERA alone. A
            // denial shows a toast, and the user must touch the scan field again to retry.
            case ZBAR_CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, BarcodeScannerActivity.class);
                    startActivityForResult(intent, SCAN_BARCODE_REQUEST);
                    return;
                } else {
                    Toast.makeText(this,
                            "Please grant camera permission to use the barcode Scanner",
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        if (requestCode == SCAN_BARCODE_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                // The code comes from the "barcode" extra set by BarcodeScannerActivity. A
                // cancelled scan, meaning a result other than RESULT_OK, does nothing.
                String barCode = data.getExtras().getString("barcode");
                getProduct(barCode);
            }
        } else {
            // Other request codes fall through to the default handling.
            super.onActivityResult( requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish runs before the super call, so Up closes this screen whatever the super call
        // returns.
        this.finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeQuotes(String value) {
        // Example: ab'c becomes ab''c, and null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Resolves a scanned EAN in two queries: first the product row by ZEAN, then its Parameters
     * rows by ZPRODUCT equal to the product id. Details opens only when both queries find rows.
     * Otherwise invalid_barcode is shown with "(0)" replaced by the scanned code.
     */
    private void getProduct(String barCode) {
        String selection = "ZEAN='" + escapeQuotes(barCode) + "'";
        Cursor cursor = getContentResolver().query(Product.CONTENT_URI, new String[] { "Z_PK AS _id", "ZORDERCODE", "ZORDERCODEANSI" }, selection, null, null);
        if (cursor.moveToFirst()) {
            int productId = cursor.getInt(cursor.getColumnIndex("_id"));
            String orderCode;
            // In imperial mode the ANSI code is preferred, and the metric code is used when it is
            // null or empty. In metric mode ZORDERCODE is taken as it is.
            if (ApplicationConstants.isImperialUnits) {
                orderCode = cursor.getString(cursor.getColumnIndex("ZORDERCODEANSI"));
                if(orderCode == null || orderCode.length() == 0) {
                    orderCode = cursor.getString(cursor.getColumnIndex("ZORDERCODE"));
                }
            } else {
                orderCode = cursor.getString(cursor.getColumnIndex("ZORDERCODE"));
            }
            // The product cursor is closed here because the variable is reused for the Parameters
            // query.
            cursor.close();

            // The product id is written as a quoted literal; for example, id 42 gives ZPRODUCT =
            // '42'.
            String whereClause = "ZPRODUCT = '" + productId + "'";
            cursor = getContentResolver().query(Parameters.CONTENT_URI, null, whereClause, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                Parameters params = new Parameters();
                params.populateData(cursor);
                Intent intent = new Intent(this, Details.class);
                ApplicationConstants.selectedOrderCode = orderCode;
                addToSharedPref(orderCode);
                startActivity(intent);
            } else {
                Toast.makeText(this, getResources().getString(R.string.invalid_barcode).replace("(0)", barCode), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.invalid_barcode).replace("(0)", barCode), Toast.LENGTH_LONG).show();
        }
        // Closes the Parameters cursor on the found path, or the product cursor when no product
        // matched.
        cursor.close();
    }

    /**
     * Adds to sharedpref
     */
    public void addToSharedPref(String orderCode) {
        // Stored format is each code followed by |, newest first, for example A|B|C|.
        SharedPreferences sharedPref = getSharedPreferences("syrezo_recently_viewed_items", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        StringBuffer sb = new StringBuffer();
        String stringFromSharedPref = sharedPref.getString("rv", "");

        // When nothing is stored yet, the stored value becomes just orderCode|.
        if (stringFromSharedPref.length() == 0) {
            sb.append(orderCode + "|");
            ArrayList<String> recentlist = new ArrayList<String>();
            recentlist.add(orderCode);
            listAdapter.setAdapterdata(recentlist);
        } else {
            if (stringFromSharedPref.contains("|")) {
                ArrayList<String> existingSharedPrefValues = new ArrayList<String>(
                        Arrays.asList(stringFromSharedPref.split("[|]")));

                // Removing and reinserting the code keeps it unique and at the front; for example,
                // A|B|C| with orderCode B becomes B|A|C|.
                if (existingSharedPrefValues.contains(orderCode)) {
                    existingSharedPrefValues.remove(orderCode);
                }
                existingSharedPrefValues.add(0, orderCode);
                // At most one entry can overflow per call. With 20 stored codes and a new one,
                // size is 21 and the oldest, at index 20, is dropped.
                if (existingSharedPrefValues.size() > MAX_RECENT_VISIBLE_ITEMS) {
                    existingSharedPrefValues.remove(MAX_RECENT_VISIBLE_ITEMS);
                }
                // The adapter gets the raw stored codes here, while getRecentList on resume maps
                // each one to the current units.
                listAdapter.setAdapterdata(existingSharedPrefValues);
                for (int i = 0; i < existingSharedPrefValues.size(); i++) {
                    sb.append(existingSharedPrefValues.get(i) + "|");
                }
            }
        }
        editor.putString("rv", sb.toString());
        editor.commit();
        // Shows the result list and the history panel and hides the empty view.
        toggleSearchHistoryVisibility(true);
    }


    /**
     * Gives pressed feedback by swapping backgrounds on ACTION_DOWN and acts on ACTION_UP,
     * branching on the id of the touched view.
     */
    public class HomeOnTouchListener implements View.OnTouchListener {

        public boolean onTouch(View view, MotionEvent touch) {
            if (view.getId() == R.id.clear_button) {
                if (touch.getAction() == MotionEvent.ACTION_DOWN) {
                    clearButton.setBackgroundResource(R.drawable.search_touch);
                } else if (touch.getAction() == MotionEvent.ACTION_UP) {
                    searchField.setText("");
                    clearButton.setBackgroundResource(R.drawable.search);
                }
            } else if(view.getId() == R.id.barcode_scan) {
                if (touch.getAction() == MotionEvent.ACTION_DOWN) {
                    barCodeScan.setBackgroundResource(R.drawable.button_touch);
                } else if (touch.getAction() == MotionEvent.ACTION_UP) {
                    // Restores the tinted drawable kept in barcodeIcon, because the tint was
                    // applied to that drawable object rather than to a resource.
                    barCodeScan.setBackgroundDrawable(barcodeIcon);
                    loadScanner();
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    }

    /**
     * Get list of recently viewd items.
     *
     * @return List<String> recentList - list of recently viewed items.
     */

    public ArrayList<String> getRecentList() {

        // Reads the same "rv" string that addToSharedPref writes.
        SharedPreferences sharedPref = getSharedPreferences("syrezo_recently_viewed_items", MODE_PRIVATE);
        String stringFromSharedPref = sharedPref.getString("rv", "");
        ArrayList<String> recentList = new ArrayList<String>();
        if (stringFromSharedPref.length() > 0) {
            // split drops the trailing empty piece, so A|B| gives two codes. Each code then costs
            // one provider query in getOrderCodeDependingUponUnit.
            String[] recentListArr = stringFromSharedPref.split("[|]");
            recentList = new ArrayList<String>();
            for(String orderCode : recentListArr) {
                recentList.add(getOrderCodeDependingUponUnit(orderCode));
            }
        }
        return recentList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the Back key was pressed
        if (keyCode == KeyEvent.KEYCODE_BACK && searchListShown) {
            if (searchListShown) {
                // setText runs afterTextChanged at once, which resets the buttons and clears
                // searchListShown before the adapter below is replaced.
                searchField.setText("");
                String selection;
                if (ApplicationConstants.isImperialUnits) {
                    selection = "ZORDERCODEANSI ==''";
                } else {
                    selection = "ZORDERCODE ==''";
                }
                // A fresh adapter over the initial empty-code query replaces the filtered one, so
                // the results list returns to its starting state.
                cursor = getContentResolver().query(Product.CONTENT_URI, PROJECTION, selection, null, null);
                filterListViewAdapter = new FilterListViewAdapter(this, cursor);
                searchedListView.setAdapter(filterListViewAdapter);
                LinearLayout historyLayout = (LinearLayout) findViewById(R.id.search_bar_history);
                if (listAdapter.getCount() > 0)
                    historyLayout.setVisibility(View.VISIBLE);
                else
                    historyLayout.setVisibility(View.GONE);
            }
            // Back is consumed here, so the first press only clears the search. A second press,
            // with searchListShown now false, reaches the default handling.
            return true;
        }
        // Otherwise, call back to the default implementation
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears every key in the recent-items file, empties the adapter and switches to the empty
     * view.
     */
    public void clearSearchHistory() {
        SharedPreferences sp = getSharedPreferences("syrezo_recently_viewed_items", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.clear();
        ed.commit();
        ArrayList<String> recentList = new ArrayList<String>();
        listAdapter.setAdapterdata(recentList);
        toggleSearchHistoryVisibility(false);

    }

    /**
     * Shows the results list and history together, or hides both in favour of the empty view.
     */
    private void toggleSearchHistoryVisibility(boolean visible) {
        View searchList = findViewById(R.id.seach_result_list_view);
        View emptyView = findViewById(R.id.empty_view);
        View searchHistory = findViewById(R.id.search_bar_history);
        if (visible) {
            searchList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            searchHistory.setVisibility(View.VISIBLE);
        } else {
            searchList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            searchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the result cursor on return from another activity. Empty text gives the initial
     * empty-code query. Otherwise it prefix-matches the unit's order code or the EAN, skips rows
     * where either is empty, and sorts by the order code.
     */
    @Override
    protected void onRestart() {
        String selection;
        String sortOrder;
        if (searchField.getText().toString().length() == 0) {
            if(!ApplicationConstants.isImperialUnits) {
                selection = "ZORDERCODE == ''";
                sortOrder = "ZORDERCODE";
            } else {
                selection = "ZORDERCODEANSI == ''";
                sortOrder = "ZORDERCODEANSI";
            }
        } else {
            // Quotes are escaped before the text goes into the LIKE literals; for example, AB12
            // gives ZORDERCODE LIKE 'AB12%' or ZEAN LIKE 'AB12%'.
            String searchText = escapeQuotes(searchField.getText().toString());
            if(!ApplicationConstants.isImperialUnits) {
                selection =
                    "(ZORDERCODE LIKE " + "'" + searchText + "%'" +
                    " or ZEAN LIKE " + "'" + searchText + "%') AND (ZORDERCODE !=''" + " and ZEAN !='')";
                sortOrder = "ZORDERCODE";
            } else {
                selection =
                    "(ZORDERCODEANSI LIKE " + "'" +
                    searchText + "%'" + " or ZEAN LIKE " + "'" +
                    searchText + "%') AND (ZORDERCODEANSI !=''" + " and ZEAN !='')";
                sortOrder = "ZORDERCODEANSI";
            }
        }
        cursor = getContentResolver().query(Product.CONTENT_URI, PROJECTION, selection, null, sortOrder);
        // The existing adapter gets the new cursor instead of a new adapter being built.
        filterListViewAdapter.changeCursor(cursor);
        super.onRestart();
    }

    /**
     * Initialize the contents of the Activity's standard options menu. You
     * should place your menu items in to <var>menu</var>.
     *
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Delete asks for confirmation first; only Ok clears the history, and Cancel just
        // dismisses.
        if (itemId == R.id.action_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setMessage("Clear all recent items?");

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    clearSearchHistory();
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();
        } else if (itemId == R.id.action_info) {
            Intent i = new Intent(this, InfoActivity.class);
            // InfoActivity receives the about-page asset name through the assetFilename extra.
            i.putExtra("assetFilename", getString(R.string.about_html_filename));
            startActivity(i);
        }


        // Every item, handled here or not, is also passed to super.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds a product whose metric or ANSI order code equals the input and returns its code for
     * the current units, falling back to the other column when that one is null or empty. With no
     * match the input comes back unchanged. Only the first matching row is used.
     */
    public String getOrderCodeDependingUponUnit(String selectedOrderCode) {
        String escapedOrderCode = escapeQuotes(selectedOrderCode);
        String selection = "ZORDERCODE = '" + escapedOrderCode + "'"+" or "+ "ZORDERCODEANSI = '" + escapedOrderCode + "'";
        Cursor cursor = getContentResolver().query(Product.CONTENT_URI, new String[] { "Z_PK AS _id", "ZWORKINGAREACODE", "ZORDERCODE", "ZORDERCODEANSI" }, selection, null, null);
        if (cursor.moveToFirst()) {
            String orderCode;
            if (ApplicationConstants.isImperialUnits) {
                orderCode = cursor.getString(cursor.getColumnIndex("ZORDERCODEANSI"));
                if (orderCode == null || orderCode.length() == 0) {
                    orderCode = cursor.getString(cursor.getColumnIndex("ZORDERCODE"));
                }
            } else {
                orderCode = cursor.getString(cursor.getColumnIndex("ZORDERCODE"));
                if (orderCode == null || orderCode.length() == 0) {
                    orderCode = cursor.getString(cursor.getColumnIndex("ZORDERCODEANSI"));
                }
            }
            selectedOrderCode=orderCode;
        }
        cursor.close();
        return selectedOrderCode;
    }
}
