/*
 * Shows the flash screen layout and leaves the next step to SplashHandler, which is given this
 * activity and sent one delayed message.
 */
package com.eltalia.csa;

import android.app.Activity;
import android.os.Bundle;

public class FlashActivity extends Activity {

	public FlashActivity() {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_screen);
		SplashHandler splashHandler = new SplashHandler(this);
		// SplashHandler receives message 1 after a 3000 ms (3 s) delay.
		splashHandler.sendEmptyMessageDelayed(1, 3000L);
	}
}
