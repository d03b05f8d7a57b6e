/*
 * Button that takes its background and text color from a skin context when the skin defines
 * buttonStyle. The constructor resolves the ButtonHelper attributes four ways, against the app
 * theme and against the skin theme, each with and without the inflated XML attributes, and applies
 * a skin value only when comparing those results shows the XML did not override it.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;

/**
 * 主题适用于{@link android.widget.Button}的按钮
 */
@Keep
public class SkinAppCompatButton extends AppCompatButton {

    public SkinAppCompatButton(Context context, SkinContext skinContext, AttributeSet attrs) {
        this(context, skinContext, attrs, R.attr.buttonStyle);
    }

    public SkinAppCompatButton(Context context, SkinContext skinContext, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        SkinContext self = skinContext.findRes("attr", "buttonStyle");
        if (self.isOriginal()) {
            return;
        }

        // a and a2 read the app theme with and without the XML attrs; a1 and a3 do the same
        // against the skin theme, using the skin's converted buttonStyle id.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonHelper, R.attr.buttonStyle,
                0);
        TypedArray a2 = context.obtainStyledAttributes(null, R.styleable.ButtonHelper, R.attr.buttonStyle,
                0);

        TypedArray a1 = self.getTheme().obtainStyledAttributes(attrs, R.styleable.ButtonHelper,
                self.convertResourceId(R.attr.buttonStyle), 0);
        TypedArray a3 = self.getTheme().obtainStyledAttributes(null, R.styleable.ButtonHelper,
                self.convertResourceId(R.attr.buttonStyle), 0);

        int bg1 = a.getResourceId(R.styleable.ButtonHelper_android_background, -1);
        int bg2 = a2.getResourceId(R.styleable.ButtonHelper_android_background, -1);
        int bg3 = a1.getResourceId(R.styleable.ButtonHelper_android_background, -1);
        int bg4 = a3.getResourceId(R.styleable.ButtonHelper_android_background, -1);

        // The skin background applies only when the XML left the app value unchanged (bg1 equals
        // bg2), the skin value differs, and the XML left the skin value unchanged too; for example
        // bg1=bg2=5 and bg3=bg4=9 switch to 9, while bg1=7 and bg2=5 keep the XML background.
        if (bg1 == bg2 && bg1 != bg3
                && bg3 == bg4 && bg3 != -1) {
            setBackgroundDrawable(self.getResources().getDrawable(bg3));
        }

        int tc1 = a.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);
        int tc2 = a2.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);
        int tc3 = a1.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);
        int tc4 = a3.getResourceId(R.styleable.ButtonHelper_android_textColor, -1);

        // Same four-way test as the background, applied to the text color.
        if (tc1 == tc2 && tc1 != tc3
                && tc4 == tc3 && tc3 != -1) {
            setTextColor(self.getResources().getColor(tc3));
        }

        a.recycle();
        a2.recycle();
        a1.recycle();
        a3.recycle();
    }
}
