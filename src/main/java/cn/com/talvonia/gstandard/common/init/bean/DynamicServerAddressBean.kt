package cn.com.talvonia.gstandard.common.init.bean

/**
 * value starts empty and has to be set before the key has an address.
 */
class DynamicServerAddressBean(
    var key:String = "#serveraddress#",
    var value:String= "",)
