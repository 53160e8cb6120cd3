/*
 * Builds a pager of list pages, one per tag. create asks the subclass for a page bean for each
 * tag, gives each bean the shared refresh listener, keeps it in a map keyed by tag and passes the
 * beans' root views to the base adapter. Data and refresh requests are then routed to a page by
 * its tag, or by its index in the tag array.
 */
package cn.com.talvonia.sichuan.common.adapter.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talvonia.sichuan.common.adapter.pager.bean.IListAdapterBean;

import com.app.baseframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbsListPageAdapter extends AbsPagerAdapter {

    /**
     * Copied into each bean during create, so it must be set before create to reach the pages;
     * setting it later does not update beans already built.
     */
    private OnRequestFreshData mFreshListener = null;

    private String[] mTags = null;

    private HashMap<String, IListAdapterBean> mListAdapterBeans = new HashMap<>();

    public AbsListPageAdapter(List views) {
        super(views);
    }

    public AbsListPageAdapter() {
        this(null);
    }


    /**
     * A null array leaves the adapter unchanged. Beans that come back null are skipped. With a
     * duplicate tag both views are added, but the map keeps only the later bean.
     */
    public void create(String[] tag) {
        if (tag != null) {
            mTags = tag;
            List mViews = new ArrayList();
            LayoutInflater mInflater = (LayoutInflater) BaseApplication.app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (mInflater != null) {
                for (int i = 0; i < tag.length; i++) {
                    IListAdapterBean bean = initSinglePage(mInflater, tag[i]);
                    if (bean != null) {
                        bean.setOnRequestFreshDataListener(mFreshListener);
                        mListAdapterBeans.put(tag[i], bean);
                        mViews.add(bean.getRoot());
                    }
                }
            }

            setViewList(mViews);
        }
    }

    public void setOnRequestFreshData(OnRequestFreshData freshData) {
        this.mFreshListener = freshData;
    }

    public void setOnFreshData(String tag, List datas) {
        if (mListAdapterBeans != null && mListAdapterBeans.containsKey(tag)) {
            mListAdapterBeans.get(tag).onloadData(datas);
        }
    }

    /**
     * page is a position in the array passed to create. An index past its end, or a tag with no
     * bean, does nothing.
     */
    public void setRefreshCurrentPage(int page) {
        if (mTags != null && mTags.length > page && mListAdapterBeans.containsKey(mTags[page])) {
            mListAdapterBeans.get(mTags[page]).setRefresh();
        }
    }

    @Override
    public void convertView(View container, ViewGroup parent, int position) {
        //no-op
    }

    protected abstract IListAdapterBean initSinglePage(LayoutInflater inflater, String tag);

    public interface OnRequestFreshData {

        void onRequestFresh(String tag);
    }


}
