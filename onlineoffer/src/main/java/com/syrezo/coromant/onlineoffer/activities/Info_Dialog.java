/*
 * Pages through info sections in a dialog, using a ViewPager fed by SectionsPagerAdapter with
 * nested child fragments, and closes through a floating button. newInstance records the
 * TermsOfUseActivity in a static field, and onCreateView returns no view while that field is null.
 * The host activity must implement DialogListener, which onAttach checks and which is told when
 * the button closes the dialog.
 */
package com.syrezo.coromant.onlineoffer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.adapters.SectionsPagerAdapter;
import com.syrezo.coromant.onlineoffer.interfaces.DialogListener;
import com.viewpagerindicator.CirclePageIndicator;

public class Info_Dialog extends DialogFragment {

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;


    private CirclePageIndicator mIndicator;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    public static TabLayout tabLayout;

    /**
     * Static fields are shared by every instance, and each newInstance call overwrites them.
     */
    private static Info_Dialog info_dialog;


    private static TermsOfUseActivity mActivity;

    private DialogListener dialogListener;

    public static Info_Dialog newInstance(TermsOfUseActivity activity) {
        info_dialog = new Info_Dialog();
        mActivity = activity;
        return info_dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            dialogListener = (DialogListener) activity;
        } catch (ClassCastException e) {
            // A host without DialogListener fails at attach time, with a message naming the
            // activity.
            throw new ClassCastException(activity.toString() + " must implement DialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Without a prior newInstance call the dialog gets no content view.
        if (mActivity == null)
            return null;

        View rootView = inflater.inflate(R.layout.info_tab_activity, null);

        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Drops the dialog's title bar. A window feature has to be requested before the window
        // gets its content, which is why this happens here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Pages are nested fragments, so they use this fragment's child manager.
        mSectionsPagerAdapter = new SectionsPagerAdapter(
                getChildFragmentManager());

        mViewPager.setAdapter(mSectionsPagerAdapter);

        FloatingActionButton floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.fab);


        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then the host is told through dismissInfoDialog.
                dismiss();
                dialogListener.dismissInfoDialog();
            }
        });


        return rootView;
    }
}
