/*
 * Image menu for the title bar: an ImageView sized by the title_icon_size dimension, centred, with
 * 5 dp margins on every side, tagged and appended to the parent container.
 */
package com.cn.talvonia.taxtemplatebase.common.title.imps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.baseframework.util.DensityUtil;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.title.define.IAddTitleMenu;

public class ImageTitleMenu implements IAddTitleMenu {

    private int mRes;

    public ImageTitleMenu(int res) {
        mRes = res;
    }

    @Override
    public View doAddView(ViewGroup parent,String tag) {
        // A non-positive resource id yields null, so TitleManager neither adds nor registers
        // anything.
        if (mRes <= 0) {
            return null;
        }

        ImageView imageView = new ImageView(parent.getContext());
        imageView.setImageResource(mRes);

        // Width and height both read title_icon_size, so the icon is square whatever the image's
        // own size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(parent.getResources().getDimensionPixelSize(R.dimen.title_icon_size), parent.getResources().getDimensionPixelSize(R.dimen.title_icon_size));
        layoutParams.setMargins(DensityUtil.dp2px(5f),DensityUtil.dp2px(5f),DensityUtil.dp2px(5f),DensityUtil.dp2px(5f));
        imageView.setTag(tag);
        layoutParams.gravity = Gravity.CENTER;
        parent.addView(imageView,layoutParams);
        return imageView;
    }
}
