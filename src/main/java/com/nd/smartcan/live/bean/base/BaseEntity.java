/*
 * Abstract base for entities that must be Android Parcelable; @Keep stops code shrinkers from
 * removing or renaming it.
 */
package com.nd.smartcan.live.bean.base;

import android.os.Parcelable;
import androidx.annotation.Keep;

@Keep
public abstract class BaseEntity implements Parcelable{

}
