/*
 * Popup window that, each time it is shown, sizes itself to the screen width by the real screen
 * height minus yTopXp, loads the search dialog layout and then shows itself through showDropDown
 * with offsets 0 and -30.
 */
package cn.com.talvonia.sclogin.common.view.searchview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.talvonia.sclogin.R;

import com.app.baseframework.util.DevicesResolutionUtil;
import com.app.baseframework.view.popupwindow.BasePopupWindow;

public class SearchWindow extends BasePopupWindow
{

    private Context context;
    /**
     * Pixels subtracted from the real screen height when sizing the window.
     */
    private int yTopXp;

    public SearchWindow(View layoutId, Activity context, int yTopXp)
    {
        super(layoutId, context);
        this.context = context;
        this.yTopXp = yTopXp;
        mWindow.setOutsideTouchable(true);
    }

    @Override
    public void onShow()
    {
        setAttr();
        setWindowLength(DevicesResolutionUtil.getWidthPixels(context), DevicesResolutionUtil.getRealHeight(context) - yTopXp);
        setContentView(R.layout.dialog_search_sclogin);
        initView(mRoot);
        showDropDown(0, -30);
    }

    private void initView(View view)
    {
        FrameLayout fl_search_view = (FrameLayout) view.findViewById(R.id.fl_search_container);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)fl_search_view.getLayoutParams();
        
        fl_search_view.setLayoutParams(params);

    }

}
