/*
 * Checks elder mode end to end against one server shared by the class. It fetches the server's
 * layouts first, so the elder layout is there when ElderActivity fills its list. It then flattens
 * the adapter's rows into strings, taps the fourth row and follows the started intent into
 * WebX5StandardActivity. Last, it checks the page address, its ELDER_SCALE parameter and the web
 * view's text zoom.
 */
package cn.com.talvonia.sichuan.activity.elder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.elder.bean.ElderBean;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's elder mode: ElderActivity lists the sections of the elder layout the server delivers (in their
 * order, titled by their nav bar name), and a tapped entry opens its page with the text at 150%.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ElderActivityTest {

    /**
     * One server serves every test in the class; STAND_IN.get() gives its base URL, used below to
     * build the expected page address.
     */
    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /** The layout update the main page asks for, answered by the stand-in. */
    public static void fetchLayouts() throws InterruptedException {
        // Starts the layout update; the answer arrives asynchronously, so the loop below polls
        // until the elder layout can be found.
        GStandardManager.INSTANCE.checkViewUpdate(TaxApplication.getInstance());
        // Ten-second deadline; if the layout never appears the method returns anyway and the test
        // fails later at the row check.
        long end = System.currentTimeMillis() + 10000;
        while (DynamicUtil.getDynamicLayoutByDataId("SC_Elder_Mode") == null && System.currentTimeMillis() < end) {
            // Running the main looper's pending tasks lets callbacks posted to it complete, and
            // the short sleep gives background threads time between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void elderModeListsTheSectionsAndOpensPagesWithLargerText() throws Exception {
        fetchLayouts();
        ElderActivity elder = Robolectric.buildActivity(ElderActivity.class).setup().get();
        RecyclerView list = elder.findViewById(R.id.rv_dynamic);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ElderBean, ?> adapter = (BaseQuickAdapter<ElderBean, ?>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (ElderBean row : adapter.getData()) {
            // Title rows become "# " plus the title and the other rows their item name, so one
            // list shows both the order and the grouping.
            rows.add(row.getItemType() == ElderBean.TITLE_TYPE ? "# " + row.title : row.contentBean.getItemName());
        }
        assertEquals(List.of("# 我要办税", "纳税信用", "# 查询", "发票查验"), rows);

        // Position 3 is the fourth row, the last entry in the expected list; the listener is
        // called directly, so the view argument is null.
        adapter.getOnItemClickListener().onItemClick((BaseQuickAdapter) adapter, null, 3);
        Intent open = shadowOf(elder).getNextStartedActivity();
        assertEquals(WebX5StandardActivity.class.getName(), open.getComponent().getClassName());
        Uri url = Uri.parse(open.getStringExtra("url"));
        assertEquals(STAND_IN.get().baseUrl() + "/wszx-web/appWeb/www/index.html", url.getScheme() + ":" + url.getSchemeSpecificPart().split("\\?")[0]);
        assertEquals("150", url.getQueryParameter("ELDER_SCALE"));

        WebX5StandardActivity page = Robolectric.buildActivity(WebX5StandardActivity.class, open).setup().get();
        // getView returns the system WebView inside the X5 view, and Robolectric's shadow can then
        // read its settings and last loaded URL.
        WebView webView = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.x5WebView)).getView();
        assertEquals(150, webView.getSettings().getTextZoom());
        // The scale must reach the loaded page as well as the intent.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("ELDER_SCALE=150"));
    }
}
