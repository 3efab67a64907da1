// Stand-in for the zxing Android client's CaptureActivity: camera preview under the app's ViewfinderView;
// preview frames are decoded as QR codes, and a "a,b,code" text opens ScanLoginInActivity with extra "result".
package com.google.zxing.client;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.client.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final QRCodeReader reader = new QRCodeReader();
    private CameraManager cameraManager;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        viewfinderView = new ViewfinderView(this, null);
        root.addView(surfaceView);
        root.addView(viewfinderView);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(this);
        try {
            cameraManager.openDriver();
        } catch (Exception e) {
            fail();
            return;
        }
        viewfinderView.setCameraManager(cameraManager);
        viewfinderView.drawViewfinder();
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        cameraManager.closeDriver();
        if (!hasSurface) surfaceView.getHolder().removeCallback(this);
        super.onPause();
    }

    private void fail() {
        Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            cameraManager.startPreview(holder);
            cameraManager.requestPreviewFrame(this);
        } catch (IOException e) {
            fail();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(cameraManager.buildLuminanceSource(data)))).getText();
        } catch (ReaderException e) {
            cameraManager.requestPreviewFrame(this);
            return;
        } finally {
            reader.reset();
        }
        String[] result = text.split(",");
        if (result.length < 3) {
            Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
            cameraManager.requestPreviewFrame(this);
            return;
        }
        startActivity(new Intent().setClassName(this, "com.dalmevio.beaver.activity.ScanLoginInActivity")
                .putExtra("result", result));
        finish();
    }
}
