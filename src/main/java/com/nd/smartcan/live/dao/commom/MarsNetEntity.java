/*
 * Empty abstract Serializable base type; @Keep preserves it from code shrinking.
 */
package com.nd.smartcan.live.dao.commom;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public abstract class MarsNetEntity implements Serializable {
}
