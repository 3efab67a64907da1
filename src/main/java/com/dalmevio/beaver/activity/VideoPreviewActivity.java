/*
 * Shows a chosen video's first frame, duration and size before upload, and queues the video for
 * upload once it passes the checks. initValues reads the UploadImageItemEntity from the intent
 * extra "uploadEntity" and turns its video path into a plain file path. It then fills the preview
 * and the two labels through getVideoClip, getVideoLength and getVideoSize. getVideoLength also
 * stores the duration in seconds in durationLong, which checkVideo reads later, so initValues must
 * run before the upload button is handled. Tapping the upload subtitle runs checkVideo, asks for
 * confirmation when not on Wi-Fi, then uploadRealVideo hands the entity to
 * ProgressVideoCollectionManager.
 */
package com.dalmevio.beaver.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.BaseControl;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.entity.AlbumHelper;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.module.video.ProgressVideoCollectionManager;
import com.dalmevio.beaver.util.StorageUtils;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;
import com.dalmevio.beaver.widget.ImageUpItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

import org.holoeverywhere.widget.TextView;

/**
 * 视频预览页
 *
 *
 */
public class VideoPreviewActivity extends BaseGrabActivity<BaseControl>
		implements View.OnClickListener {
	private TextView mVideoLength;
	private TextView mVideoSize;
	private ImageView mPreviewVideo;
	private String videoUri;

	/**
	 * Image options used only as a fallback when no frame can be extracted; default_img is shown
	 * while loading, for an empty URI and on failure.
	 */
	DisplayImageOptions options;
	// 视频处理相关
	private String videoLen;
	private String videoSize;
	/**
	 * Duration in whole seconds. It stays 0 if metadata extraction fails, and checkVideo's length
	 * check then passes.
	 */
	private long durationLong;
	private UploadImageItemEntity uploadImageItemEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initActionBar and initViews must find their views before initValues fills them.
		setContentView(R.layout.activity_video_preview);
		initActionBar();
		initViews();
		initValues();
	}

	/**
	 * Replaces the standard action bar with custom_title. The subtitle acts as the upload button
	 * and iv_close closes the page, and both are routed to onClick.
	 */
	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.custom_title, null);
		android.widget.TextView mTitleTextView = (android.widget.TextView) mCustomView
				.findViewById(R.id.title);
		android.widget.TextView mSubtitle = (android.widget.TextView) mCustomView
				.findViewById(R.id.subtitle);
		mTitleTextView.setText("上传视频");
		mSubtitle.setText(R.string.upload);
		ImageView closeButton = (ImageView) mCustomView
				.findViewById(R.id.iv_close);
		mSubtitle.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
	}

	private void initViews() {
		options = new DisplayImageOptions.Builder()//
				.displayer(new FadeInBitmapDisplayer(200))
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).build();
		mPreviewVideo = (ImageView) findViewById(R.id.video_preview);
		mVideoLength = (TextView) findViewById(R.id.video_length);
		mVideoSize = (TextView) findViewById(R.id.video_size);
		mPreviewVideo.setOnClickListener(this);
	}

	private void initValues() {
		uploadImageItemEntity = (UploadImageItemEntity) this.getIntent()
				.getSerializableExtra("uploadEntity");
		videoUri = uploadImageItemEntity.getVideoPath();

		String normalPath;
		if (videoUri.startsWith("file://")) {
			normalPath = videoUri.substring(7);
			uploadImageItemEntity.setVideoPath(normalPath);
		} else {
			normalPath = videoUri;
		}
		videoLen = getVideoLength(normalPath);
		videoSize = getVideoSize(normalPath);

		Bitmap bitmap = getVideoClip(normalPath);
		if (bitmap != null) {
			mPreviewVideo.setImageBitmap(bitmap);
		} else {
			ImageLoader.getInstance().displayImage(videoUri, mPreviewVideo,
					options);
		}

		mVideoLength.setText("时长：" + videoLen);
		mVideoSize.setText("大小：" + videoSize);
	}

	/**
	 * Returns the size formatted by StorageUtils, or the unknown label when no file exists at the
	 * path, e.g. for a remote address.
	 */
	private String getVideoSize(String path) {
		File file = new File(path);
		if (file.exists()) {
			return StorageUtils.getFormatFromByte(file.length());
		}
		return "未知";
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	private String getVideoLength(String path) {
		String duration;

		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			if (path != null) {
				try {
					mmr.setDataSource(path);
					duration = mmr
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					// The metadata holds milliseconds. For example, "12345" gives 12 s and "12秒",
					// while "75000" gives 75 s and "1分15秒". Exactly 60 s stays in the seconds-only
					// form.
					durationLong = Long.parseLong(duration) / 1000;
					if (durationLong <= 60) {
						duration = durationLong + "秒";
					} else {
						duration = durationLong / 60 + "分" + durationLong % 60
								+ "秒";
					}
				} catch (Exception e) {
					return "未知";
				}
			} else {
				return "未知";
			}
		} finally {
			// The finally block releases the retriever on every return path, including the early
			// ones.
			AlbumHelper.release(mmr);
		}
		return duration;
	}

	/**
	 * 获取指定视频的第一帧
	 * 
	 * @param path
	 *            :http地址或本地路径
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	private Bitmap getVideoClip(String path) {
		// getFrameAtTime(0) asks for a frame at or near the start. Any exception yields null, and
		// the retriever is released in both branches.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		if (path != null) {
			try {
				mmr.setDataSource(path);
				return mmr.getFrameAtTime(0);
			} catch (Exception e) {
				return null;
			} finally {
				AlbumHelper.release(mmr);
			}
		} else {
			AlbumHelper.release(mmr);
			return null;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.video_preview:
			// 预览视频
			NavigateManager
					.gotoPlayVideo(this, uploadImageItemEntity.getImagePath());
			break;
		case R.id.subtitle:

			if (checkVideo()) {
				// On a cellular connection the upload waits for the user's confirmation in the
				// warning dialog. On Wi-Fi it starts at once.
				if (!netWorkUtil.isWifiConnected()) {
					TipDialog.onWarningDialog(
							this,
							"您的手机按现在正在使用蜂窝数据网络（未连接wifi），是否现在上传？你也可以取消上传，链接wifi网络后再从本地上传。",
							"提示", "上传", new TipDialog.SureListener() {

								@Override
								public void onClick(View v) {
									uploadRealVideo();
								}

							});
				} else {
					uploadRealVideo();
				}

			}

			break;
		default:
			break;
		}

	}

	/**
	 * Queues the entity in the manager obtained for the entity and item classes, then shows a
	 * notice. RESULT_OK is set and the page closed only after the user taps OK.
	 */
	private void uploadRealVideo() {
		ProgressVideoCollectionManager
				.getInstance(UploadImageItemEntity.class, ImageUpItem.class)
				.addElement(uploadImageItemEntity);
		TipDialog.onOKDialog(VideoPreviewActivity.this,
				"您所选择的视频已经开始上传了。在本app的“工具”界面查看上传进度。在上传完成之前，请不要退出app。", "",
				"好的", new TipDialog.CallBackListener() {

					@Override
					public void callback() {
						setResult(RESULT_OK);
						finish();
					}
				});
	}

	private boolean checkVideo() {
		File file = new File(uploadImageItemEntity.getVideoPath());
		if (file != null) {
			// The limit is 1024*1024*100 = 104,857,600 bytes, so a 150 MB file is rejected before
			// the duration check. File.length() returns 0 for a missing file, so such a file
			// passes this test.
			if (file.length() > 1024 * 1024 * 100) {
				TipTool.onCreateTip(this, "视频过大，视频大小不能超过100M。",
						TipTool.Status.WRONG);
				return false;
			}
			// durationLong comes from getVideoLength. A 61-second video is rejected, and exactly
			// 60 seconds is allowed.
			if (durationLong > 60) {
				TipTool.onCreateTip(this, "视频长度不能超过1分钟。", TipTool.Status.WRONG);
				return false;
			}
			return true;
		} else {
			TipTool.onCreateTip(this, "视频文件无法获取。", TipTool.Status.WRONG);
			return false;
		}

	}
}
