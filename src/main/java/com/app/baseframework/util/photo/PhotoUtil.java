/*
 * Launches the camera, the gallery picker and a system crop screen, and turns their results back
 * into a Bitmap or a file path. Each open method builds its Intent through initCamera or
 * initPhoto, which first check the runtime permission and return null when it is missing, so
 * nothing starts until the caller tries again. Request codes tie the steps together: 3 is a plain
 * shot, 6 a shot to crop, 1 a gallery pick, 5 a pick to crop, and 7 the crop result. The static
 * fields cameraLocalpath, photoLocalpath and photoSize carry state between a launch and its
 * result, so only one capture or pick should be in flight at a time.
 */
package com.app.baseframework.util.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * <p>
 * <i>获取图片工具类<br />
 * 注意：<br />
 * 1、该类不具备保存照片至相册功能。
 *
 */
public class PhotoUtil {
	/** 读取图片类型 */
	private static final String PHOTO_TYPE = "image/*";
	/** 照相 */
	private static String cameraLocalpath;
	// 是否已申请过相机/读sd卡权限
	private static boolean isCameraPermissionRequested = false;
	/**
	 * Together with the camera flag, this remembers that the system prompt was shown once, so a
	 * later denial without rationale is read as "don't ask again" and leads to the settings
	 * dialog.
	 */
	private static boolean isSdCardPermissionRequested = false;
	/**
	 * 开启相机 权限申请在方法内完成<br />
	 * 回调时需判断 <br />
	 * if (resultCode ==this.RESULT_OK){ <br />
	 * PhotoUtil.getResultForBitmap(activity,requestCode,resultCode,data);} <br />
	 * requestCode 为开启时使用的请求码<br />
	 */
	public static void openCamera(@NonNull Activity activity) {
		// A null Intent means permission is missing; the permission request or settings dialog has
		// already been shown, so the caller must call again once access is granted.
		Intent intent = initCamera(activity);
		if (intent != null) {
			activity.startActivityForResult(intent, 3);
		}
	}

	/** 开启相机拍照并裁剪 回调规则同OpenCamera 返回的是一个200*200的图片 */
	public static void openCameraWithClipping(@NonNull Activity activity) {
		Intent intent = initCamera(activity);
		if (intent != null) {
			activity.startActivityForResult(intent, 6);
		}
	}

	/** 开启相机拍照并裁剪 回调规则同OpenCamera 返回的是一个指定size*size的图片 */
	public static void openCameraWithClipping(@NonNull Activity activity,
			final int size) {
		Intent intent = initCamera(activity);
		// The size is set after initCamera because initCamera resets photoSize to 200; swapping
		// these lines would always crop to 200.
		PhotoUtil.photoSize = size;
		if (intent != null) {
			activity.startActivityForResult(intent, 6);
		}
	}

	public static void openCamera(@NonNull Fragment fragment) {
		Intent intent = initCamera(fragment.getActivity());
		if (intent != null) {
			fragment.startActivityForResult(intent, 3);
		}
	}

	/** 开启相机拍照并裁剪 回调规则同OpenCamera 返回的是一个200*200的图片 */
	public static void openCameraWithClipping(@NonNull Fragment fragment) {
		Intent intent = initCamera(fragment.getActivity());
		if (intent != null) {
			fragment.startActivityForResult(intent, 6);
		}
	}

	/** 开启相机拍照并裁剪 回调规则同OpenCamera 返回的是一个指定size*size的图片 */
	public static void openCameraWithClipping(@NonNull Fragment fragment,
			final int size) {
		Intent intent = initCamera(fragment.getActivity());
		PhotoUtil.photoSize = size;
		if (intent != null) {
			fragment.startActivityForResult(intent, 6);
		}
	}

