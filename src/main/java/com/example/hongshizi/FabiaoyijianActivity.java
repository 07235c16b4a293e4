/*
 * Collects a feedback title and text, checks that both are non-empty, and passes them with the
 * stored user id and name to YijianfankuiThread. submithandle then reports the reply: success
 * shows the server message and closes the screen, while failure keeps the input so the user can
 * try again.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.hongshizi.service.YijianfankuiThread;

public class FabiaoyijianActivity extends Activity {
	private EditText name, yijian;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fabiaoyijian);
		name = (EditText) findViewById(R.id.name);
		yijian = (EditText) findViewById(R.id.yijian);

		sp = getSharedPreferences("HongshiziloginSp", Context.MODE_PRIVATE);
	}

	public void back(View view) {
		finish();
	}

	public void submit(View view) {
		upload();
	}

	/**
	 * Created as a field on the main thread, so it is bound to the main looper and may touch
	 * views; what 1 carries a success flag and a message in its data, and 2, 3 and 4 map to fixed
	 * network toasts.
	 */
	Handler submithandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				boolean success = msg.getData().getBoolean("success");
				String message = msg.getData().getString("msg").toString();
				if (success) {
					Toast.makeText(FabiaoyijianActivity.this, message,
							Toast.LENGTH_LONG).show();
					// Only a successful reply closes the activity; a failed one leaves the typed
					// text in place for another submit.
					finish();
				} else {
					Toast.makeText(FabiaoyijianActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				Toast.makeText(FabiaoyijianActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(FabiaoyijianActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(FabiaoyijianActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private void upload() {
		// The title is checked before the opinion, so with both empty only the title prompt shows.
		if (name.getText().length() != 0) {
			if (yijian.getText().length() != 0) {
				// The user id and name come from the login preferences and default to empty
				// strings when absent.
				YijianfankuiThread thread = new YijianfankuiThread(
						FabiaoyijianActivity.this, submithandle, sp.getString(
								"userId", "").toString(), sp.getString(
								"userName", "").toString(), name.getText()
								.toString(), yijian.getText().toString());
				thread.doStart();
			} else {
				Toast.makeText(FabiaoyijianActivity.this, "请输入意见！",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(FabiaoyijianActivity.this, "请输入标题！",
					Toast.LENGTH_LONG).show();
		}
	}
}
