/*
 * Lets the user pick one video from a grid or record a new one, then opens the video preview for
 * it. onCreate sets up the custom action bar and the take-video button and asks the control for
 * video data behind a cancelable dialog. getInitVideoDataCallBack builds the grid adapter with a
 * total of one and hides the dialog. Recording goes through the system capture app; its result is
 * turned into a file path and sent to the preview. A QUIT_PICKER result with RESULT_OK closes the
 * picker.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.ImageGridAdapter;
import com.dalmevio.beaver.control.NavigateManager;
import com.dalmevio.beaver.control.UploadControl;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.IsNullOrEmpty;
import com.dalmevio.beaver.util.TipTool;

import java.util.List;

import org.holoeverywhere.widget.GridView;
import org.holoeverywhere.widget.LinearLayout;

public class VideoPickerActivity extends BaseGrabActivity<UploadControl> implements View.OnClickListener{

    private static final int PICK_VIDEO = 100;
    private static final int TAKE_VIDEO = 101;
    /**
     * Public so other screens can use it as the request code whose RESULT_OK result closes this
     * picker.
     */
    public static final int QUIT_PICKER = 102;

    private GridView mGridView;
    private LinearLayout takeButton;
    private String house_id;
    /**
     * Null until getInitVideoDataCallBack builds it.
     */
    ImageGridAdapter adapter;
    private List<UploadImageItemEntity> dataList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_picker);
        initActionBar();
        initViews();
        initListener();
        initData();
        // house_id is read after initData starts the load; the adapter and each chosen entity use
        // the value present when they are built.
        house_id = getIntent().getStringExtra("house_id");
    }

    private void initData() {
        mControl.getInitVideoData();
        // The cancelable dialog stays up until getInitVideoDataCallBack calls hideDialog.
        showCancelableDialog();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_title, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title);
        TextView mSubtitle = (TextView) mCustomView.findViewById(R.id.subtitle);
        mTitleTextView.setText("选择/拍摄视频");
        mSubtitle.setText(R.string.next);
        ImageView closeButton = (ImageView) mCustomView.findViewById(R.id.iv_close);
        mSubtitle.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void initViews() {
        takeButton = (LinearLayout) findViewById(R.id.take_video);
        mGridView = (GridView) findViewById(R.id.gridview);
    }

    private void initListener() {
        takeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            finish();
            break;
            case R.id.take_video:
            takeVideo();
            break;
            case R.id.subtitle:
            // At least one selected item is needed; otherwise a WRONG tip is shown and the page
            // stays.
            if(adapter.getSelectedItems()==null||adapter.getSelectedItems().size()==0){
                TipTool.onCreateTip(this,"请选择上传的视频",TipTool.Status.WRONG);
                return;
            }

            // Only the first selected item is used: its image path doubles as the video path, its
            // bitmap is cleared and the house id is attached before the preview opens.
            UploadImageItemEntity uploadImageItemEntity = adapter.getSelectedItems().get(0);
            uploadImageItemEntity.setVideoPath(uploadImageItemEntity.getImagePath());
            uploadImageItemEntity.setVideoBitmap(null);
            uploadImageItemEntity.setHouse_id(house_id);
            NavigateManager.gotoVideoPreviewActivity(this, uploadImageItemEntity);
            break;

        }
    }

    private void takeVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_VIDEO_QUALITY 0 asks the capture app for low quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        this.startActivityForResult(intent, TAKE_VIDEO);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_VIDEO:
                if (resultCode == RESULT_OK && data != null) {
                    // The returned content Uri is queried for its row so the file path can be
                    // read.
                    Uri uriVideo = data.getData();
                    Cursor cursor = this.getContentResolver().query(uriVideo, null, null, null,null);
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            /**
                             * _data：文件的绝对路径 ，_display_name：文件名
                             */
                            String strVideoPath = cursor.getString(cursor.getColumnIndex("_data"));
                            // An empty or missing path means no preview opens and the picker
                            // stays.
                            if (!IsNullOrEmpty.isEmpty(strVideoPath)) {
                                UploadImageItemEntity uploadVideoItemEntity = new UploadImageItemEntity();
                                uploadVideoItemEntity.setHouse_id(house_id);
                                uploadVideoItemEntity.setVideoPath(strVideoPath);
                                // The same path is stored as both image and video path, as the
                                // grid-selection route also does.
                                uploadVideoItemEntity.setImagePath(strVideoPath);
                                NavigateManager.gotoVideoPreviewActivity(this,uploadVideoItemEntity);
                            }
                        }
                        // The cursor is closed whether or not a row was found.
                        cursor.close();
                    }
                }
                break;

            case QUIT_PICKER:
                // Any result other than RESULT_OK leaves the picker open.
                if (resultCode == RESULT_OK) {
                    // quit the pickerActivity
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public void getInitVideoDataCallBack(){
        dataList = mModel.getList(new ModelMap.GString("datalist"));
        adapter = new ImageGridAdapter(this, dataList, house_id,"video");
        // Total 1 and extra 0: the same setTotal the image picker uses, here allowing a single
        // video.
        adapter.setTotal(1,0);
        mGridView.setAdapter(adapter);
        hideDialog();
    }

    public void WarningToastFull(){
        // Shown as a WRONG-status tip using the select_full_video text.
        TipTool.onCreateTip(this,getString(R.string.select_full_video), TipTool.Status.WRONG);
    }
}
