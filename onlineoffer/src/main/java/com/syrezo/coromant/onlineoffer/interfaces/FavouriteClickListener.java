/*
 * Reports a tap on a favourite control with the tapped view and its list position.
 */
package com.syrezo.coromant.onlineoffer.interfaces;

import android.view.View;

public interface FavouriteClickListener {
	
	public void onFavouriteClicked(View view, int position);

}
