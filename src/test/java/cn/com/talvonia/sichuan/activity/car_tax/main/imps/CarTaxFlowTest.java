package cn.com.talvonia.sichuan.activity.car_tax.main.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.complex.imps.ScanComplexQRActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Q4: the three-step vehicle purchase tax screen, its first step (certificate QR checked by the server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class CarTaxFlowTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    private static ShadowActivity.IntentForResult scanCertificate(CarTaxActivity carTax, String qr) {
        carTax.findViewById(R.id.btn_first_step).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(carTax).getNextStartedActivityForResult();
        shadowOf(carTax).receiveResult(scanner.intent, 0x9002, new Intent().putExtra("SCAN_CONTENT", qr));
        return shadowOf(carTax).getNextStartedActivityForResult();
    }

    private static ScanComplexQRActivity check(ShadowActivity.IntentForResult request) throws InterruptedException {
        ScanComplexQRActivity screen = Robolectric.buildActivity(ScanComplexQRActivity.class, request.intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(screen).getResultCode() == Activity.RESULT_CANCELED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen;
    }

    @Test
    public void scannedCertificateIsCheckedAndOpensTheUploadAndSignatureSteps() throws Exception {
        String token = StandInAccounts.login(STAND_IN.get(), "13800000001", "Zs123456");
        String param = "{\"TOKEN\":\"" + token + "\",\"E_TIME\":\"" + (System.currentTimeMillis() + 600000) + "\"}";
        CarTaxActivity carTax = Robolectric.buildActivity(CarTaxActivity.class,
                new Intent().putExtra(CarTaxActivity.PARAMETER, param)).setup().get();
        assertTrue(carTax.findViewById(R.id.btn_first_step).isEnabled());
        assertFalse(carTax.findViewById(R.id.btn_second_step).isEnabled());

        ShadowActivity.IntentForResult request = scanCertificate(carTax, "HGZ-QR-0001");
        assertEquals(ScanComplexQRActivity.class.getName(), request.intent.getComponent().getClassName());
        ScanComplexQRActivity qr = check(request);
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());

        shadowOf(carTax).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        assertFalse(carTax.findViewById(R.id.btn_first_step).isEnabled());
        assertTrue(carTax.findViewById(R.id.btn_second_step).isEnabled());
        assertTrue(carTax.findViewById(R.id.btn_third_step).isEnabled());
        // the vehicle record and the declaration's invoice are kept under the token
        assertTrue(DataUtil.getValue(token).contains("WDK000000000001"));
        assertTrue(DataUtil.getValue(token + "fp").contains("\"fphm\""));
    }

    @Test
    public void anUnknownCertificateIsRefusedWithTheServersMessage() throws Exception {
        String token = StandInAccounts.login(STAND_IN.get(), "13800000001", "Zs123456");
        CarTaxActivity carTax = Robolectric.buildActivity(CarTaxActivity.class,
                new Intent().putExtra(CarTaxActivity.PARAMETER, "{\"TOKEN\":\"" + token + "\",\"E_TIME\":\"0\"}")).setup().get();
        ScanComplexQRActivity qr = Robolectric.buildActivity(ScanComplexQRActivity.class,
                scanCertificate(carTax, "NOT-A-CERTIFICATE").intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (qr.findViewById(R.id.tv_state_failure).getVisibility() != android.view.View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("未查询到合格证信息，请确认二维码",
                ((android.widget.TextView) qr.findViewById(R.id.tv_info)).getText().toString());
    }
}
