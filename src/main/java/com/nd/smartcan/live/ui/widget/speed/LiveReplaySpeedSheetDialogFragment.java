/*
 * Shows a replay speed picker as a narrow, full-height sheet pinned to the top-right of the screen
 * with no dimming. newInstance packs the replay entity and current speed into arguments, and the
 * overridden setArguments copies them into fields at once. setupDialog then inflates the radio
 * group and initLiveReplaySpeedSheet checks the button whose label matches the current speed.
 * Speeds move between floats and labels such as "1.5X" through the two static converters. A new
 * choice goes to the host activity through OnReplaySpeedCheck, and any selection closes the sheet.
 */
package com.nd.smartcan.live.ui.widget.speed;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.ui.widget.watchtype.WatchTypeAppCompatDialog;
import com.nd.smartcan.live.utils.ScreenUtils;

public class LiveReplaySpeedSheetDialogFragment extends DialogFragment {

    /**
     * Speed shown as checked; it changes only when the host activity accepts a switch, and later
     * choices are compared against it.
     */
    private float mCurrentSpeed;

    /**
     * 回调
     */
    public interface OnReplaySpeedCheck {
        /**
         * Returns whether the switch was applied; only on true does the sheet store the new speed.
         */
        boolean onSwitchReplaySpeed(float speed);
    }

    private static final String PARAM_REPLAYSPEED = "replay_speed";

    private static final String PARAM_REPLAYENTITY = "replay_entity";

    private ReplayEntity replayEntity;
    private RelativeLayout mContentView;
    private RadioGroup mSpeedRadioGroup;

    /**
     * Builds the radio label: 1.0f gives "1X" and 2.0f gives "2X" without a decimal, while 1.5f
     * gives "1.5X"; layout labels must use this exact form to be matched.
     */
    public static String SpeedFloat2String(float speedFloat) {
        String speedString = "";
        if (speedFloat == 1.0) {
            speedString += "" + 1;
        } else if (speedFloat == 2.0) {
            speedString += "" + 2;
        } else {
            speedString += "" + speedFloat;
        }

        return speedString + "X";
    }

    /**
     * Splits on "X" and parses the part before it, so "1.5X" gives 1.5f and "2X" gives 2.0f; text
     * that is not a number makes Float.valueOf throw NumberFormatException.
     */
    public static float SpeedString2Float(String speedString) {
        String[] array = speedString.split("X");
        String tempString = array[0];
        float speedFloat = Float.valueOf(tempString);
        return speedFloat;
    }

    private void initLiveReplaySpeedSheet() {
        // Without a replay entity no listener is attached, so a selection neither switches speed
        // nor closes the sheet.
        if (replayEntity == null) {
            return;
        }

        mSpeedRadioGroup.clearCheck();
        String speedString = SpeedFloat2String(mCurrentSpeed);

        // Init speed check states
        for (int i = 0; i < mSpeedRadioGroup.getChildCount(); ++i) {
            RadioButton childView = (RadioButton) mSpeedRadioGroup.getChildAt(i);
            if (childView.getText().toString().equals(speedString)) {
                childView.setChecked(true);
                childView.setTextColor(getResources().getColor(R.color.color22));
            } else {
                childView.setChecked(false);
                childView.setTextColor(getResources().getColor(R.color.color7));
            }
        }
        // The listener is attached after the initial check states are set, so those setChecked
        // calls neither fire a switch nor dismiss the sheet.
        mSpeedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.getCheckedRadioButtonId();
                String speed = "";
                for (int i = 0; i < mSpeedRadioGroup.getChildCount(); ++i) {
                    RadioButton childView = (RadioButton) group.getChildAt(i);
                    if (childView.isChecked()) {
                        speed = childView.getText().toString();
                        break;
                    }
                }

                // Picking the current speed again skips the callback but still dismisses.
                if (!speed.equals(SpeedFloat2String(mCurrentSpeed))) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof OnReplaySpeedCheck) {
                        if (((OnReplaySpeedCheck) activity).onSwitchReplaySpeed(SpeedString2Float(speed))) {
                            mCurrentSpeed = SpeedString2Float(speed);
                        }
                    }
                }
                dismiss();
            }
        });
    }

    public static LiveReplaySpeedSheetDialogFragment newInstance(ReplayEntity replayEntity, float replaySpeed) {
        Bundle args = new Bundle();
        args.putParcelable(PARAM_REPLAYENTITY, replayEntity);
        args.putFloat(PARAM_REPLAYSPEED, replaySpeed);
        LiveReplaySpeedSheetDialogFragment fragment = new LiveReplaySpeedSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new WatchTypeAppCompatDialog(getContext(), R.style.Live_WatchTypeDialog_FullScreen);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Reading the fields here fills them as soon as arguments are attached, before setupDialog
        // uses them.
        replayEntity = args.getParcelable(PARAM_REPLAYENTITY);
        mCurrentSpeed = args.getFloat(PARAM_REPLAYSPEED);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        mContentView = (RelativeLayout) View.inflate(getContext(), R.layout.live_layout_switch_watch_speed_popup, null);
        dialog.setContentView(mContentView);

        // The group must be found before initLiveReplaySpeedSheet runs at the end of this method,
        // because that method reads its children.
        mSpeedRadioGroup = (RadioGroup) mContentView.findViewById(R.id.rg_speed);
        //设置layout
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        mContentView.setVisibility(View.VISIBLE);

        lp.dimAmount = 0f;//去背景遮盖
        // A fixed 150dp width, the full screen height and top-right gravity place the sheet along
        // the right edge.
        lp.width = ScreenUtils.dip2px(getContext(), 150f);
        lp.height = ScreenUtils.getScreenHeight(getContext());
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        dialog.getWindow().setAttributes(lp);

        //初始化界面，档位等
        initLiveReplaySpeedSheet();
    }
}
