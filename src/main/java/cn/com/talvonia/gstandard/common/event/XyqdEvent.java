/*
 * Mutable pair of two strings; both stay null until their setters run, since no constructor takes
 * them.
 */
package cn.com.talvonia.gstandard.common.event;

public class XyqdEvent {
  private String xyDm;
  private String xyUuid;

  public String getXyDm() {
    return xyDm;
  }

  public void setXyDm(String xyDm) {
    this.xyDm = xyDm;
  }

  public void setXyUuid(String xyUuid) {
    this.xyUuid = xyUuid;
  }

  public String getXyUuid() {
    return xyUuid;
  }
}
