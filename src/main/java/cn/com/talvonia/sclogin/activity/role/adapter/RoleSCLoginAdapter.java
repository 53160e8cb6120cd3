/*
 * List adapter that renders login role entries. Each row shows a name-and-mobile-tail title, an
 * optional role name in parentheses and a portrait chosen by the bsrType value. Tapping a row
 * forwards its bean to the listener set through setOnSelectCompanyListener, and with no listener
 * the tap is ignored. setDataFresh swaps the backing list and redraws.
 */
package cn.com.talvonia.sclogin.activity.role.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;
import cn.com.talvonia.sclogin.common.user.SCLoginRoleUtil;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;

import java.util.List;

public class RoleSCLoginAdapter extends AbsCommonAdapter<SCLoginRoleBean> {


    private SCLoginRoleBean selectedRole = null;


    public RoleSCLoginAdapter(Context context, List<SCLoginRoleBean> datas
            , SCLoginRoleBean selectedRole, int layoutId) {
        super(context, datas, layoutId);
        this.selectedRole = selectedRole;
    }

    @Override
    public void convert(ViewHolder holder, final SCLoginRoleBean data, int position) {
        ((TextView) holder.getView(R.id.tv_role_select_title)).setText(SCLoginRoleUtil.INSTANCE.getNameAndMobileTail(data));
        // The role name label appears only when bsrType is non-empty. INVISIBLE rather than GONE
        // keeps its space, so the row layout stays the same width.
        if (!TextUtils.isEmpty(data.getBsrType())) {
            holder.getView(R.id.tv_role_select_role).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_role_select_role)).setText("(" + data.getRoleName() + ")");
        } else {
            holder.getView(R.id.tv_role_select_role).setVisibility(View.INVISIBLE);
        }

        // 设置头像
        ImageView ivActivityPortrait = (ImageView) holder.getView(R.id.iv_role_portrait);
        // bsrType "2" and "3" pick dedicated portraits. Any other value, including null or empty,
        // falls back to the company portrait.
        if (TextUtils.equals(data.getBsrType(), "2")) {
            ivActivityPortrait.setImageResource(R.drawable.ic_user_portrait_boss_standard);
        } else if (TextUtils.equals(data.getBsrType(), "3")) {
            ivActivityPortrait.setImageResource(R.drawable.ic_user_portrait_finance_standard);
        } else {
            ivActivityPortrait.setImageResource(R.drawable.ic_user_portrait_company_standard);
        }
        ((ViewGroup) holder.getView(R.id.div_role_select)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectCompanyListener != null) {
                    mOnSelectCompanyListener.onSelectCompany(data);
                }
            }
        });
    }

    /**
     * No bounds check: an index outside the list throws from List.get.
     */
    public SCLoginRoleBean getPositionItem(int position) {
        return datas.get(position);
    }

    /**
     * Stores the given list reference itself, then notifies the list view to redraw every row.
     */
    public void setDataFresh(List<SCLoginRoleBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();

    }

    private OnSelectCompanyListener mOnSelectCompanyListener;

    public void setOnSelectCompanyListener(OnSelectCompanyListener onSelectCompanyListener) {
        mOnSelectCompanyListener = onSelectCompanyListener;
    }

    public interface OnSelectCompanyListener {
        public void onSelectCompany(SCLoginRoleBean role);
    }
}
