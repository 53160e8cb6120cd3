/*
 * Base activity that shared screens extend. Before super.onCreate it applies the colored status
 * bar when both the stored preference and the per-page flag allow it, then binds a TitleManager to
 * the layout's title container. ITitleSetting calls are forwarded to that manager, and clicks on
 * views with a String tag are routed to onMenuClick. A lazily created progress dialog backs
 * iShowLoading. It also reports resume and pause to Umeng analytics when that library is present,
 * and passes activity results to an optional router callback.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.fragment.app.FragmentManager;

import com.app.baseframework.base.mvp.imp.SYBaseActivity;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.view.dialog.ProgressDialog;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.WebNewActivity;
import com.cn.talvonia.taxtemplatebase.R;
import cn.com.talvonia.gstandard.common.view.statusbar.StatusBarUtil;
import com.cn.talvonia.taxtemplatebase.common.title.ITitleSetting;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleManager;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallback;
import com.umeng.analytics.MobclickAgent;

public class AppBaseActivity extends SYBaseActivity implements View.OnClickListener, ITitleSetting
{
    /**
     * Tag that onMenuClick answers by finishing the activity through AcFinishBean.
     */
    protected static final String MENU_CLOSE = "MENU_CLOSE";

    protected FragmentManager fm;

    /**
     * Preference key for the app-wide status bar switch; a missing value counts as true.
     */
    protected static final String isBaseStatusBarOpen = "isBaseStatusBarOpen";
    protected TitleManager mTitleManager = null;
    private ProgressDialog progressDialog = null;
    private SmgRouterArCallback smgRouterArCallback = null;
    /**
     * Per-page status bar switch, read in onCreate; it must be changed before this class's
     * onCreate runs to have any effect.
     */
    private boolean isThisPageStatusBarOpen = true;

    public boolean isThisPageStatusBarOpen()
    {
        return isThisPageStatusBarOpen;
    }

    public void setThisPageStatusBarOpen(boolean thisPageStatusBarOpen)
    {
        isThisPageStatusBarOpen = thisPageStatusBarOpen;
    }

    /**
     * 设置状态栏并初始化标题栏
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The status bar is styled only when both the global preference and this page's flag are
        // true.
        if(PreferencesUtil.getBoolean(isBaseStatusBarOpen, true) && isThisPageStatusBarOpen())
        {
            // On KitKat and later the status bar is tinted with colorPrimary; older versions only
            // drop the window title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                StatusBarUtil.getInstance().setBaseStatusBar(this, R.color.colorPrimary, false);
            } else
            {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        }
        super.onCreate(savedInstanceState);
        // Depends on the subclass having set its content view before calling super.onCreate. All
        // title methods below dereference mTitleManager, so they may be called only after this
        // line.
        mTitleManager = TitleManager.obtain(this.findViewById(R.id.view_container_title), this);
        fm = getSupportFragmentManager();
    }

    @Override
    public void handleMsg(Message msg)
    {

    }


    @Override
    protected void onDestroy()
    {
        // Dismisses the dialog so its window does not outlive the activity.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // NoClassDefFoundError is an Error, not an Exception, so it needs its own clause. When the
        // Umeng classes are absent at runtime the call only logs a warning.
        try
        {
            //友盟统计
            MobclickAgent.onResume(this);
        }catch(NoClassDefFoundError e)
        {
            Log.w("AppBaseActivity", "no umeng");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            //友盟统计
            MobclickAgent.onPause(this);
        }catch(NoClassDefFoundError e)
        {
            Log.w("AppBaseActivity", "no umeng");
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only String tags reach onMenuClick; clicks on untagged views or views with other tag
        // types are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof String))
        {
            return;
        }

        String tag = (String) v.getTag();
        onMenuClick(tag);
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
    public void onMenuClick(String tag)
    {
        // Any other tag is ignored here; subclasses add their own tags and call super.
        if (tag.equals(MENU_CLOSE)) {
            finishActivity(AcFinishBean.obtain());
        }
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
        // Nothing opens when StringUtil.isEmpty reports the URL empty; otherwise the web page
        // activity is started with the URL.
        if (!StringUtil.isEmpty(url))
        {
            openActivity(AcSwitchBean.obtain().addActivity(WebNewActivity.class).setIsWebPage(true).addSwitchUrl(url));
        }
    }

    @Override
    public void iShowToast(Object obj)
    {
        // A non-empty String is shown as text and an Integer goes to the int overload of
        // showToast. A null, an empty string or any other type shows nothing.
        if (obj == null)
        {
            return;
        }

        if (obj instanceof String)
        {
            if (StringUtil.isEmpty((String) obj))
            {
                return;
            }
            ToastTools.showToast(obj.toString());
        } else if (obj instanceof Integer)
        {
            ToastTools.showToast(((Integer) obj).intValue());
        }
    }

    /**
     * 加载progressDialog
     *
     * @param isShow 是否显示
     */
    @Override
    public void iShowLoading(boolean isShow)
    {
        // The dialog is created on first use and reused afterwards, so repeated show/hide calls
        // act on one instance.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
        }

        if (isShow)
        {
            progressDialog.show();
        } else
        {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Super runs first, then the result goes to the single registered callback; setting a new
        // callback replaces the old one.
        super.onActivityResult(requestCode, resultCode, data);
        //将事件分发出去，处理onActivityResult回调
        if (smgRouterArCallback != null)
        {
            smgRouterArCallback.onActivityResult(requestCode, resultCode, data);
        }
    }


    public SmgRouterArCallback getSmgRouterArCallback()
    {
        return smgRouterArCallback;
    }

    public void setSmgRouterArCallback(SmgRouterArCallback smgRouterArCallback)
    {
        this.smgRouterArCallback = smgRouterArCallback;
    }
}
