/*
 * A singleton that maps NetCall ids to their running tasks, so a request can be cancelled by id.
 * Every access to the static map is synchronized on the map itself.
 */
package com.app.baseframework.net;

import android.os.AsyncTask;

import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.net.thread.NetAsyncTask;

import java.util.HashMap;

/**
 * 统一管理每次请求队列
 */
public class NetQueue {

	/**
	 * Entries remain until removeQueue is called, which this class never does on its own.
	 */
	private static HashMap<String, AsyncTask> requestQueue = new HashMap<String, AsyncTask>();

	/**
	 * The holder class creates the instance on the first getInstance call; class initialization
	 * makes that thread-safe.
	 */
	private static class NetQueueHolder {

		private static final NetQueue instance = new NetQueue();
	}

	public static NetQueue getInstance() {
		return NetQueueHolder.instance;
	}

	/**
	 * 添加请求
	 */
	public NetCall addQueue(NetAsyncTask asyncTask) {
		synchronized (requestQueue) {
			NetCall call = NetCall.obtain();
			requestQueue.put(call.getUuid(), asyncTask);
			// The id is given to the task before it starts, so the task can find its own entry.
			asyncTask.setUuid(call.getUuid());
			asyncTask.executeOnExecutor(
					ThreadPoolManager.getInstance().getThreadPool(false));
			return call;
		}
	}

	/**
	 * 删除请求
	 */
	public void removeQueue(String uuid) {
		synchronized (requestQueue) {
			if (requestQueue.containsKey(uuid)) {
				requestQueue.remove(uuid);
			}
		}
	}

	/**
	 * 取消当前队列所对应的请求
	 */
	public void cancel(String uuid) {
		synchronized (requestQueue) {
			if (requestQueue.containsKey(uuid)) {
				// cancel(false) does not interrupt a running thread. An unknown id is ignored.
				requestQueue.get(uuid).cancel(false);
			}
		}
	}
}
