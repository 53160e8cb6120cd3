/*
 * Turns a NetRequest into an Apache HttpClient request and runs it. startRequest creates an
 * AndroidHttpClient with the stored user agent, builds the request through createHttpRequest and
 * returns the raw HttpResponse with its body still unread. createHttpRequest picks the request
 * class from the request method, attaches a body from createHttpBody for Post, Put and Patch,
 * copies the header pairs and sets the timeouts. createHttpBody sends the body object as UTF-8
 * JSON when one is set, and otherwise builds a multipart form from the file and query pairs.
 */
package com.app.baseframework.net.imp;

import android.net.http.AndroidHttpClient;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetRequestStack;
import com.app.baseframework.util.JsonUtil;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 基础apache 网络请求栈,这里可以不单单只该写apache，也可以替换成网络请求框架等等
 *
 */
public class ApacheNetStack implements INetRequestStack{
	/**
	 * The request and user agent are fixed at construction, so every startRequest call on this
	 * stack sends the same request.
	 */
	private String mUserAgent;
	private NetRequest mRequest;
	
	public  ApacheNetStack(NetRequest mRequest,String mUserAgent){
		this.mRequest = mRequest;
		this.mUserAgent = mUserAgent;
	}
	
	@Override
	public HttpResponse startRequest() throws NetException, Exception {
		// A new client is created on every call, using the user agent given to the constructor.
		HttpClient httpClient = AndroidHttpClient.newInstance(mUserAgent);
		HttpRequestBase httpBase = createHttpRequest(mRequest);
		return httpClient.execute(httpBase);
	}
	
	/**
	 * 创建不同的网络请求 并添加相关请求情况
	 * @param request
	 * @return
	 */
	private HttpRequestBase createHttpRequest(NetRequest request){
		// Only Get, Post, Put, Delete and Patch produce a request object; for any other method
		// httpBase stays null.
		HttpRequestBase httpBase = null;
		String url = request.getFullUrl();
		
		if(request.getRequestMethod().equals(RequestMethod.Get)){
			httpBase = new HttpGet(url);
		}else if(request.getRequestMethod().equals(RequestMethod.Post)){
			httpBase = new HttpPost(url);
			// Post, Put and Patch each ask createHttpBody for an entity and attach it only when
			// one comes back; Get and Delete go out without a body.
			HttpEntity entity = createHttpBody(request);
			if(entity!=null){
				((HttpPost)httpBase).setEntity(entity);
			}
			
		}else if(request.getRequestMethod().equals(RequestMethod.Put)){
			httpBase = new HttpPut(url);
			HttpEntity entity; 
			if((entity = createHttpBody(request))!=null){
				((HttpPut)httpBase).setEntity(entity);
			}
			
		}else if(request.getRequestMethod().equals(RequestMethod.Delete)){
			httpBase = new HttpDelete(url);
		}else if(request.getRequestMethod().equals(RequestMethod.Patch)){
			httpBase = new HttpPatch(url);
			HttpEntity entity;
			if((entity = createHttpBody(request))!=null){
				((HttpPatch)httpBase).setEntity(entity);
			}
		}
		
		// setHeader replaces a header of the same name, so when two pairs share a key the later
		// one wins; values are sent as their toString text.
		if(request.getHeaderParams() != null){
			for (NameValuePair item : request.getHeaderParams()) {
				httpBase.setHeader(item.getKey(), item.getValue().toString());
			}
		}
		
		// Both values are in milliseconds: 30000 allows 30 seconds to connect and 30 seconds of
		// waiting between reads of response data.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        httpBase.setParams(httpParams);
		
		return httpBase;
	}
	
	/**
	 * 创建请求的body
	 * @param request
	 * @return
	 */
	private HttpEntity createHttpBody(NetRequest request){
		HttpEntity entity = null;
		
		try {
			// Guard for Get; in this class the method is only called from the Post, Put and Patch
			// branches.
			if(request.getRequestMethod().equals(RequestMethod.Get)){
				return null;
			}
			// A body object takes priority: it is turned into JSON with Gson and becomes the whole
			// entity, so file and query pairs are ignored. If the charset is rejected, the error
			// is printed and the method falls through to the multipart form.
			if(request.getBody()!=null){
				String data = JsonUtil.getJsonStringByGson(request.getBody());
				try {
					return new StringEntity(data, "utf-8");
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				}
			}

			// STRICT mode writes the form by the multipart standards rather than in
			// browser-compatible form.
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
			multipartEntityBuilder.setMode(HttpMultipartMode.STRICT);
			
			//增加文件参数
			if(request.getFileParams() != null){
				for (NameValuePair item : request.getFileParams()) {
					// File pairs may hold an InputStream or a File, each sent with the pair's file
					// name; values of any other type are skipped without notice.
					if(item.getValue() instanceof InputStream){
						multipartEntityBuilder.addPart(item.getKey(), new InputStreamBody((InputStream)item.getValue(),item.getFilename()));
					}else if(item.getValue() instanceof File){
						multipartEntityBuilder.addPart(item.getKey(), new FileBody((File)item.getValue(),item.getFilename()));  
					}
				}
			}
			
			//增加普通参数
			if(request.getQueryParams() != null){
				for (NameValuePair item : request.getQueryParams()) {
					// Query pairs are added as text parts of the same form, with values converted
					// by toString.
					StringBody typeStringBody = new StringBody(item.getValue().toString());
					multipartEntityBuilder.addPart(item.getKey(), typeStringBody);
				}
			}
			
			entity = multipartEntityBuilder.build();
		} catch (Exception e) {
			// Any failure while building the body is rethrown unchecked, so it reaches the caller
			// of startRequest instead of producing an empty body.
			throw new RuntimeException(e);
		}
		
		return entity;
	}
}
