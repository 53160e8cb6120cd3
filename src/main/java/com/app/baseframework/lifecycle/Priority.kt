package com.app.baseframework.lifecycle

/**
 * IAppLifeCycle插件的分发顺序,值小的先调用;未标注的为0.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Priority(val value: Int)
