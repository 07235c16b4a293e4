/*
 * Loads the online-learning list on a background OlinexuexiThread started in onCreate. The list is
 * shown through a LearnAdapter once learnhandler receives code 1, and codes 2 to 4 show network
 * toasts. No item click handling is set on the list.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.example.hongshizi.adapter.LearnAdapter;
import com.example.hongshizi.service.OlinexuexiThread;

import java.util.ArrayList;
import java.util.HashMap;

public class OlinelearnActivity extends Activity {

	private LearnAdapter learnadapter;
	private ListView list;
	/**
	 * Starts empty and is replaced wholesale by the list carried in the code 1 message.
	 */
	private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wangshangxuexi);

		list = (ListView) findViewById(R.id.list);

		OlinexuexiThread olinexuexithread = new OlinexuexiThread(
				OlinelearnActivity.this, learnhandler);
		olinexuexithread.doStart();

	}

	public void back(View v) {
		this.finish();
	}

	Handler learnhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:

				// A new adapter is created for each result instead of updating the old one, so a
				// repeated code 1 simply replaces what is shown.
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData()
						.get("list");

				learnadapter = new LearnAdapter(OlinelearnActivity.this,
						arraylist);

				list.setAdapter(learnadapter);
				break;

			case 2:
				Toast.makeText(OlinelearnActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(OlinelearnActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(OlinelearnActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;

			}

		}

	};

}
