/*
 * Writes a real 30x20 PNG into the app cache and loads it into an ImageBody by path. It wraps the
 * body in an IMMessage and checks that the send content starts with the image content-type header
 * and carries the pixel dimensions, the file's byte size and a 32-character MD5. It also checks
 * that the body reports the PNG MIME type.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.nd.android.coresdk.message.impl.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageMessageTest {

    @Test
    public void pictureMessageCarriesTheFilesSizeDimensionsAndMd5() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        // The try-with-resources closes the stream before initFromPath reads the file, so
        // png.length() at the size check is the same byte count the body saw.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageBody body = new ImageBody();
        body.initFromPath(png.getAbsolutePath());

        IMMessage message = new IMMessage(body);
        message.setConversationId("c1");
        String wire = message.getSendContent();

        assertTrue(wire, wire.startsWith("Content-Type:img/xml\r\n"));
        assertTrue(wire, wire.contains("width=\"30\"") && wire.contains("height=\"20\""));
        // Size is the file length in bytes, not the pixel count of 30 x 20.
        assertTrue(wire, wire.contains("size=\"" + png.length() + "\""));
        // A 128-bit MD5 digest written as hex is 32 characters long.
        assertEquals(32, body.getMd5().length());
        assertTrue(wire, wire.contains("md5=\"" + body.getMd5() + "\""));
        assertEquals("image/png", body.getMimeType());
    }
}
