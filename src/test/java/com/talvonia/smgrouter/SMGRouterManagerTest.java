package com.talvonia.smgrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox;
import com.talvonia.bundle.scan.CaptureActivity;
import com.talvonia.smgrouter.activity.NormalSchemeFilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SMGRouterManagerTest {

    @Before
    public void initRouter() {
        // as SMGRouterBox.register does at the app's start
        SMGRouteTable.INSTANCE.register();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** The scan capture uri that JSIScanQRCode opens lands on the capture screen, for a result. */
    @Test
    public void smgUriNavigatesToRegisteredScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Postcard postcard = SMGRouterManager.getInstance()
                .onAction(Uri.parse("smgtextemp://smglocal/scan/capture?showFlash=1&style=0&hideAlbum=1"));
        assertEquals("/scan/capture", postcard.getPath());

        postcard.navigation(activity, 6);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(6, started.requestCode);
    }

    /** A path nothing registers gives no service, and a uri without a path gives no postcard. */
    @Test
    public void unknownPathsGiveNothing() {
        assertNull(SMGPathRouterBox.getInstance().getService("smg://login/app/unknownProvider"));
        assertNull(SMGPathRouterBox.getInstance().getService(""));
        assertNull(SMGRouterManager.getInstance().onAction(Uri.parse("smgsctax://web")));
    }

    /** Scheme filters are asked first: the smgactivity: filter claims its uris. */
    @Test
    public void registeredSchemeFilterClaimsItsScheme() {
        final boolean[] asked = {false};
        SMGRouterManager.getInstance().addSchemeFilter(new com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter(1) {
            @Override
            public boolean fit(String path) {
                return path.startsWith("smgtest:");
            }

            @Override
            public Postcard doAction(Uri path) {
                asked[0] = true;
                return ARouter.getInstance().build("/scan/capture");
            }
        });
        Postcard postcard = SMGRouterManager.getInstance().onAction(Uri.parse("smgtest://any/where"));
        assertTrue(asked[0]);
        assertEquals("/scan/capture", postcard.getPath());
    }

    /** A link of the app's scheme that routes nowhere closes the empty filter screen instead of leaving it open. */
    @Test
    public void unroutableLinkClosesTheFilterScreen() {
        for (String link : new String[]{"smgsctax://web/no/screen", "smgsctax://web"}) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            NormalSchemeFilterActivity screen = Robolectric.buildActivity(NormalSchemeFilterActivity.class, intent).setup().get();
            assertTrue(link, screen.isFinishing());
        }
    }
}
