/*
 * Abstract activity base that loads shared preferences and initialises permissions on creation,
 * then offers subclasses helpers for toolbars, web pages and the cart. Subclasses must set a
 * layout containing R.id.toolbar before calling any toolbar setup. setupCustomActionBar maps a
 * constant to a layout through getCustomActionBar and passes the inflated view to the
 * initCustomActionBarView hook. The navigation helpers start an activity only when the network is
 * available and otherwise show a dialog, and the up button finishes the activity.
 */
package com.syrezo.coromant.onlineoffer.activities.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.ManageCartActivity;
import com.syrezo.coromant.onlineoffer.activities.WebContentActivity;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;
import com.syrezo.coromant.onlineoffer.utils.PermissionUtil;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;

public abstract class BaseActivity extends AppCompatActivity {

  public static final String HOME_OPTION = "HOME_OPTION";

  /**
   * Assigned in onCreate, so it is null until a subclass has called super.onCreate; navigateToCart
   * depends on it.
   */
  protected PreferenceUtil mPreferenceUtil;

  // HOME OPTION INDICATORS
  public static final int LIST_FIND_TOOL = 1;
  public static final int LIST_FIND_CUTTING_DATA = 2;
  public static final int LIST_HANDLE_ORDER = 3;
  public static final int LIST_LEARN_MACHINING = 4;
  public static final int LIST_CONTACT_SYREZO = 5;
  public static final int LIST_GET_INSPIRED = 6;
  public static final int LIST_ABOUT_CONTENTS = 7;
  public static final int FAVOURITES = 8;

  /**
   * Selectors for setupCustomActionBar; for example ACTIONBAR_LISTS (1002) maps to
   * actionbar_title_withback, and any unknown value falls back to actionbar_title.
   */
  public static final int ACTIONBAR_TITLE = 1000;
  public static final int ACTIONBAR_TERMS = 1001;
  public static final int ACTIONBAR_LISTS = 1002;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Initialize Preference Util
    mPreferenceUtil = PreferenceUtil.getInstance(this);

    // Initialize App Permissions
    PermissionUtil.initialize(this);
  }

  protected void setupCustomActionBar(int actionBarLayout) {
    // Set a Toolbar to replace the ActionBar.
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // Get a support ActionBar corresponding to this toolbar
    ActionBar ab = getSupportActionBar();
    // Setting the options to only DISPLAY_SHOW_CUSTOM clears the title and up-arrow flags, so the
    // custom view is the only content shown.
    ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

    // Inflated with a null root because the layout params are supplied separately in
    // setCustomView.
    View customActionBarView = LayoutInflater.from(ab.getThemedContext())
        .inflate(getCustomActionBar(actionBarLayout), null);
    ab.setCustomView(customActionBarView,
        new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT));

    // After setCustomView the view's parent is the toolbar; zeroing its insets lets the custom
    // view span the full width.
    Toolbar parent = (Toolbar) customActionBarView.getParent();
    parent.setContentInsetsAbsolute(0, 0);

    ab.show();

    // Called last so the subclass hook receives a view that is already attached and shown.
    initCustomActionBarView(customActionBarView);
  }

  protected void setupActionBar(String title) {
    // An icon of 0 makes setHomeAsUpIndicator use the theme's default up indicator.
    setupActionBar(title, 0);
  }

  protected void setupActionBar(String title, int icon) {
    // Set a Toolbar to replace the ActionBar.
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();

    actionBar.setTitle(title);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(icon);

    // Set Background drawable
    actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.dark_background));
  }

  /**
   * Empty hook for subclasses to bind the custom action bar's child views.
   */
  protected void initCustomActionBarView(View customActionBarView) {
  }

  protected int getCustomActionBar(int actionBarLayout) {
    switch (actionBarLayout) {

      case ACTIONBAR_TITLE:
        return R.layout.actionbar_title;
      case ACTIONBAR_LISTS:
        return R.layout.actionbar_title_withback;
      case ACTIONBAR_TERMS:
        return R.layout.actionbar_termsofuse;

      default:
        return R.layout.actionbar_title;
    }
  }

  /**
   * Only the home/up item is acted on, but true is returned for every item, so no other item
   * reaches further handling.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == android.R.id.home) {
      BaseActivity.this.finish();
    }

    return true;
  }

  public void setupToolbar() {
    // Set the toolbar
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
  }

  protected void navigateTotWebContent(String title, String url, int homeIndicatorId) {

    if (AppUtil.isNetworkAvailable(this)) {

      Intent intent = new Intent(this, WebContentActivity.class);
      // Back icon, title and URL travel as intent extras under these string keys.
      intent.putExtra("com.syrezo.coromant.onlineoffer.EXTRA_BACK_ICON", homeIndicatorId);
      intent.putExtra("com.syrezo.coromant.onlineoffer.EXTRA_TITLE", title);
      intent.putExtra("com.syrezo.coromant.onlineoffer.EXTRA_URL", url);

      startActivity(intent);
    } else {
      AppUtil.showNoNetworkDialog(this);
    }
  }

  protected void navigateToCart() {

    // A stored cart counting zero or less returns immediately, before the network check, so no
    // dialog appears for an empty cart.
    int count = AppUtil.getQuickOrderCartCount(mPreferenceUtil.getQuickOrderCart());
    if (count <= 0) {
      return;
    }

    if (AppUtil.isNetworkAvailable(this)) {

      startActivity(new Intent(this, ManageCartActivity.class));
    } else {
      AppUtil.showNoNetworkDialog(this);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Only the first result of request code 102 is inspected, and the superclass is called for
    // every request regardless.
    if (requestCode == 102
        && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Required permission granted
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
