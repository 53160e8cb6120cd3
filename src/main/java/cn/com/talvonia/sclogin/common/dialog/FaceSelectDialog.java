/*
 * Shows one radio button per face recognition type given to setFaceType, preselects the first, and
 * reports the chosen type to the positive callback. The setters for types, title and button texts
 * must run before the view is created, because findView reads them only there. Each radio button's
 * id is its position in faceTypes, which is how getSelectedType maps the checked button back to a
 * type. Cancel always dismisses; confirm dismisses only when there is no callback or nothing is
 * selected.
 */
package cn.com.talvonia.sclogin.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.talvonia.sclogin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷脸方式选择对话框：列出服务端返回的人脸识别方式（FACE_TYPE_SCSW 四川税务 / FACE_TYPE_ZFB 支付宝 /
 * FACE_TYPE_WX 微信），确认时把选中的方式交给 {@link OnPositiveButtonClick#onConfirm(Object)}。
 * 设置了确认监听时由监听决定是否关闭对话框。
 */
public class FaceSelectDialog extends DialogFragment {

    public static final String FACE_TYPE_SCSW = "FACE_TYPE_SCSW";
    public static final String FACE_TYPE_ZFB = "FACE_TYPE_ZFB";
    public static final String FACE_TYPE_WX = "FACE_TYPE_WX";

    /**
     * Filled from the list given to setFaceType. A null list leaves it empty, and the dialog then
     * shows no options.
     */
    private final List<String> faceTypes = new ArrayList<>();
    /**
     * An empty title keeps the layout's own title text. The button strings likewise keep the
     * layout text when null or empty.
     */
    private String title = "";
    private String btnConfirmStr;
    private String btnCancelStr;
    private OnPositiveButtonClick mOnPositiveButtonClick;
    private RadioGroup rgFaceType;

    public void setFaceType(List<String> typeList) {
        faceTypes.clear();
        if (typeList != null) {
            faceTypes.addAll(typeList);
        }
    }

    public void setRemindInfo(String title) {
        this.title = title;
    }

    public void setBtnConfirmText(String text) {
        this.btnConfirmStr = text;
    }

    public String getBtnCancelStr() {
        return btnCancelStr;
    }

    public void setBtnCancelStr(String text) {
        this.btnCancelStr = text;
    }

    public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
        this.mOnPositiveButtonClick = onPositiveButtonClick;
    }

    /**
     * 人脸识别方式的显示名称
     */
    public static String faceTypeName(String type) {
        if (TextUtils.equals(type, FACE_TYPE_SCSW)) {
            return "四川税务人脸识别";
        } else if (TextUtils.equals(type, FACE_TYPE_ZFB)) {
            return "支付宝人脸识别";
        } else if (TextUtils.equals(type, FACE_TYPE_WX)) {
            return "微信人脸识别";
        }
        // Unknown types are shown under their own code, e.g. "FACE_TYPE_X" is displayed as
        // "FACE_TYPE_X".
        return type;
    }

    /**
     * 当前选中的方式，未选中时为 null
     */
    public String getSelectedType() {
        if (rgFaceType == null) {
            return null;
        }
        int index = rgFaceType.getCheckedRadioButtonId();
        // Works because findView gives button i the id i. With three types and the second one
        // checked, the id is 1 and the result is faceTypes.get(1). A checked id of -1, meaning
        // none, gives null.
        return index >= 0 && index < faceTypes.size() ? faceTypes.get(index) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The window takes 85 percent of the screen width, e.g. 918 pixels on a
            // 1080-pixel-wide screen, and its height fits the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_face_select_sclogin, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The title bar is removed here, before the view is returned and the dialog shows its
            // content.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        findView(view);
        return view;
    }

    private void findView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_face_select_title);
        TextView btnConfirm = view.findViewById(R.id.btn_face_select_confirm);
        TextView btnCancel = view.findViewById(R.id.btn_face_select_cancel);
        rgFaceType = view.findViewById(R.id.rg_face_select_type);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(btnConfirmStr)) {
            btnConfirm.setText(btnConfirmStr);
        }
        if (!TextUtils.isEmpty(btnCancelStr)) {
            btnCancel.setText(btnCancelStr);
        }
        // 按钮 id 即方式在列表中的位置；默认选中第一种
        for (int i = 0; i < faceTypes.size(); i++) {
            RadioButton rb = new RadioButton(view.getContext());
            rb.setId(i);
            rb.setText(faceTypeName(faceTypes.get(i)));
            rgFaceType.addView(rb, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!faceTypes.isEmpty()) {
            // Checks by id 0, which is the first button added in the loop above.
            rgFaceType.check(0);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = getSelectedType();
                // With a callback and a selection, the dialog stays open and the callback decides
                // whether to close it. Otherwise the click just dismisses.
                if (mOnPositiveButtonClick != null && type != null) {
                    mOnPositiveButtonClick.onConfirm(type);
                } else {
                    dismiss();
                }
            }
        });
    }
}
