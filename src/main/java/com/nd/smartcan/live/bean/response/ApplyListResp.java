/*
 * Holds one page of application forms from a server reply, with count as the reported total and
 * items as the forms themselves.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.io.Serializable;
import java.util.List;

@Keep
public class ApplyListResp extends MarsNetEntity implements Serializable {

    /**
     * count :
     * items : [{}]
     */
    public int count;
    public List<ApplyForm> items;

}
