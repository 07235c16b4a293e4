/*
 * Fills a fixed grid or list of six donation choices from drawables and text written in the code,
 * with no data list. Each position from 0 to 5 selects one picture and one amount: 1, 5, 10, 20,
 * 50 and 100. getView reuses convertView when given one, and overwrites both views each time.
 */
package com.example.hongshizi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hongshizi.R;

public class WeigongyiAdapter extends BaseAdapter {
	private Context context;
	
	LayoutInflater inflater;
	public WeigongyiAdapter(Context context) {
	
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Six matches the branches in getView, so every position it asks for has a picture and
		// text.
		return 6;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_weigongyi,
					null);
		}
		ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
		TextView txt = (TextView) convertView.findViewById(R.id.txt);
		// Each branch sets both the picture and the text, so a reused row keeps nothing from the
		// position it showed before.
		if(position==0){
			pic.setImageDrawable(context.getResources().getDrawable(R.drawable.weigongyi1));
			txt.setText("我要捐献1元爱心币");
		}else if(position==1){
			pic.setImageDrawable(context.getResources().getDrawable(R.drawable.weigongyi2));
			txt.setText("我要捐献5元爱心币");
		}else if(position==2){
			pic.setImageDrawable(context.getResources().getDrawable(R.drawable.weigongyi3));
			txt.setText("我要捐献10元爱心币");
		}else if(position==3){
			pic.setImageDrawable(context.getResources().getDrawable(R.drawable.weigongyi4));
			txt.setText("我要捐献20元爱心币");
		}else if(position==4){
			pic.setImageDrawable(context.getResources().getDrawable(R.drawable.weigongyi5));
			txt.setText("我要捐献50元爱心币");
		}else if(position==5){
			pic.setImageDrawable(context.getResources().getDrawable(R.drawable.weigongyi6));
			txt.setText("我要捐献100元爱心币");
		}
		return convertView;
	}

}
