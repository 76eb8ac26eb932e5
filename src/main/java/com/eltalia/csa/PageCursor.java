package com.eltalia.csa;

/**
 * One row of a PagedList comment thread: its text, display date, the department that logged it
 * ("" for the user's own) and its log id as text. The text, date and log id start null.
 */
public final class PageCursor {
	String date = null;
	String logId = null;
	String loggedInDepartment = "";
	String text = null;
	final PagedList list;

	public PageCursor(final PagedList list) {
		this.list = list;
	}
}
