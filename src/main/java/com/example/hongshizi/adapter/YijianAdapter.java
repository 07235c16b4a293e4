/*
 * Feeds a list view from feedback maps, inflating item_yijianfankui only when no row can be reused
 * and filling its title and status text views from the map at each position. The list reference is
 * held as given, so changes to that list appear after the list view refreshes.
 */
package com.example.hongshizi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hongshizi.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feedback rows: "title", and 未回复 when "state" is "1", else 已回复.
 */
public class YijianAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	LayoutInflater inflater;

	public YijianAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One row per map, with no header or extra rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_yijianfankui,
					null);
		}
		TextView tittle = (TextView) convertView.findViewById(R.id.tittle);
		TextView zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
		// Each map must hold a non-null "title" and "state", since toString is called on both
		// values.
		tittle.setText(list.get(position).get("title").toString());
		// Any value but the exact string "1", "" included, shows as replied. Colour is set in both
		// branches because a reused row keeps its previous colour.
		if (list.get(position).get("state").toString().equals("1")) {
			zhuangtai.setText("未回复");
			zhuangtai.setTextColor(Color.RED);
		} else {
			zhuangtai.setText("已回复");
			zhuangtai.setTextColor(Color.GRAY);
		}
		return convertView;
	}

}
