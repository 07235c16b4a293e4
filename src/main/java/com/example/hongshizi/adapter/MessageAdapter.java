/*
 * Feeds a list view from message maps, inflating item_mymessage only when no row can be reused and
 * filling three text views from the map at each position. getView reads "title", "time" and
 * "state" from every map, so each must hold all three keys with non-null values.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Message rows: "title", the date of "time" (seconds) as yyyy-MM-dd, and 未读 when "state" is
 * "1", else 已读.
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	LayoutInflater inflater;
	/**
	 * One formatter serves all rows and uses the device's default time zone, so the day shown
	 * follows local time.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public MessageAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_mymessage,
					null);
		}
		TextView tittle = (TextView) convertView.findViewById(R.id.tittle);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
		tittle.setText(list.get(position).get("title").toString());
		// "time" is an Integer of seconds, or "" when the server sent null.
		String t = list.get(position).get("time").toString();
		if (t.equals("")) {
			time.setText("");
		} else {
			// Date takes milliseconds, so seconds are multiplied by 1000: for example 86400
			// becomes 86400000 ms, one day after the epoch.
			time.setText(format.format(new Date(Long.parseLong(t) * 1000)));
		}
		// Only the exact string "1" counts as unread; any other value, "" included, shows as read.
		// Colour is set in both branches because a reused row keeps the colour of the row it
		// showed before.
		if (list.get(position).get("state").toString().equals("1")) {
			zhuangtai.setText("未读");
			zhuangtai.setTextColor(Color.RED);
		} else {
			zhuangtai.setText("已读");
			zhuangtai.setTextColor(Color.GRAY);
		}
		return convertView;
	}

}
