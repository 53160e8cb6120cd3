/*
 * A sample BasePopupWindow subclass: when shown it configures the window, sets the demo layout as
 * its content, makes that layout's button show a short toast in the anchor's context, sets the
 * animation, and then shows itself as a drop-down. The button lookup runs after setContentView, so
 * the demo layout is in place before mRoot is searched.
 */
package com.app.baseframework.view.popupwindow.demo;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.app.baseframework.view.popupwindow.BasePopupWindow;
import com.talvonia.booster.instrument.ShadowToast;

public class PopupWindowDemo extends BasePopupWindow {

    public PopupWindowDemo(View anchor, Activity activity) {
        super(anchor, activity);
    }

    @Override
    public void onShow() {

        setAttr();

        setWindowLength(0,0);

        setContentView(com.app.baseframework.R.layout.popup_window_demo);

        Button popUpwindow = (Button) mRoot.findViewById(com.app.baseframework.R.id.btn_popup_demo);
        popUpwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShadowToast.show(Toast.makeText(anchor.getContext(), "弹出窗按钮点击", Toast.LENGTH_SHORT));
            }
        });

        setAnimation(0);

        showDropDown();

    }


}
