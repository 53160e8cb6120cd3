/*
 * Shows one banner layout as a RelativeLayout holding a ViewPager with a row of indicator points,
 * and routes taps on a page. Construction sorts the layout's items, inflates banner_item, sizes
 * the pager to half the screen width and hands the items to ViewPagerFactory, registering itself
 * for selection callbacks. A tap is offered first to the click hook in BannerEvent. If that hook
 * does not consume it, the tap opens a web page, a bundled asset page or a native activity,
 * depending on the item's link.
 */
package cn.com.talvonia.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.com.talvonia.banner.bean.BannerLayoutBean;
import cn.com.talvonia.banner.bean.BannerLayoutContentBean;
import cn.com.talvonia.banner.viewpager.ViewPagerFactory;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebNewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BannerView extends RelativeLayout implements ViewPagerFactory.OnSelectItemListener {
    private Context context;
    private View contentView;
    private BannerLayoutBean layoutBean;
    private List<BannerLayoutContentBean> layoutContentBeens;

    public BannerView(Context context, BannerLayoutBean layoutBean) {
        super(context);
        init(context, layoutBean);
    }

    private void init(Context context, BannerLayoutBean layoutBean) {
        this.context = context;
        this.layoutBean = layoutBean;
        layoutContentBeens = layoutBean.getBannerData();
        // A null item list becomes an empty list, so sorting and position lookups here never meet
        // null.
        if (layoutContentBeens == null) {
            layoutContentBeens = new ArrayList<>();
        }
        initView(context);
    }

    private void initView(Context context) {
        // Sorts in place by the items' own ordering; positions later reported by ViewPagerFactory
        // index this sorted list.
        Collections.sort(layoutContentBeens);
        contentView = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        ViewPager vp_banner_ad = (ViewPager) contentView.findViewById(R.id.vp_banner_ad);
        LinearLayout linear_banner_point = (LinearLayout) contentView.findViewById(R.id.linear_banner_point);
        // The context must be an Activity or the cast fails; the pager height is half the display
        // width, e.g. 1080 pixels wide gives a 540-pixel banner.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 2);
        vp_banner_ad.setLayoutParams(layoutParams);
        ViewPagerFactory vpagerFactory = new ViewPagerFactory(vp_banner_ad, layoutContentBeens, linear_banner_point, null);
        vpagerFactory.setViewPager(true, R.drawable.default_loading_icon, layoutBean.getImageShowTime());
        vpagerFactory.setOnSelectItemListener(this);
        addView(contentView);
    }


    @Override
    public void onSelectItemImage(View view, int position) {
        // position indexes the same sorted list that was handed to ViewPagerFactory in initView.
        BannerLayoutContentBean layoutContentBean = layoutContentBeens.get(position);
        // A click hook that returns true consumes the tap, and nothing else happens.
        if (BannerEvent.getInstance().getBannerClickListener() != null && BannerEvent.getInstance().getBannerClickListener().onClick(view, layoutContentBean))
            return;
        StringUtil.isEmpty(layoutContentBean.getVisitPath());
        String iconLinkURL = layoutContentBean.getImageLinkURL();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // An item with a blank link does nothing further.
        if (StringUtil.isBlank(iconLinkURL)) {
            return;
        }
        // Any link containing http opens in WebNewActivity with url and title extras;
        // FLAG_ACTIVITY_NEW_TASK lets the start work from any context.
        if (iconLinkURL.contains("http")) {
            bundle.putString("url", iconLinkURL);
            bundle.putString("title", layoutContentBean.getTitle());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, WebNewActivity.class);
            context.startActivity(intent);
        } else if (iconLinkURL.contains("htm")) {
            bundle.putString("url", "file:///android_asset/" + iconLinkURL);
            bundle.putString("title", layoutContentBean.getTitle());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, WebNewActivity.class);
            context.startActivity(intent);
        } else {
            // Any other link goes first to the native mapping hook; if that hook is absent or
            // declines, the link is used as a fully qualified activity class name, and any
            // failure, such as an unknown class, is only printed.
            boolean handled = false;
            try {
                if (BannerEvent.getInstance().getBannerNativeMappingListener() != null) {
                    handled = BannerEvent.getInstance().getBannerNativeMappingListener().startActivity(context, layoutContentBean);
                }
                if (!handled) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, Class.forName(iconLinkURL));
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
