/*
 * Logs the user out on confirm. It clears the stored IS_LOGGEDIN flag, opens LoginActivity in a
 * new task with top activities cleared, and then finishes the current activity and the
 * application's other activities.
 */
package com.eltalia.csa.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.eltalia.csa.CCApplication;
import com.eltalia.csa.LoginActivity;
import com.eltalia.csa.UserProfile;

final class LogoutListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    LogoutListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserProfile profile = CCApplication.getInstance().getSession();
        profile.editor.putBoolean("IS_LOGGEDIN", false);
        // commit writes synchronously, so the flag is already saved before the login screen
        // starts.
        profile.editor.commit();
        Intent intent = new Intent(activity, LoginActivity.class);
        // set the new task and clear top flags
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        // Runs after the login activity is started, so the app still has a screen when the others
        // finish.
        CCApplication.getInstance().finishActivities();

    }
}
