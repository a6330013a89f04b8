/*
 * Feeds a ListView with plain string history entries, using one holder per recycled row view that
 * is kept in the view's tag. Each row shows the entry text and the info button, and the quantity
 * field is hidden. Overflow and info clicks hand the entry string to the result listener: the
 * overflow button opens a context menu and the info button reports an item click.
 */
package com.syrezo.coromant.onlineoffer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.interfaces.IResultListener;

import java.util.List;

public class ProductInfoHistoryAdapter extends BaseAdapter {
	private List<String> mHistoryList;
	private LayoutInflater mInflater;
	private IResultListener iResultListener;

	public ProductInfoHistoryAdapter(Context context, List<String> historyList, IResultListener iResultListener){
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHistoryList = historyList;
		this.iResultListener = iResultListener;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty rather than failing.
		return mHistoryList !=null ? mHistoryList.size(): 0;
	}

	@Override
	public String getItem(int position) {
		return mHistoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when setItems replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView == null){
			// New rows are inflated with no parent, and their views are looked up once and stored
			// in the tag for reuse.
			convertView = mInflater.inflate(R.layout.row_history_item, null, false);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			viewHolder.cartEdit = (EditText) convertView.findViewById(R.id.cart_edit);
			viewHolder.overflowBtn = (ImageButton) convertView.findViewById(R.id.overflow_btn);
			viewHolder.info_btn = (ImageButton) convertView.findViewById(R.id.info_btn);
			viewHolder.sparepart_btn = (ImageButton) convertView.findViewById(R.id.sparepart_btn);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The shared row layout includes a quantity field that this list never shows.
		viewHolder.cartEdit.setVisibility(View.GONE);

		String historyOption = getItem(position);
		viewHolder.titleView.setText(historyOption);
		viewHolder.info_btn.setVisibility(View.VISIBLE);
		// Listeners are replaced on each bind so a recycled row reports the entry now at its
		// position.
		viewHolder.overflowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 iResultListener.showContextMenu(view, getItem(position));
			}
		});

		viewHolder.info_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The false flag is passed with every info click from this list.
				iResultListener.onResultItemClick(getItem(position), false);
			}
		});

		return convertView;
	}

	/**
	 * Replaces the reference to the list rather than copying it, then redraws the visible rows.
	 */
	public void setItems(List<String> items){
		mHistoryList = items;
		notifyDataSetChanged();
	}

	private class ViewHolder{
		public TextView titleView;
		public ImageButton overflowBtn, info_btn, sparepart_btn;
		public EditText cartEdit;
	}
}
