/*
 * Binds a list of maps to item_peixunxiangmu rows showing a title, shortened details and a picture
 * fetched through AsyncMultiDataLoader. getView reuses convertView when one is passed, and sets
 * text and picture on every call, so a recycled row shows nothing from its last item. getItem and
 * getItemId return only placeholders. Each map needs title, details and image keys.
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

public class PeixunxiangmuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	LayoutInflater inflater;
	/******************载入图片**************************/
	private AsyncMultiDataLoader asyncMultiDataLoader;
	private static final String ImagePath = "/Hongshizi/DownLoad/Image/"; 
	public PeixunxiangmuAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		asyncMultiDataLoader=new AsyncMultiDataLoader(ImagePath);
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
			convertView = this.inflater.inflate(R.layout.item_peixunxiangmu,
					null);
		}
		TextView tittle = (TextView) convertView.findViewById(R.id.tittle);
		TextView details = (TextView) convertView
				.findViewById(R.id.details);
		final ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
		tittle.setText(list.get(position).get("title").toString());
		// Details longer than 50 characters are cut to their first 50. For example, 80 characters
		// show as 50 plus "...", while 20 characters show all 20 followed by "...", because both
		// branches append the ellipsis.
		if(list.get(position).get("details").toString().length()>50){
			String str=list.get(position).get("details").toString().substring(0, 50);
			details.setText(str+"...");
		}else{
			details.setText(list.get(position).get("details").toString()+"...");
		}
		
		
    	// The image value is appended straight to IP_PORT with no separator added.
    	String imageUrl=RequestSetting.HttpHandleAddress.IP_PORT+list.get(position).get("image").toString();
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
		// The immediate result is shown now and the callback replaces it once loading ends. A null
		// result clears the picture left on a reused row.
		pic.setImageBitmap(bitmap);
		return convertView;
	}

}
