/*
 * Shows one message's title, type, date and body from the Intent extras supplied by
 * MymessageActivity. When the state extra is "1", it starts UpdatemessageThread with the message
 * id. messagehandler turns only codes 2 to 4 into network toasts, so a code 1 reply is ignored.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.UpdatemessageThread;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MymessagexiangqingActivity extends Activity {

	private TextView title;
	private TextView xiaoxileixing;
	private TextView time;
	private TextView details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xiangqing_message);

		Intent intent = getIntent();

		title = (TextView) findViewById(R.id.title);
		xiaoxileixing = (TextView) findViewById(R.id.xiaoxileixing);
		time = (TextView) findViewById(R.id.time);
		details = (TextView) findViewById(R.id.details);

		title.setText(intent.getStringExtra("title"));
		xiaoxileixing.setText(intent.getStringExtra("xiaoxileixing"));

		// 时间戳以秒为单位
		int shijian = Integer
				.parseInt(intent.getStringExtra("time").toString());

		// The time extra is a count of seconds. Multiplying by 1000L makes the product a long, so
		// 1500000000 becomes 1500000000000 ms without int overflow. Only the day part is shown, in
		// the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date(shijian * 1000L));

		time.setText(date);
		details.setText(intent.getStringExtra("details"));

		// The state extra must be present, because equals is called on it.
		if(intent.getStringExtra("state").equals("1")){
			UpdatemessageThread updatemessagethread = new UpdatemessageThread(MymessagexiangqingActivity.this,
					messagehandler, intent.getStringExtra("id"));
			updatemessagethread.doStart();
		}
		
	}

	public void back(View v) {
		this.finish();
	}

	Handler messagehandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

		
			case 2:
				Toast.makeText(MymessagexiangqingActivity.this,
						"网络连接超时，请重新连接！", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(MymessagexiangqingActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(MymessagexiangqingActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;

			}

		}

	};
}
