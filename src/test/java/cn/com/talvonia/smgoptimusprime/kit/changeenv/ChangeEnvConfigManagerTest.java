/*
 * Exercises the environment switcher singleton. initConfig takes the keys to switch, the list of
 * environments and the starting type; changeEnv and resetEnv then select another entry, whose
 * values are read back by key. The callback registered in setUp records the BASE url of every
 * change or reset, so a test can check whether callbacks fired and in what order. setUp calls
 * initConfig again before each test because the manager instance is shared.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean;
import cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac.ChangeEnvCallback;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChangeEnvConfigManagerTest {

    /**
     * Keys into each environment's value map, and the key list handed to initConfig.
     */
    private static final String BASE = "BaseAddress";
    private static final String CONFIG = "ConfigPlatformAddress";

    /**
     * One entry per callback: the new BASE url for a change, or "reset:" plus the url for a reset.
     */
    private final List<String> changedTo = new ArrayList<>();
    private final ChangeEnvConfigManager manager = ChangeEnvConfigManager.INSTANCE;

    private static EnvConfigBean env(String type, String url) {
        EnvConfigBean bean = new EnvConfigBean();
        bean.setEnvType(type);
        HashMap<String, String> value = new HashMap<>();
        value.put(BASE, url);
        value.put(CONFIG, url + "/config");
        bean.setValue(value);
        return bean;
    }

    @Before
    public void setUp() {
        // "debug" is the starting type, so before any change the current BASE is the 18080 url.
        manager.initConfig(Arrays.asList(BASE, CONFIG), new ArrayList<>(Arrays.asList(
                env("debug", "http://127.0.0.1:18080"), env("release", "http://127.0.0.1:18081"))), "debug");
        manager.setChangeEnvCallback(new ChangeEnvCallback() {
            @Override
            public boolean onChangeEnv(EnvConfigBean changeEnvItem) {
                changedTo.add(changeEnvItem.getValue().get(BASE));
                return false;
            }

            @Override
            public boolean onResetEnv(EnvConfigBean changeEnvItem) {
                changedTo.add("reset:" + changeEnvItem.getValue().get(BASE));
                return false;
            }
        });
    }

    @Test
    public void switchingTheEnvironmentChangesTheBaseUrl() {
        assertEquals("http://127.0.0.1:18080", manager.getCurrentEnvValue(BASE));

        // True because "release" is one of the configured types.
        assertTrue(manager.changeEnv("release"));

        assertEquals("release", manager.getCurrentEnvType());
        assertEquals("http://127.0.0.1:18081", manager.getCurrentEnvValue(BASE));
        assertEquals("http://127.0.0.1:18081/config", manager.getCurrentEnvValue(CONFIG));
        // The callback fired exactly once, with the new environment's BASE url.
        assertEquals(Arrays.asList("http://127.0.0.1:18081"), changedTo);
        assertTrue(manager.getCurrentEnvItem().isSelected());
    }

    @Test
    public void unknownEnvironmentChangesNothingAndResetGoesBackToTheFirst() {
        // An unknown type returns false, keeps "debug" current and fires no callback.
        assertFalse(manager.changeEnv("staging"));
        assertEquals("debug", manager.getCurrentEnvType());
        assertTrue(changedTo.isEmpty());

        manager.changeEnv("release");
        // resetEnv goes back to the first listed entry, "debug", not to the starting type given to
        // initConfig.
        assertTrue(manager.resetEnv());
        assertEquals("http://127.0.0.1:18080", manager.getCurrentEnvValue(BASE));
        // Index 0 holds the switch to "release" made just above, so the reset callback is at index
        // 1.
        assertEquals("reset:http://127.0.0.1:18080", changedTo.get(1));
    }

    @Test
    public void onlyTheConfiguredKeysAreSwitchedAndAnUnknownStartFallsBackToTheFirst() {
        // Only BASE is passed as a key this time, and "gone" is not one of the configured types.
        manager.initConfig(Arrays.asList(BASE), new ArrayList<>(Arrays.asList(
                env("debug", "http://127.0.0.1:18080"), env("release", "http://127.0.0.1:18081"))), "gone");
        // With an unknown starting type, the first entry in the list becomes current.
        assertEquals("debug", manager.getCurrentEnvType());
        // Null even though the value map holds CONFIG, because CONFIG is not among the configured
        // keys.
        assertNull(manager.getCurrentEnvValue(CONFIG));
    }
}
