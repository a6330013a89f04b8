/*
 * Shows submenu ListItem rows, each with its option text, a star icon and an arrow icon. The star
 * is filled when the stored favourites contain the item. The favourites are read from preferences
 * on every bind, so calling notify after a change updates the star. The row click listener and the
 * favourite listener come through the setters and are attached only to rows bound after they are
 * set.
 */
package com.syrezo.coromant.onlineoffer.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.interfaces.FavouriteClickListener;
import com.syrezo.coromant.onlineoffer.models.ListItem;
import com.syrezo.coromant.onlineoffer.utils.PreferenceUtil;

import java.util.List;

/**
 * Adapter to show the list for sub menu items
 */
public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder>{
    private List<ListItem> list;
    /**
     * When set, each star button forwards clicks with the row's current adapter position.
     */
    FavouriteClickListener favouriteClickListener;
    /**
     * One listener is shared by every row; it gets the clicked view, not a position.
     */
    View.OnClickListener clickListener;
    private Context context;
    public HomeListAdapter(List<ListItem> list, Context context) {
        this.list = list;
        this.context = context;
    }
    @Override
    public HomeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_homelist, parent, false);
        return new ViewHolder(mainGroup);
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // The position is taken from the holder instead of the passed index, so text, favourite
        // check and click all use the same value.
        viewHolder.tv_value.setText(list.get(viewHolder.getAdapterPosition()).getListOption());
        Drawable favIcon;
        // The favourites are read from preferences again on each bind, and contains decides the
        // filled star through ListItem equality.
        if(PreferenceUtil.getInstance(context).getFavourites().contains(list.get(viewHolder.getAdapterPosition()))){
            favIcon = context.getDrawable(R.drawable.ic_star_filled);
        } else{
            favIcon = context.getDrawable(R.drawable.ic_star);
        }
        // Both icons get the dark tint through SRC_IN, so only their shapes differ.
        favIcon.setColorFilter(context.getResources().getColor(R.color.dark_tint,
                context.getTheme()), PorterDuff.Mode.SRC_IN);
        viewHolder.starButton.setImageDrawable(favIcon);

        Drawable rightArrow = context.getDrawable(R.drawable.ic_right_arrow);
        rightArrow.setColorFilter(context.getResources().getColor(R.color.dark_tint,
                context.getTheme()), PorterDuff.Mode.SRC_IN);
        // The arrow goes into the view found by the tv_label id in the holder.
        viewHolder.leftImageView.setImageDrawable(rightArrow);

        if(clickListener != null){
            viewHolder.itemView.setOnClickListener(clickListener);
        }
        if (favouriteClickListener != null) {
            viewHolder.starButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the star is clicked, not captured at bind time.
                    favouriteClickListener.onFavouriteClicked(view, viewHolder.getAdapterPosition());
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageButton starButton;
        TextView tv_value;
        ImageView leftImageView;
        public ViewHolder(View view) {
            super(view);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
            starButton = (ImageButton) view.findViewById(R.id.star_button);
            leftImageView = (ImageView) view.findViewById(R.id.tv_label);
        }
    }
    /**
     * Only rows bound after this call get the listener, so set it before the list first shows or
     * notify afterwards.
     */
    public void setOnItemClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }
    public void setOnFavouriteClickListener(FavouriteClickListener clickListener){
        this.favouriteClickListener = clickListener;
    }
}
