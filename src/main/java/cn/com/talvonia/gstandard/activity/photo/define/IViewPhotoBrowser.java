/*
 * Callbacks the photo controller calls to show photos and reveal the delete button.
 */
package cn.com.talvonia.gstandard.activity.photo.define;

import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;

import java.util.ArrayList;

public interface IViewPhotoBrowser {
    void displayPhoto(ArrayList<PhotoBean> photoUriList, int selected);

    void displayDeleteButton();
}
