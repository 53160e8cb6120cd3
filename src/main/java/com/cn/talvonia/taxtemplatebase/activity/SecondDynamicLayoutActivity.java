/*
 * Shows a secondary grid screen built entirely from intent extras. It reads a title, a layout
 * type, an items-per-row string and a JSON list of items, and parses the JSON into content beans.
 * It then wraps these in a DynamicLayoutBean and places a single DynamicView in the container. The
 * return title button and the back key both leave through the TransitionHandler exit animation,
 * and back does not call super.
 */
package com.cn.talvonia.taxtemplatebase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.talvonia.dynamiclayout.DynamicView;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.cn.talvonia.taxtemplatebase.R;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

import java.util.List;

public class SecondDynamicLayoutActivity extends AppBaseActivity
{
    private static final String MENU_RETURN = "return";

    private List<DynamicLayoutContentBean> mLayoutContentBeanList;
    private ViewGroup mDynamicContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The content view is set before super.onCreate because the base class looks up the title
        // container in this layout to build its TitleManager. Reversing the two would run that
        // lookup before any layout exists.
        setContentView(R.layout.activity_second_dynamic_layout);
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // These defaults apply only when the intent carries no extras at all: an empty title,
        // layout type 0, three per row and an empty JSON string.
        String title = "";
        int layoutType = 0;
        String numberInRow = "3";
        String secondDataList = "";
        if(bundle != null)
        {
            // Bundle.getString returns null for a missing key and overwrites the defaults above,
            // so numberInRow can become null rather than "3". A null title is turned into an empty
            // string in initTitle.
            title = bundle.getString("secondGridTitle");
            layoutType = bundle.getInt("secondGridLayoutType", 0);
            numberInRow = bundle.getString("secondGridNumberInRow");
            secondDataList = bundle.getString("secondGridSecondData");
        }

        // Converts the JSON array of items into content beans through Gson; the result is cast
        // unchecked to a list.
        mLayoutContentBeanList = (List<DynamicLayoutContentBean>)JsonUtil.getClazzByGson(secondDataList, DynamicLayoutContentBean.class);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contentview);
        // Registers this activity and its root LinearLayout with the TransitionHandler, which
        // supplies the exit animation used by onMenuClick and onBackPressed.
        TransitionHandler.obtain().initTargetActivity(this,linearLayout);

        mDynamicContainer = (ViewGroup) findViewById(R.id.gv_second_dynamic);

        initTitle(title);

        initDynamicData(layoutType, numberInRow, mLayoutContentBeanList);
    }

    private void initTitle(String title)
    {
        if (title == null)
        {
            title = "";
        }
        onShowCenterTitle(title);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_RETURN);
    }

    /**
     * Builds the layout description with an empty data ID. Existing children are removed first, so
     * calling this again replaces the grid instead of stacking a second DynamicView.
     */
    private void initDynamicData(int layoutType, String numberInRow, List<DynamicLayoutContentBean> layoutContentBeanList)
    {
        DynamicLayoutBean bean = new DynamicLayoutBean();
        bean.setDataID("");
        bean.setLayoutType(layoutType);
        bean.setNumberInRow(numberInRow);
        bean.setItems(layoutContentBeanList);
        mDynamicContainer.removeAllViews();
        DynamicView dynamicView = new DynamicView(this, bean);
        mDynamicContainer.addView(dynamicView);
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }


    @Override
    public void onMenuClick(String tag)
    {
        // The base class handles MENU_CLOSE; this override adds MENU_RETURN. The tag must be
        // non-null because both levels call equals on it.
        super.onMenuClick(tag);
        if (tag.equals(MENU_RETURN))
        {
            TransitionHandler.obtain().setupExitDefaultAnimation(this);
        }
    }

    @Override
    public void onBackPressed()
    {
        //关闭此页面并且回退，需要有动画
        TransitionHandler.obtain().setupExitDefaultAnimation(this);
    }
}
