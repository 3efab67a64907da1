/*
 * Lets the user pick images for upload from a category-filtered grid, then forwards the selection
 * to the next screen. onCreate reads the limits, house id, type and any already chosen images from
 * the launching intent, requests the first load for the "All" category, and sets up the custom
 * action bar. getInitDataCallBack reads the image list, the categories and the current category
 * position from the model and builds both adapters. Until that happens, adapter and icAdapter are
 * null, which is why several handlers test adapter first. Choosing a category hides the drop-down
 * and requests a load for that category, and every exit goes through finish.
 */
package com.dalmevio.beaver.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.adaper.ImageCategoryAdapter;
import com.dalmevio.beaver.adaper.ImageGridAdapter;
import com.dalmevio.beaver.control.UploadControl;
import com.dalmevio.beaver.entity.CategoryImageEntity;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.proxy.ModelMap;
import com.dalmevio.beaver.util.NetWorkUtil;
import com.dalmevio.beaver.util.TipDialog;
import com.dalmevio.beaver.util.TipTool;

import java.util.ArrayList;
import java.util.List;

/**
 * description 选取图片页面
 */
public class UploadImagePickActivity extends BaseGrabActivity<UploadControl> implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Grid adapter for the current category's images; its getSelectedItems list is what gets
     * forwarded or checked before leaving.
     */
    private ImageGridAdapter adapter;
    private List<CategoryImageEntity> categories;
    private List<UploadImageItemEntity> dataList;
    private ImageCategoryAdapter icAdapter;
    private LinearLayout iv_takePhoto;
    private LinearLayout iv_pickPhoto;
    private GridView gridView;
    private ListView cateView;
    private TextView cateTextView;
    /**
     * Backdrop shown and hidden together with the category list; tapping it closes both.
     */
    private View coverView;
    private String type;
    private String house_id;
    /**
     * 回传的图片
     */
    private ArrayList<UploadImageItemEntity> selectedEntities;
    /**
     * Upper limit on images, taken from the "count" extra; it is 0 when the extra is absent.
     */
    private int maxCount;
    /**
     * Images already counted against maxCount, from "countExtract"; the take-photo check adds it
     * to the current selection.
     */
    private int countExtract;
    /**
     * One listener shared by the discard dialog and by direct exits, so both routes leave the page
     * the same way.
     */
    private BackListenr backListenr = new BackListenr();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        maxCount = getIntent().getIntExtra("count",0);
        countExtract = getIntent().getIntExtra("countExtract", 0);
        house_id = getIntent().getStringExtra("house_id");
        type = getIntent().getStringExtra("type");
        // The incoming selection, replaced below by an empty list so the control and the adapter
        // never receive null.
        selectedEntities = (ArrayList<UploadImageItemEntity>) getIntent().getSerializableExtra("images");
        if (selectedEntities == null) {
            selectedEntities = new ArrayList<UploadImageItemEntity>();
        }
        // Order matters: initListener attaches to views that initView looks up, so it must run
        // after it.
        initView();
        initListener();
        initValue();
    }

    private void initValue(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_title, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title);
        TextView mSubtitle = (TextView) mCustomView.findViewById(R.id.subtitle);
        mTitleTextView.setText(R.string.select_image_head);
        mSubtitle.setText(R.string.next);
        ImageView closeButton = (ImageView) mCustomView.findViewById(R.id.iv_close);
        mSubtitle.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    private void initView() {
        iv_takePhoto = (LinearLayout) findViewById(R.id.take_photo);
        iv_pickPhoto = (LinearLayout) findViewById(R.id.pick_photo);
        cateView = (ListView) findViewById(R.id.category_list);
        cateTextView = (TextView) findViewById(R.id.image_category);
        coverView = findViewById(R.id.cover_bg);
        gridView = (GridView) findViewById(R.id.gridview);
        // A fully transparent selector removes the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        // Requests the first load for the "All" category at position 0, the same call onItemClick
        // makes for other categories.
        mControl.getInitData(selectedEntities,"All",0);
    }

    private void initListener() {
        iv_takePhoto.setOnClickListener(this);
        iv_pickPhoto.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ret stays true for the two handled ids so the menu event counts as consumed; only other
        // ids defer to super.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home://返回事件
                exitAc();
                break;
            case R.id.menu_next://下一步事件
                // With nothing selected, a toast asks for a photo and the page stays.
                if (adapter.getSelectedItems().size() == 0) {
                    TipTool.onCreateToastDialog(this, getString(R.string.please_pick_photo));
                } else {
                    // Forwarding needs a network connection; without one a toast is shown and the
                    // page stays.
                    if(new NetWorkUtil(this).isNetConnected()){
                        Intent intent = new Intent(this, PickedImageActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a PickedImageActivity already in the
                        // task instead of stacking another one; this page then finishes.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("from", getIntent().getStringExtra("from"));
                        intent.putExtra("count",maxCount);
                        intent.putExtra("countExtract",countExtract);
                        intent.putExtra("house_id", house_id);
                        intent.putExtra("type",type);
                        intent.putExtra("images", adapter.getSelectedItems());
                        startActivity(intent);
                        finish();
                    }else {
                        TipTool.onCreateToastDialog(this,getString(R.string.network_error));
                    }
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


    @Override
    public void finish() {
        // Every finish, including the ones after forwarding, plays the holding / push_bottom_out
        // transition.
        super.finish();
        overridePendingTransition(R.anim.holding, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                exitAc();
                break;
            case R.id.cover_bg:
                cateView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                break;
            case R.id.pick_photo: //选择相册
                // The list and the backdrop are toggled together, so the backdrop is visible
                // exactly when the category list is.
                if (cateView.getVisibility() == View.GONE) {
                    cateView.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.VISIBLE);
                }else {
                    cateView.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
                break;
            case R.id.take_photo:
                if(adapter!=null){
                    // Example: maxCount 9, countExtract 3 and 6 selected gives 9 >= 9, so a toast
                    // is shown and nothing opens. When "count" is missing, maxCount is 0 and this
                    // test always holds.
                    if(countExtract+adapter.getSelectedItems().size()>=maxCount){
                        TipTool.onCreateToastDialog(this,String.format(getString(R.string.select_full),maxCount));
                        return;
                    }
                    // Hands the current selection and limits to ImagePreviewActivity, then closes
                    // this page.
                    Intent intent = new Intent(this, ImagePreviewActivity.class);
                    intent.putExtra("count",maxCount);
                    intent.putExtra("countExtract",countExtract);
                    intent.putExtra("house_id", house_id);
                    intent.putExtra("type",type);
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    intent.putExtra("images", adapter.getSelectedItems());
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.subtitle:
                // Same forwarding as menu_next, but it also covers the case where the adapter has
                // not been built yet.
                if (adapter == null || adapter.getSelectedItems().size() == 0) {
                    TipTool.onCreateToastDialog(this, getString(R.string.please_pick_photo));
                } else {
                    if(new NetWorkUtil(this).isNetConnected()){
                        Intent intent = new Intent(this, PickedImageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("from", getIntent().getStringExtra("from"));
                        intent.putExtra("count",maxCount);
                        intent.putExtra("countExtract",countExtract);
                        intent.putExtra("house_id", house_id);
                        intent.putExtra("type",type);
                        intent.putExtra("images", adapter.getSelectedItems());
                        startActivity(intent);
                        finish();
                    }else {
                        TipTool.onCreateToastDialog(this,getString(R.string.network_error));
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is handled here, and it always goes through exitAc.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            exitAc();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitAc() {
        // A confirmation is asked only when a selection would be lost; otherwise BackListenr runs
        // at once with a null view, which its onClick never reads.
        if(adapter!=null&&adapter.getSelectedItems().size()>0){
            TipDialog.onWarningDialog(this,getString(R.string.giveup_upload),backListenr);
        }else {
            backListenr.onClick(null);
        }

    }

    /**
     * Shows the same "selection full" toast as the take-photo check, formatted with maxCount.
     */
    public void WarningToastFull(){
        TipTool.onCreateToastDialog(this,String.format(getString(R.string.select_full),maxCount));
    }

    /**
     * 合并为一个list
     *
     * @return 一个合并过的列表
     */
    public ArrayList<UploadImageItemEntity> mergeEntities(ArrayList<UploadImageItemEntity> entitiesA, ArrayList<UploadImageItemEntity> entitiesB) {
        // Appends each entity of entitiesB whose image path is not already in entitiesA, changing
        // entitiesA in place and returning it; paths are compared with equals, one nested scan per
        // item. Because entitiesA grows as it goes, repeats inside entitiesB are added once:
        // A=[p1], B=[p2,p1,p2] gives [p1,p2].
        boolean isNew = true;
        int len = entitiesB.size();
        for (int i = 0; i < len; i++) {
            // Reset for each candidate, so one match does not mark later items as duplicates.
            isNew = true;
            for (UploadImageItemEntity mEntity : entitiesA) {
                if (mEntity.getImagePath().equals(entitiesB.get(i).getImagePath())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                entitiesA.add(entitiesB.get(i));
            }
        }
        return entitiesA;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Closes the drop-down first, marks the chosen category, then asks for data by that
        // category's name and position.
        coverView.setVisibility(View.GONE);
        cateView.setVisibility(View.GONE);
        icAdapter.setCurrentEntity(position);
        mControl.getInitData(selectedEntities,icAdapter.getItem(position).getName(),position);
    }

    /**
     *更新界面
     */
    public void  getInitDataCallBack(){
        // Results are read from the model under "datalist", "cate" and "category".
        dataList = mModel.getList(new ModelMap.GString("datalist"));
        for (int i = 0; i < dataList.size(); i++) {
            // Logs each image path under the tag "image-url".
            Log.d("image-url", dataList.get(i).getImagePath());
        }
        int cate_position  = (Integer) mModel.get(new ModelMap.GString("cate"));
        categories = mModel.getList(new ModelMap.GString("category"));
        // Each call rebuilds both adapters from scratch; the grid gets the same maxCount and
        // countExtract that the take-photo check uses.
        adapter = new ImageGridAdapter(this, dataList, house_id,type);
        adapter.setTotal(maxCount,countExtract);
        // The incoming selection is passed to the new grid adapter on every rebuild.
        adapter.setEntities(selectedEntities);
        gridView.setAdapter(adapter);
        icAdapter = new ImageCategoryAdapter(getApplicationContext(), categories);
        cateView.setAdapter(icAdapter);
        cateView.setOnItemClickListener(this);
        // The label shows the category at cate_position, and the list is hidden again after the
        // rebuild.
        cateTextView.setText(icAdapter.getItem(cate_position).getCategory());
        cateView.setVisibility(View.GONE);
    }

    /**
     * Chooses where leaving the page goes, based on the "from" extra of the launching intent.
     */
    private class BackListenr implements TipDialog.SureListener{
        @Override
        public void onClick(View view) {
            Intent intent = getIntent();
            String from = intent.getStringExtra("from");
            // For "newhouse", the launching intent is reused, so all its extras ride along; it is
            // retargeted to MainTabActivity with addHouseBack, the house id and the type, clearing
            // the activities above it.
            if ("newhouse".equals(from)) {
                intent.putExtra("addHouseBack",true);
                intent.setClass(UploadImagePickActivity.this,MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("addHouseBack", true);
                intent.putExtra("id", house_id);
                intent.putExtra("type",type);
                startActivity(intent);
                finish();
            } else {
                // In every other case the page only finishes, returning to the screen below it in
                // the back stack.
                intent.setClass(UploadImagePickActivity.this, HomeDetailActivity.class);
                finish();
            }
        }
    }

}
