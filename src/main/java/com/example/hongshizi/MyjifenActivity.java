/*
 * Shows the logged-in user's points. onCreate starts a HuoqujifenThread with the user id stored in
 * HongshiziloginSp. jifenhandler then writes the "score" string from that thread's parsed reply
 * into the integral TextView. The other message codes only show a toast and leave the field as the
 * layout set it.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.HuoqujifenThread;

/**
 * My points: shows the stored user's score and opens the points shop.
 */
public class MyjifenActivity extends Activity {
	private TextView jifen;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myjifeng);
		jifen = (TextView) findViewById(R.id.integral);
		sp = getSharedPreferences("HongshiziloginSp", Context.MODE_PRIVATE);
		// The request runs on every onCreate, so the score is fetched again each time the screen
		// is created.
		new HuoqujifenThread(this, jifenhandler, sp.getString("userId", ""))
				.doStart();
	}

	Handler jifenhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An empty string here means the server sent a JSON null score.
				jifen.setText(msg.getData().getString("score"));
				break;
			case 2:
				Toast.makeText(MyjifenActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(MyjifenActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(MyjifenActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public void back(View v) {
		finish();
	}

	// 积分商城
	public void shangcheng(View v) {
		startActivity(new Intent(this, ShangchenlistActivity.class));
	}
}
