/*
 * Holds one online config item: its id, key and value.
 */
package com.talvonia.configlibrary

/**
 * @description    线上配置参数model
 * */
class OnlineConfigBean {

    var configItemId : Int = 0

    var onlineParamKey : String = ""

    var onlineParamValue : String = ""
}
