/*
 * Clicks every entry button of the main screen in order, checks that each starts the expected
 * screen, and then builds that screen from the started intent to see that it sets up. The screens
 * list must follow the order in which buttons() returns the buttons of the decor view.
 */
package com.example.hongshizi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTestBase {
	@Test
	public void eachEntryStartsItsScreen() {
		List<Class<? extends Activity>> screens = Arrays.asList( OnlineenrollActivity.class, OnlinedonationActivity.class,
				OnlinehelpActivity.class, GonggaopintaiActivity.class, ZhiyuanfuwuActivity.class,
				OlinelearnActivity.class, KepuzhishiActivity.class, AboutusActivity.class,
				MyinfoActivity.class);
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<Button> entries = buttons(activity.getWindow().getDecorView());
		// A button added to or removed from the main screen fails here before any click.
		assertEquals(screens.size(), entries.size());
		for (int i = 0; i < screens.size(); i++) {
			entries.get(i).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
			// Running setup() on the started intent makes a screen that throws while starting fail
			// this test.
			Robolectric.buildActivity(screens.get(i), started).setup();
		}
	}
}
