package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 房源视频：选/拍视频上传；查看大图 */
@RunWith(EallTestRunner.class)
public class VideoJobsTest {

    /** 手机里的一段视频：DCIM/Camera 下的文件，媒体库的视频表有它一行，媒体框架读出它的时长 */
    private static Uri video(String name, int seconds, int bytes) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        byte[] data = new byte[bytes];
        new Random(bytes).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        Media.rows.add(new Object[]{Media.rows.size() + 1, 1, f.getPath(), name, name, "Camera"});
        if (Media.rows.size() == 1) Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Media.rows.size());
    }

    /** 手机的媒体库：视频表与单个视频的行（拍摄结果指向它），缩略图表为空 */
    public static class Media extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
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
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static String tip() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tips_message)).getText().toString();
    }

    @Test
    public void longVideoRefusedAndRecordedOneUploaded() throws Exception {
        video("VID_long.mp4", 75, 4096);
        Uri recorded = video("VID_short.mp4", 20, 300_000);
        Activity detail = HouseDetailJobsTest.openHouse(1, "滨江大厦 2室1厅");
        waitFor(() -> ReflectionHelpers.getField(detail, "detail") != null);
        detail.findViewById(R.id.upload_image).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传视频");
        Activity picker = follow(detail);
        GridView grid = (GridView) picker.findViewById(R.id.gridview);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        tap(picker, "下一步");
        Activity preview = follow(picker);
        assertTrue(texts(preview).contains("时长：1分15秒"));
        tap(preview, "上传");
        assertEquals("视频长度不能超过1分钟。", tip());
        assertNull(shadowOf(preview.getApplication()).getNextStartedService());

        picker.findViewById(R.id.take_video).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(recorded));
        Activity second = follow(picker);
        assertTrue(texts(second).contains("时长：20秒"));
        boolean[] uploaded = new boolean[1];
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
        assertNotNull(HouseDetailJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新上传视频"));
    }
}
