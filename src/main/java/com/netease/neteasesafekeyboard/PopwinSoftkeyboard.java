/*
 * Hosts three keyboard panels (alphabetic, numeric and symbol) from one inflated layout in a
 * full-width popup at the bottom of the screen. The panels are bound either to EditText fields
 * through initEditText or to a WebView target through initWebModeKeyboard. keyboardTypes records
 * which panel each bound field opens with; on a tap or focus, switchKeyboard points all three
 * panels at that field and sets their visibility before show opens the popup. The static IsDisable
 * flag, set through StatusHandler, makes the constructor leave the popup without content and makes
 * number keys show a notice instead of typing. getPasswordStrength grades a string, or the bound
 * field's text, by length and character classes.
 */
package com.netease.neteasesafekeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 安全虚拟键盘弹窗
 * 包含：字符键盘、字母键盘视图、数字键盘视图，三个视图切换
 */
public class PopwinSoftkeyboard extends PopupWindow {
    public static final String verion = "2.0";

    /**
     * Shared by every instance and every panel; StatusHandler only ever sets it to true.
     */
    public static boolean IsDisable = false;

    public static class StatusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only a message with what 1 and arg1 -1 sets the flag; every message then goes on to
            // Handler's default handling.
            if (msg.what == 1 && msg.arg1 == -1) {
                IsDisable = true;
            }
            super.handleMessage(msg);
        }
    }


    public enum PasswordStrength {
        WEAK, MEDIUM, STRONG
    }

    /**
     * STRONG needs 8 or more characters with an uppercase letter, a lowercase letter, a digit and
     * a non-word character (\W, meaning not a letter, digit or underscore). MEDIUM needs 7 or more
     * characters and two of upper, lower and digit, and anything else is WEAK. For example
     * "Abcdef1" is MEDIUM, "Abcdef1!" is STRONG and "abcdefgh" is WEAK.
     */
    public static PasswordStrength getPasswordStrength(String str) {
        String regexp11 = "^(?=.{8,})(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*\\W).*$";
        String regexp10 = "^(?=.{7,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[a-z])(?=.*[0-9]))).*$";
        String regexp9 = "(?=.{6,}).*";
        boolean res11 = Pattern.matches(regexp11, str);
        boolean res10 = Pattern.matches(regexp10, str);
        boolean res9 = Pattern.matches(regexp9, str);
        if (res11) {
            return PasswordStrength.STRONG;
        } else if (res10) {
            return PasswordStrength.MEDIUM;
        }
        return PasswordStrength.WEAK;
    }


    /**
     * Values stored in keyboardTypes and matched in switchKeyboard to choose the panel that is
     * shown.
     */
    public static final int KEYBOARD_ABC = 11;
    public static final int KEYBOARD_NUMBER = 12;
    public static final int KEYBOARD_SYMBOL = 13;

    public Activity activity;

    /**
     * Optional anchor; when set, show drops the popup below this view instead of placing it at the
     * bottom of the window.
     */
    public View showView = null;

    // 键盘视图
    public AbcVirtualKeyboardView abcKeyboard;
    public NumVirtualKeyboardView numKeyboard;
    public CharsVirtualKeyboardView charKeyboard;

    // 控件View
    public final View layout;
    /**
     * The field the keys currently type into; switchKeyboard replaces it with whichever bound
     * field was tapped or focused.
     */
    public EditText inputField;

    // 其他
    public boolean shuffleAbc = false;
    public boolean shuffleNum = false;
    public boolean hideAbcNum = false;

    /**
     * Keyed by the bound EditText view; a view with no entry here cannot go through
     * switchKeyboard.
     */
    public Map<Object, Integer> keyboardTypes = new HashMap<Object, Integer>();


    // 创建状态处理器，不保留引用
    static {
        new PopwinSoftkeyboard.StatusHandler();
    }



    /**
     * PopwinSoftkeyboard构造器
     * @param activity
     */
    public PopwinSoftkeyboard(Activity activity){
        this.activity = activity;
        layout = LayoutInflater.from(this.activity).inflate(R.layout.pop_softkeyboard, null);



        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Height is 260dp converted to pixels for this screen's density.
        setHeight(dip2px(this.activity,260));
        setAnimationStyle(R.style.popwin_anim_style);
        setTouchable(true);
        if(Build.VERSION.SDK_INT != 18) {
            setFocusable(false);
        } else {
            setFocusable(true);
        }
        // A background drawable together with outside-touchable lets touches outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        update();

        // If the disable flag is already set at construction, no content view is set, so the popup
        // has nothing to show.
        if(!IsDisable) {
            setContentView(layout);
        }
    }



    /**
     * 获得PopwinSoftkeyboard的实例
     * @param activity
     * @return
     */
    public static PopwinSoftkeyboard getInstance(Activity activity) {
        // FLAG_SECURE on the host window keeps its content out of screenshots and off non-secure
        // displays; each call returns a new popup, not a shared one.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return  new PopwinSoftkeyboard(activity);
    }





    /**
     * 绑定EditText
     * @param editText
     * @param numberOnly
     *  abcShuffleVisible true 表示 ABC键盘字符按键随机，false表示ABC键盘字符按键按A~Z排序
     *  numShuffleVisible true 表示 数字键盘【1-9】按键随机，false表示数字键盘按【1-9】+【0】顺序排序
     *  numAbcVisible true 表示 数字键盘【隐藏】ABC按键，false表示数字键盘【显示】ABC按键
     * @return
     */
    public PopwinSoftkeyboard initEditText(EditText editText, Boolean numberOnly,Boolean abcShuffleVisible,Boolean numShuffleVisible,Boolean numAbcVisible,int keyboardtype){
        // Each call rebinds all three keyboards to this field; a tap or focus on a bound field
        // (switchKeyboard) binds them to that field again, and keyboardTypes keeps each field's type.
        keyboardTypes.put(editText,keyboardtype);
        this.inputField = editText;

        this.shuffleAbc = abcShuffleVisible;
        this.shuffleNum = numShuffleVisible;
        this.hideAbcNum = numAbcVisible;

        // On API 10 and below the system keyboard is kept off through TYPE_NULL. Above that, the
        // window's soft input is hidden and setShowSoftInputOnFocus(false) is called by
        // reflection, and any failure is only printed.
        if (Build.VERSION.SDK_INT <= 10) {
            inputField.setInputType(InputType.TYPE_NULL);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(inputField, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // numberOnly true gives masked password text and false gives plain text; this overwrites
        // the TYPE_NULL set above, so on API 10 and below the raw type is set back to TYPE_NULL
        // just below.
        if(numberOnly) {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (Build.VERSION.SDK_INT <= 10) {
            inputField.setRawInputType(InputType.TYPE_NULL);
        }
        // 字符键盘
        charKeyboard = (CharsVirtualKeyboardView) layout.findViewById(R.id.vkb_char_view);

        // The panels come from the one layout, so every initEditText call reconfigures the same
        // three views and replaces their listeners for the newest field.
        charKeyboard.setEditText(inputField);
        charKeyboard.getCompleteView().setOnClickListener(new SoftkeyboardDismissListener(this));
        charKeyboard.getAbc_view().setOnClickListener(new ShowFirstPanelListener(this));
        charKeyboard.getNum_view().setOnClickListener(new ShowSecondPanelListener(this));

        // 字母键盘
        abcKeyboard = (AbcVirtualKeyboardView) layout.findViewById(R.id.vkb_abc_view);

        abcKeyboard.setKeyPosProguard(shuffleAbc);

        abcKeyboard.initView(inputField);
        abcKeyboard.getCompleteView().setOnClickListener(new PopupDismissListener(this));
        abcKeyboard.getNum_view().setOnClickListener(new SwitchPanelListener(this));
        abcKeyboard.getChar_view().setOnClickListener(new ConfirmPanelListener(this));


        // 数字键盘
        numKeyboard = (NumVirtualKeyboardView) layout.findViewById(R.id.vkb_num_view);

        // setKeyPosProguard must come before initView, which attaches the listener it creates and
        // builds the keys with these flags.
        numKeyboard.setKeyPosProguard(this.shuffleNum,hideAbcNum);
        numKeyboard.initView(inputField);
        // Must be set before the number pad's ABC key is tapped, because that tap calls show on
        // this view.
        numKeyboard.setAbcView(abcKeyboard);
        numKeyboard.getCompleteView().setOnClickListener(new CloseKeyboardListener(this));

        // A tap re-targets the panels to this field and opens the popup; if the popup is already
        // open, only the panel choice changes.
        inputField.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopwinSoftkeyboard.switchKeyboard(PopwinSoftkeyboard.this,view);
                        PopwinSoftkeyboard.this.show(view);
                    }
                }
        );


        // Gaining focus does the same as a tap, while losing focus does nothing, so the popup
        // stays open until it is dismissed.
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    switchKeyboard(PopwinSoftkeyboard.this,v);
                    PopwinSoftkeyboard.this.show(v);
                }
            }
        });

        return this;
    }

    /**
     * 切换键盘类型：KEYBOARD_ABC,KEYBOARD_NUMBER,KEYBOARD_SYMBOL
     * @param keyboard
     * @param v
     */
    public static void switchKeyboard(PopwinSoftkeyboard keyboard, View v) {
        // The lookup unboxes to int, so v must have been bound through initEditText; otherwise the
        // null entry throws a NullPointerException.
        int type = keyboard.keyboardTypes.get(v);
        // The keys type into the field tapped or focused, not the last one bound.
        keyboard.inputField = (EditText) v;
        keyboard.charKeyboard.setEditText(keyboard.inputField);
        keyboard.abcKeyboard.editText = keyboard.inputField;
        keyboard.numKeyboard.editText = keyboard.inputField;
        // A type other than the three constants leaves visibility unchanged; panels that are not
        // chosen are made INVISIBLE, not GONE, so they keep their space in the layout.
        switch (type) {
            case KEYBOARD_ABC:
                keyboard.abcKeyboard.setVisibility(View.VISIBLE);
                keyboard.charKeyboard.setVisibility(View.INVISIBLE);
                keyboard.numKeyboard.setVisibility(View.INVISIBLE);
                break;
            case KEYBOARD_NUMBER:
                keyboard.abcKeyboard.setVisibility(View.INVISIBLE);
                keyboard.charKeyboard.setVisibility(View.INVISIBLE);
                keyboard.numKeyboard.setVisibility(View.VISIBLE);
                break;
            case KEYBOARD_SYMBOL:
                keyboard.abcKeyboard.setVisibility(View.INVISIBLE);
                keyboard.charKeyboard.setVisibility(View.VISIBLE);
                keyboard.numKeyboard.setVisibility(View.INVISIBLE);
                break;
        }
    }



    /**
     * 绑定EditText，采用默认配置：键盘Key不随机
     * @param editText
     * @param numberOnly
     * @return
     */
    public PopwinSoftkeyboard initEditText(EditText editText, Boolean numberOnly) {
        // Defaults: no shuffling, the ABC key shown on the number pad, and the alphabetic panel
        // first.
        return initEditText(editText,numberOnly,false,false,false,KEYBOARD_ABC);
    }


    /**
     * 绑定EditText，采用默认配置
     * @param editText
     * @param numberOnly
     *  abcShuffleVisible true 表示 ABC键盘【字符按键随机】，false表示ABC键盘字符按键按A~Z排序
     * @return
     */
    public PopwinSoftkeyboard initEditText(EditText editText, Boolean numberOnly, Boolean abcKeyShuffle) {
        // Only the alphabetic shuffle is chosen; the number pad stays ordered with its ABC key
        // shown.
        return initEditText(editText,numberOnly,abcKeyShuffle,false,false,KEYBOARD_ABC);
    }


    /**
     * 绑定EditText，采用默认配置。
     * 可以指定该EditText初次聚焦时弹出的键盘类型
     * @param editText
     * @param numberOnly
     * @return
     */
    public PopwinSoftkeyboard initEditText(EditText editText, Boolean numberOnly, int keyboardType) {
        // Same defaults as the two-argument form, but the caller chooses the first panel.
        return initEditText(editText,numberOnly,false,false,false,keyboardType);
    }





    /**
     * 设置键盘在父级view上出现
     * @param mView
     * @return
     */
    public PopwinSoftkeyboard setShowView(View mView){
        this.showView = mView;
        return this;
    }

    /**
     * 设置键盘标题
     * @param titleStr 标题内容
     */
    public PopwinSoftkeyboard setTitle(String titleStr){
        // The panel fields stay null until initEditText or initWebModeKeyboard has run, so this
        // must be called after one of them.
        abcKeyboard.setTitle(titleStr);
        charKeyboard.setTitle(titleStr);
        numKeyboard.setTitle(titleStr);
        return this;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dip2px(Context context, float dpValue) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 260dp at density 2.0
        // gives 520.5, truncated to 520.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     *显示键盘，会隐藏系统自带键盘
     */
    public void show(final View view){
        // Nothing happens while the popup is already showing. Otherwise the host window's gravity
        // is set to bottom and the system keyboard is hidden using the view's window token before
        // the popup appears.
        if(!isShowing()){
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            activity.getWindow().setAttributes(params);
            //隐藏系统自带键盘
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm!=null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if(showView!=null){
                Log.d("tag", "show show view");
                // Anchored mode drops the popup below showView with no offset; otherwise it sits
                // at the bottom of the window that holds view.
                showAsDropDown(showView,0,0,Gravity.BOTTOM);
            }else {
                showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Same grading as the static getPasswordStrength, applied to the current inputField's text, so
     * a field must be bound first.
     */
    public PasswordStrength getPasswordStrength() {
        String str = inputField.getText().toString();
        String regexp11 = "^(?=.{8,})(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*\\W).*$";
        String regexp10 = "^(?=.{7,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[a-z])(?=.*[0-9]))).*$";
        String regexp9 = "(?=.{6,}).*";
        boolean res11 = Pattern.matches(regexp11, str);
        boolean res10 = Pattern.matches(regexp10, str);
        boolean res9 = Pattern.matches(regexp9, str);
        if (res11) {
            return PasswordStrength.STRONG;
        } else if (res10) {
            return PasswordStrength.MEDIUM;
        }
        return PasswordStrength.WEAK;
    }

    /**
     * Binds all three panels to a WebView target instead of an EditText and wires panel switching
     * directly through show, disMiss and hide; no keyboardTypes entry or field listeners are
     * added. The number pad uses shuffleNum and hideAbcNum, which stay false unless an earlier
     * initEditText call set them.
     */
    public PopwinSoftkeyboard initWebModeKeyboard(final String webId,final WebView webView,Boolean isProguard) {


        abcKeyboard = (AbcVirtualKeyboardView) layout.findViewById(R.id.vkb_abc_view);
        // isProguard is passed only to the alphabetic panel.
        abcKeyboard.setKeyPosProguard(isProguard);
        abcKeyboard.initWebId(webId,webView);
        abcKeyboard.getCompleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopwinSoftkeyboard.this.dismiss();
            }
        });
        abcKeyboard.getNum_view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numKeyboard.show();
                abcKeyboard.disMiss();
            }
        });
        abcKeyboard.getChar_view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                charKeyboard.show();
                abcKeyboard.disMiss();
            }
        });


        // 数字键盘
        numKeyboard = (NumVirtualKeyboardView) layout.findViewById(R.id.vkb_num_view);
        // As in initEditText, setKeyPosProguard must run before initWebId so there is a listener
        // to attach.
        numKeyboard.setKeyPosProguard(shuffleNum,hideAbcNum);
        numKeyboard.initWebId(webId,webView);
        numKeyboard.getCompleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopwinSoftkeyboard.this.dismiss();
            }
        });
        // Needed so the number pad's ABC key has a panel to show.
        numKeyboard.setAbcView(abcKeyboard);

        // 字符键盘
        charKeyboard = (CharsVirtualKeyboardView) layout.findViewById(R.id.vkb_char_view);
        charKeyboard.bindWebView(webId, webView);
        charKeyboard.getCompleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopwinSoftkeyboard.this.dismiss();
            }
        });
        charKeyboard.getAbc_view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abcKeyboard.show();
                charKeyboard.hide();
            }
        });
        charKeyboard.getNum_view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numKeyboard.show();
                charKeyboard.hide();
            }
        });

        return this;
    }

}
