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
 * The type strip: position 0 is "全部", type i of the list (maps with "id" and "title") sits at
 * position i + 1. The selected position shows red on white, the others black.
 */
public class ProdationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	private int selected;
	LayoutInflater inflater;

	public ProdationAdapter(Context context,
			ArrayList<HashMap<String, Object>> list, int selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list and marks position as selected.
	 */
	public void notifyData(ArrayList<HashMap<String, Object>> list, int position) {
		this.list = list;
		this.selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size() + 1;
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
			convertView = this.inflater.inflate(R.layout.item_prodonation,
					null);
		}
		TextView tittle = (TextView) convertView.findViewById(R.id.tittle);
		if (position == 0) {
			tittle.setText("全部");
		} else {
			tittle.setText(list.get(position - 1).get("title").toString());
		}
		// 选中的类型标红
		if (position == selected) {
			tittle.setTextColor(Color.RED);
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			tittle.setTextColor(Color.BLACK);
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

}
