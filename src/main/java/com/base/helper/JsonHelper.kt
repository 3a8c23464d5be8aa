/*
 * Reads JSONObject fields with fallbacks: an absent key yields a caller default, an empty object
 * or an empty array instead of throwing.
 */
package com.base.helper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun <T> JSONObject.getNoNull(key: String, type: Class<T>, o: T): T{
    val result: T

    if (has(key)){
        // Every value is read as text and then converted by the requested class, so {"n":"5"} with
        // Int::class.java gives 5; text that fails to parse throws NumberFormatException.
        val string = getString(key)
        result = when(type){
            Double::class.java -> string.toDouble() as T
            Long::class.java -> string.toLong() as T
            Boolean::class.java -> string.toBoolean() as T
            Int::class.java -> string.toInt() as T
            else -> string as T
        }
    }else{
        result = o
    }
    return result
}

@Throws(JSONException::class)
fun JSONObject.getInnerObject(key: String): JSONObject{
    return if (has(key)) this.getJSONObject(key) else JSONObject("{}")
}

@Throws(JSONException::class)
fun JSONObject.getInnerArray(key: String): JSONArray{
    return if (has(key)) this.getJSONArray(key) else JSONArray("[]")
}
