/*
 * Draws a page indicator for a ViewPager as centered dots or as a horizontally scrolling row of
 * text, icon, or icon-plus-text tabs, with an optional underline that slides between tabs.
 * Construction reads the XML attributes, optionally rescales them, then creates the paints, the
 * single tab container child and the tab layout params. setViewPager must come next: it stores the
 * pager, registers a page listener, and either sets a minimum width (dots) or builds one child
 * view per page and highlights page 0. The listener feeds currentPosition and positionOffset to
 * onDraw and restyles tabs when a page is selected, and currentPosition is also what survives save
 * and restore.
 */
package com.obviren.university.app.view.tab_layout.viewpage_indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obviren.university.app.R;
import com.obviren.university.app.view.tab_layout.viewpage_indicator.adapter.TabIconProvider;
import com.obviren.university.app.view.tab_layout.viewpage_indicator.en.IndicatorType;
import com.obviren.university.app.view.tab_layout.viewpage_indicator.widget.DensityUtils;

import pager.PartnerDialogListener;

/**
 * 用于ViewPager 的指示器，支持圆点，仅文字，仅图标，图标和文字，以及等宽tab
 */
public class ZzPagerIndicator extends HorizontalScrollView implements PartnerDialogListener {

    /**
     * 指示器类型
     */
    private IndicatorType indicatorType = IndicatorType.RoundPoint;

    /**
     * 是否设置等宽tab
     */
    private boolean equalWidth = false;

    /**
     * 选中时画笔颜色
     */
    private int selectedColor = 0xff00ff00;

    /**
     * 未选中时颜色
     */
    private int normalColor = 0xffff00ff;

    /**
     * 选中时尺寸  默认像素
     */
    private int selectedSize = 100;

    /**
     * 未选中时尺寸  默认像素
     */
    private int normalSize = 90;

    /**
     * 指示点间距
     */
    private int spacing = 8;

    /**
     * 文字选中时是否显示底部线
     */
    private boolean showUnderline = true;

    /**
     * 文字选中时颜色
     */
    private int selectedTextColor = 0xffff00ff;

    /**
     * 文字未选中时颜色
     */
    private int textColor = 0xff00ff00;

    /**
     * 文字未选中时字体大小
     */
    private int textSize = 30;

    /**
     * 文字选中时字体大小
     */
    private int selectedTextSize = 40;

    /**
     * 下划线高度
     */
    private int underlineHeight = 10;

    /**
     * 下划线偏移 默认像素，可根据大小从视觉中央来收缩或放大下划线，为0时显示完整下划线，若为5，则下划线距离左右边各5px像素
     */
    private int underlinePadding = 0;

    /**
     * 下滑线颜色
     */
    private int underlineColor = 0xffE96D5B;

    /**
     * 指示器类型为标签时每个标签的左右间距，默认像素
     */
    private int tabPadding = 24;

    /**
     * 文字和图标模式下的图标大小，或图标模式下的图标大小
     */
    private int iconSize = 80;

    /**
     * Only child of this scroll view; it holds one tab view per page, added at the page's index,
     * so getTabView(position) returns the tab for that page.
     */
    private LinearLayout tabContainer;
    /**
     * Null until setViewPager runs; drawing methods check it and draw nothing while it is null.
     */
    private ViewPager viewPager;


    /**
     * 选中时画笔
     */
    private Paint selectedPaint;
    /**
     * 未选中时画笔
     */
    private Paint normalPaint;

    /**
     * 下划线画笔
     */
    private Paint underlinePaint;

    /**
     * 指示器类型为标签时  各个标签实体布局设置
     */
    private LinearLayout.LayoutParams itemParams;

    /**
     * Set only in setViewPager and left at 0 before that; scrollToTab and drawTabUnderline use it
     * as the page bound.
     */
    private int pageCount; //viewPager的页面总数

    /**
     * 当前位置，配合positionOffset标定当前的位置的切换进度
     */
    private int currentPosition = 0;
    /**
     * 当前位置偏移比例，只在指示器类型为标签时用于绘制下划线
     */
    private float positionOffset = 0;


    /**
     * tab 指示器，如果tab平均分布
     */
    private LinearLayout.LayoutParams equalItemParams;

    /**
     * 是否按dp单位计算尺寸，为false时，按像素进行计算
     */
    private boolean dpUnits = false;


