/*
 * Shows one tab's messages in a RecyclerView managed by RecyclerAdapterBean, with a controller
 * that loads them over the network. Pull-to-refresh and the refresh button both ask the controller
 * for the key built from tabName. Results return through iGetMessageSuccess or iGetMessageFailure,
 * and both hand them to onloadData. tabName survives recreation through the saved-state bundle.
 * EventBus events clear the list on logout or company switch and reload it when a company is
 * selected. Tapping a message opens it in a web view, and delete removes its row.
 */
package cn.com.talvonia.sichuan.fragment.commonfragment.child.message.imp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.adapter.recycler.AbsRecyclerPageAdapter;
import cn.com.talvonia.sichuan.common.adapter.recycler.DividerItemDecoration;
import cn.com.talvonia.sichuan.common.adapter.recycler.bean.RecyclerAdapterBean;
import cn.com.talvonia.sichuan.common.event.SwitchCompanyEvent;
import cn.com.talvonia.sichuan.common.info.MessageInfo;
import cn.com.talvonia.sichuan.fragment.commonfragment.child.message.adapter.CommonChildMessageAdapter;
import cn.com.talvonia.sichuan.fragment.commonfragment.child.message.define.ICtrlCommonChildMessage;
import cn.com.talvonia.sichuan.fragment.commonfragment.child.message.define.IViewCommonChildMessage;

import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.DevicesResolutionUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 消息界面的碎片，有多个选项
 * 
 */
public class CommonChildMessageFragment extends AppBaseFragment implements
		IViewCommonChildMessage, AbsRecyclerPageAdapter.OnRequestFreshData,
		RecyclerAdapterBean.OnClickRefreshListener {

	/** 定义消息Tab的名字 */
	public static String KEY_TAB_NAME = "key_tab_name";

	/** RecyclerView适配器 */
	private CommonChildMessageAdapter adapter;

	/** RecyclerView,封装的 */
	private RecyclerAdapterBean mRecyclerAdapterBean;

	/** Mvp 的 CTRL 层，逻辑处理类 */
	private ICtrlCommonChildMessage mCtrl;

	/** 每种消息是用tabname来区分的 */
	private String tabName = "";

	/** 初始化列表封装类时使用的标记 */
	private String tabTag = "";

	/**
	 * The container that RecyclerAdapterBean.init builds the list inside.
	 */
	@ViewFinder(value = R.id.layout_commmon_child_vg)
	private ViewGroup mLayoutMessageVg;

	// 构造函数1
	public CommonChildMessageFragment() {
		// The controller creates its own model, so the whole view, controller and model chain is
		// wired when the fragment is constructed.
		mCtrl = new CtrlCommonChildMessageImp(this);
	}

	// 构造函数2,tabname用来区分
	public CommonChildMessageFragment(String tabName) {
		// This constructor does not call the no-argument one, so mCtrl is still null here and a
		// controller is always created.
		if (mCtrl == null) {
			mCtrl = new CtrlCommonChildMessageImp(this);
		}
		this.tabName = tabName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// On recreation the fragment comes back through the no-argument constructor with
			// tabName "", so the saved value restores it.
			tabName = savedInstanceState.getString(KEY_TAB_NAME, tabName);
		}
		// 接收登录/退出、切换企业事件
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the register call in onCreate, so a destroyed fragment no
		// longer gets events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_TAB_NAME, tabName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState,
				R.layout.fragment_common_child_message);
	}

	@Override
	public void betweenCreateView(View root) {
		super.betweenCreateView(root);
		initRecyclerAdapterBean();
	}

	/**
	 * 初始化RecyclerView列表封装类
	 *
	 */
	private void initRecyclerAdapterBean() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// The width in pixels goes to the adapter, which stretches each row's details area to it.
		int screenWidth =DevicesResolutionUtil.getWidthPixels(getActivity());
		// The adapter starts with null data; rows arrive later through onloadData.
		adapter = new CommonChildMessageAdapter(getActivity(), null,
				R.layout.item_message, screenWidth);
		adapter.setOnAdapterClickListener(new CommonChildMessageAdapter.OnAdapterClickListener() {

			@Override
			public void onItemClick(MessageInfo data) {
				Bundle bundle = new Bundle();
				bundle.putString("url", data.url);
				bundle.putString("title", "消息详情");// 标题
				 openActivity(AcSwitchBean.obtain().addBundle(bundle)
				 .addActivity(NBTaxWebviewActivity.class));

			}

			@Override
			public void onDelete(int chargeDate) {
				// Removes the row at the position the adapter reported, not a message looked up by
				// id.
				adapter.removeData(chargeDate);

			}
		});

		mRecyclerAdapterBean = RecyclerAdapterBean.obtain();
		// tabTag is empty, and it is the tag later passed to onRequestFresh, which ignores it.
		mRecyclerAdapterBean.init(tabTag, mLayoutMessageVg, adapter,
				new LinearLayoutManager(getActivity()),"您还没有消息~", true);
		mRecyclerAdapterBean.addItemDecoration(new DividerItemDecoration(
				getActivity()), -1);
		mRecyclerAdapterBean.setOnRequestFreshDataListener(this);
		mRecyclerAdapterBean.setOnClickRefreshListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinding on return hides the unread marker on messages that were tapped before leaving.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFresh(String tag) {
		// The request key is the constant's value plus tabName: tabName "notice" gives
		// "key_tab_namenotice", which the model then prefixes with "getMessage".
		this.mCtrl.iRequestTypeMessages(KEY_TAB_NAME + tabName);
	}

	@Override
	public void onClickRefresh() {
		// 请求接口拿数据
		this.mCtrl.iRequestTypeMessages(KEY_TAB_NAME + tabName);
	}

	@Override
	public void iGetMessageSuccess(List<MessageInfo> messageInfos) {
		mRecyclerAdapterBean.onloadData(messageInfos);
	}

	@Override
	public void iGetMessageFailure() {
		// 刷新界面，可以完成，也可以为空
		mRecyclerAdapterBean.onloadData(null);
	}

	@Subscriber
	public void handleEventLogInOut(LogInOutEvent event) {
		// Only logout clears the list; a login event causes no reload here.
		if (!event.isLogin()) {
			mRecyclerAdapterBean.onloadData(new ArrayList<MessageInfo>());
		}

	}

	@Subscriber
	public void handleSwitchCompanyEvent(SwitchCompanyEvent event) {
		// The list is cleared first. If no company is selected, nothing is reloaded and the list
		// stays empty.
		mRecyclerAdapterBean.onloadData(new ArrayList<MessageInfo>());
		if (event.getSelectedCompanyBean() != null) {
			mCtrl.iRequestTypeMessages(KEY_TAB_NAME + tabName);
		}

	}



}
