/*
 * Runs one file download on a background thread. It notifies the listener of the start, runs the
 * request stack, and on HTTP 200 first lets the listener consume the response. Only when a
 * listener is set and returns false is the body streamed to a file in the download folder on
 * external storage, named after the last segment of the URL path, and the saved path reported.
 * Every exception is printed and swallowed.
 */
package com.app.baseframework.net.thread;

import android.os.AsyncTask;
import android.os.Environment;

import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetRequestStack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

public class FileDownloadAsyncTask extends AsyncTask<Void, Void, Void> {

	private INetRequestStack mStack;

	private IFileNetResultListener mListener;

	private String mLocalPath;

	private String mUrl;

	public FileDownloadAsyncTask(INetRequestStack stack, IFileNetResultListener listener, String url) {
		mStack = stack;
		mListener = listener;
		mUrl = url;
		// The folder path ends with a slash so that the file name can be appended directly.
		mLocalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/talvonia/download/";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {

		try {
			if (mListener != null) {
				mListener.iFileDownloadStart(mUrl);
			}

			HttpResponse response = mStack.startRequest();
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 没有异常返回保存在本地
				if (mListener != null && !mListener.iFileDownloadGetResult(mUrl, response)) {
					saveFileToLocal(response);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void saveFileToLocal(HttpResponse response) throws Exception {
		URL url = new URL(mUrl);
		String urlPath = url.getPath();
		// For the URL path /a/b/report.pdf the name is report.pdf; getPath excludes any query
		// string.
		String saveFilePath = mLocalPath + urlPath.substring(urlPath.lastIndexOf('/') + 1);
		new File(mLocalPath).mkdirs();

		long length = response.getEntity().getContentLength();

		readStream(response.getEntity().getContent(), length, saveFilePath);

		// 完成后发送消息
		if (mListener != null) {
			mListener.iFileDownloadFinish(mUrl, saveFilePath);
		}
	}

	private void readStream(InputStream inputStream, long totalLength, String saveFilePath) throws Exception {
		if (inputStream != null) {
			try {
				// An existing file with the same name is overwritten.
				FileOutputStream fos = new FileOutputStream(saveFilePath);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				try {
					byte[] buf = new byte[1024];
					int currentReadCount = 0;

					while ((currentReadCount = inputStream.read(buf)) != -1) {
						// 向文件输出流写数据
						bos.write(buf, 0, currentReadCount);
					}
				} finally {
					// 关闭文件流
					bos.close();
					fos.close();
				}
			} finally {
				// 关闭网络请求流
				inputStream.close();
			}
		}
	}
}
