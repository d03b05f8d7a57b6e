/*
 * Full-screen picker for switching a broadcast's watch type (clarity or audio). newInstance stores
 * the broadcast and its current type in the arguments, and the overridden setArguments copies them
 * into fields. setupDialog inflates the popup, sizes it to the orientation and fills it from the
 * shared product list. A click on a row reports the choice to the host activity through
 * OnWatchTypeClick, at most once per 3 seconds, and then closes the picker.
 */
package com.nd.smartcan.live.ui.widget.watchtype;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.dao.ProductDao;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.smartcan.live.utils.ScreenUtils;

import java.util.List;

/**
 * 全屏后切换清晰度弹窗
 */
public class WatchTypeSheetDialogFragment extends DialogFragment {

    private static final String PARAM_BROADCAST = "broad_cast";
    private static final String PARAM_CURRENT_WATCH_TYPE = "watch_type";
    private VideoLiveBroadcast mBroadcast;
    private int mCurrentWatchType;
    private LinearLayout liveWatchTypeMenuAudio;
    private LinearLayout liveWatchTypeMenuContainer;
    private ScrollView liveWatchTypeMenuScrollView;
    private RelativeLayout mContentView;
    /**
     * Time of the last accepted switch; starts at 0, so the first click always passes the 3-second
     * check, and each new fragment instance starts over.
     */
    private long lastClickMillis = 0;

    /**
     * Builds one row per watch type in the broadcast by matching it against products on pid. The
     * first audio product goes to the audio line, tagged "audio"; every other match goes to the
     * main container, labelled with the product name and tagged "studio". A type with no matching
     * product, or any audio product after the first, is inflated but never added, so it never
     * shows. For example, types [1, 2, 3] with pid 2 missing give only two rows.
     */
    private void initWatchTypeBottomSheet(List<Product> products) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean isFindAudio = false;
        if (null != mBroadcast && null != mBroadcast.getWatch_type()) {
            List<Integer> watchTypeNums = mBroadcast.getWatch_type();
            for (final int watchType : watchTypeNums) {
                // 加载视图
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.live_layout_item_watch_type, null, false);
                final TextView watchTypeText = (TextView) itemView.findViewById(R.id.tv_watch_type);
                for (Product product : products) {
                    if (product.pid == watchType) {
                        if (product.desc.equals("audio")) {
                            if (!isFindAudio) {
                                watchTypeText.setText(R.string.live_watch_type_audio);
                                watchTypeText.setTag("audio");
                                liveWatchTypeMenuAudio.addView(itemView);
                                isFindAudio = true;
                            }
                        } else {
                            watchTypeText.setText(product.name);
                            watchTypeText.setTag("studio");
                            liveWatchTypeMenuContainer.addView(itemView);
                        }

                        break;
                    }
                }
                // Marks the row equal to the broadcast's current type as selected; every other row
                // gets the normal look.
                if (watchType == mCurrentWatchType) {
                    watchTypeText.setBackgroundResource(R.drawable.live_layout_item_watch_type_select);
                    watchTypeText.setTextColor(getContext().getResources().getColor(R.color.color14));
                } else {
                    watchTypeText.setBackgroundResource(R.drawable.live_layout_item_watch_type_normal);
                    watchTypeText.setTextColor(getContext().getResources().getColor(R.color.color7));
                }

                // 切换清晰度
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //事件统计
                        VLCEventDao.onEvent("vlc_live_watch", "切换清晰度");
                        FragmentActivity activity = getActivity();
                        if (activity instanceof OnWatchTypeClick) {
                            // For example, a click 2500 ms after the last accepted one shows the
                            // "too frequent" message instead of switching; after 3001 ms it
                            // switches.
                            if (System.currentTimeMillis() - lastClickMillis > 3000) {
                                CharSequence watchTypeName = "";
                                if (null != watchTypeText) {
                                    watchTypeName = watchTypeText.getText();
                                }
                                boolean isAudioTag = watchTypeText.getTag().equals("audio");
                                ((OnWatchTypeClick) activity).onSwitchWatchType(watchTypeName, watchType, isAudioTag);
                                lastClickMillis = System.currentTimeMillis();
                            } else {
                                RemindUtils.instance.showMessage(v.getContext(), R.string.live_common_operate_frequent);
                            }
                            // Closes on both paths, but only when the host activity implements
                            // OnWatchTypeClick; otherwise the click only logs the event.
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * 创建实例
     *
     * @param broadcast
     * @return WatchTypeSheetDialogFragment
     */
    public static WatchTypeSheetDialogFragment newInstance(VideoLiveBroadcast broadcast) {
        Bundle args = new Bundle();
        args.putParcelable(PARAM_BROADCAST, broadcast);
        // Copied separately so the fragment highlights the type that was current when it was
        // created.
        args.putInt(PARAM_CURRENT_WATCH_TYPE, broadcast.getCurrentWatchType());
        WatchTypeSheetDialogFragment fragment = new WatchTypeSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Live_WatchTypeDialog_FullScreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new WatchTypeAppCompatDialog(getContext(), R.style.Live_WatchTypeDialog_FullScreen);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // The arguments must not be null: they are read right away, so fields are set before
        // onCreate runs.
        mBroadcast = args.getParcelable(PARAM_BROADCAST);
        mCurrentWatchType = args.getInt(PARAM_CURRENT_WATCH_TYPE);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Runs when DialogFragment sets up the dialog built by onCreateDialog. The three
        // containers must be found before initWatchTypeBottomSheet adds rows to them.
        mContentView = (RelativeLayout) View.inflate(getContext(), R.layout.live_layout_switch_watch_type_popup, null);
        dialog.setContentView(mContentView);
        liveWatchTypeMenuContainer = (LinearLayout) mContentView.findViewById(R.id.live_watch_type_menu_container);
        liveWatchTypeMenuAudio = (LinearLayout) mContentView.findViewById(R.id.live_watch_type_menu_audio_line);
        liveWatchTypeMenuScrollView = (ScrollView) mContentView.findViewById(R.id.live_watch_type_scrollview);

        // 重置Dialog
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // In landscape the panel is a 140 dp wide strip whose height is the screen-width value
        // minus the status bar. In portrait it is a fixed 120 x 190 dp box. Either way it sits at
        // the top right.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏模式下
            layoutParams.width = ScreenUtils.dip2px(getContext(), 140);
            layoutParams.height = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getStatusHeight(getContext());
        } else {
            layoutParams.width = ScreenUtils.dip2px(getContext(), 120);
            layoutParams.height = ScreenUtils.dip2px(getContext(), 190);
        }
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        dialog.getWindow().setAttributes(layoutParams);

        //初始化弹窗界面
        initWatchTypeBottomSheet(ProductDao.ProductConfig.sProducts);
    }

    public interface OnWatchTypeClick {
        /**
         * 清晰度切换
         *
         * @param watchTypeName
         * @param val
         * @param audio 是否音频
         */
        void onSwitchWatchType(CharSequence watchTypeName, int val, boolean audio);
    }
}
