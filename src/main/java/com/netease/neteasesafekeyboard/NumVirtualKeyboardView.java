/*
 * Builds twelve key entries (nine digits in order or shuffled, an ABC slot, 0 and a delete slot)
 * and hands them to a GridView adapter. Taps are turned into edits of a bound EditText or, when no
 * EditText is bound, into calls on the AndroidBridge stored as the WebView's tag.
 * setKeyPosProguard must run before initView or initWebId, because those attach itemClickListener,
 * which stays null until setKeyPosProguard creates it, and they rebuild the keys with the flags it
 * set. A tap on the ABC slot shows the linked alphabetic keyboard and hides this one, and show and
 * disMiss switch visibility and focusability together.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonia.booster.instrument.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数字虚拟键盘控件
 */
public class NumVirtualKeyboardView extends RelativeLayout {

    // 控件View
    public Context context;
    public GridView keyGrid;
    public final View completeView;

    // 按键点击监听
    public AdapterView.OnItemClickListener itemClickListener;

    // 其他
    public ArrayList<Map<String,String>> valueList;
    /**
     * When non-null, key taps edit this field and the web path is skipped even if webView is also
     * set.
     */
    public EditText editText;
    /**
     * Read by buildKeyList; the constructor builds the keys before these are set, so the first
     * layout is ordered 1 to 9 and shows an ABC label.
     */
    public boolean shuffleKeys = false;
    public boolean hideAbcKey = false;
    public AbcVirtualKeyboardView abcKeyboard;
    public TextView titleView;
    public String webId;
    /**
     * Its tag must be an AndroidBridge, because key taps cast it when no EditText is bound.
     */
    public WebView webView;

    public NumVirtualKeyboardView(Context context) {
        this(context,null);
    }

    public NumVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View rootView = View.inflate(context, R.layout.layout_virtual_keyboard_num, null);
        valueList = new ArrayList<Map<String, String>>();
        RelativeLayout layoutkeyboard = (RelativeLayout) rootView.findViewById(R.id.layoutBack);


        completeView = rootView.findViewById(R.id.complete_imageview);
        keyGrid = (GridView) rootView.findViewById(R.id.gv_keyboard);


        titleView = (TextView) rootView.findViewById(R.id.title);

