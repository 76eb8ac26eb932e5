/*
 * A progress dialog that remembers its cancelable flag and, when that flag is set, routes the back
 * key to its owning DialogHelper.
 */
package com.eltalia.csa.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

final class LoadingDialog extends ProgressDialog {
    final DialogHelper owner;
    private boolean cancelable = false;

    public LoadingDialog(DialogHelper owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onBackPressed() {
        // When not cancelable, the back key is swallowed entirely.
        if (cancelable) {
            owner.dismissProgress();
        }
    }

    @Override
    public final void setCancelable(boolean flag) {
        cancelable = flag;
        super.setCancelable(flag);
    }
}
