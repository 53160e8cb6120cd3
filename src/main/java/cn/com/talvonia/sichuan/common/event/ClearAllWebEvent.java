package cn.com.talvonia.sichuan.common.event;

/**
 * Describe: 清理所有的webview
 */
public class ClearAllWebEvent {
}
