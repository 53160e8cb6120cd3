/*
 * Shows a drop-down menu of data items in a RecyclerView below an anchor view, and dims the host
 * activity's window while the menu is open. All state lives in static fields shared through the
 * single INSTANCE. show stores the data and listener, builds the popup, then runs toggleBright to
 * dim the window. Tapping an item forwards the tap to the caller's listener and dismisses the
 * popup. The dismiss listener runs toggleBright again to restore brightness, then clears the
 * shared state.
 */
package cn.com.talvonia.gstandard.common.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.talvonia.gstandard.R;

import java.util.List;

/**
 * 悬浮菜单跟随锚点View进行显示
 */
public final class PopupWindowUtil {
    /**
     * Shared by every call through INSTANCE and set to null on dismiss, which the item click
     * checks before dismissing.
     */
    private static PopupWindow mPopupWindow = null;
    private static PopupAnimUtil animUtil = null;
    private static List<PopupDataBean> datas;
    static float bgAlpha = 1f;
    /**
     * False means the next toggleBright run dims; each run flips it, so show dims and the dismiss
     * that follows brightens.
     */
    static boolean bright = false;
    /**
     * 改变窗口透明度的执行常量、开始透明度及最终透明度
     **/
    private static long DURATION = 300L;
    static float START_ALPHA = 0.4f;
    static float END_ALPHA = 1f;

    /**
     * 菜单项监听事件
     */
    public interface ItemClickListener {
        void onItemClicked(View view, int postion, PopupDataBean bean);
    }

    static ItemClickListener itemClickListener;

    private PopupWindowUtil() {
    }

    private void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * All fields are static, so this one instance only gives access to the instance methods.
     */
    public static final PopupWindowUtil INSTANCE = new PopupWindowUtil();

    /**
     * 悬浮菜单显示
     *
     * @param activity
     * @param itemClickListener
     */
    public void show(Activity activity, View anchor, List<PopupDataBean> datas, ItemClickListener itemClickListener) {
        // A popup still showing from an earlier call is not dismissed here; only the references
        // are replaced.
        mPopupWindow = null;
        animUtil = null;
        mPopupWindow = new PopupWindow(activity);
        animUtil = new PopupAnimUtil();
        // Must be stored before initPopup, because the adapter built there reads this static list.
        this.datas = datas;
        setItemClickListener(itemClickListener);
        initPopup(activity, anchor);
        toggleBright(activity);
    }

    private void initPopup(final Activity context, View anchor) {
        if (mPopupWindow != null) {
            mPopupWindow.setContentView(LayoutInflater.from(context).inflate(R.layout.layout_pop_add_standard, null));
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //添加子控件监听事件
            View contentView = mPopupWindow.getContentView();
            INSTANCE.initPopupData(context, contentView);
            //设置背景可点击等
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setAnimationStyle(R.style.pop_add_standard);     //设置弹出的动画效果
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            // Opens below the anchor, shifted 100 pixels to the left.
            mPopupWindow.showAsDropDown(anchor, -100, 0);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Called before animUtil is cleared, since toggleBright does nothing when
                    // animUtil is null.
                    toggleBright(context);
                    mPopupWindow = null;
                    animUtil = null;
                    datas = null;
                    itemClickListener = null;
                }
            });
        }
    }

    private void initPopupData(final Activity activity, View contentView) {
        RecyclerView recycleView = contentView.findViewById(R.id.rv_popup);
        PopupDataAdapter popupAdapter = new PopupDataAdapter(datas);
        popupAdapter.setItemClickListener(new PopupDataAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position, PopupDataBean data) {
                // The caller's listener runs first, then dismiss triggers the dismiss listener,
                // which clears the listener and data.
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(view, position, data);
                }
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
            }
        });
        recycleView.setAdapter(popupAdapter);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * 设置弹出时背景变暗，添加动画
     *
     * @param context
     */
    void toggleBright(final Activity context) {
        if (animUtil != null) {
            // Flipped as the run starts, so a dismiss during the dimming run still brightens.
            final boolean brighten = bright;
            bright = !bright;   //更新亮度状态
            animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
            animUtil.addUpdateListener(new PopupAnimUtil.UpdateListener() {
                @Override
                public void progress(float progress) {
                    // For progress between 0.4 and 1, brightening uses it directly while dimming
                    // mirrors it as 1.4 minus progress, so 0.4 gives 1.0 and 1 gives 0.4.
                    bgAlpha = brighten ? progress : (START_ALPHA + END_ALPHA) - progress;
                    INSTANCE.backgroundAlpha(context, bgAlpha);
                }
            });
            animUtil.startAnimator();
        }

    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Sets the alpha of the whole activity window, not just the popup, and FLAG_DIM_BEHIND is
        // added on every update.
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
