/*
 * Extensions that read a Retrofit raw body into a requested type, built from a raw type plus type
 * arguments.
 */
@file:JvmName("ResponseUtil")

package com.app.baseframework.okhttp.ext

import com.app.baseframework.okhttp.utils.ParameterizedTypeImpl
import com.app.baseframework.util.JsonUtil

import java.lang.reflect.Type

import kotlin.reflect.KClass

import okhttp3.ResponseBody

import retrofit2.Response

fun <R> Response<ResponseBody>.convertTo(rawType: KClass<*>, vararg types: Type): R{
    return convertTo<R>(rawType.java, *types)
}
/**
 * 返回结果信息转成实体类
 */
fun <R> Response<ResponseBody>.convertTo(rawType: Type, vararg types: Type): R{
    return convert(ParameterizedTypeImpl.get(rawType, *types))
}

/**
 * Requires a non-null body; returns the text as is only when type is exactly String::class.java,
 * else parses it with the shared Gson, closing the body even if parsing throws.
 */
fun <R> Response<ResponseBody>.convert(type: Type): R = body()!!.run {
        try {
            val resultStr = string()
            if (type === String::class.java) {
                resultStr as R
            } else {
                JsonUtil.getGsonInstance().fromJson<R>(resultStr, type)
            }
        }finally {
            close()
        }
    }
