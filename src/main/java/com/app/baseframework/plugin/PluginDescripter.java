/*
 * Holds one parsed plugin entry: a lookup key plus the package and class name parts.
 */
package com.app.baseframework.plugin;

import java.io.Serializable;

public class PluginDescripter implements Serializable{
	/**
	 * 唯一ID
	 */
	public String action;
	/**
	 * 包名
	 */
	public String namespace;
	/**
	 * 类名
	 */
	public String location;
}