    /**
     * Every constructor goes through initAttributes; with no AttributeSet the field defaults stay
     * as pixel values and no dp conversion takes place.
     */
    public ZzPagerIndicator(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ZzPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ZzPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToTab(int position, int offset) {

        // Before setViewPager there are no pages and no tabs to scroll to.
        if (pageCount == 0) {
            return;
        }

        View selectedChild = getTabView(position);

        if (null == selectedChild) {
            return;
        }
        // Scrolls so the tab's left edge sits at the viewport's left edge, shifted by offset.
        int newScrollX = getTabView(position).getLeft() + offset;
        // scrollTo is skipped when the target equals the last value this method used.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Last scroll position requested by scrollToTab; it is not updated by user scrolling.
     */
    private int lastScrollX = 0;

    /**
     * ViewGroup.getChildAt returns null for an index outside the children, which callers check
     * for.
     */
    private View getTabView(int position) {
        return tabContainer.getChildAt(position);
    }

    private void addPageListener() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Runs for every indicator type; during a swipe position is the left page of the
                // pair on screen and positionOffset runs from 0 toward 1, and invalidate makes
                // onDraw pick both up.
                currentPosition = position;
                ZzPagerIndicator.this.positionOffset = positionOffset;

                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // RoundPoint has no case here because drawRoundPoints reads getCurrentItem on each
                // redraw.
                switch (indicatorType) {
                    case TabWithIcon:
                        updateIconStates(position);
                        break;
                    case TabWithText:
                        updateTextStates(position);
                        break;
                    case TabWithIconAndText:
                        updateIconTextStates(position);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only icon tabs auto-scroll, and only once the pager is idle, so the target is
                // the page it settled on.
                if (indicatorType == IndicatorType.TabWithIcon) {


                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        scrollToTab(viewPager.getCurrentItem(), 0);
                    }

                }


            }
        });
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        // Stretches the tab container to at least the viewport width, which lets weighted
        // equal-width tabs share the full width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the dots and underline would never be
        // painted.
        setWillNotDraw(false);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZzPagerIndicator);
            // Read first so the conversion block below knows whether to rescale the dimensions.
            dpUnits = typedArray.getBoolean(R.styleable.ZzPagerIndicator_dp_unit, false);
            equalWidth = typedArray.getBoolean(R.styleable.ZzPagerIndicator_equal_width, false);

            // Kept as a raw int and mapped to IndicatorType after the dimensions are read.
            int type = typedArray.getInt(R.styleable.ZzPagerIndicator_indicatorType, 0);
            selectedColor = typedArray.getColor(R.styleable.ZzPagerIndicator_selected_color, 0xff00ff00);
            normalColor = typedArray.getColor(R.styleable.ZzPagerIndicator_normal_color, 0xffff00ff);

            selectedSize = typedArray.getDimensionPixelSize(R.styleable.ZzPagerIndicator_selected_size, 100);
            normalSize = typedArray.getDimensionPixelSize(R.styleable.ZzPagerIndicator_normal_size, 90);
            spacing = typedArray.getDimensionPixelSize(R.styleable.ZzPagerIndicator_spacing, 8);


            //以下仅对tab布局生效 start
            selectedTextColor = typedArray.getColor(R.styleable.ZzPagerIndicator_text_selected_color, 0xffff00ff);
            textColor = typedArray.getColor(R.styleable.ZzPagerIndicator_text_normal_color, 0xff00ff00);
            selectedTextSize = typedArray.getDimensionPixelSize(R.styleable.ZzPagerIndicator_text_selected_size, 40);
            textSize = typedArray.getDimensionPixelSize(R.styleable.ZzPagerIndicator_text_normal_size, 30);

            showUnderline = typedArray.getBoolean(R.styleable.ZzPagerIndicator_showUnderline, true);
            //下划线配置
            underlineHeight = typedArray.getDimensionPixelSize(R.styleable.ZzPagerIndicator_underlineHeight, 10);
            // When attributes are present the default is 20, while without attributes the field
            // default of 0 stays.
            underlinePadding = typedArray.getDimensionPixelSize(R.styleable.ZzPagerIndicator_underlinePadding, 20);

            tabPadding = typedArray.getDimensionPixelSize(R.styleable.ZzPagerIndicator_tabPadding, 24);
            iconSize = typedArray.getDimensionPixelSize(R.styleable.ZzPagerIndicator_iconSize, 80);
            //end


            underlineColor = typedArray.getColor(R.styleable.ZzPagerIndicator_underlineColor, 0xffE96D5B);


            //进行单位转换
            if (dpUnits) {
                // With dpUnits each dimension read above is passed through DensityUtils.dpToPx;
                // colors and flags are left alone.
                selectedSize = DensityUtils.dpToPx(context, selectedSize);
                normalSize = DensityUtils.dpToPx(context, normalSize);
                spacing = DensityUtils.dpToPx(context, spacing);

                selectedTextSize = DensityUtils.dpToPx(context, selectedTextSize);
                textSize = DensityUtils.dpToPx(context, textSize);

                underlineHeight = DensityUtils.dpToPx(context, underlineHeight);
                underlinePadding = DensityUtils.dpToPx(context, underlinePadding);

                tabPadding = DensityUtils.dpToPx(context, tabPadding);
                iconSize = DensityUtils.dpToPx(context, iconSize);

            }
            // Values 0 to 3 pick a type; any other value keeps the field's RoundPoint default.
            switch (type) {
                case 0:
                    indicatorType = IndicatorType.RoundPoint;
                    break;
                case 1:
                    indicatorType = IndicatorType.TabWithText;
                    break;
                case 2:
                    indicatorType = IndicatorType.TabWithIcon;
                    break;
                case 3:
                    indicatorType = IndicatorType.TabWithIconAndText;
                    break;
                default:
                    //do nothing
                    break;
            }


            // The TypedArray is recycled only after its last read.
            typedArray.recycle();
        }

        if (indicatorType == IndicatorType.RoundPoint) {
            // The view is kept at least twice the larger dot size tall; with sizes 100 and 90 the
            // minimum height is 200.
            int height = selectedSize > normalSize ? (selectedSize * 2) : (normalSize * 2);
            setMinimumHeight(height);
        }

        // These run after attribute parsing because the paints take the parsed colors and the item
        // params depend on indicatorType and iconSize.
        initPaints();
        createContainer(context);
        initItemParams();

    }

    private void createContainer(Context context) {

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Fills the scroll view; with fillViewport set this keeps short tab rows at full width.
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Vertically centers tabs whose params do not fill the height, such as icon tabs.
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer);

    }

    private void initPaints() {

        // No style is set, so Paint's default FILL applies and unselected dots are solid.
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(normalColor);


        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(selectedColor);


        underlinePaint = new Paint();
        underlinePaint.setColor(underlineColor);
        underlinePaint.setStyle(Paint.Style.FILL);
        underlinePaint.setAntiAlias(true);
    }

    private void initItemParams() {
        // Icon tabs are fixed iconSize squares; the equal-width variant keeps the height but uses
        // width 0 with weight 1 so every tab gets the same share of the row.
        if (indicatorType == IndicatorType.TabWithIcon) {
            itemParams = new LinearLayout.LayoutParams(iconSize, iconSize);

            equalItemParams = new LinearLayout.LayoutParams(0, iconSize,
                    1.0f);
        } else {
            //宽度为wrap，高度填满
            itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            equalItemParams = new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1.0f);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tab types draw only the underline here; the tabs themselves are child views drawn by the
        // container.
        switch (indicatorType) {
            case RoundPoint:
                drawRoundPoints(canvas);
                break;
            case TabWithIcon:
            case TabWithText:
            case TabWithIconAndText:
                if (showUnderline) {
                    drawTabUnderline(canvas);
                }
                break;
        }
    }

    private void drawRoundPoints(Canvas canvas) {
        if (null == viewPager) {
            return;
        }
        // This local shadows the field and is read from the adapter on every draw.
        int pageCount = viewPager.getAdapter().getCount();
        int selectedDotNo = viewPager.getCurrentItem();

        // Example: 3 pages, normalSize 90, spacing 8 gives 270 + 16 = 286; on a 500 px wide view
        // startX is (500 - 286) / 2 = 107.
        int totalWidth = normalSize * pageCount + spacing * (pageCount - 1); //计算总宽度
        int startX = (getWidth() - totalWidth) / 2;
        int y = getHeight() / 2;

        //选中点的半径
        int selectedDotRadius = selectedSize / 2;
        // With startX 107 and radius 45 the normal dot centers fall at 152, 250 and 348; the
        // selected dot reuses the same center formula (page 1 gives 107 + 3*45 + 8 = 250) but with
        // radius selectedSize / 2, drawn over the normal dot.
        int normalDotRadius = normalSize / 2;

        int currentX = 0;
        for (int i = 0; i < pageCount; i++) {
            // Each center is the left gap, plus i full dot widths, plus i spacings, plus one
            // radius.
            currentX = i * normalDotRadius * 2 + startX + normalDotRadius + spacing * i;

            //draw normalDot
            canvas.drawCircle(currentX, y,
                    normalDotRadius, normalPaint);
        }

        //draw selectedDot
        currentX = startX + (selectedDotNo * 2 + 1) * normalDotRadius + selectedDotNo * spacing;

        //仅考虑当前点
        canvas.drawCircle(currentX, y, selectedDotRadius, selectedPaint);
    }

    /**
     * Paints a rounded bar under the current tab, moving it toward the next tab in proportion to
     * the swipe offset.
     */
    private void drawTabUnderline(Canvas canvas) {
        if (null == viewPager) {
            return;
        }


        View tab = getTabView(currentPosition);
        if (null == tab) {
            return;
        }
        // underlinePadding trims the bar on both sides, so a 200 px tab with padding 20 gives a
        // 160 px bar.
        float startLeft = tab.getLeft() + underlinePadding;
        float startRight = tab.getRight() - underlinePadding;


        // Interpolation only happens while moving toward a next tab that exists; the last page has
        // no right neighbour.
        if (positionOffset > 0 && currentPosition < pageCount - 1) {
            //向右滑动时向下一个标签插值
            View nextTab = getTabView(currentPosition + 1);
            float nextTabLeft = nextTab.getLeft() + underlinePadding;
            float nextTabRight = nextTab.getRight() - underlinePadding;

            // Example: tab 0 at 0 to 200, tab 1 at 200 to 360, padding 20, offset 0.25 gives left
            // 20*0.75 + 220*0.25 = 70 and right 180*0.75 + 340*0.25 = 220.
            startLeft = startLeft * (1f - positionOffset) + nextTabLeft * positionOffset;
            startRight = startRight * (1f - positionOffset) + nextTabRight * positionOffset;

        }

        // The bar sits on the bottom edge, underlineHeight tall; its corner radius is a fixed 10
        // px that dpUnits does not rescale.
        RectF rectF = new RectF(startLeft, getHeight() - underlineHeight, startRight, getHeight());


        //draw subline
        canvas.drawRoundRect(rectF, 10, 10, underlinePaint);


    }

    /**
     * The adapter must already be set, and for icon tab types it must implement TabIconProvider,
     * because the build and update methods cast it.
     */
    @Override
    public void setViewPager(ViewPager viewPager) {


        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // The page count is captured once here; tabs are not rebuilt if the adapter's count
        // changes later.
        pageCount = viewPager.getAdapter().getCount();
        this.viewPager = viewPager;

        // Each call registers one more listener on the given pager.
        addPageListener();


        //初始化view
        switch (indicatorType) {
            case RoundPoint:
                int count = this.viewPager.getAdapter().getCount();

                // The minimum width uses the larger dot size for every slot; 3 pages, sizes 100
                // and 90, spacing 8 gives 300 + 16 = 316.
                int totalWidth = selectedSize > normalSize ? (selectedSize * count + spacing * (count - 1)) : (spacing * (count - 1) + normalSize * count);
                setMinimumWidth(totalWidth);
                break;
            case TabWithIcon:
                // Tabs start with page 0 highlighted, whatever item the pager currently shows.
                buildIconTabs();
                updateIconStates(0);
                break;
            case TabWithText:
                buildTextTabs();
                updateTextStates(0);
                break;
            case TabWithIconAndText:
                buildIconTextTabs();
                updateIconTextStates(0);
                break;
        }
    }


    /**
     * Expects each child to be an ImageView as built by buildIconTabs; every tab gets its normal
     * icon except position, which gets its selected icon.
     */
    private void updateIconStates(int position) {

        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView imageView = (ImageView) getTabView(i);

            if (i == position) {
                imageView.setImageResource(((TabIconProvider) viewPager.getAdapter()).getSelectedIcon(i));
            } else {
                imageView.setImageResource(((TabIconProvider) viewPager.getAdapter()).getNormalIcon(i));
            }
        }
    }

    /**
     * Relies on the layout buildIconTextTabs creates: each tab is a LinearLayout with the icon at
     * child 0 and the text at child 1.
     */
    private void updateIconTextStates(int position) {
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LinearLayout tab = (LinearLayout) getTabView(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView text = (TextView) tab.getChildAt(1);
            if (i == position) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                text.setTextColor(selectedTextColor);
            } else {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                text.setTextColor(textColor);
            }

            if (i == position) {
                icon.setImageResource(((TabIconProvider) viewPager.getAdapter()).getSelectedIcon(i));
            } else {
                icon.setImageResource(((TabIconProvider) viewPager.getAdapter()).getNormalIcon(i));
            }
        }
    }

    /**
     * Sizes are applied with COMPLEX_UNIT_PX, so the stored values are treated as pixels and are
     * not scaled again.
     */
    private void updateTextStates(int position) {
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView textView = (TextView) getTabView(i);

            if (i == position) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                textView.setTextColor(selectedTextColor);

            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(textColor);
            }
        }
    }

    /**
     * Clearing first lets a repeated setViewPager rebuild the tabs without duplicates.
     */
    private void buildIconTabs() {

        tabContainer.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            int iconResId = ((TabIconProvider) viewPager.getAdapter()).getNormalIcon(i);
            ImageView icon = new ImageView(getContext());
            icon.setFocusable(true);
            icon.setClickable(true);
            icon.setImageResource(iconResId);

            // The anonymous listener can only capture an effectively final local, and the loop
            // variable changes each pass, so each tab gets its own copy.
            final int position = i; //这里不能使用i
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, true);
                }
            });
            icon.setPadding(tabPadding, 0, tabPadding, 0);
            // Adding at index i keeps child order equal to page order, which getTabView depends
            // on.
            tabContainer.addView(icon, i, equalWidth ? equalItemParams : itemParams);
        }

    }

    private void buildIconTextTabs() {
        tabContainer.removeAllViews();


        // One params object for all icons and one for all texts; the 5 px top margin is raw pixels
        // even when dpUnits is set.
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconLayoutParams.topMargin = 5;//微调对齐
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            int iconResId = ((TabIconProvider) viewPager.getAdapter()).getNormalIcon(i);


            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconResId);

            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setSingleLine();
            text.setTextColor(textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            text.setText(viewPager.getAdapter().getPageTitle(i));


            // Icon above text, centered, in a vertical column that becomes a single clickable tab.
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(icon, 0, iconLayoutParams);
            linearLayout.addView(text, 1, textLayoutParams);


            linearLayout.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i; //这里不能使用i
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, true);
                }
            });
            tabContainer.addView(linearLayout, i, equalWidth ? equalItemParams : itemParams);
        }

    }


    /**
     * Text size and color are not set here; setViewPager calls updateTextStates(0) right after
     * building, which applies them.
     */
    private void buildTextTabs() {
        tabContainer.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setFocusable(true);
            tab.setClickable(true);
            tab.setSingleLine();
            tab.setGravity(Gravity.CENTER);
            tab.setText(viewPager.getAdapter().getPageTitle(i));

            final int position = i; //这里不能使用i
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, true);
                }
            });
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tabContainer.addView(tab, i, equalWidth ? equalItemParams : itemParams);
        }
    }


    /**
     * Does nothing before setViewPager; otherwise the pager change reaches the registered
     * listener, which restyles the tabs.
     */
    @Override
    public void setCurrentItem(int item, boolean animation) {
        if (null != viewPager) {
            viewPager.setCurrentItem(item, animation);
        }
    }

    /**
     * 设置标签容器的左侧内边距
     */
    public void setIndicatorLayoutLeftPadding(int padding) {
        // Sets top, right and bottom padding to 0, replacing any earlier values.
        tabContainer.setPadding(padding, 0, 0, 0);
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState below; any other Parcelable fails the
        // cast.
        SaveState ss = (SaveState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restores the highlight for the saved page; the update methods read the pager's adapter,
        // so setViewPager must have been called before restoration.
        currentPosition = ss.savedPosition;
        switch (indicatorType) {
            case TabWithIcon:
                updateIconStates(currentPosition);
                break;
            case TabWithText:
                updateTextStates(currentPosition);
                break;
            case TabWithIconAndText:
                updateIconTextStates(currentPosition);
                break;
            case RoundPoint:
                // do nothing
                break;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only currentPosition is saved, which is the page last reported by onPageScrolled.
        Parcelable superState = super.onSaveInstanceState();
        SaveState ss = new SaveState(superState);
        ss.savedPosition = currentPosition;
        return ss;

    }


    /**
     * Carries the tab position through state saving alongside the parent scroll view's own state.
     */
    static class SaveState extends BaseSavedState {
        int savedPosition;

        public SaveState(Parcelable source) {
            super(source);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The parent's data is written first and the int last, matching the read order in the
            // Parcel constructor.
            super.writeToParcel(out, flags);
            out.writeInt(savedPosition);
        }

        protected SaveState(Parcel in) {
            super(in);
            savedPosition = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android rebuilds the saved state through this CREATOR, which calls the Parcel
         * constructor above.
         */
        public static final Creator<SaveState> CREATOR = new Creator<SaveState>() {
            @Override
            public SaveState createFromParcel(Parcel in) {
                return new SaveState(in);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };
    }




}
