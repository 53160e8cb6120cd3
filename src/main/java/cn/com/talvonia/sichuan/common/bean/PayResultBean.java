package cn.com.talvonia.sichuan.common.bean;

/**
 * UnionPay's payment result as the page receives it: pay_result (success / fail / cancel) and
 * result_data, named as the payment plug-in hands them back.
 */
public class PayResultBean {
    private String pay_result;
    private String result_data;

    public void setPay_result(String pay_result) {
        this.pay_result = pay_result;
    }

    public void setResult_data(String result_data) {
        this.result_data = result_data;
    }
}
