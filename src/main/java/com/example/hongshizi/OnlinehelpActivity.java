/*
 * Help-request form: the user enters a title, an address, an 11-character phone number and
 * details, attaches up to three images and uploads them with IncludeImageThread. Tapping a1, a2 or
 * a3 sets dijizhang to "0", "1" or "2", and showDialog then opens the camera or the gallery.
 * onActivityResult rotates the picture by its EXIF orientation, scales it with IMAGEWIDTH and
 * saves it through SaveFile. It then stores the saved path in maptu under that slot and shows a
 * 300×300 thumbnail. On submit, the fields are checked in order, and files is built from the
 * non-empty maptu entries. At least one image is required before the upload starts, and handler
 * reports the result.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.IncludeImageThread;
import com.example.hongshizi.service.RequestSetting;
import com.example.hongshizi.view.SaveFile;
import com.example.hongshizi.view.SetBitmapSize;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OnlinehelpActivity extends Activity{

	private ImageView a1, a2, a3;
	private EditText title, address,phone,neirong;
	private SharedPreferences sp;
	private TextView tijiao;
	
	private final int TAKEPHOTOS = 1;// 相机
	private final int LOCALCHOOSE = 2;// 本地相册
	private final int INTRODUCE = 3;
	/**
	 * Relative to the external storage root; SaveFile uses it for saved images, and
	 * getOutputMediaFile creates it.
	 */
	private static final String ImagePath = "/Hongshizi/DownLoad/SelfImage/";
	private ArrayList<File> files = new ArrayList<File>();
	/**
	 * Target of the camera capture; onActivityResult reads the photo from this path, not from the
	 * returned Intent, so it is kept across recreation.
	 */
	private Uri fileUri = null;
	/**
	 * The last decoded picture, recycled at the start of the next onActivityResult.
	 */
	private Bitmap bitmap = null;
	private String Path = "";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onlinehelp);
		// An empty string marks an empty slot; the submit check calls length() on these values, so
		// all three keys must exist.
		maptu.put("0", "");
		maptu.put("1", "");
		maptu.put("2", "");
		// The camera may run while the system recreates this screen; its Uri and slot come back.
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("fileUri");
			dijizhang = savedInstanceState.getString("dijizhang", "");
		}
		sp=getSharedPreferences("HongshiziloginSp", Context.MODE_PRIVATE);
		a1 = (ImageView) findViewById(R.id.a1);
		a2 = (ImageView) findViewById(R.id.a2);
		a3 = (ImageView) findViewById(R.id.a3);
		title = (EditText) findViewById(R.id.title);
		address = (EditText) findViewById(R.id.address);
		phone = (EditText) findViewById(R.id.phone);
		neirong = (EditText) findViewById(R.id.neirong);
		tijiao = (TextView) findViewById(R.id.tijiao);
		
		a1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dijizhang="0";
				showDialog();
			}
		});
		a2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dijizhang="1";
				showDialog();
			}
		});
		a3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dijizhang="2";
				showDialog();
				
			}
		});
		tijiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order: title, address, phone of exactly 11 characters, then
				// details. The first failure shows its toast, and, for example, a 12-character
				// phone stops at the phone check.
				if(title.getText().length()!=0){
					if(address.getText().length()!=0){
						if(phone.getText().length()==11){
							if(neirong.getText().length()!=0){
								// files is rebuilt on every tap, so a failed earlier attempt
								// leaves no duplicate entries.
								files.clear();
								if(maptu.get("0").length()!=0){
									imageFile=new File(maptu.get("0").toString());
									files.add(imageFile);
								}
								if(maptu.get("1").length()!=0){
									imageFile=new File(maptu.get("1").toString());
									files.add(imageFile);
								}
								if(maptu.get("2").length()!=0){
									imageFile=new File(maptu.get("2").toString());
									files.add(imageFile);
								}
								// map is reused across taps; each key is overwritten, never
								// accumulated.
								map.put("userId", sp.getString("userId", "").toString().trim());
								map.put("userName", sp.getString("userName", "").toString().trim());
								map.put("title", title.getText().toString().trim());
								map.put("address", address.getText().toString().trim());
								map.put("phone", phone.getText().toString().trim());
								map.put("details", neirong.getText().toString().trim());
								map.put("areaId", RequestSetting.HttpHandleAddress.ADDRESSID);
								// The fields are filled in even when no image exists; only the
								// upload needs at least one file.
								if(files.size()==0){
									Toast.makeText(OnlinehelpActivity.this, "请上传图片！", Toast.LENGTH_LONG).show();
								}else{
									// This disables the button so a second tap cannot start a
									// duplicate upload; the reply turns it back on.
									tijiao.setClickable(false);
									new IncludeImageThread(OnlinehelpActivity.this, RequestSetting.HttpHandleAddress.WOYAOQIUZHU, map, files, handler).doStart();
								}
							}else{
								Toast.makeText(OnlinehelpActivity.this, "请填写内容！", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(OnlinehelpActivity.this, "请填写正确的电话！", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(OnlinehelpActivity.this, "请填写地址！", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(OnlinehelpActivity.this, "请填写标题！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Picking an item acts at once: index 0 starts the camera, index 1 the gallery, and each
	 * result returns to onActivityResult under its request code.
	 */
	private void showDialog() {
		final String[] choose = { "相机", "图库" };
		AlertDialog alertDialog = new AlertDialog.Builder(OnlinehelpActivity.this).setTitle(
				"选择").setSingleChoiceItems(choose, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("which:" + which);
						switch (which) {
						case 0:
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// This must be set before the camera starts, because the TAKEPHOTOS
							// branch reads the picture from this path.
							fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
							// start the image capture Intent
							startActivityForResult(intent, TAKEPHOTOS);
							dialog.dismiss();
							break;
						case 1:
							Intent i = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, LOCALCHOOSE);
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		alertDialog.show();
	}
	private static final int MEDIA_TYPE_IMAGE = 1;
	/** Create a file Uri for saving an image */
	private static Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/** Create a File for saving an image */
	private static File getOutputMediaFile(int type) {
		// Creates the ImagePath folder under external storage; the capture file itself goes into
		// the "Smart World" folder under the public Pictures directory.
		File file = new File(Environment.getExternalStorageDirectory() + ImagePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Smart World");
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile = null;
		// Only MEDIA_TYPE_IMAGE yields a file; any other type returns null.
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}
		return mediaFile;
	}

	private final static int IMAGEWIDTH = 1000;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
		outState.putString("dijizhang", dijizhang);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SaveFile saveFile = new SaveFile(this, ImagePath);
		SetBitmapSize setBitmapSize = new SetBitmapSize();
		// The thumbnails come from getSetBitmap as separate bitmaps, so recycling this one does
		// not clear what a1 to a3 show.
		if (bitmap != null) {
			bitmap.recycle();
		}
		switch (requestCode) {
		case TAKEPHOTOS:
			if (resultCode == RESULT_OK) {
				// Reads the EXIF rotation from the file the camera wrote at fileUri.
				int angle = readPictureDegree(fileUri.getPath());
				bitmap = BitmapFactory.decodeFile(fileUri.getPath());
				if (angle != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(angle); // 旋转angle度
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);// 从新生成图片
				}
				bitmap = setBitmapSize.getSetBitmap(bitmap, IMAGEWIDTH);
				
				// The saved path overwrites the slot's entry, so choosing again for the same slot
				// replaces the earlier image.
				Path = saveFile.save(bitmap);
				// dijizhang picks the slot; if it matches none of "0" to "2", the image is saved
				// but not recorded.
				if(dijizhang.equals("0")){
					maptu.put("0", Path);
					a1.setImageBitmap(getSetBitmap(maptu.get("0").toString(), 300, 300));
				}else if(dijizhang.equals("1")){
					maptu.put("1", Path);
					a2.setImageBitmap(getSetBitmap(maptu.get("1").toString(), 300, 300));
				}else if(dijizhang.equals("2")){
					maptu.put("2", Path);
					a3.setImageBitmap(getSetBitmap(maptu.get("2").toString(), 300, 300));
				}
			}
			break;
		case LOCALCHOOSE:
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				System.out.println("diary_uri:" + selectedImage);
				// The returned content Uri is resolved to a file path through the MediaStore DATA
				// column.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// This local Path shadows the field, so the field is not updated in this branch.
				String Path = cursor.getString(columnIndex);
				cursor.close();
				bitmap = BitmapFactory.decodeFile(Path);
				int angle = readPictureDegree(Path);
				if (angle != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(angle); // 旋转angle度
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);// 从新生成图片
				}
				bitmap = setBitmapSize.getSetBitmap(bitmap, IMAGEWIDTH);
				Path = saveFile.save(bitmap);
				if(dijizhang.equals("0")){
					maptu.put("0", Path);
					a1.setImageBitmap(getSetBitmap(maptu.get("0").toString(), 300, 300));
				}else if(dijizhang.equals("1")){
					maptu.put("1", Path);
					a2.setImageBitmap(getSetBitmap(maptu.get("1").toString(), 300, 300));
				}else if(dijizhang.equals("2")){
					maptu.put("2", Path);
					a3.setImageBitmap(getSetBitmap(maptu.get("2").toString(), 300, 300));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps EXIF orientation 90/180/270 to degrees; any other value, a missing tag (read as normal)
	 * or an IOException gives 0.
	 */
	private int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Handles IncludeImageThread replies. what 1 carries JSON whose "success" field is compared as
	 * the string "true"; every reply re-enables the button.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String strResult;
			switch (msg.what) {
			case 1:
				// The JSON "success" value is read as a string, so both the string "true" and the
				// boolean true match.
				strResult = msg.getData().getString("strResult");
				System.out.println(strResult);
				JsonParser parser = new JsonParser();
				String value = parser
						.parse(strResult).getAsJsonObject().get("success").getAsString();
				System.out.println(value);
				// On success the screen closes; on failure it stays so the user can resubmit.
				if(value.equals("true")){
					tijiao.setClickable(true);
					Toast.makeText(OnlinehelpActivity.this, "提交成功,请等待审核！", Toast.LENGTH_LONG).show();
					finish();
				}else{
					tijiao.setClickable(true);
					Toast.makeText(OnlinehelpActivity.this, "很抱歉，提交失败！", Toast.LENGTH_LONG).show();
				}
				
				break;
			case 2:
				tijiao.setClickable(true);
				Toast.makeText(OnlinehelpActivity.this, "网络连接超时，请重新连接！", Toast.LENGTH_LONG).show();
				break;
			case 3:
				tijiao.setClickable(true);
				Toast.makeText(OnlinehelpActivity.this, "网络连接失败，请检查手机网络！", Toast.LENGTH_LONG).show();
				break;
			case 4:
				tijiao.setClickable(true);
				Toast.makeText(OnlinehelpActivity.this, "请求连接失败，请检查请求参数！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private File imageFile = null;
	/**
	 * Slot key "0" to "2" of the image tapped last; it stays "" until one is tapped.
	 */
	private String dijizhang="";
	/**
	 * Maps each slot key to the saved image path, or to "" when the slot is empty.
	 */
	private HashMap<String, String> maptu = new HashMap<String, String>();
	private HashMap<String, String> map = new HashMap<String, String>();
	
	/**
	 * 获取当地图片，并设置宽高
	 * @param picturePath 图片路径
	 * @param setWidth 宽度
	 * @param setHeight 高度
	 * @return 缩放后的图片，读取失败时为null
	 */
	public Bitmap getSetBitmap(String picturePath, int setWidth, int setHeight) {
		// If external storage is not mounted, picturePath is opened as a name in the app's private
		// files; otherwise it is decoded as a full path.
		boolean SDexists = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			SDexists = true;
		}
		Bitmap bitmapOrg = null;
		if (SDexists==false) {
			try {
				FileInputStream fis = this.openFileInput(picturePath);
				bitmapOrg = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("无存储卡图片读取错误");
			}
		} else {
			bitmapOrg = BitmapFactory.decodeFile(picturePath);
		}
		if (bitmapOrg!=null){
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			int newWidth = setWidth;
			int newHeight = setHeight;
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			// A landscape picture is rotated 90 degrees, with the target sizes swapped before the
			// rotation. For 800×600, the width becomes 300/800 and the height 300/600, which
			// scales the picture to setHeight×setWidth; after the turn it is setWidth wide and
			// setHeight high.
			if (width > height) {
				scaleWidth = ((float) newHeight) / width;
				scaleHeight = ((float) newWidth) / height;
				matrix.postScale(scaleWidth, scaleHeight);
				matrix.postRotate(90);
			} else {
				matrix.postScale(scaleWidth, scaleHeight);
			}
			// 得到新的图片
			bitmapOrg = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
		}
		// Null when decoding or opening the file failed.
		return bitmapOrg;
	}
}
