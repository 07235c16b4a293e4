/*
 * Menu for the donation features. Project donation opens directly, while the weigongyi and
 * iwantdonation entries first check flag "0" in HongshiziloginSp and send the user to
 * LoginActivity when it is not "1". The flag is read at tap time, so after logging in and
 * returning, those entries work without restarting this screen.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class OnlinedonationActivity extends Activity {

	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onlinedonation);
		sp = this.getSharedPreferences("HongshiziloginSp",MODE_PRIVATE);
	}

	// 项目捐助
	public void projectdonation(View v) {

		// This entry has no login check, unlike the other two.
		Intent intent = new Intent(OnlinedonationActivity.this,
				ProjectdonationActivity.class);
		startActivity(intent);
	}

	// 微公益
	public void weigongyi(View v) {
		
		if(sp.getString("0", "3").equals("1")){
			Intent intent = new Intent(OnlinedonationActivity.this,
					WeigongyiActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(OnlinedonationActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}

	}

	// 我要捐赠
	public void iwantdonation(View v) {
		
		if(sp.getString("0", "3").equals("1")){
			Intent intent = new Intent(OnlinedonationActivity.this,
					IwantdanationActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(OnlinedonationActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}

	}

	public void back(View v) {
		this.finish();
	}

}
