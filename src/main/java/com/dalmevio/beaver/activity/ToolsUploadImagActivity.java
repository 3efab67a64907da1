/*
 * Lists image upload progress entries in UpLoadImageAdapter. The adapter's data holds at most one
 * entry from the video collection manager (its first), followed by every entry from the image
 * collection manager. onDestroy calls clearAll on the adapter.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.UpLoadImageAdapter;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.module.ProgressCollectionManager;
import com.dalmevio.beaver.module.ProgressesBuilder;
import com.dalmevio.beaver.module.video.ProgressVideoCollectionManager;
import com.dalmevio.beaver.widget.ImageUpItem;

import java.util.LinkedList;

import org.holoeverywhere.widget.ListView;

public class ToolsUploadImagActivity extends BaseGrabActivity<BaseControl> {

		private ListView listView;
		private UpLoadImageAdapter mAdapter;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setContentView(R.layout.ac_upload_img);
			initView();
		}

		private void initView() {
			listView = (ListView) findViewById(R.id.lv_img);
			mAdapter = new UpLoadImageAdapter(this, listView);
			
			LinkedList<ProgressesBuilder<UploadImageItemEntity, ImageUpItem>> videoList = ProgressVideoCollectionManager
					.getInstance(UploadImageItemEntity.class, ImageUpItem.class).getListData();
			// A null or empty video list adds nothing, and only the first video entry is shown.
			if (videoList != null && videoList.size() > 0) {
				mAdapter.getDate().add(videoList.get(0));
			}

			mAdapter.getDate().addAll(
					ProgressCollectionManager.getInstance(
							UploadImageItemEntity.class, ImageUpItem.class)
							.getListData());
			listView.setAdapter(mAdapter);

		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// mAdapter is set in onCreate through initView, so it exists here.
			mAdapter.clearAll();
		}

	}
