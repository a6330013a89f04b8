/*
 * Drives the product order-code search list. showFilter stores the search text and runs a Filter
 * whose performFiltering only queues this adapter on SearchThredPoolManager. The adapter's run()
 * then queries ZSVPRODUCT through Product.CUSTOM_QUERY_URI on that pool thread, swaps the cursor
 * on the UI thread, and switches the hosting activity's progress and result views using the
 * HomeScreen constants. displayedColumn records which code column the current cursor holds;
 * bindView and convertToString read it together with ApplicationConstants.isImperialUnits.
 * publishResults does no work.
 */
package com.syrezo.coromant.startvalues.library.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrezo.coromant.startvalues.library.R;
import com.syrezo.coromant.startvalues.library.activities.HomeScreen;
import com.syrezo.coromant.startvalues.library.data.Product;
import com.syrezo.coromant.startvalues.library.utils.ApplicationConstants;

public class FilterListViewAdapter extends CursorAdapter implements Runnable {

    /**
     * Last text passed to showFilter; run() reads it on the pool thread and in the UI runnables it
     * posts.
     */
    private String searchString ;

    /**
     * 0 means the cursor holds ZORDERCODEANSI; 1 means it holds ZORDERCODE from the metric query.
     */
    private int displayedColumn = 0;
    private Cursor cursor ;
    private Activity activity ;
    /**
     * Set when the first character of a search shows the progress layout, and cleared when the
     * text becomes empty.
     */
    private boolean searchListShown;


    public FilterListViewAdapter(Activity context, Cursor cursor) {
        super(context, cursor);
        this.cursor = cursor ;
        this.activity = context ;
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
    }

    @Override
    public int getCount() {
        return super.getCount() ;
    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
        TextView text = (TextView) v.findViewById(R.id.search_item_text);
        // In imperial mode the ANSI code is shown while displayedColumn is 0; after an imperial
        // search has fallen back to metric codes, displayedColumn is 1 and ZORDERCODE is shown.
        // The row tag always holds the shown code.
        if (ApplicationConstants.isImperialUnits) {
        	if (displayedColumn == 0) {
        		String orderCode = c.getString(c.getColumnIndex("ZORDERCODEANSI"));
        		text.setText(orderCode);
        		v.setTag(orderCode);
        	} else {
            	String orderCode = c.getString(c.getColumnIndex("ZORDERCODE"));
            	text.setText(orderCode);
            	v.setTag(orderCode);        		
        	}
        } else {
        	text.setText(c.getString(c.getColumnIndex("ZORDERCODE")));
        	v.setTag(c.getString(c.getColumnIndex("ZORDERCODE")));
        }

    }

    @Override
    public String convertToString(Cursor cursor) {
    	  if (ApplicationConstants.isImperialUnits) {
    		  String ansiCode = cursor.getString(cursor.getColumnIndex("ZORDERCODEANSI"));
    		  if (displayedColumn == 0) {
    		      return ansiCode;
    		  } else {
    			  // With displayedColumn 1, a null or empty ANSI code gives ZORDERCODE instead.
    			  return (ansiCode == null || ansiCode.length() == 0) ? cursor.getString(cursor.getColumnIndex("ZORDERCODE")) : ansiCode;
    		  }
    	  }
    	return cursor.getString(cursor.getColumnIndex("ZORDERCODE"));
    }

    
    @Override
    public Filter getFilter() {
            // Each call creates a new filter instance.
            return new ListViewFilter();
    }

    /** showFilter method which can be called from main thread
     * @param key :string to search */
    public void showFilter(String key){
         // Must be set before filtering starts, because run() reads searchString rather than the
         // filter constraint.
         searchString = key ;
        getFilter().filter(key); // add filter worker thread is started

    }

    class ListViewFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Returned empty: results never travel through FilterResults; run() delivers them by
            // replacing the cursor.
            FilterResults results = new FilterResults();
            SearchThredPoolManager.getInstance().addToPool(FilterListViewAdapter.this);
            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * pos is one of the HomeScreen constants; unknown values change nothing. The views are looked
     * up in the activity on every call, so its layout must contain them.
     */
    public void showAndHideComponentOfProgressBar(int pos) {
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.progress_bar_layout);
        TextView tv = (TextView) activity.findViewById(R.id.progress_text);
        ProgressBar pb = (ProgressBar) activity.findViewById(R.id.progressBar1);


        switch (pos) {
            case HomeScreen.HIDE_WHOLE_PROGRESS_LAYOUT:
                layout.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);

                break;
            case HomeScreen.HIDE_PROGRESS_BAR:
                layout.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
                break;
            case HomeScreen.HIDE_NOTHING:
                layout.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                pb.setVisibility(View.VISIBLE);
                break;
            case HomeScreen.HIDE_SEARCHRESULT:
                ListView listView=(ListView)activity.findViewById(R.id.seach_result_list_view);
                listView.setVisibility(View.GONE);

