/*
 * Fills item_mydonation rows with a title and an image loaded through AsyncMultiDataLoader from
 * IP_PORT plus the map's "image" path. The loader returns a saved bitmap at once or null while it
 * downloads, and then calls back on the main thread, where the row gets the bitmap or icon_empty.
 * notifyData swaps the whole list and asks the list view to redraw, so later getCount and getView
 * calls read the new list.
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

/**
 * Donation project rows: maps with "title" and "image" (a server path appended to IP_PORT).
 * Pages are appended by the caller and shown again through notifyData.
 */
public class MydonationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	LayoutInflater inflater;

	/******************载入图片**************************/
	private AsyncMultiDataLoader asyncMultiDataLoader;
	/**
	 * Folder under external storage where downloaded images are saved, each file named by the hex
	 * hash code of its url.
	 */
	private static final String ImagePath = "/Hongshizi/DownLoad/Image/";

	public MydonationAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// A single loader serves every row, so all images share this folder.
		asyncMultiDataLoader = new AsyncMultiDataLoader(ImagePath);
	}

	public void notifyData(ArrayList<HashMap<String, Object>> list) {
		// Only the reference changes; nothing is copied, so the caller's list and this adapter
		// stay the same object.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_mydonation,
					null);
		}
		final ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
		TextView tittle = (TextView) convertView.findViewById(R.id.tittle);
		tittle.setText(list.get(position).get("title").toString());
		// The stored path is appended with nothing inserted, so an "image" of "" yields just
		// IP_PORT as the url.
		String imageUrl = RequestSetting.HttpHandleAddress.IP_PORT
				+ list.get(position).get("image").toString();
		// 异步加载图片，加载完成后回调设置图片，失败时显示默认图
		Bitmap bitmap = asyncMultiDataLoader.loadBitmap(pic, imageUrl,
				new AsyncMultiDataLoader.ImageCallBack() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null) {
							pic.setImageBitmap(bitmap);
						} else {
							pic.setImageResource(R.drawable.icon_empty);
						}
					}
				});
		// While the download runs, the bitmap is null, which clears any image a reused row still
		// shows until the callback sets the new one.
		pic.setImageBitmap(bitmap);
		return convertView;
	}

}
