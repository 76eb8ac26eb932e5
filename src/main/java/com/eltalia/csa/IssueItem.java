/*
 * Holds one issue row; its strings start empty rather than null, and setting viewedCount equal to
 * commentCount marks every comment as seen.
 */
package com.eltalia.csa;

public final class IssueItem {
    public String createdDate;
    public long commentCount;
    public int id;
    public String status;
    public String title;
    public long viewedCount;

    public IssueItem() {
        this.status = "";
        this.title = "";
        this.createdDate = "";
        this.commentCount = 0;
        this.viewedCount = 0;
    }
}
