/*
 * A dialog pinned to the bottom of the screen that lists phone numbers taken from one string and
 * opens the dialer for the number the user taps. The constructor only stores the raw string.
 * onCreate sets up the window, splits the string into phonesarray and binds that list to the
 * ListView through StringCenterAdapter. Tapping a row dismisses the dialog and starts an
 * ACTION_DIAL intent, and the cancel button only dismisses it.
 */
package cn.com.talvonia.sichuan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.map.mapview.adapter.StringCenterAdapter;

import com.app.baseframework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PopBottomDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String phones;
    ListView popbottomdialog_lv;
    private View.OnClickListener onClickListener;
    /**
     * Filled in onCreate; a tapped row's position is used directly as the index into this list.
     */
    ArrayList<String> phonesarray = new ArrayList<String>();


    public PopBottomDialog(Context context, String phones, int theme, View.OnClickListener onClickListener) {
        super(context, theme);
        this.context = context;
        this.phones = phones;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottompop);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;                   //宽度充满全屏
        // A y offset of 0 keeps the window flush against the bottom edge under Gravity.BOTTOM.
        p.y = 0;
        dialogWindow.setAttributes(p);     //设置生效

        findViewById(R.id.popbottomdialog_cancel).setOnClickListener(this);

        // 电话号码以全角逗号分隔
        if(StringUtil.isNotEmpty(phones)) {
            // Only the full-width comma separates numbers: "110，120" gives two rows, but "110,120"
            // with an ASCII comma stays one row. Empty input skips this block, leaving the list
            // with no rows.
            String[] sourceStrArray = phones.split("，");
            for (int i = 0; i < sourceStrArray.length; i++) {
                phonesarray.add(sourceStrArray[i]);
            }
        }
        popbottomdialog_lv=(ListView)findViewById(R.id.popbottomdialog_lv);
        StringCenterAdapter adapter = new StringCenterAdapter(context, phonesarray);
        popbottomdialog_lv.setAdapter(adapter);
        popbottomdialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the dialer launches, so it is already gone if the
                // user returns from the dialer.
                dismiss();
                // ACTION_DIAL only fills in the number in the dialer and does not place the call.
                // Any failure to start it is caught and printed, so the tap cannot crash the app.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phonesarray.get(position));
                    intent.setData(data);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void checkChanges(int deviceId) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popbottomdialog_cancel) {
            dismiss();
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }
}
