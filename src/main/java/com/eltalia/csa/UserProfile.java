/*
 * Mirrors part of the userprofiledata preferences in fields. The constructor loads them, and each
 * setter writes one key, commits it synchronously and reloads, so the loaded fields match what was
 * stored. Fields with no preference key here keep their empty defaults.
 */
package com.eltalia.csa;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserProfile {
	String userName = "";
	String userId = "";
	String password = "";
	private String auth = "";
	private String expire = "";
	private String country = "";
	private String mobile = "";
	private int retryCount = 0;
	private String firstName = "";
	private String gender = "";
	private String address = "";
	private String lastName = "";
	private boolean dirty = false;
	boolean rememberMe = false;
	boolean loggedIn = false;
	long commentCount = 0L;
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Shared public editor: values put through it directly are stored only after commit, and the
	 * fields reflect them only after loadFromPreferences.
	 */
	public SharedPreferences.Editor editor;

	public UserProfile(final Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("userprofiledata",
				Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
		this.loadFromPreferences();
	}

	public final void loadFromPreferences() {
		// Missing keys load as an empty string, false or 0.
		this.userName = this.prefs.getString("USERNAME", "");
		this.country = this.prefs.getString("COUNTRY", "");
		this.gender = this.prefs.getString("GENDER", "");
		this.address = this.prefs.getString("ADDRESS", "");
		this.auth = this.prefs.getString("AUTH", "");
		this.userId = this.prefs.getString("USERID", "");
		this.expire = this.prefs.getString("EXPIRE", "");
		this.rememberMe = this.prefs.getBoolean("IS_REMEMBERME", false);
		this.loggedIn = this.prefs.getBoolean("IS_LOGGEDIN", false);
		this.commentCount = this.prefs.getLong("user_comment_count", 0L);
		this.password = this.prefs.getString("PASSWORD", "");
	}

	public final void setCommentCount(final long commentCount) {
		this.editor.putLong("user_comment_count", commentCount);
		this.editor.commit();
		// Reloading refreshes commentCount from the committed value.
		this.loadFromPreferences();
	}

	public final void setRememberMe(final boolean rememberMe) {
		// The field is set first, and the reload then reads back the same committed value.
		this.rememberMe = rememberMe;
		this.editor.putBoolean("IS_REMEMBERME", rememberMe);
		this.editor.commit();
		this.loadFromPreferences();
	}

	@Override
	public final String toString() {
		// Prints the user name, the user id and the comment count.
		return String.valueOf(this.userName) + " " + this.userId + " = isR = "
				+ this.commentCount;
	}
}
