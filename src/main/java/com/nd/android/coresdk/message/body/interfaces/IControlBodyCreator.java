package com.nd.android.coresdk.message.body.interfaces;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

/**
 * Names a control message type ("cmd") of a module and the control body class that reads it
 * (registered as a service, one per type).
 */
public interface IControlBodyCreator {

    @NonNull
    Class<? extends ControlBody> getControlBodyClass();

    @NonNull
    String getControlType();
}
