/*
 * Manages a set of fragments shown one at a time in the frame_container view, each tied to a tab
 * whose icon, label color and badge reflect whether it is selected. Fragments are registered under
 * a string code in an insertion-ordered map through addFragment, which can also inflate a tab into
 * a footer LinearLayout and route its clicks to selectIndex. selectIndex looks up the code, hides
 * the previous fragment and adds or shows the new one through showFragment, then flips the
 * selected state on both tabs and records the code in lastSelectCode. setPointIndex shows the
 * badge on a tab other than the current one, and onDestroy empties the map.
 */
package com.cn.talvonia.taxtemplatebase.common.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.base.bean.FragmentSwitchBean;
import com.cn.talvonia.taxtemplatebase.common.base.bean.SwitchStatusChange;

import java.util.LinkedHashMap;

/**
 * fragment管理容器
 */
public class WrapperFragmentActivity extends AppBaseActivity {

	/**
	 * 创建fragment类,
	 * 存放fragment
	 * 作为activity销毁时清除使用
	 */
	private LinkedHashMap<String,FragmentSwitchBean> fmList = new LinkedHashMap<String,FragmentSwitchBean>() ;
	
	/**
	 * 记录上一此选中的fragment编码
	 */
	private String lastSelectCode = null ;
	
	/**
	 * fragment更换
	 * 使用add/hide/show方式
	 * 
	 * 切换fragment
	 * @param showFragment
	 * 				更换出fragment
	 * @param showTag
	 * 				更换出fragment缓存name
	 * @param addFragment
	 * 				即将更换进fragment
	 * @param addTag 
	 * 				更换进fragment缓存name
	 */
	private void showFragment(Fragment showFragment,String showTag,Fragment addFragment,String addTag){
		// Any exception thrown while building or committing the transaction is printed and
		// swallowed, so a failed switch never reaches the caller.
		try {
			
			// With both fragments the outgoing one is hidden, with only an incoming one (the first
			// selection) it is added or shown alone, and with no incoming fragment nothing
			// happens.
			if( showFragment != null && addFragment != null){
				FragmentTransaction fgTransaction = fm.beginTransaction() ;
				
				//如果更换出fragment未添加
				//则更换进fragment一定未添加
				if( !showFragment.isAdded() ){
					if( fm.findFragmentByTag(showTag) == null ){
						//如果showFragment不存在
						//则addFragment一定未添加
						//直接使用add方法
						fgTransaction.add(R.id.frame_container, showFragment,showTag).commit() ;
						addFragment.onResume() ;
					}
				}else{
					//如果更换进fragment已添加,则仅显示
					if( !addFragment.isAdded() && fm.findFragmentByTag(addTag) == null ){
						// The incoming fragment is added under addTag only when it is neither
						// attached nor findable by that tag, so a second copy is not stacked into
						// the container.
						fgTransaction.hide(showFragment).add(R.id.frame_container, addFragment,addTag).commit() ;//隐藏当前的fragment，add下一个到Activity中
						addFragment.onResume() ;
					}else{
						// Both fragments are already present, so hide and show keep their
						// instances and state instead of replacing them.
						fgTransaction.hide(showFragment).show(addFragment).commit();
						addFragment.onResume() ;
					}
				}
			}else if(showFragment == null && addFragment!=null){
				FragmentTransaction fgTransaction = fm.beginTransaction() ;
				if( !addFragment.isAdded() && fm.findFragmentByTag(addTag) == null){//判断该fragment是否已经被加入到activity当中了
					fgTransaction.add(R.id.frame_container, addFragment,addTag).commit();// 添加到Activity的填充控件中
					addFragment.onResume() ;
				} else {
					fgTransaction.show(addFragment).commit();
					addFragment.onResume() ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/***************************************************************************/
	/************************************fragment切换方法***********************************/
	/***************************************************************************/
	/**
	 * 选择index
	 * @param code
	 * 			选中页编码
	 */
	public void selectIndex(String code){
		// The map doubles as the lock, so selectIndex and setPointIndex cannot interleave their
		// reads and writes of lastSelectCode.
		synchronized (fmList) {
			//判断上级页面是否有选中页面
			//没有则直接设置
			if( StringUtil.isBlank(lastSelectCode) ){
				// First selection: a blank lastSelectCode means no tab is current, so the fragment
				// is shown with no outgoing one; for example, a first call with "home" shows
				// home's fragment and marks its tab selected.
				FragmentSwitchBean switchBean = fmList.get(code) ;
				//判断当前选中item是否已经存在
				//如果存在则进行更换操作,否则不进行操作
				if( switchBean != null ){
					//显示选中页fragment
					showFragment(null, "", switchBean.fLinkFragment, code) ;
					//改变页面状态
					switchBean.switchStatusChange.selectStatusChange(true) ;
				}else return ;
			}else{
				//选择页同本次页相同则直接返回
				if( code.equals(lastSelectCode) )return ;
				//进行选中页切换
				FragmentSwitchBean switchBean = fmList.get(code) ;
				//选中页不存在则不进行操作
				if( switchBean == null )return ;
				// lastSelectCode is only assigned after its bean was found in the map, so this
				// lookup returns the bean of the tab currently shown.
				FragmentSwitchBean lastSelectItem = fmList.get(lastSelectCode) ;
				// The previous code is passed as the outgoing tag, matching the tag it was added
				// under.
				showFragment(lastSelectItem.fLinkFragment, lastSelectCode, switchBean.fLinkFragment, code) ;

				//改变上级页面状态
				switchBean.switchStatusChange.selectStatusChange(true) ;
				// The new tab is marked selected before the old one is cleared; selecting also
				// hides the new tab's badge.
				lastSelectItem.switchStatusChange.selectStatusChange(false) ;
			}
			// Reached only after a successful switch; selecting "a" then "b" leaves "b" here, and
			// a repeated "b" returns early at the equality check.
			lastSelectCode = code ;
		}
	}
	
	
	/***************************************************************************/
	/*********************************Fragment相关类**************************************/
	/***************************************************************************/
	/**
	 * @Description 通过页面标签获取对应的fragment
	 */
	public FragmentSwitchBean getFragByCode(String code){
		// An empty map returns null without a lookup; an unknown code also yields null.
		if( fmList == null || fmList.size() <= 0 ) return null ;
		try {
			return fmList.get(code) ;
		}catch(Exception e){
			e.printStackTrace() ;
		}
		return null ;
	}

	/**
	 * 设置标记
	 * @param code 
	 * 			标记布局对应的code
	 */
	public void setPointIndex(String code){
		synchronized (fmList) {
			FragmentSwitchBean switchBean = fmList.get(code) ;
			// The badge is shown only when some tab is selected and this code differs from it, so
			// before any selection, or for the current tab, the call does nothing.
			if( switchBean != null && lastSelectCode!=null && !code.equals(lastSelectCode) )
				switchBean.switchStatusChange.pointStatusChange(true) ;
		}
	}
	
	/**
	 * Putting an existing code replaces its bean but keeps its original position in the insertion
	 * order; a null image view disables select styling and a null tip view disables the badge.
	 */
	public void addFragment(String code,Fragment fragment,ImageView ivToggleImg,TextView tvToggleName,TextView tvToggleTip,Integer selectRes,Integer unselectRes){
		fmList.put(code, new FragmentSwitchBean(fragment, new SwitchStatusChange(ivToggleImg, tvToggleName, tvToggleTip, selectRes, unselectRes))) ;
	}
	
	
	/**
	 * 通用添加fragmen类
	 * @param code 标识编码
	 * @param title TAB标题
	 * @param fg	切换Fragment
	 * @param footLinear 向哪个线性布局里添加(必须为线性布局)
	 * @param selectRes
	 * 			选中状态配置文件
	 * @param unselectRes
	 * 			默认状态配置文件 
	 */
	public void addFragment(String code,String title,Fragment fg,LinearLayout footLinear,Integer selectRes,Integer unselectRes){
		//添加TAB布局
		View view = (ViewGroup)this.getLayoutInflater().inflate(R.layout.default_toggle_area, null);

		// The toggle layout must contain these two ids; this overload passes null as the tip view,
		// so tabs built here never show a badge.
		ImageView ivToggleImg = (ImageView)view.findViewById(R.id.iv_toggle_img);
		TextView tvToggleName = (TextView)view.findViewById(R.id.tv_toggle_name);
		// Tabs start with the unselected icon until selectIndex applies the selected one.
		ivToggleImg.setImageResource(unselectRes);
		tvToggleName.setText(title);
		// The code stored as the view tag is what the click handler reads back to choose the tab.
		view.setTag(code) ;
		if( footLinear != null ){
			footLinear.addView(view);
			// The params are read after addView, because the view was inflated without a parent
			// and receives LinearLayout params only when added; weight 1 gives every tab an equal
			// share of the footer.
			android.widget.LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams() ;
			layoutParams.weight = 1f ;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View toggleView) {
				// Only a ViewGroup carrying a String tag triggers selection, and that tag is the
				// code set above.
				if( toggleView instanceof ViewGroup ){
					if( toggleView.getTag() != null && toggleView.getTag() instanceof String){
						selectIndex((String)toggleView.getTag()) ;
					}
				}
			}
		});
		
		//保存相关实例对象
		addFragment(code, fg, ivToggleImg, tvToggleName, null, selectRes, unselectRes);
	}

	/************************************************装入类封装*****************************************************/
	
	@Override
	protected void onDestroy() {
		super.onDestroy() ;
		// Clearing drops the map's references to the fragments and their tab views once the
		// activity is gone.
		if (fmList != null) {
			fmList.clear();
		}
	}
}
