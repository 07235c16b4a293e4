/*
 * Drives the information screens under Robolectric against the server table data of ServerTestBase
 * and checks each screen's lists, detail pages and started intents against the seeded rows. A few
 * helpers read what the views show: texts and row pull rows out of list adapters, loadedHtml reads
 * the HTML last handed to a WebView, and seed looks up the expected value in a server table. Each
 * screen test opens an activity with open, waits with waitFor until the views are filled, then
 * clicks and compares. The last three tests run the service threads directly and inspect the
 * Messages they post to a collecting Handler.
 */
package com.example.hongshizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hongshizi.service.GengxinThread;
import com.example.hongshizi.service.GetjianjieThread;
import com.example.hongshizi.service.HttpThread;
import com.example.hongshizi.service.HuoqudiquThread;
import com.example.hongshizi.service.RequestSetting;
import com.example.hongshizi.view.HorizontalListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Notices, science, learning, volunteer services, about us, web details, calls without a screen. */
public class InformationTest extends ServerTestBase {

	/**
	 * setup() takes the activity through create, start, resume and visible, so the returned
	 * activity has its views laid out before the test reads them.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The texts of view id in each data row the list's adapter holds (after its header rows). */
	private static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		int headers = list.getHeaderViewsCount();
		// Adapter positions include header and footer rows, so the loop starts after the headers
		// and stops before the footers: with one header, ten items and one footer the count is 12
		// and i runs 1 to 10.
		for (int i = headers; i < list.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so rows that are off screen
			// can be read as well.
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The row on screen at position, or the adapter's view of it when it is scrolled away. */
	private static View row(AdapterView<?> list, int position) {
		// getChildAt returns null when the index falls outside the laid-out children, which covers
		// rows scrolled away; the fallback view is detached and only good for reading or for
		// passing to performItemClick.
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		return shown != null ? shown : list.getAdapter().getView(position, null, list);
	}

	/** Waits until the image view shows a seed image (32 px wide), not the empty icon. */
	private static void waitForSeedImage(ImageView pic) {
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) pic.getDrawable()).getBitmap() != null
				&& ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 32);
	}

	private static String loadedHtml(Activity activity) {
		// The shadow keeps the last loadData call and gives null until the screen has called it,
		// so callers wait for a non-null result.
		WebView web = (WebView) activity.findViewById(R.id.webview);
		return shadowOf(web).getLastLoadData() == null ? null
				: shadowOf(web).getLastLoadData().data;
	}

	private static String seed(String table, String key, String value, String field) {
		// Scans the rows in table order and returns the first whose key matches; String.valueOf
		// lets numeric ids match the string arguments, so seed("news", "id", "3", "title") finds
		// the row whose id is 3.
		for (java.util.Map<String, Object> row : server.table(table)) {
			if (value.equals(String.valueOf(row.get(key)))) {
				return String.valueOf(row.get(field));
			}
		}
		// A missing row fails the test instead of returning null, so no assertion ever compares
		// against a lookup that found nothing.
		throw new AssertionError("no " + table + " " + value);
	}

	@Test
	public void noticesTypeStripPagesAndLoadMore() throws Exception {
		GonggaopintaiActivity activity = open(GonggaopintaiActivity.class, new Intent());
		HorizontalListView strip = (HorizontalListView) activity.findViewById(R.id.horizontallist);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The first page holds ten notices; waiting for both the strip's adapter and the ten rows
		// keeps the following reads from running ahead of either load.
		waitFor(() -> strip.getAdapter() != null && texts(list, R.id.tittle).size() == 10);
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < strip.getAdapter().getCount(); i++) {
			// row falls back to the adapter's view for types scrolled out of the horizontal strip.
			types.add(((TextView) row(strip, i).findViewById(R.id.tittle)).getText().toString());
		}
		assertEquals(List.of("全部", "通知公告", "工作动态"), types);
		assertEquals(seed("news", "id", "1", "title"), texts(list, R.id.tittle).get(0));

		// reaching the footer loads the rest; a short page hides the footer
		View more = activity.findViewById(R.id.xlistview_footer_content);
		// Ten rows fill a page, so the footer stays visible.
		assertEquals(View.VISIBLE, more.getVisibility());
		// a page that fails to load can be asked for again
		assertEquals("网络错误，获取失败！", toastWhileUnreachable(
				() -> list.performItemClick(row(list, list.getCount() - 1), list.getCount() - 1, 0)));
		// The failed request leaves the footer visible, so the same click on the last position can
		// retry.
		assertEquals(View.VISIBLE, more.getVisibility());
		// The last position is the footer row; clicking it asks for the next page.
		list.performItemClick(row(list, list.getCount() - 1), list.getCount() - 1, 0);
		waitFor(() -> texts(list, R.id.tittle).size() == 12);
		// The second page adds two notices, so the twelfth row is seeded id 12.
		assertEquals(seed("news", "id", "12", "title"), texts(list, R.id.tittle).get(11));
		assertEquals(View.GONE, more.getVisibility());

		// the second type shows only its notices
		strip.getChildAt(2).performClick();
		// Index 2 in the strip is 工作动态 from the list checked above; the filtered list has six
		// notices, and seed maps each title back to its row to check its typeId.
		waitFor(() -> texts(list, R.id.tittle).size() == 6);
		for (String title : texts(list, R.id.tittle)) {
			assertEquals("2", seed("news", "title", title, "typeId"));
		}
	}

	@Test
	public void noticeDetailShowsHtmlTitleAndImage() {
		GonggaopintaiActivity activity = open(GonggaopintaiActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.list);
		waitFor(() -> texts(list, R.id.tittle).size() == 10);
		// Position 3 carries the seeded id 3 in the extra, and the detail screen is then built
		// from that very intent.
		list.performItemClick(row(list, 3), 3, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PagegonggaopingtaiActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getStringExtra("id"));

		PagegonggaopingtaiActivity detail = open(PagegonggaopingtaiActivity.class, started);
		// The detail HTML, title and picture arrive after setup, hence the waits before each
		// check.
		waitFor(() -> loadedHtml(detail) != null);
		assertEquals(seed("news", "id", "3", "details"), loadedHtml(detail));
		assertEquals(seed("news", "id", "3", "title"),
				((TextView) detail.findViewById(R.id.tittle)).getText().toString());
		waitForSeedImage((ImageView) detail.findViewById(R.id.pic));
	}

	@Test
	public void scienceListOpensArticleHtml() {
		KepuzhishiActivity activity = open(KepuzhishiActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// The three science rows appear in seeded id order.
		assertEquals(List.of(seed("sciences", "id", "1", "title"), seed("sciences", "id", "2", "title"),
				seed("sciences", "id", "3", "title")), texts(list, R.id.tittle));
		// Position 1 is the second row, so the web page must load the details of seeded id 2.
		list.performItemClick(row(list, 1), 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());

		WebviewActivity web = open(WebviewActivity.class, started);
		waitFor(() -> loadedHtml(web) != null);
		assertEquals(seed("sciences", "id", "2", "details"), loadedHtml(web));
	}

	@Test
	public void learningRowsOpenHttpLinksOnly() {
		OlinelearnActivity activity = open(OlinelearnActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(seed("lessons", "id", "1", "title"), texts(list, R.id.tittle).get(0));
		assertEquals(seed("lessons", "id", "1", "details"), texts(list, R.id.details).get(0));
		// Row 0 is on screen; its picture loads separately from its texts, so the test waits for
		// it.
		View first = row(list, 0);
		waitForSeedImage((ImageView) first.findViewById(R.id.pic));

		// The learn button opens the lesson's url with ACTION_VIEW instead of starting an app
		// screen.
		first.findViewById(R.id.learn).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(seed("lessons", "id", "1", "url"), started.getDataString());

		// the third lesson's link is not http: nothing opens
		row(list, 2).findViewById(R.id.learn).performClick();
		// getNextStartedActivity removes each intent as it is read, so null proves the click on
		// the third row started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void servicesListOpensDetail() {
		ZhiyuanfuwuActivity activity = open(ZhiyuanfuwuActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// Three service rows and no header: text index 1 and click position 1 both refer to seeded
		// id 2.
		assertEquals(3, texts(list, R.id.tittle).size());
		assertEquals(seed("services", "id", "2", "title"), texts(list, R.id.tittle).get(1));
		list.performItemClick(row(list, 1), 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PageofzhiyuanfuwuActivity.class.getName(), started.getComponent().getClassName());

		PageofzhiyuanfuwuActivity detail = open(PageofzhiyuanfuwuActivity.class, started);
		// Title and details are checked right after setup with no wait, so this screen has them
		// set when setup returns; only the picture is waited for.
		assertEquals(seed("services", "id", "2", "title"),
				((TextView) detail.findViewById(R.id.tittle)).getText().toString());
		assertEquals(seed("services", "id", "2", "details"),
				((TextView) detail.findViewById(R.id.details)).getText().toString());
		waitForSeedImage((ImageView) detail.findViewById(R.id.pic));
	}

	@Test
	public void aboutUsDialsOpensWebsiteAndMap() {
		AboutusActivity activity = open(AboutusActivity.class, new Intent());
		TextView phone = (TextView) activity.findViewById(R.id.phone);
		TextView web = (TextView) activity.findViewById(R.id.webAddress);
		// The organisation's details arrive after setup; a non-empty phone text marks them loaded,
		// and the row with areaId 47 supplies every expected value.
		waitFor(() -> phone.getText().length() > 0);
		String number = seed("organisations", "areaId", "47", "phone");
		String site = seed("organisations", "areaId", "47", "webAddress");
		assertEquals(seed("organisations", "areaId", "47", "address"),
				((TextView) activity.findViewById(R.id.address)).getText().toString());
		assertEquals(site, web.getText().toString());
		assertEquals(number, phone.getText().toString());

		// Each click's intent is read right after it, so the three checks get the dial, website
		// and map intents in that order.
		phone.performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + number, dial.getDataString());
		web.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(site, view.getDataString());
		button(activity, "查看地图").performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// Only the presence of "map" in the data string is checked, not a full address.
		assertTrue(map.getDataString().contains("map"));
	}

	@Test
	public void webDetailsOfCarouselAndSecondLevel() {
		// yemian selects the source table: "0" reads carousels by imageId and "1" reads seconds by
		// id; both screens load together and the single wait covers both.
		WebviewActivity carousel = open(WebviewActivity.class,
				new Intent().putExtra("yemian", "0").putExtra("imageId", "2"));
		WebviewActivity second = open(WebviewActivity.class,
				new Intent().putExtra("yemian", "1").putExtra("imageId", "1"));
		waitFor(() -> loadedHtml(carousel) != null && loadedHtml(second) != null);
		assertEquals(seed("carousels", "imageId", "2", "details"), loadedHtml(carousel));
		assertEquals(seed("seconds", "id", "1", "details"), loadedHtml(second));
	}

	/** A caller's Handler on the main looper that keeps a copy of each Message. */
	private static Handler collector(List<Message> got) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Looper recycles a Message once handleMessage returns, so a copy from
				// Message.obtain is kept; storing msg itself would leave cleared fields for the
				// assertions.
				got.add(Message.obtain(msg));
			}
		};
	}

	@Test
	public void introductionAndSubAreasWithoutScreen() {
		List<Message> intro = new ArrayList<Message>();
		List<Message> areas = new ArrayList<Message>();
		// Both threads start without any screen, with the application as context, and each reports
		// once to its own collector.
		new GetjianjieThread(RuntimeEnvironment.getApplication(), collector(intro)).doStart();
		new HuoqudiquThread(RuntimeEnvironment.getApplication(), collector(areas)).doStart();
		waitFor(() -> intro.size() == 1 && areas.size() == 1);
		// what 1 is the success message; its data bundle carries the rows under "list" as a List
		// of HashMaps, here one introduction for areaId 47.
		assertEquals(1, intro.get(0).what);
		List<HashMap<String, Object>> rows = (List<HashMap<String, Object>>) intro.get(0).getData().get("list");
		assertEquals(1, rows.size());
		assertEquals(seed("introductions", "areaId", "47", "title"), rows.get(0).get("title"));
		assertEquals(seed("introductions", "areaId", "47", "details"), rows.get(0).get("details"));
		assertEquals(1, areas.get(0).what);
		List<String> names = new ArrayList<String>();
		for (HashMap<String, Object> area : (List<HashMap<String, Object>>) areas.get(0).getData().get("list")) {
			// Each area is rendered as "id name" so order and both fields are checked in one
			// comparison: 48 first, then 49.
			names.add(area.get("id") + " " + area.get("name"));
		}
		assertEquals(List.of("48 " + seed("areas", "id", "48", "name"), "49 " + seed("areas", "id", "49", "name")), names);
	}

	@Test
	public void updateCheckWithoutScreen() {
		List<Message> got = new ArrayList<Message>();
		new GengxinThread(RuntimeEnvironment.getApplication(), collector(got)).doStart();
		waitFor(() -> got.size() == 1);
		// what 1 carries the version and download path of the apks row with appId 37.
		assertEquals(1, got.get(0).what);
		assertEquals(seed("apks", "appId", "37", "version"), got.get(0).getData().getString("version"));
		assertEquals(seed("apks", "appId", "37", "path"), got.get(0).getData().getString("path"));
	}

	@Test
	public void downloadReportsProgressAndPathOrFailure() throws Exception {
		List<Message> got = new ArrayList<Message>();
		// The URL under IP_PORT names a file the stub server serves from stubs/server/download.
		new HttpThread(collector(got), 1, RuntimeEnvironment.getApplication())
				.doStart(RequestSetting.HttpHandleAddress.IP_PORT + "/RedCross/download/shouce.txt");
		// The download posts what 0 first, then what 1 progress messages, and ends with what 2;
		// waiting for a final 2 means the file is complete.
		waitFor(() -> !got.isEmpty() && got.get(got.size() - 1).what == 2);
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/download/shouce.txt"));
		assertEquals(0, got.get(0).what);
		// The message before the final one is the last progress report, where downloaded size
		// equals total size, both the length of the served file.
		Bundle progress = got.get(got.size() - 2).getData();
		assertEquals(1, got.get(got.size() - 2).what);
		assertEquals(served.length, progress.getInt("fileSize"));
		assertEquals(served.length, progress.getInt("downLoadFileSize"));
		String path = got.get(got.size() - 1).getData().getString("filePath");
		// The file lands under external storage, and its content must match the served file
		// exactly, compared as UTF-8 text.
		assertTrue(path.startsWith(Environment.getExternalStorageDirectory().getPath()));
		assertEquals(new String(served, "UTF-8"), new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));

		// The list is reused for the failing case; clearing it keeps the first run's messages out.
		got.clear();
		new HttpThread(collector(got), 1, RuntimeEnvironment.getApplication())
				.doStart(RequestSetting.HttpHandleAddress.IP_PORT + "/RedCross/download/none.txt");
		waitFor(() -> !got.isEmpty());
		// A missing file yields exactly one what -1 message and no start, progress or path
		// messages.
		assertEquals(-1, got.get(0).what);
		assertEquals(1, got.size());
	}
}
