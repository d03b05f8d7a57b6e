/*
 * Lookups into the app factory configuration. Config beans are fetched for components, services,
 * pages, data sources and widgets. Host names map to and from component ids. Page ids are listed,
 * for all pages or per component and page name. Environment values are read by key.
 */
package com.nd.smartcan.appfactory.Config;

import androidx.annotation.NonNull;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.util.List;

/**
 * 应用工厂的配置：组件、服务、页面、数据源与环境。
 */
public interface IConfigManager {
    List<String> getAllPageIds();

    String getComIdByHost(String hostOrUrl);

    IConfigBean getComponentConfigBean(String id);

    IConfigBean getDataSourceBean(String pluginId);

    String getEnvironment(String key);

    @Deprecated
    ProtocolConstant.ENV_TYPE getEnvironment();

    String getHostById(String id);

    IConfigBean getPageAttributesBean(String componentId, String pageName);

    IConfigBean getPageConfigBean(@NonNull String configId);

    List<String> getPageIds(String componentId, String pageName);

    IConfigBean getServiceBean(String id);

    IConfigBean getWidgetBean(String path);

    IConfigBean getWidgetEvents(String path);
}
