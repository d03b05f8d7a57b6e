// Stand-in for the SmartCan REST client's security hooks registry (com.nd.smartcan.core.security):
// every ClientResource request passes the registered before-send and error handlers.
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SecurityDelegate {
    private static final SecurityDelegate INSTANCE = new SecurityDelegate();

    private final List<BeforeSendHandler> beforeSendHandlers = new CopyOnWriteArrayList<>();
    private final List<ErrorHandler> errorHandlers = new CopyOnWriteArrayList<>();
    private volatile IFinalBeforeSendHandler finalBeforeSendHandler;
    private volatile ICalculateMACContent calculateMACContent;

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    public void addBeforeSendHandler(BeforeSendHandler handler) {
        if (handler != null) {
            beforeSendHandlers.add(handler);
        }
    }

    public void removeBeforeSendHandler(BeforeSendHandler handler) {
        beforeSendHandlers.remove(handler);
    }

    public void addErrorHandler(ErrorHandler handler) {
        if (handler != null && !errorHandlers.contains(handler)) {
            errorHandlers.add(handler);
        }
    }

    public void removeErrorHandler(ErrorHandler handler) {
        errorHandlers.remove(handler);
    }

    public void setFinalBeforeSendHandler(IFinalBeforeSendHandler handler) {
        finalBeforeSendHandler = handler;
    }

    public void setCalculateMACContent(ICalculateMACContent calculator) {
        calculateMACContent = calculator;
    }

    public ICalculateMACContent getCalculateMACContent() {
        return calculateMACContent;
    }

    /** Hook run before a request's URL and headers are built; nothing is registered for it here. */
    public void doIntercept() {
    }

    public void handleBeforeSend(IRequestDelegate delegate) throws ResourceException {
        for (BeforeSendHandler handler : beforeSendHandlers) {
            handler.handle(delegate);
        }
    }

    public void finalHandleBeforeSend(IExtendedRequestDelegate delegate) throws ResourceException {
        IFinalBeforeSendHandler handler = finalBeforeSendHandler;
        if (handler != null) {
            handler.handle(delegate);
        }
    }

    /** @return 1 when a handler asks to send the request again, else 0 */
    public int handleError(IRequestDelegate delegate, ResourceException exception) {
        int action = 0;
        for (ErrorHandler handler : errorHandlers) {
            if (handler.handle(delegate, exception) == 1) {
                action = 1;
            }
        }
        return action;
    }
}
