/*
 * Shows the tools tab as a grid of shortcut cells, and keeps one extra upload cell and one unread
 * badge in step with background state. onCreate builds the adapter over a copy of the fixed item
 * array and registers for upload and push events. onResume and each upload event call
 * updateImageUpLoad, which reads the photo and video upload counters and swaps the upload cell for
 * one that matches them. Taps are dispatched by the drawable id each cell carries, not by the
 * activity class stored in the item. The badge on the item at maxGridIndex comes from two
 * preference counters and is set on resume and in the unread-count callback.
 */
package com.dalmevio.beaver.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.activity.ContactMainActivity;
import com.dalmevio.beaver.activity.GatherAndCommitHouseActivity;
import com.dalmevio.beaver.activity.LoginActivity;
import com.dalmevio.beaver.activity.SettingActivity;
import com.dalmevio.beaver.activity.ToolNewHouseActivity;
import com.dalmevio.beaver.activity.ToolNewHouseFollowActivity;
import com.dalmevio.beaver.activity.ToolsUploadImagActivity;
import com.dalmevio.beaver.adaper.GvToolsAdapter;
import com.dalmevio.beaver.calculator.CalculatorsActivity;
import com.dalmevio.beaver.control.SingleControl;
import com.dalmevio.beaver.entity.IMTagClass;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.module.ProgressCollectionManager;
import com.dalmevio.beaver.module.video.ProgressVideoCollectionManager;
import com.dalmevio.beaver.vo.GridItem;
import com.dalmevio.beaver.widget.ImageUpItem;
import com.google.zxing.client.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.GridView;