                break ;
            case HomeScreen.SHOW_SEARCHRESULT:
                ListView listViews=(ListView)activity.findViewById(R.id.seach_result_list_view);
                listViews.setVisibility(View.VISIBLE);

                break ;

            default:
                break;
        }
    }

    @Override
    public void run() {
        Cursor filterCursor = null ;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first typed character shows the full progress layout; later characters
                // do not show it again until the text has been emptied.
                if(searchString.length() == 1 && !searchListShown) {
                    searchListShown = true;
                    showAndHideComponentOfProgressBar(HomeScreen.HIDE_NOTHING);
                } else if (searchString.length() == 0){
                    searchListShown = false;
                }
            }
        });

        // For empty text no query runs, and cursor keeps its previous value.
        if(searchString != null && searchString.length() != 0) {
            // only letters and digits reach the SQL text
            String str = searchString.replaceAll("[^a-zA-Z0-9]", "");

            // Imperial search first matches the prefix, for example "ab-12" becomes "ab12%",
            // against the ANSI code, EAN or compact ANSI code, and requires a non-empty ANSI code
            // and EAN. When that finds no rows, it retries with the metric columns.
            if (ApplicationConstants.isImperialUnits) {
        		String sql = "select ZORDERCODEANSI, Z_PK AS _id from ZSVPRODUCT "+
        		" where (ZORDERCODEANSI LIKE '"+str+"%' or ZEAN LIKE '"+str+
        			"%' or ZCOMPACTORDERCODEANSI LIKE '"+str+
        			"%') AND (ZORDERCODEANSI !='' and ZEAN !='') order by ZORDERCODEANSI";

        		filterCursor = activity.getContentResolver().query(Product.CUSTOM_QUERY_URI, null, sql, null, null);

        		cursor = filterCursor;
        		if (cursor == null || cursor.getCount() == 0) {
                    // The empty first cursor is closed before it is replaced by the fallback
                    // result.
                    if (cursor != null) cursor.close();
                    sql = "select ZORDERCODE, Z_PK AS _id from ZSVPRODUCT "+
            		" where (ZORDERCODE LIKE '"+str+"%' or ZEAN LIKE '"+str+
            			"%' or ZCOMPACTORDERCODE LIKE '"+str+
            			"%') AND (ZORDERCODE !='' and ZEAN !='' and ZCOMPACTORDERCODE !='') order by ZORDERCODE";
            		filterCursor = activity.getContentResolver().query(Product.CUSTOM_QUERY_URI, null, sql, null, null);
                    cursor = filterCursor;
            		// displayedColumn becomes 1 only when the fallback finds rows; otherwise it
            		// keeps its previous value.
            		if (cursor != null && cursor.getCount() > 0) {
            			displayedColumn = 1;
            		}
            	} else {
            		displayedColumn = 0;
            	}
        	} else {
                String sql = "select ZORDERCODE, Z_PK AS _id from ZSVPRODUCT "+
                " where (ZORDERCODE LIKE '"+str+"%' or ZEAN LIKE '"+str+
                        "%' or ZCOMPACTORDERCODE LIKE '"+str+
                        "%') AND (ZORDERCODE"+
                        " !='' and ZEAN !='' and ZCOMPACTORDERCODE"+
                        " !='') order by ZORDERCODE";
                filterCursor = activity.getContentResolver().query(Product.CUSTOM_QUERY_URI, null, sql,
                        null, null);
                cursor = filterCursor;
                // Metric results always hold ZORDERCODE.
                displayedColumn = 1;
        	}
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // changeCursor closes the cursor it replaces.
                if(!cursor.isClosed()){
                    changeCursor(cursor);

                }
                showAndHideComponentOfProgressBar(HomeScreen.SHOW_SEARCHRESULT);
                notifyDataSetChanged();

                // If rows were found, or the text is empty, the whole progress layout is hidden.
                // If no rows were found for non-empty text, the text view stays visible and only
                // the spinner is hidden. Empty text also hides the result list afterwards.
                if(cursor.getCount() > 0 || (searchString.length() == 0 && cursor.getCount() == 0)) {
                    showAndHideComponentOfProgressBar(HomeScreen.HIDE_WHOLE_PROGRESS_LAYOUT);
                } else if(cursor.getCount() == 0) {
                    showAndHideComponentOfProgressBar(HomeScreen.HIDE_PROGRESS_BAR);
                }

                if (searchString.length() == 0) {
                    showAndHideComponentOfProgressBar(HomeScreen.HIDE_SEARCHRESULT);

                }
            }
        });

        // Frees the pool slot so the next queued search starts; this runs once the UI runnable has
        // been posted, possibly before it has executed.
        SearchThredPoolManager.getInstance().didComplete(this);
    }
}
