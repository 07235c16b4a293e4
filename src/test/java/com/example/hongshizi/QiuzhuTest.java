/*
 * Tests the help request screen end to end: taking photos with the camera or the gallery, the form
 * checks, uploading to the server, recovering after recreation and after a failed upload, and
 * reopening a request from the user's own list. MediaStoreApp is registered under the authority
 * "media" as the media store, giving camera output files content Uris and answering their file
 * paths. photo plays one camera or gallery round trip for a slot, askForHelp chains three of them
 * with fill and a submit, and lastHelp reads the newest stored request for a user from the server
 * table.
 */
package com.example.hongshizi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class QiuzhuTest extends ServerTestBase {
	/**
	 * The system media store: scan_file gives a file (the camera's file:// output, which Android
	 * turns into a media Uri for apps targeting below R) a content Uri; query answers the DATA
	 * path of a Uri.
	 */
	public static class MediaStoreApp extends ContentProvider {
		/**
		 * Uris are 1-based positions in this list: the first added file gets id 1 and file()
		 * subtracts 1; adding the same file twice gives two ids.
		 */
		private final List<File> files = new ArrayList<File>();

		Uri add(File file) {
			files.add(file);
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
		}

		private File file(Uri uri) {
			return files.get((int) ContentUris.parseId(uri) - 1);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// call answers any method by registering the path in arg and returning its Uri under
			// EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
			// Only the DATA column is returned, whatever columns are asked for, so callers read
			// index 0; an unknown id throws from files.get.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file(uri).getAbsolutePath() });
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static void writePng(OutputStream out, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		// A solid red picture; PNG is lossless so the quality argument has no effect, and the
		// stream is closed here so the file is complete before the screen reads it.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Taps a photo slot, picks 相机 (0) or 图库 (1), and plays that app with a w x h picture. */
	private static void photo(Activity a, MediaStoreApp media, int slot, int which, int w, int h)
			throws Exception {
		a.findViewById(slot).performClick();
		// Tapping the slot shows a chooser whose items must be exactly the two sources in this
		// order.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("相机", "图库"), Arrays.asList(shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(which);
		Intent started = shadowOf(a).getNextStartedActivity();
		Intent result = null;
		// Camera: the screen names the output Uri, the test writes the picture into the file that
		// Uri resolves to, and the result carries no data.
		if (which == 0) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
			Uri out = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// the camera writes the media store's file of that Uri (ParcelFileDescriptor.close
			// fails in Robolectric on Java 17 without --add-opens java.base/java.io)
			try (Cursor c = a.getContentResolver().query(out, null, null, null, null)) {
				c.moveToFirst();
				writePng(new FileOutputStream(c.getString(0)), w, h);
			}
		} else {
			// Gallery: the picked picture is written under DCIM, registered with the media store,
			// and returned as the result's data Uri.
			assertEquals(Intent.ACTION_PICK, started.getAction());
			File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/gallery.png");
			picked.getParentFile().mkdirs();
			writePng(new FileOutputStream(picked), w, h);
			result = new Intent().setData(media.add(picked));
		}
		// Both sources end in a 300 x 300 image on the slot whatever the w x h of the picture, so
		// the screen scales it for display.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
		Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(slot)).getDrawable()).getBitmap();
		assertEquals(300, shown.getWidth());
		assertEquals(300, shown.getHeight());
		// the user takes a while between photos (photo files are named by the time)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void fill(Activity a, String title, String phone) {
		((EditText) a.findViewById(R.id.title)).setText(title);
		((EditText) a.findViewById(R.id.address)).setText("和平里5号");
		((EditText) a.findViewById(R.id.phone)).setText(phone);
		((EditText) a.findViewById(R.id.neirong)).setText("需要帮助：" + title);
	}

	/** Asks for help with a camera, a gallery and a camera photo (200x100, 100x100, 100x200). */
	private static void askForHelp(String title) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage
		// create("media") registers the provider under the media store's authority, so the
		// screen's media queries reach it.
		MediaStoreApp media = Robolectric.buildContentProvider(MediaStoreApp.class).create("media").get();
		Activity a = Robolectric.buildActivity(OnlinehelpActivity.class).setup().get();
		photo(a, media, R.id.a1, 0, 200, 100);
		photo(a, media, R.id.a2, 1, 100, 100);
		photo(a, media, R.id.a3, 0, 100, 200);
		fill(a, title, "13940000099");
		button(a, "提交").performClick();
		// The screen finishes once the upload succeeds, so isFinishing marks that the submit is
		// done.
		waitFor(a::isFinishing);
		assertEquals("提交成功,请等待审核！", ShadowToast.getTextOfLatestToast());
	}

	private static Map<String, Object> lastHelp(String userId) {
		// Rows are scanned to the end so the newest matching request wins; null means the user has
		// none.
		Map<String, Object> last = null;
		for (Map<String, Object> h : server.table("helps")) {
			if (userId.equals(h.get("userId"))) {
				last = h;
			}
		}
		return last;
	}

	@Test
	public void askForHelpUploadsThePhotos() throws Exception {
		String userId = login("13940000001");
		askForHelp("需要轮椅");
		Map<String, Object> help = lastHelp(userId);
		assertEquals("需要轮椅", help.get("title"));
		assertEquals("13940000099", help.get("phone"));
		// The screen keeps its own copies of the three photos here; sorting by name puts them in
		// capture order, matching fields image a, b and c.
		File[] saved = new File(Environment.getExternalStorageDirectory(),
				"Hongshizi/DownLoad/SelfImage").listFiles();
		Arrays.sort(saved);
		assertEquals(3, saved.length);
		// Uploaded pictures are scaled to a width of 1000 keeping the aspect: 200x100 becomes
		// 1000x500, 100x100 becomes 1000x1000 and 100x200 becomes 1000x2000.
		int[][] sizes = { { 1000, 500 }, { 1000, 1000 }, { 1000, 2000 } };
		for (int i = 0; i < 3; i++) {
			// The fields are imagea, imageb and imagec for i = 0, 1, 2; each holds a server path
			// fetched from the stub server's port.
			String path = (String) help.get("image" + "abc".charAt(i));
			byte[] got;
			try (InputStream in = new URL("http://127.0.0.1:" + server.port() + path).openStream()) {
				got = in.readAllBytes();
			}
			// The upload must equal the local copy byte for byte; the path serves as the failure
			// message.
			assertArrayEquals(path, Files.readAllBytes(saved[i].toPath()), got);
			Bitmap b = BitmapFactory.decodeByteArray(got, 0, got.length);
			assertEquals(sizes[i][0], b.getWidth());
			assertEquals(sizes[i][1], b.getHeight());
		}
	}

	@Test
	public void photoAfterTheScreenIsRecreatedAndAFailedUploadSentAgain() throws Exception {
		String userId = login("13940000004");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(MediaStoreApp.class).create("media");
		ActivityController<OnlinehelpActivity> c = Robolectric.buildActivity(OnlinehelpActivity.class).setup();
		// Taps slot a2 and picks the camera directly, keeping its output Uri so the picture is
		// written before the screen is recreated.
		c.get().findViewById(R.id.a2).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Uri out = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (Cursor cursor = c.get().getContentResolver().query(out, null, null, null, null)) {
			cursor.moveToFirst();
			writePng(new FileOutputStream(cursor.getString(0)), 100, 100);
		}
		// the system recreates the screen while the camera is in front
		c.recreate();
		// The recreated screen is a new instance; it receives request code 1 with no data, so it
		// must still know the camera's output file to show the 300-pixel picture.
		Activity a = c.get();
		shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, null);
		ImageView slot = a.findViewById(R.id.a2);
		assertEquals(300, ((BitmapDrawable) slot.getDrawable()).getBitmap().getWidth());

		fill(a, "需要拐杖", "13940000099");
		// The failed upload shows a toast, closes the progress dialog and leaves the submit button
		// clickable, so the same form can be sent again.
		assertEquals("网络连接失败，请检查手机网络！", toastWhileUnreachable(() -> button(a, "提交").performClick()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(a.findViewById(R.id.tijiao).isClickable());
		// The retry runs once the server is reachable and stores the request.
		a.findViewById(R.id.tijiao).performClick();
		waitFor(a::isFinishing);
		assertEquals("需要拐杖", lastHelp(userId).get("title"));
	}

	@Test
	public void askForHelpChecksTitlePhoneAndPhoto() throws Exception {
		String userId = login("13940000002");
		Activity a = Robolectric.buildActivity(OnlinehelpActivity.class).setup().get();
		fill(a, "", "13940000099");
		// Checks run in order: an empty title is caught first.
		button(a, "提交").performClick();
		assertEquals("请填写标题！", ShadowToast.getTextOfLatestToast());
		// A ten-digit phone fails the phone check while the title passes.
		fill(a, "求助", "1394000009");
		button(a, "提交").performClick();
		assertEquals("请填写正确的电话！", ShadowToast.getTextOfLatestToast());
		fill(a, "求助", "13940000099");
		// With valid texts, the missing photo is the last check.
		button(a, "提交").performClick();
		assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());
		// Advancing the clock a second shows that no delayed finish follows the rejected submits,
		// and no row was stored for the user.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(a.isFinishing());
		assertEquals(null, lastHelp(userId));
	}

	@Test
	public void myHelpRequestsOpenTheOneJustSent() throws Exception {
		login("13940000003");
		askForHelp("屋顶漏雨");
		Activity myinfo = Robolectric.buildActivity(MyinfoActivity.class).setup().get();
		button(myinfo, "我的求助").performClick();
		Activity mine = Robolectric.buildActivity(WodeqiuzhuActivity.class,
				shadowOf(myinfo).getNextStartedActivity()).setup().get();
		ListView list = mine.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		// The newest request is the list's last row, so its title must be the one just sent.
		int pos = rows.getCount() - 1;
		TextView row = (TextView) rows.getView(pos, null, list).findViewById(R.id.title);
		assertEquals("屋顶漏雨", row.getText().toString());
		// The click starts the detail page, which is then built from that intent.
		list.performItemClick(row, pos, rows.getItemId(pos));
		Activity page = Robolectric.buildActivity(PageqiuzhuActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		List<ImageView> tu = Arrays.asList(page.findViewById(R.id.tu1),
				page.findViewById(R.id.tu2), page.findViewById(R.id.tu3));
		// The three pictures load after setup; the wait ends once every slot holds a bitmap.
		waitFor(() -> tu.stream().allMatch(v -> v.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getDrawable()).getBitmap() != null));
		assertEquals("屋顶漏雨", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("需要帮助：屋顶漏雨", ((TextView) page.findViewById(R.id.text)).getText().toString());
		// The detail shows the pictures at their uploaded sizes: 1000 wide, with heights 500, 1000
		// and 2000 in upload order.
		int[] heights = { 500, 1000, 2000 };
		for (int i = 0; i < 3; i++) {
			Bitmap b = ((BitmapDrawable) tu.get(i).getDrawable()).getBitmap();
			assertEquals(1000, b.getWidth());
			assertEquals(heights[i], b.getHeight());
		}
	}
}
