/*
 * Base for parsers whose result type comes from the subclass's generic arguments, read once per
 * instance via getActualTypeParameters. When parsing yields null, getSafeResult builds a default
 * object of the first type argument through one shared Gson ConstructorConstructor. That
 * constructor gets an empty InstanceCreator map, so Gson's built-in strategies alone decide how it
 * is created.
 */
package com.app.baseframework.okhttp.covert

import com.app.baseframework.okhttp.utils.getActualTypeParameters
import com.google.gson.InstanceCreator
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 泛型解释器*
 * @param R
 * 结果返回的泛型
 */
abstract class TypeParser<R> : Parser<R> {

    /**
     * 获取泛型信息
     */
    private val types = getActualTypeParameters(javaClass)

    /**
     * 返回泛型
     */
    protected fun getTypes(): Array<Type> {
        return types
    }

    /**
     * 结果为null时返回按第一个泛型构造出的默认实例
     * @param r T
     * @return T
     */
    fun getSafeResult(r: R?): R {
        // Non-null results pass through unchanged; types[0] throws if no type argument was
        // resolved, and the cast to R is unchecked.
        return r ?: ConstructorConstructor.getInstance().get(TypeToken.get(types[0])).construct() as R
    }


    /**
     * 持有gson的ConstructorConstructor实例
     */
    object ConstructorConstructor {
        private val instance = com.google.gson.internal.ConstructorConstructor(LinkedHashMap<Type, InstanceCreator<*>>())
        fun getInstance(): com.google.gson.internal.ConstructorConstructor {
            return instance
        }
    }

}
