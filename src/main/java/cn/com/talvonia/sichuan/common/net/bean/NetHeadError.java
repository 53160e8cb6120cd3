/*
 * Serializable holder for the response header's code, time and message strings.
 */
package cn.com.talvonia.sichuan.common.net.bean;

import java.io.Serializable;

/**
 * 头部信息
 */
public class NetHeadError implements Serializable {
      public String code;
      public String time;
      public String msg;

}
