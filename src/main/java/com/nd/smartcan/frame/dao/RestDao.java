package com.nd.smartcan.frame.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.Map;

/**
 * Base of the DAOs of one REST resource: requests to its uri (with "${key}" arguments bound from
 * GlobalHttpConfig and the given variables), the json answer read into the wanted type.
 */
public abstract class RestDao<T> {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    protected abstract String getResourceUri();

    protected <R> R get(String uri, Map<String, Object> urlVariables, Class<R> clazz) throws DaoException {
        return get(uri, urlVariables, clazz, null);
    }

    protected <R> R get(String uri, Map<String, Object> urlVariables, Class<R> clazz, Map<String, Object> options)
            throws DaoException {
        ClientResource resource = resource(uri, urlVariables, options);
        try {
            return resource.get(clazz);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <R> R get(String uri, Map<String, Object> urlVariables, TypeReference<R> typeRef) throws DaoException {
        ClientResource resource = resource(uri, urlVariables, null);
        try {
            return jsonToObject(typeRef, resource.get());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <R> R post(String uri, Map<String, Object> urlVariables, Object data, Class<R> clazz) throws DaoException {
        ClientResource resource = resource(uri, urlVariables, null);
        try {
            return resource.post(data, clazz);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * Sends the params as the json body; data holds the uri's arguments.
     */
    protected <R> R patch(String uri, Map<String, Object> params, Map<String, Object> data, Class<R> clazz)
            throws DaoException {
        ClientResource resource = resource(uri, data, null);
        try {
            return resource.patch(params, clazz);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private <R> R jsonToObject(TypeReference<R> typeRef, String json) throws DaoException {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, typeRef);
        } catch (IOException e) {
            throw new DaoException(e);
        }
    }

    private static ClientResource resource(String uri, Map<String, Object> urlVariables, Map<String, Object> options) {
        ClientResource resource = new ClientResource(uri);
        if (urlVariables != null) {
            resource.bindArgument(urlVariables);
        }
        if (options != null) {
            resource.setOptions(options);
        }
        return resource;
    }
}
