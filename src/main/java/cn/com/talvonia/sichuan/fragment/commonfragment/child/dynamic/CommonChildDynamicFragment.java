/*
 * Builds this page's content at runtime from layout data stored under dataID, using DynamicUtil to
 * fill div_tax_container. A fallback view is inflated in onCreateView and swapped in during
 * betweenCreateView whenever no layout data is saved for the id or building throws.
 */
package cn.com.talvonia.sichuan.fragment.commonfragment.child.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.sichuan.R;

import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.PreferencesUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;

/**
 * 发现页面 子页面 动态生成view
 * 
 */
public class CommonChildDynamicFragment extends AppBaseFragment {
	/**dataId*/
	private String dataID;
	/**view容器*/
	@ViewFinder(value = R.id.div_tax_container)
	private ViewGroup div_tax_container;

	/**相应dataid的布局没数据的默认发现页面*/
	View fragment_common_child_dynamic_noview;

	/**
	 * 构造
	 * 
	 * @param dataID
	 */
	public CommonChildDynamicFragment(String dataID) {
		super();
		// With the no-argument constructor dataID stays null, and the preference key becomes
		// "dynamic_layout_list_null".
		this.dataID = dataID;
	}

	public CommonChildDynamicFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//相应dataid的布局没数据的默认发现页面
		fragment_common_child_dynamic_noview = inflater.inflate(R.layout.fragment_common_child_dynamic_noview,
				div_tax_container, false);

		// The fallback view was inflated with attachToRoot false, so it is not shown until
		// betweenCreateView adds it.
		return super.onCreateView(inflater, container, savedInstanceState,
				R.layout.fragment_common_child_dynamic);
	}

	@Override
	public void betweenCreateView(View root) {
		super.betweenCreateView(root);
		// Any exception is printed and the default page replaces whatever was added before it.
		try {
			// The build runs before the preference check, so if no layout data is saved, anything
			// the build added is cleared and the fallback view takes its place.
			DynamicUtil.setDynamicView(getActivity(), dataID,
					div_tax_container, true);
			// 没有保存的布局数据时显示默认页面
			if (TextUtils.isEmpty(PreferencesUtil.getString("dynamic_layout_list_"+dataID))) {
			div_tax_container.removeAllViews();
			div_tax_container.addView(fragment_common_child_dynamic_noview);
			}
		} catch (Exception e) {
			e.printStackTrace();
			div_tax_container.removeAllViews();
			div_tax_container.addView(fragment_common_child_dynamic_noview);
		}
	}

}
