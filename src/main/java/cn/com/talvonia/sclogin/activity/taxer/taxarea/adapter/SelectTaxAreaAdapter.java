/*
 * Shows tax area beans as rows with a name and a check mark that appears when the bean's selected
 * flag is set, and turns taps into single selection. A tap clears every bean's flag, then sets the
 * tapped one unless its getZgswjDm value matches the remembered area, so tapping the chosen row
 * again leaves nothing selected. The list and the remembered area live in fields shared by all
 * rows. After each tap the adapter redraws and hands the new selection, which may be null, plus
 * the whole list to the listener.
 */
package cn.com.talvonia.sclogin.activity.taxer.taxarea.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.activity.taxer.bean.TaxerAreaBean;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;

import java.util.List;

public class SelectTaxAreaAdapter extends AbsCommonAdapter<TaxerAreaBean> {
    private List<TaxerAreaBean> datas = null;
    /**
     * Remembered choice, first taken from the constructor. It is matched against rows by
     * getZgswjDm, not by identity, so it need not be an element of the list.
     */
    private TaxerAreaBean selectedArea = null;
    private OnSelectListener mOnSelectListener;

    public SelectTaxAreaAdapter(Context context, List<TaxerAreaBean> data, TaxerAreaBean selectedTaxer, int layoutId) {
        super(context, data, layoutId);
        this.datas = data;
        // The constructor sets no bean's flag, so check marks only reflect whatever flags the
        // passed beans already carry.
        this.selectedArea = selectedTaxer;
    }

    @Override
    public void convert(ViewHolder holder, final TaxerAreaBean data, final int position) {
        final TaxerAreaBean areaBean = data;

        TextView taxAreaText = (TextView) holder.getView(R.id.tv_tax_area);
        taxAreaText.setText(areaBean.getZgswjMc());

        if (areaBean.isSelected()) {
            holder.getView(R.id.iv_tax_area_select).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.iv_tax_area_select).setVisibility(View.GONE);
        }

        ViewGroup taxAreaItem = (ViewGroup)holder.getView(R.id.taxer_area_item);
        taxAreaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag first is what keeps at most one row marked after the tap.
                for(TaxerAreaBean taxerAreaBean : datas){
                    taxerAreaBean.setSelected(false);
                }
                // Example: if row 3 is remembered and row 3 is tapped, the codes match and row 3
                // stays unset, which deselects it. TextUtils.equals also counts two null codes as
                // equal.
                if (selectedArea != null && TextUtils.equals(selectedArea.getZgswjDm(), areaBean.getZgswjDm())) {
                    datas.get(position).setSelected(false);
                } else {
                    datas.get(position).setSelected(true);
                }

                if(datas.get(position).isSelected()){
                    selectedArea = data;
                }else{
                    selectedArea = null;
                }
                // The redraw rebinds every row, which removes the old check mark as well as adding
                // the new one.
                setDataFresh(datas);
                if (null != mOnSelectListener) {
                    mOnSelectListener.onSelectTaxer(selectedArea, datas);
                }
            }
        });
    }

    public TaxerAreaBean getPositionItem(int position) {
        return datas.get(position);
    }

    public TaxerAreaBean getSelectedArea() {
        return selectedArea;
    }

    public void setDataFresh(List<TaxerAreaBean> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    public List<TaxerAreaBean> getAreaList() {
        return datas;
    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public interface OnSelectListener{
        void onSelectTaxer(TaxerAreaBean selectedArea, List<TaxerAreaBean> allDatas);
    }
}
