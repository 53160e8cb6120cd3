/*
 * Covers the speech demo screen and its recogniser wiring under Robolectric. The first test taps
 * the audio input button to show SpeechSayingDialog and lets the main looper run the recognition
 * session. It expects empty saying and result texts, a dismissed dialog, and a released recogniser
 * that allows a second activity to be built. The second test checks that setLevel before the
 * dialog's views exist is tolerated. The third feeds raw asr events through RecogEventAdapter and
 * MessageStatusRecogListener and checks which of them reach the ISpeechRecognizer callback.
 */
package com.renvonia.speechrecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.renvonia.speechrecognizer.recognization.MessageStatusRecogListener;
import com.renvonia.speechrecognizer.recognization.RecogEventAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechDemoActivityTest {

    @Test
    public void speakingShowsTheDialogThenNoResultAndReleases() {
        // The permissions are granted before the activity is built, so they are already in place
        // when the button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SpeechDemoActivity> controller = Robolectric.buildActivity(SpeechDemoActivity.class).setup();
        SpeechDemoActivity activity = controller.get();

        activity.findViewById(R.id.btn_audio_input).performClick();
        // Showing a dialog fragment commits a transaction; running pending transactions makes it
        // visible to findFragmentByTag.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SpeechSayingDialog.class.getName()));

        // Runs everything posted to the main looper, which is where this session finishes and the
        // texts and dialog are updated.
        shadowOf(Looper.getMainLooper()).idle();

        // The recogniser heard nothing: the result is empty, and the dialog is closed.
        assertEquals("正在说: ", ((EditText) activity.findViewById(R.id.et_audio_saying)).getText().toString());
        assertEquals("结果: ", ((EditText) activity.findViewById(R.id.et_audio_result)).getText().toString());
        // The dismissal is also a transaction, so it is committed before checking that the tag is
        // gone.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SpeechSayingDialog.class.getName()));

        // The session ended with release(), so a new recogniser may be made (it throws otherwise).
        controller.pause().stop().destroy();
        // A second screen's full lifecycle runs here; it can be built only because the first
        // session released its recogniser.
        Robolectric.buildActivity(SpeechDemoActivity.class).setup().pause().stop().destroy();
    }

    @Test
    public void aVolumeBeforeTheShownDialogIsCreatedIsIgnored() {
        // A bare FragmentActivity hosts the dialog, so no speech session is involved.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpeechSayingDialog dialog = new SpeechSayingDialog();
        dialog.show(activity.getSupportFragmentManager(), SpeechSayingDialog.class.getName());
        // setLevel runs right after show, before the pending transaction has created the dialog's
        // views; it must be ignored rather than throw, and the dialog is still added afterwards.
        dialog.setLevel(50);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SpeechSayingDialog.class.getName()));
    }

    @Test
    public void partialAndFinalResultsReachTheCallbackAsSayingAndResult() {
        final List<String> seen = new ArrayList<>();
        // The listener gets null as its first argument, so these events must reach the callback
        // without it.
        RecogEventAdapter adapter = new RecogEventAdapter(new MessageStatusRecogListener(null,
                new SpeechRecognizer.ISpeechRecognizer() {
                    @Override
                    public void iSaying(String message) {
                        seen.add("saying:" + message);
                    }

                    @Override
                    public void iResult(String message) {
                        seen.add("result:" + message);
                    }
                }));

        // The text is the first entry of results_recognition; result_type decides the route,
        // partial_result going to iSaying and final_result to iResult, even though both events are
        // named asr.partial.
        adapter.onEvent("asr.partial", "{\"results_recognition\":[\"你\"],\"result_type\":\"partial_result\"}", null, 0, 0);
        adapter.onEvent("asr.partial", "{\"results_recognition\":[\"你好\"],\"result_type\":\"final_result\"}", null, 0, 0);
        adapter.onEvent("asr.finish", "{\"error\":0}", null, 0, 0);

        // Exactly two entries shows that asr.finish with error 0 sends nothing to the callback.
        assertEquals(2, seen.size());
        assertEquals("saying:你", seen.get(0));
        assertEquals("result:你好", seen.get(1));
    }
}
