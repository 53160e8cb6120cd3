/*
 * Fills a title bar view with menu items and sets its centre text and background. Instances come
 * from obtain with the title bar root and one click listener shared by all menus. onAddMenu picks
 * the left or right container by TitleDirect and builds an image or text menu by TitleType. When a
 * listener exists it records the new view under its tag, so setVisible can later show or hide it.
 * Container and title lookups go through a per-instance cache keyed by view id.
 */
package com.cn.talvonia.taxtemplatebase.common.title;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.title.define.IAddTitleMenu;
import com.cn.talvonia.taxtemplatebase.common.title.imps.ImageTitleMenu;
import com.cn.talvonia.taxtemplatebase.common.title.imps.TxtTitleMenu;

import java.util.HashMap;

public class TitleManager {

    /**
     * 主视图
     */
    private View mParentView;

    /**
     * Menu views by tag, filled only when a listener is set; a repeated tag replaces the entry, so
     * setVisible then reaches only the newest view.
     */
    private HashMap<String, View> mViewList = new HashMap<>();

    private ViewHolder mViewHolder;

    /**
     * 菜单的点击监听
     */
    private View.OnClickListener mListener;

    private TitleManager(View parent, View.OnClickListener listener) {
        mParentView = parent;
        mViewHolder = new ViewHolder();
        mListener = listener;
    }

    public static TitleManager obtain(View parent, View.OnClickListener listener) {
        return new TitleManager(parent,listener);
    }

    /**
     * Ignored when there is no root view or res is not positive; direct must be non-null because
     * equals is called on it.
     */
    public void onAddMenu(int res, TitleDirect direct, TitleType titleType, String tag) {
        if (mParentView == null
                || res <= 0) {
            return;
        }

        if (direct.equals(TitleDirect.LEFT)) {
            onAddTitle(res, (ViewGroup) mViewHolder.findViewById(mParentView, R.id.linear_left_container), titleType, tag);
        } else if(direct.equals(TitleDirect.RIGHT)) {
            onAddTitle(res, (ViewGroup) mViewHolder.findViewById(mParentView, R.id.linear_right_container), titleType, tag);
        }
    }

    public void onSetTitle(Object title) {
        if (mParentView == null
                || title == null) {
            return;
        }

        TextView tv_group_title = (TextView) mViewHolder.findViewById(mParentView, R.id.tv_center_title);
        if (tv_group_title == null) {
            return;
        }

        if (title instanceof String) {
            tv_group_title.setText((String) title);
        }else if (title instanceof Integer) {
            // The Integer goes to the int overload, so it is read as a string resource id rather
            // than shown as a number.
            tv_group_title.setText((int)title);
        }
    }

    /**
     * res is a resource id, not a packed color value; non-positive ids are ignored.
     */
    public void onSetBgColor(int res) {
        if (mParentView == null
                || res <= 0) {
            return;
        }

        mParentView.setBackgroundResource(res);
    }

    /**
     * Unknown tags, including any added while mListener was null, are ignored; GONE also frees the
     * menu's space in the container.
     */
    public void setVisible(String tag, boolean isvisible) {
        if (mViewList.containsKey(tag)) {
            mViewList.get(tag).setVisibility(isvisible? View.VISIBLE: View.GONE);
        }
    }

    private void onAddTitle(int res, ViewGroup container, TitleType titleType, String tag) {
        if (container == null) {
            return;
        }

        if (titleType.equals(TitleType.IMG)) {
            onAddTitle(new ImageTitleMenu(res), container,tag);
        } else if(titleType.equals(TitleType.TEXT)){
            onAddTitle(new TxtTitleMenu(res), container,tag);
        }
    }

    private void onAddTitle(IAddTitleMenu menu, ViewGroup container, String tag) {
        if (menu == null) {
            return;
        }

        View doAddView = menu.doAddView(container,tag);
        if (doAddView == null) {
            return;
        }

        if (mListener != null) {
            doAddView.setOnClickListener(mListener);
            mViewList.put(tag, doAddView);
        }
    }

    /**
     * Caches findViewById results by id under the root view; only found views are stored, so a
     * missing view is searched for again on the next call.
     */
    private class ViewHolder {
        HashMap<Integer, View> mViewStack = new HashMap<>();

        public View findViewById(View source, int resId) {
            if (source == null || resId <= 0) {
                return null;
            }
            if (!mViewStack.containsKey(resId)) {
                View findViewById = source.findViewById(resId);
                if (findViewById != null) {
                    mViewStack.put(resId, findViewById);
                }

                return findViewById;
            } else {
                return mViewStack.get(resId);
            }
        }
    }
}
