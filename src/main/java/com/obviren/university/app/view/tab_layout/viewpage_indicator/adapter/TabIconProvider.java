package com.obviren.university.app.view.tab_layout.viewpage_indicator.adapter;

/** Implemented by a pager adapter whose tabs show icons in ZzPagerIndicator. */
public interface TabIconProvider {
    int getSelectedIcon(int position);

    int getNormalIcon(int position);
}
