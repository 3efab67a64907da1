// Stand-in for the zxing Android client's CameraManager: opens the back camera, places the framing
// rect on screen and in the preview, and cuts preview frames to that rect for decoding.
package com.google.zxing.client.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager {
    private final DisplayMetrics screen;
    private Camera camera;
    private Camera.Size preview;
    private Rect framingRect, framingRectInPreview;

    public CameraManager(Context context) {
        screen = context.getResources().getDisplayMetrics();
    }

    public void openDriver() throws IOException {
        if (camera != null) return;
        camera = Camera.open();
        if (camera == null) throw new IOException("no camera");
        preview = camera.getParameters().getPreviewSize();
        camera.setDisplayOrientation(screen.widthPixels < screen.heightPixels ? 90 : 0);
    }

    public void startPreview(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) camera.setOneShotPreviewCallback(callback);
    }

    public void closeDriver() {
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /** 屏幕上的扫描框：短边的3/5见方，水平居中，偏上 */
    public Rect getFramingRect() {
        if (framingRect == null) {
            int w = screen.widthPixels, h = screen.heightPixels, side = Math.min(w, h) * 3 / 5;
            framingRect = new Rect((w - side) / 2, (h - side) / 4, (w + side) / 2, (h - side) / 4 + side);
        }
        return framingRect;
    }

    /** 扫描框在预览帧中的位置；竖屏时预览帧是横的，坐标对调 */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null && preview != null) {
            Rect r = getFramingRect();
            int w = screen.widthPixels, h = screen.heightPixels, pw = preview.width, ph = preview.height;
            framingRectInPreview = w < h
                    ? new Rect(r.top * pw / h, r.left * ph / w, r.bottom * pw / h, r.right * ph / w)
                    : new Rect(r.left * pw / w, r.top * ph / h, r.right * pw / w, r.bottom * ph / h);
        }
        return framingRectInPreview;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data) {
        Rect r = new Rect(getFramingRectInPreview());
        r.intersect(0, 0, preview.width, preview.height);
        return new PlanarYUVLuminanceSource(data, preview.width, preview.height, r.left, r.top, r.width(), r.height(), false);
    }
}
