/*
 * Adds nothing to MydonationAdapter, so notices refresh through its notifyData and load images the
 * same way.
 */
package com.example.hongshizi.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Notice rows of the notice platform: the same title and image rows as the donation projects.
 */
public class GonggaopingtaiAdapter extends MydonationAdapter {

	public GonggaopingtaiAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		super(context, list);
	}
}
