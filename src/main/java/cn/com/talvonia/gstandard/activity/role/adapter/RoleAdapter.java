/*
 * Binds each role entry to a list row: a name-and-mobile title, an optional role label in
 * brackets, a portrait picked by role type, and a click on the row border that reports the entry
 * to a listener. The listener and the list can be replaced after construction; setDataFresh swaps
 * the backing list and redraws.
 */
package cn.com.talvonia.gstandard.activity.role.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.user.RoleUtil;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;

import java.util.List;

public class RoleAdapter extends AbsCommonAdapter<StandardRoleBean> {

    private StandardRoleBean selectedRole = null;

    private OnSelectCompanyListener mOnSelectCompanyListener;

    public RoleAdapter(Context context, List<StandardRoleBean> datas, StandardRoleBean
            selectedRole, int layoutId) {
        super(context, datas, layoutId);
        this.selectedRole = selectedRole;
    }

    @Override
    public void convert(ViewHolder viewHolder, final StandardRoleBean item, int position) {
        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_role_select_title);
        tvTitle.setText(RoleUtil.INSTANCE.getNameAndMobile(item));
        // With no role type the label is made INVISIBLE rather than GONE, so it still keeps its
        // space in the row.
        if (!TextUtils.isEmpty(item.getBsrType())) {
            viewHolder.getView(R.id.tv_role_select_role).setVisibility(View.VISIBLE);
            ((TextView) viewHolder.getView(R.id.tv_role_select_role)).setText("(" + RoleUtil.INSTANCE.getRoleText(item.getBsrType()) + ")");
        } else {
            viewHolder.getView(R.id.tv_role_select_role).setVisibility(View.INVISIBLE);
        }

        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_role_portrait);
        // Types "2" and "3" get their own portraits; any other value, null included, gets the
        // company portrait.
        if (TextUtils.equals(item.getBsrType(), "2")) {
            imageView.setImageResource(R.drawable.ic_user_portrait_boss_standard);
        } else if (TextUtils.equals(item.getBsrType(), "3")) {
            imageView.setImageResource(R.drawable.ic_user_portrait_finance_standard);
        } else {
            imageView.setImageResource(R.drawable.ic_user_portrait_company_standard);
        }
        ViewGroup border = (ViewGroup) viewHolder.getView(R.id.div_role_select);
        // A fresh listener is set on every bind, so a click reports the item bound to this row.
        border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is registered are ignored.
                if (mOnSelectCompanyListener != null)
                    mOnSelectCompanyListener.onSelectCompany(item);
            }
        });

    }

    public StandardRoleBean getPositionItem(int position) {
        // No bounds check: position must lie within the current list.
        return datas.get(position);
    }

    public void setDataFresh(List<StandardRoleBean> datas) {
        // The adapter reads the passed list itself from now on, so later changes to it appear on
        // the next redraw.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnSelectCompanyListener(OnSelectCompanyListener listener) {
        this.mOnSelectCompanyListener = listener;
    }

    public interface OnSelectCompanyListener {
        public void onSelectCompany(StandardRoleBean item);
    }
}
