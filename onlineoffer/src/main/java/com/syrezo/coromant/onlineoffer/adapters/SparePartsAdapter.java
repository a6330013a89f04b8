/*
 * Binds spare-part cursor rows into the same row layout the search results use, showing the order
 * code and an optional type description. The cart and info buttons carry the order code, and the
 * cart button also the description, as keyed tags. On click they hand these to the
 * IResultListener. The cart call passes true as its last flag, where SearchFilterAdapter passes
 * false.
 */
package com.syrezo.coromant.onlineoffer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.interfaces.IResultListener;

public class SparePartsAdapter extends CursorAdapter {

    private LayoutInflater mInflater;
    private IResultListener iResultListener;


    public SparePartsAdapter(Context context, Cursor c, IResultListener iResultListener) {
        super(context, c, true);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iResultListener = iResultListener;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.row_search_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView descTv = (TextView)view.findViewById(R.id.desc_view);
        TextView titleTv = (TextView)view.findViewById(R.id.title_view);
        ImageButton addBtn = (ImageButton)view.findViewById(R.id.cart_btn);
        ImageButton infoBtn = (ImageButton)view.findViewById(R.id.info_btn);
        infoBtn.setVisibility(View.VISIBLE);

        final String desc = cursor.getString(cursor.getColumnIndex("ZTYPEDESCRIPTION"));
        final String title = cursor.getString(cursor.getColumnIndex("ZORDERCODE"));

        // A null or empty description hides the text view, so the row shows the title alone.
        // Visibility is set in both cases because a recycled row may arrive hidden.
        if(TextUtils.isEmpty(desc)){
            descTv.setVisibility(View.GONE);
        } else { descTv.setVisibility(View.VISIBLE);}
        descTv.setText(desc);
        titleTv.setText(title);

        addBtn.setVisibility(View.VISIBLE);
        // Keyed tags let one button carry two values. They are read when clicked, so the values
        // always match the row now bound.
        addBtn.setTag(R.id.tag_ordercode, title);
        addBtn.setTag(R.id.tag_description, desc);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderCode = view.getTag(R.id.tag_ordercode).toString();
                // The tag is set straight from the cursor, so the description may be null.
                String description = (String) view.getTag(R.id.tag_description);
                iResultListener.onAddtoCart(orderCode, description, true);
            }
        });

        infoBtn.setTag(R.id.tag_ordercode, title);
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The second argument is false here.
                iResultListener.onSparePartsItemClick(view.getTag(R.id.tag_ordercode).toString(), false);
            }
        });
        // The row tag holds the order code, as SearchFilterAdapter stores on its rows.
        view.setTag(title);
    }
}
