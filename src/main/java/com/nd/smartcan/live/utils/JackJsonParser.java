/*
 * Turns objects into JSON and reads JSON back into single objects or typed lists, using Jackson.
 * Reading uses one shared mapper that ignores unknown properties.
 */
package com.nd.smartcan.live.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JackJsonParser {

    private ObjectMapper objectMapper;

    public JackJsonParser() {
        objectMapper = new ObjectMapper();
        // 遇到未知属性的时候，直接忽略
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Bean对象转Json
     *
     * @param object Bean对象
     * @return Json字符串
     * @throws JsonProcessingException
     */
    public <T> String parseJson(T object) throws JsonProcessingException {
        // Writes with a new default mapper each call rather than the shared one; the
        // unknown-property setting only affects reading, so output is the same.
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(object);
    }

    /**
     * 解析Json
     *
     * @param json  Json字符串
     * @param clazz Bean类
     * @return Bean对象
     * @throws IOException
     */
    public <T> T parseObject(String json, Class<T> clazz) throws IOException {
        return objectMapper.readValue(json, clazz);
    }

    /**
     * 解析带泛型的类型
     *
     * @param json
     * @param clazz Bean 泛型类型
     * @return 实体列表
     * @throws IOException
     */
    public <T> List<T> parseObjectList(String json, Class<T> clazz) throws IOException {
        TypeFactory typeFactory = objectMapper.getTypeFactory();
        // Builds the type ArrayList<clazz>, so Jackson creates elements of the given bean class
        // instead of plain maps.
        JavaType type = typeFactory.constructParametricType(ArrayList.class, clazz);
        List<T> beanList = objectMapper.readValue(json, type);
        return beanList;
    }

}
