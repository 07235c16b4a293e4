/*
 * Binds a list of maps to item_zhiyuanfuwu rows. Each row shows the map's title as text and a
 * picture loaded from the server address plus the map's image path. A row reuses convertView when
 * one is given. All rows share one AsyncMultiDataLoader. Whatever the loader returns at once is
 * shown straight away, and its callback replaces it later.
 */
package com.example.hongshizi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hongshizi.R;
import com.example.hongshizi.service.RequestSetting;
import com.example.hongshizi.view.AsyncMultiDataLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhiyuanfuwuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>>list;
	LayoutInflater inflater;
	private AsyncMultiDataLoader asyncMultiDataLoader;
	   /**
	    * Path handed to the AsyncMultiDataLoader constructor and shared by every row of this
	    * adapter.
	    */
	   private static final String ImagePath="/Hongshizi/DownLoad/Image/";

	public ZhiyuanfuwuAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		asyncMultiDataLoader = new AsyncMultiDataLoader(ImagePath);
	}

	@Override
	public int getCount() {
		// The caller's list is held by reference, so its current size is read on every call.
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_zhiyuanfuwu,null);
		}
		final ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
		TextView tittle = (TextView) convertView.findViewById(R.id.tittle);
		// Each map needs title and image keys; a missing one makes toString throw a
		// NullPointerException.
		tittle.setText(list.get(position).get("title").toString());
		String imageUrl = RequestSetting.HttpHandleAddress.IP_PORT
				+ list.get(position).get("image").toString();
		Bitmap bitmap = asyncMultiDataLoader.loadBitmap(pic, imageUrl,
				new AsyncMultiDataLoader.ImageCallBack() {
					// 回调 加载图片
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						// The callback writes to the captured pic, and shows icon_empty when the
						// loader delivers no bitmap.
						if (bitmap != null) {
							pic.setImageBitmap(bitmap);
						} else {
							pic.setImageResource(R.drawable.icon_empty);
						}
					}
				});
		pic.setImageBitmap(bitmap);
		return convertView;
	}
	
	
	
}
