/*
 * Text menu for the title bar: a white, centred TextView from a string resource, as wide as its
 * text and as tall as the parent, with 5 dp margins, tagged and appended to the parent container.
 */
package com.cn.talvonia.taxtemplatebase.common.title.imps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframework.util.DensityUtil;
import com.cn.talvonia.taxtemplatebase.common.title.define.IAddTitleMenu;

public class TxtTitleMenu implements IAddTitleMenu {
    private int mRes;

    public TxtTitleMenu(int res) {
        mRes = res;
    }

    @Override
    public View doAddView(ViewGroup parent,String tag) {
        // Non-positive ids return null, so nothing is added or registered.
        if(mRes <= 0) {
            return null;
        }

        TextView textView = new TextView(parent.getContext());
        // mRes goes to the int overload, so it must be a string resource id.
        textView.setText(mRes);
        // The float overload uses scaled pixels, so 16 follows the user's font-size setting.
        textView.setTextSize(16f);
        textView.setTextColor(Color.rgb(255,255,255));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(DensityUtil.dp2px(5f),DensityUtil.dp2px(5f),DensityUtil.dp2px(5f),DensityUtil.dp2px(5f));
        layoutParams.gravity = Gravity.CENTER;
        textView.setTag(tag);
        parent.addView(textView,layoutParams);
        return textView;
    }

}
