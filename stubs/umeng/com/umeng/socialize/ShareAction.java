/*
 * Stand-in for the share SDK's ShareAction (com.umeng.socialize), which is not served by any
 * registry. open() shows a share board dialog: its title is the share title and target link, its
 * rows the display platforms. Picking a row reports onResult(platform), cancelling reports
 * onCancel(null). No platform is reached.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private UMShareListener[] listeners = new UMShareListener[0];
	private String text;
	private String title;
	private String targetUrl;
	private UMImage media;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	/**
	 * Text and media are only stored: open() never shows or sends them, whereas the share SDK
	 * passes them to the chosen platform.
	 */
	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		this.listeners = listeners;
		return this;
	}

	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < displayList.length; i++) {
			names[i] = displayList[i].name();
		}
		new AlertDialog.Builder(activity)
				.setTitle(title + "\n" + targetUrl)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (UMShareListener listener : listeners) {
							listener.onResult(displayList[which]);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						for (UMShareListener listener : listeners) {
							listener.onCancel(null);
						}
					}
				}).show();
	}
}
