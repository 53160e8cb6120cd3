/*
 * Fills the shared fragment_common layout, inflated through the base fragment, with either a
 * caller-supplied layout or a line of title text. onCreateView hands that layout to the base
 * class, and betweenCreateView then passes the resulting root to initViews. A nonzero layout id
 * wins over the title, and with neither set the root stays empty.
 */
package cn.com.talvonia.sichuan.fragment.commonfragment.empty;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;

import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseFragment;

public class CommonEmptyFragment extends AppBaseFragment {
    @ViewFinder(R.id.ll_fragment_common_container)
    private LinearLayout ll_fragment_common_container;
    private String title = "";
    /**
     * Zero means no custom layout; any nonzero value is treated as a layout resource id and takes
     * precedence over title.
     */
    private int layoutId = 0;


    public CommonEmptyFragment() {
    }

    public CommonEmptyFragment(String title) {
        this.title = title;
    }

    public CommonEmptyFragment(String title, int id) {
        this.title = title;
        this.layoutId = id;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_common);
    }

    @Override
    public void betweenCreateView(View view) {
        super.betweenCreateView(view);
        initViews(view);
    }


    /**
     * Casts the root view to ViewGroup and appends one child to it, so the root of fragment_common
     * must be a ViewGroup.
     */
    private void initViews(View view) {
        if (layoutId != 0) {
            // Inflating with a null parent means layout_ attributes on the inflated root are not
            // applied; addView then gives it default layout parameters.
            View childView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
            ((ViewGroup) view).addView(childView);
        } else {
            // An empty title adds nothing, leaving the fragment blank.
            if (StringUtil.isNotEmpty(title)) {
                TextView tvText = new TextView(getActivity());
                tvText.setText(title);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The text fills the parent, and this gravity centres it horizontally when the
                // root is a LinearLayout.
                params.gravity = Gravity.CENTER_HORIZONTAL;
                ((ViewGroup) view).addView(tvText, params);
            }
        }

    }

}
