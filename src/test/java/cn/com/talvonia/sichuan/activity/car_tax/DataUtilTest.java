/*
 * Stores a car-tax declaration's value and step flags under token "T1" through DataUtil's static
 * methods, checks that another token, and flags never set, read as false or "". It then clears
 * "T1" and checks what is left.
 */
package cn.com.talvonia.sichuan.activity.car_tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.app.baseframework.base.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DataUtilTest {

    @Test
    public void progressIsKeptPerTokenAndClearedWithItsEntry() {
        DataUtil.saveValue("T1", "{\"certificateNum\":\"WDK1\"}");
        // The invoice entry lives under its own key, the token plus "fp", which is why clear("T1")
        // keeps it.
        DataUtil.saveValue("T1fp", "{\"fphm\":\"1\"}");
        DataUtil.setCertificationUploaded("T1");
        DataUtil.setKeyIdcardUp("T1");
        DataUtil.setKeyIdcardUpFile("T1", "/sdcard/up.jpg");
        // The view key comes first and the token second, unlike the single-argument flag setters.
        DataUtil.setViewUploadedByKey("jdchgz", "T1");

        // another declaration's token sees none of it
        assertFalse(DataUtil.getCertificationUploaded("T2"));
        assertFalse(DataUtil.getViewUploadedByKey("jdchgz", "T2"));
        // A missing value reads as an empty string, not null.
        assertEquals("", DataUtil.getValue("T2"));
        // The invoice flag was never set for "T1", so it reads false even though its invoice entry
        // was saved.
        assertFalse(DataUtil.getInvoiceUploaded("T1"));

        assertTrue(DataUtil.getCertificationUploaded("T1"));
        assertTrue(DataUtil.getKeyIdcardUp("T1"));
        assertEquals("/sdcard/up.jpg", DataUtil.getKeyIdcardUpFile("T1"));
        assertTrue(DataUtil.getViewUploadedByKey("jdchgz", "T1"));

        // a new scan of the certificate clears the token's entry and its step progress, not the invoice entry
        DataUtil.clear("T1");
        assertEquals("", DataUtil.getValue("T1"));
        assertFalse(DataUtil.getCertificationUploaded("T1"));
        assertFalse(DataUtil.getKeyIdcardUp("T1"));
        assertEquals("", DataUtil.getKeyIdcardUpFile("T1"));
        assertFalse(DataUtil.getViewUploadedByKey("jdchgz", "T1"));
        // The "fp" entry survives the clear unchanged.
        assertEquals("{\"fphm\":\"1\"}", DataUtil.getValue("T1fp"));
    }
}
