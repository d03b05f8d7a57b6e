/*
 * Lists organisation ids and replaces each row's text with the organisation's name. The name is
 * looked up through OrgUserManager on an RxJava io thread and set on the Android main thread. Each
 * view holder keeps the subscription of its latest lookup and cancels it on rebind, so a recycled
 * row shows only the result for the id it now holds. When the lookup fails, the row shows the raw
 * id instead.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.R;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.OrgUserManager;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WatchPermissionListAdapter extends RecyclerView.Adapter<WatchPermissionListAdapter.DataViewHolder> {

    private ArrayList<String> data = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public WatchPermissionListAdapter(Context context, ArrayList<String> data) {
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.live_malpply_item_watch_permission_item, parent, false);
        DataViewHolder viewHolder = new DataViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        holder.bindData(position, data.get(position));
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOrgId;
        /**
         * Holds the lookup in flight for the id this holder last bound; every bindData replaces
         * it.
         */
        private Subscription mSubscription;

        public DataViewHolder(View itemView) {
            super(itemView);
            tvOrgId = (TextView) itemView.findViewById(R.id.tv_orgId);
        }

        /**
         * Returns the id unchanged when beginTurn is false or when the lookup throws OrgException
         * or DaoException; otherwise it returns the name of the org whose id is the string parsed
         * as a long.
         */
        private String turnOrgIdToOrgName(String orgId, boolean beginTurn) {
            if (beginTurn) {
                try {
                    orgId = OrgUserManager.getInstance().getOrgInfo(Long.valueOf(orgId)).getOrgName();
                } catch (OrgException e) {
                    e.printStackTrace();
                } catch (DaoException e) {
                    e.printStackTrace();
                }
            }
            return orgId;
        }

        public void bindData(int position, final String orgId) {
            // Cancelling the previous lookup stops a slow result for an earlier id from
            // overwriting the text after the holder is reused for another row.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            // subscribeOn moves this create block, and with it the blocking lookup, to the io
            // scheduler; observeOn delivers the resulting name to the main thread for setText.
            mSubscription = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String orgName = turnOrgIdToOrgName(orgId, true);
                    subscriber.onNext(orgName);
                    subscriber.onCompleted();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                @Override
                public void call(String o) {
                    tvOrgId.setText(o);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Runs when the lookup throws something not caught in turnOrgIdToOrgName, such
                    // as the NumberFormatException from a non-numeric id; the row then falls back
                    // to showing the id itself.
                    tvOrgId.setText(orgId);
                }
            });
        }
    }
}
