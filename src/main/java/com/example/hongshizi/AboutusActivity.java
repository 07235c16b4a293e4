/*
 * Shows an organization's address, website and phone number fetched in the background, and lets
 * the user dial the number, open the site or open a map page. onCreate sets the layout and starts
 * JigoumingpianThread with aboutushandler. The handler runs on the main thread. On a what == 1
 * message it fills the three TextViews from the first row of the carried "list" and attaches click
 * listeners. Codes 2 to 4 only show a toast.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.JigoumingpianThread;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutusActivity extends Activity {
	private TextView webAddress, phone, address;
	private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	Handler aboutushandler = new Handler() {// 在主线程定义一个处理从子线程发过来的消息的类
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				webAddress = (TextView) findViewById(R.id.webAddress);
				phone = (TextView) findViewById(R.id.phone);
				address = (TextView) findViewById(R.id.address);
				// Replaces the field, so the click listeners set below read row 0 of the latest
				// list at tap time.
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData()
						.getSerializable("list");
				// An empty list leaves the views as laid out and attaches no listeners.
				if (arraylist.size() != 0) {
					address.setText(arraylist.get(0).get("address").toString());
					webAddress.setText(arraylist.get(0).get("webAddress")
							.toString());
					phone.setText(arraylist.get(0).get("phone").toString());
					phone.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// ACTION_DIAL with a tel: URI opens the dialer with the number filled
							// in, so the user still presses call; a phone of 12345 gives
							// tel:12345.
							Uri uri = Uri.parse("tel:"
									+ arraylist.get(0).get("phone").toString());
							Intent intent = new Intent(Intent.ACTION_DIAL, uri); // 跳转界面
							startActivity(intent);
						}
					});
					webAddress.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The stored text is parsed unchanged, so which app opens depends on
							// the scheme it carries.
							Uri uri = Uri.parse(arraylist.get(0)
									.get("webAddress").toString());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri); // 跳转界面
							startActivity(intent);
						}
					});
				}
				break;
			case 2:
				Toast.makeText(AboutusActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(AboutusActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(AboutusActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutusa);
		JigoumingpianThread thread = new JigoumingpianThread(this,
				aboutushandler);
		// Started after setContentView so the handler's findViewById calls find the three views.
		thread.doStart();
	}

	// 返回按钮
	public void back(View v) {
		finish();
	}

	public void ditu(View v) {
		Uri uri = Uri.parse("http://map.baidu.com");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri); // 跳转界面
		startActivity(intent);
	}
}
