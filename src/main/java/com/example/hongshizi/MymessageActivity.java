/*
 * Shows the logged-in user's messages and opens a detail screen for the tapped one. The list is
 * refetched in onResume through HuoquxiaoxiThread using the stored userId. It therefore loads on
 * first display and again whenever the user returns from the detail screen, which may have sent an
 * update for that message. messagehandler installs the received list and a new MessageAdapter on
 * code 1 and shows network toasts on codes 2 to 4.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.example.hongshizi.adapter.MessageAdapter;
import com.example.hongshizi.service.HuoquxiaoxiThread;

import java.util.ArrayList;
import java.util.HashMap;

public class MymessageActivity extends Activity {

	private ListView list;
	/**
	 * Null until the first code 1 message arrives. Rows exist only after that, so the click
	 * listener never reads it while it is null.
	 */
	private ArrayList<HashMap<String, Object>> arraylist;
	private MessageAdapter messageAdapter;
	
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mymessage);
		
		sp = this.getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);

		list = (ListView) findViewById(R.id.list);

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(MymessageActivity.this,
						MymessagexiangqingActivity.class);
				// Every row map needs title, type, time, details, id and state entries, because
				// each is converted with toString(). The type entry is passed under the key
				// xiaoxileixing.
				intent.putExtra("title", arraylist.get(position).get("title")
						.toString());

				intent.putExtra("xiaoxileixing",
						arraylist.get(position).get("type").toString());
				intent.putExtra("time", arraylist.get(position).get("time")
						.toString());
				intent.putExtra("details", arraylist.get(position).get("details")
						.toString());
				intent.putExtra("id", arraylist.get(position).get("id").toString());
				intent.putExtra("state", arraylist.get(position).get("state").toString());

				startActivity(intent);
			}
		});

	}

	public void back(View v) {
		this.finish();
	}

	Handler messagehandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				
				// Each reload replaces both the field and the adapter, so click positions match
				// the rows shown.
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData().get("list");

				messageAdapter = new MessageAdapter(MymessageActivity.this,
						arraylist);
				
				list.setAdapter(messageAdapter);
				break;
				
			case 2:
				Toast.makeText(MymessageActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(MymessageActivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG)
						.show();
				break;
			case 4:
				Toast.makeText(MymessageActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;

			}

		}

	};

	
	@Override
	public void onResume(){
	    super.onResume(); 
	    
	    // A missing userId is sent as an empty string.
	    HuoquxiaoxiThread getxiaoxithread = new HuoquxiaoxiThread(
				MymessageActivity.this, messagehandler, sp
						.getString("userId", "").toString());
		getxiaoxithread.doStart();
	}
	
}
