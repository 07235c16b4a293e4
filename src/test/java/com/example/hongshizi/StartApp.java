/*
 * Robolectric's setup() takes MainActivity through create, start and resume and makes it visible
 * before its view tree is walked.
 */
package com.example.hongshizi;

import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start command: runs MainActivity in Robolectric and prints the labels of its entries. */
public class StartApp extends ServerTestBase {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Button entry : buttons(activity.getWindow().getDecorView())) {
			System.out.println(entry.getText());
		}
	}
}
