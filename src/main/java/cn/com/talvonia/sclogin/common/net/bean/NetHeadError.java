/*
 * Serializable holder for a response head's code, message and time.
 */
package cn.com.talvonia.sclogin.common.net.bean;

import java.io.Serializable;

public class NetHeadError implements Serializable {
    public String code;
    public String msg;
    public String time;
}
