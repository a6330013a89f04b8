/*
 * Gates entry to the app behind a terms-of-use page, shown only when the installed version code is
 * higher than the saved one. init sets up the custom action bar, and initCustomActionBarView wires
 * its Accept and Decline buttons. validatePage then either loads the terms page or goes straight
 * to the main menu. Accepting saves the flag and the current version code, opens the main menu,
 * finishes this activity and initialises the database. Declining clears the flag and shows an
 * alert while the page stays open. The saved code changes only on acceptance, so every upgrade
 * shows the terms again.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.HtmlContentActivity;
import com.syrezo.coromant.onlineoffer.interfaces.DialogListener;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;
import com.syrezo.coromant.onlineoffer.utils.PermissionUtil;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

/**
 * This class loads the terms of use and prompts the user to accept or decline. If the user accepts,
 * the home screen is opened. If not, an error dialog is shown.
 */
public class TermsOfUseActivity extends HtmlContentActivity implements View.OnClickListener, DialogListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webcontent);

        init();
        setupToolbar();
    }


    /**
     * Initialization of components available in xml
     */
    @Override
    protected WebView getWebView() {

        return (WebView) findViewById(R.id.webcontent_view);
    }

    @Override
    protected ProgressBar getProgressBar() {
        return null;
    }

    @Override
    protected String getUrl() {
        // A bare page name rather than a full URL, consistent with isFromAsset returning true.
        return "termsofuse";
    }

    @Override
    protected LinearLayout getBottomLayout() {
        return (LinearLayout) findViewById(R.id.ll_bottom_bar);
    }

    @Override
    protected ImageButton getPreviousButton() {
        return (ImageButton) findViewById(R.id.ib_previous);
    }

    @Override
    protected ImageButton getShareButton() {
        return (ImageButton) findViewById(R.id.ib_share);
    }

    @Override
    protected ImageButton getForwardButton() {
        return (ImageButton) findViewById(R.id.ib_next);
    }

    private void init() {
        setupCustomActionBar(ACTIONBAR_TERMS);
        // Base initialisation must come before validatePage, because that method may call loadUrl.
        super.initalize();
        validatePage();
    }

    /**
     * Check if user already accepted Terms Of Use.
     */
    private void validatePage() {
        int currentVersionCode = AppUtil.getAppVersionCode(this);
        int lastSavedVersionCode = mPreferenceUtil.getAppVersionCode();

        // Example: a saved code of 12 with 13 installed loads the terms, while 13 saved with 13
        // installed goes straight to the main menu. A negative saved code is always lower, so the
        // terms are shown.
        if (currentVersionCode > lastSavedVersionCode) {
            super.loadUrl();
            // Menu item positions are reset only when the terms were never accepted or were last
            // declined, so a user who accepted before keeps their layout across an upgrade.
            if (!mPreferenceUtil.isTermAccepted()) {
                PreferenceUtil.getInstance(this).resetMenuItemPositions();
            }

            //Display info dialog for new Application installer.
            if (lastSavedVersionCode < 0) {
                // A negative saved code is handled as a first install and gets the info dialog
                // over the terms page. This activity, which implements DialogListener, is handed
                // to newInstance.
                Info_Dialog dialog = Info_Dialog.newInstance(this);
                dialog.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
                dialog.show(getSupportFragmentManager(), "InfoDialog");
                // Forces the show transaction to run now instead of on a later pass of the main
                // loop.
                getSupportFragmentManager().executePendingTransactions();
            }

        } else {
            navigateToHomeScreen();
        }
    }

    /**
     * Check write permission. if permission is already there, initialize the database
     */
    private void checkWritePermissionOrInitializeDatabase() {
        // From Marshmallow on, storage permission is granted at runtime and must be checked first.
        // Earlier versions grant it at install, so the database is initialised directly.
        if (AppUtil.isAPIAboveMarshmallow()) {
            checkPermissionApproval();
        } else {
            SyrezoApplication.getInstance().initializeDatabase();
        }
    }

    /**
     * Check the Write permission and initialize the database.
     */
    private void checkPermissionApproval() {

        if (!PermissionUtil.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // When the permission is missing, only the check is started and the database is not
            // initialised on this path.
            PermissionUtil.getInstance().checkWriteStoragePermission(102);
        } else {
            SyrezoApplication.getInstance().initializeDatabase();
        }
    }

    /**
     * Navigate user to home screen.
     */
    private void navigateToHomeScreen() {
        // finish removes this activity, so Back from the main menu does not return to the terms.
        Intent i = new Intent(this, IFindMainMenuActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void initCustomActionBarView(View customView) {
        TextView title = (TextView) customView.findViewById(R.id.title_view);
        title.setText(R.string.terms_of_use);

        Button acceptBtn = (Button) customView.findViewById(R.id.accept_btn);
        Button declineBtn = (Button) customView.findViewById(R.id.decline_btn);

        acceptBtn.setOnClickListener(this);
        declineBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.accept_btn:
                // On API 33 and above the write-storage check is skipped entirely and acceptance
                // goes ahead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    acceptTermsOfUse();
                } else {
                    if (PermissionUtil.getInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        acceptTermsOfUse();
                    } else {
                        // Acceptance proceeds only if this call returns true. Otherwise the tap
                        // has no further effect and the user must press Accept again.
                        if (PermissionUtil.getInstance().checkWriteStoragePermission(102)) {
                            acceptTermsOfUse();
                        }
                    }
                }

                break;
            case R.id.decline_btn:
                declineTermsOfUse();
                break;

        }
    }

    /**
     * Accept terms of use and initialize the database
     */
    private void acceptTermsOfUse() {
        // The flag and version code are saved before navigating, so validatePage on the next
        // launch finds equal codes and goes straight to the main menu.
        mPreferenceUtil.setTermsAccepted(true);
        mPreferenceUtil.setAppVersionCode(AppUtil.getAppVersionCode(this));
        navigateToHomeScreen();
        // Runs after finish has been requested. finish only schedules the teardown, so this call
        // still executes.
        SyrezoApplication.getInstance().initializeDatabase();
    }

    /**
     * Decline terms of use.
     */
    private void declineTermsOfUse() {

        // Clearing the flag makes validatePage reset menu positions on the next upgrade. The
        // activity stays open, so the user can still accept.
        mPreferenceUtil.setTermsAccepted(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle(getString(R.string.terms_of_use));
        builder.setMessage(getString(R.string.decline_error));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();

    }

    @Override
    public void dismissInfoDialog() {
    }


    @Override
    protected boolean isFromAsset() {
        return true;
    }
}
