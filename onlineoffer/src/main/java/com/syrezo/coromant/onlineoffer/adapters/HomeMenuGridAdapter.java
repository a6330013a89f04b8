/*
 * Binds a list of HomeMenuNew items into a SpanVariableGridView, inflating row_home_menus once per
 * row and caching its child views in a ViewHolder kept as the row's tag. Layout is chosen by
 * position and not by item. Position 0 is a two-column text tile with a favourites button.
 * Position 7 spans two columns without a thumbnail, and every other position is a one-column image
 * tile. insertItem and removeItem change the list through ArrayAdapter's insert and remove.
 */
package com.syrezo.coromant.onlineoffer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.activities.HomeList_FindTool;
import com.syrezo.coromant.onlineoffer.activities.base.BaseActivity;
import com.syrezo.coromant.onlineoffer.models.HomeMenuNew;
import com.syrezo.coromant.onlineoffer.widget.SpanVariableGridView;

import java.util.List;

public class HomeMenuGridAdapter extends ArrayAdapter<HomeMenuNew> implements
		SpanVariableGridView.CalculateChildrenPosition {

	private Context mContext;
	private LayoutInflater mInflater;
	public List<HomeMenuNew> mMenus;

	public HomeMenuGridAdapter(Context context, List<HomeMenuNew> mMenus) {
		super(context, R.layout.row_home_menus, mMenus);
		this.mContext = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mMenus = mMenus;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, so the grid never calls getItem.
		return (mMenus != null) ? mMenus.size() : 0;
	}

	@Override
	public HomeMenuNew getItem(int position) {
		return mMenus.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when an item is inserted or removed ahead of
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_home_menus, parent,
					false);
			holder.thumbnailView = (ImageView) convertView
					.findViewById(R.id.thumbnail_img);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.title_view);
			holder.rl_text = (RelativeLayout) convertView
					.findViewById(R.id.rl_text);
			holder.rl_image = (RelativeLayout) convertView
					.findViewById(R.id.rl_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, so a recycled view gets the layout of its new position; position 0
		// shows the text block, every other position the image block.
		if (position == 0) {
			holder.rl_text.setVisibility(View.VISIBLE);
			holder.rl_image.setVisibility(View.GONE);
		} else {
			holder.rl_text.setVisibility(View.GONE);
			holder.rl_image.setVisibility(View.VISIBLE);
		}

		HomeMenuNew menu = getItem(position);
		// Wraps the row's current params so its width and height carry over while the span is set.
		SpanVariableGridView.LayoutParams lp = new SpanVariableGridView.LayoutParams(
				convertView.getLayoutParams());
		// The span is written into the model item, so each item keeps the span its last bind gave
		// it.
		if (position == 0 || position == 7)
			menu.setSpans(2);
		else
			menu.setSpans(1);
		lp.span = menu.getSpans();
		convertView.setLayoutParams(lp);
		// Position 7 hides its thumbnail; a view recycled from there shows it again elsewhere.
		if (position == 7) {
			holder.thumbnailView.setVisibility(View.GONE);
		} else {
			holder.thumbnailView.setVisibility(View.VISIBLE);
			holder.thumbnailView.setImageResource(menu.getResId());
		}
		holder.titleView.setText(menu.getTitle());

		// Code to add fav button
		if (position == 0) {
			Button favButton = (Button) convertView
					.findViewById(R.id.fav_button);
			favButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts HomeList_FindTool from the parent's context, with
					// BaseActivity.FAVOURITES under the HOME_OPTION extra.
					Intent intent = new Intent(parent.getContext(),
							HomeList_FindTool.class);
					intent.putExtra("HOME_OPTION", BaseActivity.FAVOURITES);
					parent.getContext().startActivity(intent);

				}
			});
		}
		return convertView;
	}

	/**
	 * Filled only when a row is inflated, then reused for every later bind of that recycled view.
	 */
	private final class ViewHolder {
		public ImageView thumbnailView;
		public TextView titleView;
		public RelativeLayout rl_text;
		public RelativeLayout rl_image;
	}

	public void insertItem(HomeMenuNew item, int position) {
		// Only positions from 0 to count-1 are accepted, so an item cannot be appended. With 8
		// items, position 8 is ignored and position 7 inserts before the last item.
		if (position >= 0 && position <= getCount() - 1)
			this.insert(item, position);
	}

	public boolean removeItem(HomeMenuNew item) {
		// Returns true even when the item was not in the list.
		this.remove(item);
		return true;
	}

	private View.OnClickListener onRemoveItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			removeItem(getItem(position));
		}
	};

	/**
	 * Left empty, so the row and column the grid computes for each child are not used here.
	 */
	@Override
	public void onCalculatePosition(View view, int position, int row,
			int column) {
	}

}
