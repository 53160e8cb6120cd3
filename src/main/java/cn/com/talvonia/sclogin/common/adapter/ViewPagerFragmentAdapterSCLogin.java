/*
 * Passes the fragment manager and the list unchanged to ViewPagerFragmentAdapter, so all paging
 * behaviour of the login tabs comes from that superclass.
 */
package cn.com.talvonia.sclogin.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.talvonia.gstandard.common.adapter.ViewPagerFragmentAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器（登录页的各个登录 TAB）：按列表顺序显示各页，只有当前页 resume
 */
public class ViewPagerFragmentAdapterSCLogin extends ViewPagerFragmentAdapter {

    public ViewPagerFragmentAdapterSCLogin(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
