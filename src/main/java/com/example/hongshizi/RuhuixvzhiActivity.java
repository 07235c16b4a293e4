/*
 * Shows the membership notice with two exits: back finishes the screen, and ruhui starts
 * ChoosealoneortogherActivity while keeping this notice on the back stack.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Membership notice: the text is in the layout; the button goes on to the application choice.
 */
public class RuhuixvzhiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huiyuanxvzhi);
	}

	public void back(View v) {
		finish();
	}

	// 我要入会
	public void ruhui(View v) {
		startActivity(new Intent(this, ChoosealoneortogherActivity.class));
	}
}
