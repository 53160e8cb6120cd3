package cn.com.talvonia.sichuan.activity.map.mapview.imp;

import static org.junit.Assert.assertEquals;

import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.map.mapview.bean.DtskOneBean;
import cn.com.talvonia.sichuan.activity.map.mapview.define.ITaxMapView;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The tax-office map loads the offices and one office's queue, from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class TaxMapPresenterTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * Records what the presenter sends to the screen; dialogs and navigation are ignored because
     * no assertion reads them.
     */
    static class Map implements ITaxMapView {
        /**
         * Holds successes and failures together, so a failure string can sit at an index where a
         * bean is expected and make the cast below fail.
         */
        final List<Object> shown = new ArrayList<>();
        /**
         * Records each loading flag in call order.
         */
        final List<Boolean> loading = new ArrayList<>();

        @Override public void getQueryDtskAllSuccess(ArrayList<DtskOneBean> list) { shown.add(list); }
        @Override public void getQueryDtskAllFailure(String message) { shown.add(message); }
        @Override public void getQueryDtskOneSuccess(DtskOneBean dtskOneBean) { shown.add(dtskOneBean); }
        @Override public void getQueryDtskOneFailure(String message) { shown.add(message); }
        @Override public void iShowToast(Object obj) { shown.add(obj); }
        @Override public void iShowLoading(boolean isShow) { loading.add(isShow); }
        @Override public void iShowDialog(Object obj) { }
        @Override public void openActivity(AcSwitchBean switchBean) { }
        @Override public void finishActivity(AcFinishBean finishBean) { }
    }

    @Test
    public void loadsAllOfficesThenOneOfficesQueue() throws Exception {
        Map map = new Map();
        TaxMapPresenter presenter = new TaxMapPresenter(map);

        presenter.getQueryDtskAll();
        // Checked right after the call, before waiting, so the loading flag must be raised
        // synchronously with exactly one true.
        assertEquals("[true]", map.loading.toString());
        StandInServer.await(map.shown, 1);
        @SuppressWarnings("unchecked")
        List<DtskOneBean> offices = (List<DtskOneBean>) map.shown.get(0);
        assertEquals(2, offices.size());
        assertEquals("成都市锦江区税务局办税服务厅", offices.get(0).getSwjgmc());
        // The coordinate comes back as a string and is compared as a double within 1e-9.
        assertEquals(30.657, Double.parseDouble(offices.get(0).getY()), 1e-9);

        presenter.getQueryDtskOne("T002");
        StandInServer.await(map.shown, 2);
        DtskOneBean office = (DtskOneBean) map.shown.get(1);
        assertEquals("12", office.getPdzrs());
        assertEquals(1, office.getState());

        // An unknown id must come back as a plain String at index 2, not as a bean.
        presenter.getQueryDtskOne("T999");
        StandInServer.await(map.shown, 3);
        assertEquals("未查询到该办税服务厅", map.shown.get(2));
    }
}
