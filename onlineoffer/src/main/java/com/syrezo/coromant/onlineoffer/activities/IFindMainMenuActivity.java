package com.syrezo.coromant.onlineoffer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.base.BaseActivity;
import com.syrezo.coromant.onlineoffer.database.AbstractDataProvider;
import com.syrezo.coromant.onlineoffer.fragments.DraggableGridExampleFragment;
import com.syrezo.coromant.onlineoffer.fragments.ExampleDataProviderFragment;
import com.syrezo.coromant.onlineoffer.interfaces.IFindMenuInterface;
import com.syrezo.coromant.onlineoffer.models.IFindMenu;
import com.syrezo.coromant.onlineoffer.utils.SyrezoApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The main menu: fetches the menu tiles from the menu service in the device language and shows
 * them as the draggable grid, in the order the user left them. When the service cannot be
 * reached, the menu saved when it was last shown is used.
 */
public class IFindMainMenuActivity extends BaseActivity {

    private static final String FRAGMENT_TAG_DATA_PROVIDER = "data provider";
    private static final String FRAGMENT_LIST_VIEW = "list view";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        setupCustomActionBar(ACTIONBAR_TITLE);
        if (savedInstanceState == null) {
            loadMenu();
        } else if (SyrezoApplication.OfflineMenu.isEmpty()) {
            // a restarted process restores the grid; its tile order is the one saved at onStop
            SyrezoApplication.OfflineMenu = new ArrayList<>(getSavedMenu());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // the grid keeps the tiles in the user's order in OfflineMenu; the next start and an
        // unreachable service use the saved copy
        if (!SyrezoApplication.OfflineMenu.isEmpty()) {
            mPreferenceUtil.setOfflineMenuItemIdJson(new Gson().toJson(SyrezoApplication.OfflineMenu));
        }
    }

    @Override
    protected void initCustomActionBarView(View customView) {
        ((TextView) customView.findViewById(R.id.title_view)).setText(R.string.title_home);
    }

    private void loadMenu() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.menu_service_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(IFindMenuInterface.class)
                .getMenu(Locale.getDefault().getLanguage(), getString(R.string.menu_service_key),
                        getString(R.string.menu_service_api_version))
                .enqueue(new Callback<List<IFindMenu>>() {
                    @Override
                    public void onResponse(Response<List<IFindMenu>> response, Retrofit retrofit) {
                        if (response.isSuccess() && response.body() != null) {
                            showMenu(inUserOrder(response.body()));
                        } else {
                            showMenu(getSavedMenu());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        showMenu(getSavedMenu());
                    }
                });
    }

    /** The menu as the grid saved it, in the user's tile order; empty before it was first shown. */
    private List<IFindMenu> getSavedMenu() {
        String json = mPreferenceUtil.getOfflineMenuItemIdJson();
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<IFindMenu>>() {
        }.getType());
    }

    /** The fetched tiles in the saved order; tiles the saved menu lacks keep their place at the end. */
    private List<IFindMenu> inUserOrder(List<IFindMenu> menu) {
        final List<String> order = new ArrayList<>();
        for (IFindMenu saved : getSavedMenu()) {
            order.add(saved.getItemId());
        }
        List<IFindMenu> sorted = new ArrayList<>(menu);
        Collections.sort(sorted, new Comparator<IFindMenu>() {
            @Override
            public int compare(IFindMenu a, IFindMenu b) {
                return rank(order, a) - rank(order, b);
            }
        });
        return sorted;
    }

    private static int rank(List<String> order, IFindMenu item) {
        int index = order.indexOf(item.getItemId());
        return index < 0 ? order.size() : index;
    }

    private void showMenu(List<IFindMenu> menu) {
        if (menu.isEmpty()) {
            findViewById(R.id.menu_message).setVisibility(View.VISIBLE);
            return;
        }
        SyrezoApplication.OfflineMenu = new ArrayList<>(menu);
        getSupportFragmentManager().beginTransaction()
                .add(new ExampleDataProviderFragment(menu), FRAGMENT_TAG_DATA_PROVIDER)
                .add(R.id.container, new DraggableGridExampleFragment(), FRAGMENT_LIST_VIEW)
                // the answer may come after the user left the screen; the grid shows on return
                .commitAllowingStateLoss();
    }

    public AbstractDataProvider getDataProvider() {
        return ((ExampleDataProviderFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_DATA_PROVIDER)).getDataProvider();
    }
}
