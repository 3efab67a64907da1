package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照并预览：相机拍下的照片可重拍或使用；使用时连同已选的图片（"images"）交给 PickedImageActivity。
 */
public class ImagePreviewActivity extends BaseGrabActivity<BaseControl> implements View.OnClickListener {
	private static final int REQUEST_CAMERA = 1;
	private File photo;
	private ImageView preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.select_image_head);
		preview = (ImageView) findViewById(R.id.preview);
		findViewById(R.id.retake).setOnClickListener(this);
		findViewById(R.id.use_photo).setOnClickListener(this);
		if (savedInstanceState == null) {
			takePhoto();
		} else {
			photo = new File(savedInstanceState.getString("photo"));
			if (photo.exists()) {
				ImageLoader.getInstance().displayImage("file://" + photo.getPath(), preview);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photo", photo.getPath());
	}

	private void takePhoto() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(camera, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		if (resultCode == RESULT_OK && photo.exists()) {
			ImageLoader.getInstance().displayImage("file://" + photo.getPath(), preview);
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retake:
			takePhoto();
			break;
		case R.id.use_photo:
			ArrayList<UploadImageItemEntity> images = (ArrayList<UploadImageItemEntity>) getIntent().getSerializableExtra("images");
			if (images == null) {
				images = new ArrayList<UploadImageItemEntity>();
			}
			UploadImageItemEntity item = new UploadImageItemEntity();
			item.setImagePath(photo.getPath());
			item.setHouse_id(getIntent().getStringExtra("house_id"));
			item.setType(getIntent().getStringExtra("type"));
			images.add(item);
			Intent intent = new Intent(this, PickedImageActivity.class);
			intent.putExtras(getIntent());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("images", images);
			startActivity(intent);
			finish();
			break;
		}
	}
}
