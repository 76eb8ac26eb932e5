package com.eltalia.csa;

/**
 * Date range, keyword and sort order for a PagedList. The dates and sort order start null and the
 * keyword starts empty.
 */
public final class PageCursor {
	String startDate = null;
	String endDate = null;
	String keyword = "";
	String sortOrder = null;
	final PagedList list;

	public PageCursor(final PagedList list) {
		this.list = list;
	}
}
