package cn.com.talvonia.sichuan.common.event;

/**
 * Describe: 界面退出 EvenBus事件
 */
public class FinishLauncherEvent {
}
