/*
 * Moves on from the splash screen when a message arrives: a stored logged-in UserProfile leads to
 * MenuActivity and anything else to LoginActivity. The splash activity is finished in both cases,
 * so Back does not return to it.
 */
package com.eltalia.csa;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
    final FlashActivity activity;

    SplashHandler(FlashActivity flashActivity) {
        this.activity = flashActivity;
    }

    public final void handleMessage(Message msg) {
        if (new UserProfile(this.activity.getApplicationContext()).loggedIn) {
            Intent intent = new Intent(this.activity, MenuActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        Intent loginIntent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(loginIntent);
        this.activity.finish();
    }
}
