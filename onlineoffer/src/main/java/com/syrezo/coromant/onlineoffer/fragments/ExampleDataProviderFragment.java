/*
 * Holds the AbstractDataProvider built from a list of IFindMenu entries and keeps it across
 * configuration changes by retaining the fragment instance. The provider is created in onCreate,
 * so getDataProvider returns null before then.
 */
package com.syrezo.coromant.onlineoffer.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syrezo.coromant.onlineoffer.database.AbstractDataProvider;
import com.syrezo.coromant.onlineoffer.database.ExampleDataProvider;
import com.syrezo.coromant.onlineoffer.models.IFindMenu;

import java.util.ArrayList;
import java.util.List;

public class ExampleDataProviderFragment extends Fragment {
    private AbstractDataProvider mDataProvider;
    List<IFindMenu> mMenuData = new ArrayList<>();
    private static final String ARG_MENU = "menu";

    public ExampleDataProviderFragment(List<IFindMenu> menuList) {
        // The given list is handed to ExampleDataProvider in onCreate; it is kept in the arguments
        // too, which the system gives back when it re-creates the fragment with the no-argument
        // constructor.
        this.mMenuData = menuList;
        Bundle args = new Bundle();
        args.putSerializable(ARG_MENU, new ArrayList<>(menuList));
        setArguments(args);
    }

    public ExampleDataProviderFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep the data provider even when screen rotated
        setRetainInstance(true);

        // create data provider
        if (getArguments() != null) {
            mMenuData = (List<IFindMenu>) getArguments().getSerializable(ARG_MENU);
        }
        mDataProvider = new ExampleDataProvider(getActivity(), mMenuData);
    }

    public AbstractDataProvider getDataProvider() {
        return mDataProvider;
    }
}
