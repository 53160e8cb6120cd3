/*
 * Builds the role screen from a Bundle holding an ArrayList of StandardRoleBean under
 * KEY_SELECT_ROLE_LIST. It then taps a row's div_role_select view, taken from the list adapter,
 * and checks the dialog, the result and the finish state. Roles differ only in name and in the
 * flag passed as smrzFlag: Y gives a role that is confirmed and returned, N gives one refused with
 * no dialog. Two further tests cover opening with no extras and inflating SearchBarLayoutCustom by
 * class name.
 */
package cn.com.talvonia.gstandard.activity.role.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.app.baseframework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.view.searchview.custom.SearchBarLayoutCustom;

/**
 * Role select: the full-screen list of the roles a login returned; a certified role is confirmed and handed
 * back to the login page (result 37273, KEY_SELECTED_ROLE), a role that still needs its real-name check is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectRoleActivityTest {

    /**
     * The ID is "b-" plus the name, so roles stay distinct; the ID number, phone and other flags
     * are fixed.
     */
    private static StandardRoleBean role(String name, String smrzFlag) {
        return new StandardRoleBean("b-" + name, "01", name, "51010019900101001X", "13800000000", "", "N", smrzFlag, null);
    }

    private static SelectRoleActivity open(StandardRoleBean... roles) {
        Bundle bundle = new Bundle();
        ArrayList<StandardRoleBean> list = new ArrayList<>();
        // An ArrayList is passed because putSerializable needs a Serializable list.
        for (StandardRoleBean r : roles) list.add(r);
        bundle.putSerializable("KEY_SELECT_ROLE_LIST", list);
        Intent intent = new Intent().putExtras(bundle);
        SelectRoleActivity activity = Robolectric.buildActivity(SelectRoleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(SelectRoleActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_selectcompany_section);
        // getView with no recycled view builds a fresh row bound to that position; the click goes
        // to div_role_select inside it.
        list.getAdapter().getView(position, null, list).findViewById(R.id.div_role_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void certifiedRoleIsConfirmedAndHandedBack() {
        StandardRoleBean boss = role("张三", "Y");
        SelectRoleActivity activity = open(role("李四", "Y"), boss);
        // The adapter reports one entry more than the roles passed, so two roles give a count of
        // three.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_selectcompany_section)).getAdapter().getCount() - 1);

        // Position 1 holds the second role passed, the one kept as boss, so the extra adapter
        // entry is not at the front.
        tap(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_positive).performClick();

        assertEquals(37273, shadowOf(activity).getResultCode());
        assertEquals(boss, shadowOf(activity).getResultIntent().getSerializableExtra("KEY_SELECTED_ROLE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roleWithoutRealNameCheckIsRefused() {
        SelectRoleActivity activity = open(role("王五", "N"));

        tap(activity, 0);

        // No dialog is shown at all: the refused tap never reaches the confirmation.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTheScreenOpenedWithoutExtrasClosesIt() {
        // Opened with no extras, the screen must still set up and close on back.
        SelectRoleActivity activity = Robolectric.buildActivity(SelectRoleActivity.class).setup().get();
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSearchBarLayoutCustomCanBeInflatedFromALayout() throws Exception {
        SelectRoleActivity activity = open(role("张三", "Y"));
        // createView builds the view through its constructor that takes a context and an attribute
        // set, as XML inflation does; an empty attribute set is enough to prove that constructor
        // works.
        View view = LayoutInflater.from(activity).createView(activity,
                SearchBarLayoutCustom.class.getName(), null, Robolectric.buildAttributeSet().build());
        assertEquals(SearchBarLayoutCustom.class, view.getClass());
    }
}
