/*
 * Loads plugins listed in an XML resource and dispatches calls to them by key. init parses each
 * plugin element into a descriptor, creates the named class through reflection with its
 * no-argument constructor, and stores it in a static map under its action key. The startPlugin
 * overloads look up that map and forward to the plugin's callback or direct-result method, so init
 * has to run before them.
 */
package com.app.baseframework.plugin;

import android.content.Context;
import android.content.res.XmlResourceParser;
import androidx.annotation.XmlRes;

import com.app.baseframework.log.RLoger;
import com.app.baseframework.plugin.define.IPluginCallback;
import com.app.baseframework.plugin.define.IPluginStub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 插件化的管理，用于开发的一些功能插件的加载等
 *
 */
public class PluginManager {
	/**
	 * Maps each action key to one plugin instance; when an action repeats in the XML, the instance
	 * loaded last is kept.
	 */
	private static final HashMap<String, IPluginStub> mPluginCache = new HashMap<>();
	
	/**
	 * Becomes true at the end of any init call, whether or not parsing or loading succeeded.
	 */
	private static boolean isInited = false;
	
	public static final synchronized void init(Context context,@XmlRes int pluginResId){
		try {
			PluginDescripter[] descripters = parserPlugins(context,pluginResId);
			// A null array means the XML could not be read; init then returns with nothing
			// registered.
			if(descripters == null){
				return ;
			}
			
			for (PluginDescripter descripter : descripters) {
				try {
					// The class name is namespace, a dot, then location; for example com.example
					// plus DemoPlugin gives com.example.DemoPlugin. A failing lookup or
					// constructor is logged and skips only that entry.
					Class<?> pluginClass = Class.forName(descripter.namespace + "." +descripter.location);
					Object plugin = pluginClass.newInstance();
					// Classes that do not implement IPluginStub are created but never registered.
					if(plugin instanceof IPluginStub){
						mPluginCache.put(descripter.action, (IPluginStub)plugin);
					}
				} catch (Exception e) {
					RLoger.error("init failure,the result is :" + e.getMessage());
				}
			}
		} catch (Exception e) {
			RLoger.error("init failure,the result is :" + e.getMessage());
		}finally{
			isInited = true;
		}
	}
	
	public static final void startPlugin(Context context, String action,IPluginCallback callback,Object... param){
		// The action must have been registered by init; otherwise the map returns null and this
		// call throws NullPointerException.
		mPluginCache.get(action).onStartPlugin(context,callback,param);
	}
	
	public static final Object startPlugin(Context context, String action,Object... param){
		return mPluginCache.get(action).onStartPlugin(context, param);
	}
	
	/**
	 * 读取插件配置文件,并将插件描述信息放到插件管理器中
	 * @param context
	 * @param pluginResId
	 * @return
	 */
	private static PluginDescripter[] parserPlugins(Context context,@XmlRes int pluginResId) {
	    // Walks the compiled XML event by event, turning each start tag named plugin into a
	    // descriptor; other tags and text are passed over.
	    XmlResourceParser xrp = context.getResources().getXml(pluginResId);
	    List<PluginDescripter> mPlugins = new ArrayList<PluginDescripter>();
	    try {
	        while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {  
	            if (xrp.getEventType() == XmlResourceParser.START_TAG) {  
	                if (xrp.getName().equals("plugin")) {  
	                	PluginDescripter descripter = new PluginDescripter();
	                    // Attributes are read by position, not by name: first the action, then the
	                    // namespace, then the location, so their order in the XML matters.
	                    descripter.action = xrp.getAttributeValue(0);
	                	descripter.namespace = xrp.getAttributeValue(1);
	                	descripter.location = xrp.getAttributeValue(2);
	                	mPlugins.add(descripter);
	                }  
	            } else if (xrp.getEventType() == XmlResourceParser.END_TAG) {  
	  
	            } else if (xrp.getEventType() == XmlResourceParser.TEXT) {  
	  
	            }  
	            xrp.next();  
	        }  
	        return mPlugins.toArray(new PluginDescripter[mPlugins.size()]); 
	    } catch (XmlPullParserException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    } finally {
	        xrp.close();
	    }
	    
		// Reached only after a parse or I/O error, which init treats as nothing to load; the
		// parser is closed in both cases.
		return null;  
	}
}
