package com.zd.university.library.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import com.zd.university.library.QrCodeGenerator;
import com.zd.university.library.scan.zxing.camera.CameraManager;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The scanner reads a QR code from a camera frame and hands its text back with result code 1. */
@RunWith(RobolectricTestRunner.class)
public class ScanCSActivityTest {

    @Test
    public void cameraFrameWithQrCodeReturnsItsText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<ScanCSActivity> controller = Robolectric.buildActivity(ScanCSActivity.class).setup();
        ScanCSActivity activity = controller.get();
        activity.surfaceCreated(activity.getSurfaceView().getHolder());

        // the camera the scanner opened, and a preview frame showing a code in its framing square
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Bitmap code = QrCodeGenerator.INSTANCE.generateQrCode("VIP-CODE-2024", null);
        Rect square = CameraManager.get().getFramingRectInPreview();
        for (int y = 0; y < square.height(); y++) {
            for (int x = 0; x < square.width(); x++) {
                int pixel = code.getPixel(x * code.getWidth() / square.width(), y * code.getHeight() / square.height());
                frame[(square.top + y) * size.width + square.left + x] = (byte) (pixel & 0xff);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);

        // decoding runs on its own thread and answers on the main one
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("VIP-CODE-2024", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
