package com.meltavan.yyyfb.depend.sdk.entity.resultentity;

/**
 * @category 获取设备信息结果
 */
public class DeviceInfoResult {
    /**
     * "deviceIdent":"temp00000000",//设备唯一标识码 32
     * "deviceName":"vivoXplay3S",//设备名称
     * "deviceModel":"VV1855L",//设备型号
     * "srcAppVersion":"1.0",//软件版本
     * "deviceSystem":"android",//操作系统平台
     * "systemVersion":"8.1.0",//系统版本
     * "physicalAddress":"203.0.113.10", //IP地址
     * "isp":"10010",//网络运营商代码
     * "latitude":"39.99",//纬度
     * "longitude":"116.37",//经度
     * "cpuModel":"cpu00000000" //CPU序列号
     * "devicePhone":" 13000000000"//设备识别码
     * "networkCode":"0000000000000000000"//网络编号，网络编号即设备唯一识别码
     * "deviceManufacturer":" huawei"//设备生产厂商
     * "deviceBrand":"华为"//设备品牌
     * "countryCode":"中国"//国家代码
     * "diskSerialNum":"000000000000000"//硬盘序列号
     * "imei":"000000000000000"//设备识别码
     * <p>
     * 　srcIp	String	请求IP地址
     * 　srcAppName	String
     * 　srcAppVersion	String	访问应用
     */

    public String deviceIdent;
    /**
     * Every field is a String and unset fields are null; unlike DeviceInfoEncResult, nothing here
     * has a default.
     */
    public String deviceName;
    public String deviceModel;
    public String deviceSystem;
    public String systemVersion;
    public String physicalAddress;
    public String isp;
    /**
     * Coordinates are kept as strings such as "39.99"; parse them before any arithmetic.
     */
    public String latitude;
    public String longitude;
    public String cpuModel;
    public String devicePhone;
    public String networkCode;
    public String deviceManufacturer;
    public String deviceBrand;
    public String countryCode;
    public String diskSerialNum;
    public String imei;
    /**
     * deviceIdentyNo and reverseGeocode are absent from the key list in the comment above.
     */
    public String deviceIdentyNo;
    public String reverseGeocode;
    public String srcIp;
    public String srcAppName;
    public String srcAppVersion;
}
