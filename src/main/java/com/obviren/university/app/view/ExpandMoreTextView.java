/*
 * Shows a title row and a text body that the user opens and closes by tapping the header layout,
 * animating the body's height. Measurement happens in onPreDraw, which initView and setText
 * register and which unregisters itself as soon as it runs. It records the line count, the tallest
 * per-line height seen and from those the full height; the click handler then animates between
 * that full height and the collapsed height captured after layout. Visibility, padding, title
 * color and the arrow icon are all switched from the same expanded flag.
 */
package com.obviren.university.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obviren.university.app.R;

public class ExpandMoreTextView extends LinearLayout implements ViewTreeObserver.OnPreDrawListener{

    private RelativeLayout expandLayout;
    private TextView contentView;
    private ImageView arrowImage;
    /**
     * Lines shown when collapsed; at 0, any text with at least one line takes the collapse branch
     * in onPreDraw.
     */
    private int collapsedLines =0;
    private int lineCount;
    private int fullHeight;
    private int collapsedHeight;
    /**
     * -1 means no line height measured yet; once set, it only grows.
     */
    private int maxLineHeight = -1;
    private Boolean expanded = false;
    private View divider;
    private TextView titleView;
    private Context context;
    public ExpandMoreTextView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    @Override
    public boolean onPreDraw() {
        // Removing itself first means the measurement runs once per registration rather than on
        // every frame.
        contentView.getViewTreeObserver().removeOnPreDrawListener(this);

        // layout is ready, get important data
        lineCount = contentView.getLineCount();

        if (lineCount != 0) {
            // Height per line from the laid-out view; a 120-pixel view with 4 lines gives 30, and
            // fullHeight becomes 30 * 4 = 120. Zero lines skips this step and so avoids dividing
            // by zero.
            int realMaxLineHeight = contentView.getHeight() / lineCount;
            if (maxLineHeight == -1 || realMaxLineHeight > maxLineHeight) {
                maxLineHeight = realMaxLineHeight;
            }
        }

        fullHeight = maxLineHeight * lineCount;

        if (expanded) {
            contentView.setHeight(fullHeight);
        } else {
            if (lineCount > collapsedLines) {
                contentView.setLines(collapsedLines);
                // caculate the collapsed height
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the next layout pass, so it sees the height produced by
                        // setLines rather than the height before it.
                        collapsedHeight = contentView.getHeight();
                    }
                });
            } else {
                // Returning true lets this frame draw; the false below cancels it so the view is
                // drawn again with its new height or line limit.
                return true;
            }
        }

        return false;
    }
    public void setText(CharSequence s) {
        contentView.setText(s);
        // Registers the listener again so the new text is measured before its next draw.
        contentView.getViewTreeObserver().addOnPreDrawListener(this);
    }
    public void setTitle(String title){
        titleView.setText(title);
    }
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.activity_success_more_expand_textview, this, true);
        contentView = (TextView) v.findViewById(R.id.activity_success_more_expand_tv);
        expandLayout = (RelativeLayout) v.findViewById(R.id.activity_success_more_expand_layout);
        arrowImage = (ImageView) v.findViewById(R.id.activity_success_more_expand_img);
        divider = v.findViewById(R.id.activity_success_more_expand_view);
        titleView = (TextView)v.findViewById(R.id.activity_success_more_expand_layout_tv);
        contentView.setMinLines(collapsedLines);
        contentView.getViewTreeObserver().addOnPreDrawListener(this);

        expandLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (expanded) {
                    expanded = false;
                }else {
                    expanded = true;
                }
                contentView.clearAnimation();

                final int deltaValue;
                // Read after clearing any running animation, so the new animation starts from
                // whatever height the body has at the moment of the tap.
                final int startValue = contentView.getHeight();
                if (expanded) {
                    contentView.setVisibility(VISIBLE);
                    contentView.setPadding(0, 50, 0, 0);
                    divider.setVisibility(View.VISIBLE);
                    titleView.setTextColor(getResources().getColor(R.color.app_theme_color));
                    deltaValue = fullHeight - startValue;
                }else {
                    contentView.setPadding(0, 0, 0, 0);
                    contentView.setVisibility(GONE);
                    divider.setVisibility(GONE);
                    titleView.setTextColor(getResources().getColor(R.color.black_333));
                    deltaValue = collapsedHeight - startValue;
                }
                updateArrowIcon();
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Height moves linearly from startValue + 10 to startValue + 10 +
                        // deltaValue; expanding from 0 to a fullHeight of 120 gives 70 at the
                        // halfway point and 130 at the end.
                        contentView.setHeight((int) (startValue + 10 + deltaValue * interpolatedTime));
                        // At time 0 the transformation is cleared so no leftover transform applies
                        // to the first frame.
                        if (interpolatedTime == 0) {
                            t.clear();
                        }
                    }
                };

                animation.setDuration(350);

                contentView.startAnimation(animation);
            }
        });
    }

    private void updateArrowIcon() {
        // Fold icon while open, expand icon while closed.
        if (expanded) {
            arrowImage.setImageResource(R.mipmap.icon_course_fold);
        } else {

            arrowImage.setImageResource(R.mipmap.icon_course_expand);
        }
    }
}