public class MainToolsPage extends BaseAsynFragment<SingleControl> implements AdapterView.OnItemClickListener,
        EventCenter.EventListener {
    private GridView rootview;
    /**
     * Fixed shortcut items. mList is a new list copied from this array, so adding or removing the
     * upload cell never changes the array. The GridItem objects are shared, though, so setNumber
     * on an element here changes what the adapter shows.
     */
    private GridItem[] listGridItems = new GridItem[]{
            new GridItem(SettingActivity.class, new SpannableString("扫描二维码"), R.drawable.tools_code, null),
            new GridItem(SettingActivity.class, new SpannableString("贷款计算器"), R.drawable.tools_calculators, null),
            new GridItem(ContactMainActivity.class, new SpannableString("同事通讯录"), R.drawable.tools_contact, null),
            new GridItem(GatherAndCommitHouseActivity.class, new SpannableString("采房/发房"), R.drawable.gather_send, null),
            new GridItem(ToolNewHouseActivity.class, new SpannableString("新房报备"), R.drawable.new_house, null),
            new GridItem(ToolNewHouseFollowActivity.class, new SpannableString("新房跟进"), R.drawable.new_house_follow, null),
    };
    private GvToolsAdapter mAdapter;
    /**
     * Backing list handed to the adapter; onCreate replaces it with a fresh copy of listGridItems.
     */
    ArrayList<GridItem> mList = new ArrayList<GridItem>();
    // 图片上传数量
    private int progressSize;
    private int videoProgressSize;
    private int videoErrorSize;
    private int totalSize;
    private int errorSize;
    private int videoSize;
    // 常规图片上传
    private SpannableString commonImageString = new SpannableString("上传照片中");
    // 常规视频上传
    private SpannableString commonVideoString = new SpannableString("上传视频中");
    // 常规混合上传
    private SpannableString commonMixString = new SpannableString("照片/视频上传中");
    private String uploadImgString;
    private SpannableString spString;
    /**
     * With index 3 the badge lands on the fourth entry of listGridItems, the gather/send item;
     * moving or reordering the items means changing this index.
     */
    private static final int GRID_MAX_INDEX = 3;
    private int maxGridIndex = GRID_MAX_INDEX;
    /**
     * Set in onPause and cleared in onResume. While it is true, progress events are skipped
     * because onResume recomputes everything anyway.
     */
    private boolean isPause = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this tab as the current view in IMTagClass; onResume repeats this each time the
        // page returns.
        IMTagClass.currentID = "";
        IMTagClass.currentView = "com.dalmevio.beaver.activity.MainTabActivity";
        setHasOptionsMenu(true);
        uploadImgString = getString(R.string.tools_item_uploadimg);
        spString = new SpannableString(uploadImgString);
        // A resizable copy, because the adapter adds and removes the upload cell at run time and
        // the list from Arrays.asList alone cannot change size.
        mList = new ArrayList<GridItem>(Arrays.asList(listGridItems));
        maxGridIndex = GRID_MAX_INDEX;
        mAdapter = new GvToolsAdapter(getActivity(), mList);
        // Each of these four registrations is paired with an unregister in onDestroy. A type added
        // here but not removed there would keep this fragment listening after it is destroyed.
        EventCenter.getInstance().regiestListener(this, MessageType.UPLOADIMG);
        EventCenter.getInstance().regiestListener(this, MessageType.UPLOAD_FAILED);
        EventCenter.getInstance().regiestListener(this, MessageType.UPLOADED);
        EventCenter.getInstance().regiestListener(this, MessageType.COMINGPUSH);
    }

    /**
     * Builds the upload cell from three counts per manager (total, error and in progress) and
     * picks one of three cases. If both totals are 0 or less, the cell is removed. If there is any
     * error while neither photos nor videos are in progress, a red failure cell is shown.
     * Otherwise a green in-progress cell is shown. Example: 5 photos, 0 videos, 2 photo errors and
     * nothing in progress gives the red photo cell with 2 in its small text.
     */
    private void updateImageUpLoad() {
        totalSize = ProgressCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class).getTotalSize();
        errorSize = ProgressCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class)
                .getErrorSize();
        progressSize = ProgressCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class)
                .getProgressSize();
        videoSize = ProgressVideoCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class)
                .getTotalSize();
        videoErrorSize = ProgressVideoCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class)
                .getErrorSize();
        videoProgressSize = ProgressVideoCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class)
                .getProgressSize();

        if ((totalSize <= 0) && (videoSize <= 0)) {
            // 都是0的时候，既没有失败也没有正在上传
            clearUploadItem();
        } else if ((errorSize != 0 || videoErrorSize != 0) && progressSize <= 0 && videoProgressSize <= 0) {
            // 当图片和视频任一失败，并且图片和视频没人正在上传，则队列只显示失败视图
            String displayText;
            // Photo errors only: the small text is the tools_item_uploadimg_top format filled with
            // the photo error count, while video failures get a fixed text.
            if (errorSize > 0 && videoErrorSize == 0) {
                // 只上传图片失败
                displayText = "上传照片中";
                spString = new SpannableString(displayText);
                spString.setSpan(new ForegroundColorSpan(Color.parseColor("#D54040")), 0, displayText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String upFailedString = String.format(getString(R.string.tools_item_uploadimg_top), errorSize);
                SpannableString spStringSmall = new SpannableString(upFailedString);
                spStringSmall.setSpan(new ForegroundColorSpan(Color.parseColor("#D54040")), 0, upFailedString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The old upload cell is removed before the new one is added, so each refresh
                // replaces the cell rather than stacking another.
                clearUploadItem();
                mAdapter.addItem(new GridItem(ToolsUploadImagActivity.class, spString, R.drawable.upload_red, spStringSmall));
            } else if (errorSize == 0 && videoErrorSize != 0) {
                // 上传视频导致的失败
                displayText = "上传视频中";
                spString = new SpannableString(displayText);
                spString.setSpan(new ForegroundColorSpan(Color.parseColor("#D54040")), 0, displayText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String upFailedString = "上传视频失败";
                SpannableString spStringSmall = new SpannableString(upFailedString);
                spStringSmall.setSpan(new ForegroundColorSpan(Color.parseColor("#D54040")), 0, upFailedString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                clearUploadItem();
                mAdapter.addItem(new GridItem(ToolsUploadImagActivity.class, spString, R.drawable.upload_red, spStringSmall));
            } else {
                // 上传失败多源
                displayText = "照片/视频上传中";
                spString = new SpannableString(displayText);
                spString.setSpan(new ForegroundColorSpan(Color.parseColor("#D54040")), 0, displayText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String upFailedString = "上传图片/视频失败";
                SpannableString spStringSmall = new SpannableString(upFailedString);
                spStringSmall.setSpan(new ForegroundColorSpan(Color.parseColor("#D54040")), 0, upFailedString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                clearUploadItem();
                mAdapter.addItem(new GridItem(ToolsUploadImagActivity.class, spString, R.drawable.upload_red, spStringSmall));
            }
        } else {
            // 正在上传或没有失败时，显示上传中视图
            String displayText;
            // The label depends on which progress counts are positive. Both positive gives the
            // mixed label; only video gives the video label. Anything else, including totals left
            // over with no errors and nothing in progress, gives the photo label.
            if (progressSize > 0 && videoProgressSize > 0) {
                // 照片和视频同时上传
                displayText = "照片/视频上传中";
                spString = new SpannableString(displayText);
                spString.setSpan(new ForegroundColorSpan(Color.parseColor("#6EB301")), 0, displayText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (videoProgressSize > 0) {
                    // 单一的视频上传
                    displayText = "上传视频中";
                    spString = new SpannableString(displayText);
                    spString.setSpan(new ForegroundColorSpan(Color.parseColor("#6EB301")), 0, displayText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // 单一的图片上传
                    displayText = "上传照片中";
                    spString = new SpannableString(displayText);
                    spString.setSpan(new ForegroundColorSpan(Color.parseColor("#6EB301")), 0, displayText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            clearUploadItem();
            // The green cell carries no small text, unlike the red failure cell.
            mAdapter.addItem(new GridItem(ToolsUploadImagActivity.class, spString, R.drawable.upload_green, null));
        }
    }

    /**
     * Builds one green probe item per possible label and asks the adapter to remove each, covering
     * whichever label the cell had. Whether a shown item, red or green, matches a probe is decided
     * by GvToolsAdapter.remove.
     */
    private void clearUploadItem() {
        mAdapter.remove(new GridItem(ToolsUploadImagActivity.class, commonImageString, R.drawable.upload_green, null));
        mAdapter.remove(new GridItem(ToolsUploadImagActivity.class, commonVideoString, R.drawable.upload_green, null));
        mAdapter.remove(new GridItem(ToolsUploadImagActivity.class, commonMixString, R.drawable.upload_green, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The adapter attached here is the one made in onCreate, which
        // the fragment lifecycle runs before this method.
        rootview = (GridView) inflater.inflate(R.layout.fragment_tools, null);
        rootview.setAdapter(mAdapter);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        updateImageUpLoad();
        // The badge is the sum of the subscription and publish_failure preferences, each
        // defaulting to 0. For example, 2 and 1 give 3, and a sum of 0 or less is stored as 0.
        // getGatherUnreadCountCallback applies the same rule.
        int localNewHouseNumbers = eallSharePreferenceWrap.getInt("subscription", 0);
        int localPublishFailureNumbers = eallSharePreferenceWrap.getInt("publish_failure", 0);
        int myFocusNewHouseNumbers = localNewHouseNumbers + localPublishFailureNumbers;
        if (myFocusNewHouseNumbers > 0) {
            listGridItems[maxGridIndex].setNumber(myFocusNewHouseNumbers);
        } else {
            listGridItems[maxGridIndex].setNumber(0);
        }
        // setNumber changes an item in place, so the grid is told to redraw.
        mAdapter.notifyDataSetChanged();
        IMTagClass.currentID = "";
        IMTagClass.currentView = "com.dalmevio.beaver.activity.MainTabActivity";
    }

    @Override
    public void onPause() {
        // The flag is set before super so that upload events arriving from here on are skipped.
        isPause = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Mirrors the four registrations in onCreate; the set of types must match there.
        EventCenter.getInstance().unregiestListener(this, MessageType.UPLOADIMG);
        EventCenter.getInstance().unregiestListener(this, MessageType.UPLOADED);
        EventCenter.getInstance().unregiestListener(this, MessageType.UPLOAD_FAILED);
        EventCenter.getInstance().unregiestListener(this, MessageType.COMINGPUSH);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreate because rootview exists only after onCreateView.
        rootview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each cell view must carry its icon's drawable id as an Integer tag. The switch compares
        // it with the known drawables, and an id not listed does nothing.
        int imageIconId = (Integer) view.getTag();
        switch (imageIconId) {
            case R.drawable.tools_contact:
                MobclickAgent.onEvent(getActivity(), "CLICK_COLLEAGUE_ADDRESSBOOK");
                Intent intent = new Intent(getActivity(), ContactMainActivity.class);
                startActivity(intent);
                break;
            case R.drawable.tools_code:
                MobclickAgent.onEvent(getActivity(), "CLICK_QRCODE_SCANNER");
                Intent intent1 = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent1);
                // Only the scanner opens with a slide transition; the other entries use the
                // default animation.
                getSupportActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.drawable.tools_calculators:
                MobclickAgent.onEvent(getActivity(), "CLICK_LOAN_CALCULATOR");
                Intent intent2 = new Intent(getActivity(), CalculatorsActivity.class);
                startActivity(intent2);
                break;
            // The green and red upload cells open the same upload screen.
            case R.drawable.upload_green:
                Intent intent3 = new Intent(getActivity(), ToolsUploadImagActivity.class);
                startActivity(intent3);
                break;
            case R.drawable.upload_red:
                Intent intent4 = new Intent(getActivity(), ToolsUploadImagActivity.class);
                startActivity(intent4);
                break;
            case R.drawable.gather_send:
                MobclickAgent.onEvent(getActivity(), "CLICK_COLLECT_POST");
                Intent htintent = new Intent(getActivity(), GatherAndCommitHouseActivity.class);
                startActivity(htintent);
                break;
            case R.drawable.new_house:
                MobclickAgent.onEvent(getActivity(), "CLICK_NEW_HOUSE");
                Intent htintent2 = new Intent(getActivity(), ToolNewHouseActivity.class);
                startActivity(htintent2);
                break;
            case R.drawable.new_house_follow:
                MobclickAgent.onEvent(getActivity(), "CLICK_NEW_HOUSE_FOLLOW");
                Intent htintent3 = new Intent(getActivity(), ToolNewHouseFollowActivity.class);
                startActivity(htintent3);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 100 is the request code used when SettingActivity is opened from the menu. A result
            // code of 1 sends the user to LoginActivity and finishes the host activity.
            case 100:
                if (resultCode == 1) {
                    Intent intent = new Intent(getSupportActivity(), LoginActivity.class);
                    startActivity(intent);
                    getSupportActivity().finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            case R.id.menu_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // Passes on the "update" extra from the host activity's intent unchanged.
                intent.putExtra("update", getActivity().getIntent().getStringExtra("update"));
                // Started for a result so that onActivityResult can act on request code 100.
                startActivityForResult(intent, 100);
                flag = true;
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setting, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void notifyed(EventMessage message) {
        switch (message.messageType) {
            case UPLOADIMG:
                // Progress events are skipped while paused, since onResume recomputes the cell.
                // Failure and completion events always update it.
                if (!isPause) {
                    updateImageUpLoad();
                }
                break;
            case UPLOAD_FAILED:
                updateImageUpLoad();
                break;
            case UPLOADED:
                updateImageUpLoad();
                break;
            case COMINGPUSH:
                // 收到推送后重新获取未读数量
                mControl.getGatherUnreadCount();
                break;

        }
    }

    // 获取未读数量回调
    public void getGatherUnreadCountCallback() {
        // Recomputes the badge from the same two preference counters with the same rule as
        // onResume, then redraws the grid.
        int localNewHouseNumbers = eallSharePreferenceWrap.getInt("subscription", 0);
        int localPublishFailureNumbers = eallSharePreferenceWrap.getInt("publish_failure", 0);
        int myFocusNewHouseNumbers = localNewHouseNumbers + localPublishFailureNumbers;
        if (myFocusNewHouseNumbers > 0) {
            listGridItems[maxGridIndex].setNumber(myFocusNewHouseNumbers);
        } else {
            listGridItems[maxGridIndex].setNumber(0);
        }
        mAdapter.notifyDataSetChanged();
    }
}
