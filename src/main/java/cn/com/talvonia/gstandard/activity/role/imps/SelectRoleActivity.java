/*
 * Lets the user pick a role from a searchable list and returns the choice to the caller as the
 * activity result. onCreate sets the layout and title, then hands the extras to the controller,
 * which calls back onInitSelect to place the list fragment and build the search bar. Search
 * callbacks filter the fragment's full list by getXm and push the result back through updateDatas.
 * A picked row either shows a toast, when it needs certification it lacks, or opens a confirm
 * dialog. Confirming sets the result under "KEY_SELECTED_ROLE" and finishes, and the force flag
 * blocks back entirely.
 */
package cn.com.talvonia.gstandard.activity.role.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.role.define.ICtrlSelectRole;
import cn.com.talvonia.gstandard.activity.role.define.IViewSelectRole;
import cn.com.talvonia.gstandard.activity.role.fragment.SelectRoleFragment;
import cn.com.talvonia.gstandard.common.constant.StandardConstantValue;
import cn.com.talvonia.gstandard.common.user.RoleUtil;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;
import cn.com.talvonia.gstandard.common.view.RoleSelectAlertDialog;
import cn.com.talvonia.gstandard.common.view.searchview.custom.SearchBarLayoutCustom;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchLayoutListener;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectRoleActivity extends AppBaseActivity implements IViewSelectRole {

    /**
     * Built with this activity as its view; during iStartParserBundle it calls back into
     * onInitSelect.
     */
    private ICtrlSelectRole mPresent = new CtrlSelectRoleImps(this);

    private SelectRoleFragment companyFragment;
    private SearchBarLayoutCustom searchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role_standard);
        initTitle();

        Bundle data = getIntent().getExtras();
        // Must run after setContentView, because onInitSelect and initView look up R.id.container
        // and R.id.container_search.
        mPresent.iStartParserBundle(data);
    }

    private void initTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_select_role_standard);

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back goes through onBackPressed so the force rule applies to it
                // too.
                onBackPressed();
            }
        });
    }

    /**
     * When the screen is forced, back does nothing; otherwise searchLayout decides what back does,
     * or the default behaviour applies if the search bar was never built.
     */
    @Override
    public void onBackPressed() {
        if (!mPresent.isForce()) {
            if (searchLayout != null) {
                searchLayout.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onInitSelect(List<StandardRoleBean> roleBeans) {
        // A new fragment is made on each call and replaces whatever is in R.id.container.
        companyFragment = new SelectRoleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ALL_DATA", (Serializable) roleBeans);
        companyFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, companyFragment);
        // The transaction runs later, so the fragment's views are not yet built here; initView
        // only stores the fragment, and getRootView is reached later through callbacks.
        transaction.commitAllowingStateLoss();
        initView();
    }

    private void initView() {
        onShowCenterTitle(R.string.title_choose_company_standard);
        // The search bar gets the fragment, and convertView hands it the fragment's root view.
        searchLayout = new SearchBarLayoutCustom(this, companyFragment);
        searchLayout.setInstantSearch(true);
        searchLayout.setISearchLayoutListener(new ISearchLayoutListener() {
            @Override
            public void iInstantText(CharSequence text) {
                // Empty text restores the full list, which brings the footer back. Other text
                // keeps entries whose getXm contains it: names "Ann" and "Bob" with text "n" give
                // [Ann], and the footer is removed.
                List<StandardRoleBean> searchResult = new ArrayList<StandardRoleBean>();
                if (TextUtils.isEmpty(text)) {
                    searchResult = companyFragment.getAllCompanys();
                    companyFragment.updateDatas(searchResult);
                } else {
                    // A null full list yields an empty result instead of a crash.
                    if (companyFragment.getAllCompanys() != null) {
                        for (StandardRoleBean vo : companyFragment.getAllCompanys()) {
                            if (StringUtil.contains(vo.getXm(), text.toString())) {
                                searchResult.add(vo);
                            }
                        }
                    }
                    companyFragment.updateDatas(searchResult);
                }
            }

            @Override
            public void iNotInstantConfirm(String text) {
                // Same filtering as the instant path, for a confirmed search when instant search
                // is off.
                List<StandardRoleBean> searchResult = new ArrayList<StandardRoleBean>();
                if (TextUtils.isEmpty(text)) {
                    searchResult = companyFragment.getAllCompanys();
                    companyFragment.updateDatas(searchResult);
                } else {
                    if (companyFragment.getAllCompanys() != null) {
                        for (StandardRoleBean vo : companyFragment.getAllCompanys()) {
                            if (StringUtil.contains(vo.getXm(), text)) {
                                searchResult.add(vo);
                            }
                        }
                    }
                    companyFragment.updateDatas(searchResult);
                }
            }

            @Override
            public View convertView(String name) {
                return companyFragment.getRootView();
            }

            @Override
            public void iLongClickHistory(int position) {
                searchLayout.removeHistory(position);
            }
        });

        companyFragment.setISelectedCompanyListener(new SelectRoleFragment.ISelectedCompanyListener() {

            @Override
            public void iSelectCompany(StandardRoleBean cb) {
                if (cb == null) {
                    return;
                }
                // The picked name goes into the search history only in instant mode.
                if (searchLayout.isInstantSearch()) {
                    searchLayout.addSearchHistory(cb.getXm());
                }

                // Entries with an empty getXm are ignored after the history step; no dialog is
                // shown.
                if (StringUtil.isNotEmpty(cb.getXm())) {
                    showChangeIdentity(cb);
                }
            }
        });
        FrameLayout flContainerSearch = (FrameLayout) findViewById(R.id.container_search);
        // The separate search container is hidden; the list is shown in R.id.container.
        flContainerSearch.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller sees the result first. An exception from the scan manager is printed and
        // swallowed, so it cannot break the activity.
        mPresent.iStartParserResult(requestCode, resultCode, data);
        // 扫描结果回调
        try {
            ScanResultManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChangeIdentity(final StandardRoleBean cb) {
        // A role that needs certification but is not certified only gets a toast; it cannot be
        // confirmed.
        if (RoleUtil.INSTANCE.isNeedCert(cb) && !RoleUtil.INSTANCE.isCerted(cb)) {
            ToastTools.showToast(R.string.role_uncert_tip);
        } else {
            new RoleSelectAlertDialog(this, RoleSelectAlertDialog.CONFIRM)
                    .setContentBean(cb)
                    .setOnTalvoniaDialogClickListener(new RoleSelectAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            Intent data = new Intent();
                            Bundle b = new Bundle();
                            b.putSerializable("KEY_SELECTED_ROLE", cb);
                            data.putExtras(b);
                            // The caller reads the chosen role under "KEY_SELECTED_ROLE" with this
                            // result code.
                            setResult(StandardConstantValue.ACTIVITY_RESULT_CODE_DEFAULT, data);
                            finish();
                        }

                        @Override
                        public void onClickNegative() {

                        }
                    }).show();
        }
    }


}
