/*
 * Robolectric tests that drive the account screens against the ServerTestBase server. Each test
 * opens an activity, types into fields, taps buttons or list rows, then checks toasts, the next
 * started intent, the login shared preferences and the rows the server holds. Server replies
 * arrive off the main thread, so results are awaited with waitFor or by idling the main looper
 * before asserting. The server's tables are shared between tests, so a test that changes a seeded
 * row puts it back in a finally block.
 */
package com.example.hongshizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, personal centre, profile, feedback, messages, points and the shop, sharing the app. */
public class AccountTest extends ServerTestBase {
	/**
	 * The tests that expect existing feedback, messages and a score log in with this phone,
	 * because the server already holds rows for it.
	 */
	private static final String SEED_PHONE = "13800000000";

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Polls until the newest toast has exactly this text, which covers toasts raised only after a
	 * server reply.
	 */
	private static void waitToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/**
	 * Runs every task queued on the main looper, such as results posted from background request
	 * threads.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * setup() drives create, start and resume, so the screen has issued its first requests when
	 * this returns; a null intent is allowed.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen the last tap on activity asked for, checking which one it is. */
	private static <T extends Activity> T next(Activity activity, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start;
		// if nothing was started, the following line throws a NullPointerException.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return open(screen, started);
	}

	/** The rows of a list once its adapter came, laid out as on screen. */
	private static View[] rows(AbsListView list) {
		// The adapter is set only when the server's reply lands, so the wait must come before the
		// list is measured.
		waitFor(() -> list.getAdapter() != null);
		// A ListView creates children only for rows that fit. The 4000-pixel height is meant to
		// fit every row, and the count assertion below fails if any row is left out.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		View[] rows = new View[list.getChildCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = list.getChildAt(i);
		}
		assertEquals(list.getAdapter().getCount(), rows.length);
		return rows;
	}

	/**
	 * Returns the index of the first row whose view id shows exactly text, and fails the test when
	 * there is none.
	 */
	private static int rowWith(View[] rows, int id, String text) {
		for (int i = 0; i < rows.length; i++) {
			if (text(rows[i], id).equals(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void tap(AbsListView list, View[] rows, int i) {
		// The child index is used as the adapter position, which holds only because the list was
		// laid out from position 0 without scrolling.
		list.performItemClick(rows[i], i, 0);
	}

	private static Map<String, Object> row(String table, String id) {
		for (Map<String, Object> r : server.table(table)) {
			// Ids are compared through String.valueOf, so a row whose id is stored as a number or
			// as a string both match; null means no such row.
			if (id.equals(String.valueOf(r.get("id")))) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void loginSendsCodeCountsDownAndLogsIn() {
		String phone = "13910000001";
		LoginActivity a = open(LoginActivity.class, null);
		TextView send = a.findViewById(R.id.send_code);
		type(a, R.id.phonenum, phone);
		send.performClick();
		waitToast("发送成功！");
		assertNotNull(server.lastCode(phone));
		// This idle runs the first countdown tick, which disables the button and shows the
		// 30-second label.
		idle();
		assertEquals("30s", send.getText().toString());
		assertFalse(send.isClickable());
		// Advancing the clock by 31 seconds lets every tick of the 30-second countdown run, so the
		// label and clickability are restored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("发送验证码", send.getText().toString());
		assertTrue(send.isClickable());

		type(a, R.id.yanzhengma, server.lastCode(phone));
		button(a, "登陆").performClick();
		waitFor(a::isFinishing);
		assertEquals("登陆成功！", toast());
		// After a successful login the key "0" holds "1", and userName and userId are stored; the
		// userId must name a server users row for the same phone.
		assertEquals("1", loginSp().getString("0", null));
		assertEquals(phone, loginSp().getString("userName", null));
		Map<String, Object> user = row("users", loginSp().getString("userId", ""));
		assertEquals(phone, user.get("phone"));
	}

	@Test
	public void loginRefusesBadInputWrongCodeAndUnreachableServer() throws Exception {
		String phone = "13910000002";
		LoginActivity a = open(LoginActivity.class, null);
		// This number has only ten digits, so both sending a code and logging in are refused
		// before any request.
		type(a, R.id.phonenum, "1391000000");
		a.findViewById(R.id.send_code).performClick();
		assertEquals("请输入正确的手机号！", toast());
		type(a, R.id.yanzhengma, "123456");
		button(a, "登陆").performClick();
		assertEquals("请输入正确的手机号！", toast());
		type(a, R.id.phonenum, phone);
		type(a, R.id.yanzhengma, "");
		button(a, "登陆").performClick();
		assertEquals("请输入验证码！", toast());

		a.findViewById(R.id.send_code).performClick();
		waitToast("发送成功！");
		// This picks a six-digit code that cannot equal the real one, whatever the server
		// generated.
		String wrong = server.lastCode(phone).equals("000000") ? "111111" : "000000";
		type(a, R.id.yanzhengma, wrong);
		button(a, "登陆").performClick();
		waitToast("验证码错误！");
		assertFalse(a.isFinishing());
		// With default "3", this passes only if key "0" is absent or holds "3"; a rejected code
		// must not store "1".
		assertEquals("3", loginSp().getString("0", "3"));

		type(a, R.id.yanzhengma, server.lastCode(phone));
		// Even the correct code gives the network-error toast while the server is unreachable, and
		// the login screen stays open.
		assertEquals("网络错误，获取失败！", toastWhileUnreachable(() -> button(a, "登陆").performClick()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void personalCentreGatesEntriesAndLogsOut() throws Exception {
		List<String> labels = Arrays.asList("个人信息", "我的消息", "我的积分", "我的求助", "意见反馈");
		List<Class<?>> screens = Arrays.asList(GerenxinxiActivity.class, MymessageActivity.class,
				MyjifenActivity.class, WodeqiuzhuActivity.class, Yijianfanguiactivity.class);
		MyinfoActivity a = open(MyinfoActivity.class, null);
		// Logged out, the logout button only toasts and shows no confirmation dialog.
		button(a, "注销登录").performClick();
		assertEquals("无账号登录！", toast());
		// Each tap's intent is consumed right away, so the next iteration checks its own start.
		for (String label : labels) {
			button(a, label).performClick();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// login also switches MyinfoActivity, which is already open, because the gate is checked
		// on each tap rather than when the screen is created.
		login("13910000003");
		for (int i = 0; i < labels.size(); i++) {
			button(a, labels.get(i)).performClick();
			assertEquals(screens.get(i).getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		button(a, "注销登录").performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认注销登录账号？", shadowOf(ask).getMessage().toString());
		// The negative button leaves the login flag at "1"; only the positive button below writes
		// "0".
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("1", loginSp().getString("0", null));
		button(a, "注销登录").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("0", loginSp().getString("0", null));
		button(a, "个人信息").performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareOpensBoardOfFourPlatforms() {
		MyinfoActivity a = open(MyinfoActivity.class, null);
		button(a, "分享").performClick();
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		// The board lists the four platform keys in this order; tapping index 1 toasts that key
		// followed by the success suffix.
		assertEquals(Arrays.asList("WEIXIN", "WEIXIN_CIRCLE", "SINA", "QQ"),
				Arrays.asList(Arrays.stream(shadowOf(board).getItems()).map(CharSequence::toString)
						.toArray()));
		shadowOf(board).clickOnItem(1);
		assertEquals("WEIXIN_CIRCLE 分享成功啦", toast());
	}

	@Test
	public void profileShowsAndSavesTheServersValues() throws Exception {
		String phone = "13910000004";
		login(phone);
		GerenxinxiActivity a = open(GerenxinxiActivity.class, null);
		waitFor(() -> text(a, R.id.phonenum).equals(phone));
		button(a, "修改").performClick();
		// Saving with an empty name is refused locally with a toast.
		assertEquals("请输入姓名！", toast());

		type(a, R.id.name, "李明");
		a.findViewById(R.id.sex).performClick();
		// This dialog option sets the sex field, which reads back as the male label after
		// reopening.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_heRent).performClick();
		a.findViewById(R.id.brithday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 2 is March, and the field shows 1990-03-05.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1990-03-05", text(a, R.id.brithday));
		type(a, R.id.address, "上海市黄浦区");
		button(a, "修改").performClick();
		waitToast("个人信息已保存");

		// A fresh activity loads the profile from the server again, so matching values prove the
		// save reached the server, not just the open screen.
		GerenxinxiActivity again = open(GerenxinxiActivity.class, null);
		waitFor(() -> text(again, R.id.name).equals("李明"));
		assertEquals("1990-03-05", text(again, R.id.brithday));
		assertEquals("男", text(again, R.id.sex));
		assertEquals(phone, text(again, R.id.phonenum));
		assertEquals("上海市黄浦区", text(again, R.id.address));
	}

	@Test
	public void feedbackListReplyAndNewFeedback() throws Exception {
		login(SEED_PHONE);
		// The controller is kept so that the same screen can be taken through pause, stop and
		// restart later, which reloads its list.
		ActivityController<Yijianfanguiactivity> c = Robolectric.buildActivity(Yijianfanguiactivity.class)
				.setup();
		Yijianfanguiactivity a = c.get();
		AbsListView list = a.findViewById(R.id.list);
		View[] rows = rows(list);
		// The seeded feedback row that already has a reply must show the answered label, and its
		// page must show the reply text prefixed with the reply label.
		int answered = rowWith(rows, R.id.tittle, "希望增加捐赠记录");
		assertEquals("已回复", text(rows[answered], R.id.zhuangtai));
		tap(list, rows, answered);
		PageyijianActivity page = next(a, PageyijianActivity.class);
		waitFor(() -> text(page, R.id.huifu).startsWith("回复："));
		assertEquals("回复：感谢您的建议，捐赠记录查询将在后续版本中加入。", text(page, R.id.huifu));
		assertEquals("标题：希望增加捐赠记录", text(page, R.id.biaoti));

		a.findViewById(R.id.yijianfankui).performClick();
		FabiaoyijianActivity form = next(a, FabiaoyijianActivity.class);
		// The form checks the title first and then the body, each with its own toast, before
		// sending anything.
		button(form, "提交").performClick();
		assertEquals("请输入标题！", toast());
		type(form, R.id.name, "希望开设夜间急救课");
		button(form, "提交").performClick();
		assertEquals("请输入意见！", toast());
		type(form, R.id.yijian, "上班族白天没有时间参加培训。");
		button(form, "提交").performClick();
		waitFor(form::isFinishing);
		assertEquals("意见已提交，我们会尽快回复", toast());

		// The row count is captured before the restart so the wait below ends only once the new
		// feedback appears.
		int before = rows.length;
		c.pause().stop().restart().start().resume();
		waitFor(() -> list.getAdapter().getCount() > before);
		rows = rows(list);
		assertEquals("未回复", text(rows[rowWith(rows, R.id.tittle, "希望开设夜间急救课")], R.id.zhuangtai));
	}

	@Test
	public void messagesShowDatesAndOpeningAnUnreadOneReportsItRead() throws Exception {
		login(SEED_PHONE);
		ActivityController<MymessageActivity> c = Robolectric.buildActivity(MymessageActivity.class).setup();
		MymessageActivity a = c.get();
		AbsListView list = a.findViewById(R.id.list);
		View[] rows = rows(list);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		for (View r : rows) {
			Map<String, Object> m = server.table("messages").stream()
					.filter(x -> x.get("title").equals(text(r, R.id.tittle))).findFirst().get();
			// The server stores time in seconds, so it is multiplied by 1000 for Date; both sides
			// use the JVM's default time zone, so the dates agree.
			assertEquals(day.format(new Date(((Number) m.get("time")).longValue() * 1000)), text(r, R.id.time));
		}
		int unread = rowWith(rows, R.id.tittle, "培训报名审核通过");
		assertEquals("未读", text(rows[unread], R.id.zhuangtai));
		tap(list, rows, unread);
		MymessagexiangqingActivity detail = next(a, MymessagexiangqingActivity.class);
		assertEquals("2024-05-01", text(detail, R.id.time));
		assertEquals("您报名的初级救护员培训已审核通过，请按时参加。", text(detail, R.id.details));
		// Opening the unread message must make the server change message 1's state to "2"; the
		// wait covers the background request.
		waitFor(() -> "2".equals(row("messages", "1").get("state")));
		c.pause().stop().restart().start().resume();
		// Returning to the screen reloads the list, and the same row now shows the read label.
		waitFor(() -> text(rows(list)[unread], R.id.zhuangtai).equals("已读"));

		// A read message sends nothing: the server marks it unread again, and it stays so.
		rows = rows(list);
		int read = rowWith(rows, R.id.tittle, "欢迎加入红十字会");
		assertEquals("已读", text(rows[read], R.id.zhuangtai));
		tap(list, rows, read);
		Map<String, Object> welcome = row("messages", "2");
		// The state is forced to "1" before the detail opens, so any request from it would be
		// visible as a change back to "2".
		welcome.put("state", "1");
		try {
			next(a, MymessagexiangqingActivity.class);
			// 25 idles of 20 ms give a background request about half a second to land before the
			// state is checked.
			for (int i = 0; i < 25; i++) {
				idle();
				Thread.sleep(20);
			}
			assertEquals("1", welcome.get("state"));
		} finally {
			// This restores the seeded state so later tests that read message 2 find it as before.
			welcome.put("state", "2");
		}
	}

	@Test
	public void pointsShowScoreAndOpenTheShop() throws Exception {
		String userId = login(SEED_PHONE);
		MyjifenActivity a = open(MyjifenActivity.class, null);
		// The score is compared as a string because the screen shows it as text.
		String score = String.valueOf(row("users", userId).get("score"));
		waitFor(() -> text(a, R.id.integral).equals(score));
		button(a, "积分商城").performClick();
		ShangchenlistActivity shop = next(a, ShangchenlistActivity.class);
		AbsListView types = shop.findViewById(R.id.list);
		View[] rows = rows(types);
		assertEquals(2, rows.length);
		// The copy of product 3 keeps its type but has an empty image, so it shows up in the same
		// category grid.
		Map<String, Object> noPicture = new HashMap<String, Object>(server.table("products").get(3));
		noPicture.put("title", "无图商品");
		noPicture.put("image", "");
		server.table("products").add(noPicture);
		try {
			tap(types, rows, rowWith(rows, R.id.tittle, "红十字纪念品"));
			ShangchengproductActivity products = next(shop, ShangchengproductActivity.class);
			AbsListView grid = products.findViewById(R.id.grid);
			View[] items = rows(grid);
			assertEquals(3, items.length);
			int badge = rowWith(items, R.id.name, "志愿者纪念徽章");
			assertEquals("积分:30", text(items[badge], R.id.integral));
			assertEquals("价格:15.00", text(items[badge], R.id.price));
			// scrolling hands the badge's row, with its picture, to the product without one
			ImageView pic = items[badge].findViewById(R.id.pic);
			// The badge's picture must have finished loading first; otherwise the recycled view
			// would show the placeholder anyway.
			waitFor(() -> ((BitmapDrawable) pic.getDrawable()).getBitmap() != null);
			// Passing the badge's row as convertView makes the adapter reuse it for the product
			// without a picture, just as scrolling would.
			grid.getAdapter().getView(rowWith(items, R.id.name, "无图商品"), items[badge], grid);
			// The reused ImageView must be reset to icon_empty rather than keep the badge's
			// bitmap.
			assertEquals(R.drawable.icon_empty, shadowOf(pic.getDrawable()).getCreatedFromResId());
		} finally {
			// The added product is removed even if an assertion fails, so other tests see the
			// seeded table.
			server.table("products").remove(noPicture);
		}
	}
}
