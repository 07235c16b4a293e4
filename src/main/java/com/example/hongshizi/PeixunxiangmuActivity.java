/*
 * Lists training projects fetched in the background and opens a detail screen for the tapped one.
 * onCreate starts PeixunThread with Peixunhandler, then registers the click listener. On code 1
 * the handler replaces arraylist with the received list and binds a fresh PeixunxiangmuAdapter to
 * it, while codes 2 to 4 show a timeout, failure or slow-network toast.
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

import com.example.hongshizi.adapter.PeixunxiangmuAdapter;
import com.example.hongshizi.service.PeixunThread;

import java.util.ArrayList;
import java.util.HashMap;

public class PeixunxiangmuActivity extends Activity{
	private ListView list;
	private PeixunxiangmuAdapter peixunxiangmuAdapter;
	private ArrayList<HashMap<String,Object>> arraylist=new ArrayList<HashMap<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_peixunbaoming); 
		list=(ListView)findViewById(R.id.list);
		PeixunThread thread = new PeixunThread(this, Peixunhandler);  
		thread.doStart();
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped position indexes arraylist directly, so rows must appear in the same
				// order as the list; position 2 sends the third entry's id, title, details and
				// image strings to PagepeixunxiangmuActivity.
				Intent intent=new Intent(PeixunxiangmuActivity.this,PagepeixunxiangmuActivity.class);
				intent.putExtra("id",arraylist.get(arg2).get("id").toString());
				intent.putExtra("title",arraylist.get(arg2).get("title").toString());
				intent.putExtra("details",arraylist.get(arg2).get("details").toString());
				intent.putExtra("image",arraylist.get(arg2).get("image").toString());
				startActivity(intent);
			}
			
		});
	}
    Handler Peixunhandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what){
			case 1:
				// Replacing arraylist here keeps the click listener reading the same list the new
				// adapter shows.
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData().get("list");
				peixunxiangmuAdapter=new PeixunxiangmuAdapter(PeixunxiangmuActivity.this, arraylist);
				list.setAdapter(peixunxiangmuAdapter);
				break;
			case 2:
				Toast.makeText(PeixunxiangmuActivity.this, "网络连接超时，请重新连接！" , Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(PeixunxiangmuActivity.this, "网络错误，获取失败！" , Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(PeixunxiangmuActivity.this, "当前网络环境较差，加载缓慢！" , Toast.LENGTH_LONG).show();
				break;
			}
		}
    };
    // 返回键监听
 	public void back(View v) {
 		finish();
 	}
}
