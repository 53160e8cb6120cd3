/*
 * Checks the base activity's annotation-driven setup under Robolectric: @ActivityFinder supplies
 * the layout and @ViewFinder fills view fields, optionally making the activity their click
 * listener. It also checks that a live page is kept in BaseApplication's activity list until
 * destroyed, that mHandler delivers messages to handleMsg, and that openActivity and
 * finishActivity turn the switch and finish beans into intents and results. InjectedActivity is a
 * small subclass whose fields record what the base class did to it.
 */
package com.app.baseframework.base.mvp.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.app.baseframework.R;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import cn.com.talvonia.sichuan.activity.test.imp.TestActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SYBaseActivityTest {

	/** A page that gets its layout and two of its views from the annotations only. */
	@ActivityFinder(R.layout.activity_dialog_demo)
	public static class InjectedActivity extends SYBaseActivity implements View.OnClickListener {
		/**
		 * value2 = true asks for click wiring to the activity, which implements OnClickListener;
		 * the field without it gets no listener.
		 */
		@ViewFinder(value = R.id.btn_showDialog, value2 = true)
		Button listened;
		@ViewFinder(R.id.btn_showBaseDialog)
		Button notListened;
		/**
		 * Filled by onClick, so a test can see which view was clicked.
		 */
		View clicked;
		Message handled;

		@Override
		public void onClick(View v) {
			clicked = v;
		}

		@Override
		public void handleMsg(Message msg) {
			// Copied because the looper recycles a message once it has been dispatched, which
			// would reset the original's fields.
			handled = Message.obtain(msg);
		}
	}

	private static ActivityController<InjectedActivity> start() {
		ActivityController<InjectedActivity> controller = Robolectric.buildActivity(InjectedActivity.class);
		// Set before setup so the theme is in place when onCreate runs and AppCompat widgets find
		// the attributes they need.
		controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
		// setup runs create, start and resume, so the annotation injection has finished when the
		// controller is returned.
		return controller.setup();
	}

	@Test
	public void appTestScreenGetsItsLayoutFromActivityFinder() {
		// TestActivity never sets a content view itself: the toggle only exists through @ActivityFinder
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The id comes from the app module's R class, not the framework's.
		ToggleButton toggle = activity.findViewById(cn.com.talvonia.sichuan.R.id.toggleButton);
		assertNotNull(toggle);
		// The text comes from the layout, which proves it was inflated.
		assertEquals("亮", toggle.getTextOn());
	}

	@Test
	public void viewFinderFillsFieldsAndWiresClicksOnlyWhenAsked() {
		InjectedActivity activity = start().get();
		// The same instance findViewById returns, not a copy.
		assertSame(activity.findViewById(R.id.btn_showDialog), activity.listened);
		assertSame(activity.findViewById(R.id.btn_showBaseDialog), activity.notListened);

		activity.listened.performClick();
		assertSame(activity.listened, activity.clicked);
		// No listener at all on the field declared without value2.
		assertFalse(activity.notListened.hasOnClickListeners());
	}

	@Test
	public void pageIsTrackedWhileAliveAndHandlerReachesHandleMsg() {
		ActivityController<InjectedActivity> controller = start();
		InjectedActivity activity = controller.get();
		// Listed while alive.
		assertTrue(BaseApplication.getActivityList().contains(activity));

		activity.mHandler.sendMessage(activity.mHandler.obtainMessage(7));
		// The message goes through the main looper, so it reaches handleMsg only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, activity.handled.what);

		// Full teardown; after destroy the page is gone from the list.
		controller.pause().stop().destroy();
		assertFalse(BaseApplication.getActivityList().contains(activity));
	}

	@Test
	public void openAndFinishActivityGoThroughTheSwitchBeans() {
		InjectedActivity activity = start().get();
		// Giving a request code makes the start go through startActivityForResult, which is why it
		// is read back with getNextStartedActivityForResult.
		activity.openActivity(AcSwitchBean.obtain().addActivity(TestActivity.class).setIsWebPage(true)
				.addSwitchUrl("http://127.0.0.1/page").addRequestCode(5));
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TestActivity.class.getName(), started.intent.getComponent().getClassName());
		// The url travels in the intent under KEY_URL.
		assertEquals("http://127.0.0.1/page", started.intent.getStringExtra(AcSwitchBean.KEY_URL));
		assertEquals(5, started.requestCode);
		// Opening another page does not finish this one.
		assertFalse(activity.isFinishing());

		Intent result = new Intent().putExtra("k", "v");
		// The result code and intent are set first, then the page finishes.
		activity.finishActivity(AcFinishBean.obtain().addResultCode(36886).addResultIntent(result));
		assertTrue(activity.isFinishing());
		assertEquals(36886, shadowOf(activity).getResultCode());
		// The same intent instance that was passed in.
		assertSame(result, shadowOf(activity).getResultIntent());
	}
}
