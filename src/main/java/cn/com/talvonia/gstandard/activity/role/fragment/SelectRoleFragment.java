/*
 * Shows a list of role entries through RoleAdapter, taking the full list from the "ALL_DATA"
 * argument and passing a tapped entry on to an optional listener. onCreateView inflates the layout
 * through the base class, then initViews builds the adapter and loads the argument list through
 * updateDatas. updateDatas is called again later with filtered lists. It adds a footer with area
 * text only while the shown list equals the full list, and removes the footer otherwise. If no
 * listener has been set, selections are dropped.
 */
package cn.com.talvonia.gstandard.activity.role.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.role.adapter.RoleAdapter;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;

import java.util.List;

public class SelectRoleFragment extends AppBaseFragment implements
        RoleAdapter.OnSelectCompanyListener {
    private View rootView;
    private WebView wb_company;
    private ListView lv_selectcompany_section;
    /**
     * Full list from the arguments; updateDatas compares against it to tell the full view from a
     * filtered one, and getAllCompanys hands it to the search code.
     */
    private List<StandardRoleBean> allCompanys;
    private RoleAdapter mAdapter;
    /**
     * Non-null only while the footer is attached; it is reset to null on removal so the next
     * full-list update inflates a fresh one.
     */
    private View footerView;
    private int screenWidth;


    private ISelectedCompanyListener selectedCompanyListener;
    StandardRoleBean companyBean;
    String content;


    public SelectRoleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_select_role_standard);
        initViews();
        return rootView;
    }

    @Override
    public void betweenCreateView(View rootView) {
        super.betweenCreateView(rootView);
    }

    public void setISelectedCompanyListener(ISelectedCompanyListener selectedCompanyListener) {
        this.selectedCompanyListener = selectedCompanyListener;
    }

    private void initViews() {
        lv_selectcompany_section = (ListView) rootView.findViewById(R.id.lv_selectcompany_section);
        wb_company = (WebView) rootView.findViewById(R.id.wb_company);
        // The adapter starts empty; its contents arrive only through updateDatas.
        mAdapter = new RoleAdapter(getActivity(), null, null, R.layout.item_role_select_standard);
        mAdapter.setOnSelectCompanyListener(this);
        lv_selectcompany_section.setAdapter(mAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is missing, allCompanys stays null, so updateDatas later always takes the
            // removal branch.
            allCompanys = (List<StandardRoleBean>) getArguments().getSerializable("ALL_DATA");
            updateDatas(allCompanys);
        }
    }

    public void updateDatas(List<StandardRoleBean> datas) {
        mAdapter.setDataFresh(datas);
        // List equality means the same elements in the same order. For full list [A,B,C], a search
        // that matches all three gives an equal list and keeps the footer, while [A] removes it.
        if (allCompanys != null && allCompanys.equals(datas)) {
            // Both checks stop a second footer being added when the full list is shown again.
            if ((lv_selectcompany_section.getFooterViewsCount() == 0 && footerView == null)) {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_select_role_tv_standard, null);
                // Without config or app info the footer is still added, but its text stays as the
                // layout defines it.
                if (GStandardManager.INSTANCE.getConfig() != null && GStandardManager.INSTANCE.getConfig().getAppInfo() != null) {
                    String caption = GStandardManager.INSTANCE.getConfig().getAppInfo().getArea();
                    String title = GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish();
                    TextView company_botton_tv = (TextView) footerView.findViewById(R.id.company_botton_tv);
                    // The format string is filled with the area first and the English area name
                    // second.
                    company_botton_tv.setText(String.format(getString(R.string.tip_select_company1_standard), caption, title));
                }
                lv_selectcompany_section.addFooterView(footerView);
            }
        } else {
            lv_selectcompany_section.removeFooterView(footerView);
            footerView = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    public List<StandardRoleBean> getAllCompanys() {
        return allCompanys;
    }

    @Override
    public void onSelectCompany(StandardRoleBean companyBean) {
        if (selectedCompanyListener != null) {
            selectedCompanyListener.iSelectCompany(companyBean);
        }
    }

    public interface ISelectedCompanyListener {
        void iSelectCompany(StandardRoleBean companyBean);
    }

}
