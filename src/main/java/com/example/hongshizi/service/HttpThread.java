/*
 * Downloads one URL to external storage on a background thread and streams progress to a Handler.
 * The constructor fixes a handle type; doStart stores the URL and starts the thread only when that
 * type is 1, and run then saves the file under /ResourceBank/DownLoad/Hall/, naming it after the
 * URL's last path segment. downloadFile reports through sendMsg with these what codes: 0 before
 * copying, with the total size; 1 after each chunk, with the running total; 2 with the saved path
 * on completion; and -1 when the size is not positive or a URL or IO error occurs. isURLCorrect is
 * a separate check that runs on the caller's thread.
 */
package com.example.hongshizi.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class HttpThread extends Thread {
	/**
	 * Chooses the behaviour of doStart and run; only 1 starts a download.
	 */
	private int mHttpHandleType;
	private String urlString = null;
	private Handler handler = null;
	private Context mContext = null;
	private ProgressDialog pdDialog;

	private String result;
	private File[] files;
	private String path;
	private String[] tag, content;
	private int what;
	private Map<String, String> map;
	private static String TAG = HttpThread.class.getSimpleName();

	public HttpThread(Handler mhandler, int httpHandleType,Context c) {
		mHttpHandleType = httpHandleType;
		handler = mhandler;
		mContext = c;

	}

	/**
	 * For any type other than 1 the URL is stored but the thread is never started.
	 */
	public void doStart(String urlStr) {
		urlString = urlStr;
		switch (mHttpHandleType) {
		case 1:
			start();
			break;

		default:
			break;
		}
	}

	public void doStop() {
		interrupt();
	}

	@Override
	public void run() {
		Looper.prepare();
		// An interrupt that lands before this point skips the download, and no message is sent at
		// all.
		if (Thread.currentThread().isInterrupted()) {
			Log.d("tt", "thread is stop after parse");
			return;
		}
		switch (mHttpHandleType) {
		case 1:
			String dirPath = "/ResourceBank/DownLoad/Hall/";
			String fileName = urlString.substring(urlString.lastIndexOf("/") + 1);
			downloadFile(urlString, dirPath, fileName);
			break;
		default:
			pdDialog.dismiss();
			break;
		}

	}

	/**
	 * Returns true only for HTTP 200 reached within the 5 second connect timeout; malformed URLs,
	 * other codes and IO errors give false, and the call blocks its thread.
	 */
	public boolean isURLCorrect(String urlPath) {
		try {
			URL url = new URL(urlPath);
			HttpURLConnection httpURLC = (HttpURLConnection) url
					.openConnection();
			// Asks the server to close the connection after responding.
			httpURLC.setRequestProperty("Connection", "close");
			httpURLC.setConnectTimeout(5000);
			httpURLC.connect();

			int responseCode = httpURLC.getResponseCode();
			Log.e("URL ResponseCode", responseCode + "");
			if (responseCode == HttpURLConnection.HTTP_OK) {
				return true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}

	// 从url下载文件到sdcard,并通过handler报告进度
	public void downloadFile(String fileurl, String path,
			String fileName) {
		try {
			URL url = new URL(fileurl);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();// 手机作为客户端去连接web服务器
			InputStream inputStream = urlConn.getInputStream();
			// getContentLength gives -1 when the server sends no length; that case and a zero
			// length go to the else branch and send -1 without writing a file.
			int filesize = urlConn.getContentLength();
			if (filesize > 0 && inputStream != null) {
				// 向sdcard取得输出流
				// 创建文件
				String filePath = Environment.getExternalStorageDirectory()
						+ path + fileName;
				// path is appended directly to the storage root, so it needs leading and trailing
				// slashes, as run's dirPath has.
				File dir = new File(Environment.getExternalStorageDirectory()
						+ path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// If the directory still does not exist, this throws FileNotFoundException, an
				// IOException, and the outer catch sends -1.
				FileOutputStream fos = new FileOutputStream(filePath);

				int numread;
				byte buf[] = new byte[1024];
				int downLoadFileSize = 0;
				// The what=0 message carries fileSize and downLoadFileSize 0 so the receiver can
				// size its progress display.
				sendMsg(0, filesize, downLoadFileSize);
				boolean saved = false;
				try {
					while ((numread = inputStream.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						downLoadFileSize += numread;
						// One message per read of up to 1024 bytes; a 3000-byte file gives at
						// least three what=1 messages, the last with downLoadFileSize 3000.
						sendMsg(1, filesize, downLoadFileSize);
					}
					saved = true;
					sendMsg(2, filePath);
				} finally {
					// Closed on every path; a copy broken by an IOException leaves no partial file.
					fos.close();
					inputStream.close();
					// On a failed copy the IOException continues to the outer catch after this
					// cleanup, so the receiver may see some what=1 messages followed by -1.
					if (!saved) {
						new File(filePath).delete();
					}
				}
			} else {
				urlConn.disconnect();
				sendMsg(-1);
			}

		} catch (MalformedURLException e) {
			sendMsg(-1);
			e.printStackTrace();
		} catch (IOException e) {
			sendMsg(-1);
			e.printStackTrace();
		}
	}

	private void progressDialog(String title, String message) {
		pdDialog = new ProgressDialog(mContext);
		pdDialog.setTitle(title);
		pdDialog.setMessage(message);
		pdDialog.show();
	}

	/**
	 * Each overload builds a fresh Message with flag as what; this one carries no bundle and is
	 * used for -1.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	private void sendMsg(int flag, int fileSize, int downLoadFileSize) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("fileSize", fileSize);
		bundle.putInt("downLoadFileSize", downLoadFileSize);
		msg.setData(bundle);
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/**
	 * Carries the absolute path of the saved file under the key "filePath", used with what=2.
	 */
	private void sendMsg(int flag, String filePath) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("filePath", filePath);
		msg.setData(bundle);
		msg.what = flag;
		handler.sendMessage(msg);
	}
}
