// Stand-in for com.contrarywind:Android-PickerView 4.1.x (not served): the confirmed date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
