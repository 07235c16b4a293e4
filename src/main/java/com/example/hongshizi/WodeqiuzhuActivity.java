/*
 * Lists the logged-in user's help requests and opens one on tap. onCreate sets the click listener
 * and then starts a WodeqiuzhuThread with the stored user id. When qiuzhuhandler gets code 1, it
 * replaces arraylist with the Bundle's list and sets a fresh StringAdapter, which reads that field
 * directly. A tap passes the row's "id" to PageqiuzhuActivity as a string extra.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.WodeqiuzhuThread;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * My help requests: the stored user's requests by title; a tap opens the request by its id.
 */
public class WodeqiuzhuActivity extends Activity {
	/**
	 * Starts empty and is replaced as a whole by the handler. StringAdapter and the click listener
	 * both read this field, so they always see the latest list.
	 */
	private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	private ListView list;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tittle_listview);
		sp = getSharedPreferences("HongshiziloginSp", Context.MODE_PRIVATE);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WodeqiuzhuActivity.this,
						PageqiuzhuActivity.class);
				// The row's map must hold a non-null "id", or toString throws.
				intent.putExtra("id", arraylist.get(position).get("id")
						.toString());
				startActivity(intent);
			}
		});
		new WodeqiuzhuThread(this, qiuzhuhandler, sp.getString("userId", ""))
				.doStart();
	}

	Handler qiuzhuhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The cast is unchecked; the Bundle must hold an ArrayList of HashMap under
				// "list", or a ClassCastException follows when rows are read.
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData()
						.getSerializable("list");
				// A new adapter is set each time a reply arrives, so the ListView rebuilds its
				// rows from the new list.
				list.setAdapter(new StringAdapter(WodeqiuzhuActivity.this));
				break;
			case 2:
				Toast.makeText(WodeqiuzhuActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(WodeqiuzhuActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(WodeqiuzhuActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public void back(View v) {
		finish();
	}

	/**
	 * Rows come from the outer arraylist; each shows its title.
	 */
	class StringAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public StringAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arraylist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Recycled rows are reused as they are, and only the title text is reset.
			if (view == null) {
				view = inflater.inflate(R.layout.item_wodeqiuzhu, null);
			}
			((TextView) view.findViewById(R.id.title)).setText(arraylist
					.get(position).get("title").toString());
			return view;
		}
	}
}
