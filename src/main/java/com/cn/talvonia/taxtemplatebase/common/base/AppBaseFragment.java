/*
 * Fragment counterpart to the base activity. When the framework hands over the created view, it
 * keeps it as rootView and binds a TitleManager to that view's title container, then forwards
 * ITitleSetting calls to it. Clicks on views with a String tag go to onMenuClick, which does
 * nothing here. openWebActivity opens the web page activity when the URL is not empty.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.view.View;

import androidx.annotation.ColorInt;

import com.app.baseframework.base.mvp.imp.SYBaseFragment;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.web.WebNewActivity;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.title.ITitleSetting;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleManager;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

public class AppBaseFragment extends SYBaseFragment implements View.OnClickListener, ITitleSetting
{
    protected View rootView;
    private TitleManager mTitleManager = null;

    /**
     * view创建完成之后
     */
    @Override
    public void betweenCreateView(View view)
    {
        rootView = view;
        // mTitleManager stays null until this runs, so the title methods below may be called only
        // after betweenCreateView.
        mTitleManager = TitleManager.obtain(rootView.findViewById(R.id.view_container_title), this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public void onClick(View v)
    {
        // Untagged views and views with non-String tags are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof String))
        {
            return;
        }

        String tag = (String) v.getTag();
        onMenuClick(tag);
    }

    /**
     * Empty by default; unlike the activity, MENU_CLOSE is not handled here, so subclasses supply
     * all menu behavior.
     */
    @Override
    public void onMenuClick(String tag)
    {
        
    }

    @Override
    public void onShowTitleButton(int iconres, TitleDirect titlemenuposition, TitleType titletype, String tag)
    {
        mTitleManager.onAddMenu(iconres, titlemenuposition, titletype, tag);
    }

    @Override
    public void onShowCenterTitle(Object obj)
    {
        mTitleManager.onSetTitle(obj);
    }

    @Override
    public void onSetTitleColor(@ColorInt int color)
    {
        mTitleManager.onSetBgColor(color);
    }

    @Override
    public void onTitleButtonVisible(String tag, boolean visable)
    {
        mTitleManager.setVisible(tag, visable);
    }

    /**
     * 打开小w
     *
     * @param url
     */
    @Override
    public void openWebActivity(String url)
    {
        // The page opens only when StringUtil.isEmpty reports the URL non-empty.
        if (!StringUtil.isEmpty(url))
        {
            openActivity(AcSwitchBean.obtain().addActivity(WebNewActivity.class).setIsWebPage(true).addSwitchUrl(url));
        }
    }
}
