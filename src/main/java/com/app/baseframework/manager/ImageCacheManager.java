/*
 * Singleton that hands each image request to the first of three loader filters, tried in the order
 * network, SD card, assets, whose filter accepts the path. The constructor fixes one storage
 * folder shared by every request. If the mapping layer already knows the path, its stored value
 * goes to that filter's cached action. Otherwise a fresh random name goes to the uncached action.
 * Requests run one at a time, locked on the manager instance.
 */
package com.app.baseframework.manager;

import android.os.Environment;
import androidx.annotation.NonNull;
import android.widget.ImageView;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.bean.SizeRect;
import com.app.baseframework.manager.imgcache.define.IDataMapping;
import com.app.baseframework.manager.imgcache.filter.define.IBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.filter.imp.AssetsBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.filter.imp.NetBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.filter.imp.SDCardBitmapLoaderFilter;
import com.app.baseframework.manager.imgcache.mapping.imp.BitmapMappingCtrl;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片缓存管理
 *
 */

public class ImageCacheManager {
    private static String SDCARD_ROOT                  = "";
    private static String SDSAVE_FOLDER_PATH             = "";

	
    IDataMapping mDataMapping;
    private List<IBitmapLoaderFilter> mFilters;
    
	private static class ImageCacheManagerHolder{
		public static final ImageCacheManager mInstance = new ImageCacheManager();
	}
	
	public static ImageCacheManager getInstance(){
		return ImageCacheManagerHolder.mInstance;
	}
	
	private ImageCacheManager(){
		SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    	File bmpCacheDir = BaseApplication.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    	// Falls back to the external storage root when the app's pictures directory is null or
    	// missing, so requests still get a folder.
    	SDSAVE_FOLDER_PATH = (bmpCacheDir!=null && bmpCacheDir.exists())?bmpCacheDir.getAbsolutePath():SDCARD_ROOT;
    	mDataMapping = BitmapMappingCtrl.getInstance();
    	mFilters = new ArrayList<>();
    	mFilters.add(new NetBitmapLoaderFilter());
    	mFilters.add(new SDCardBitmapLoaderFilter());
    	mFilters.add(new AssetsBitmapLoaderFilter());
	}
	/**
	 * 加载图片的URL，下载成功，则加载至ImageView
	 * @param iView 显示图片的ImageView
	 * @param imgURL 图片路径，可为URL路径  或  构建路径
	 * @param resId 默认显示的图片资源
	 */
	public void loadImageUrl(ImageView iView, String imgURL, int resId){
		// (-1, -1) means no requested size: SizeRect treats it as invalid, with an empty size tag.
		loadImageUrl(iView,imgURL,resId,new SizeRect(-1, -1));
	}
	
	public void loadImageUrl(ImageView iView, String imgURL, int resId, SizeRect rect){
		synchronized (this) {
			//检测默认图片参数
            setDefaultImg(iView, resId);
            // A blank path stops here, after the placeholder is set, so no filter sees it.
            if (StringUtil.isBlank(imgURL)) {
            	return;
			}
            //检测映射层缓存
            String mappingCache = null;
            //图片已经被缓存，查询缓存 并下载缓存
			if (mDataMapping.isExist(imgURL)) {
				// Only the first accepting filter runs; if none accepts, the call does nothing.
				for (IBitmapLoaderFilter filterItem : mFilters) {
					if (filterItem.filter(imgURL)) {
						mappingCache = (String) mDataMapping.getValue(imgURL);
						DesBPInfoBean destBPInfoRes = new DesBPInfoBean(iView, imgURL, mappingCache, SDSAVE_FOLDER_PATH, rect);
						filterItem.doCachedAction(destBPInfoRes);
						break;
					}
				}
			} 
			//图片没缓存，直接下载并缓存数据
			else
			{
				for (IBitmapLoaderFilter filterItem : mFilters) {
					if (filterItem.filter(imgURL)) {
						// A fresh random name is passed as the storage name for the not-yet-cached
						// image.
						String unicode = RandomUtil.getUnicode();
						DesBPInfoBean destBPInfoRes = new DesBPInfoBean(iView, imgURL, unicode, SDSAVE_FOLDER_PATH, rect);
						filterItem.doNoCachedAction(destBPInfoRes);
						break;
					}
				}
			}
		}
	}

	private void setDefaultImg(@NonNull ImageView iView, int resId) {
		// Only positive ids are applied, so saveImageToLocal can pass a null view with -1 without
		// touching the view.
		if (resId > 0) {
			iView.setImageResource(resId);
		}
	}
	
	/**
	 * 下载存储UIL对应图片
	 * @param imgURL
	 */
	public void saveImageToLocal( String imgURL ){
		// With no view and no placeholder, the image goes through the same filter path only to be
		// fetched and cached.
		this.loadImageUrl(null, imgURL, -1);
	}
}
