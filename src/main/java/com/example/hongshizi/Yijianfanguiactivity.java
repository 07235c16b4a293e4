/*
 * Shows the signed-in user's feedback entries, and opens a detail screen for a tapped entry or a
 * writing screen from the yijianfankui view. Each onResume starts a HuoqufankuiThread with the
 * activity's handler and the userId stored in the HongshiziloginSp preferences. The handler swaps
 * in a new list and adapter when a message has what 1, and shows a toast for 2, 3 or 4. The row
 * click listener reads the same arraylist field the handler replaces, so a tapped position is
 * looked up in the most recently delivered list.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.adapter.YijianAdapter;
import com.example.hongshizi.service.HuoqufankuiThread;

import java.util.ArrayList;
import java.util.HashMap;

public class Yijianfanguiactivity extends Activity {
	private ListView list;
	private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String,Object>>();
	private YijianAdapter yijianAdapter;
    private SharedPreferences sp;
	private TextView yijianfankui;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_yijianfankui);
		sp=getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);
		list=(ListView) findViewById(R.id.list);
		yijianfankui=(TextView) findViewById(R.id.yijianfankui);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(Yijianfanguiactivity.this,PageyijianActivity.class);
				// Each row map must carry id, title, details and state keys; a missing key yields
				// null, and toString then throws. Title and details are passed under the extra
				// names biaoti and neirong.
				intent.putExtra("id", arraylist.get(arg2).get("id").toString());
				intent.putExtra("biaoti", arraylist.get(arg2).get("title").toString());
				intent.putExtra("neirong", arraylist.get(arg2).get("details").toString());
				intent.putExtra("state", arraylist.get(arg2).get("state").toString());
				startActivity(intent);
			}
		});

		yijianfankui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Yijianfanguiactivity.this,FabiaoyijianActivity.class);
				startActivity(intent);
			}
		});
	}

	public void back(View v){
		finish();
	}
	/**
	 * Created with no looper argument, so it binds to the thread that constructs the activity,
	 * which is the main thread; that is why its cases may touch views directly.
	 */
	Handler yijianhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A new adapter is built over each delivered list, so the field used by the click
				// listener and the adapter shown on screen hold the same data.
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData().get("list");						
				yijianAdapter = new YijianAdapter(
						Yijianfanguiactivity.this, arraylist);
				list.setAdapter(yijianAdapter);
				break;
			case 2:				    
				Toast.makeText(Yijianfanguiactivity.this, "网络连接超时，请重新连接！", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(Yijianfanguiactivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG).show();					
				break;
			case 4:
				Toast.makeText(Yijianfanguiactivity.this, "当前网络环境较差，加载缓慢！", Toast.LENGTH_LONG).show();					
				break;
			default:
				break;
			}

		};
	};
	public void onResume()
	{
		super.onResume();
		// Fetching here instead of in onCreate reloads the list every time the screen returns to
		// the front, including after coming back from FabiaoyijianActivity. If no userId is
		// stored, an empty string is sent.
		HuoqufankuiThread fankuiThread = new HuoqufankuiThread(Yijianfanguiactivity.this,yijianhandler,sp.getString("userId", ""));
		fankuiThread.doStart();
	}

}
