/*
 * Drives photo picking, upload, retry after a failed upload, and the no-image setting. gallery
 * writes real JPEG files and registers the Gallery provider under MediaStore's authority, so the
 * app's album picker finds them. picker and pick walk from a house detail's upload button through
 * the dialog and photo grid to the picked-photos page. Upload outcomes are observed through
 * EventCenter listeners for UPLOADED and UPLOAD_FAILED, and the detail's picture count is read
 * through reflection from its imageViewPager field. The retry test sets refuseUploads on the
 * backend's MediaRoutes before uploading.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.service.UpLoadImgService;
import com.dalmevio.stubs.Servers;
import com.dalmevio.stubs.server.MediaRoutes;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.MessageType;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 照片与视频：选图上传、失败重传、查看大图、无图模式 */
@RunWith(EallTestRunner.class)
public class MediaJobsTest {

    /** 手机相册里的几张照片：文件写在 DCIM/Camera 下，MediaStore 的图片表列出它们 */
    private static void gallery(int count) throws Exception {
        // mkdirs lets gallery be called again in one test without failing on an existing
        // directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // Each row gives id i, bucket id 1, the file path, the file name as both display name and
        // title, and the bucket name Camera; with count 0 the cursor has the columns but no rows.
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        for (int i = 1; i <= count; i++) {
            File f = new File(dir, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A 40×30 bitmap compressed as JPEG at quality 90 gives a real file that can be
                // decoded.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            images.addRow(new Object[]{i, 1, f.getPath(), f.getName(), f.getName(), "Camera"});
        }
        // The cursor is stored statically before the provider is built, and every images query
        // returns that same object; calling gallery again replaces it and builds a fresh provider.
        Gallery.images = images;
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** 手机的媒体库：图片表给出 gallery() 放进去的照片，缩略图表为空 */
    public static class Gallery extends ContentProvider {
        static MatrixCursor images;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the external images URI gets the photo rows; any other URI, such as thumbnails,
            // gets an empty cursor with the asked-for columns.
            return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? images : new MatrixCursor(projection);
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are ignored: inserts return null, and deletes and updates report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** 房源详情的上传按钮打开相册选图页 */
    private static Activity picker(Activity detail) {
        // The private detail field becoming non-null means the house data has loaded, so the
        // upload button is used only after that.
        waitFor(() -> ReflectionHelpers.getField(detail, "detail") != null);
        detail.findViewById(R.id.upload_image).performClick();
        // The dialog must exist and show its upload choice before tap can find it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传照片"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传照片");
        return follow(detail);
    }

    /** 从房源详情的上传按钮选 picks 张相册照片，到已选页 */
    private static Activity pick(Activity detail, int picks) {
        Activity picker = picker(detail);
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        // getChildAt sees only laid-out cells, so picks must not exceed the number of cells on
        // screen.
        waitFor(() -> grid.getChildCount() > 0);
        for (int i = 0; i < picks; i++) {
            // Selection is made by clicking the image view inside each cell, not the cell itself.
            grid.getChildAt(i).findViewById(R.id.image).performClick();
        }
        tap(picker, "下一步");
        return follow(picker);
    }

    @Test
    public void pickedPhotosAreUploadedAndShownOnTheDetail() throws Exception {
        // 相册是空的：下一步只提示先选照片
        gallery(0);
        Activity detail = HouseDetailJobsTest.openHouse(1, "滨江大厦 2室1厅");
        Activity empty = picker(detail);
        // settle lets the empty picker finish loading before next is tapped, so the toast comes
        // from an empty album.
        settle();
        tap(empty, "下一步");
        assertEquals(empty.getString(R.string.please_pick_photo), ShadowToast.getTextOfLatestToast());
        // The album is refilled with three photos, and pick opens a new picker from the same
        // detail.
        gallery(3);
        Activity picked = pick(detail, 2);
        // The count is read before uploading, so the later check depends only on the two added
        // pictures.
        int before = pictures(detail);
        assertEquals(2, ((android.widget.ListView) picked.findViewById(R.id.list)).getAdapter().getCount());
        boolean[] uploaded = new boolean[1];
        // The listener is registered before the upload tap so that the event cannot arrive unseen.
        EventCenter.getInstance().regiestListener(m -> uploaded[0] = true, MessageType.UPLOADED);
        tap(picked, "上传");
        waitFor(() -> uploaded[0]);
        // A fresh detail from the same intent reloads the house, and its pager must then hold
        // exactly two more pictures.
        Activity again = open(detail.getIntent());
        waitFor(() -> pictures(again) == before + 2);
    }

    @Test
    public void aFailedUploadIsRetriedFromTheUploadList() throws Exception {
        gallery(1);
        Servers.backend.area(MediaRoutes.class).refuseUploads = 1;
        Activity detail = HouseDetailJobsTest.openHouse(1, "滨江大厦 2室1厅");
        boolean[] failed = new boolean[1];
        EventCenter.getInstance().regiestListener(m -> failed[0] = true, MessageType.UPLOAD_FAILED);
        tap(pick(detail, 1), "上传");
        waitFor(() -> failed[0]);
        // 上传失败的通知打开主页与上传列表；工具页的上传格子变红
        NotificationManager nm = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // The failed-upload notification is looked up by NOTIF_UPLOAD, and the intent saved in its
        // content intent is opened; that activity in turn starts the upload list, which follow
        // picks up.
        Activity tabs = open(shadowOf(shadowOf(nm).getNotification(UpLoadImgService.NOTIF_UPLOAD).contentIntent).getSavedIntent());
        Activity uploads = follow(tabs);
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Tab 4 is the tools page, whose upload tile reports the one failed picture.
        waitFor(() -> texts(tabs).contains("1张图片上传失败"));
        boolean[] uploaded = new boolean[1];
        EventCenter.getInstance().regiestListener(m -> uploaded[0] = true, MessageType.UPLOADED);
        // The retry is tapped on the upload list, and the new UPLOADED listener confirms it went
        // through.
        tap(uploads, "重试");
        waitFor(() -> uploaded[0]);
    }

    @Test
    public void noImageModeIsChosenAndHonouredOnMobileData() throws Exception {
        Activity main = login("zhangwei");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set as connected mobile data, so the app sees a network without
        // WiFi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Activity setting = settings(main);
        setting.findViewById(R.id.rl_photo_mode).performClick();
        Activity modes = follow(setting);
        tap(modes, "仅WiFi下显示");
        // The read uses a default of 0, so the assertion fails unless the choice wrote 1 under
        // newowork_img.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("newowork_img", 0));
        assertTrue(texts(settings(main)).contains("仅WiFi下显示"));
        // A fresh launch on mobile data must reach MainTabActivity and show the pic_change_nopic
        // toast, which is the setting taking effect.
        Activity restarted = follow(launch());
        assertTrue(restarted instanceof MainTabActivity);
        assertEquals(restarted.getString(R.string.pic_change_nopic), ShadowToast.getTextOfLatestToast());
    }

    /** 工具页菜单里的设置 */
    private static Activity settings(Activity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        waitFor(() -> true);
        // The settings entry is a menu item of the main activity, clicked once tab 4 is selected.
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        return follow(main);
    }

    private static int pictures(Activity detail) {
        android.support.v4.view.ViewPager pager = ReflectionHelpers.getField(detail, "imageViewPager");
        // A pager with no adapter yet counts as no pictures.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }
}
