package cn.com.talvonia.sichuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.com.talvonia.gstandard.AndroidHost;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendServer;

/**
 * The start command (README "Start"): runs the app in its host, Robolectric, the way Android would. The backend
 * stand-in starts first; then the manifest's Application and its launcher activity (or -Dstart.activity, with
 * -Dstart.application), with the main looper running, following each activity that the shown one starts; the
 * system's permission requests on the way are allowed, as by a user. The host's providers are set up as the tests have
 * them ({@link AndroidHost}). Prints each activity, the texts on its screen and its dialogs, and saves a picture of it
 * under app/target/screens/.
 * Not a test: surefire runs it only when asked for by name (-Dtest=StartApp).
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Takes the Application class from -Dstart.application when one is given, else the manifest's. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(withApplication(testClass));
            // the app's server setting (TaxApplication) follows the stand-in's port unless given
            if (System.getProperty("sichuan.server.url") == null) {
                System.setProperty("sichuan.server.url", "http://127.0.0.1:" + Integer.getInteger("start.port", 18080));
            }
        }

        /** Robolectric reads the global config from this provider's field (buildGlobalConfig is no longer asked). */
        @SuppressWarnings("unchecked")
        private static Class<?> withApplication(Class<?> testClass) {
            String app = System.getProperty("start.application", "");
            if (app.isEmpty()) return testClass;
            try {
                Field global = DeprecatedTestRunnerDefaultConfigProvider.class.getDeclaredField("globalConfig");
                global.setAccessible(true);
                global.set(null, new Config.Builder((Config) global.get(null))
                        .setApplication((Class<? extends Application>) Class.forName(app)).build());
                return testClass;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no Application class " + app, e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        AndroidHost.install();
        try (BackendServer server = BackendServer.start(Integer.getInteger("start.port", 18080))) {
            System.out.println("backend stand-in: " + server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            String name = System.getProperty("start.activity", "");
            Intent intent = name.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, name);
            File dir = new File("target/screens");
            dir.mkdirs();
            System.out.println("application: " + app.getClass().getName());
            int dialogs = 0;
            for (int screen = 1; intent != null && screen <= Integer.getInteger("start.screens", 8); screen++) {
                ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
                if (target == null) {
                    System.out.println("== leaves the app: " + intent);
                    break;
                }
                Class<? extends Activity> cls = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                Activity activity = controller.get();
                System.out.println("== screen " + screen + ": " + cls.getName());
                intent = nextScreen(app, activity);
                View root = activity.getWindow().getDecorView();
                printTexts(root);
                save(root, new File(dir, screen + "-" + cls.getSimpleName() + ".png"));
                for (; dialogs < ShadowDialog.getShownDialogs().size(); dialogs++) {
                    Dialog dialog = ShadowDialog.getShownDialogs().get(dialogs);
                    if (!dialog.isShowing()) continue;
                    System.out.println("== dialog shown:");
                    printTexts(dialog.getWindow().getDecorView());
                }
            }
        }
    }

    /**
     * The activity the shown one starts next, or null. The main looper runs for 2 s of app time; screens that go on
     * from a timer thread (the launcher) get up to 5 s of real time for it. The system's permission requests on the
     * way are allowed.
     */
    public static Intent nextScreen(Application app, Activity activity) throws InterruptedException {
        Intent next = null;
        for (int wait = 0; wait < 50 && next == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait == 0 ? 2000 : 100));
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) allow(activity, started);
                else if (next == null) next = started;    // the last one started
            }
            if (next == null) Thread.sleep(100);
        }
        return next;
    }

    /** Answers the system's permission request as a user tapping Allow: grants them and hands the answer to the asker. */
    public static void allow(Activity activity, Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(activity.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));    // all PERMISSION_GRANTED
        System.out.println("== allows the permission request of " + activity.getClass().getSimpleName() + ": " + String.join(", ", names));
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    static void save(View root, File file) {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("   picture: " + file.getPath());
        } catch (Exception | LinkageError e) {
            System.out.println("   no picture: " + e);
        }
    }
}
