/*
 * Page navigation: build a page wrapper, open a page by URL, open one for a result through a
 * callback, and check whether page URLs are valid or available.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public interface IApfPage {

    PageWrapper getPage(Context context, PageUri pageUrl);

    void goPage(Context context, String pageUrl);

    void goPageForResult(PageUri pageUri, ICallBackListener callBackListener);

    boolean isValidPageUrl(PageUri url);

    boolean urlAvailable(String url);

    boolean isValidPageUrl(String page_url);
}
