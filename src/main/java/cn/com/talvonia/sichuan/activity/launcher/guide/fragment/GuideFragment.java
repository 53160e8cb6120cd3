/*
 * Fragment type on the app's base fragment that adds no members.
 */
package cn.com.talvonia.sichuan.activity.launcher.guide.fragment;

import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;

public class GuideFragment extends AppBaseFragment {
}
