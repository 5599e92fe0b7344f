/*
 * Stand-in for the scanner library's capture screen. The camera is a device, so the preview
 * frames come from a picture set with setPreviewPicture (tests and the start present a code that
 * way); zxing core really decodes each frame and hands the result to handleDecode. Without a
 * picture, or when a frame holds no code, the next frame is tried after FRAME_INTERVAL_MS.
 */
package com.mining.app.zxing.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.view.ViewfinderView;

import java.util.Collections;

public class CaptureMipcaActivity extends MyBaseActivity {
    public static final String RESULT_KEY = "result";
    static final long FRAME_INTERVAL_MS = 500;
    private static Bitmap previewPicture;

    protected TextView tvTitle;
    protected TextView tvRight;
    protected TextView tvCode;
    protected ViewfinderView viewfinderView;
    protected InactivityTimer inactivityTimer = new InactivityTimer();
    protected CaptureActivityHandler handler;

    /**
     * The picture the "camera" sees from now on; null shows nothing.
     */
    public static void setPreviewPicture(Bitmap picture) {
        previewPicture = picture;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        viewfinderView = findViewById(R.id.viewfinder_view);
        tvCode = findViewById(R.id.tv_code);
        tvTitle.setText("扫一扫");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            handler = new CaptureActivityHandler();
        }
        handler.restartPreviewAndDecode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quit();
            handler = null;
        }
    }

    /**
     * A decoded code: by default this screen closes with the text under RESULT_KEY.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY, result.getText());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Vibrates for the given milliseconds after a scan.
     */
    protected void sendVibrator(int milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Decodes frames until one holds a code, then waits for restartPreviewAndDecode.
     */
    public class CaptureActivityHandler extends Handler {
        private final MultiFormatReader reader = new MultiFormatReader();
        private final Runnable decodeFrame = new Runnable() {
            @Override
            public void run() {
                Bitmap frame = previewPicture;
                Result result = frame == null ? null : decode(frame);
                if (result != null) {
                    handleDecode(result, frame);
                } else {
                    postDelayed(this, FRAME_INTERVAL_MS);
                }
            }
        };

        CaptureActivityHandler() {
            // Frames are decoded on the main looper here, whereas zxing's capture handler passes
            // camera frames to a separate decode thread.
            super(Looper.getMainLooper());
            reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        }

        public void restartPreviewAndDecode() {
            removeCallbacks(decodeFrame);
            post(decodeFrame);
        }

        /**
         * This only stops the frame loop; zxing's capture handler also stops the camera preview
         * and ends its decode thread.
         */
        void quit() {
            removeCallbacks(decodeFrame);
        }

        private Result decode(Bitmap frame) {
            int width = frame.getWidth();
            int height = frame.getHeight();
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            } catch (NotFoundException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }

    /**
     * The scanner closes an idle screen after a while; here only the last activity is kept.
     */
    public static class InactivityTimer {
        private long lastActivity = System.currentTimeMillis();

        public void onActivity() {
            lastActivity = System.currentTimeMillis();
        }
    }
}
