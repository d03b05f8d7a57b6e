/*
 * Shows short Toasts with a custom layout of an icon and a message for subscription events. Both
 * static factories also raise the static needRefresh flag. isNeedRefresh reports that flag once
 * and then clears it, so a caller can tell whether a subscription changed since it last checked.
 */
package com.nd.smartcan.live.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.smartcan.live.R;

public class SubscribeBroadcastToast extends Toast {

    private TextView tvMessage;

    private ImageView ivIco;

    private static boolean needRefresh = false;

    public SubscribeBroadcastToast(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.live_layout_broadcast_subscribe_toast, null);
        tvMessage = (TextView) layout.findViewById(R.id.tv_message);
        ivIco = (ImageView) layout.findViewById(R.id.tv_message_ico);
        setDuration(Toast.LENGTH_SHORT);
        setView(layout);
    }

    /**
     * Read-and-clear: the first call after either factory runs returns true, and later calls
     * return false until a factory runs again.
     */
    public static boolean isNeedRefresh() {
        boolean is = needRefresh;
        needRefresh = false;
        return is;
    }

    public static void makeSubscribeCancelShow(Context context) {
        // The flag is raised before the toast is built, so it is set even if showing the toast
        // fails.
        needRefresh = true;
        SubscribeBroadcastToast toast = new SubscribeBroadcastToast(context.getApplicationContext());
        toast.setMessageText(R.string.live_list_toast_cancel_subscribe);
        toast.show();
    }

    public static void makeSubscribeSuccessShow(Context context) {
        needRefresh = true;
        SubscribeBroadcastToast toast = new SubscribeBroadcastToast(context.getApplicationContext());
        toast.setMessageText(R.string.live_list_toast_make_subscribe);
        toast.show();
    }

    //修改显示文本内容
    public void setMessageText(int resId) {
        tvMessage.setText(resId);
    }

    /**
     * state is a View visibility constant such as View.VISIBLE or View.GONE, applied to the icon.
     */
    public void setMessageIco(int state) {
        ivIco.setVisibility(state);
    }
}
