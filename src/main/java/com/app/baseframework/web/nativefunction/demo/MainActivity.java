/*
 * Demo screen that wires four buttons to native helpers: call a fixed number, pick a contact, pick
 * a photo and take a camera picture. Each click passes this activity to a static helper. The
 * contact, photo and camera results come back through onActivityResult, where the helper's request
 * code chooses which helper reads the result and which text and image views show it.
 */
package com.app.baseframework.web.nativefunction.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.web.R;
import com.app.baseframework.web.nativefunction.CallPhone;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;

public class MainActivity extends Activity implements View.OnClickListener {

	private Button btn_call;
	private Button btn_contact;
	private Button btn_photo;
	private Button btn_camera;
	private TextView tv_contact;
	private TextView tv_photo;
	private TextView tv_camera;
	private ImageView iv_photo;
	private ImageView iv_camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById only searches the content
		// view set here.
		setContentView(R.layout.main_activity);
		initViews();
	}

	private void initViews() {
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_contact = (Button) findViewById(R.id.btn_contact);
		btn_photo = (Button) findViewById(R.id.btn_photo);
		btn_camera = (Button) findViewById(R.id.btn_camera);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_camera = (ImageView) findViewById(R.id.iv_camera);

		btn_call.setOnClickListener(this);
		btn_contact.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the four buttons registered in initViews reach this switch, and any other id falls
		// to the no-op default.
		switch (v.getId()) {
		case R.id.btn_call:
			// No case in onActivityResult belongs to the call button, so a call produces nothing
			// shown on this screen.
			CallPhone.call(MainActivity.this, "10010");
			break;
		case R.id.btn_contact:
			Contact.openContact(MainActivity.this);
			break;
		case R.id.btn_photo:
			Photo.openPhoto(MainActivity.this);
			break;
		case R.id.btn_camera:
			Camera.openCamera(MainActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes that match none of the three helpers fall through to default and are
		// ignored.
		switch (requestCode) {
		case Contact.REQUEST_CODE:
			String contact = Contact.getContact(this, data);
			tv_contact.setText(contact);
			break;
		case Photo.REQUEST_CODE_PATH:
			String path = Photo.getPhotoPath(data);
			tv_photo.setText(path);
			// getPhotoBitmap takes no intent, so it is called only after getPhotoPath has been
			// given the result data.
			Bitmap bitmap = Photo.getPhotoBitmap(300);
			iv_photo.setImageBitmap(bitmap);
			break;
		case Camera.REQUEST_CODE_PATH:
			// Neither camera getter reads data; path and bitmap both come from the Camera helper.
			String picPath = Camera.getCameraPicpath();
			tv_camera.setText(picPath);
			Bitmap cameraPicBitmap = Camera.getCameraPicBitmap(300);
			iv_camera.setImageBitmap(cameraPicBitmap);
			break;
		default:
			break;
		}
	}
}
