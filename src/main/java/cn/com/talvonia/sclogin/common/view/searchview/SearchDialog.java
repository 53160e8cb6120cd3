/*
 * A DialogFragment that shows the search layout at the bottom of the screen at full width. Its
 * container is sized to span from a given top offset to the screen's real bottom. The offset must
 * be placed in the arguments under KEY_Y_TOP_XP before showing, as SearchHandler.showSearchDialog
 * does.
 */
package cn.com.talvonia.sclogin.common.view.searchview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.talvonia.sclogin.R;

import com.app.baseframework.util.DevicesResolutionUtil;

/**
 * 仿系统app搜索，主dialog
 */
public class SearchDialog extends DialogFragment {

    /**
     * Argument key for the pixel y position where the search area should begin.
     */
    public static final String KEY_Y_TOP_XP = "KEY_Y_TOP_XP";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style applies when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.dialog_search_sclogin);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Bottom gravity with WRAP_CONTENT height, so the container height set in initView
            // decides where the top edge lands.
            window.setGravity(Gravity.BOTTOM);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_search_sclogin,container);
        initView(view);
        // Window features must be requested before content is added, which is why this happens
        // before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(ViewGroup rootView) {
        Bundle args = getArguments();
        // getArguments must not be null here, and a missing key reads as 0; for example, a real
        // height of 2340 and a top of 300 give a container 2040 px tall.
        int dialogTop = args.getInt(KEY_Y_TOP_XP);
        FrameLayout fl_search_container = rootView.findViewById(R.id.fl_search_container);
        ViewGroup.LayoutParams params = fl_search_container.getLayoutParams();
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) params;
        param.height = (DevicesResolutionUtil.getRealHeight(getActivity()) - dialogTop);
        fl_search_container.setLayoutParams(param);
    }

}
