/*
 * Binds a list of maps to item_olinexuexi rows: a title, details, a picture loaded through
 * AsyncMultiDataLoader, and a learn view that opens the row's url. getView reuses convertView when
 * the list passes one, and rebinds every field of it. getItem and getItemId return only
 * placeholders, so callers look data up in their own list by position.
 */
package com.example.hongshizi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

public class LearnAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	LayoutInflater inflater;
	
	/******************载入图片**************************/
	private AsyncMultiDataLoader asyncMultiDataLoader;
	/**
	 * The same path string is given to AsyncMultiDataLoader in each adapter here.
	 */
	private static final String ImagePath = "/Hongshizi/DownLoad/Image/"; 

	public LearnAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {

		this.context = context;
		// Kept by reference, so getCount and getView see later changes made to this same list
		// object.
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
			convertView = this.inflater.inflate(R.layout.item_olinexuexi,
					null);
		}
		final ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
		TextView tittle = (TextView) convertView.findViewById(R.id.tittle);
		TextView details = (TextView) convertView.findViewById(R.id.details);
		TextView learn = (TextView) convertView.findViewById(R.id.learn);
		
		tittle.setText(list.get(position).get("title").toString());
		details.setText(list.get(position).get("details").toString());
		
    	// The image value is appended to IP_PORT as is, with no separator added between them.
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
		// The bitmap returned at once is shown right away, and the callback sets the picture again
		// when loading finishes. If loadBitmap returns null here, setImageBitmap(null) clears the
		// picture a reused row still held.
		pic.setImageBitmap(bitmap);
		learn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The prefix test accepts both http and https links. Any other url does nothing,
				// and a null url makes toString throw.
				if(list.get(position).get("url").toString().startsWith("http")){
					Uri uri = Uri.parse(list.get(position).get("url").toString());  
					Intent intent =new Intent(Intent.ACTION_VIEW,uri);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

}
