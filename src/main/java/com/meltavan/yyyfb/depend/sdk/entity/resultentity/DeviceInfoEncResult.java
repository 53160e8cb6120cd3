package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * @category 获取设备信息(jwe加密方式)
 */
public class DeviceInfoEncResult {
    /**
     * 设备信息加密字符串(json为原字符串)
     * {
     * “deviceIdent”:”temp00000000”,//设备唯一标识码 32
     * “deviceName”:”vivoXplay3S”,//设备名称
     * “deviceModel”:”VV1855L”,//设备型号
     * “srcAppVersion”:”1.0”,//软件版本
     * “deviceSystem”:”android”,//操作系统平台
     * “systemVersion”:”8.1.0”,//系统版本
     * “physicalAddress”:”203.0.113.10”, //IP地址
     * “isp”:”10010”,//网络运营商代码
     * “latitude”:”39.99”,//纬度
     * “longitude”:”116.37”,//经度
     * “cpuModel”:”cpu00000000” //CPU序列号
     * “devicePhone”:” 13000000000”//设备识别码
     * “networkCode”:”0000000000000000000”//网络编号，网络编号即设备唯一识别码
     * “deviceManufacturer”:” huawei”//设备生产厂商
     * “deviceBrand”:”华为”//设备品牌
     * “countryCode”:”中国”//国家代码
     * “diskSerialNum”:”000000000000000”//硬盘序列号
     * “imei”:”000000000000000”//设备识别码
     * }
     * <p>
     * 详见 {@link DeviceInfoResult}
     */
    public String deviceInfo = "";
}
