/*
 * Parses JSON text into typed objects or lists with fastjson in two passes. First it reads the
 * text into a generic JSONObject or JSONArray tree, which cleanObject and cleanArray rebuild
 * without nulls or zero-length strings. Then it writes the cleaned tree back to text and binds
 * that text to the target class through parserConfig, which carries the KotlinDefaults module.
 * Exceptions during parsing are caught and printed, and a fallback result is returned.
 * toJsonString goes the other way and yields "" if serialization throws.
 */
package app.json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.ParserConfig
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializer
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
import com.alibaba.fastjson.serializer.ObjectSerializer
import com.alibaba.fastjson.serializer.SerializeConfig
import com.alibaba.fastjson.spi.Module
import com.alibaba.fastjson.util.JavaBeanInfo
import com.alibaba.fastjson.util.TypeUtils

/*
 * fastjson makes a Kotlin class through its full constructor, with null for each key that the
 * cleaned answer left out; a class that gives every field a default (and so has a no-argument
 * constructor) is made through that constructor instead, and the keys left out keep their defaults.
 */
private object KotlinDefaults : Module {
  /**
   * Returning null for a type hands it back to fastjson's built-in deserializer lookup, so
   * non-Kotlin classes are unaffected.
   */
  override fun createDeserializer(config: ParserConfig, type: Class<*>): ObjectDeserializer? {
    if (!TypeUtils.isKotlin(type)) return null
    val info = JavaBeanInfo.build(type, type, config.propertyNamingStrategy)
    val noArgs = info.kotlinDefaultConstructor
    // Only a Kotlin class that has a no-argument constructor, and for which fastjson did not
    // already pick a default constructor, gets the custom deserializer.
    if (noArgs == null || info.defaultConstructor != null) return null
    // Passes noArgs as the constructor to use and nulls for the other creation routes, so the
    // object is built first and then only the keys present in the JSON are set on it.
    return JavaBeanDeserializer(config,
      JavaBeanInfo(type, info.builderClass, noArgs, null, null, null, info.jsonType, info.fields.asList()))
  }

  /**
   * Serialization is left to fastjson's normal handling.
   */
  override fun createSerializer(config: SerializeConfig, type: Class<*>): ObjectSerializer? = null
}

/**
 * A private config, so the module affects only the typed parses that pass it explicitly (the
 * second step of parseList and parseObject).
 */
private val parserConfig = ParserConfig().apply { register(KotlinDefaults) }

// 清除null和空字符串
private fun cleanArray(array: JSONArray): JSONArray {
  val clean = JSONArray()
  for (value in array) {
    // Null elements are skipped outright; for example ["a", "", null, {"k":""}] becomes ["a", {}].
    // Emptied containers are kept.
    var value2: Any? = value ?: continue
    if (value2 is JSONArray) {
      value2 = cleanArray(value2)
    } else if (value2 is JSONObject) {
      value2 = cleanObject(value2)
    } else if (value2 is String) {
      value2 = if (value2.isNotEmpty()) value2 else null
    }

    // A null here can only come from a zero-length string.
    if (value2 != null) clean.add(value2)
  }
  return clean
}

// 清除null和空字符串
private fun cleanObject(jsonObject: JSONObject): JSONObject {
  val clean = JSONObject()
  // Example: {"a":null,"b":"","c":[1,""]} becomes {"c":[1]}, so keys a and b are absent when the
  // class is bound and keep their defaults.
  for ((key, value1) in jsonObject) {
    var value2: Any? = value1 ?: continue
    if (value2 is JSONArray) {
      value2 = cleanArray(value2)
    } else if (value2 is JSONObject) {
      value2 = cleanObject(value2)
    } else if (value2 is String) {
      value2 = if (value2.isNotEmpty()) value2 else null
    }

    if (value2 != null) clean[key] = value2
  }
  return clean
}

/*
 * 清除非法数据
 */
