/*
 * Activity that shows a list of roles, lets the user filter them by name and returns the chosen
 * role to its caller. onCreate hands the intent extras to the controller, which calls back
 * onInitSelect to place the list fragment and wire a search bar to it. Picking a named item opens
 * a confirm dialog whose positive button sets the result and finishes. While the controller
 * reports forced selection, back presses are swallowed.
 */
package cn.com.talvonia.sclogin.activity.role.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.activity.role.define.ICtrlSelectSCLoginRole;
import cn.com.talvonia.sclogin.activity.role.define.IViewSelectSCLoginRole;
import cn.com.talvonia.sclogin.activity.role.fragment.SelectRoleSCLoginFragment;
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue;
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;
import cn.com.talvonia.sclogin.common.view.SCLoginRoleSelectAlertDialog;
import cn.com.talvonia.sclogin.common.view.searchview.custom.SearchBarLayoutCustom;
import cn.com.talvonia.sclogin.common.view.searchview.define.ISearchLayoutListener;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectRoleSCLoginActivity extends AppBaseActivity implements IViewSelectSCLoginRole {

    private ICtrlSelectSCLoginRole mPresent;

    // fragment
    private SelectRoleSCLoginFragment companyFragment;


    // 搜索框自定义控件
    private SearchBarLayoutCustom searchLayout;

    public SelectRoleSCLoginActivity() {
        // Built in the constructor, before onCreate, so the controller already exists when
        // onCreate passes it the extras.
        mPresent = new CtrlSelectRoleSCLoginImps(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role_sclogin);
        this.initTitle();
        // Must follow setContentView, because the controller calls back onInitSelect, which uses
        // R.id.container and R.id.container_search from this layout.
        mPresent.iStartParserBundle(getIntent().getExtras());
    }

    private void initTitle(){
        TextView titleTV = findViewById(R.id.tv_title);
        titleTV.setText(R.string.title_select_role_sclogin);

        LinearLayout backLL = findViewById(R.id.ll_back);
        backLL.setOnClickListener(new View.OnClickListener() {  // 退出
            @Override
            public void onClick(View v) {
                SelectRoleSCLoginActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onInitSelect(List<SCLoginRoleBean> companyBeans) {
        companyFragment = new SelectRoleSCLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ALL_DATA", (Serializable) companyBeans);
        companyFragment.setArguments(bundle);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Replaces whatever is in the container, so calling onInitSelect again swaps in a fresh
        // fragment rather than stacking one.
        transaction.replace(R.id.container, companyFragment);
        // Lets the transaction go through even after state has been saved, at the cost that the
        // change may not survive a state restore.
        transaction.commitAllowingStateLoss();
        // initView reads companyFragment, so it runs only after the fragment has been created.
        this.initView();
    }

    private void initView(){
        super.onShowCenterTitle(R.string.title_choose_company_sclogin);
        searchLayout = new SearchBarLayoutCustom(this, companyFragment);
        searchLayout.setInstantSearch(true);
        searchLayout.setISearchLayoutListener(new ISearchLayoutListener() {
            @Override
            public void iInstantText(CharSequence charsequence) {
                // 即时搜索文字变化触发
                List<SCLoginRoleBean> cachedbeans = new ArrayList<SCLoginRoleBean>();
                // Empty text restores the full list, passing on whatever getAllCompanys returns,
                // null included. Otherwise only beans whose getXm passes StringUtil.contains with
                // the typed text are kept. If getAllCompanys is null, an empty list is shown.
                if(TextUtils.isEmpty(charsequence)){
                    cachedbeans = companyFragment.getAllCompanys();
                } else if(null != companyFragment.getAllCompanys()) {
                    for(SCLoginRoleBean bean : companyFragment.getAllCompanys()){
                        if(StringUtil.contains(bean.getXm(), (charsequence.toString()))){
                            cachedbeans.add(bean);
                        }
                    }
                }
                companyFragment.updateDatas(cachedbeans);
            }

            // Same filter as the instant path, applied to the confirmed words instead of each
            // keystroke.
            @Override
            public void iNotInstantConfirm(String words) {
                // 非即时搜索确认触发
                List<SCLoginRoleBean> cachedbeans = new ArrayList<SCLoginRoleBean>();
                if(TextUtils.isEmpty(words)){
                    cachedbeans = companyFragment.getAllCompanys();
                } else if(null != companyFragment.getAllCompanys()) {
                    for(SCLoginRoleBean bean : companyFragment.getAllCompanys()){
                        if(StringUtil.contains(bean.getXm(), words)){
                            cachedbeans.add(bean);
                        }
                    }

                }
                companyFragment.updateDatas(cachedbeans);
            }

            @Override
            public View convertView(String convertValue) {
                // The fragment's root view is returned whatever convertValue is, so the search bar
                // always shows the same list.
                return companyFragment.getRootView();
            }

            // A long press on a history entry removes that entry by its position.
            @Override
            public void iLongClickHistory(final int position) {
                //长按删除
                searchLayout.removeHistory(position);
            }
        });

        companyFragment.setISelectedCompanyListener(new SelectRoleSCLoginFragment.ISelectedCompanyListener() {
            @Override
            public void iSelectCompany(SCLoginRoleBean bean) {
                if(null != bean){
                    // Only the name is stored in history, and only in instant-search mode.
                    if(searchLayout.isInstantSearch()){
                        searchLayout.addSearchHistory(bean.getXm());
                    }
                    // A role with an empty name opens no dialog, so it cannot be chosen.
                    if(StringUtil.isNotEmpty(bean.getXm())){
                        showChangeIdentity(bean);
                    }
                }
            }
        });

        FrameLayout container = findViewById(R.id.container_search);
        container.setVisibility(View.GONE);
    }

    /**
     * @param requestCode 跳转时传过来的值
     * @param resultCode  返回的结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The controller only forwards to its base class. The scan manager also sees every result,
        // and any exception it throws is printed rather than crashing the activity.
        mPresent.iStartParserResult(requestCode, resultCode, data);

        try {
            ScanResultManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // 强制选择身份时不响应返回
        if(!mPresent.isForce()){
            if(null != searchLayout){
                searchLayout.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void showChangeIdentity(final SCLoginRoleBean companyBean) {

        SCLoginRoleSelectAlertDialog mSCLoginRoleSelectAlertDialog = new SCLoginRoleSelectAlertDialog(SelectRoleSCLoginActivity.this, SCLoginRoleSelectAlertDialog.CONFIRM).setContentBean(companyBean);
        mSCLoginRoleSelectAlertDialog.setOnTalvoniaDialogClickListener(new SCLoginRoleSelectAlertDialog.OnTalvoniaDialogClick() {

            @Override
            public void onClickPositive() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the chosen role from the KEY_SELECTED_ROLE extra, returned with
                // the default result code.
                bundle.putSerializable("KEY_SELECTED_ROLE", companyBean);
                intent.putExtras(bundle);

                SelectRoleSCLoginActivity.this.setResult(SCLoginConstantValue.ACTIVITY_RESULT_CODE_DEFAULT, intent);
                SelectRoleSCLoginActivity.this.finish();
            }

            @Override
            public void onClickNegative() {

            }

        }).show();
    }
}
