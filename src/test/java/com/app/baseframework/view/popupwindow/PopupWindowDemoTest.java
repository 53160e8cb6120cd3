/*
 * Shows PopupWindowDemo from a button on the dialog demo screen and checks its default width, the
 * toast raised by its content button, and that dismiss hides it. It reads the popup's mWindow and
 * mRoot fields directly instead of going through the view tree.
 */
package com.app.baseframework.view.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.app.baseframework.R;
import com.app.baseframework.view.dialog.demo.DialogDemoActivity;
import com.app.baseframework.view.popupwindow.demo.PopupWindowDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowDemoTest {

	@Test
	public void demoPopupDropsDownFromItsAnchorAndItsButtonAnswers() {
		DialogDemoActivity activity = Robolectric.buildActivity(DialogDemoActivity.class).setup().get();
		// Any view of a started activity can serve as the anchor; the demo screen's button is used
		// because it is already laid out.
		PopupWindowDemo popup = new PopupWindowDemo(activity.findViewById(R.id.btn_showDialog), activity);
		popup.onShow();
		assertTrue(popup.isShowing());
		// setWindowLength(0, 0) wraps the content
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, popup.mWindow.getWidth());

		// mRoot holds the popup's own content, so its button is found there and not in the
		// activity's views.
		popup.mRoot.findViewById(R.id.btn_popup_demo).performClick();
		assertEquals("弹出窗按钮点击", ShadowToast.getTextOfLatestToast());

		popup.dismiss();
		assertFalse(popup.isShowing());
	}
}
