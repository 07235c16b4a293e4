/*
 * Robolectric tests for the donation screens. Each starts from a freshly built
 * OnlinedonationActivity hub or from a detail page built from an intent, then follows started
 * intents from screen to screen with start. Asserts read list rows through the adapter, toasts
 * caught after a reset, and the rows the test server stored in its donations table for the
 * logged-in user id. Server replies come back asynchronously, so every check on loaded data sits
 * behind waitFor.
 */
package com.example.hongshizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hongshizi.service.HttpPostThread;
import com.example.hongshizi.view.HorizontalListView;
import com.example.hongshizi.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Donation projects, donating to one, micro charity, donating goods, and sharing a project. */
public class DonationTest extends ServerTestBase {
	/**
	 * This is the title of the project with id "8", which is row index 7 of the server's projects
	 * table.
	 */
	private static final String PROJECT_8 = "白血病儿童救助";

	/** Taps label on from and starts the screen it opens, which must be expected. */
	private static <T extends Activity> T open(Activity from, String label, Class<T> expected) {
		button(from, label).performClick();
		return start(from, expected);
	}

	private static <T extends Activity> T start(Activity from, Class<T> expected) {
		// The intent removed here is handed to the new activity, so its extras, such as the
		// project id and title, reach the screen.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(expected, started).setup().get();
	}

	/**
	 * A new hub is built on each call, so no earlier started intent is left to confuse start.
	 */
	private static Activity hub() {
		return Robolectric.buildActivity(OnlinedonationActivity.class).setup().get();
	}

	/** The text of view id in each data row of a list (header and footer rows left out). */
	private static List<String> rows(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		// The adapter count includes the header and footer rows. With one of each, an XListView
		// holding 10 projects gives positions 1 to 10.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row, so rows that were never
			// laid out can still be read.
			out.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean hasBitmap(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}

	private static String toastAfter(Runnable tap) {
		// Clearing earlier toasts makes the wait end only on a toast raised after this tap.
		ShadowToast.reset();
		tap.run();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A project's detail page, opened by its row in the list, loaded with its image. */
	private static PagedanationActivity detail(String id, String title) {
		// Only id and title are passed; the details are filled in by the page's own request, which
		// is what the wait below watches.
		Intent intent = new Intent().putExtra("id", id).putExtra("title", title);
		PagedanationActivity page = Robolectric.buildActivity(PagedanationActivity.class, intent).setup().get();
		waitFor(() -> text(page, R.id.details).length() > 0);
		return page;
	}

	private List<Map<String, Object>> donations(String userId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : server.table("donations")) {
			// userId must be non-null here, or equals throws.
			if (userId.equals(row.get("userId"))) {
				out.add(row);
			}
		}
		return out;
	}

	@Test
	public void projectsPageByTenFilterByTypeAndOpenTheDetail() {
		ProjectdonationActivity projects = open(hub(), "项目捐赠", ProjectdonationActivity.class);
		XListView list = (XListView) projects.findViewById(R.id.list);
		HorizontalListView strip = (HorizontalListView) projects.findViewById(R.id.horizontallist);
		// The first load must bring three types into the strip and a first page of exactly ten
		// projects.
		waitFor(() -> strip.getChildCount() == 3 && rows(list, R.id.tittle).size() == 10);
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			types.add(((TextView) strip.getChildAt(i).findViewById(R.id.tittle)).getText().toString());
		}
		assertEquals(Arrays.asList("全部", "救灾救助", "医疗救助"), types);
		assertEquals("汛期灾害紧急救助", rows(list, R.id.tittle).get(0));

		// The footer is the adapter's last position. Clicking it runs loadMore, which must bring
		// the remaining two projects, for 12 in all.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		View footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		waitFor(() -> rows(list, R.id.tittle).size() == 12);
		assertEquals(Arrays.asList("应急救护AED设备捐赠", "眼角膜移植手术援助"), rows(list, R.id.tittle).subList(10, 12));
		// After the last page the footer content is hidden, which means loading was switched off.
		assertEquals(View.GONE, footerContent.getVisibility());

		// Tapping the third type reloads from the first page with only that type's five projects,
		// and loading stays off.
		strip.getChildAt(2).performClick();
		waitFor(() -> rows(list, R.id.tittle).size() == 5);
		assertEquals("白血病儿童救助", rows(list, R.id.tittle).get(0));
		assertEquals(View.GONE, footerContent.getVisibility());

		// Position 1 is the first data row because the header takes position 0, so this opens
		// project 8.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		PagedanationActivity page = start(projects, PagedanationActivity.class);
		waitFor(() -> hasBitmap((ImageView) page.findViewById(R.id.pic)));
		assertEquals(PROJECT_8, text(page, R.id.tittle));
		assertEquals(server.table("projects").get(7).get("details"), text(page, R.id.details));
	}

