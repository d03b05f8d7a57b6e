// Stand-in for com.contrarywind:Android-PickerView 4.1.x (not served): the date while the wheels turn.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
