/*
 * Fetches a list of knowledge items on a background worker and shows them in a ListView, and
 * tapping a row opens WebviewActivity for that item. The worker reports back through kepuhandler.
 * Code 1 swaps in the loaded list and a new KepuAdapter, while codes 2 to 4 only show network
 * toasts. The click listener reads the arraylist field at tap time, so it indexes the list most
 * recently installed by the handler.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.example.hongshizi.adapter.KepuAdapter;
import com.example.hongshizi.service.KepuzhishilistThread;

import java.util.ArrayList;
import java.util.HashMap;

public class KepuzhishiActivity extends Activity {

	private ListView list;
	private KepuAdapter kepuadapter;
	private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kepuzhishi);

		list = (ListView) findViewById(R.id.list);

		// The worker is started before the click listener is set, which does no harm because rows
		// only exist once the handler has attached an adapter.
		KepuzhishilistThread kepulistthread = new KepuzhishilistThread(
				KepuzhishiActivity.this, kepuhandler);
		kepulistthread.doStart();

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(KepuzhishiActivity.this,
						WebviewActivity.class);
				// Each row map must carry an "id" entry. It is passed on as "imageId", together
				// with a fixed "yemian" value of "2".
				intent.putExtra("imageId", arraylist.get(position).get("id").toString());
				intent.putExtra("yemian", "2");
				startActivity(intent);
			}
		});
		

	}

	public void back(View v) {
		this.finish();
	}

	Handler kepuhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				
				// The field is replaced rather than filled, so the position used by the click
				// listener matches the rows this adapter shows.
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData().get("list");
				kepuadapter = new KepuAdapter(KepuzhishiActivity.this, arraylist);
				list.setAdapter(kepuadapter);
				break;
				
			case 2:
				Toast.makeText(KepuzhishiActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(KepuzhishiActivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG)
						.show();
				break;
			case 4:
				Toast.makeText(KepuzhishiActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;

			}

		}

	};

}
