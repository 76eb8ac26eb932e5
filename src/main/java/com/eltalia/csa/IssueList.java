/*
 * Collects the IssueItem rows of one issue list, page by page, together with paging state that
 * callers read and write directly. clear empties the rows and resets pageNo, pageCount and total
 * to zero, the state that a fresh load starts from.
 */
package com.eltalia.csa;

import java.util.Vector;

public final class IssueList {
    public String name;
    public int pageCount;
    public int pageNo;
    protected Vector items;
    public int total;

    public IssueList() {
        this.total = 0;
        this.pageCount = 0;
        this.pageNo = 0;
        this.items = new Vector();
    }

    public final int getSize() {
        return this.items.size();
    }

    public final IssueItem getItem(int index) {
        return (IssueItem) this.items.get(index);
    }

    public final void addItems(Vector moreItems) {
        if (moreItems != null) {
            this.items.addAll(moreItems);
        }
    }

    public final void clear() {
        this.items.removeAllElements();
        this.pageNo = 0;
        this.pageCount = 0;
        this.total = 0;
    }
}
