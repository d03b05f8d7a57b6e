/*
 * Converts between plain objects and maps with Jackson's convertValue, using the ObjectMapper from
 * ObjectMapperHelper. The mapper is configured to ignore map keys with no matching property and to
 * leave null-valued properties out of produced maps.
 */
package com.nd.smartcan.datalayer.tools;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.helper.ObjectMapperHelper;

import java.util.Map;

/**
 * 简单Pojo与Map互转的工具类
 * 
 */
public class PojoConverter {
	
	private static ObjectMapper getObjectMapper(){
		ObjectMapper om = ObjectMapperHelper.getObjectMapper();
		// Both settings are applied on every call, before each conversion.
		om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		om.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		return om;
	}
	
	/**
	 * map转pojo
	 */
	public static <T> T map2pojo(Map<?, ?> map, Class<T> clazz) {
		return getObjectMapper().convertValue(map, clazz);
	}

	/**
	 * pojo转map
	 */
	public static Map<?, ?> pojo2map(Object obj){
		return getObjectMapper().convertValue(obj, Map.class);
	}

}
