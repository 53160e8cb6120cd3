package com.talvonia.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.WebNewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvonia.notice.bean.NoticeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * Notice popup: NoticeManager fetches the notice from the information service (the backend stand-in), shows it
 * once per notice id unless it asks to pop up every time, and its link opens in the app's web screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NoticeManagerTest {
    private BackendServer server;
    private AppCompatActivity activity;
    private final List<NoticeBean> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the stand-in's seed, with a notice that pops up only once and carries a link
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/stubs/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject notice = seed.getAsJsonArray("notices").get(0).getAsJsonObject();
        notice.addProperty("popup", 0);
        notice.addProperty("url", "http://127.0.0.1:8080/notice.html");
        Path seedFile = Files.createTempFile("seed", ".json");
        Files.write(seedFile, seed.toString().getBytes(StandardCharsets.UTF_8));
        server = BackendServer.start(0, seedFile);
        NoticeManager.INSTANCE.setUrl(server.baseUrl() + "/serviceApi/api/v1/information/get");

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Starts the request and waits up to two seconds for the notice to be reported. */
    private void start() throws Exception {
        int before = shown.size();
        NoticeManager.INSTANCE.start(activity, "app1", shown::add, true);
        for (int i = 0; i < 200 && shown.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void noticeShowsOnceAndItsLinkOpensInTheWebScreen() throws Exception {
        start();
        assertEquals(1, shown.size());
        assertEquals("系统公告", shown.get(0).getTitle());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/notice.html", started.getStringExtra("url"));
        assertEquals("系统公告", started.getStringExtra("title"));

        // the same notice id again: not shown a second time
        start();
        assertEquals(1, shown.size());
    }
}
