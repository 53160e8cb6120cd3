/*
 * Serialisable holder for a reply's head: code, msg and time strings.
 */
package cn.com.talvonia.gstandard.common.net.bean;

import java.io.Serializable;

public class StandardNetHeadError implements Serializable {
    public String code;
    public String msg;
    public String time;
}
