package com.eltalia.csa;

import android.content.Context;
import android.content.Intent;

public final class MessageBroadcaster {

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context context used to send the broadcast.
	 * @param message message to be displayed.
	 */
	static void sendMessage(final Context context, final String message) {
		// Receivers must register for this exact action string and read the text from the
		// "message" extra.
		Intent intent = new Intent("com.eltalia.fc.app.DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
}
