/*
 * Covers picking or recording a listing video and the full-screen image viewer, on a simulated
 * device whose media store is faked. video() writes a camera file, registers its duration with the
 * shadow metadata retriever and adds a row to the static Media table. The provider registered
 * before each test answers the app's MediaStore queries from that table. Uploads run through the
 * app's own queues and are observed as UPLOADED events on EventCenter. Each test opens a house via
 * HouseDetailJobsTest.openHouse and reopens it from the same intent to see the outcome.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.adaper.ScrollImageAdapter;
import com.dalmevio.beaver.entity.UploadImageItemEntity;
import com.dalmevio.beaver.module.ProgressCollectionManager;
import com.dalmevio.beaver.module.video.ProgressVideoCollectionManager;
import com.dalmevio.beaver.widget.ImageUpItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 房源视频：选/拍视频上传；查看大图 */
@RunWith(EallTestRunner.class)
public class VideoJobsTest {

    /** 手机里的一段视频：DCIM/Camera 下的文件，媒体库的视频表有它一行，媒体框架读出它的时长 */
    private static Uri video(String name, int seconds, long bytes) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        // At most 1 MiB of content is written, and setLength then extends the file to the full
        // size, so the 101 MiB video costs only 1 MiB of real data. Seeding Random with the size
        // makes the content the same on every run.
        byte[] data = new byte[(int) Math.min(bytes, 1 << 20)];
        new Random(bytes).nextBytes(data);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.write(data);
            out.setLength(bytes);
        }
        // The duration is stored in milliseconds under the file path, so 75 seconds becomes 75000.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        // Columns follow the MatrixCursor order in Media.query: id, bucket id 1, path, display
        // name, title and bucket name. The id is one past the current size, so the first video
        // gets 1.
        Media.rows.add(new Object[]{Media.rows.size() + 1, 1, f.getPath(), name, name, "Camera"});
        // The new row count equals the id just assigned, so the third call returns the item URI
        // with id 3.
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Media.rows.size());
    }

    @Before
    public void media() {
        // rows is static and would otherwise carry videos from an earlier test into this one.
        Media.rows.clear();
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore queries to Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    /** 手机的媒体库：视频表与单个视频的行（拍摄结果指向它），缩略图表为空 */
    public static class Media extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection, arguments and sort order are ignored. The video table URI gets
         * every row and an item URI gets only the row with that id. Any other URI, such as the
         * thumbnail table, gets an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME});
            for (Object[] r : rows) {
                if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                        || uri.equals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, (int) r[0]))) c.addRow(r);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Inserts, deletes and updates are accepted and change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Reads the latest toast through the app's custom message view. If no toast has been shown
     * yet, getLatestToast returns null and this throws.
     */
    private static String tip() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tips_message)).getText().toString();
    }

    @Test
    public void videosOverTheLimitsRefusedAndARecordedOneUploaded() throws Exception {
        // The three videos appear in this grid order. The first is 101 MiB, over the size limit,
        // and the second is 75 seconds, over the length limit. The third, 20 seconds and 300,000
        // bytes, is later returned as the camera's recording.
        video("VID_big.mp4", 30, 101L << 20);
        video("VID_long.mp4", 75, 4096);
        Uri recorded = video("VID_short.mp4", 20, 300_000);
        Activity detail = HouseDetailJobsTest.openHouse(1, "滨江大厦 2室1厅");
        waitFor(() -> ReflectionHelpers.getField(detail, "detail") != null);
        detail.findViewById(R.id.upload_image).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传视频");
        Activity picker = follow(detail);
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        waitFor(() -> grid.getChildCount() == 3);
        // 超过 100M 的与超过 1 分钟的都不让传
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        tap(picker, "下一步");
        Activity big = follow(picker);
        tap(big, "上传");
        assertEquals("视频过大，视频大小不能超过100M。", tip());
        big.finish();
        // Clicking the first video again and then the second leaves the 75-second one chosen, as
        // the 1分15秒 check shows (75 = 60 + 15).
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        tap(picker, "下一步");
        Activity preview = follow(picker);
        assertTrue(texts(preview).contains("时长：1分15秒"));
        tap(preview, "上传");
        assertEquals("视频长度不能超过1分钟。", tip());
        // No upload service may start for a refused video.
        assertNull(shadowOf(preview.getApplication()).getNextStartedService());
        preview.finish();

        picker.findViewById(R.id.take_video).performClick();
        // The record button starts the system camera for a result. The test answers with the third
        // video's content URI, which the app resolves through Media.
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(recorded));
        Activity second = follow(picker);
        assertTrue(texts(second).contains("时长：20秒"));
        boolean[] uploaded = new boolean[1];
        // The one-element array lets the listener lambda set a flag that the wait below reads.
        EventCenter.getInstance().regiestListener(m -> uploaded[0] = true, MessageType.UPLOADED);
        tap(second, "上传");
        // 未连 Wi-Fi：先问一声，确认后入队上传
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的");
        assertTrue(second.isFinishing());
        waitFor(() -> uploaded[0]);
        // 视频成了房源的第一张图，上传菜单改说“重新上传视频”
        Activity again = open(detail.getIntent());
        waitFor(() -> ReflectionHelpers.getField(again, "detail") != null);
        again.findViewById(R.id.upload_image).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新上传视频"));
    }

    @Test
    public void viewerPagesSavesAnImageAndPlaysTheVideo() throws Exception {
        // 手机连着 Wi-Fi，图片照常下载；存储卡可写
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An active, connected Wi-Fi network is reported.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity detail = HouseDetailJobsTest.openHouse(1, "汇翠花园 3室1厅");
        // 房源已有一段视频和两张照片，经应用自己的上传队列传上去
        int[] uploaded = new int[1];
        EventCenter.getInstance().regiestListener(m -> uploaded[0]++, MessageType.UPLOADED);
        video("VID_1.mp4", 10, 2000);
        UploadImageItemEntity v = new UploadImageItemEntity();
        v.setHouse_id("H1008");
        // The video's path is read back from the DATA column of its Media row.
        v.setVideoPath((String) Media.rows.get(0)[2]);
        ProgressVideoCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class).addElement(v);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        for (String room : new String[]{"客厅", "卧室"}) {
            // File names come from each room label's hash code, so they differ per room and stay
            // the same across runs.
            File f = new File(dir, "IMG_" + room.hashCode() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A blank 80×60 bitmap compressed at quality 90 gives each room a real JPEG file.
                Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            UploadImageItemEntity e = new UploadImageItemEntity();
            e.setHouse_id("H1008");
            e.setType("house");
            e.setPosition(room);
            e.setImagePath(f.getPath());
            ProgressCollectionManager.getInstance(UploadImageItemEntity.class, ImageUpItem.class).addElement(e);
        }
        // Proceeds once at least two UPLOADED events have been counted.
        waitFor(() -> uploaded[0] >= 2);

        // 详情页点第二张（第一张照片）打开大图
        Activity again = open(detail.getIntent());
        ViewPager images = ReflectionHelpers.getField(again, "imageViewPager");
        // Three pages are expected, the video followed by the two photos.
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 3);
        images.setCurrentItem(1);
        // Waits until the current page's view has a click listener, so the click below reaches it.
        waitFor(() -> ((ScrollImageAdapter) images.getAdapter()).getPrimaryItem().getView().hasOnClickListeners());
        ((ScrollImageAdapter) images.getAdapter()).getPrimaryItem().getView().performClick();
        Activity viewer = follow(again);
        assertTrue(texts(viewer).contains("客厅 "));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        // Page 2 is the second photo. The wait also needs the image view in the page tagged 2 to
        // carry a tag under R.id.image, which this test takes as the photo being loaded.
        waitFor(() -> texts(viewer).contains("卧室 ") && pager.findViewWithTag(2) != null
                && pager.findViewWithTag(2).findViewById(R.id.image).getTag(R.id.image) != null);
        shadowOf(viewer).clickMenuItem(R.id.image_save);
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast starts with a four-character prefix, so substring(4) is the saved file's path,
        // and that file must have content.
        assertTrue(saved, saved.startsWith("已保存到") && new File(saved.substring(4)).length() > 0);

        // 翻到视频页，点播放交给系统的播放器
        pager.setCurrentItem(0);
        // Runs the main looper's pending work so the pager lays out the video page.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pager keeps neighbouring pages as children. Each is assumed to have a play view, and
        // the last child whose play view is visible is used.
        View play = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i).findViewById(R.id.play);
            if (p.getVisibility() == View.VISIBLE) play = p;
        }
        play.performClick();
        Intent watch = shadowOf(viewer).getNextStartedActivity();
        // Playback is handed to the system: a VIEW intent typed video/mp4 that points at an .mp4
        // file.
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("video/mp4", watch.getType());
        assertTrue(watch.getDataString().endsWith(".mp4"));
    }
}
