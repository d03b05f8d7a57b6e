package com.obviren.university.app.view.tab_layout.viewpage_indicator.en;

/** What ZzPagerIndicator draws (attribute indicatorType 0..3). */
public enum IndicatorType {
    RoundPoint, TabWithText, TabWithIcon, TabWithIconAndText
}
