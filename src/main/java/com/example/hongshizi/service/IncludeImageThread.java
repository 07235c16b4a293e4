/*
 * Sends one multipart POST on a background thread and reports the outcome to a Handler by message
 * code. The caller builds it with text fields and, optionally, files, then calls doStart, which
 * shows a progress dialog before run begins. run builds one string part per map entry, plus one
 * file part per file when the list is non-empty, and sends them. It maps the result to what = 1
 * (body in the Bundle under strResult), 2 (status other than 200), 0, or 3 (any exception). The
 * dialog is dismissed before each message is sent, and the connection is released in finally.
 */
package com.example.hongshizi.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 上传文件
 */
public class IncludeImageThread extends Thread {

	/**
	 * Context the progress dialog is built from.
	 */
	private Context mContext;
	private String url;
	/**
	 * Form fields sent as UTF-8 string parts, so every key and value must be non-null.
	 */
	private HashMap<String,String> content;
	/**
	 * An empty list selects the text-only branch in run, and each file is sent as a part named
	 * file.
	 */
	private ArrayList<File> files;
	private Handler handler;
	/**
	 * Set only by progressDialog, so it stays null until doStart runs; run dismisses it on both
	 * the result and the exception paths.
	 */
	private ProgressDialog pdDialog=null;
	private String filename;

	public IncludeImageThread( Context context, String url , HashMap<String,String> content, ArrayList<File> files,Handler handler) {
		this.mContext=context;
		this.url=url;
		this.content=content;
		this.handler=handler;
		this.files=files;

	}

	 /**
	  * Text-only variant: the empty file list makes run take the string-parts branch.
	  */
	 public IncludeImageThread( Context context, String url ,HashMap<String,String> content, Handler handler) {
		this.mContext=context;
		this.url=url;
		this.content=content;
		this.handler=handler;
		this.files=new ArrayList<File>();
	}


	/**
	 * Launch through this rather than start, because it creates pdDialog, which run later
	 * dismisses; the dialog is shown on the calling thread, so call it from the UI thread.
	 */
	public void doStart() {
		progressDialog( null, "正在上传，请稍后..." );
		start();
	}

	@Override
	public void run() {
		HttpClient client = new HttpClient();
		// Waits up to 30000 ms for response data and 20000 ms to connect; a timeout lands in the
		// outer catch, which closes the dialog and sends what = 3.
		client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 30000);// 设置响应超时时间
		client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 20000);// 设置连接超时时间
		PostMethod postMethod = new PostMethod(url);
		HttpMethodParams httpMethodParams=postMethod.getParams();


		// Chooses between the text-only request and the one that also carries files.
		if(files.size()==0){
			// Sized to the map, so every key must yield a part; a null value throws on toString()
			// and aborts the upload with what = 3.
			Part[] parts = new Part[content.size()];
			try {
				int i=0;
				for (Iterator<String> iterator = content.keySet().iterator(); iterator.hasNext();) {
					Object key = iterator.next();
					Object value = content.get(key);
					System.out.println("mingzi。。。。。"+key.toString()+"内容。。。。。。。。"+value.toString());
					StringPart part =new StringPart(key.toString(), value.toString(), "UTF-8");
					parts[i]=part;
					i++;
				}
				System.out.println("parts："+parts.length);
				MultipartRequestEntity entity = new MultipartRequestEntity(parts, httpMethodParams);
				postMethod.setRequestEntity(entity);
				int status = client.executeMethod(postMethod);
				System.out.println("status:"+status);
				Message msg = new Message();
				if (status == HttpStatus.SC_OK) {
					System.out.println("success");
					String strResult = new String(postMethod.getResponseBody(),"UTF-8");
					System.out.println("ssssssssss"+strResult);
					// 服务器应返回的内容,这里用一个Bundle将他们都传到主线程，供其选择所需数据
					Bundle data = new Bundle();
					if (strResult==null) {
						msg.what = 0;
					}
					else {
						msg.what = 1;
						data.putString("strResult", strResult);
						msg.setData(data);
					}

				} else{
					msg.what = 2;
				}
				// A failure in dismiss or sendMessage is swallowed here, so it does not reach the
				// outer catch and send a second message with what = 3.
				try {
					pdDialog.dismiss();
					handler.sendMessage(msg);// 发信息
				} catch (Exception e2) {
					// 关闭对话框或发送消息失败时忽略
				}
			} catch (Exception e) {
				// Network and parse failures close the dialog and reach the handler as what = 3.
				Log.e("HttpException", e.toString());
				pdDialog.dismiss();
				handler.sendEmptyMessage(3);
			} finally{
				// Frees the connection whether the request succeeded or threw.
				postMethod.releaseConnection();
			}
		}else{
			// Files come first, then text fields, with i carried between the two loops; for
			// example, 2 files and 3 fields give 5 parts, with files at 0 and 1 and fields at 2 to
			// 4.
			Part[] parts=new Part[files.size()+content.size()];

			try {
				int i=0;
				System.out.println("files:"+files.size());
				for (Iterator<File> iterator = files.iterator(); iterator.hasNext();) {
					File file=iterator.next();
					parts[i]=new FilePart("file", file.getName(), file);
					i++;
					System.out.println("上传的文件："+file.getPath());
				}
				for (Iterator<String> iterator = content.keySet().iterator(); iterator.hasNext();) {
					Object key = iterator.next();
					Object value = content.get(key);
					StringPart part =new StringPart(key.toString(), value.toString(), "UTF-8");
					parts[i]=part;
					i++;
				}
				System.out.println("parts："+parts+"");
				MultipartRequestEntity entity = new MultipartRequestEntity(parts, httpMethodParams);
				postMethod.setRequestEntity(entity);
				int status = client.executeMethod(postMethod);
				System.out.println("status:"+status);
				Message msg = new Message();
				if (status == HttpStatus.SC_OK) {
					System.out.println("success");
					String strResult = new String(postMethod.getResponseBody(),"UTF-8");
					// 服务器应返回的内容,这里用一个Bundle将他们都传到主线程，供其选择所需数据
					Bundle data = new Bundle();
					if (strResult==null) {
						msg.what = 0;
					}
					else {
						msg.what = 1;
						data.putString("strResult", strResult);
						msg.setData(data);
					}

				} else{
					msg.what = 2;
				}
				try {
					pdDialog.dismiss();
					handler.sendMessage(msg);// 发信息
				} catch (Exception e2) {
					// 关闭对话框或发送消息失败时忽略
				}
			} catch (Exception e) {
				Log.e("HttpException", e.toString());
				pdDialog.dismiss();
				handler.sendEmptyMessage(3);
			} finally{
				postMethod.releaseConnection();
			}
		}
	}
	/**
	 * Builds and shows the dialog and keeps it in pdDialog so that run can close it later.
	 */
	private void progressDialog(String title, String message) {
		pdDialog = new ProgressDialog(mContext);
		pdDialog.setTitle(title);
		pdDialog.setMessage(message);
		pdDialog.show();
	}
}
