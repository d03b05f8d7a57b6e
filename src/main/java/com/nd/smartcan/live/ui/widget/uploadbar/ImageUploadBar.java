/*
 * Horizontal strip that lets the user add, preview and remove images. It owns imageArray, shares
 * it with an ImageDisplayAdapter and acts as that adapter's worker: the add cell opens the photo
 * picker, a thumbnail opens ImagePreviewActivity and the remove button drops that entry. A view
 * gets no activity result of its own, so picker results arrive through onRcvImageResult. That
 * method keeps uploaded images, replaces the local ones with the new selection and refreshes the
 * adapter.
 */
package com.nd.smartcan.live.ui.widget.uploadbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.ui.activity.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadBar extends LinearLayout implements IImageUploadBarWorker {
    private RecyclerView container;
    private ImageDisplayAdapter mAdapter;
    private List<ImageEntity> imageArray = new ArrayList<>();

    public ImageUploadBar(Context context) {
        super(context);
        initView();
    }

    public ImageUploadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageUploadBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Uploaded images use up slots out of five, but local ones do not, because they are passed to
     * the picker as its selection and replaced when it returns. With two uploaded images and one
     * local image, the picker allows 3.
     */
    private int getMaxSelectSize() {
        int selectedCount = 0;
        for (ImageEntity one : imageArray) {
            if (!one.isLocal()) {
                ++selectedCount;
            }
        }
        return 5 - selectedCount;
    }

    /**
     * Holds the paths of local images only, given to the picker as its current selection.
     */
    private ArrayList<String> getSelectedImageArray() {
        ArrayList<String> result = new ArrayList<>();
        for (ImageEntity one : imageArray) {
            if (one.isLocal()) {
                result.add(one.getFilePath());
            }
        }

        return result;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_common_layout_upload_img, this, true);

        container = (RecyclerView) findViewById(R.id.rv_upload_bar);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        container.setLayoutManager(mLayoutManager);
        // The adapter gets this same list instance and a limit of five, matching getMaxSelectSize.
        mAdapter = new ImageDisplayAdapter(getContext(), 5, imageArray, this);
        container.setAdapter(mAdapter);
    }

    @Override
    public void displayImage(ImageEntity imageEntity) {
        ImagePreviewActivity.startThisActivity(getThisContext(), imageEntity.getDisplayPath());
    }

    public List<ImageEntity> getImageEntityArray() {
        return imageArray;
    }

    public Context getThisContext() {
        // Unwraps to an Activity where possible, because startChooseImage opens the picker only
        // for an Activity; otherwise it returns the plain context.
        Context result = StyleUtils.contextWrapperToActivity(getContext());
        return (result == null) ? getContext() : result;
    }

    public void onRcvImageResult(int requestCode, int resultCode, Intent data) {
        // Without result data the list, local images included, stays as it is.
        if (data == null) {
            return;
        }

        // Keep only the uploaded images, the local ones are replaced by the new selection
        List<ImageEntity> temp = new ArrayList<>();
        for (ImageEntity one : imageArray) {
            if (!one.isLocal()) {
                temp.add(one);
            }
        }
        // If the result carries no picker data, the method returns below before the adapter is
        // updated.
        imageArray = temp;

        PhotoIncludeVideoResult pickerData = data == null ? null : (PhotoIncludeVideoResult) data.getSerializableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTO_INCLUDE_VIDEO);
        if (pickerData == null || pickerData.getPickerDataList() == null) {
            return;
        }

        // Each picked path becomes a new local entry after the kept uploaded images, so uploaded
        // images stay first.
        for (IPickerData one : pickerData.getPickerDataList()) {
            ImageEntity temp1 = new ImageEntity();
            temp1.setFilePath(one.getPath());
            imageArray.add(temp1);
        }
        mAdapter.updateData(imageArray);
    }

    @Override
    public void removeImage(ImageEntity imageEntity) {
        for (ImageEntity one : imageArray) {
            // Matching is by reference and only the first match is removed; the break stops the
            // loop right after the list changes.
            if (one == imageEntity) {
                imageArray.remove(one);
                break;
            }
        }

        mAdapter.updateData(imageArray);
    }

    public void setAddImageEnable(boolean enable) {
        mAdapter.setAddImageEnable(enable);
    }

    public void setData(List<ImageEntity> newImageArray) {
        imageArray = newImageArray;
        mAdapter.updateData(imageArray);
    }

    @Override
    public void startChooseImage() {
        if (getThisContext() instanceof Activity) {
            // Nothing opens when no Activity can be reached from the context.
            SmartLiveManager.instance.startPhotoPicker((Activity) getThisContext(), getMaxSelectSize(), getSelectedImageArray(), 8001);
        }
    }
}
