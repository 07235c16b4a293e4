/*
 * Stand-in for the share SDK's Weibo callback screen (com.umeng.socialize.media), which is not
 * served by any registry: a plain Activity that closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ignores the Weibo result, which the SDK's screen passes on.
		finish();
	}
}
