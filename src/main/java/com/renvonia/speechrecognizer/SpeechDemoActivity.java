/*
 * Demo screen that drives SpeechRecognizer. Each button clears the two text boxes, picks the full
 * or the simple dialog mode and starts recognition. The activity receives partial text through
 * iSaying and the final text through iResult. It forwards permission results so the recognizer can
 * resume start(), and it releases the recognizer in onDestroy.
 */
package com.renvonia.speechrecognizer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class SpeechDemoActivity extends AppCompatActivity implements SpeechRecognizer.ISpeechRecognizer {

    //显示识别过程及结果的编辑框
    private EditText et_audio_saying, et_audio_result;
    //开始录音识别按钮，简洁弹框录音识别按钮
    private Button btn_audio_input, btn_audio_input_simple;

    /**
     * 识别工具类
     */
    private SpeechRecognizer speechRecognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speechrecognizer_demo);
        //1.初始化
        speechRecognizer = new SpeechRecognizer(this, getSupportFragmentManager(), this);
        initViews();
    }

    private void initViews() {

        //编辑框显示识别以及结果
        et_audio_saying = findViewById(R.id.et_audio_saying);
        et_audio_result = findViewById(R.id.et_audio_result);


        //开始录音识别按钮
        btn_audio_input = (Button) findViewById(R.id.btn_audio_input);
        btn_audio_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_audio_saying.setText("正在说: ");
                et_audio_result.setText("结果: ");
                speechRecognizer.setIsSimpleSayingMode(false);
                speechRecognizer.start();
            }
        });

        //开始录音识别按钮,简洁弹框
        btn_audio_input_simple = (Button) findViewById(R.id.btn_audio_input_simple);
        btn_audio_input_simple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_audio_saying.setText("正在说: ");
                et_audio_result.setText("结果: ");
                // Both flags must be set before start(), because start reads them when it builds
                // the dialog.
                speechRecognizer.setIsSimpleSayingMode(true);
                speechRecognizer.setIsSimpleModeDarkBackgound(true);
                speechRecognizer.start();
            }
        });
    }

    @Override
    public void iSaying(String saying) {
        et_audio_saying.setText("正在说: " + saying);
    }

    @Override
    public void iResult(String result) {
        et_audio_result.setText("结果: " + result);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the recognizer's own request code is forwarded. Its handler calls start() again
        // once every result is granted.
        if (requestCode == SpeechRecognizer.RECORD_AUDIO_PERMISSON_REQUESTCODE) {
            if (speechRecognizer != null) {
                speechRecognizer.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing clears the shared static init flag; without that, creating a new
        // SpeechRecognizer later would throw.
        speechRecognizer.release();
    }

}
