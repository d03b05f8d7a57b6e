/*
 * Creates real PNG files in a cache "Camera" folder and serves them from a ContentProvider
 * registered under MediaStore.AUTHORITY, so the picker's MediaStore queries reach it. install()
 * fills the static FILES list, and query() reads it at call time, so install must run before the
 * picker loads. select() lays out the picker grid and taps the select box of each photo.
 */
package com.nd.android.sdp.common.photopicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Test gallery: real PNG files in a "Camera" folder, served as the system's MediaStore.
 */
public class FakeGallery extends ContentProvider {
    /**
     * Shared between install(), which rewrites it, and every provider instance, which reads it;
     * clearing it on each install keeps an earlier call's files out of the gallery.
     */
    static final List<File> FILES = new ArrayList<>();

    /** One PNG per width x height pair, newest first. */
    public static List<File> install(Context context, int... sizes) throws Exception {
        FILES.clear();
        File dir = new File(context.getCacheDir(), "Camera");
        dir.mkdirs();
        // Sizes are read in pairs and i steps by 2, so install(ctx, 40, 30, 30, 40) writes
        // IMG_0.png at 40x30 and IMG_2.png at 30x40; an odd count throws at sizes[i + 1].
        for (int i = 0; i < sizes.length; i += 2) {
            File file = new File(dir, "IMG_" + i + ".png");
            ImageIO.write(new BufferedImage(sizes[i], sizes[i + 1], BufferedImage.TYPE_INT_RGB), "png", file);
            FILES.add(file);
        }
        // Registers this provider under the MediaStore authority, so queries there go to query()
        // below.
        Robolectric.setupContentProvider(FakeGallery.class, MediaStore.AUTHORITY);
        return FILES;
    }

    /** Lays the grid out and taps the select box of each given photo (0 = newest). */
    public static void select(RecyclerView grid, int... photos) {
        // The grid is idled, measured and laid out again before each tap, since a tap can change
        // its contents.
        for (int photo : photos) {
            shadowOf(getMainLooper()).idle();
            // View holders exist only for laid-out items, so without an exact measure and layout
            // findViewHolderForAdapterPosition would return null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 720, 1280);
            // Photo n sits at adapter position n + 1, e.g. photo 0 at position 1.
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(photo + 1);
            holder.itemView.findViewById(R.id.picker_cb_select).performClick();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored: every file is returned in FILES order
        // with ids 1, 2, ... and the PNG MIME type.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE});
        for (int i = 0; i < FILES.size(); i++) {
            File file = FILES.get(i);
            cursor.addRow(new Object[]{i + 1, file.getAbsolutePath(), "image/png", file.length()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The gallery is read-only: inserts, deletes and updates change nothing and report no
        // result.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
