/*
 * Drives a banner row: a ViewPager of BannerEntity pages that advances by itself every
 * AUTO_SCROLL_INTERVAL seconds, plus a text view showing the selected page's name. Several
 * triggers share one timer subscription. resetAutoScroll cancels and restarts it; dragging the
 * pager or detaching the row cancels it; settling back to idle or reattaching restarts it.
 * bindData has to supply the adapter before the first tick or page selection, since both read
 * mBannerAdapter.
 */
package com.nd.smartcan.live.ui.adapter.viewholder;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.ui.adapter.BannerAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public static final int AUTO_SCROLL_INTERVAL = 3; //秒
    private BannerAdapter mBannerAdapter;
    private TextView mTvBannerSummary;
    private ViewPager mVpBanner;
    /**
     * At most one timer is live, because every restart first unsubscribes the one stored here.
     */
    @Nullable
    private Subscription mAutoScrollSubscription;//自动切换的Subscription


    public BannerViewHolder(View itemView) {
        super(itemView);
        mTvBannerSummary = (TextView) itemView.findViewById(R.id.tvBannerSummary);
        mVpBanner = (ViewPager) itemView.findViewById(R.id.vpBanner);
        initAutoScroll();
        resetAutoScroll();
        initBannerContentChange();
        //离开窗口时停止自动滚动，重新附着时恢复
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                resetAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // This only stops the timer; reattaching creates a fresh one through
                // resetAutoScroll.
                if (mAutoScrollSubscription != null) {
                    mAutoScrollSubscription.unsubscribe();
                }
            }
        });
    }

    //初始化自动滚动功能
    private void initAutoScroll() {
        //Viewpager滑动时停止自动滚动，停下后重置自动滚动
        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle means the drag and any settle animation have finished, so the next
                // automatic change comes a full interval after the user lets go rather than
                // mid-gesture.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    resetAutoScroll();
                } else {
                    if (mAutoScrollSubscription != null) {
                        mAutoScrollSubscription.unsubscribe();
                    }
                }
            }
        });
    }

    //初始化Banner内容变化
    private void initBannerContentChange() {
        // This is a second listener on the same pager; both receive every event, and this one only
        // updates the summary text.
        mVpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position comes from the pager and indexes the adapter's list directly; the
                // summary changes only when a page is selected.
                BannerEntity bannerEntity = mBannerAdapter.getItemData(position);
                mTvBannerSummary.setText(bannerEntity.getName());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //自动滚动功能
    private void resetAutoScroll() {
        if (mAutoScrollSubscription != null) {
            mAutoScrollSubscription.unsubscribe();
        }

        // interval emits its first value after one full interval and then once per interval, for
        // example at 3, 6 and 9 seconds, until it is unsubscribed.
        mAutoScrollSubscription = Observable.interval(AUTO_SCROLL_INTERVAL, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Advances one page and wraps around: with 4 pages and page 3 showing, (3
                        // + 1) % 4 = 0 goes back to the first page.
                        mVpBanner.setCurrentItem((mVpBanner.getCurrentItem() + 1) % mBannerAdapter.getCount());
                    }
                }, new Action1<Throwable>() {
                    // Errors are swallowed, and the timer then stays stopped until the next reset.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void bindData(List<BannerEntity> bannerList) {
        // Each bind builds a new adapter, replacing both the pages and the source that the summary
        // listener and the tick read from.
        mBannerAdapter = new BannerAdapter(itemView.getContext(), bannerList);
        mVpBanner.setAdapter(mBannerAdapter);
    }
}
