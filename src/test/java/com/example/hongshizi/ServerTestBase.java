/*
 * Shared base of the Robolectric tests: its static initializer runs once and publishes the live
 * server's port as two system properties, so every subclass finds the server running. Tests then
 * find screen buttons by label and use waitFor to run the main looper until a condition holds.
 * login posts the SMS-code and register requests straight to the server and writes the session
 * into the login preferences. toastWhileUnreachable forces network failure by sending the HTTP
 * client's http protocol to a closed port for one step.
 */
package com.example.hongshizi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.hongshizi.server.HongshiziServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the server stand-in on a free loopback port, once per class loader, before the app reads
 * its address (also the update server's); gives the tests a wait loop and a login.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected static final HongshiziServer server;

	static {
		try {
			// Port 0 lets the system pick a free port, and the base folder is resolved against the
			// JVM's working directory, so the tests must run from the folder that holds
			// stubs/server.
			server = HongshiziServer.start(0, "stubs/server");
		} catch (Exception e) {
			// A throw from a static initializer becomes ExceptionInInitializerError, so every
			// subclass then fails to load rather than running without a server.
			throw new RuntimeException(e);
		}
		// Set only after start so the address carries the port that was actually bound.
		System.setProperty("hongshizi.server", "http://127.0.0.1:" + server.port());
		System.setProperty("hongshizi.update", "http://127.0.0.1:" + server.port());
	}

	/** Runs the main looper until the condition holds, failing after 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the tasks queued on the paused main looper, so UI callbacks posted by
			// background threads happen; without it a condition on screen state would never
			// change.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked only after the condition fails, so a condition that becomes true right at
			// the deadline still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// Gives server and client threads time to progress between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Socket factory of the HTTP client that connects every request to one closed port. */
	private static class ClosedPort implements ProtocolSocketFactory {
		private final int port;

		ClosedPort(int port) {
			this.port = port;
		}

		/**
		 * Host and port arguments are ignored: every connection goes to the loopback address at
		 * the closed port, where nothing listens, so connecting is expected to be refused.
		 */
		public Socket createSocket(String host, int p, InetAddress local, int localPort) throws IOException {
			return new Socket(InetAddress.getLoopbackAddress(), port);
		}

		public Socket createSocket(String host, int p, InetAddress local, int localPort,
				HttpConnectionParams params) throws IOException {
			return new Socket(InetAddress.getLoopbackAddress(), port);
		}

		public Socket createSocket(String host, int p) throws IOException {
			return new Socket(InetAddress.getLoopbackAddress(), port);
		}
	}

	/**
	 * Runs a step while the server cannot be reached (the HTTP client's connections go to a closed
	 * port) and returns the toast that follows.
	 */
	protected static String toastWhileUnreachable(Runnable step) throws Exception {
		int closed;
		// The socket is bound only to learn a free port and is closed on leaving the block, so
		// afterwards that port has no listener.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		// The registration replaces the HTTP client's http protocol for every later request in
		// this JVM, not only those of the step, until the finally block removes it; 80 is just the
		// default port it reports.
		Protocol.registerProtocol("http", new Protocol("http", new ClosedPort(closed), 80));
		try {
			// The count is taken before the step, so a toast shown earlier cannot satisfy the
			// wait.
			int shown = ShadowToast.shownToastCount();
			step.run();
			waitFor(() -> ShadowToast.shownToastCount() > shown);
			return ShadowToast.getTextOfLatestToast();
		} finally {
			// Runs even when the step or the wait fails, so later tests are not left with every
			// connection refused.
			Protocol.unregisterProtocol("http");
		}
	}

	/** The Buttons under a view, in layout order. */
	protected static List<Button> buttons(View view) {
		List<Button> found = new ArrayList<Button>();
		// The walk is depth-first in child order; subclasses of Button such as CheckBox count as
		// well.
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	/** The Button labelled text on a screen. */
	protected static Button button(Activity activity, String text) {
		for (Button b : buttons(activity.getWindow().getDecorView())) {
			// The label must match exactly, and the first match in layout order wins.
			if (b.getText().toString().equals(text)) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	protected static SharedPreferences loginSp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("HongshiziloginSp",
				Context.MODE_PRIVATE);
	}

	/** Logs in with the server's SMS code, as LoginActivity does, and saves the session. */
	protected static String login(String phone) throws Exception {
		// The reply is ignored; the code is then read from server.lastCode. For a phone that is
		// not 11 digits the server records no code, zhuce fails, its reply has no id, and
		// user.get("id") throws a NullPointerException.
		post("getyanzhengma", "phone=" + phone);
		JsonObject user = JsonParser.parseString(
				post("zhuce", "phone=" + phone + "&code=" + server.lastCode(phone))).getAsJsonObject();
		String userId = user.get("id").getAsString();
		// commit writes synchronously, so the session is stored before login returns.
		loginSp().edit().putString("0", "1").putString("userId", userId)
				.putString("userName", user.get("userName").getAsString()).commit();
		return userId;
	}

	protected static String post(String name, String form) throws Exception {
		// The form is sent as given, so callers must URL-encode its values themselves.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
				+ "/RedCross/rest/" + name + ".json").openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws an IOException for an error status such as the server's 404 for an
		// unknown name or 500 for a failure, so the test fails there.
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
