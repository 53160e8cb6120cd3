package com.app.baseframework.manager;

import android.graphics.Bitmap;
import android.os.Environment;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.manager.imgcache.bean.SizeRect;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片存储管理
 *
 */
public class ImageStorageManager {
	//图片缓存存储路径，缓存图片时，有效
    private static final String DEFAULT_STORY_PATH = "/Talvonia/imagecache/";
    //图片缓存存储文件名称

    private static final String DEFAULT_CACHEIMAGE_NAME = "photocache.png";

    public static ImageStorageManager getInstance(){
    	return ImageStorageManagerHolder.mInstance;
    }

    /**
     * Stays empty when storage is not mounted, so every path below becomes just the file name.
     */
    private String mStoragePath = "";
    
    public ImageStorageManager(){
    	if(StringUtil.isBlank(mStoragePath) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    		mStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath()+DEFAULT_STORY_PATH;
    	}
    }
    
    /**
     * 保存Bitmap到SDCard，并返回存储路径
     * @param bitmap
     * @param folderPath 暂时不用
     * @param fileName
     * @return
     */
    public String saveImageToSDCard(Bitmap bitmap, String folderPath, String fileName) {
    	BitmapUtil.saveImageToLocal(bitmap, fileName, mStoragePath);
    	return mStoragePath + fileName;
    }
    /**
     * 保存IO流到SDCard
     * @param is 图片IO流
     * @param folderPath 图片存储文件夹
     * @param fileName 图片存储文件名
     * @return 得到的存储路径名
     */
	public String saveImageToSDCard(InputStream is,String folderPath , String fileName) throws IOException {
		// The same path is written and returned, so the caller can read the file back.
		FileUtil.writeFile(mStoragePath + fileName, is);
	    return mStoragePath + fileName;
	}
	/**
	 * 从SDCAard获取图片转换成Bitmap
	 * @param folderPath 图片存储文件夹
	 * @param fileName 图片存储文件名
	 * @return 得到的Bitmap位图对象
	 */
    public Bitmap getImageFromSDCard(String folderPath ,String fileName) {
    	return BitmapUtil.getBitmap(BaseApplication.app, mStoragePath + fileName);
    }
    
    /**
     * 指定大小取出SDCard图片
     * @param folderPath 图片存储文件夹
     * @param fileName  图片存储文件名
     * @param rect 指定SDCard大小
     * @return 得到的Bitmap位图对象
     */
    public Bitmap getImageFromSDCard(String folderPath,String fileName,SizeRect rect) {
    	// rect must not be null; its width and height go straight to BitmapUtil.
    	return BitmapUtil.getBitmap(BaseApplication.app, mStoragePath + fileName, rect.width, rect.height);
    }
    
    
    /**
     * 删除指定缓存图片
     * @param folderPath 图片存储文件夹
     * @param fileName 图片存储文件名
     */
    public void removeImageFromSDCard(String folderPath ,String fileName) {
    	FileUtil.deleteFile(mStoragePath + fileName);
    }

    /**
     * 删除全部图片缓存
     */
    public void removeAllImageFromSDCard() {
    	// Drops the trailing slash of DEFAULT_STORY_PATH so the folder itself is deleted, e.g.
    	// "<root>/Talvonia/imagecache/" becomes "<root>/Talvonia/imagecache".
    	if (StringUtil.isBlank(mStoragePath)) {
    		return;
    	}
    	String temStoryPath = mStoragePath.substring(0, mStoragePath.length()-1);
    	FileUtil.deleteFile(temStoryPath);
	}

    /**
     * 获取默认图片缓存地址
     * @return   地址-string
     */
    public String getDefaultBitmapCachePath() {
		// One fixed file name, so each save at this path replaces the previous one.
		return mStoragePath + DEFAULT_CACHEIMAGE_NAME;
	}

    /**图片缓存管理器，保存至SDCard
     * 此处填输入目标保存路径，不局限于mStoragePath
     * @param bitmap
     * @param filePath
     * @param fileName
     */
    public void saveImage2SDCard(Bitmap bitmap, String filePath, String fileName) {
    	BitmapUtil.saveImageToLocal(bitmap, fileName,filePath);
    }

    /**
     * 图片缓存管理器，从SDCard获取图片信息
     * @param file  Bitmap地址
     * @param rect  图片尺寸
     * @return
     */
    public Bitmap getImage4SDCard(String file,SizeRect rect) {
    	return BitmapUtil.getBitmap(BaseApplication.app, file, rect.width, rect.height);
    }

    private static class ImageStorageManagerHolder{
    	public static final ImageStorageManager mInstance = new ImageStorageManager();
    }
}
