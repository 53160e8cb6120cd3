package cn.com.talvonia.sichuan.activity.scansubmit.bean;

/**
 * 扫码提交的表单（CtrlScanSubmitImps 持有，当前不读取任何字段）
 */
public class PhotoSubmitBean {
}
