/*
 * Builds a reflection ParameterizedType by hand, so code that works with Type objects can be given
 * a generic type such as List<User>. Each instance only stores the raw type, the optional owner
 * and the type arguments, and the three getters return them unchanged.
 */
package com.app.baseframework.okhttp.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

/**
 * Description: ParameterizedType的实现类
 */
class ParameterizedTypeImpl : ParameterizedType {

    /**
     * Shortcut for a top-level generic with exactly one type argument and no owner.
     */
    constructor(rawType: Type, actualType: Type) : this(null, rawType, actualType)

    constructor(ownerType: Type?, rawType: Type,  vararg actualTypeArguments: Type) {
        this.ownerType = ownerType;
        this.rawType = rawType;
        this.typeArguments = actualTypeArguments;
    }

    private val typeArguments: Array<out Type>
    private val ownerType: Type?
    private val rawType: Type

    override fun getActualTypeArguments(): Array<out Type> {
        return typeArguments
    }

    override fun getOwnerType(): Type? {
        return ownerType
    }

    override fun getRawType(): Type {
        return rawType
    }

    companion object {
        /**
         * 只使用第一个类型参数
         */
        @JvmStatic
        operator fun get(rawType: Type, vararg types: Type): ParameterizedTypeImpl {
            // Any types after the first are dropped, and an empty list throws
            // ArrayIndexOutOfBoundsException; for example get(List::class.java, A, B) yields
            // List<A>.
            return ParameterizedTypeImpl(rawType, types[0])
        }

        @JvmStatic
        fun getParameterized(
            rawType: Type,
            vararg actualTypeArguments: Type
        ): ParameterizedTypeImpl {
            return ParameterizedTypeImpl(null, rawType, *actualTypeArguments)
        }
    }

}
