/*
 * Event object with no fields: a receiver can only react to its type.
 */
package cn.com.talvonia.gstandard.common.event;

/**
 * 结束启动页的事件
 */
public class FinishLauncherEvent {

  public FinishLauncherEvent() {

  }
}
