/*
 * Robolectric tests for the enrolment screens reached from OnlineenrollActivity. Each flow taps an
 * entry, follows the started intent with open, fills a form with fillPerson or by hand, and
 * submits with toastAfterTap. Most forms are first submitted with the server unreachable, then
 * normally; in the repeat rounds they are submitted again to check that the server's duplicate
 * answer leaves the screen open. Results are checked through toasts, isFinishing and server tables
 * such as members and teams.
 */
package com.example.hongshizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Volunteer teams, organ donation, training sign-up, membership. */
public class EnrollTest extends ServerTestBase {

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		// The intent is removed from the started queue and checked before the screen is built from
		// it, so its extras reach the new activity.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return (T) Robolectric.buildActivity(screen, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a view and returns the toast that follows (from the server where a request runs). */
	private static String toastAfterTap(Activity a, int id) {
		// A toast count is compared instead of clearing toasts, so the wait works both for instant
		// validation toasts and for toasts raised after a server reply.
		int shown = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills a person form: typed fields, sex from its dialog, birthday from the picker. */
	private static void fillPerson(Activity a, String idNumber) {
		((TextView) a.findViewById(R.id.name)).setText("张三");
		a.findViewById(R.id.sex).performClick();
		// The sex field must read as the male label after this option, which every person form
		// shares.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_heRent).performClick();
		assertEquals("男", text(a, R.id.sex));
		// Only forms with a birthday field get a date. Month 2 is zero-based March, so the field
		// must show 1990-03-05.
		if (a.findViewById(R.id.birthday) != null) {
			a.findViewById(R.id.birthday).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(1990, 2, 5);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("1990-03-05", text(a, R.id.birthday));
		}
		((TextView) a.findViewById(R.id.idcard)).setText(idNumber);
		((TextView) a.findViewById(R.id.phonenumber)).setText("13912345678");
		((TextView) a.findViewById(R.id.workunit)).setText("市红十字会");
		((TextView) a.findViewById(R.id.address)).setText("东单北大街1号");
	}

	/** A submit tapped while the server is unreachable shows the error and can be tapped again. */
	private static void submitWhileUnreachable(Activity a) throws Exception {
		View tijiao = a.findViewById(R.id.tijiao);
		assertEquals("网络错误，获取失败！", toastWhileUnreachable(tijiao::performClick));
		// After the network error the submit view stays clickable, so the same tap can be retried.
		assertTrue(tijiao.isClickable());
	}

	private static void tapRow(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// This list has no header, so the position is passed straight through, and the row view is
		// freshly inflated.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	private static List<String> rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list);
		List<String> titles = new ArrayList<String>();
		// A missing adapter yields an empty list, which the callers' waits read as not loaded yet.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title))
					.getText().toString());
		}
		return titles;
	}

	private static List<String> teamTitles() {
		List<String> titles = new ArrayList<String>();
		for (Map<String, Object> team : server.table("teams")) {
			// Only teams with areaId 47 are kept, in table order; the choose screen must list
			// exactly these titles in this order.
			if ("47".equals(String.valueOf(team.get("areaId")))) {
				titles.add(String.valueOf(team.get("title")));
			}
		}
		return titles;
	}

	/** Opens the choice dialog of the volunteer entry and taps one of its options. */
	private static void chooseTeamOption(Activity enroll, int option) {
		button(enroll, "志愿者报名").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The entry must open a dialog rather than start a screen.
		assertTrue(dialog.isShowing());
		dialog.findViewById(option).performClick();
	}

	@Test
	public void joinRandomOrChosenTeam() throws Exception {
		login("13920000001");
		Activity enroll = Robolectric.buildActivity(OnlineenrollActivity.class).setup().get();
		chooseTeamOption(enroll, R.id.a);
		// The next screen here is started asynchronously, so the test waits for an intent before
		// open removes it.
		waitFor(() -> shadowOf(enroll).peekNextStartedActivity() != null);
		Activity random = open(enroll, JiaruduiwuActivity.class);
		assertTrue(teamTitles().contains(text(random, R.id.duiming)));

		// Round 0 joins the team. Round 1 submits the same person to the same team and must get
		// the already-joined toast, with the screen staying open.
		for (int round = 0; round < 2; round++) {
			chooseTeamOption(enroll, R.id.b);
			Activity choose = open(enroll, ChooseduiwuActivity.class);
			waitFor(() -> !rows(choose).isEmpty());
			assertEquals(teamTitles(), rows(choose));
			// Tapping the second row finishes the choose screen and passes that team to the join
			// form, which must show the second title from teamTitles.
			tapRow(choose, 1);
			assertTrue(choose.isFinishing());
			Activity join = open(choose, JiaruduiwuActivity.class);
			String team = text(join, R.id.duiming);
			assertEquals(teamTitles().get(1), team);
			// A 17-digit id number is refused locally in round 0; the 18-digit number set next is
			// accepted.
			fillPerson(join, "11010119900305123");
			if (round == 0) {
				assertEquals("请输入正确的身份证号！", toastAfterTap(join, R.id.tijiao));
			}
			((TextView) join.findViewById(R.id.idcard)).setText("110101199003051234");
			if (round == 0) {
				submitWhileUnreachable(join);
			}
			String msg = toastAfterTap(join, R.id.tijiao);
			assertEquals(round == 0 ? "已加入“" + team + "”" : "您已经加入了这支队伍", msg);
			assertEquals(round == 0, join.isFinishing());
			List<Map<String, Object>> members = server.table("members");
			// The last member row must carry the typed address in both rounds, whether or not the
			// repeat adds a row.
			assertEquals("东单北大街1号", members.get(members.size() - 1).get("address"));
		}
	}

	@Test
	public void createTeam() throws Exception {
		login("13920000002");
		Activity enroll = Robolectric.buildActivity(OnlineenrollActivity.class).setup().get();
		chooseTeamOption(enroll, R.id.c);
		Activity create = open(enroll, ChuangjianduiwuActivity.class);
		((TextView) create.findViewById(R.id.teamname)).setText("青年志愿队13920000002");
		((TextView) create.findViewById(R.id.phonenum)).setText("13920000002");
		((TextView) create.findViewById(R.id.neirong)).setText("周末社区服务");
		submitWhileUnreachable(create);
		assertEquals("创建成功！", toastAfterTap(create, R.id.tijiao));
		assertTrue(create.isFinishing());

		chooseTeamOption(enroll, R.id.b);
		Activity choose = open(enroll, ChooseduiwuActivity.class);
		waitFor(() -> !rows(choose).isEmpty());
		// The new team must then appear in the choose list that the next option loads from the
		// server.
		assertTrue(rows(choose).contains("青年志愿队13920000002"));
	}

	@Test
	public void organDonationShowsAddressDialsAndLinksScience() {
		Activity enroll = Robolectric.buildActivity(OnlineenrollActivity.class).setup().get();
		button(enroll, "器官和造血干细胞捐献").performClick();
		Activity organ = open(enroll, ZaoxueganxibaoActivity.class);
		Map<String, Object> row = server.table("organs").get(0);
		// No login is needed here; the address and phone come from the first organs row once the
		// request returns.
		waitFor(() -> text(organ, R.id.address).equals(row.get("address")));
		assertEquals(row.get("phone"), text(organ, R.id.phonenum));
		button(organ, "拨打电话").performClick();
		Intent dial = shadowOf(organ).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + row.get("phone"), dial.getData().toString());
		organ.findViewById(R.id.liaojiekepu).performClick();
		// The science link must start KepuzhishiActivity.
		open(organ, KepuzhishiActivity.class);
	}

	@Test
	public void trainingListDetailAndSignUp() throws Exception {
		login("13920000003");
		Activity enroll = Robolectric.buildActivity(OnlineenrollActivity.class).setup().get();
		button(enroll, "培训报名").performClick();
		Activity list = open(enroll, PeixunxiangmuActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		waitFor(() -> rows.getAdapter() != null);
		// The list must show one row per training in the server table.
		assertEquals(server.table("trainings").size(), rows.getAdapter().getCount());
		Map<String, Object> project = server.table("trainings").get(0);
		tapRow(list, 0);
		Activity detail = open(list, PagepeixunxiangmuActivity.class);
		assertEquals(project.get("title"), text(detail, R.id.tittle));
		assertEquals(project.get("details"), text(detail, R.id.details));
		ImageView pic = (ImageView) detail.findViewById(R.id.pic);
		// The detail image loads asynchronously, so the test waits until its BitmapDrawable holds
		// a bitmap before reading its width.
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) pic.getDrawable()).getBitmap() != null);
		Bitmap image = ((BitmapDrawable) pic.getDrawable()).getBitmap();
		assertEquals(32, image.getWidth());

		// Round 0 signs up and finishes the screen. Round 1 repeats the sign-up and must get the
		// already-signed-up toast, with the screen staying open.
		for (int round = 0; round < 2; round++) {
			button(detail, "我要报名").performClick();
			Activity signUp = open(detail, ShangchuanbaomingActivity.class);
			assertEquals(project.get("title"), text(signUp, R.id.peixunxiangmu));
			fillPerson(signUp, "110101199003051234");
			if (round == 0) {
				submitWhileUnreachable(signUp);
			}
			String msg = toastAfterTap(signUp, R.id.tijiao);
			assertEquals(round == 0 ? "已报名“" + project.get("title") + "”" : "您已经报名了这个培训项目", msg);
			assertEquals(round == 0, signUp.isFinishing());
		}
	}

	@Test
	public void membershipIndividualAndGroup() throws Exception {
		login("13920000004");
		Activity enroll = Robolectric.buildActivity(OnlineenrollActivity.class).setup().get();
		button(enroll, "入会申请").performClick();
		Activity notice = open(enroll, RuhuixvzhiActivity.class);
		button(notice, "我要入会").performClick();
		Activity choice = open(notice, ChoosealoneortogherActivity.class);
		// Each round opens a new individual form from the same choice screen; only round 0 may
		// finish it.
		for (int round = 0; round < 2; round++) {
			button(choice, "个人入会").performClick();
			Activity alone = open(choice, DanrentijiaoActivity.class);
			fillPerson(alone, "110101199003051234");
			if (round == 0) {
				submitWhileUnreachable(alone);
			}
			String msg = toastAfterTap(alone, R.id.tijiao);
			assertEquals(round == 0 ? "个人入会申请已提交，请等待审核" : "您已经提交过入会申请", msg);
			assertEquals(round == 0, alone.isFinishing());
		}

		// A second phone is logged in so the group application is not answered as a repeat of the
		// individual one.
		login("13920000005");
		button(choice, "团体入会").performClick();
		Activity group = open(choice, TuanduitijiaoActivity.class);
		((TextView) group.findViewById(R.id.danweiname)).setText("东城区第一中学");
		((TextView) group.findViewById(R.id.danweirenshu)).setText("120");
		((TextView) group.findViewById(R.id.lianxiren)).setText("李四");
		((TextView) group.findViewById(R.id.phonenum)).setText("13920000005");
		((TextView) group.findViewById(R.id.dizhi)).setText("东城区");
		// Every field but the legal representative is filled, so the check for that field raises
		// the first toast.
		assertEquals("请输入法人代表！", toastAfterTap(group, R.id.tijiao));
		((TextView) group.findViewById(R.id.farendaibiao)).setText("王五");
		submitWhileUnreachable(group);
		assertEquals("团体入会申请已提交，请等待审核", toastAfterTap(group, R.id.tijiao));
		assertTrue(group.isFinishing());
	}

	@Test
	public void loggedOutEntriesOpenLogin() {
		// Clearing the login preferences means both entries below must open LoginActivity instead
		// of their forms.
		loginSp().edit().clear().commit();
		Activity enroll = Robolectric.buildActivity(OnlineenrollActivity.class).setup().get();
		button(enroll, "志愿者报名").performClick();
		open(enroll, LoginActivity.class);
		// The detail page is built straight from these extras without the list, so its sign-up
		// button can be tested while logged out.
		Intent detailIntent = new Intent().putExtra("id", "1").putExtra("title", "t")
				.putExtra("details", "d").putExtra("image", "/RedCross/upload/red.png");
		Activity detail = Robolectric.buildActivity(PagepeixunxiangmuActivity.class, detailIntent).setup().get();
		button(detail, "我要报名").performClick();
		open(detail, LoginActivity.class);
	}
}
