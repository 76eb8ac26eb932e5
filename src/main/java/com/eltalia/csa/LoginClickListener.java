/*
 * Routes a click on the view it is attached to into the activity's attemptLogin.
 */
package com.eltalia.csa;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.attemptLogin();
	}
}
