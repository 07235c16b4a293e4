/*
 * Fetches donation contact details through JuanwuThread when the screen opens, shows the returned
 * address and phone, and lets the user dial that number.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.JuanwuThread;

public class IwantdanationActivity extends Activity {
	private TextView address, phonenum;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.iwantdonation);

		address = (TextView) findViewById(R.id.address);
		phonenum = (TextView) findViewById(R.id.phonenum);

		sp = getSharedPreferences("HongshiziloginSp", Context.MODE_PRIVATE);
		JuanwuThread thread = new JuanwuThread(IwantdanationActivity.this,
				juanwuhandler);
		thread.doStart();
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Bound to the main looper as a field; what 1 carries details and phone strings in its data,
	 * and 2 to 4 show fixed network toasts.
	 */
	Handler juanwuhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				address.setText(msg.getData().get("details").toString());
				phonenum.setText(msg.getData().get("phone").toString());
				break;
			case 2:
				Toast.makeText(IwantdanationActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(IwantdanationActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(IwantdanationActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public void submit(View v) {
		// The number is read from the screen, so before a successful reply it is whatever phonenum
		// shows. ACTION_DIAL only opens the dialer with the number filled in and places no call.
		Uri uri = Uri.parse("tel:" + phonenum.getText().toString());
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}
}
