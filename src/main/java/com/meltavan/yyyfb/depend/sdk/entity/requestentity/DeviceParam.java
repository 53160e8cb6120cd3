/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.meltavan.yyyfb.depend.sdk.entity.requestentity;

public class DeviceParam {
}
