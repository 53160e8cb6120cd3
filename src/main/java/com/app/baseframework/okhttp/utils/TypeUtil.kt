/*
 * Returns the type arguments a class passes to its generic superclass, e.g. [String] for class A :
 * Base<String>(); a non-generic superclass throws.
 */
package com.app.baseframework.okhttp.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

fun getActualTypeParameters(clazz: Class<*>): Array<Type> {
    val genericSuperclass = clazz.genericSuperclass
    var type: ParameterizedType

    if (genericSuperclass is ParameterizedType) {
        type = genericSuperclass
    } else {
        throw RuntimeException("Missing type parameter.")
    }
    return type.actualTypeArguments
}
