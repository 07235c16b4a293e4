/*
 * Binds product maps to item_shangchengwupin rows with name, labelled score and price, details and
 * a picture. A picture is fetched through AsyncMultiDataLoader only for image values that pass a
 * prefix check; every other value shows icon_empty. getView reuses convertView when given one, and
 * sets every view on each call. getItem and getItemId return only placeholders.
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

public class ShangchengproductAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	LayoutInflater inflater;
	/******************载入图片**************************/
	private AsyncMultiDataLoader asyncMultiDataLoader;
	private static final String ImagePath = "/Hongshizi/DownLoad/Image/"; 

	public ShangchengproductAdapter(Context context,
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
			convertView = this.inflater.inflate(R.layout.item_shangchengwupin,
					null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView integral = (TextView) convertView
				.findViewById(R.id.integral);
		TextView price = (TextView) convertView
				.findViewById(R.id.price);
		TextView detail = (TextView) convertView
				.findViewById(R.id.detail);
		final ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
		name.setText(list.get(position).get("title").toString());
		// Score and price get fixed text labels before their values, so the map values can be
		// plain numbers or strings.
		integral.setText("积分:"+list.get(position).get("score").toString());
		price.setText("价格:"+list.get(position).get("price").toString());
		detail.setText(list.get(position).get("details").toString());
		
		/********************************加载图片**********************************************/
	  if(list.get(position).get("image").toString().length()>5&&list.get(position).get("image").toString().substring(1, 4).equals("Red")){
    	// The image value is appended directly to IP_PORT with no separator added.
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
			
		// The immediate result is shown now, and the callback sets the final picture or icon_empty
		// once loading ends.
		pic.setImageBitmap(bitmap);
	  }else{
		// A recycled row must not keep the picture of the product it showed before.
		pic.setImageResource(R.drawable.icon_empty);
	  }
		return convertView;
	}

}
