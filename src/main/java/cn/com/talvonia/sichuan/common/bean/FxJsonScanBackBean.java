package cn.com.talvonia.sichuan.common.bean;

/**
 * The answer of the "scanQRCode" call (JSIScanQRCode) to the page's FXAPP.onSuccess: the scanned text.
 */
public class FxJsonScanBackBean {
    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
