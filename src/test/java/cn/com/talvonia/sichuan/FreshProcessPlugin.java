package cn.com.talvonia.sichuan;

import cn.com.talvonia.gstandard.AndroidHost;
import cn.com.talvonia.gstandard.HostCryptoProvider;

import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.js.JSIManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicClickManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicMappingManager;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
import com.talvonia.advertis.AdvertisEvent;
import com.talvonia.bundle.scan.define.IBaseScanInterceptor;
import com.talvonia.bundle.scan.IScanResultManager;
import com.talvonia.permission.SmgPermission;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.simple.eventbus.EventBus;

/**
 * Test host set-up, run by Robolectric (META-INF/services) before it creates each test's Application. Android
 * creates the Application once per process; Robolectric creates one per test in the same JVM, so the registries
 * that Application.onCreate fills (TaxApplication, GStandardManager.init) would pile up from test to test. Each
 * registry singleton (and the event bus, which an ended test's screens stay registered on) is set back to the state of a new instance, as in a new process. Also installs the host's
 * providers ({@link AndroidHost}): the "Crypto" SHA1PRNG ({@link HostCryptoProvider}), which the first requests of
 * onCreate encrypt with, and the "AndroidKeyStore" stand-in.
 */
public final class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    /** The scan interceptors that loading ScanResultManager registers, as a new process has them. */
    private static List<IBaseScanInterceptor> scanDefaults;

    @Override
    public void onSetupApplicationState() {
        AndroidHost.install();
        watchTbsCommits();
        renew(JSIManager.getInstance());
        renew(WebEvent.getInstance());
        renew(AdvertisEvent.instance);
        ScanResultManager.getInstance();
        if (scanDefaults == null) scanDefaults = new ArrayList<>(IScanResultManager.mInterceptor);
        IScanResultManager.mInterceptor.clear();
        IScanResultManager.mInterceptor.addAll(scanDefaults);
        setStatic(SmgPermission.class, "permissionConfig", null);
        renew(DynamicMappingManager.getInstance());
        renew(DynamicClickManager.getInstance());
        renew(SMGRouterBox.Companion.getInstance());
        renew(EventBus.getDefault());
        try {    // the services ARouter made (e.g. the login router, with its pre-login session): a new process has none
            Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
            providers.setAccessible(true);
            ((Map<?, ?>) providers.get(null)).clear();
            // nor an init: the new Application's ARouter.init runs, so that navigation() without a context starts
            // its screens from that Application (the first test's, kept, records them where no later test looks)
            for (String name : new String[] {"ARouter", "_ARouter"}) {
                setStatic(Class.forName("com.alibaba.android.arouter.launcher." + name), "hasInit", false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * X5's download thread outlives the test that started it; a SharedPreferences commit it began can then wait for
     * a disk write that the ended test's queue never runs, holding TbsDownloadConfig's lock, so that a later
     * Application's X5 init would wait for ever. A daemon watches for a commit that waits across two looks, two
     * seconds apart, and interrupts it (the commit then returns false).
     */
    private static Thread tbsWatch;

    private static synchronized void watchTbsCommits() {
        if (tbsWatch != null) return;
        tbsWatch = new Thread(() -> {
            java.util.Set<Thread> waiting = new java.util.HashSet<>();
            while (true) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
                java.util.Set<Thread> now = new java.util.HashSet<>();
                for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                    if (!entry.getKey().getName().startsWith("TbsHandlerThread")) continue;
                    for (StackTraceElement frame : entry.getValue()) {
                        if (frame.getClassName().startsWith("android.app.SharedPreferencesImpl")) {
                            now.add(entry.getKey());
                            if (waiting.contains(entry.getKey())) entry.getKey().interrupt();
                            break;
                        }
                    }
                }
                waiting = now;
            }
        }, "tbs-commit-watch");
        tbsWatch.setDaemon(true);
        tbsWatch.start();
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies every instance field of a newly constructed object of the same class into the singleton. */
    private static void renew(Object singleton) {
        try {
            Class<?> type = singleton.getClass();
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                field.set(singleton, field.get(fresh));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
