/*
 * Model contract that sends the UnionPay check request, including an identity value.
 */
package cn.com.talvonia.sichuan.activity.system.reg.smrz.define;

/**
 * 类描述：Model 接口
 */
public interface IModelUnionpayAuth {
     void iStartAuth(String phone, String name, String bankAccount, String idCard, String identity);
}
