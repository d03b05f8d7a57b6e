/*
 * Adapts a DAO header builder and a DaoRequest to IExtendedRequestDelegate, so code that works
 * through that interface can read the request's headers, host, method and URL, and can add headers
 * back. Reads build a fresh DaoHeader from the builder. Writes go straight into that same builder,
 * so later reads see them. Either field may be null, and most getters then return null.
 */
package com.nd.smartcan.frame.smtDao.preprocess;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.DaoRequest;
import com.nd.smartcan.frame.smtDao.DaoUtils;
import com.nd.smartcan.frame.smtDao.NewDaoConstants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 请求扩展处理接口实现类
 * 
 *
 */
public final class ExtendedRequestDelegateImp implements IExtendedRequestDelegate 
{
	/**头域, 只读*/
	private final DaoHeader.Builder header;
	/**Request , 只读*/
	private final DaoRequest request;
	
	public ExtendedRequestDelegateImp( DaoHeader.Builder header, DaoRequest request ){
		this.header = header;
		this.request = request;
	}
	
	@Override
	public List<Header> getHeaders() 
	{
		// Stays null, not an empty list, when the builder is null or has no names, so callers must
		// handle a null result.
		List<Header> headerList = null;
		if( header != null )
		{
			DaoHeader adaptedHead = new DaoHeader(header);
			Set<String> keys = adaptedHead.names();
			if( keys != null && keys.size() > 0 )
			{
				headerList = new  ArrayList<Header>();
				Iterator<String> keyIter = keys.iterator();
				while( keyIter.hasNext() ){
					String key = keyIter.next();
					//只有DaoHeader 这里获取的才是组装过的对象
					Header ahead = new BasicHeader(key, adaptedHead.get(key));
					headerList.add(ahead);
				}
			}
		}
		return headerList;
	}

	@Override
	public String getHost() 
	{
		String host = null;
		if( request != null )
		{
			try {
				// getHost keeps only the host name, dropping the scheme, port and path. A URL that
				// cannot be parsed is only logged, and null is returned.
				URL url = new URL(request.url());
				host = url.getHost();
			} catch (MalformedURLException e) {
				Logger.e("ExtendedRequestDelegateImp", e.getMessage());
			}
			
		}
		return host;
	}

	@Override
	public int getMethod() 
	{
		// Turns the request's method name into the int code defined by NewDaoConstants.
		return NewDaoConstants.getMethodInt(request.method());
	}

	@Override
	public String getURI() 
	{
		String uri = null;
		// Returns the whole URL string, not just its path.
		if( request != null )
			uri = request.url();
		return uri;
	}

	/**
	 * @info 此处可以向头域添加键值对
	 */
	@Override
	public void setRequestHead(String name, String value) 
	{
		Logger.i("ExtendedRequestDelegateImp", "业务添加头部 name={"+name+"} value={"+value+"}");
		if( header != null ){
			// Cookie names are matched ignoring case, and value must hold a name=value pair. It is
			// split at the first '=', so "a=b=c" gives name a and value b=c, and it is passed to
			// DaoUtils.addNewCookie instead of being added as a raw header.
			if( name.equalsIgnoreCase("Cookie") ){
				int pos = value.indexOf('=');
				if( pos == -1 ){
					// A cookie value with no '=' sets the Cookie header to null and adds nothing.
					header.set("Cookie", null);
				}else{
					name = value.substring(0,pos);
					value = value.substring(pos + 1);
					DaoUtils.addNewCookie( header, name, value );
				}
			}else{
				header.add(name,value);
			}
		}else{
			Logger.e("ExtendedRequestDelegateImp", "添加头部失败 header is null ");
		}
			
	}

}
