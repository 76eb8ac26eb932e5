/*
 * Dispatches the call screen's delayed messages: a reset message resets the call and a poll
 * message starts a getstatus CallRequestTask, while other message codes get only the base
 * handling.
 */
package com.eltalia.csa;

import android.os.Handler;
import android.os.Message;

final class CallScreenHandler extends Handler {
	final CallActivity screen;

	CallScreenHandler(final CallActivity screen) {
		this.screen = screen;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (msg.what == this.screen.MSG_RESET) {
			CallActivity.resetCall(this.screen);
		} else if (msg.what == this.screen.MSG_POLL_STATUS) {
			new CallRequestTask(this.screen, "getstatus").execute();
		}
	}
}
