/*
 * Callbacks from result and spare-parts screens to their host, covering item clicks, cart
 * additions, quantity updates, scan results and navigation. SparePartsFragment reports footer
 * clicks through onSparePartsItemClick and passes the listener on to its adapter.
 */
package com.syrezo.coromant.onlineoffer.interfaces;

import android.view.View;

public interface IResultListener {

	public abstract void onResultItemClick(final String productId,
			final boolean showAddToCart);

	public abstract void onAddtoCart(final String productId,
			final String itemCode, final boolean isSpareParts);

	public abstract void onNavigateToSpareParts(String material, String productId);

	public abstract void handleScanResult(String tool);

	public abstract void onUpdateQuantity(final String material,
			final String orderCode, final int quantity);

	public abstract int getCurrentSearchPage();

	public abstract void showContextMenu(View anchorView, String orderCode);

	public abstract void onSparePartsItemClick(String orderCode,
			boolean showAddToCart);

	public abstract void resetView();
	
	/**
	 * Has the same signature as IScanResult's method, so one implementation serves both
	 * interfaces.
	 */
	public void onReceiveScannedOutput(final String result);

}
