/*
 * Sends a donation of a typed amount to one project and shows the server's answer. onCreate fills
 * the title and details from the launching Intent and keeps the project id. submit starts a
 * JuanzengThread with the user id stored in HongshiziloginSp, and juanzenghandler takes the result
 * on the main thread. The screen closes only when the reply says the donation succeeded.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.JuanzengThread;

/**
 * Donation to one project: extras id, title and details (the string "null" when the project has
 * no details) come from PagedanationActivity.
 */
public class JuanzengActivity extends Activity {
	private TextView title, details;
	private EditText jine;
	/**
	 * Project id from the Intent, sent as projectId by submit; it is null if the launcher gave no
	 * "id" extra.
	 */
	private String id;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xiangmujuanzeng);
		// The user id is read from here each time submit runs; if no "userId" is stored, the
		// request goes out with an empty id.
		sp = getSharedPreferences("HongshiziloginSp", Context.MODE_PRIVATE);
		title = (TextView) findViewById(R.id.title);
		details = (TextView) findViewById(R.id.details);
		jine = (EditText) findViewById(R.id.othermoney);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		title.setText(intent.getStringExtra("title"));
		if (!"null".equals(intent.getStringExtra("details"))) {
			details.setText(intent.getStringExtra("details"));
		}
	}

	public void back(View v) {
		finish();
	}

	public void submit(View v) {
		// Only emptiness is checked here; the text is sent as the money value exactly as typed.
		if (jine.getText().length() != 0) {
			new JuanzengThread(this, juanzenghandler, sp.getString("userId",
					""), id, jine.getText().toString()).doStart();
		} else {
			Toast.makeText(this, "请输入捐赠金额！", Toast.LENGTH_LONG).show();
		}
	}

	Handler juanzenghandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(JuanzengActivity.this,
						msg.getData().getString("msg"), Toast.LENGTH_LONG)
						.show();
				// Case 1 reads the "msg" and "success" keys that JuanzengThread.parserResponse
				// puts in its Bundle. The message shows either way, and on failure the screen
				// stays open so the amount can be changed.
				if (msg.getData().getBoolean("success")) {
					finish();
				}
				break;
			// Cases 2 to 4 carry no data and only show fixed text.
			case 2:
				Toast.makeText(JuanzengActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(JuanzengActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(JuanzengActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
