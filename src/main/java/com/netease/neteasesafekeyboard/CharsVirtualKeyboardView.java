/*
 * Shows a panel of 35 symbol keys and types the tapped symbol into whichever target is bound.
 * setupView pairs each key id with one character, labels the key and registers a listener that
 * sends the click through dispatchKey to inputKey. inputKey appends the character to the EditText
 * given to setEditText. When no EditText is set, it hands the character and jsName to the
 * AndroidBridge held as the tag of the WebView given to bindWebView. The delete key follows the
 * same two routes in onClick, removing one character from the end.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonia.booster.instrument.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharsVirtualKeyboardView extends RelativeLayout implements View.OnClickListener{
    /**
     * 存放按键的map
     */
    public HashMap<Integer , KeyViewTag> keyButtons = new HashMap<>();
    /**
     * 数字切换
     */
    public final View numView;
    /**
     * 字母切换
     */
    public final View abcView;
    /**
     * 确定
     */
    public final View completeView;
    /**
     * 输入目标，为空时输入发送到webView
     */
    public EditText editText;

    public Context context;

    public TextView titleView;
    /**
     * Its tag is cast to AndroidBridge whenever input goes to the page, so it must carry one.
     */
    public WebView webView;
    public String jsName;

    /**设置输入框
     * @param editText
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public CharsVirtualKeyboardView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated with no parent and then added as the only child. The num, abc and
     * complete views are only looked up here and handed out through getters, with no listeners set
     * on them.
     */
    public CharsVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        View view = View.inflate(context, R.layout.layout_virtual_keyboard_chars, null);
        numView = view.findViewById(R.id.num_textview);
        abcView = view.findViewById(R.id.abc_textview);
        completeView = view.findViewById(R.id.complete_imageview);
        titleView = (TextView) view.findViewById(R.id.title);
        setupView(view);
        addView(view);
    }

    /**
     * Focusability is switched together with visibility so the hidden panel cannot take focus.
     */
    public void hide() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        setVisibility(View.GONE);
    }


    public void bindWebView(String jsName , WebView webView) {
        this.jsName = jsName;
        this.webView = webView;
    }

    public void show() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setVisibility(View.VISIBLE);
    }

    private void setupView(View view) {
        view.findViewById(R.id.imgDelete).setOnClickListener(this);
        // Ids here and characters in paramArray are matched by index, so both arrays must keep the
        // same order and length (35 each); index 0, btn_tanhao, gets "!".
        int[] constantArray = new int[] {R.id.btn_tanhao,R.id.btn_at
                ,R.id.btn_jinhao,R.id.btn_dao,R.id.btn_percent,0x7f0800c3 /* btn_xor: R.java lacks it; pinned in res/values/public.xml */,R.id.btn_and
                ,R.id.btn_star,R.id.btn_brace_left,R.id.btn_brace_right,R.id.btn_danyin,R.id.btn_shuangyin
                ,R.id.btn_equal,R.id.btn_xiahua,R.id.btn_quate,R.id.btn_fenhao,R.id.btn_wenhao
                ,R.id.btn_bolang,R.id.btn_danshu,R.id.btn_dot,R.id.btn_puls,R.id.btn_sub
                ,R.id.btn_slash_r,R.id.btn_slash_l,R.id.btn_fanghuohao_l,R.id.btn_fangkuohao_r,R.id.btn_dakuohao_l
                ,R.id.btn_dakuohao_r,R.id.btn_douhao,R.id.btn_dunhao,R.id.btn_jiankuohao_l,R.id.btn_jiankuohao_r
                ,R.id.btn_fan_e,R.id.btn_fan_e_2,R.id.btn_rmb};
        String[] paramArray = new String[] {"!","@"
                ,"#","$","%","^","&"
                ,"*","(",")","'","\""
                ,"=","_",":",";","?"
                ,"~","|",".","+","-"
                ,"\\","/","[","]","{"
                ,"}",",","`","<",">"
                ,"€","£","¥"};
        List<String> paramList = Arrays.asList(paramArray);
        for (int i = 0; i < constantArray.length ; i ++) {
            int item = constantArray[i];
            TextView tv = (TextView) view.findViewById(item);
            tv.setText(paramList.get(i));
            KeyViewTag tag = new KeyViewTag(item , view ,paramList.get(i));
            keyButtons.put(item ,tag);
        }

        //监听每个按键的点击事件
        for(Map.Entry<Integer , KeyViewTag> entry : keyButtons.entrySet()) {
            // The handler reads the KeyViewTag back from the clicked view's tag rather than from
            // the map entry, so it depends on that tag being set on each key view.
            entry.getValue().getmView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchKey(CharsVirtualKeyboardView.this , (KeyViewTag)(v.getTag()));
                }
            });
        }
    }

    public static void dispatchKey(CharsVirtualKeyboardView view , KeyViewTag key) {
        view.inputKey(key);
    }

    /**
     * When PopwinSoftkeyboard.IsDisable is set, every key press only shows the trial-expired toast
     * and nothing is typed.
     */
    public final void inputKey(KeyViewTag key) {
        if (PopwinSoftkeyboard.IsDisable){//安全键盘试用期已过
            ShadowToast.show(Toast.makeText(context,"安全键盘试用到期，请联系销售接洽哦~", Toast.LENGTH_LONG));
            return;
        }
        if(editText != null) {
            String beforeStr = editText.getText().toString();
            // The text is rebuilt with the symbol added at the end and the cursor moved after it,
            // so input always goes to the end whatever the cursor position was; typing "#" into
            // "ab" gives "ab#" with the cursor at 3.
            editText.setText(beforeStr + key.getmValue());
            editText.setSelection(editText.getText().toString().length());
        }else{
            AndroidBridge mAndroidBridge = (AndroidBridge)webView.getTag();
            mAndroidBridge.addInfoToJs(jsName,key.getmValue()+"");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the delete key is wired to this listener in this class; other ids fall through and
        // do nothing.
        if(v.getId() == R.id.imgDelete) {
                if(editText != null) {
                String beforeStr = editText.getText().toString();
                if(beforeStr.length() > 0) {
                    // Drops the last character and puts the cursor at the end, e.g. "ab#" becomes
                    // "ab" with the cursor at 2; empty text is left as is.
                    beforeStr = beforeStr.substring(0 , beforeStr.length() - 1);
                    editText.setText(beforeStr);

                    //设置光标到最后
                    Editable edit = editText.getText();
                    int position = edit.length();
                    editText.setSelection(position);
                }
            }else {
                // With neither an EditText nor a WebView bound, delete does nothing.
                if(webView != null) {
                    AndroidBridge mAndroidBridge = (AndroidBridge)webView.getTag();
                    mAndroidBridge.delInfoToJs(jsName);
                }
            }
        }
    }

    public View getAbc_view() {
        return abcView;
    }

    public View getCompleteView() {
        return completeView;
    }

    public View getNum_view() {
        return numView;
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
