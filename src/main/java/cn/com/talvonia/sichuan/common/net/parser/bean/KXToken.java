/*
 * Serializable pair of token strings, appToken and accessToken.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

import java.io.Serializable;

public class KXToken implements Serializable {
    public String appToken;
    public String accessToken;
}
