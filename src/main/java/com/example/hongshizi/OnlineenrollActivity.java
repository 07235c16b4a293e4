/*
 * Screen with the enrollment entries; the first, third and fourth buttons go on only when the
 * login preference holds "1" under key "0", and otherwise open LoginActivity. The first button
 * opens mydialog with three choices: join a random team, pick a team in ChooseduiwuActivity, or
 * create one in ChuangjianduiwuActivity. The random choice starts HuoquzhiyuanduiwuThread, whose
 * reply reaches Huoquduiwuhandler. That handler stores the list in arraylist and starts
 * JiaruduiwuActivity with the id and title of one random entry. mydialog and arraylist are shared
 * by the click listeners and the handler.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.HuoquzhiyuanduiwuThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class OnlineenrollActivity extends Activity{

	/**
	 * Opened in onCreate; frist, third and forth read it, so they depend on onCreate having run
	 * first.
	 */
	private SharedPreferences sp;
	/**
	 * Replaced as a whole by the list carried in each what-1 message; it is never appended to.
	 */
	private ArrayList<HashMap<String, Object>> arraylist=new ArrayList<HashMap<String,Object>>();

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onlineenroll);
		sp=getSharedPreferences("HongshiziloginSp", Context.MODE_PRIVATE);
	}
	public void back(View v){
		finish();		
	}
	/**
	 * A missing key yields the default "3", so a user who never logged in is sent to
	 * LoginActivity.
	 */
	public void frist(View v){
		if("1".equals(sp.getString("0", "3"))){
		// Each tap builds a new Dialog and stores it in mydialog, which replaces the reference to
		// any earlier one.
		mydialog=new Dialog(this, R.style.MyTwoDialogStyleBottom);
		mydialog.setContentView(R.layout.baomingchoose);
		mydialog.getWindow().setGravity(Gravity.CENTER);
		mydialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mydialog.show();
		TextView a=(TextView)mydialog.findViewById(R.id.a),
				b=(TextView)mydialog.findViewById(R.id.b),
				c=(TextView)mydialog.findViewById(R.id.c);
		a.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The team list comes back asynchronously through Huoquduiwuhandler, which picks a
				// random team; mydialog is closed right away below.
				HuoquzhiyuanduiwuThread thread=new HuoquzhiyuanduiwuThread(OnlineenrollActivity.this, Huoquduiwuhandler) ;
				thread.doStart();
				mydialog.dismiss();
			}
		});
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OnlineenrollActivity.this,ChooseduiwuActivity.class);
				startActivity(intent);
				mydialog.dismiss();				
			}
		});
		c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OnlineenrollActivity.this,ChuangjianduiwuActivity.class);
				startActivity(intent);
				mydialog.dismiss();				
			}
		});
		}else{
			Intent intent = new Intent(OnlineenrollActivity.this,LoginActivity.class);
			startActivity(intent);					
		}
	}
	/**
	 * Assigned only in frist; the handler's dismiss calls rely on it, which holds because the
	 * thread is started only from that dialog.
	 */
	private Dialog mydialog;
	/**
	 * Receives results from HuoquzhiyuanduiwuThread: what 1 carries the team list under "list",
	 * while 2, 3 and 4 only show an error toast; mydialog is already closed by then.
	 */
	Handler Huoquduiwuhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			arraylist = (ArrayList<HashMap<String, Object>>)msg.getData().getSerializable("list");
			// An empty list shows the "no team" toast and starts nothing.
			if(arraylist.size()!=0){
			// join a randomly picked team
			Random r = new Random();
			Intent intent = new Intent(OnlineenrollActivity.this,JiaruduiwuActivity.class);
			// nextInt(size) returns 0 to size-1; for example, 3 teams give 0, 1 or 2, and that one
			// index supplies both extras. Each entry must hold non-null "id" and "title" values,
			// or toString throws.
			int randomIndex=r.nextInt(arraylist.size());
			intent.putExtra("id",arraylist.get(randomIndex).get("id").toString());
			intent.putExtra("duiming",arraylist.get(randomIndex).get("title").toString());
			startActivity(intent);
			mydialog.dismiss();
			}else{
				Toast.makeText(OnlineenrollActivity.this, "目前没有队伍！", Toast.LENGTH_LONG).show();
				mydialog.dismiss();
			}
			break;
			case 2:
				Toast.makeText(OnlineenrollActivity.this, "网络连接超时，请重新连接！", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(OnlineenrollActivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG).show();	
				break;
			case 4:
				Toast.makeText(OnlineenrollActivity.this, "当前网络环境较差，加载缓慢！", Toast.LENGTH_LONG).show();	
				break;
			}
		}
	};
	/**
	 * This entry has no login check, unlike the other three.
	 */
	public void second(View v){
		Intent intent = new Intent(OnlineenrollActivity.this,ZaoxueganxibaoActivity.class);
		startActivity(intent);
	}
	public void third(View v){
		if("1".equals(sp.getString("0", "3"))){
			Intent intent = new Intent(OnlineenrollActivity.this,PeixunxiangmuActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(OnlineenrollActivity.this,LoginActivity.class);
			startActivity(intent);
		}
	}
	public void forth(View v){
		if("1".equals(sp.getString("0", "3"))){
			Intent intent = new Intent(OnlineenrollActivity.this,RuhuixvzhiActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(OnlineenrollActivity.this,LoginActivity.class);
			startActivity(intent);
		}
	}
}
