/*
 * Builds a letter keyboard from an inflated layout and routes key presses to an EditText set by
 * initView, or to a page element reached through the WebView set by initWebId. The constructor
 * wires the letter, case, delete and space keys to onClick, then fills the letters. initView,
 * initWebId and the shuffle flag all feed buildKeys. When both targets are set, the EditText takes
 * precedence.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonia.booster.instrument.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 字母虚拟键盘控件: 26 letter keys, case switch, delete and space. Like the other panels it types
 * into editText, or sends to JS through the AndroidBridge kept as the bound WebView's tag.
 */
public class AbcVirtualKeyboardView extends RelativeLayout implements View.OnClickListener {

    /** Letter key ids in the order of the layout's rows. */
    private static final int[] LETTER_IDS = new int[] {
            R.id.btn_q, R.id.btn_w, R.id.btn_e, R.id.btn_r, R.id.btn_t, R.id.btn_y, R.id.btn_u, R.id.btn_i, R.id.btn_o, R.id.btn_p,
            R.id.btn_a, R.id.btn_s, R.id.btn_d, R.id.btn_f, R.id.btn_g, R.id.btn_h, R.id.btn_j, R.id.btn_k, R.id.btn_l,
            R.id.btn_z, R.id.btn_x, R.id.btn_c, R.id.btn_v, R.id.btn_b, R.id.btn_n, R.id.btn_m};
    /**
     * Holds the letters in the same order as LETTER_IDS, so without a shuffle key i shows letter
     * i. Both must stay 26 long, because buildKeys reads letters by key index.
     */
    private static final String LETTERS = "qwertyuiopasdfghjklzxcvbnm";

    public Context context;
    public final View completeView;
    public final View numView;
    public final View charView;
    public TextView titleView;
    public ImageView upcaseImage;
    public List<TextView> letterKeys = new ArrayList<TextView>();

    public EditText editText;
    public WebView webView;
    public String webId;
    /** 按键位置是否随机 */
    public boolean keyPosProguard = false;
    /**
     * Shared by applyCase and the case key. It survives buildKeys, which reapplies it to the
     * freshly laid lowercase letters.
     */
    public boolean upperCase = false;

    public AbcVirtualKeyboardView(Context context) {
        this(context, null);
    }

    public AbcVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = View.inflate(context, R.layout.layout_virtual_keyboard_abc, null);
        completeView = view.findViewById(R.id.complete_imageview);
        numView = view.findViewById(R.id.num_view);
        charView = view.findViewById(R.id.char_view);
        titleView = (TextView) view.findViewById(R.id.title);
        upcaseImage = (ImageView) view.findViewById(R.id.upcase_imageview);
        for (int id : LETTER_IDS) {
            TextView key = (TextView) view.findViewById(id);
            key.setOnClickListener(this);
            letterKeys.add(key);
        }
        view.findViewById(R.id.upcase_view).setOnClickListener(this);
        view.findViewById(R.id.imgDelete).setOnClickListener(this);
        view.findViewById(R.id.space).setOnClickListener(this);
        // keyPosProguard is still false here, so the first layout is always in LETTERS order.
        buildKeys();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置随机位置的键盘按键. Takes effect at the next initView or initWebId.
     */
    public void setKeyPosProguard(boolean keyPosProguard) {
        this.keyPosProguard = keyPosProguard;
    }

    public void initView(EditText editText) {
        this.editText = editText;
        buildKeys();
    }

    public void initWebId(String webId, WebView webView) {
        this.webId = webId;
        this.webView = webView;
        buildKeys();
    }

    /** Lays the 26 letters on the keys, shuffled when keyPosProguard is set, in the current case. */
    private void buildKeys() {
        List<String> letters = new ArrayList<String>();
        for (char c : LETTERS.toCharArray()) {
            letters.add(String.valueOf(c));
        }
        if (keyPosProguard) {
            // Only the letter strings move; each key keeps its id and listener. onClick types a
            // key's text, so a shuffled key still types what it shows.
            Collections.shuffle(letters);
        }
        for (int i = 0; i < letterKeys.size(); i++) {
            letterKeys.get(i).setText(letters.get(i));
        }
        applyCase();
    }

    private void applyCase() {
        for (TextView key : letterKeys) {
            // Case comes from the current text, so toggling twice restores the letters without
            // reshuffling them.
            String s = key.getText().toString();
            key.setText(upperCase ? s.toUpperCase() : s.toLowerCase());
        }
        upcaseImage.setImageResource(upperCase ? R.mipmap.keyboard_ic_upcase_selected : R.mipmap.keyboard_ic_upcase);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The case key is checked before the disable flag, so case can still change while typing
        // is blocked.
        if (id == R.id.upcase_view) {
            upperCase = !upperCase;
            applyCase();
            return;
        }
        // While PopwinSoftkeyboard.IsDisable is set, the letter, delete and space keys only show a
        // long toast.
        if (PopwinSoftkeyboard.IsDisable) {
            ShadowToast.show(Toast.makeText(context, "安全键盘试用到期，请联系销售接洽哦~", Toast.LENGTH_LONG));
            return;
        }
        if (id == R.id.imgDelete) {
            delete();
        } else if (id == R.id.space) {
            input(" ");
        } else {
            // Any other clicked view is a letter key, and its displayed text, in its current case,
            // is the value typed.
            input(((TextView) v).getText().toString());
        }
    }

    /** Appends at the end and moves the cursor there, as the other panels do. */
    private void input(String value) {
        if (editText != null) {
            // Rebuilds the whole text and moves the cursor to the end, so input always appends
            // wherever the cursor was. For example, "ab" plus "C" gives "abC" with the selection
            // at 3.
            editText.setText(editText.getText().toString() + value);
            editText.setSelection(editText.getText().length());
        } else if (webView != null) {
            ((AndroidBridge) webView.getTag()).addInfoToJs(webId, value);
        }
    }

    private void delete() {
        if (editText != null) {
            String str = editText.getText().toString();
            // An empty field is left alone. The web path sends the delete regardless, and slice on
            // an empty value leaves it empty.
            if (str.length() > 0) {
                editText.setText(str.substring(0, str.length() - 1));
                editText.setSelection(editText.getText().length());
            }
        } else if (webView != null) {
            ((AndroidBridge) webView.getTag()).delInfoToJs(webId);
        }
    }

    public View getCompleteView() {
        return completeView;
    }

    public View getNum_view() {
        return numView;
    }

    public View getChar_view() {
        return charView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Makes the panel focusable only while shown. disMiss clears both flags and uses GONE, so the
     * hidden panel takes no layout space.
     */
    public void show() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setVisibility(View.VISIBLE);
    }

    public void disMiss() {
        setFocusable(false);
        setFocusableInTouchMode(false);
        setVisibility(View.GONE);
    }
}
