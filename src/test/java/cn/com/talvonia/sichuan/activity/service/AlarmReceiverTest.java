/*
 * Checks AlarmReceiver's background notice and its self-rescheduling watch. It fakes this
 * package's process importance in the shadow ActivityManager and calls onReceive directly. A new
 * receiver is used for every check, so the once-per-background state must be kept outside the
 * receiver instance. The second test follows the chain: a check starts AntiService, and running
 * that service books an alarm whose saved intent targets AlarmReceiver again.
 */
package cn.com.talvonia.sichuan.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.sichuan.R;

import com.app.baseframework.base.BaseApplication;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The notice when the app goes to the background, and the watch (AntiService -> alarm -> AlarmReceiver) that checks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlarmReceiverTest {

    /**
     * Makes this package the only running process, with the given importance.
     */
    private void appIs(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                BaseApplication.app.getPackageName(), 1, new String[]{BaseApplication.app.getPackageName()});
        info.importance = importance;
        ActivityManager am = (ActivityManager) BaseApplication.app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    private void alarm() {
        // Clears earlier toasts so that shownToastCount reflects this check alone.
        ShadowToast.reset();
        new AlarmReceiver().onReceive(BaseApplication.app, new Intent());
    }

    @Test
    public void noticeOnceInTheBackgroundAgainAfterAReturnToTheForeground() {
        String notice = BaseApplication.app.getString(R.string.ifUseful_message);
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        alarm();
        assertEquals(0, ShadowToast.shownToastCount());

        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        alarm();
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        alarm();
        // A second check while still cached must show nothing.
        assertEquals("shown once per stay in the background", 0, ShadowToast.shownToastCount());

        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // A check in the foreground re-arms the notice, so the next cached check shows it again.
        alarm();
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        alarm();
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCheckStartsTheWatchWhichBooksTheNextCheck() {
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        alarm();
        Intent started = shadowOf(BaseApplication.app).getNextStartedService();
        assertEquals(AntiService.class.getName(), started.getComponent().getClassName());

        AlarmManager am = (AlarmManager) BaseApplication.app.getSystemService(Context.ALARM_SERVICE);
        // No alarm exists before the service runs, which shows the receiver itself schedules
        // nothing.
        assertNull(shadowOf(am).getNextScheduledAlarm());
        // Creates the service and delivers the start intent with flags 0 and start id 1.
        Robolectric.buildService(AntiService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(am).getNextScheduledAlarm();
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
    }
}
