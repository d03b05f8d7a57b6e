package com.nd.smartcan.appfactory.businessInterface.Operate;

/*
 *IApfComponent  <br>
 */
public interface IApfComponent {


    /**
     *判断组件.组件名是否存在
     *
     * @param key 组件.组件名
     * @return boolean值
     */
    public boolean componentExist(String key);

    /**
     * 判断组件.组件名是否存在
     * @param key 组件.组件名
     * @param loadComponent 是否加载此组件
     * @return boolean值
     */
    public boolean componentExist(String key, Boolean loadComponent);
}