	/** 初始化相机 */
	private static Intent initCamera(@NonNull final Activity activity) {
		if (!checkCameraPermission(activity))
			return null;// 无权限
		// Resetting here gives every launch without a size the 200 default, even after an earlier
		// call set another size.
		photoSize = 200;
		// 配置
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A new UUID file name per launch, so each shot replaces cameraLocalpath and the previous
		// path can no longer be read from this class.
		cameraLocalpath = FileUtil.getFile(activity,
				Environment.DIRECTORY_PICTURES, createPicFileName())
				.getAbsolutePath();
		File temp = new File(cameraLocalpath);
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra("showActionIcons", false); // 是否显示操作图标
		// Use FileProvider to deal with Uri of higher than 24
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri uri = FileProvider.getUriForFile(BaseApplication.app,
					BaseApplication.app.getPackageName() + ".fileProvider",
					temp);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra("output", uri);
		} else {
			intent.putExtra("output", Uri.fromFile(temp));
		}
		return intent;
	}

	/** 检查相机权限 */
	private static boolean checkCameraPermission(
			@NonNull final Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Reaching this branch means the prompt was already shown and the system no longer
			// offers a rationale, so instead of asking again the user is sent to this app's
			// details page in system settings.
			if (isCameraPermissionRequested && !activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("请您到应用设置中打开相机权限");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								Uri uri = Uri.parse("package:"
										+ activity.getPackageName());
								intent.setData(uri);
								activity.startActivity(intent);
								dialog.dismiss();
							}
						});
				builder.show();
			} else {
				// The flag is set before the request, so the next denied check can tell a first
				// attempt from a repeat.
				isCameraPermissionRequested = true;
				activity.requestPermissions(
						new String[] { Manifest.permission.CAMERA }, 1);// 申请相机权限
			}
			// The method returns false in both branches, whether the dialog or the request was
			// shown, since the result of either arrives later.
			return false;
		} else {
			return true;// 有权限
		}
	}

	/** 检查SD卡权限 */
	private static boolean checkSdCardPermission(
			@NonNull final Activity activity) {
		// Before Android M storage access is granted at install time, so no check is needed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (isSdCardPermissionRequested && !activity.shouldShowRequestPermissionRationale(
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("请您到应用设置中打开存储权限");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								Uri uri = Uri.parse("package:"
										+ activity.getPackageName());
								intent.setData(uri);
								activity.startActivity(intent);
								dialog.dismiss();
							}
						});
				builder.show();
			} else {
				// The request uses code 1, the same as the camera request and the gallery pick.
				isSdCardPermissionRequested = true;
				activity.requestPermissions(
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
						1);// 申请读sd卡权限
			}
			return false;
		} else {
			return true;
		}
	}

	/** 获取拍照获取的照片路径 (注意不要反复拍照) */
	public static String getCameraPicpath() {
		// Returns the path of the latest initCamera call, or null if the camera was never opened.
		return cameraLocalpath;
	}

	/** 获取拍照获取的照片Bitmap (注意不要反复拍照) */
	public static Bitmap getCameraPicBitmap(int scale) {
		return BitmapUtil.compressFactory(cameraLocalpath, scale);
	}

	/** 创建图片名称 */
	private static String createPicFileName() {
		// A random UUID keeps names unique, so earlier photos in the pictures directory are never
		// overwritten.
		return UUID.randomUUID() + ".png";
	}

	/**
	 * Side length in pixels passed as outputX and outputY to the crop screen; it is shared by
	 * camera and gallery flows, so it must not change between a launch and its result.
	 */
	private static int photoSize = 200;
	/** 照片 */
	private static String photoLocalpath = "";

	/**
	 * 打开本地相册 权限申请在方法内部完成<br />
	 * 回调规则同OpenCamera
	 */
	public static void openPhoto(@NonNull Activity activity) {
		Intent intent = initPhoto(activity);
		if (intent != null) {
			activity.startActivityForResult(intent, 1);
		}
	}

	/** 打开本地相册并裁减，返回一个200*200的图片，回调规则同openCamera */
	public static void openPhotoWithClipping(@NonNull Activity activity) {
		Intent intent = initPhoto(activity);
		if (intent != null) {
			activity.startActivityForResult(intent, 5);
		}
	}

	/** 打开本地相册并裁减，返回一个size*size的图片，回调规则同openCamera */
	public static void openPhotoWithClipping(@NonNull Activity activity,
			final int size) {
		Intent intent = initPhoto(activity);
		PhotoUtil.photoSize = size;
		if (intent != null) {
			activity.startActivityForResult(intent, 5);
		}
	}

	public static void openPhoto(@NonNull Fragment fragment) {
		Intent intent = initPhoto(fragment.getActivity());
		if (intent != null) {
			fragment.startActivityForResult(intent, 1);
		}
	}

	/** 打开本地相册并裁减，返回一个200*200的图片，回调规则同openCamera */
	public static void openPhotoWithClipping(@NonNull Fragment fragment) {
		Intent intent = initPhoto(fragment.getActivity());
		if (intent != null) {
			fragment.startActivityForResult(intent, 5);
		}
	}

	/** 打开本地相册并裁减，返回一个size*size的图片，回调规则同openCamera */
	public static void openPhotoWithClipping(@NonNull Fragment fragment,
			final int size) {
		Intent intent = initPhoto(fragment.getActivity());
		PhotoUtil.photoSize = size;
		if (intent != null) {
			fragment.startActivityForResult(intent, 5);
		}
	}

	/** 初始化相册 */
	private static Intent initPhoto(@NonNull final Activity activity) {
		if (!checkSdCardPermission(activity))
			return null;// 无权限
		// As in initCamera, this reset runs before the size overloads apply their own value.
		PhotoUtil.photoSize = 200;
		// 配置
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType(PHOTO_TYPE);
		return intent;
	}

	/** 获取本地相册获取的照片 */
	public static Bitmap getPhotoBitmap(int scale) {
		return BitmapUtil.compressFactory(photoLocalpath, scale);
	}

	/** 获取本地相册获取的照片路径 */
	public static String getPhotoPath(final Intent data) {
		// Any exception along the way, including a failed query or a missing extras bundle, ends
		// as null rather than propagating.
		try {
			if (data == null) {
				return null;
			}

			data.getStringArrayListExtra("value");
			Uri originalUri = data.getData();
			// 无Uri时将返回的Bitmap插入媒体库以获得Uri
			if (originalUri == null) {
				// Some camera or gallery apps return only a thumbnail Bitmap in the "data" extra;
				// inserting it into the media store produces a Uri that can be queried like a
				// normal pick.
				Bundle extras = data.getExtras();
				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
				originalUri = Uri.parse(
						MediaStore.Images.Media.insertImage(
								BaseApplication.app.getContentResolver(),
								bitmap, null, null));
				if (originalUri == null) {
					return null;
				}
			}
			String[] proj = { MediaStore.Images.Media.DATA };

			ContentResolver resolver = BaseApplication.app
					.getContentResolver();

			// 查询多媒体数据库
			Cursor cursor = resolver.query(originalUri, proj, null, null, null);
			if (cursor != null) {
				try {
					// 获得用户选择的图片的列索引
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// 将光标移至开头
					cursor.moveToFirst();
					// 根据索引值获取图片路径
					photoLocalpath = cursor.getString(column_index);
					return photoLocalpath;
				} finally {
					cursor.close();
				}
			} else {// 查询不到时按file://路径处理
				String sdkPath = originalUri.toString();
				if (sdkPath.startsWith("file://")) {
					int index = sdkPath.indexOf("file://");
					String filePath = sdkPath.substring(index + 7);
					photoLocalpath = filePath;
					return filePath;
				}
			}
		} catch (Exception e1) {
			return null;
		}
		return null;
	}

	/**
	 * 获取activity返回的bitmap
	 */
	public static Bitmap getResultForBitmap(@NonNull Activity activity,
			int requestCode, int resultCode, Intent data) {
		// A cancelled or failed activity returns null, so callers need only check the result for
		// null.
		if (resultCode != activity.RESULT_OK) {
			return null;
		}
		Bitmap croppedBitmap;
		switch (requestCode) {
		case 1:// 相册选择返回的包含path的Intent
			// A blank path means the pick could not be resolved to a file, so no Bitmap is
			// decoded.
			String path = PhotoUtil.getPhotoPath(data);
			if (StringUtil.isBlank(path)) {
				return null;
			}
			return BitmapUtil.compressFactory(
					BitmapUtil.getBitmap(BaseApplication.app, path), 100);
		case 5:
			if (data != null) {
				// Codes 5 and 6 only start the crop screen and return null; the cropped image
				// arrives later under code 7.
				startPhotoZoom(activity, data.getData(), photoSize);
			}
			return null;
		case 6:// 相片路劲
			// Rebuilds the Uri of the file the camera wrote, using the same FileProvider rule as
			// initCamera, so the crop app can read it.
			File uriPath = new File(cameraLocalpath);
			Uri uri;
			// Use FileProvider to deal with Uri of higher than 24
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(BaseApplication.app,
						BaseApplication.app.getPackageName() + ".fileProvider",
						uriPath);
			} else {
				uri = Uri.fromFile(uriPath);
			}

			startPhotoZoom(activity, uri, photoSize);
			return null;
		case 7:
			// A crop app may return a Uri to its output or put a Bitmap in the "data" extra,
			// depending on the app; both are handled, and a missing bundle gives null.
			if (data.getData() != null) {
				Uri croppedUri = data.getData();
				croppedBitmap = decodeUriAsBitmap(activity, croppedUri);
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					croppedBitmap = extras.getParcelable("data");
				} else {
					croppedBitmap = null;
				}
			}
			return croppedBitmap;
		case 3:// 相机
			// Code 3 decodes the photo that initCamera told the camera to write at
			// cameraLocalpath.
			return BitmapUtil.compressFactory(
					BitmapUtil.getBitmap(BaseApplication.app, getCameraPicpath()),
					100);
		}
		return null;
	}

	/**
	 * Same request codes as getResultForBitmap, but returns paths; a cancelled result and the crop
	 * launches of codes 5 and 6 give an empty string, while codes 1 and 7 may still give null from
	 * getPhotoPath.
	 */
	public static String getResultForPath(@NonNull Activity activity, int requestCode,
                                          int resultCode, Intent data) {
		if (resultCode != activity.RESULT_OK) {
			return "";
		}
		switch (requestCode) {
		case 1:
			return getPhotoPath(data);
		case 5:
			if (data != null) {
				startPhotoZoom(activity, data.getData(), photoSize);
			}
			return "";
		case 6:
			File uriPath = new File(cameraLocalpath);
			Uri uri;
			// Use FileProvider to deal with Uri of higher than 24
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(BaseApplication.app,
						BaseApplication.app.getPackageName() + ".fileProvider",
						uriPath);
			} else {
				uri = Uri.fromFile(uriPath);
			}
			startPhotoZoom(activity, uri, photoSize);
			return "";
		case 7:
			return getPhotoPath(data);
		case 3:
			return getCameraPicpath();
		}
		return "";
	}

	/**
	 * 从Uri解码Bitmap
	 * 
	 * @return the bitmap or null
	 */
	private static Bitmap decodeUriAsBitmap(Activity activity, Uri uri) {
		Bitmap bitmap = null;
		// try-with-resources closes the stream even when decoding fails; a stream that cannot be
		// decoded yields null from decodeStream.
		try (InputStream in = activity.getContentResolver()
				.openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	private static void startPhotoZoom(Activity activity, Uri uri,
			int size) {
		// A null Uri, for example from a gallery result without data, means there is nothing to
		// crop, so no activity starts.
		if (uri == null) {
			return;
		}

		Intent intent = new Intent("com.android.camera.action.CROP");
		// Use FileProvider to deal with Uri of higher than 24
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The Uri may be a FileProvider content Uri from the camera flow, so the crop app
			// needs read permission granted with the Intent.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, PHOTO_TYPE);
		intent.putExtra("crop", "true");
		// Aspect 1:1 with outputX and outputY both set to size gives a square of size by size
		// pixels, 200 by 200 by default.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);
		// Asking for return-data and also an output file lets case 7 handle either a Uri or an
		// inline Bitmap, whichever the crop app delivers.
		intent.putExtra("return-data", true);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.parse("file://"
						+ FileUtil.getFile(activity, Environment.DIRECTORY_PICTURES,
								"temp.jpg").getAbsolutePath()));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// The crop result always comes back with code 7, no matter whether the crop started from
		// the camera or the gallery.
		activity.startActivityForResult(intent, 7);
	}
}
