/*
 * Fills list rows from a list of maps: getView reuses a recycled row or inflates item_kepuzhishi,
 * then writes the map's "title" at that position into its text view.
 */
package com.example.hongshizi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hongshizi.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Science article rows: one "title" each.
 */
public class KepuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	LayoutInflater inflater;

	public KepuAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is read from the held list reference on each call, so entries added to that
		// same list show once the list view refreshes.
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
			convertView = this.inflater.inflate(R.layout.item_kepuzhishi,
					null);
		}
		TextView tittle = (TextView) convertView.findViewById(R.id.tittle);
		// toString is called on the value, so every map must hold a non-null "title".
		tittle.setText(list.get(position).get("title").toString());
		return convertView;
	}

}
