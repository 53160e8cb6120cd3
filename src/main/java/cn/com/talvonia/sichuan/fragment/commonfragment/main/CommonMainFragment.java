/*
 * A fragment that shows a title bar and can add one extra layout to its root view. onCreateView
 * passes R.layout.fragment_common to the base class. betweenCreateView then sets the centre title
 * and a left image button tagged "drawer", and only after that adds the content. The title
 * defaults to "" and layoutId defaults to 0.
 */
package cn.com.talvonia.sichuan.fragment.commonfragment.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.talvonia.sichuan.R;

import com.app.baseframework.base.plugin.ViewFinder;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

public class CommonMainFragment extends AppBaseFragment {

    private String title = "";
    private int layoutId = 0;
    @ViewFinder(R.id.ll_fragment_common_container)
    private LinearLayout ll_fragment_common_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_common);
    }

    @SuppressLint("InflateParams") @Override
    public void betweenCreateView(View valueView) {
        super.betweenCreateView(valueView);
        initTitle();
        initViews(valueView);
    }

    private void initTitle(){
        onShowCenterTitle(title);
        // The "drawer" tag is the identifier the base class gets for this left image button.
        onShowTitleButton(R.drawable.ic_user_white, TitleDirect.LEFT, TitleType.IMG, "drawer");
    }

    @SuppressLint("InflateParams") private void initViews(View valueView) {
        // A layoutId of 0 means there is no extra content, so the root from fragment_common stays
        // as inflated.
        if (layoutId != 0) {
            // Inflating with a null parent drops the layout_ attributes on the inflated root. The
            // cast assumes the root from fragment_common is a ViewGroup.
            View contentView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
            ((ViewGroup) valueView).addView(contentView);
        }
    }
}
