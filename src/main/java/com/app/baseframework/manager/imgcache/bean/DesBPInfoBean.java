/*
 * Carries one image request to a loader filter. It holds the target view weakly, plus the request
 * URL, the storage name, the storage folder and the requested size.
 */
package com.app.baseframework.manager.imgcache.bean;

import android.widget.ImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class DesBPInfoBean implements Serializable{

	/**
	 * Readers must expect get() to return null: the view may be collected, and saveImageToLocal
	 * passes none.
	 */
	public WeakReference<ImageView> ivCach;
	//图片请求路径 URL地址
	public String path;
	//图片保存路径 唯一
	public String unicode;
	//图片保存文件路径地址
	public String destPathFolder;
	//sdcard存储图片地址
	public String sdcardLocation;

	public SizeRect rect;
	
	public DesBPInfoBean( ImageView iv , String url  , String pathFile , String sdPathFolder , SizeRect size){
		ivCach = new WeakReference<ImageView>(iv);
		path = url;
		unicode = pathFile;
		destPathFolder = sdPathFolder;
		rect = size;
	}
	/**
	 * Defaults the size to (-1, -1), which SizeRect treats as invalid.
	 */
	public DesBPInfoBean( ImageView iv , String url  , String pathFile , String sdPathFolder ){
		this( iv, url, pathFile, sdPathFolder, new SizeRect(-1, -1));
	}
}
