/*
 * Serializable result carrying three public string fields: msg, code and data.
 */
package cn.com.talvonia.gstandard.common.js.bean;

import java.io.Serializable;

public class SmgJsResult implements Serializable{

  public String msg;
  public String code;
  public String data;
}
