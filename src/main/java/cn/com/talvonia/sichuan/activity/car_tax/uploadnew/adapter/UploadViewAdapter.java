/*
 * Binds a list of UploadViewBean items to rows that each hold an UploadViewNew widget. For each
 * item the row shows its name, an uploaded or not-uploaded status in its own colour, a preview
 * toggle and a capture button label. Taps on a row's capture or preview button are passed, with
 * that row's bean, to the two listeners the host registers through the setters. The host therefore
 * decides what capturing or previewing means.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadnew.adapter;

import android.content.Context;
import android.view.View;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.UploadViewNew;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.bean.UploadViewBean;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;

import java.util.List;

public class UploadViewAdapter extends AbsCommonAdapter<UploadViewBean> {

    private OnSelectUploadListener mOnSelectUploadListener;
    private OnSelectPerviewListener mOnSelectPerviewListener;

    /**
     * The constants come in pairs: an uploaded item gets the retake label, the uploaded status and
     * its colour, and an item not yet uploaded gets the other value of each pair.
     */
    private final static String takePhotoAgainStr="重新拍照"; //拍照后按钮中的显示
    private final static String takePhotoStr="点击拍照"; //未拍照是按钮中的显示
    private final static String uploadStr="已上传"; //上传后状态的显示
    private final static String colorUploaded="#1891e8";//上传字体颜色
    private final static String unUploadStr="未上传"; //未上传时状态的显示
    private final static String colorUnUpload="#ED2C2C";

    public UploadViewAdapter(Context context, List<UploadViewBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final UploadViewBean uploadViewBean, final int position) {
        UploadViewNew uploadItemCertification = holder.getView(R.id.upload_item_certification);
        // initValue sets the defaults, and both branches below then set status, preview and button
        // text again, so a bound row never depends on what it showed before.
        uploadItemCertification.initValue(uploadViewBean.getUploadName(), unUploadStr, takePhotoStr);
        if (uploadViewBean.isHasuploaded()) {
            uploadItemCertification.setStateText(uploadStr, colorUploaded);
            uploadItemCertification.setPerview(true);
            uploadItemCertification.setBtnText(takePhotoAgainStr);
        } else {
            uploadItemCertification.setStateText(unUploadStr, colorUnUpload);
            uploadItemCertification.setPerview(false);
            uploadItemCertification.setBtnText(takePhotoStr);
        }

        // Both click handlers are replaced on every bind, so a tap reports the bean bound at that
        // moment. The registered listeners are read only when a tap happens, so both setters must
        // be called before any row can be tapped.
        uploadItemCertification.setOnUploadBtnClickListener(new UploadViewNew.OnUploadBtnClickListener() {
            @Override
            public void onUploadClick() {
                mOnSelectUploadListener.onSelectUpload(uploadViewBean);
            }
        });
        uploadItemCertification.setOnPreviewBtnClickListener(new UploadViewNew.OnPreviewBtnClickListener() {
            @Override
            public void onPreviewClick(View view) {
                mOnSelectPerviewListener.onSelectPerview(uploadViewBean);
            }
        });
    }

    public void setOnSelectUploadListener(OnSelectUploadListener onSelectUploadListener) {
        mOnSelectUploadListener = onSelectUploadListener;
    }

    public void setOnSelectPerviewListener(OnSelectPerviewListener onSelectPerviewListener) {
        mOnSelectPerviewListener = onSelectPerviewListener;
    }

    /**
     * ********************************************************************************************
     * 内部接口
     * ********************************************************************************************
     */
    public interface OnSelectUploadListener{
        void onSelectUpload(UploadViewBean position);
    }

    public interface OnSelectPerviewListener{
        void onSelectPerview(UploadViewBean perview);
    }
}
