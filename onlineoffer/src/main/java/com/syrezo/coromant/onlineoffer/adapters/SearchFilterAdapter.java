/*
 * Binds rows of a database cursor to search result list rows, each showing an order code with
 * info, cart and spare-part buttons. The measure unit is read once in the constructor and decides
 * which order code column becomes the row title. Clicks are passed back to the IResultListener.
 * Its current search page decides the button layout. On the quick order page the spare-part button
 * hands the order code and material id to the listener. On other pages it builds a localized
 * product URL and opens it through navigateTotWebContent.
 */
package com.syrezo.coromant.onlineoffer.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.WebContentActivity;
import com.syrezo.coromant.onlineoffer.fragments.SearchResultFragment;
import com.syrezo.coromant.onlineoffer.interfaces.IResultListener;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;

public class SearchFilterAdapter extends CursorAdapter {

    private IResultListener iResultListener;
    private LayoutInflater mInflater;
    final Context context;
    /**
     * Unit is read once here, so a preference change reaches only adapters created afterwards.
     */
    private int mUnit;

    public SearchFilterAdapter(Context context, Cursor c, IResultListener iResultListener) {
        // Passing true turns on auto-requery, so content changes on the cursor refresh the list.
        super(context, c, true);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUnit = PreferenceUtil.getInstance(context).getMeasureUnit();
        this.iResultListener = iResultListener;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Every row uses the same layout, and recycled views keep the visibility, tags and
        // listeners of the row they last showed, which is why bindView sets each button's state on
        // every call.
        return mInflater.inflate(R.layout.row_search_item, parent, false);
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        TextView titleTv = (TextView)view.findViewById(R.id.title_view);
        ImageButton addBtn = (ImageButton)view.findViewById(R.id.cart_btn);
        final ImageButton sparepartBtn = (ImageButton)view.findViewById(R.id.sparepart_btn);
        ImageButton infoBtn = (ImageButton)view.findViewById(R.id.info_btn);
        infoBtn.setVisibility(View.VISIBLE);

        // 4001: inch unit, prefer the ANSI order code when present
        String title = "";
        if(mUnit == PreferenceUtil.MEASURE_UNIT_INCH){
            title = cursor.getString(cursor.getColumnIndex("ZORDERCODEANSI"));
            // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
            // plain ZORDERCODE column.
            if(TextUtils.isEmpty(title)){
                title = cursor.getString(cursor.getColumnIndex("ZORDERCODE"));
            }
        } else {
            title = cursor.getString(cursor.getColumnIndex("ZORDERCODE"));
        }

        titleTv.setText(title);

        // The info listener reads this tag when clicked rather than capturing title, and always
        // passes true as its second argument.
        view.setTag(title);
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                iResultListener.onResultItemClick(view.getTag().toString(), true);
            }
        });


        // Both branches read COUNT and ZMATERIALID, so the cursor needs those columns on every
        // page. A COUNT above zero shows the spare-part button, and zero or less hides it.
        if(iResultListener.getCurrentSearchPage() == SearchResultFragment.QUICK_ORDER_SEARCH){
            long count = cursor.getLong(cursor.getColumnIndex("COUNT"));
            final  String materialId = cursor.getString(cursor.getColumnIndex("ZMATERIALID"));
            if(count > 0){
                sparepartBtn.setVisibility(View.VISIBLE);
                // The order code and material id ride on keyed tags and are read back when
                // clicked, so the listener sees the values of the row the button currently belongs
                // to.
                sparepartBtn.setTag(R.id.tag_ordercode, title);
                sparepartBtn.setTag(R.id.tag_materialid, materialId);
                sparepartBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iResultListener.onNavigateToSpareParts(sparepartBtn.getTag(R.id.tag_ordercode).toString(), sparepartBtn.getTag(R.id.tag_materialid).toString());
                    }
                });
            } else {
                sparepartBtn.setVisibility(View.GONE);
                sparepartBtn.setTag(null);
            }
            addBtn.setVisibility(View.VISIBLE);
            addBtn.setTag(title);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String orderCode = view.getTag().toString();
                    // Quick order adds by order code alone, with a null description and false as
                    // the last flag, where the spare-parts adapter passes a description and true.
                    iResultListener.onAddtoCart(orderCode, null, false);
                }
            });

        } else {
            // Hiding the cart button and clearing its tag stops a recycled quick order row from
            // showing it on other pages.
            addBtn.setVisibility(View.GONE);
            addBtn.setTag(null);
            long count = cursor.getLong(cursor.getColumnIndex("COUNT"));
            final  String materialId = cursor.getString(cursor.getColumnIndex("ZMATERIALID"));
            if(count > 0){
                sparepartBtn.setVisibility(View.VISIBLE);
                final String orderCode = title;
                sparepartBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String baseUrl = context.getString(R.string.url_pre_lang_identifier_base);
                        String preLangUrl = AppUtil.getLocalizedURL(baseUrl, context.getString(R.string.url_pre_product_code));
                        String orderCodeUrl = orderCode +context.getString(R.string.url_post_product_code);
                        // The URL is joined as localized prefix, then order code, then a fixed
                        // suffix, so an order code C yields prefix + C + suffix.
                        String orderCodeforURL = preLangUrl + orderCodeUrl;
                        Log.e("orderCodeforURL", "orderCodeforURL: " + orderCodeforURL);
                        navigateTotWebContent(context.getString(R.string.spare_part_info), orderCodeforURL);
                    }
                });
            } else {
                sparepartBtn.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The network is checked at click time. With a connection it starts the web content screen,
     * passing back icon, title and URL as extras. Without one it shows only the no-network dialog.
     */
    void navigateTotWebContent(String title, String url){

        if (AppUtil.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, WebContentActivity.class);
            intent.putExtra("com.syrezo.coromant.onlineoffer.EXTRA_BACK_ICON", R.drawable.abc_ic_ab_back_material);
            intent.putExtra("com.syrezo.coromant.onlineoffer.EXTRA_TITLE", title);
            intent.putExtra("com.syrezo.coromant.onlineoffer.EXTRA_URL", url);
            context.startActivity(intent);
        } else
            AppUtil.showNoNetworkDialog(context);
    }


}
