/*
 * Builds lazy RxJava observables that read the device's MediaStore when subscribed and turn its
 * rows into Photo and PhotoDirectory objects. Each public loader's callable runs the private
 * query, which returns the source's still-existing files newest first. The paging loader then
 * filters and slices that list, and the directory loader groups it by parent folder. No state is
 * kept between calls, so every page or directory load reads the whole content URI again.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.source.OnlyVideoPhotoSource;
import com.nd.android.sdp.common.photopicker.source.PhotoSource;
import com.nd.android.sdp.common.photopicker.source.VideoPhotoSource;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Reads the system gallery (MediaStore), newest first.
 */
public final class PhotoLoader {
    private PhotoLoader() {
    }

    /**
     * One page of a folder: {@code limit} items from {@code offset}. dirType -1 is every item of the
     * source, -2 its videos, 0 the folder at dirPath. Paths in cannotSelect are marked so.
     */
    public static Observable<List<Photo>> loadPhotos(final Context context, final int dirType, final String dirPath,
                                                     final List<String> cannotSelect, final PhotoSource source,
                                                     final int offset, final int limit) {
        // The work runs only on subscription, on whatever thread or scheduler the subscriber uses;
        // nothing here moves it off that thread.
        return Observable.fromCallable(new Callable<List<Photo>>() {
            @Override
            public List<Photo> call() {
                List<Photo> page = new ArrayList<>();
                int index = 0;
                // The offset counts only items that pass the type and folder filters, so with
                // offset 40 and limit 20 a page holds the 41st to 60th matching items in date
                // order.
                for (Photo photo : query(context, source)) {
                    if (dirType == PhotoDirectory.TYPE_ALL_VIDEO && !photo.isVideo()) {
                        continue;
                    }
                    // dirPath must equal the parent path exactly as folderOf yields it, or the
                    // folder gives an empty page.
                    if (dirType == PhotoDirectory.TYPE_FOLDER && !folderOf(photo).equals(dirPath)) {
                        continue;
                    }
                    if (index++ < offset) {
                        continue;
                    }
                    // A null cannotSelect leaves every item of the page selectable.
                    photo.setCannotSelect(cannotSelect != null && cannotSelect.contains(photo.getPath()));
                    page.add(photo);
                    // Size is at least 1 after an add, so a limit of 0 or less never matches and
                    // the rest of the filtered list is returned.
                    if (page.size() == limit) {
                        break;
                    }
                }
                return page;
            }
        });
    }

    /**
     * The photos of the given paths (those still there); null for no paths.
     */
    public static Observable<List<Photo>> loadPhotos(final Context context, final List<String> paths) {
        return Observable.fromCallable(new Callable<List<Photo>>() {
            @Override
            public List<Photo> call() {
                // A null list gives null rather than an empty list, so subscribers must handle
                // both.
                if (paths == null) {
                    return null;
                }
                List<Photo> photos = new ArrayList<>();
                for (String path : paths) {
                    Photo photo = Photo.fromPath(context, path);
                    // Paths for which Photo.fromPath gives null are dropped, so the result can be
                    // shorter than paths and its indexes need not line up with them.
                    if (photo != null) {
                        photos.add(photo);
                    }
                }
                return photos;
            }
        });
    }

    /**
     * The "all" entries, then each folder holding items of the source, with its newest item as cover.
     */
    public static Observable<List<PhotoDirectory>> loadDirectories(final Context context, final PhotoSource source) {
        return Observable.fromCallable(new Callable<List<PhotoDirectory>>() {
            @Override
            public List<PhotoDirectory> call() {
                List<Photo> photos = query(context, source);
                List<PhotoDirectory> dirs = new ArrayList<>();
                // OnlyVideoPhotoSource is tested before VideoPhotoSource, so the video-only label
                // wins if one class extends the other.
                int allName = source instanceof OnlyVideoPhotoSource ? R.string.picker_all_video
                        : source instanceof VideoPhotoSource ? R.string.picker_video_image : R.string.picker_all_image;
                // The "all" entry has no path, uses the source's own all-type, and covers every
                // queried item.
                dirs.add(entry(new PhotoDirectory(context.getString(allName), null, source.getAllDirType()), photos));
                // Only a mixed source gets the extra all-videos entry, built from the same query
                // result, so no second read is done.
                if (source instanceof VideoPhotoSource) {
                    List<Photo> videos = new ArrayList<>();
                    for (Photo photo : photos) {
                        if (photo.isVideo()) {
                            videos.add(photo);
                        }
                    }
                    dirs.add(entry(new PhotoDirectory(context.getString(R.string.picker_all_video), null,
                            PhotoDirectory.TYPE_ALL_VIDEO), videos));
                }
                // Photos arrive newest first, so the LinkedHashMap orders folders by their newest
                // item and each list's first element is its newest.
                Map<String, List<Photo>> folders = new LinkedHashMap<>();
                for (Photo photo : photos) {
                    String folder = folderOf(photo);
                    if (!folders.containsKey(folder)) {
                        folders.put(folder, new ArrayList<Photo>());
                    }
                    folders.get(folder).add(photo);
                }
                for (Map.Entry<String, List<Photo>> folder : folders.entrySet()) {
                    // The display name is the last path segment; items with no parent fall in the
                    // "" folder, whose name is empty.
                    dirs.add(entry(new PhotoDirectory(new File(folder.getKey()).getName(), folder.getKey(),
                            PhotoDirectory.TYPE_FOLDER), folder.getValue()));
                }
                return dirs;
            }
        });
    }

    /**
     * Sets the count and, for a non-empty list, the cover from its first item, the newest since
     * lists keep query order; an empty list leaves the cover unset.
     */
    private static PhotoDirectory entry(PhotoDirectory dir, List<Photo> photos) {
        dir.setCount(photos.size());
        if (!photos.isEmpty()) {
            dir.setCoverId(photos.get(0).getId());
            dir.setCoverPath(photos.get(0).getPath());
        }
        return dir;
    }

    /**
     * A path with no parent maps to "", so filtering and grouping never see a null folder.
     */
    private static String folderOf(Photo photo) {
        String parent = new File(photo.getPath()).getParent();
        return parent == null ? "" : parent;
    }

    private static List<Photo> query(Context context, PhotoSource source) {
        List<Photo> photos = new ArrayList<>();
        // Sorting by DATE_ADDED descending is what makes "first" mean newest for covers and for
        // paging.
        Cursor cursor = context.getContentResolver().query(source.getContentUri(), null, source.getSelection(),
                null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor yields an empty list rather than an error.
        if (cursor == null) {
            return photos;
        }
        try {
            // getColumnIndex gives -1 for a missing column; the mime, size and duration reads
            // check for that.
            int id = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int mime = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            int size = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            int duration = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            while (cursor.moveToNext()) {
                String path = cursor.getString(data);
                // Rows whose file no longer exists are skipped, so counts and pages reflect only
                // files present on disk.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String mimeType = mime < 0 ? null : cursor.getString(mime);
                // A video-only source marks every row as video whatever its MIME type; otherwise a
                // "video/" MIME prefix decides.
                boolean video = source instanceof OnlyVideoPhotoSource || (mimeType != null && mimeType.startsWith("video/"));
                Photo photo = new Photo(cursor.getInt(id), path, video
                        ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                // Without a size column the length is read from the file itself.
                photo.setSize(size < 0 ? new File(path).length() : cursor.getLong(size));
                if (video && duration >= 0) {
                    photo.setDuration(cursor.getLong(duration));
                }
                photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        return photos;
    }
}
