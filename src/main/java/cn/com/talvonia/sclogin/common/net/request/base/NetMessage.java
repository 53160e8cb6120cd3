/*
 * Constant user-facing error texts for network requests; RequestBase uses NET_DATA_EMPTY when
 * parsing fails.
 */
package cn.com.talvonia.sclogin.common.net.request.base;

public class NetMessage {

	public final static String NET_DEFAULT = "服务异常，请稍后再试";
	public final static String NET_NO_NETWOEK = "网络连接不通，请检查网络设置";
	public final static String NET_TIME_OUT = "请求超时，请稍后再试";
	public final static String NET_DATA_EMPTY = "数据有误，请稍后重试。";
}
