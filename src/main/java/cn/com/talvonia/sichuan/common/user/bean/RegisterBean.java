package cn.com.talvonia.sichuan.common.user.bean;

import java.io.Serializable;

/**
 * 注册账号的信息
 */
public class RegisterBean implements Serializable {
    /**
     * 用户名
     */
    public String username;
    /**
     * 手机号码
     */
    public String mobile;
    /**
     * 邮箱
     */
    public String email;
    /**
     * 密码
     */
    public String password;
    /**
     * 姓名
     */
    public String xm;
    /**
     * 身份证号码
     */
    public String sfzhm;
    /**
     * 性别
     */
    public String sex;
}
