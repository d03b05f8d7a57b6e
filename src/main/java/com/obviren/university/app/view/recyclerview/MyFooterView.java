/*
 * Footer for a SmartRefreshLayout that inflates a layout holding a text view and a progress bar
 * and updates them from the layout's callbacks: onStateChanged picks the prompt for each drag or
 * load state, onFinish shows success or failure text, and setNoMoreData switches to the
 * no-more-data look, which freezes the state-driven text until it is cleared. Most other callbacks
 * are empty.
 */
package com.obviren.university.app.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.obviren.university.app.R;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 自定义刷新
 */
public class MyFooterView extends LinearLayout implements RefreshFooter {
    /**
     * These four texts are static, so changing one changes it for every footer instance.
     */
    public static String loadingText = "正在加载...";
    /**
     * 释放刷新文字显示
     */
    public static String releaseToLoadText = "释放立即加载";
    //刷新完成后显示的文字
    public static String refreshSuccessText = "刷新成功";
    /**
     * 刷新失败后的显示文字
     */
    public static String refreshFailedText = "刷新失败";

    /**
     * noMoreData starts false, so a first setNoMoreData(false) changes nothing while setNoMoreData(true) switches to the
     * no-more-data look.
     */
    protected String noMoreDataText = "没有更多数据了";
    protected String pullUpToLoadText = "上拉加载更多";
    protected boolean noMoreData = false;
    private TextView textView;
    private ProgressBar progressBar;

    public MyFooterView(Context context) {
        this(context,null);
    }

    public MyFooterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public MyFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout to the footer and returns the footer
        // itself, so the lookups below search its new children.
        View sss = LayoutInflater.from(context).inflate(R.layout.activity_partner_team_foot,this);
        textView = sss.findViewById(R.id.activity_partner_team_foot_tv);
        progressBar = sss.findViewById(R.id.activity_partner_team_foot_img);
    }
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//不能null
    }

    @Override
    public void setPrimaryColors(int ... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Only the text changes here; the progress bar keeps its current visibility. The returned
        // 0 asks for no extra delay before the footer closes.
        if (success) {//刷新成功
            textView.setText(refreshSuccessText);
        } else {
            textView.setText(refreshFailedText);//刷新失败
        }
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData!=noMoreData) {//状态改变
            this.noMoreData = noMoreData;
            if (noMoreData) {
                progressBar.setVisibility(GONE);
                textView.setText(noMoreDataText);
            } else {
                progressBar.setVisibility(VISIBLE);
                textView.setText(pullUpToLoadText);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed, such as the finish states, leave the text as it is, so the onFinish
        // message stays visible. The PullUpToLoad text is a literal equal to pullUpToLoadText, so
        // editing that field does not change it here.
        if (!noMoreData) {//如果没有更多数据标志为true,那么就不更改显示文字
            switch (newState) {
                case Refreshing:
                case Loading:
                case LoadReleased:
                    textView.setText(loadingText);
                    break;
                case PullUpToLoad:
                    textView.setText("上拉加载更多");
                    break;
                case ReleaseToLoad:
                    textView.setText(releaseToLoadText);
                    break;
                default:
                    break;
            }
        }
    }
}
