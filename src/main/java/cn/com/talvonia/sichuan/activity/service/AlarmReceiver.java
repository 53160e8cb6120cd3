/*
 * On each broadcast, checks whether this app's package is in the foreground and uses the stored
 * "ifUseful_message" flag so the ifUseful_message toast shows once per stretch of time the app is
 * not found in front. Finding the app in front again resets the flag to "0". It then starts
 * AntiService. Any exception is swallowed, which also skips starting the service.
 */
package cn.com.talvonia.sichuan.activity.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import cn.com.talvonia.sichuan.R;

import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
	private ActivityManager am;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			String topActivityPackageName = "";
			// On API 21+ the running-process list is scanned, and topActivityPackageName is set
			// only when a foreground process lists this app's package, so it ends as either "" or
			// context.getPackageName().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				List<ActivityManager.RunningAppProcessInfo> appProcesses = am
						.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						String[] pkgList = appProcess.pkgList;
						for (String pkg : pkgList) {
							if (pkg.equals(context.getPackageName())) {
								topActivityPackageName = pkg;
								break;
							}
						}
					}
				}
			} else {
				// Older APIs read the package of the top activity of the single most recent task.
				List<ActivityManager.RunningTaskInfo> rti = am
						.getRunningTasks(1);
				if (rti != null && rti.size() > 0) {
					topActivityPackageName = rti.get(0).topActivity
							.getPackageName();
				}
			}
            // On API 21+ this matches only when context.getPackageName() equals this literal.
            if (StringUtil.equals(topActivityPackageName, "cn.com.talvonia.sichuan"))
            {
                // Resetting to "0" lets the toast show again the next time the app is not found in
                // front.
                PreferencesUtil.putString("ifUseful_message","0");
            }
            else if (StringUtil.equals("1", PreferencesUtil.getString("ifUseful_message")))
            {

            }
            else
            {
                // The flag is set to "1" after the toast so later broadcasts stay silent until the
                // app is seen in front again.
                ToastTools.showToast(context.getResources().getString(R.string.ifUseful_message), Toast.LENGTH_LONG);
                PreferencesUtil.putString("ifUseful_message", "1");
            }

			// Reached in every branch above unless an exception was thrown earlier.
			context.startService(new Intent(context, AntiService.class));
		} catch (Exception e) {
		}
	}

}
