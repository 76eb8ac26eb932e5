/*
 * Closes whichever dialog's button was clicked.
 */
package com.eltalia.csa.dialogs;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
