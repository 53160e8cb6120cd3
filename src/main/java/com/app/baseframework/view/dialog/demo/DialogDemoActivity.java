/*
 * Demo screen with three buttons showing how CreateDialog is configured and shown. The activity is
 * the click listener for all three; onClick switches on the view id, builds a fresh CreateDialog
 * into the shared field, sets its content, buttons and listener, then shows it. The third button
 * only constructs a dialog.
 */
package com.app.baseframework.view.dialog.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.app.baseframework.view.dialog.CreateDialog;
import com.app.baseframework.view.dialog.ICtrlDialogListener;

import java.util.List;

public class DialogDemoActivity extends Activity implements View.OnClickListener {


    private Button btn_showDialog;
    private Button btn_showBaseDialog;
    private Button dialog_progress;


    private CreateDialog mCreateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or findViewById returns null for the buttons.
        setContentView(com.app.baseframework.R.layout.activity_dialog_demo);
        initViews();
    }

    private void initViews() {
        btn_showDialog = (Button) findViewById(com.app.baseframework.R.id.btn_showDialog);
        btn_showBaseDialog = (Button) findViewById(com.app.baseframework.R.id.btn_showBaseDialog);
        dialog_progress = (Button) findViewById(com.app.baseframework.R.id.dialog_progress);


        btn_showDialog.setOnClickListener(this);
        btn_showBaseDialog.setOnClickListener(this);
        dialog_progress.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each case replaces mCreateDialog, so the field only refers to the most recent dialog.
        switch (view.getId()) {
            case com.app.baseframework.R.id.btn_showDialog:  //多选对话框的使用（外套）
                mCreateDialog = new CreateDialog(this);//new对话框栏
                // Every setter call comes before showDialog; the style call names the multiChoice
                // type and the next call supplies its three list items.
                mCreateDialog.setDialogStyle(0, 0, "这里是标题", "这里是提示内容", "multiChoice");//设置弹框样式、类型
                mCreateDialog.setDialogListItems("列表1", "列表2", "列表3");//设置多选列表项
                mCreateDialog.setDialogBtnNames("取消", "确定");//设置按钮的名称
                mCreateDialog.setDialogBtnType("negative", "positive");//设置按钮的类型
                // The callback receives the pressed button's type plus a list of strings; here
                // only the type is checked and shown as a toast.
                mCreateDialog.setICtrlDialogListener(new ICtrlDialogListener() {//按钮监听
                    @Override
                    public void dialogOnClick(String btnType, List<String> moreChoice) {
                        if (btnType == "yes") {
                            Toast.makeText(getApplicationContext(), btnType, Toast.LENGTH_SHORT).show();
                        }
                        if (btnType == "yes2") {
                            Toast.makeText(getApplicationContext(), btnType, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                mCreateDialog.showDialog();//显示dialog框
                break;
            case com.app.baseframework.R.id.btn_showBaseDialog://最简单的基础dialog 即标题、内容（外套）
                mCreateDialog = new CreateDialog(this);
                // Only title and content are given, and this dialog is shown with showBaseDialog
                // rather than showDialog.
                mCreateDialog.setBaseDialog("这里是标题", "这里是提示内容");//标题与内容
                mCreateDialog.setICtrlDialogListener(new ICtrlDialogListener() {
                    @Override
                    public void dialogOnClick(String btnType, List<String> moreChoice) {
                        System.out.println(btnType);
                    }
                });
                mCreateDialog.showBaseDialog();
                break;
            case com.app.baseframework.R.id.dialog_progress://加载框

                mCreateDialog = new CreateDialog(this);
                break;
        }

    }


}
