/*
 * A plain holder for one event subscription a component declares. It holds the event name, the
 * handler method name, the subscriber id, and whether registration is synchronous. Each field has
 * a getter and a setter with no checks, and starts as null or false.
 */
package com.nd.smartcan.appfactory.component;

/**
 * 组件声明的事件处理：订阅的事件名、处理方法、订阅者，是否同步注册。
 */
public class HandlerEventInfo {
    private String mWantReristerEventName;
    private String handlerEventDealWithMethod;
    private String wantReristerId;
    private boolean isSyncRegister;

    public String getmWantReristerEventName() { return mWantReristerEventName; }
    public void setmWantReristerEventName(String name) { this.mWantReristerEventName = name; }
    public String getHandlerEventDealWithMethod() { return handlerEventDealWithMethod; }
    public void setHandlerEventDealWithMethod(String method) { this.handlerEventDealWithMethod = method; }
    public String getWantReristerId() { return wantReristerId; }
    public void setWantReristerId(String id) { this.wantReristerId = id; }
    public boolean isSyncRegister() { return isSyncRegister; }
    public void setIsSyncRegister(boolean syncRegister) { this.isSyncRegister = syncRegister; }
}
