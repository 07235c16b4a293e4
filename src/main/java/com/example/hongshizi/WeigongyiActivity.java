/*
 * Lets the user donate a preset amount with one tap. WeigongyiAdapter supplies the rows, and the
 * tapped position indexes JINE to pick the amount. A JuanzengThread sends that amount with the
 * stored user id, and juanzenghandler shows the server's message. Each tap sends its own request.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.hongshizi.adapter.WeigongyiAdapter;
import com.example.hongshizi.service.JuanzengThread;

/**
 * Micro charity: six fixed amounts; a tap donates that amount with project id "0".
 */
public class WeigongyiActivity extends Activity {
	// Same order as the rows of WeigongyiAdapter.
	private static final String[] JINE = { "1", "5", "10", "20", "50", "100" };
	private ListView list;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weigongyi);
		sp = getSharedPreferences("HongshiziloginSp", Context.MODE_PRIVATE);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(new WeigongyiAdapter(this));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight into JINE: position 3 sends "20". A position of 6 or
				// more would run past the end of the array.
				new JuanzengThread(WeigongyiActivity.this, juanzenghandler,
						sp.getString("userId", ""), "0", JINE[position])
						.doStart();
			}
		});
	}

	Handler juanzenghandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Unlike JuanzengActivity, this screen stays open whatever "success" says, so the user
			// can give again.
			case 1:
				Toast.makeText(WeigongyiActivity.this,
						msg.getData().getString("msg"), Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(WeigongyiActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(WeigongyiActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(WeigongyiActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public void back(View v) {
		finish();
	}
}
