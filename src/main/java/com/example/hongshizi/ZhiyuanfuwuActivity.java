/*
 * Lists items fetched in the background and opens PageofzhiyuanfuwuActivity for a tapped row.
 * onCreate starts a single ZhiyuanfuwuThread with the handler. When a message has what 1, the
 * handler stores the delivered list and binds a new ZhiyuanfuwuAdapter over it; for 2, 3 and 4 it
 * shows a toast. The click listener indexes the same arraylist field, so positions match the rows
 * the adapter shows.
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
import android.widget.ListView;
import android.widget.Toast;

import com.example.hongshizi.adapter.ZhiyuanfuwuAdapter;
import com.example.hongshizi.service.ZhiyuanfuwuThread;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhiyuanfuwuActivity extends Activity {
	private ListView list;
	private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String,Object>>();
	private ZhiyuanfuwuAdapter zhiyuanfuwuadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhiyuanfuwu);
		list=(ListView) findViewById(R.id.list);
		// Started only once here, so returning to this screen does not refresh the list.
		ZhiyuanfuwuThread   thread =new ZhiyuanfuwuThread(ZhiyuanfuwuActivity.this,Zhiyuanhandler);
		thread.doStart();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent =new Intent(ZhiyuanfuwuActivity.this,PageofzhiyuanfuwuActivity.class);
				// The title, details and image values of the tapped row are passed on under the
				// same names. Each row map must hold all three keys, or toString throws on the
				// null it gets.
				intent.putExtra("title", arraylist.get(arg2).get("title").toString());
				intent.putExtra("details", arraylist.get(arg2).get("details").toString());
				intent.putExtra("image", arraylist.get(arg2).get("image").toString());
				startActivity(intent);
			}
		});
		
	}
	public void back(View v){
		finish();
	}
	Handler Zhiyuanhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Replacing the field and binding a fresh adapter keeps list positions and the
				// click lookups in step.
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData()
						.get("list");										
				zhiyuanfuwuadapter = new ZhiyuanfuwuAdapter(
						ZhiyuanfuwuActivity.this, arraylist);
				list.setAdapter(zhiyuanfuwuadapter);

				break;
			case 2:				    
				Toast.makeText(ZhiyuanfuwuActivity.this, "网络连接超时，请重新连接！", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(ZhiyuanfuwuActivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG).show();					
				break;
			case 4:
				Toast.makeText(ZhiyuanfuwuActivity.this, "当前网络环境较差，加载缓慢！", Toast.LENGTH_LONG).show();					
				break;
			}

		};
	};
}
