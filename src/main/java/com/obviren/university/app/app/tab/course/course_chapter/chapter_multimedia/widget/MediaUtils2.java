/*
 * Static helpers for the multimedia chapter player. One builds the player's AVOptions, one writes
 * a Bitmap to disk as a JPEG, and one sets horizontal margins on layout params. The methods share
 * no state and can be called in any order.
 */
package com.obviren.university.app.app.tab.course.course_chapter.chapter_multimedia.widget;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;

import com.pili.pldroid.player.AVOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaUtils2 {
    /**
     * Each call builds and returns a fresh AVOptions instance, so callers never share option
     * objects.
     */
    public static AVOptions createPlayerOptions() {
        // 配置 option 实例
        AVOptions options = new AVOptions();
        // 是否开启直播优化, 1 为开启，0 为关闭
        options.setInteger("live-streaming", 0);
        options.setInteger("video-data-callback", 1);
        // 日志级别
        options.setInteger("log-level", 7);
        return options;
    }

    /**
     * Writes the bitmap to savePath/prefix.jpg at JPEG quality 100, replacing any file of that
     * name; for example, prefix "shot" gives shot.jpg. Returns true only when the bitmap is
     * non-null and compress reports success.
     */
    public static boolean saveBitmap(Bitmap bitmap, String savePath, String prefix) {
        File fileFolder = new File(savePath);
        if (!fileFolder.exists()) { //如果目录不存在，则创建一个目录
            fileFolder.mkdirs();
        }
        File file = new File(savePath, prefix + ".jpg");
        FileOutputStream outputStream = null;
        boolean isSuccess = false;
        try {
            outputStream = new FileOutputStream(file);
            if (null != bitmap && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                outputStream.flush();
                isSuccess = true;
            }
        } catch (FileNotFoundException e) {
            // Delete whatever was created so a failed write leaves no partial image behind.
            file.delete();
            e.printStackTrace();
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        } finally {
            // Closing in finally runs after both success and failure, so the stream is released
            // even after an exception.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * On API 17 and later, start and end margins are used, and they swap sides in right-to-left
     * layouts; older APIs only have the left and right fields.
     */
    private static void setMargins(final ViewGroup.MarginLayoutParams marginParams, final int marginLeft, final int marginRight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            marginParams.setMarginStart(marginLeft);
            marginParams.setMarginEnd(marginRight);
        } else {
            marginParams.leftMargin = marginLeft;
            marginParams.rightMargin = marginRight;
        }
    }
}
