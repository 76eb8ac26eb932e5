/*
 * Process-wide application object that stores itself in a static field when created, so any code
 * can reach the application context, the shared issue lists, the user session and the device id.
 * onCreate also reads the screen size and labels the device a phone or a tablet. Activities add
 * themselves to a list through registerActivity, so finishActivities can close all of them except
 * login screens at once.
 */
package com.eltalia.csa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;

public class CCApplication extends Application {
	private String deviceId;

	/**
	 * Set only in onCreate. Before that, getInstance returns null and getAppContext throws a
	 * NullPointerException.
	 */
	public static CCApplication instance = null;

	public CCApplication() {

	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static CCApplication getInstance() {
		return instance;
	}

	public final String getTelephonyDeviceId() {
		return deviceId;
	}

	/**
	 * The list is a plain ArrayList, so an activity registered twice is held twice, and
	 * unregisterActivity removes one entry per call.
	 */
	public final void registerActivity(Activity act) {
		activities.add(act);
	}

	public final void unregisterActivity(Activity act) {
		activities.remove(act);

	}

	private IssueList openIssues = new IssueList();
	private IssueList closedIssues = new IssueList();
	private UserProfile session = null;

	public final UserProfile getSession() {
		if (session != null)
			session = new UserProfile(instance.getApplicationContext());
		return session;
	}

	public final IssueList getOpenIssues() {
		return openIssues;
	}

	public final IssueList getClosedIssues() {
		return closedIssues;
	}

	/**
	 * Calls finish() on every registered activity that is not a LoginActivity; this method itself
	 * does not change the list.
	 */
	public final void finishActivities() {
		if (activities.size() > 0) {
			for (Activity activity : activities) {
				if (activity instanceof LoginActivity)
					continue;
				activity.finish();
			}
		}
	}

	private int screenWidth = 0;
	private int screenHeight = 0;
	private float screenDensity = 1.f;
	private String deviceType = "";

	private ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		session = new UserProfile(this);
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = mTelephonyManager.getDeviceId();
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int rotation = display.getRotation();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		this.screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		screenDensity = metrics.density;
		// in landscape the width and height are swapped back to portrait values
		if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
			int swapVal = this.screenHeight;
			this.screenHeight = screenWidth;
			screenWidth = swapVal;
		}
		// Sizes are in pixels, not density-scaled: 480x800 gives 480 and a phone, while 800x1280
		// gives 800 and a tablet. The swap above does not change this minimum.
		int smallest_width = (screenWidth > this.screenHeight) ? this.screenHeight
				: screenWidth;
		if (smallest_width < 600) {
			deviceType = "phone";
		} else {
			deviceType = "tablet";
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
