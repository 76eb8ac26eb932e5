package com.eltalia.csa;

import android.view.View;

/**
 * Attached to the load-more footer. It keeps the fragment but takes no action on a click.
 */
final class LoadMoreClickListener implements View.OnClickListener {
	final OrderListFragment fragment;

	LoadMoreClickListener(final OrderListFragment listFragment) {
		this.fragment = listFragment;
	}

	@Override
	public final void onClick(final View arg) {
		// More pages are loaded by scrolling, not by this footer.
	}
}
