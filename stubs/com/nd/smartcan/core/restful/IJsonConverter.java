// Stand-in for the SmartCan REST client's body converter (com.nd.smartcan.core.restful).
package com.nd.smartcan.core.restful;

public interface IJsonConverter<T> {
    String toJson(Object object);

    T toObject(String json);
}
