/*
 * Feeds a RecyclerView with fan entries from a list the caller supplies, and adds a loading-more
 * row at the end while more data is flagged. Each row is either a progress holder or a fan holder
 * that calls back into this adapter. Tapping the avatar or a row opens the user's home activity
 * with a "user_id" extra, and the follow button is passed on to the presenter. The list is shared
 * by reference, so appends through addData also grow the caller's list.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.AnchorUser;
import com.nd.smartcan.live.bean.ConcernAnchorListEntity;
import com.nd.smartcan.live.ui.activity.LiveOtherUserHomeActivity;
import com.nd.smartcan.live.ui.adapter.viewholder.MyFansViewHolder;
import com.nd.smartcan.live.ui.adapter.viewholder.ProgressViewHolder;
import com.nd.smartcan.live.ui.presenter.MyFansListPresenterImpl;

import java.util.List;

/**
 * 我的粉丝列表 Adapter
 *
 */
public class MyFansListAdapter extends RecyclerView.Adapter implements MyFansViewHolder.OnClickWork{
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_MYFANS = 1;

    @NonNull
    private Context mContext;
    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private List<ConcernAnchorListEntity> concernAnchorListEntities;
    //用来标记是否还有更多数据
    private boolean mHasMoreData = true;
    //我的粉丝P层的引用
    public MyFansListPresenterImpl myFansListPresenter;

    /**
     * 我的粉丝列表 Adapter 构造函数
     * @param context 主界面上下文引用
     * @param MyFans 我的粉丝数据列表集合
     * @param myFansListPresenter 我的粉丝P层的引用
     */
    public MyFansListAdapter(Context context, List<ConcernAnchorListEntity> MyFans, MyFansListPresenterImpl myFansListPresenter){

        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        // Keeps the caller's list itself, not a copy, so addData and getConcernAnchorListEntities
        // work on that same object.
        this.concernAnchorListEntities = MyFans;
        this.myFansListPresenter = myFansListPresenter;
    }

    /**
     * 更新我的粉丝数据
     * @param newData 数据列表
     */
    @UiThread
    public void addData(List<ConcernAnchorListEntity> newData) {

        int preDataNum = concernAnchorListEntities.size();
        // Appends in place and then rebinds every row; the footer stays last because its position
        // is computed from the list size.
        concernAnchorListEntities.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * 获取我的粉丝的数据列表集合
     */
    @NonNull
    public List<ConcernAnchorListEntity> getConcernAnchorListEntities(){
        return concernAnchorListEntities;
    }
    @Override
    public int getItemCount() {

        if( concernAnchorListEntities != null ) {

            // Adds one slot for the progress footer while mHasMoreData is true, e.g. 10 fans with
            // more data give 11 rows, the last being the footer.
            return concernAnchorListEntities.size() + (mHasMoreData ? 1 : 0);
        }else {

            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is the footer, and only while more data is expected; every other
        // position is a fan row.
        if (position == (getItemCount() - 1) && mHasMoreData) {
            return TYPE_PROGRESS;
        }
        return TYPE_MYFANS;
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        // Only stores the flag; the row count changes at once, so the caller must notify the
        // adapter for the footer to appear or vanish.
        mHasMoreData = hasMoreData;
    }

    /**
     * 设置主播数据集合
     * @param ConcernAnchorList 数据列表
     */
    public void setConcernAnchorListEntities(@NonNull List<ConcernAnchorListEntity> ConcernAnchorList) {

        // Swaps the backing reference without notifying, so a notify call is needed afterwards to
        // refresh the rows.
        this.concernAnchorListEntities = ConcernAnchorList;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProgressViewHolder) {
            return;
        }

        MyFansViewHolder myFansViewHolder = (MyFansViewHolder) holder;
        // Position maps straight to the list index because no header row comes before the fans.
        final ConcernAnchorListEntity concernAnchorListEntity = concernAnchorListEntities.get(position);
        //设置点击事件，跳转到观众查看主播主页
        myFansViewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiveOtherUserHomeActivity.class);
                // The id is turned into a string by concatenation and sent under the same
                // "user_id" extra key that onItemClick uses.
                intent.putExtra("user_id", "" + concernAnchorListEntity.getConcernDetailedAnchorListEntity().getUser_id());
                mContext.startActivity(intent);
            }
        });
        myFansViewHolder.bindData(concernAnchorListEntity);
    }

    @Override
    public void onConcernButtoClick(int type, long userId) {

        // Forwards the holder's follow-button event, with its type and user id, to the presenter's
        // batch cancel-follow call.
        myFansListPresenter.batchCancelFollowAnchors(type, userId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROGRESS) {
            //加载更多Viewholder
            View progressView = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            return new ProgressViewHolder(progressView);
        }
        //普通列表项Viewholder
        View myFanserView = mLayoutInflater.inflate(R.layout.live_list_myfans, parent, false);
        return new MyFansViewHolder(mContext, myFanserView, this);
    }

    @Override
    public void onItemClick(View view, ConcernAnchorListEntity concernAnchorListEntity) {

        AnchorUser anchor = concernAnchorListEntity.getConcernDetailedAnchorListEntity();
        if (!TextUtils.isEmpty(String.valueOf(anchor.getUser_id()))) {
            Intent intent = new Intent(mContext, LiveOtherUserHomeActivity.class);
            intent.putExtra("user_id", String.valueOf(anchor.getUser_id()));
            mContext.startActivity(intent);
        }

    }
}
