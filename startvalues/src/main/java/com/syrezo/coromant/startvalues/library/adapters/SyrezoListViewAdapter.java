/*
 * Shows a list of strings, one search_item row per string, with the string as both the row text
 * and the row tag. setAdapterdata swaps in a new list and refreshes the view. The list is held by
 * reference, so the caller's later changes to it appear after notifyDataSetChanged.
 */
package com.syrezo.coromant.startvalues.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrezo.coromant.startvalues.library.R;

import java.util.ArrayList;

public class SyrezoListViewAdapter extends BaseAdapter {


   private ArrayList<String> listArr=new ArrayList<String>();
   private Context context ;

    public SyrezoListViewAdapter(Context context,  ArrayList<String> searchResultList) {
        this.context = context ;
        this.listArr = searchResultList ;
    }


    @Override
    public int getCount() {
        return listArr.size();
    }


    @Override
    public Object getItem(int position) {
        return listArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View v =  LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
        TextView text = (TextView) v.findViewById(R.id.search_item_text);
        text.setText(listArr.get(position));
        v.setTag(listArr.get(position));
        return v ;
    }

    /**
     * Replaces the list reference rather than copying its contents, then refreshes the attached
     * list.
     */
    public void setAdapterdata(ArrayList<String> searchResultList) {
        this.listArr = searchResultList ;
        notifyDataSetChanged();
    }

}
