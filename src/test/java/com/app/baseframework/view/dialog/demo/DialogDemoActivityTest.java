/*
 * Drives the dialog demo screen and CreateDialog under Robolectric. Each test builds a dialog
 * through the style, item, button-name and button-type setters and shows it. It then clicks list
 * rows and buttons and idles the main looper, so the ICtrlDialogListener callback has run before
 * the asserts. Together the tests fix which rows a confirmed choice hands on and that a positive
 * button is reported as "yes". They also fix the toast and hidden buttons that follow when names
 * and types differ in count.
 */
package com.app.baseframework.view.dialog.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.app.baseframework.R;
import com.app.baseframework.view.dialog.CreateDialog;
import com.app.baseframework.view.dialog.ICtrlDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogDemoActivityTest {

	@Test
	public void demoScreenOpensAndItsButtonsShowTheDialogs() {
		DialogDemoActivity activity = Robolectric.buildActivity(DialogDemoActivity.class).setup().get();

		activity.findViewById(R.id.btn_showDialog).performClick();
		// getLatestAlertDialog returns the most recently created alert dialog, so each lookup must
		// come right after the click that creates that dialog.
		AlertDialog multi = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(multi.isShowing());
		ListView list = multi.getListView();
		// The demo's list dialog has three rows; getItem(1) is the second of them.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("列表2", list.getAdapter().getItem(1));
		assertEquals("确定", multi.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", multi.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		activity.findViewById(R.id.btn_showBaseDialog).performClick();
		AlertDialog base = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("这里是提示内容", shadowOf(base).getMessage().toString());
	}

	@Test
	public void multiChoiceHandsTheCheckedItemsToTheListener() {
		DialogDemoActivity activity = Robolectric.buildActivity(DialogDemoActivity.class).setup().get();
		final List<String> got = new ArrayList<>();
		final String[] type = new String[1];
		CreateDialog dialog = new CreateDialog(activity);
		// The last argument picks the dialog kind; "multiChoice" gives checkable rows, and the
		// listener then receives the ticked items.
		dialog.setDialogStyle(0, 0, "t", "m", "multiChoice");
		dialog.setDialogListItems("a", "b", "c");
		dialog.setDialogBtnNames("取消", "确定");
		// Types pair with the names set on the previous line, and both lists must be the same
		// length, as the last test shows.
		dialog.setDialogBtnType("negative", "positive");
		dialog.setICtrlDialogListener(new ICtrlDialogListener() {
			@Override
			public void dialogOnClick(String btnType, List<String> moreChoice) {
				type[0] = btnType;
				got.addAll(moreChoice);
			}
		});
		AlertDialog shown = dialog.showDialog();
		// Clicking position 2 ticks "c"; the id argument simply repeats the position.
		shown.getListView().performItemClick(shown.getListView(), 2, 2);
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets anything the click posted to the main thread run before the listener's
		// results are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is told "yes" for the positive button, not the type string "positive" that
		// was set.
		assertEquals("yes", type[0]);
		assertEquals(1, got.size());
		assertEquals("c", got.get(0));
	}

	/** Confirms the choice dialog after the clicks given; returns what the listener got. */
	private static List<String> choose(String type, int... clicks) {
		// choose: each call opens a new demo activity, so nothing carries over between calls.
		// Clicks are row positions applied in order, so in a multi-choice dialog a position
		// clicked twice is unticked again. The result holds one entry per listener call.
		final List<String> got = new ArrayList<>();
		CreateDialog dialog = new CreateDialog(Robolectric.buildActivity(DialogDemoActivity.class).setup().get());
		dialog.setDialogStyle(0, 0, "t", "m", type);
		dialog.setDialogListItems("a", "b");
		dialog.setDialogBtnNames("确定");
		dialog.setDialogBtnType("positive");
		// When moreChoice is null, the button type is recorded instead, so the result still shows
		// that the callback ran.
		dialog.setICtrlDialogListener((btnType, moreChoice) -> got.add(moreChoice == null ? btnType : moreChoice.toString()));
		AlertDialog shown = dialog.showDialog();
		for (int i : clicks) shown.getListView().performItemClick(shown.getListView(), i, i);
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return got;
	}

	@Test
	public void singleChoiceConfirmedUntouchedGivesTheFirstItemShownChecked() {
		// No row is clicked, yet "a" comes back: the single-choice dialog opens with row 0
		// checked, and confirming hands that row on.
		assertEquals("[a]", choose("singleChoice").toString());
	}

	@Test
	public void multiChoiceItemTickedAndUntickedIsNotHandedOn() {
		// Clicks 0, 1, 0 tick "a", tick "b" and untick "a", leaving only "b"; the outer brackets
		// come from the list of listener results.
		assertEquals("[[b]]", choose("multiChoice", 0, 1, 0).toString());
	}

	@Test
	public void buttonTypesAndNamesOfDifferentCountsGiveAToastAndNoButtons() {
		DialogDemoActivity activity = Robolectric.buildActivity(DialogDemoActivity.class).setup().get();
		CreateDialog dialog = new CreateDialog(activity);
		// A null kind gives a plain message dialog with no list.
		dialog.setDialogStyle(0, 0, "t", "m", null);
		dialog.setDialogBtnNames("确定");
		// Two types against one name: the counts differ, so the dialog still shows, with a toast
		// and both buttons hidden, rather than failing.
		dialog.setDialogBtnType("negative", "positive");
		AlertDialog shown = dialog.showDialog();
		assertEquals("dialog按钮的类型和个数不匹配！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, shown.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, shown.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}
}
