/*
 * A popup anchored at the bottom, with buttons to take a photo, choose from the album, or cancel.
 * Its layout, buttons and listeners are built each time onShow runs, not in the constructor. All
 * three buttons share the one listener passed in, so that listener must tell them apart itself.
 */
package cn.com.talvonia.sichuan.common.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.talvonia.sichuan.R;

import com.app.baseframework.view.popupwindow.BasePopupWindow;

/**
 * 拍照选择弹出框
 *
 */
public class TakePictureWindow extends BasePopupWindow {

    private View.OnClickListener onClickListener;

    //拍照
    private Button btnTakePhoto;
    //从相册中选择
    private Button btnChoosePhoto;
    //取消
    private Button btnCancle;

    public TakePictureWindow(View.OnClickListener onClickListener, Activity activity) {
        super(activity);
        this.onClickListener = onClickListener;
    }

    @Override
    public void onShow() {
        setAttr();
        setWindowLength(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        setContentView(R.layout.dialog_select_pic);
        initView();
        initOnClickListener();
        // With no background and outside touches off, tapping outside the popup does not dismiss
        // it.
        mWindow.setBackgroundDrawable(null);
        mWindow.setOutsideTouchable(false);
        setbackKeyListener();
        backgroundDark();
        showAtLocation(mRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initView() {
        btnTakePhoto = (Button) mRoot.findViewById(R.id.btn_take_photo);
        btnChoosePhoto = (Button) mRoot.findViewById(R.id.btn_choose_photo);
        btnCancle = (Button) mRoot.findViewById(R.id.btn_cancel);
    }

    private void initOnClickListener() {
        // A null listener leaves the buttons with no click handling.
        btnTakePhoto.setOnClickListener(onClickListener);
        btnChoosePhoto.setOnClickListener(onClickListener);
        btnCancle.setOnClickListener(onClickListener);
    }
}
