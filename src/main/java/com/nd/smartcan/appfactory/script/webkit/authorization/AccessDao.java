/*
 * Fetches the permission list from a fixed REST address and turns its JSON body into AccessBean
 * objects. getAll calls the overridden get with the resource URI, get reads the raw body through
 * MyClientResource, and jsonToObject parses it with the shared Jackson mapper.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.appfactory.script.webkit.utils.MyClientResource;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AccessDao extends RestDao<AccessBean> {

    private static final String TAG = "AccessDao";
    /**
     * Parses source into the type captured by typeRef. An IOException from malformed or mismatched
     * JSON is logged and rethrown as a DaoException with code 0.
     */
    private <R> R jsonToObject(TypeReference<R> typeRef, String source) throws DaoException {
        Logger.i(AccessDao.class, "toObject start");
        R value = null;
        try {
            value = Json2Std.getObectMapper().readValue(source, typeRef);
        } catch (IOException e) {
            Logger.w(TAG, e.getMessage());
            throw new DaoException(0, e.getMessage());
        }
        Logger.i(AccessDao.class, "toObject end");
        return value;
    }

    @Override
    protected String getResourceUri() {
        return "http://service.example/bizs";
    }
    @Override
    protected <R> R get(String address, Map<String, Object> urlVariables, TypeReference<R> typeRef) throws DaoException {
        MyClientResource clientResource = new MyClientResource(address);
        clientResource.bindArgument(urlVariables);
        try {
            return jsonToObject(typeRef, clientResource.getDataNotAccess(0, false));
        } catch (ResourceException e) {
            // Request failures are wrapped as well, so get only ever throws DaoException.
            throw new DaoException(e);
        }
    }

    /**
     * Returns null when either the request or the parsing fails, so callers must check for null
     * before passing the result on.
     */
    public List<AccessBean> getAll() {
        try {
            return this.get(this.getResourceUri(),null, new TypeReference<List<AccessBean>>(){});
        } catch (DaoException e) {
            String msg = e.getMessage();
        }
        return null;
    }
}
