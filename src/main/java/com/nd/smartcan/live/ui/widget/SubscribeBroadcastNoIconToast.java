/*
 * Shows a short Toast with a custom text-only layout for subscription messages. The static helpers
 * build a new toast on the application context, set one string resource and show it at once.
 */
package com.nd.smartcan.live.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.smartcan.live.R;

public class SubscribeBroadcastNoIconToast extends Toast {

    private TextView tvMessage;

    private static boolean needRefresh = false;

    public SubscribeBroadcastNoIconToast(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.live_layout_broadcast_subscribe_no_icon_toast, null);
        tvMessage = (TextView) layout.findViewById(R.id.tv_message);
        setDuration(Toast.LENGTH_SHORT);
        setView(layout);
    }

    public static void makeSubscribeFailShow(Context context) {
        // The application context is used, so the toast keeps no reference to an activity passed
        // in by the caller.
        SubscribeBroadcastNoIconToast toast = new SubscribeBroadcastNoIconToast(context.getApplicationContext());
        toast.setMessageText(R.string.live_list_toast_subscribe_fail);
        toast.show();
    }

    public static void makeSubscribeUnreachShow(Context context, boolean isAllSubscribe) {
        SubscribeBroadcastNoIconToast toast = new SubscribeBroadcastNoIconToast(context.getApplicationContext());
        // isAllSubscribe chooses between two message resources; the layout and duration are the
        // same either way.
        if (isAllSubscribe) {
            toast.setMessageText(R.string.live_list_toast_subscribe_unsubcribe);
        } else {
            toast.setMessageText(R.string.live_list_toast_subscribe_unsubcribeed);
        }
        toast.show();
    }

    public void setMessageText(int resId) {
        tvMessage.setText(resId);
    }
}
