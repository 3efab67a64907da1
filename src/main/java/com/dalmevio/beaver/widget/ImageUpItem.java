/*
 * Shows one upload entry in a list: a thumbnail, a progress bar, status text and retry/cancel
 * controls, all looked up from the inflated layout. Callers pass an UploadImageItemEntity to
 * initView(t). That loads the thumbnail and then lets dispathChangeView choose the view state from
 * the entity's status: queued, progress, finished, cancelled or failed. The child views are found
 * only in onFinishInflate, so every status method needs the item to have been inflated from XML
 * first. notifyChange hands the entity to an optional RefreshListItem.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.module.ListViewItemProgress;
import com.dalmevio.beaver.vo.ProgressEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.TextView;

public class ImageUpItem extends LinearLayout implements ListViewItemProgress<UploadImageItemEntity> {

	private DisplayImageOptions options;
	private ImageView uploadImage;
	private ProgressBar progressBar;
	private StatusTextView tv_start;
	private TextView tv_retry, tv_cancel;
	/**
	 * Callback that notifyChange uses to ask the owner to redraw the row for a given entity.
	 */
	public interface RefreshListItem {

		public void refresh(UploadImageItemEntity t);
	}
	private RefreshListItem refreshlistener;
	
	
	
	public void setRefreshlistener(RefreshListItem refreshlistener) {
		this.refreshlistener = refreshlistener;
	}

	public ImageUpItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public ImageUpItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageUpItem(Context context) {
		super(context);
	}
	
	/**
	 * Child lookup happens here and not in the constructors because findViewById only finds
	 * children once XML inflation has added them.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}
	
	private void initView(){
		// Thumbnails fade in over 200 ms and are cached in memory and on disk. They show
		// default_img while loading, for an empty path and on failure.
		options = new DisplayImageOptions.Builder()
		.displayer(new FadeInBitmapDisplayer(200))
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageOnLoading(R.drawable.default_img)
		.showImageForEmptyUri(R.drawable.default_img)
		.showImageOnFail(R.drawable.default_img)
		.build();
		
		uploadImage = (ImageView)findViewById(R.id.upload_image);
		progressBar = (ProgressBar)findViewById(R.id.progress_img);
		tv_start = (StatusTextView)findViewById(R.id.tv_start);
		tv_retry = (TextView)findViewById(R.id.tv_retry);
		tv_cancel = (TextView)findViewById(R.id.tv_cancel);
	}
	
	@Override
	public void initView(UploadImageItemEntity t) {
		ImageLoader.getInstance().displayImage(t.getImagePath(), uploadImage, options);
		dispathChangeView(t);
	}
	
	@Override
	public void setProgress(int fileSize,int totalfileSize,long byteSize,long totalByteSize) {
			tv_cancel.setVisibility(VISIBLE);
			tv_retry.setVisibility(INVISIBLE);
			changeProgress(byteSize, totalByteSize);
	}
	
	private void changeProgress(long byteSize, long totalByteSize){
		// Percent of bytes sent, truncated: 512 of 2048 bytes gives 25.0 and then 25. With
		// totalByteSize 0 the double is infinite or NaN, and intValue turns those into
		// Integer.MAX_VALUE or 0.
		int progress = new Double(byteSize*100.0/totalByteSize).intValue();
		// A computed 100 is shown as 99, so in this class the bar only reaches 100 through
		// finish().
		if(progress == 100){
			progressBar.setProgress(99);
			tv_start.setText("99%");
		}else{
			progressBar.setProgress(progress);
			tv_start.setText(progress + "%");
		}
	}
	
	@Override
	public void finish() {
		tv_cancel.setVisibility(INVISIBLE);
		tv_retry.setVisibility(INVISIBLE);
		tv_start.setText("已完成");
		progressBar.setProgress(100);
	}
	
	@Override
	public void finishUp() {
		tv_cancel.setVisibility(INVISIBLE);
		tv_retry.setVisibility(INVISIBLE);
		tv_start.setText("已完成");
		progressBar.setProgress(99);
	}
	
	@Override
	public void error() {
		tv_cancel.setVisibility(VISIBLE);
		tv_retry.setVisibility(VISIBLE);
		tv_start.setText("上传失败");
		progressBar.setProgress(0);
	}
	
	@Override
	public void cancel() {
		tv_cancel.setVisibility(INVISIBLE);
		tv_retry.setVisibility(INVISIBLE);
		tv_start.setText("已取消");
		progressBar.setProgress(0);
	}
	
	@Override
	public void notifyChange(UploadImageItemEntity t) {
		if(refreshlistener != null){
			refreshlistener.refresh(t);
		}
		
	}

	@Override
	public void dispathChangeView(UploadImageItemEntity t) {
		// Each status maps to one view state; any status not listed leaves the views unchanged.
		// INIT still draws the stored byte progress, so a queued item can show a partial bar.
		switch (t.getStatus()) {
		case INIT:
			tv_retry.setVisibility(INVISIBLE);
			tv_cancel.setVisibility(VISIBLE);
			tv_start.setText("排队中");
			changeProgress(t.getProgressEntity().getmByteSize(), t.getProgressEntity().getmTotalByteSize());
			break;
		case FINISH:
			finish();
			break;
		case PROGRESS:
			ProgressEntity progressEntity = t.getProgressEntity();
			setProgress(progressEntity.getmFileSize(), progressEntity.getmTotalFileSize(),progressEntity.getmByteSize(),progressEntity.getmTotalByteSize());
			break;
		case CANCEL:
			cancel();
			break;
		case ERROR:
			error();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void init() {
		tv_retry.setVisibility(INVISIBLE);
		tv_cancel.setVisibility(VISIBLE);
		progressBar.setProgress(0);
		tv_start.setText("排队中");
	}
}
