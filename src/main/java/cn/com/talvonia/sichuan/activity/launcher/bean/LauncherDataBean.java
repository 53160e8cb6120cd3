/*
 * Serializable holder for launcher or guide page content: image addresses, display time, a skip
 * flag, close button text, and a version and time window. Because it is Serializable it can travel
 * as an Intent extra, and GuideActivity reads it under "KEY_LAUNCHER_GUIDE_DATA".
 */
package cn.com.talvonia.sichuan.activity.launcher.bean;

import java.io.Serializable;
import java.util.List;

public class LauncherDataBean implements Serializable {
    
    private String imageURL;
    private String imageLinkURL;
    private String lastTime;
    private int canSkip;
    /**
     * Guide page image addresses. GuideActivity builds one page and one indicator dot per entry
     * and calls size() on this list, so it must not be null there.
     */
    private List<String> imageList;
    /**
     * Text for the guide's enter button. A blank value leaves the button with its layout text.
     */
    private String closeButtonTitle;
    private String validVersion;
    private String validTimeStart;
    private String validTimeEnd;
    
    public String getImageURL() {
        return imageURL;
    }
    
    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
    
    public String getImageLinkURL() {
        return imageLinkURL;
    }
    
    public void setImageLinkURL(String imageLinkURL) {
        this.imageLinkURL = imageLinkURL;
    }
    
    public String getLastTime() {
        return lastTime;
    }
    
    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
    
    public int getCanSkip() {
        return canSkip;
    }
    
    public void setCanSkip(int canSkip) {
        this.canSkip = canSkip;
    }
    
    public List<String> getImageList() {
        return imageList;
    }
    
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
    
    public String getCloseButtonTitle() {
        return closeButtonTitle;
    }
    
    public void setCloseButtonTitle(String closeButtonTitle) {
        this.closeButtonTitle = closeButtonTitle;
    }
    
    public String getValidVersion() {
        return validVersion;
    }
    
    public void setValidVersion(String validVersion) {
        this.validVersion = validVersion;
    }
    
    public String getValidTimeStart() {
        return validTimeStart;
    }
    
    public void setValidTimeStart(String validTimeStart) {
        this.validTimeStart = validTimeStart;
    }
    
    public String getValidTimeEnd() {
        return validTimeEnd;
    }
    
    public void setValidTimeEnd(String validTimeEnd) {
        this.validTimeEnd = validTimeEnd;
    }
    
}