        // 设置适配键盘
        buildKeyList();
        // The adapter gets the same list object that later buildKeyList calls clear and refill.
        KeyboardGridAdapter keyGridAdapter = new KeyboardGridAdapter(this.context, valueList);
        keyGrid.setAdapter(keyGridAdapter);
        addView(rootView);
    }

    public void setAbcView(AbcVirtualKeyboardView virtualKeyboardAbcView){
        abcKeyboard = virtualKeyboardAbcView;
    }

    /***
     * 设置随机位置的键盘按键
     *
     * @param shuffleKeys
     */
    public void setKeyPosProguard(boolean shuffleKeys, boolean hideAbcKey) {
        this.shuffleKeys = shuffleKeys;
        this.hideAbcKey = hideAbcKey;
        // Each call makes a new listener with its own copy of hideAbcKey; it has no effect until
        // initView or initWebId attaches it to the grid.
        itemClickListener = new KeyClickListener(hideAbcKey);
    }

    /**
     * 隐藏键盘
     */
    public void disMiss(){
        // Focusability is cleared along with visibility so the hidden panel cannot take focus;
        // show restores all three.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setVisibility(View.GONE);
    }


    public View getCompleteView() {
        return completeView;
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public void initView(EditText editText) {
        this.editText = editText;
        AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        // Attaches the listener made by setKeyPosProguard; if that was never called, null is
        // passed and taps reach no listener.
        keyGrid.setOnItemClickListener(itemClickListener);
        // Rebuilds the keys so the flags set by setKeyPosProguard take effect; with shuffling on,
        // each call deals a new digit order.
        buildKeyList();
    }


    public class KeyClickListener implements AdapterView.OnItemClickListener{

        public boolean hideAbcKey = false;

        public KeyClickListener(boolean hideAbc){
            super();
            hideAbcKey = hideAbc;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Once IsDisable is set, every key only shows a notice and changes nothing.
            if (PopwinSoftkeyboard.IsDisable) {

                ShadowToast.show(Toast.makeText(context, "安全键盘试用到期，请联系销售接洽哦~", Toast.LENGTH_LONG));
                return;
            }
            // Positions 0 to 8 and 10 are digit keys, 9 is the ABC slot and 11 is delete. With
            // shuffled keys such as 3, 7, 1 and so on, tapping position 0 appends "3".
            if (position < 11 && position != 9) {
                if (editText == null) {
                    // Without a field, the key's name goes to the bridge addressed by webId; with
                    // neither a field nor a WebView bound, the tap is dropped.
                    if (webView != null) {
                        AndroidBridge bridge = (AndroidBridge)webView.getTag();
                        bridge.addInfoToJs(webId,valueList.get(position).get("name"));
                    }
                    return;
                } else {
                    // The whole text is replaced and the cursor is moved to the end, so each digit
                    // lands at the end wherever the cursor was.
                    String preString = editText.getText().toString() + valueList.get(position).get("name");
                    editText.setText(preString);
                    Editable ea = editText.getText();
                    editText.setSelection(ea.length());
                }
            } else {
                if (position == 9) {
                    // When the ABC slot is hidden it carries an empty label and the tap does
                    // nothing; otherwise abcKeyboard must already be set through setAbcView.
                    if (!hideAbcKey) {
                        abcKeyboard.show();
                        disMiss();
                    }
                }
                if (position == 11) {
                    if (editText == null) {
                        if (webView != null) {
                            AndroidBridge bridge = (AndroidBridge)webView.getTag();
                            // In web mode, delete is forwarded with only the target id and no
                            // character.
                            bridge.delInfoToJs(webId);
                        }
                        return;
                    } else {
                        String str = editText.getText().toString();
                        // An empty field is left as it is; otherwise one trailing character is
                        // removed, so "123" becomes "12".
                        if (str.length() > 0) {
                            str = str.substring(0, str.length() - 1);

                            editText.setText(str);
                            Editable ea = editText.getText();
                            editText.setSelection(ea.length());
                        }
                    }
                }

            }

        }

    }

    /**
     * Clears and refills valueList in place, so anything holding the same list, such as the grid
     * adapter or getValueList callers, sees the new layout. Only digits 1 to 9 are shuffled, and 0
     * stays at index 10.
     */
    public final void buildKeyList(){
        valueList.clear();
        List<String> keyNumbers = new ArrayList<String>(9);
        for(int i = 1; i < 10; i++ ){
            keyNumbers.add(String.valueOf(i));
        }
        if(shuffleKeys){
            Collections.shuffle(keyNumbers);
        }
        for(int i = 0; i < 9; i++ ){
            Map<String, String> map = new HashMap<String, String>();
            if(i < 10) {
                map.put("name", keyNumbers.get(i));
            }
            valueList.add(map);
        }

        Map<String, String> abcKey = new HashMap<String, String>();
        if(!hideAbcKey) {
            abcKey.put("name", "ABC");
        } else {
            // A hidden ABC slot keeps index 9 with an empty name, so delete stays at index 11.
            abcKey.put("name", "");
        }
        valueList.add(abcKey);

        Map<String, String> zeroKey = new HashMap<String, String>();
        zeroKey.put("name", "0");
        valueList.add(zeroKey);

        Map<String, String> deleteKey = new HashMap<String, String>();
        // Delete has an empty name; onItemClick recognises it by position, not by label.
        deleteKey.put("name", "");
        valueList.add(deleteKey);
    }

    /**
     * Web-mode counterpart of initView: taps go to webId in the WebView instead of an EditText,
     * and setKeyPosProguard must still be called first.
     */
    public void initWebId(String targetId,WebView web) {
        webId = targetId;
        webView = web;
        AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        keyGrid.setOnItemClickListener(itemClickListener);
        buildKeyList();
    }

    /**
     * 设置标题
     *
     * @param str 标题内容
     */
    public void setTitle(String str) {
        titleView.setText(str);
    }

    /**
     * 出现键盘的方法
     */
    public void show() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setVisibility(View.VISIBLE);
    }

}
