/*
 * Runs one request from a response stack off the main thread and reports the outcome to a listener
 * on the UI thread through progress updates that start with a code. doInBackground publishes a
 * start code, then either a success code with the NetResponse or a failure code with a
 * NetException. onProgressUpdate passes these to the listener with the tag and removes the request
 * from the shared NetQueue by its uuid. When a Context is given, a ProgressDialog is shown while
 * the task runs.
 */
package com.app.baseframework.net.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.app.baseframework.net.NetQueue;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResponseStack;
import com.app.baseframework.net.define.INetResultListener;

/**
 * 网络请求异步任务.
 */
public class NetAsyncTask extends AsyncTask<Void, Object, Void> {

	private static final int HTTP_START = 0x010001;

	private static final int HTTP_SUCCESS = 0x010002;

	private static final int HTTP_FAILURE = 0x010003;

	/**
	 * 请求队列类
	 */
	private INetResponseStack mStack;

	/**
	 * 网络请求结果返回监听器
	 */
	private INetResultListener mListener;

	private String mTag;

	private String mUuid;

	/** 上下文 */
	private Context mContext = null;
	/** 请求提示对话框 */
	private ProgressDialog mProgressDialog = null;

	public NetAsyncTask(INetResponseStack stack, INetResultListener listener, String tag) {

		mListener = listener;
		mStack = stack;
		mTag = tag;
	}

	/**
	 * 
	 * Creates a new instance of NetAsyncTask.
	 * 
	 * @param context
	 *            上下文
	 * @param stack
	 *            请求队列
	 * @param listener
	 *            监听器
	 * @param tag
	 *            请求标识
	 */
	public NetAsyncTask(Context context, INetResponseStack stack, INetResultListener listener, String tag) {

		mListener = listener;
		mStack = stack;
		mTag = tag;
		mContext = context;
	}

	/**
	 * The uuid is the key passed to NetQueue.removeQueue when a result or failure arrives; if it
	 * is never set, that call receives null.
	 */
	public void setUuid(String uuid) {
		mUuid = uuid;
	}

	@Override
	protected void onPreExecute() {
		if (mContext != null) {
			// 显示请求提示对话框
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		if (mContext != null && mProgressDialog != null) {
			mProgressDialog.dismiss();
			mContext = null;
		}
	}

	@Override
	protected void onCancelled() {
		if (mContext != null && mProgressDialog != null) {
			mProgressDialog.dismiss();
			mContext = null;
		}
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			publishProgress(HTTP_START);

			NetResponse response = mStack.startRequest();// 获得内容
			publishProgress(HTTP_SUCCESS, response);
		} catch (NetException e) {
			publishProgress(HTTP_FAILURE, e);
		} catch (Exception e) {
			// Any other error is reported as a generic NetException with code A9000, so the
			// failure path always carries a NetException.
			publishProgress(HTTP_FAILURE, new NetException("Can not connect to the service,please check!", "A9000"));
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Once the task is cancelled, pending updates are dropped, so the listener isn't called
		// and the request isn't removed from NetQueue.
		if (this.isCancelled()) {
			return;
		}
		// 如果第一个参数为HTTP_START表示开始网络请求
		if (((Integer) values[0]).intValue() == HTTP_START) {
			if (mListener != null) {
				mListener.iResultStart(mTag);
			}
		}
		// 如果第一个参数为HTTP_SUCCESS表示返回结果
		else if (((Integer) values[0]).intValue() == HTTP_SUCCESS) {
			NetQueue.getInstance().removeQueue(mUuid);

			NetResponse response = (NetResponse) values[1];
			// A request that completed can still carry a NetException as its result, and that case
			// goes to iResultFailure instead of iResultSuccess.
			if (response.getResult() instanceof NetException) {// 返回异常结果
				if (mListener != null) {
					mListener.iResultFailure((NetException) response.getResult(), mTag);
				}
			} else {// 返回正常结果
				if (mListener != null) {
					mListener.iResultSuccess(response, mTag);
				}
			}
		} else if (((Integer) values[0]).intValue() == HTTP_FAILURE) {// 如果第一个参数为HTTP_FAILURE表示发生异常
			NetQueue.getInstance().removeQueue(mUuid);
			NetException exception = (NetException) values[1];
			if (mListener != null) {
				mListener.iResultFailure(exception, mTag);
			}

		}
	}

}
