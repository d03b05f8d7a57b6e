/*
 * Previews one image from a URL passed as an intent extra. startThisActivity stores the URL under
 * KEY_URL, and initComponent reads it back and hands it to Glide, which loads it into the
 * ImageView with the transition animation turned off.
 */
package com.nd.smartcan.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;

/**
 * 基础显示图片
 */
public class ImagePreviewActivity extends BaseFragmentActivity {
    /**
     * Public, so intents can also be built outside startThisActivity.
     */
    public static final String KEY_URL= "KEY_URL";
    private ImageView image;
    private String displayUrl;

    /**
     * 打开显示图片
     * @param context
     * @param coverUrl
     */
    public static void startThisActivity(Context context, String coverUrl) {
        final Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(KEY_URL,coverUrl);
        // FLAG_ACTIVITY_NEW_TASK is added only when the caller passes the application context
        // itself, which has no activity task to join.
        if (context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    /**
     * 获取组件名
     */
    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_base_image_preview;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getResources().getString(R.string.ndl_apply_title_submit));
        //初始化ToolBar

        image= (ImageView) findViewById(R.id.image);
        // Without the extra, displayUrl stays null and that null is what reaches Glide.
        if (getIntent().hasExtra(KEY_URL)) {
            displayUrl= getIntent().getStringExtra(KEY_URL);
        }

        ((RequestBuilder) Glide.with(image.getContext()).load(displayUrl).dontAnimate()).into(image);
    }


}
