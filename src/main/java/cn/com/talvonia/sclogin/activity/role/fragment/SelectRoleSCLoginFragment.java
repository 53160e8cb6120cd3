/*
 * Fragment that lists login roles in a ListView backed by RoleSCLoginAdapter and passes a tapped
 * role on to an ISelectedCompanyListener. On view creation it reads the full list from the
 * ALL_DATA argument, stores it and shows it. updateDatas later swaps the shown list, keeping a
 * footer only while the shown list equals that full list and removing it otherwise. The footer
 * text is formatted with the area name and English area name from GStandardManager's config.
 */
package cn.com.talvonia.sclogin.activity.role.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.activity.role.adapter.RoleSCLoginAdapter;
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;

import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;

import java.util.List;

public class SelectRoleSCLoginFragment extends AppBaseFragment implements RoleSCLoginAdapter.OnSelectCompanyListener {

    private ListView lv_selectcompany_section;
    private WebView wb_company;

    private RoleSCLoginAdapter mAdapter;

    private View rootView;
    private ISelectedCompanyListener selectedCompanyListener;

    private int screenWidth;
    //所有公司
    private List<SCLoginRoleBean> allCompanys;
    private View footerView;

    SCLoginRoleBean companyBean;
    String content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

        // rootView must be assigned before initViews, which looks up every child view through it.
        rootView = super.onCreateView(inflater, viewGroup, bundle, R.layout.fragment_select_role_sclogin);
        initViews();
        return rootView;
    }

    @Override
    public void betweenCreateView(View view) {
        super.betweenCreateView(view);
    }

    public void setISelectedCompanyListener(ISelectedCompanyListener iSelectedCompanyListener) {
        selectedCompanyListener = iSelectedCompanyListener;
    }

    private void initViews() {
        lv_selectcompany_section = (ListView) rootView.findViewById(R.id.lv_selectcompany_section);
        wb_company = (WebView) rootView.findViewById(R.id.wb_company);

        // The adapter starts with a null list and no selected role until the arguments supply
        // data.
        mAdapter = new RoleSCLoginAdapter(getActivity(), null,null, R.layout.item_role_select_sclogin);
        mAdapter.setOnSelectCompanyListener(this);
        lv_selectcompany_section.setAdapter(mAdapter);
        // Without arguments allCompanys stays null, so updateDatas can never add the footer.
        if (getArguments() != null) {
            allCompanys = (List<SCLoginRoleBean>) getArguments().getSerializable("ALL_DATA");
            updateDatas(allCompanys);
        }
    }

    public void updateDatas(List<SCLoginRoleBean> companys) {
        mAdapter.setDataFresh(companys);
        // List equals compares elements in order, so a filtered subset removes the footer, while
        // passing the same elements again restores it.
        if (allCompanys != null && allCompanys.equals(companys)) {

            // Both checks prevent a second footer when the full list is shown repeatedly.
            if (lv_selectcompany_section.getFooterViewsCount() == 0 && footerView == null) {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_select_role_tv_sclogin, null);

                // Without config or app info the footer keeps the layout's default text.
                if (GStandardManager.INSTANCE.getConfig() != null&&GStandardManager.INSTANCE.getConfig().getAppInfo()!=null) {
                    String cityName = GStandardManager.INSTANCE.getConfig().getAppInfo().getArea();
                    String cityNameEn = GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish();
                    ((TextView) footerView.findViewById(R.id.company_botton_tv)).setText(String.format(getString(R.string.tip_select_company1_sclogin), cityName, cityNameEn));
                }
                lv_selectcompany_section.addFooterView(footerView);
            }
        } else {
            // footerView is cleared so the next full list inflates a fresh footer.
            lv_selectcompany_section.removeFooterView(footerView);
            footerView = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    public List<SCLoginRoleBean> getAllCompanys() {
        return allCompanys;
    }

    /**
     * Tap relayed from the adapter; it is dropped when no listener has been set.
     */
    @Override
    public void onSelectCompany(SCLoginRoleBean role) {
        if (selectedCompanyListener != null) {
            selectedCompanyListener.iSelectCompany(role);
        }
    }

    public interface ISelectedCompanyListener {
        public void iSelectCompany(SCLoginRoleBean role);
    }

}
