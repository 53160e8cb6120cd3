/*
 * View callbacks the photo browser presenter uses to show photos and deletion.
 */
package cn.com.talvonia.sichuan.activity.photo.define;

import cn.com.talvonia.sichuan.common.bean.PhotoBean;

import java.util.ArrayList;

public interface IViewPhotoBrowser {
    void displayPhoto(ArrayList<PhotoBean> photoBeanList, int selected);
	void displayDeleteButton();
}
