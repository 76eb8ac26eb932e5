/*
 * Holds a total, a page number and a vector of items, all starting empty, with no behaviour of its
 * own.
 */
package com.eltalia.csa;

import java.util.Vector;

public final class PagedList {
	int total = 0;
	int page = 0;
	Vector items = new Vector();
}
