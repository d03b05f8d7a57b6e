/*
 * Gives access to one data center per instance and to typed data sources that DataSourceUtils
 * looks up with the application context.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfData;
import com.nd.smartcan.appfactory.dataProvider.DataCenterImp;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataSource.DataSourceUtils;
import com.nd.smartcan.appfactory.js.IDataSource;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.appfactory.js.IListDataSource;
import com.nd.smartcan.commons.util.logger.Logger;

/*
 *IApfData  <br>
 */
public class ApfDataImp implements IApfData {

    private static final String TAG = "IApfDataImp";
    /**
     * Created once in the constructor; getDataCenter returns this same object on every call.
     */
    private IDataCenter mDataCenterImp;

    public ApfDataImp(){
        mDataCenterImp = new DataCenterImp();
    }

    @Override
    public IDataCenter getDataCenter() {
        return mDataCenterImp;
    }

    @Override
    public IDetailDataSource getDetailDataSource(String dataSource, String version, String elementId, int from) {
        // Both getters use the same lookup and return its result only when it implements the
        // requested interface. A missing source, or one of the other kind, is logged as a warning
        // and gives null. A source implementing both interfaces is returned by either getter.
        IDataSource ds = DataSourceUtils.getDataSource(AppFactory.instance().getApplicationContext(), dataSource, version, elementId, from);
        if(ds != null && ds instanceof IDetailDataSource) {
            return (IDetailDataSource) ds;
        }
        Logger.w(TAG, "getDetailDataSource 通过当前参数没有读取到值");
        return null;
    }

    @Override
    public IListDataSource getListDataSource(String dataSource, String version, String elementId, int from) {
        IDataSource ds = DataSourceUtils.getDataSource(AppFactory.instance().getApplicationContext(), dataSource, version, elementId, from);
        if(ds != null && ds instanceof IListDataSource) {
            return (IListDataSource) ds;
        }
        Logger.w(TAG, "getListDataSource 通过当前参数没有读取到值");
        return null;
    }
}
