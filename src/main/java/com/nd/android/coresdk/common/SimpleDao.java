/*
 * Base for REST resources. Each CRUD method sends its verb through the shared RestExecutor to the
 * subclass's resource URI. The response is converted into the class that
 * InstanceFactory.getGenericClass resolves from the runtime subclass. Every ProxyException is
 * printed and rethrown wrapped in a new ProxyException.
 */
package com.nd.android.coresdk.common;

import androidx.annotation.Keep;

import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.sdp.android.proxylayer.rest.RestExecutor;
import com.nd.sdp.android.proxylayer.rest.RestExecutorProvider;
import com.nd.sdp.im.common.utils.reflect.InstanceFactory;

@Keep
public abstract class SimpleDao<T> {

	protected abstract String getResourceUri();
	
	public String getUri() {
		return getResourceUri();
	}
	
	/**
	 * Resolved again on every request from the runtime subclass; the result is not cached.
	 */
	private Class<T> getTargetClass() {
        return InstanceFactory.getGenericClass(getClass());
    }

	public T get() throws ProxyException {
		try {
			final RestExecutor executor = RestExecutorProvider.getExecutor();
			return executor.get(getResourceUri(), null, getTargetClass());
		} catch (ProxyException e) {
			throw processError(e);
		}
	}
	
	public T post(Object object) throws ProxyException {
		final RestExecutor executor = RestExecutorProvider.getExecutor();
		try {
			return executor.post(getResourceUri(), object, null, getTargetClass());
		} catch (ProxyException e) {
			throw processError(e);
		}
		
	}
	
	public T patch(Object object) throws ProxyException {
		final RestExecutor executor = RestExecutorProvider.getExecutor();
		try {
			return executor.patch(getResourceUri(), object, null, getTargetClass());
		} catch (ProxyException e) {
			throw processError(e);
		}
		
	}
	
	public T put(Object object) throws ProxyException {
		final RestExecutor executor = RestExecutorProvider.getExecutor();
		try {
			return executor.put(getResourceUri(), object, null, getTargetClass());
		} catch (ProxyException e) {
			throw processError(e);
		}
		
	}
	
	/**
	 * The response class is still passed, but any response body is discarded.
	 */
	public void delete() throws ProxyException {
		final RestExecutor executor = RestExecutorProvider.getExecutor();
		try {
			executor.delete(getResourceUri(), null, getTargetClass());
		} catch (ProxyException e) {
			throw processError(e);
		}
	}
	
	
	/**
	 * Returns rather than throws, so each caller can write throw processError(e).
	 */
	private ProxyException processError(ProxyException e) {
		String simpleName = getClass().getSimpleName();
        String resourceUri = getResourceUri();
		e.printStackTrace();
        return new ProxyException(e);
    }

}
