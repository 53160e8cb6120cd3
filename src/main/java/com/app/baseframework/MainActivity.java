/*
 * Demo screen whose button sends a POST request and loads a remote image into the ImageView
 * through ImageCacheManager. It also implements the file-download callbacks, which mostly just log
 * the request URL. Both URLs are built from demoServer(), so the system property can point the
 * whole demo at another host without touching resources.
 */
package com.app.baseframework;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.log.RLoger;
import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.define.IFileNetResultListener;

import java.io.IOException;

import org.apache.http.HttpResponse;

public class MainActivity extends BaseActivity implements IFileNetResultListener 
{
	Button btn1;
	
    /**
     * Handler() binds to the Looper of the constructing thread, which for an activity is the main
     * thread, so posted runnables run on the UI thread.
     */
    private Handler myHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Declared final so the anonymous click listener below can capture it.
		final ImageView iv=(ImageView)findViewById(R.id.ImageView01);
		
		Button btn=(Button)findViewById(R.id.button1);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				requestRegisterUserData();
				// The image URL is the server prefix plus a path resource; the launcher drawable
				// is passed along with it to the loader.
				ImageCacheManager.getInstance().loadImageUrl(iv,demoServer() + getString(R.string.baseframework_demo_image_path)
						,R.drawable.ic_launcher);
			}
		});
	}
	
	/**
	 * The demo's server: the system property baseframework.demo.server, else the string
	 * resource baseframework_demo_server (this machine).
	 */
	private String demoServer() {
		return System.getProperty("baseframework.demo.server", getString(R.string.baseframework_demo_server));
	}

	/** 注册用户 */
	public void requestRegisterUserData()
	{
		NetRequest netRequest = NetRequest.obtain();

        // Base URL and method path are set separately; tradeId below repeats the same method path
        // as a query value.
        netRequest.setBaseUrl(demoServer() + "/api/GateRedirect");
        netRequest.setMethodUrl("/api/tax/declare/sbqk/month/201508");
        netRequest.addHeaderParam("ChannelId", "DemoChannelAndroid");

        netRequest.setRequestMethod(RequestMethod.Post);

        // userId and area are sent as empty strings rather than being left out.
        netRequest.addQueryParam("userId", "");
        netRequest.addQueryParam("djxh", "111");
        netRequest.addQueryParam("tradeId", "/api/tax/declare/sbqk/month/201508");
        netRequest.addQueryParam("area", "");

        netRequest.setINetResultListener(null);
        // All headers, method and parameters are set before this call, so the request is fully
        // configured when it is dispatched.
        netRequest.doRequestAsyn();
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
    }
    
	@Override
	public void iFileDownloadStart(String requestUrl) {
		RLoger.info("Down Start:"+requestUrl);
	}

	@Override
	public void iFileDownloadFinish(String requestUrl, String savePath) {
		RLoger.info("Down Finish:"+requestUrl);

	}

	@Override
	public boolean iFileDownloadGetResult(String requestUrl,HttpResponse response) {

		RLoger.info("Down Get:"+requestUrl);

        try
        {
			// decodeStream consumes the response body stream; getContent can throw
			// IllegalStateException and reading can throw IOException, both caught below.
			BitmapFactory.decodeStream(response.getEntity().getContent());

            myHandler.post(new Runnable()
            {
				@Override
				public void run()
				{
				}
			});

		} catch (IllegalStateException e)
        {
			e.printStackTrace();
		} catch (IOException e)
        {
			e.printStackTrace();
		}
		
		// Returns false on every path, whether or not decoding succeeded.
		return false;
	}

	@Override
	public void iFileDownloadLoading(String requestUrl, String downLoaded,String totalLength) {
		
	}

}
