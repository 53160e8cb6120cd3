package cn.com.talvonia.sichuan.common.bean;

/**
 * The answer of the "startAuth" call (JSIStartAuth) to the page's FXAPP.onSuccess: the picture
 * result, a flag ("ok") and the key the server handed out for this certification.
 */
public class FxJsonBackBean {
    private String data;
    private String flag;
    private String key;

    public void setData(String data) {
        this.data = data;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
