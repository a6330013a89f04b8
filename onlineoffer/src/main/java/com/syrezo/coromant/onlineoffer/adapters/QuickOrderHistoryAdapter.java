/*
 * Feeds a ListView with History orders in the shared history row layout, reusing row views through
 * a holder kept in the tag. Each row shows the order code, shows the description only when one is
 * present, and has an editable quantity. The info button is hidden. Pressing Done parses the
 * quantity: a positive number goes to the result listener as an update, and anything else puts
 * back the stored count. The overflow button and a tap on the row both pass the order code to the
 * listener.
 */
package com.syrezo.coromant.onlineoffer.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.interfaces.IResultListener;
import com.syrezo.coromant.onlineoffer.models.History;
import com.syrezo.coromant.onlineoffer.utils.AppUtil;

import java.util.List;

public class QuickOrderHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<History> mHistoryList;
    private IResultListener iResultListener;
    public QuickOrderHistoryAdapter(Context context, List<History> historyList, IResultListener iResultListener){
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHistoryList = historyList;
        this.iResultListener = iResultListener;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mHistoryList !=null ? mHistoryList.size(): 0;
    }
    @Override
    public History getItem(int position) {
        return mHistoryList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QuickOrderHistoryAdapter.ViewHolder viewHolder;
        if(convertView == null){
            // Inflated without a parent; the looked-up views are stored in the tag so recycled
            // rows skip the lookups.
            convertView = mInflater.inflate(R.layout.row_history_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.descView = (TextView) convertView.findViewById(R.id.desc_view);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            viewHolder.cartEdit = (EditText) convertView.findViewById(R.id.cart_edit);
            viewHolder.overflowBtn = (ImageButton) convertView.findViewById(R.id.overflow_btn);
            viewHolder.info_btn = (ImageButton) convertView.findViewById(R.id.info_btn);
            viewHolder.sparepart_btn = (ImageButton) convertView.findViewById(R.id.sparepart_btn);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (QuickOrderHistoryAdapter.ViewHolder)convertView.getTag();
        }

        History historyOption = getItem(position);
        String descriptionText = historyOption.getDescription();
        // An empty or null description hides the line, so a recycled row never shows text from an
        // earlier order.
        if(TextUtils.isEmpty(descriptionText)){
            viewHolder.descView.setVisibility(View.GONE);
        }else{
            viewHolder.descView.setVisibility(View.VISIBLE);
            viewHolder.descView.setText(descriptionText);
        }
        // The info button is always hidden here, unlike in the product history list that shares
        // the row layout.
        viewHolder.info_btn.setVisibility(View.GONE);
        viewHolder.titleView.setText(historyOption.getOrderCode());
        viewHolder.cartEdit.setText(String.valueOf(historyOption.getCount()));
        // Places the cursor after the last digit, so a count of 12 puts it at index 2.
        viewHolder.cartEdit.setSelection(viewHolder.cartEdit.getText().toString().length());

        // The listener is replaced on each bind so it reads the History now at this position.
        viewHolder.cartEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action is handled; other actions change nothing.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    History quickHistory = getItem(position);
                    EditText editText = (EditText) textView;
                    String countStr = editText.getText().toString();
                    // Empty text stays at zero, so clearing the field and pressing Done puts back
                    // the old count.
                    int countNumber = 0;
                    if(!TextUtils.isEmpty(countStr)) {
                        // Text that is not a whole number in int range counts as zero.
                        try {
                            countNumber = Integer.parseInt(countStr);
                        } catch (NumberFormatException e) {
                            countNumber = 0;
                        }
                    }
                    AppUtil.hideSoftKeyboard(editText);
                    // For example, entering 5 sends the order code, the description and 5 to the
                    // listener, while 0 or -3 put back the stored count.
                    if(countNumber > 0) {
                        iResultListener.onUpdateQuantity(quickHistory.getOrderCode(), quickHistory.getDescription(), countNumber);
                    } else {
                        // restore the previous count when the entered value is not positive
                        editText.setText(String.valueOf(quickHistory.getCount()));
                    }
                }

                // Returning true for every action consumes it, so the editor applies no default
                // handling.
                return true;
            }
        });
        viewHolder.overflowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                History history = getItem(position);
                iResultListener.showContextMenu(view, history.getOrderCode());
            }
        });

        // Tapping the whole row reports the order code with the false flag, the same call the info
        // button makes in the product history list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                History orderHistory = getItem(position);
                iResultListener.onResultItemClick(orderHistory.getOrderCode(), false);
            }
        });

        return convertView;
    }

    /**
     * Swaps in the caller's list without copying it and redraws the visible rows.
     */
    public void setItems(List<History> items){
        mHistoryList = items;
        notifyDataSetChanged();
    }
    private class ViewHolder{
        public TextView titleView;
        public ImageButton overflowBtn, info_btn, sparepart_btn;
        public EditText cartEdit;
        public TextView descView;
    }
}
