/*
 * Holds the answer to an HTTP interception check: whether to intercept, and the stream to serve
 * instead. Both values are fixed at construction and returned unchanged; the stream may be null.
 */
package com.nd.smartcan.appfactory.script.webkit;

import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;

import java.io.InputStream;

public final class HttpRequestInterceptBeanImp implements IHttpRequestInterceptionBean {
	private boolean isIntercept = false;
	private InputStream inputStream = null;
	public HttpRequestInterceptBeanImp(boolean isIntercept, InputStream inputStream) {
		this.isIntercept = isIntercept;
		this.inputStream = inputStream;
	}
	@Override
	public InputStream getInterceptionInputStream() {
		return inputStream;
	}

	@Override
	public boolean isInterception() {
		return isIntercept;
	}

}
