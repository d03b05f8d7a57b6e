package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;

/**
 * The emotion panel under a chat input: the emotions of the library's groups in a grid of the
 * given column count; a tap puts the emotion into the input at its cursor (the panel sends
 * nothing itself, so the event is not called).
 */
public class EmotionView extends ScrollView {

    public EmotionView(Context context) {
        super(context);
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int columns, IEmotionEventV2 event, final IInputView inputView) {
        removeAllViews();
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(Math.max(columns, 1));
        for (Group group : EmotionManager.getInstance().getGroups().values()) {
            for (final Emotion emotion : group.getEmotions().values()) {
                TextView item = new TextView(getContext());
                item.setGravity(Gravity.CENTER);
                item.setText(EmotionManager.getInstance().decode(emotion.encode(), (int) inputView.getTextSize(), (int) inputView.getTextSize()));
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emotion.click(getContext(), inputView);
                    }
                });
                grid.addView(item);
            }
        }
        addView(grid);
    }
}
