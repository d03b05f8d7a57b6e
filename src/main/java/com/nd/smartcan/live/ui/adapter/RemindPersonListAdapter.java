/*
 * Shows a list of user ids as rows, each with a circular avatar, a name and the id in parentheses.
 * Each row holder starts the avatar load, shows the raw uid as a placeholder name, then looks the
 * name up on an IO thread and writes the result on the main thread. A holder keeps its latest name
 * subscription, so a recycled row cancels the earlier lookup before starting a new one.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.utils.uc.NameCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RemindPersonListAdapter extends RecyclerView.Adapter<RemindPersonListAdapter.DataViewHolder> {

    private LayoutInflater mLayoutInflater;
    private ArrayList<String> data = new ArrayList<>();
    /**
     * The same default circle is shown while loading, for an empty URI and on failure, and loaded
     * avatars are cached in memory and on disk.
     */
    DisplayImageOptions mCircleDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.contentservice_ic_circle_default)
            .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
            .showImageOnFail(R.drawable.contentservice_ic_circle_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The list passed in replaces the empty list the field starts with, so a null argument makes
     * getItemCount throw.
     */
    public RemindPersonListAdapter(Context context, ArrayList<String> data) {
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        holder.bindData(position, data.get(position));
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.live_malpply_item_remind_person_item, parent, false);
        return new DataViewHolder(view);
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvUser;
        private TextView tvUid;
        /**
         * Kept so that rebinding a recycled holder can cancel the pending lookup for the uid it
         * showed before; without this a late result could write another user's name into this row.
         */
        private Subscription mNameSubscription;

        public DataViewHolder(View itemView) {
            super(itemView);
            tvUser = (TextView) itemView.findViewById(R.id.tv_user);
            ivAvatar = (ImageView)  itemView.findViewById(R.id.iv_avatar);
            tvUid = (TextView) itemView.findViewById(R.id.tv_uid);
        }

        public void bindData(int position, final String uid){
            // Long.valueOf throws NumberFormatException for anything that is not a decimal number,
            // so every entry in the list must be a numeric id.
            ContentServiceAvatarManager.displayAvatar(Long.valueOf(uid), ivAvatar, true, mCircleDisplayOptions, CsManager.CS_FILE_SIZE.SIZE_80);
            ivAvatar.setImageResource(R.drawable.contentservice_ic_circle_default);
            // Until the name arrives, the uid stands in as the user text and the id line stays
            // blank. For example, uid "123" first shows "123" and then, on success, the looked-up
            // name with "(123)" beneath it.
            tvUser.setText(uid);
            tvUid.setText("");
            if (mNameSubscription != null) {
                mNameSubscription.unsubscribe();
            }
            final Observable<String> observable = NameCache.instance.getUserNameObservable(uid);
            mNameSubscription = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            tvUser.setText(s);
                            tvUid.setText("(" + uid + ")");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the uid stays as the user text, and the id line still
                            // shows it in parentheses.
                            tvUid.setText("("+ uid + ")");
                        }
                    });
        }
    }


}
