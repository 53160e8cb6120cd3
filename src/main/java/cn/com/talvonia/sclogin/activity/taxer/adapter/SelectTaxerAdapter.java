/*
 * Adapter for a single-choice list of taxpayer companies. Each row shows the short name, role
 * type, tax authority, status and registration type, plus a selected marker. Tapping a card
 * notifies the listener, clears every bean's selected flag, marks the tapped bean and redraws, so
 * after a tap exactly one row is selected.
 */
package cn.com.talvonia.sclogin.activity.taxer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerCompanyBean;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;

import java.util.List;

// 单选列表adapter适配器
public class SelectTaxerAdapter extends AbsCommonAdapter<TaxerCompanyBean> {

    /**
     * Click handling and getPositionItem read from this reference, which setDataFresh replaces.
     */
    private List<TaxerCompanyBean> datas = null;
    // 选择监听器回调
    private OnSelectListener mOnSelectListener;

    public SelectTaxerAdapter(Context mContext, List<TaxerCompanyBean> mDatas, int itemLayoutResId) {
        super(mContext, mDatas, itemLayoutResId);
        this.datas = mDatas;
    }

    @Override
    public void convert(ViewHolder holder, final TaxerCompanyBean bean, final int position) {
        ((TextView) holder.getView(R.id.tv_taxer_info)).setText(bean.getTaxerCompanySimpleName());
        ((TextView) holder.getView(R.id.menu_taxer_type).findViewById(R.id.tv_taxer_menu_title)).setText("身份类型");
        ((TextView) holder.getView(R.id.menu_taxer_type).findViewById(R.id.tv_taxer_menu_value)).setText(bean.getRoleName());

        ((TextView) holder.getView(R.id.menu_taxer_area).findViewById(R.id.tv_taxer_menu_title)).setText("主管税务机关");
        ((TextView) holder.getView(R.id.menu_taxer_area).findViewById(R.id.tv_taxer_menu_value)).setText(bean.getZgswj());

        ((TextView) holder.getView(R.id.menu_taxer_state).findViewById(R.id.tv_taxer_menu_title)).setText("状态");
        ((TextView) holder.getView(R.id.menu_taxer_state).findViewById(R.id.tv_taxer_menu_value)).setText(bean.getNsrzt());

        ((TextView) holder.getView(R.id.menu_taxer_object).findViewById(R.id.tv_taxer_menu_title)).setText("课征主体登记类型");
        ((TextView) holder.getView(R.id.menu_taxer_object).findViewById(R.id.tv_taxer_menu_value)).setText(bean.getKzztdjlx());


        // The selected flag drives both the icon and the check mark. Both are set in each branch
        // so that a reused row view never keeps a stale marker.
        if (bean.isSelected()) {
            ((ImageView) holder.getView(R.id.iv_taxer_info_icon)).setImageResource(R.drawable.taxer_company_icon_selected);
            holder.getView(R.id.iv_taxer_info_selected).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) holder.getView(R.id.iv_taxer_info_icon)).setImageResource(R.drawable.taxer_company_icon);
            holder.getView(R.id.iv_taxer_info_selected).setVisibility(View.GONE);
        }

        // 设置元素监听
        ((ViewGroup) holder.getView(R.id.taxer_item_card)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 接口向外回调，通知选中的纳税人
                if (null != mOnSelectListener) {
                    // The listener fires before the flags change, so it runs while the old
                    // selection is still marked. position is the index captured when the row was
                    // bound.
                    mOnSelectListener.onSelectTaxer(datas.get(position));
                }

                // 刷新列表
                for (TaxerCompanyBean it_bean : datas) {
                    // Every flag is cleared first; otherwise an earlier choice would stay marked
                    // beside the new one.
                    it_bean.setSelected(false);
                }
                datas.get(position).setSelected(true);
                // Passing the same list back only triggers notifyDataSetChanged, so every visible
                // row rebinds with the new flags.
                setDataFresh(datas);
            }
        });
    }


    public TaxerCompanyBean getPositionItem(int position) {
        return datas.get(position);
    }

    /**
     * Stores the given list by reference without copying, then redraws; later flag changes made on
     * clicks act on this same list.
     */
    public void setDataFresh(List<TaxerCompanyBean> list) {
        datas = list;
        notifyDataSetChanged();
    }


    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    // 选择监听回调接口
    public interface OnSelectListener {

        /**
         * Receives the tapped bean, taken from the current list at the row's bound position.
         */
        void onSelectTaxer(TaxerCompanyBean entity);
    }

}