private fun removeEmptyJson(srcJSON: String): String {
  var result = srcJSON
  result = result.replace("\":null,", "\":\"\",", false)
  while (true) {
    when {
      result.indexOf("{}") != -1 -> result = removeEmptyValue(result, "{}")
      result.indexOf("[]") != -1 -> result = removeEmptyValue(result, "[]")
      result.indexOf("\"\"") != -1 -> result = removeEmptyValue(result, "\"\"")
      result.indexOf("\"\"") != -1 -> result = removeEmptyValue(result, "null")
      else -> break
    }
  }
  return result
}

// 删除第一个目标空值及其对应的键
private fun removeEmptyValue(srcJSON: String, target: String): String {
  var targetIdx = srcJSON.indexOf(target)
  if (targetIdx == -1) return srcJSON
  if (srcJSON.length == target.length) return ""

  var idx = targetIdx
  var oppo = ""
  var before = srcJSON

  while (idx > -1) {
    val tmp = srcJSON.substring(idx - 1, idx)
    if (tmp.isNotEmpty()) oppo = tmp + oppo
    if (oppo.length == 2) {
      if ("\":" == oppo) {
        var valGoOn = idx - 1
        while (valGoOn > -1) {
          val tmp1 = srcJSON.substring(valGoOn - 1, valGoOn)
          if ("\"" == tmp1) break
          valGoOn--
        }
        if (valGoOn != -1) {
          val tmp1 = srcJSON.substring(valGoOn - 2, valGoOn - 1)
          if ("," == tmp1) {
            valGoOn -= 1
          } else if ("{" == tmp1) {
            val nextSpec = targetIdx + target.length
            val tmp2 = srcJSON.substring(nextSpec, nextSpec + 1)
            if ("}" == tmp2) {
              targetIdx += 1
              valGoOn -= 1
            }
          }
          before = srcJSON.substring(valGoOn - 1, targetIdx + target.length)
          before = srcJSON.replace(before, "", false)
        }
        return before
      }
      break
    }
    idx--
  }
  return before
}

fun <T> String.parseList(outClass: Class<T>): List<T> {
  // Stays an empty list for empty input or when any step throws.
  var result: List<T> = ArrayList()
  try {
    if (isNotEmpty()) {
      // This first read uses the global config, since it only builds the generic tree for
      // cleaning.
      val json1 = JSON.parseArray(this)
      val clean = cleanArray(json1)
      // The round trip through text lets the cleaned tree be bound with parserConfig.
      val clean1 = JSON.toJSONString(clean)
      result = JSON.parseArray(clean1, outClass, parserConfig)
    }
  } catch (e: Exception) {
    println("json::")
    e.printStackTrace()
  } catch (e: Throwable) {
  }
  return result
}

fun <T> String.parseObject(outClass: Class<T>): T {
  // A fresh instance from outClass's no-arg constructor is returned for empty input or failed
  // parsing.
  var result: T? = null
  try {
    if (isNotEmpty()) {
      val json = JSON.parseObject(this)
      val clean = cleanObject(json)
      val clean1 = JSON.toJSONString(clean)
      result = JSON.parseObject(clean1, outClass, parserConfig)
    }
  } catch (e: Exception) {
    println("json::$e")
    e.printStackTrace()
  } catch (e: Throwable) {
  }
  return result ?: outClass.newInstance()
}


fun Any.toJsonString(): String {
  return try {
    JSON.toJSONString(this)
  } catch (e: Throwable) {
    ""
  }
}

/**
 * The extension String.parseObject(Class) compiles to the same JVM signature as this function, so
 * a distinct JVM name is needed to avoid a clash.
 */
@JvmName("parseObjectOf")
fun <T> parseObject(json: String, outClass: Class<T>): T = json.parseObject(outClass)
@JvmName("parseListOf")
fun <T> parseList(json: String, outClass: Class<T>): List<T> = json.parseList(outClass)
