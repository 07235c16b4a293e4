/*
 * Pages through donation projects in a pull-to-load list, with a horizontal strip of project types
 * that filters it. onCreate starts two requests: XiangmutypeThread fills the type strip through
 * Xiangmutypehandler, and an unfiltered XiangmujuanzengThread at offset "0" fills the list through
 * Xiangmujuanzenghandler. Tapping a type, or pulling to load more, resets or advances pageNo and
 * starts a new request stored in thread. The handler appends each accepted page to arraylist and
 * turns loading off once a page comes back short. A null typeId means no filter.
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

import com.example.hongshizi.adapter.MydonationAdapter;
import com.example.hongshizi.adapter.ProdationAdapter;
import com.example.hongshizi.service.XiangmujuanzengThread;
import com.example.hongshizi.service.XiangmutypeThread;
import com.example.hongshizi.view.HorizontalListView;
import com.example.hongshizi.view.XListView;
import com.example.hongshizi.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectdonationActivity extends Activity implements IXListViewListener{
	private ArrayList<HashMap<String,Object>> arraylist=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> typeList;
	private ArrayList<HashMap<String,Object>> pageList=new ArrayList<HashMap<String,Object>>();
	private MydonationAdapter mydonationadapter;
	private ProdationAdapter prodationadapter;
	private XListView list;
	private HorizontalListView horizontallistview;
	/**
	 * Item offset of the last page asked for; see onLoadMore.
	 */
	private int pageNo=0;
	/**
	 * Null while "all" is selected, otherwise the id of the chosen type; onLoadMore uses it to
	 * pick which request form to send.
	 */
	private String typeId=null;
	// The latest project request; replies of earlier ones are dropped.
	private XiangmujuanzengThread thread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.projectdonation); 
		list=(XListView)findViewById(R.id.list);
		list.setXListViewListener(this);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(false);
		// Starts with an empty adapter so the list has one before the first page arrives.
		mydonationadapter=new MydonationAdapter(ProjectdonationActivity.this,arraylist);
		list.setAdapter(mydonationadapter);
		horizontallistview=(HorizontalListView)findViewById(R.id.horizontallist);
		XiangmutypeThread typeThread = new XiangmutypeThread(this, Xiangmutypehandler);  
		typeThread.doStart();
		thread = new XiangmujuanzengThread(this, Xiangmujuanzenghandler,"0");  
		thread.doStart();
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(ProjectdonationActivity.this,PagedanationActivity.class);
				// List positions run one ahead of arraylist, so position 1 opens arraylist index
				// 0.
				intent.putExtra("id",arraylist.get(arg2-1).get("id").toString());
				intent.putExtra("title",arraylist.get(arg2-1).get("title").toString());
				startActivity(intent);
			}
			
		});
		horizontallistview.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 of the type strip is "all", so type entries are offset by one:
				// tapping position 3 reads typeList index 2.
				prodationadapter.notifyData(typeList, arg2);
				// Either branch clears arraylist and pageNo before requesting offset "0", so the
				// first page of the new filter replaces the old rows instead of being appended to
				// them. Reassigning thread also makes the old filter's late pages fail the check
				// in the handler.
				if(arg2==0){
					pageNo=0;
					arraylist=new ArrayList<HashMap<String,Object>>();
					typeId=null;
					thread = new XiangmujuanzengThread(ProjectdonationActivity.this, Xiangmujuanzenghandler,"0");  
					thread.doStart();
				}else{
					pageNo=0;
					arraylist=new ArrayList<HashMap<String,Object>>();
					typeId=typeList.get(arg2-1).get("id").toString();
					// The filtered request takes the type id followed by the offset; the
					// unfiltered one takes only the offset.
					thread = new XiangmujuanzengThread(ProjectdonationActivity.this, Xiangmujuanzenghandler,typeList.get(arg2-1).get("id").toString(),"0");  
					thread.doStart();
				}
			}
			
		});
	}
    Handler Xiangmujuanzenghandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			if (msg.obj != thread) {
				return;
			}
			// A failed request gives its offset back and lets the user pull again.
			if (msg.what != 1) {
				list.setPullLoadEnable(true);
				pageNo-=10;
			}
			switch (msg.what){
			case 1:
				list.setPullLoadEnable(true);
				pageList = (ArrayList<HashMap<String, Object>>) msg.getData().get("list");
				// Recorded before appending. Zero means arraylist is new, either on first load or
				// after a type change, so a new adapter is bound to it; otherwise the existing
				// adapter is told about the grown list.
				int arraysize=arraylist.size();
				if(pageList.size()>0){
					for(int i=0;i<pageList.size();i++){
						arraylist.add(pageList.get(i));
					}
					// A page is ten items, and fewer means the end was reached. For example, a
					// page of 10 leaves loading on, and a later page of 4 is appended, then turns
					// it off.
					if(pageList.size()<10){
						list.setPullLoadEnable(false);
					}else{
						list.setPullLoadEnable(true);
					}
				}else{
					list.setPullLoadEnable(false);
				}
				if(arraysize==0){
					mydonationadapter=new MydonationAdapter(ProjectdonationActivity.this, arraylist);
					list.setAdapter(mydonationadapter);
				}else{
					mydonationadapter.notifyData(arraylist);
				}
				
				break;
			case 2:
				Toast.makeText(ProjectdonationActivity.this, "网络连接超时，请重新连接！" , Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(ProjectdonationActivity.this, "网络错误，获取失败！" , Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(ProjectdonationActivity.this, "当前网络环境较差，加载缓慢！" , Toast.LENGTH_LONG).show();
				break;
			}
		}
    };
    Handler Xiangmutypehandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what){
			case 1:
				// The strip's adapter starts with position 0 selected, matching the unfiltered
				// first request.
				typeList = (ArrayList<HashMap<String, Object>>) msg.getData().get("list");
				prodationadapter=new ProdationAdapter(ProjectdonationActivity.this, typeList,0);
				horizontallistview.setAdapter(prodationadapter);
				break;
			case 2:
				Toast.makeText(ProjectdonationActivity.this, "网络连接超时，请重新连接！" , Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(ProjectdonationActivity.this, "网络错误，获取失败！" , Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(ProjectdonationActivity.this, "当前网络环境较差，加载缓慢！" , Toast.LENGTH_LONG).show();
				break;
			}
		}
    };
    // 返回键监听
 	public void back(View v) {
 		finish();
 	}
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// pageNo is an offset in items, stepping by ten: 0, 10, 20. Loading is disabled until the
		// response re-enables it, which stops a second request for the same page; a failure
		// steps pageNo back so the page is asked for again.
		if(typeId==null){
			pageNo+=10;
			thread = new XiangmujuanzengThread(ProjectdonationActivity.this, Xiangmujuanzenghandler,""+pageNo);  
			thread.doStart();
		    list.setPullLoadEnable(false);
		}else{
			pageNo+=10;
			thread = new XiangmujuanzengThread(ProjectdonationActivity.this, Xiangmujuanzenghandler,typeId,""+pageNo);  
			thread.doStart();
		    list.setPullLoadEnable(false);
		}
	}
}
