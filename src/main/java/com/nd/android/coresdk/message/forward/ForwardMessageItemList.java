package com.nd.android.coresdk.message.forward;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages forwarded together, in order.
 */
public class ForwardMessageItemList implements Serializable {
    public List<ForwardMessageItem> messages = new ArrayList<>();
}
