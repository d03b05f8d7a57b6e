/*
 * Runs after the box's checked state has already flipped. An unchecked box removes the photo from
 * the PickerSelectionModel, and a checked box asks the model to add it. Each refusal the model
 * throws becomes a localized message, most of them filled with the matching limit read back from
 * the model. The box is then unchecked again so that it agrees with the model.
 */
package com.nd.android.sdp.common.photopicker.listener;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.adapter.PickerSelectionModel;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.PictureOverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoTooLongException;

import java.io.FileNotFoundException;

/**
 * The check box of a grid cell: selects or deselects its photo; a refused selection is unchecked
 * again with a toast saying why.
 */
public class SelectionPhotoListener {
    private final PickerSelectionModel model;

    public SelectionPhotoListener(PickerSelectionModel model) {
        this.model = model;
    }

    public void onSelectClick(CompoundButton box, Photo photo) {
        // The box has already toggled, so its new state tells which action the user asked for.
        if (!box.isChecked()) {
            model.deselectPhoto(photo);
            return;
        }
        Context context = box.getContext();
        String message = null;
        try {
            model.selectPhoto(photo);
        } catch (OverRangeException e) {
            message = context.getString(R.string.picker_over_max_count_tips, model.getMaxCount());
        } catch (VideoOverRangeException e) {
            message = context.getString(R.string.picker_video_over_max_count_tips, model.getMaxVideoCount());
        } catch (PictureOverRangeException e) {
            message = context.getString(R.string.picker_picture_over_max_count_tips, model.getPictureMaxCount());
        } catch (VideoTooLongException e) {
            // The seconds limit is passed as text; for example, 15 becomes "15".
            message = context.getString(R.string.picker_video_too_long_exception, String.valueOf(model.getMaxVideoSecond()));
        } catch (FileTooBigException e) {
            message = context.getString(R.string.picker_file_too_big);
        } catch (FileNotFoundException e) {
            message = context.getString(R.string.picker_file_not_exist);
        }
        // message stays null only when selectPhoto returned normally, so a successful selection
        // leaves the box checked.
        if (message != null) {
            box.setChecked(false);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
