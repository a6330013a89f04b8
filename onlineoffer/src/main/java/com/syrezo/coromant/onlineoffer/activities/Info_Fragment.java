/*
 * Shows one page of the info pager as a web page in a WebView, chosen by a section number.
 * newInstance stores the number in the fragment arguments, and onCreateView reads it back. loadUrl
 * then maps the number through getUrl to an asset key and through getAssetURL to a URL from string
 * resources. Section 1 shows the update info once the terms are accepted, and the first-time info
 * before that. Section 2 shows the account info, and any other number leaves the page blank.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;

/**
 * A fragment containing a simple view.
 */
public class Info_Fragment extends Fragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Keys that link getUrl to getAssetURL. Each is compared as text, never loaded itself.
     */
    public static final String ASSET_ACCOUNT_INFO = "account_info";
    public static final String ASSET_FIRST_TIME_INFO = "first_time_info";
    public static final String ASSET_UPDATE_INFO = "update_info";


    private static final String TAG = "Info_Fragment";

    protected PreferenceUtil mPreferenceUtil;

    WebView webcontent_view;


    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static Info_Fragment newInstance(int sectionNumber) {
        Info_Fragment fragment = new Info_Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the section
     * comes from the arguments instead.
     */
    public Info_Fragment() {
    }

    private int section;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.info_tab_webfragment, container, false);

        webcontent_view = (WebView) rootView.findViewById(R.id.webcontent_view);

        // Must be set before loadUrl, since section 1 reads the terms-accepted flag from it.
        mPreferenceUtil = PreferenceUtil.getInstance(getActivity());
        // Requires the arguments bundle written by newInstance.
        section = getArguments().getInt(ARG_SECTION_NUMBER);
        loadUrl(webcontent_view);
        return rootView;
    }

    protected void loadUrl(WebView webView) {
        if (webView == null) {
            // Fails fast when no WebView is passed, rather than loading nothing silently.
            throw new IllegalArgumentException("Must call initalize() before call to load...");
        }
        String assetUrl = getUrl(section);

        // An unknown section maps to an empty key and leaves the WebView blank.
        if (TextUtils.isEmpty(assetUrl)) {
            return;
        }
        Log.d(TAG, "LOAD URL :: " + assetUrl);
        webView.loadUrl(getAssetURL(assetUrl));
    }


    /**
     * For example, section 1 with the terms accepted returns "update_info", which getAssetURL
     * turns into the updtaeinfo_url string. Before acceptance it returns "first_time_info"
     * instead.
     */
    protected String getUrl(int sectionNumber) {
        switch (sectionNumber) {
            case 1:
                if (mPreferenceUtil.isTermAccepted()) {
                    return ASSET_UPDATE_INFO;
                } else {
                    return ASSET_FIRST_TIME_INFO;
                }
            case 2:
                return ASSET_ACCOUNT_INFO;
        }
        return "";
    }

    /**
     * Returns null for any other key. loadUrl never passes one, because getUrl returns only these
     * keys or an empty string, which loadUrl stops on.
     */
    private String getAssetURL(String assetName) {
        if (TextUtils.equals(assetName, ASSET_ACCOUNT_INFO)) {
            return getString(R.string.accountinfo_url);
        } else if (TextUtils.equals(assetName, ASSET_FIRST_TIME_INFO)) {
            return getString(R.string.firsttimeinfo_url);
        } else if (TextUtils.equals(assetName, ASSET_UPDATE_INFO)) {
            return getString(R.string.updtaeinfo_url);
        }
        return null;
    }
}
