/*
 * Provides Android dialog and utility helpers: static alert, logout-confirmation and network-check
 * methods, a stream-to-string reader and a date re-formatter. Each instance also manages a single
 * progress dialog through the progressDialog field. showProgress and showCancelableProgress
 * dismiss any dialog still showing before creating a new LoadingDialog. That dialog calls back
 * into dismissProgress when the back key is pressed and it is cancelable.
 */
package com.eltalia.csa.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DialogHelper {

    public static int TIMEOUT_MILLIS = 60000;
    public static int STATUS_UNAUTHORIZED = 401;
    public static int STATUS_PAYMENT_REQUIRED = 402;
    public static int STATUS_CONTINUE = 100;
    public static int STATUS_FORBIDDEN = 403;
    /**
     * Holds the most recent LoadingDialog; null until the first show call, and still referenced
     * after dismissal because dismissProgress does not clear it.
     */
    private LoadingDialog progressDialog = null;
    /**
     * Used as the context for every LoadingDialog this instance creates.
     */
    Context context;

    public DialogHelper(Context mContext) {
        context = mContext;
    }

    public static void showAlert(String message, String title, Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // The Ok button only closes the dialog, through DismissListener.
        alert.setPositiveButton("Ok", new DismissListener());
        alert.setMessage(message);
        alert.setTitle(title);

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    public static synchronized boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, or when the active network exists but is not yet
        // CONNECTED (for example still CONNECTING).
        return activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;

    }

    /**
     * Dismiss progress dialog
     */
    public final void dismissProgress() {
        // Does nothing if no dialog has been shown yet or it is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Show Progress dialog
     *
     * @param message Message to be shown in progress dialog
     */
    public final void showProgress(String message) {
        // Closes any dialog still on screen before the field is overwritten, so only one stays
        // visible.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new LoadingDialog(this, context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        // With this false, LoadingDialog.onBackPressed ignores the back key.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }


    /**
     * Show Progress dialog
     *
     * @param message Message to be shown in progress dialog
     */
    public final void showCancelableProgress(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new LoadingDialog(this, context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        // Lets the back key close the dialog via LoadingDialog.onBackPressed, which calls
        // dismissProgress.
        progressDialog.setCancelable(true);
        progressDialog.show();

    }


    /**
     * Convert stream to String
     *
     * @param is Inputstream to convert
     * @return Returns string of converted stream
     */
    public static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
        try {
            byte[] b = new byte[1024];
            int l;
            // Copies in chunks of up to 1024 bytes until read returns -1; for example, 2500 bytes
            // arrive as 1024, 1024 and 452.
            while ((l = is.read(b)) != -1) {
                bo.write(b, 0, l);
            }
            // Decodes the bytes with the platform default charset.
            return bo.toString();
        } catch (Exception e) {
            Log.w("Error", e);
            // Any read failure yields null rather than a partial string; the input stream itself
            // is not closed here.
            return null;
        } finally {

            try {
                bo.close();
            } catch (Exception e) {
                Log.w("Error", e);
            }
        }
    }


    public static String formatDate(String currentFormat, String dateString, String requiredFormat) {
        String result = "";
        // An invalid requiredFormat pattern throws IllegalArgumentException here, outside the try.
        SimpleDateFormat formatter = new SimpleDateFormat(requiredFormat);
        Date date = null;
        try {
            date = new SimpleDateFormat(currentFormat).parse(dateString);
            result = formatter.format(date);
        } catch (ParseException e) {
        }
        // Stays the empty string when dateString cannot be parsed with currentFormat.
        return result;
    }


    public static void showLogoutDialog(Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // Confirm runs LogoutListener; Cancel has no listener, so it only closes the dialog.
        alertDialog.setPositiveButton("Confirm",
                new LogoutListener(activity));

        // Setting Negative Button
        alertDialog.setNegativeButton("Cancel",
                null);

        // Setting Message
        alertDialog.setMessage("Are you sure you want to logout?");

        alertDialog.setTitle("Logout");

        // Showing Alert Message
        alertDialog.show();
    }
}
