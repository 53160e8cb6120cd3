/*
 * Opens the taxer select screen with a TaxerBean and a login request, walks it through the
 * tax-area screen and checks what the confirmed taxer sends back. The area screen is built from
 * the intent the taxer screen started, and its result is handed back by hand with receiveResult,
 * since Robolectric does not carry results between separately built activities. After that the
 * list is read again, a card is tapped and the dialog confirmed; the result intent then holds the
 * login request as JSON, parsed back to compare its fields.
 */
package cn.com.talvonia.sclogin.activity.taxer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerAreaBean;
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerBean;
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerCompanyBean;
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerStateBean;
import cn.com.talvonia.sclogin.activity.taxer.taxarea.SelectTaxAreaActivity;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The taxer select screen after a multi-taxer login: the tax-area screen narrows the list, tapping a taxer and
 * confirming hands the login request back with that taxer's bdgxId and bsrType.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectTaxerActivityTest {

    /**
     * Builds company taxers that differ only in bdgxId and area code and name; the other fields
     * are fixed.
     */
    private static TaxerCompanyBean taxer(String bdgxId, String area, String areaName) {
        return new TaxerCompanyBean("正常", "03", areaName, area, "单位纳税人", "1", "单位纳税人税务登记", "1011", bdgxId,
                "办税员", "03", false, "");
    }

    private static ListView shown(ListView list) {
        // A Robolectric ListView makes no item views without layout; populateItems creates them so
        // getChildAt returns rows.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void taxAreaNarrowsTheListAndTheConfirmedTaxerGoesBackWithTheLogin() {
        SCLoginRequestBean login = new SCLoginRequestBean();
        // Set only so the test can check the request's other fields come back unchanged.
        login.setSolutionId("appMulTempCompanyLogin");
        TaxerBean taxers = new TaxerBean("成都示例科技有限公司", Arrays.asList(new TaxerStateBean("03", "正常")),
                Arrays.asList(new TaxerAreaBean("151010400", "锦江区税务局", false), new TaxerAreaBean("151010500", "青羊区税务局", false)),
                Arrays.asList(taxer("B0001", "151010400", "锦江区税务局"), taxer("B0002", "151010500", "青羊区税务局")));
        Bundle extras = new Bundle();
        extras.putSerializable(SelectTaxerActivity.Companion.getTAXER_DATA(), taxers);
        // The request travels as a Gson JSON string, and comes back the same way.
        extras.putString(SelectTaxerActivity.Companion.getLOGIN_REQUEST_DATA(), JsonUtil.getJsonStringByGson(login));
        SelectTaxerActivity screen = Robolectric.buildActivity(SelectTaxerActivity.class, new Intent().putExtras(extras)).setup().get();
        ListView list = screen.findViewById(R.id.lv_selecttaxer_section);
        // Both taxers are listed before any area is chosen.
        assertEquals(2, list.getAdapter().getCount());

        // the tax-area screen: pick the second area and go back
        screen.findViewById(R.id.rl_taxer_area).performClick();
        ShadowActivity.IntentForResult toArea = shadowOf(screen).getNextStartedActivityForResult();
        // Building the area screen from the started intent gives it exactly the extras the taxer
        // screen passed.
        SelectTaxAreaActivity areaScreen = Robolectric.buildActivity(SelectTaxAreaActivity.class, toArea.intent).setup().get();
        // Row 1 is the second area, 151010500.
        shown(areaScreen.findViewById(R.id.taxer_area_list)).getChildAt(1).findViewById(R.id.taxer_area_item).performClick();
        areaScreen.findViewById(R.id.ll_back).performClick();
        ShadowActivity area = shadowOf(areaScreen);
        assertEquals(37273, area.getResultCode());
        // receiveResult matches the request code through the original intent and delivers the area
        // screen's code and data to the taxer screen.
        shadowOf(screen).receiveResult(toArea.intent, area.getResultCode(), area.getResultIntent());

        assertEquals("请选择主管税务机关：青羊区税务局", ((TextView) screen.findViewById(R.id.tv_taxer_area)).getText().toString());
        // Only B0002 is in area 151010500, so the filtered list holds one row.
        list = screen.findViewById(R.id.lv_selecttaxer_section);
        assertEquals(1, list.getAdapter().getCount());
        shown(list).getChildAt(0).findViewById(R.id.taxer_item_card).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_positive).performClick();

        assertEquals(39065, shadowOf(screen).getResultCode());
        SCLoginRequestBean back = JsonUtil.getClazzByGson(
                shadowOf(screen).getResultIntent().getStringExtra(SelectTaxerActivity.Companion.getLOGIN_REQUEST_DATA()), SCLoginRequestBean.class);
        // B0002 is the only taxer in the chosen area, and "03" is the bsrType taxer() gives every
        // taxer.
        assertEquals("B0002", back.getBdgxId());
        assertEquals("03", back.getBsrType());
        assertEquals("appMulTempCompanyLogin", back.getSolutionId());
    }
}