	@Test
	public void aTypeTappedBeforeTheLastReplyShowsOnlyItsOwnProjects() {
		ProjectdonationActivity projects = open(hub(), "项目捐赠", ProjectdonationActivity.class);
		XListView list = (XListView) projects.findViewById(R.id.list);
		HorizontalListView strip = (HorizontalListView) projects.findViewById(R.id.horizontallist);
		waitFor(() -> strip.getChildCount() == 3 && rows(list, R.id.tittle).size() == 10);
		List<String> all = rows(list, R.id.tittle);
		// Both requests are sent while this test holds the server's lock, so their replies can
		// come back in either order.
		synchronized (server) { // the server answers both taps only after the second
			strip.getChildAt(2).performClick();
			strip.getChildAt(0).performClick();
		}
		// Once no HttpPostThread is alive, both replies are queued; idling the main looper then
		// delivers them.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HttpPostThread));
		shadowOf(Looper.getMainLooper()).idle();
		// The list must match the full list of the last tap, so the late reply for the earlier
		// type is dropped.
		assertEquals(all, rows(list, R.id.tittle));
	}

	@Test
	public void donateToAProjectIsStoredForThatProject() throws Exception {
		String userId = login("13930000701");
		PagedanationActivity page = detail("8", PROJECT_8);
		JuanzengActivity juanzeng = open(page, "捐款", JuanzengActivity.class);
		assertEquals(PROJECT_8, text(juanzeng, R.id.title));
		assertEquals(text(page, R.id.details), text(juanzeng, R.id.details));
		((TextView) juanzeng.findViewById(R.id.othermoney)).setText("30");
		// A valid amount ends with a thank-you toast naming the project and the amount, and the
		// screen finishes.
		String msg = toastAfter(() -> button(juanzeng, "提交").performClick());
		assertEquals("感谢您为“" + PROJECT_8 + "”捐赠30元！", msg);
		assertTrue(juanzeng.isFinishing());
		List<Map<String, Object>> mine = donations(userId);
		assertEquals(1, mine.size());
		assertEquals("8", mine.get(0).get("projectId"));
		// The server stores projectId and money as strings, and this user must have exactly one
		// donation.
		assertEquals("30", mine.get(0).get("money"));
	}

	@Test
	public void donateNeedsLoginAndAPositiveAmount() throws Exception {
		// No login has happened yet, so key "0" is absent and the donate button must open
		// LoginActivity.
		assertFalse(loginSp().contains("0"));
		open(detail("8", PROJECT_8), "捐款", LoginActivity.class);

		String userId = login("13930000702");
		JuanzengActivity juanzeng = open(detail("8", PROJECT_8), "捐款", JuanzengActivity.class);
		ShadowToast.reset();
		button(juanzeng, "提交").performClick();
		// The empty-amount check shows its toast at once, without any request, so no wait is
		// needed.
		assertEquals("请输入捐赠金额！", ShadowToast.getTextOfLatestToast());
		((TextView) juanzeng.findViewById(R.id.othermoney)).setText("0");
		// Zero is refused as not positive, the screen stays open, and no donation is stored.
		assertEquals("捐赠金额必须是正数", toastAfter(() -> button(juanzeng, "提交").performClick()));
		assertFalse(juanzeng.isFinishing());
		assertTrue(donations(userId).isEmpty());
	}

	@Test
	public void microCharityGivesTwenty() throws Exception {
		String userId = login("13930000703");
		WeigongyiActivity weigongyi = open(hub(), "微公益", WeigongyiActivity.class);
		ListView list = (ListView) weigongyi.findViewById(R.id.list);
		assertEquals(Arrays.asList("我要捐献1元爱心币", "我要捐献5元爱心币", "我要捐献10元爱心币",
				"我要捐献20元爱心币", "我要捐献50元爱心币", "我要捐献100元爱心币"), rows(list, R.id.txt));
		// This list has no header, so position 3 is the fourth amount, 20.
		String msg = toastAfter(() -> list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0));
		assertEquals("感谢您为“微公益”捐赠20元！", msg);
		List<Map<String, Object>> mine = donations(userId);
		assertEquals(1, mine.size());
		// Micro-charity gifts are stored under projectId "0".
		assertEquals("0", mine.get(0).get("projectId"));
		assertEquals("20", mine.get(0).get("money"));
	}

	@Test
	public void goodsShowAddressAndDialThePhone() throws Exception {
		login("13930000704");
		IwantdanationActivity goods = open(hub(), "我要捐物", IwantdanationActivity.class);
		waitFor(() -> text(goods, R.id.phonenum).length() > 0);
		Map<String, Object> seed = server.table("goods").get(0);
		// The goods screen shows the first goods row's details as its address and its phone
		// number.
		assertEquals(seed.get("details"), text(goods, R.id.address));
		assertEquals(seed.get("phone"), text(goods, R.id.phonenum));
		button(goods, "拨打电话").performClick();
		Intent dial = shadowOf(goods).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial button starts ACTION_DIAL with a tel: URI, which asks no call permission.
		assertEquals("tel:" + seed.get("phone"), dial.getDataString());
	}

	@Test
	public void shareOfAProjectLinksItsIdAndType() {
		PagedanationActivity page = detail("8", PROJECT_8);
		button(page, "分享").performClick();
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		String title = shadowOf(board).getTitle().toString();
		// The board's title carries the share URL, which must end with this project's id and the
		// type code.
		assertTrue(title, title.endsWith("/RedCross/rest/getShareUrl.json?id=8&type=xmjz"));
		ListView platforms = board.getListView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
			names.add(platforms.getAdapter().getItem(i).toString());
		}
		assertEquals(Arrays.asList("WEIXIN", "WEIXIN_CIRCLE", "SINA", "QQ"), names);
	}
}
