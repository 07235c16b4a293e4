/*
 * Shows a paged notice list with a horizontal category bar above it. NewsTypeThread fills the bar,
 * and each GonggaopingtailistThread request fetches up to ten items from a given offset, either
 * across all categories or for typeId. onLoadMore advances pageNo by 10 and disables further pulls
 * until Gonggaohandler appends the reply, re-enables loading and decides from the page size
 * whether more items remain. Choosing a category resets the offset and the list and starts again
 * from 0, and opening an item passes its id to PagegonggaopingtaiActivity.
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
import android.widget.Toast;

import com.example.hongshizi.adapter.GonggaopingtaiAdapter;
import com.example.hongshizi.adapter.ProdationAdapter;
import com.example.hongshizi.service.GonggaopingtailistThread;
import com.example.hongshizi.service.NewsTypeThread;
import com.example.hongshizi.view.HorizontalListView;
import com.example.hongshizi.view.XListView;
import com.example.hongshizi.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GonggaopintaiActivity extends Activity implements
		IXListViewListener {
	private static final String ImagePath = "/Hongshizi/DownLoad/Image/";
	private HorizontalListView horizontallistview;// 横向
	private ProdationAdapter prodationadapter;

	private GonggaopingtaiAdapter gonggaopintaiadapter;
	private XListView list;

	private ArrayList<HashMap<String, Object>> typeList;
	/**
	 * Most recent page as received; its items are copied into arraylist.
	 */
	private ArrayList<HashMap<String, Object>> pageList = new ArrayList<HashMap<String, Object>>();
	/**
	 * All notices loaded so far for the current category, in arrival order.
	 */
	private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	/**
	 * Offset of the last requested page, stepping by 10: 0, 10, 20.
	 */
	private int pageNo = 0;

	/**
	 * Null means all categories; otherwise it is the id of the selected type, sent with each page
	 * request.
	 */
	private String typeId = null;
	// The latest notice request; replies of earlier ones are dropped.
	private GonggaopingtailistThread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gonggaopintai);

		horizontallistview = (HorizontalListView) findViewById(R.id.horizontallist);

		list = (XListView) findViewById(R.id.list);
		gonggaopintaiadapter = new GonggaopingtaiAdapter(
				GonggaopintaiActivity.this, arraylist);
		list.setAdapter(gonggaopintaiadapter);
		list.setXListViewListener(GonggaopintaiActivity.this);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(false);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GonggaopintaiActivity.this,
						PagegonggaopingtaiActivity.class);
				// Click positions are one above arraylist indices, so position 1 opens arraylist
				// entry 0.
				intent.putExtra("id",
						arraylist.get(position - 1).get("id").toString());
				startActivity(intent);
			}
		});

		horizontallistview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped bar position is offset by one against typeList in the same way as
				// the list: position 0 is "all" and has no entry there.
				prodationadapter.notifyData(typeList, position);
				if (position == 0) {
					pageNo = 0;
					// A fresh list is started instead of clearing the old one. The adapter keeps
					// showing the old items until the first reply, which sees an empty list and
					// installs a new adapter.
					arraylist = new ArrayList<HashMap<String, Object>>();
					typeId = null;
					list.setPullLoadEnable(true);
					thread = new GonggaopingtailistThread(
							GonggaopintaiActivity.this, Gonggaohandler, "0");
					thread.doStart();
				} else {
					pageNo = 0;
					arraylist = new ArrayList<HashMap<String, Object>>();
					typeId = typeList.get(position - 1).get("id").toString();
					list.setPullLoadEnable(true);
					thread = new GonggaopingtailistThread(
							GonggaopintaiActivity.this, Gonggaohandler,
							typeList.get(position - 1).get("id").toString(),
							"0");
					thread.doStart();
				}

			}
		});

		NewsTypeThread typeThread = new NewsTypeThread(
				GonggaopintaiActivity.this, newstypehandler);
		typeThread.doStart();

		thread = new GonggaopingtailistThread(
				GonggaopintaiActivity.this, Gonggaohandler, "0");
		thread.doStart();
	}

	public void back(View view) {
		finish();
	}

	Handler Gonggaohandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != thread) {
				return;
			}
			// A failed request gives its offset back and lets the user pull again.
			if (msg.what != 1) {
				list.setPullLoadEnable(true);
				// Example: if a load fails after pageNo moved from 10 to 20, pageNo returns to 10,
				// so the next pull asks for offset 20 again.
				pageNo = pageNo - 10;
			}
			switch (msg.what) {
			case 1:
				list.setPullLoadEnable(true);
				pageList = (ArrayList<HashMap<String, Object>>) msg.getData()
						.get("list");
				int arraysize = arraylist.size();
				if (pageList.size() > 0) {
					for (int i = 0; i < pageList.size(); i++) {
						arraylist.add(pageList.get(i));
					}
					// A page shorter than 10 is taken as the last one: 7 items are appended and
					// pulling is turned off, while exactly 10 keeps it on.
					if (pageList.size() < 10) {
						list.setPullLoadEnable(false);
					} else {
						list.setPullLoadEnable(true);
					}
				} else {
					list.setPullLoadEnable(false);
				}
				// arraysize is taken before appending, so 0 means this was the first page for the
				// current list, and a new adapter is bound to the new list object.
				if (arraysize == 0) {
					gonggaopintaiadapter = new GonggaopingtaiAdapter(
							GonggaopintaiActivity.this, arraylist);
					list.setAdapter(gonggaopintaiadapter);
				} else {
					gonggaopintaiadapter.notifyData(arraylist);
				}
				break;
			case 2:
				Toast.makeText(GonggaopintaiActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(GonggaopintaiActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(GonggaopintaiActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	Handler newstypehandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				typeList = (ArrayList<HashMap<String, Object>>) msg.getData()
						.get("list");
				prodationadapter = new ProdationAdapter(
						GonggaopintaiActivity.this, typeList, 0);
				horizontallistview.setAdapter(prodationadapter);
				break;
			case 2:
				Toast.makeText(GonggaopintaiActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(GonggaopintaiActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(GonggaopintaiActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if (typeId == null) {
			pageNo = pageNo + 10;
			thread = new GonggaopingtailistThread(
					GonggaopintaiActivity.this, Gonggaohandler, pageNo + "");
			thread.doStart();
			// Pulling stays off while the request is in flight, and Gonggaohandler sets it again
			// when the reply arrives.
			list.setPullLoadEnable(false);
		} else {
			pageNo = pageNo + 10;
			thread = new GonggaopingtailistThread(
					GonggaopintaiActivity.this, Gonggaohandler, typeId, pageNo
							+ "");
			thread.doStart();
			list.setPullLoadEnable(false);
		}
	}

}
