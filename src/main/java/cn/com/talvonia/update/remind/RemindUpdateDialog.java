/*
 * Shows an update reminder dialog whose message, description, button layout and confirm label come
 * from a Builder or from the setters. newInstance copies the Builder into the shared static fields
 * and into the fragment arguments. When the view is created, findView reloads those fields from
 * the arguments, rebuilds a Builder from the stored show mode, then fills the texts and wires the
 * buttons. The constructor clears the static texts and builder, so creating any instance wipes
 * what an earlier one set. The setters must run before the view is created, because the texts are
 * read only then.
 */
package cn.com.talvonia.update.remind;

import com.app.baseframework.view.dialog.BaseDialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.update.R;

import com.app.baseframework.view.dialog.BaseDialogFragment;
import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.util.StringUtil;

/**
 * Display texts and the builder are static, so all instances share them and the last
 * one configured wins.
 */
public class RemindUpdateDialog extends BaseDialogFragment {

    private static String title;   //标题
    private static String msg;     //提示信息
    private static String description; //更新描述信息

    /**
     * Listeners live only in instance fields and are not written to the arguments.
     */
    private OnNegativeButtonClick mOnNegativeButtonClick;
    private OnPositiveButtonClick mOnPositiveButtonClick;

    TextView tvMsg;
    TextView tvDescription;

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_MSG = "key_msg";
    public static final String KEY_DESCRIPTION = "key_description";
    private static final String KEY_SHOW_MODEL = "key_show_model";
    private static final String KEY_POSITIVE_TITLE = "key_positive_title";

    /**
     * Supplies the show mode and confirm label that findView uses for the buttons; when it is null
     * both buttons stay visible with the layout's own confirm text.
     */
    private static Builder builder;

    /**
     * 产生大版本升级Dialog
     * @param builder
     * @return
     */
    public static RemindUpdateDialog newInstance(Builder builder){
        // Must come before the static assignments below, because the constructor clears title,
        // msg, description and builder.
        RemindUpdateDialog remindUpdateDialogFragment = new RemindUpdateDialog();
        // With a null builder no arguments are set, so the setters change only the static fields
        // and findView uses whatever those hold.
        if (null != builder) {
            title = builder.title;
            msg = builder.msg;
            remindUpdateDialogFragment.mOnNegativeButtonClick = builder.mOnNegativeButtonClick;
            remindUpdateDialogFragment.mOnPositiveButtonClick = builder.mOnPositiveButtonClick;
            RemindUpdateDialog.builder = builder;
            Bundle args = new Bundle();
            args.putString(KEY_TITLE, builder.title);
            args.putString(KEY_MSG, builder.msg);
            args.putInt(KEY_SHOW_MODEL, builder.showModel);
            args.putString(KEY_POSITIVE_TITLE, builder.positiveTitle);
            remindUpdateDialogFragment.setArguments(args);
        }
        return remindUpdateDialogFragment;
    }
    /**
     * 公共的无参构造器，重置静态的显示信息
     */
    public RemindUpdateDialog(){
        title = "";
        msg = "";
        description = "";
        builder = null;
    }

    /**
     * 设置标题内容
     * @param remindInfo
     */
    public void setRemindInfo(String remindInfo){
        title = remindInfo;
        // Arguments exist only when newInstance received a builder; writing here keeps the new
        // text when findView reloads from them.
        if (null != getArguments()) {
            getArguments().putString(KEY_TITLE, remindInfo);
        }
    }

    /**
     * 设置内容提示信息
     * @param remindContent
     */
    public void setRemindContent(String remindContent){
        msg = remindContent;
        if (null != getArguments()) {
            getArguments().putString(KEY_MSG, remindContent);
        }
    }

    /**
     * 设置升级描述信息
     * @param description
     */
    public void setUpdateDescription(String description){
        RemindUpdateDialog.description = description;
        if (null != getArguments()) {
            // KEY_DESCRIPTION is written only here, so without this call findView reads an empty
            // description from the arguments.
            getArguments().putString(KEY_DESCRIPTION, description);
        }
    }
    /**
     * 设置取消监听
     *
     */
    public void setOnNegativeButtonClick(OnNegativeButtonClick onNegativeButtonClick) {
        mOnNegativeButtonClick = onNegativeButtonClick;
    }
    /**
     * 设置确定监听
     *
     */
    public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
        mOnPositiveButtonClick = onPositiveButtonClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加style
        setStyle(STYLE_NORMAL, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 改变窗口大小需要在onStart中设置
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Width is 90% of the screen width, e.g. 1080 px gives 972 px; height wraps the
            // content.
            dialog.getWindow().setLayout((int) (outMetrics.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rl = (ViewGroup) inflater.inflate(R.layout.dialog_update, container);
        findView(rl);
        //隐藏title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rl;
    }

    private void findView(View viewContainer){
        Bundle bundle = this.getArguments();
        // When arguments exist they replace the static texts, and a missing key yields an empty
        // string.
        if (null != bundle) {
            title = bundle.getString(KEY_TITLE, "");
            msg = bundle.getString(KEY_MSG, "");
            description = bundle.getString(KEY_DESCRIPTION, "");
            // Only newInstance writes this key, so the rebuilt Builder carries the show mode and
            // confirm label but no listeners or texts.
            if (bundle.containsKey(KEY_SHOW_MODEL)) {
                builder = new Builder().showModel(bundle.getInt(KEY_SHOW_MODEL))
                        .positiveTitle(bundle.getString(KEY_POSITIVE_TITLE));
            }
        }
        tvMsg = (TextView) viewContainer.findViewById(R.id.tv_msg);
        tvDescription = (TextView) viewContainer.findViewById(R.id.tv_content);
        // Long descriptions are capped at 200 dp tall and scroll inside the text view.
        tvDescription.setMaxHeight(DensityUtil.dp2px(200.0f));
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

        Button btnConfirm = (Button) viewContainer.findViewById(R.id.btn_confirm);
        ImageView btnCancel = (ImageView) viewContainer.findViewById(R.id.btn_cancel);

        ImageView ivBg = (ImageView) viewContainer.findViewById(R.id.iv_update_bg);
        // Scales the header image from the screen width with multiplier 0.9; see imageFit.
        selfFitImage(getActivity(), ivBg, R.drawable.update_bg, 0.9f);
        setText();

        //根据显示模式设置底部按钮
        if (null != builder) {
            // Mode 2 hides cancel and mode 3 hides confirm; mode 1, the Builder default, and any
            // other value keep both.
            if (builder.showModel == 2) {//只显示立即更新按钮
                btnCancel.setVisibility(View.GONE);
            } else if (builder.showModel == 3) {//只显示消除按钮
                btnConfirm.setVisibility(View.GONE);
            }

            // An empty or null label leaves the layout's confirm text.
            if (!StringUtil.isEmpty(builder.positiveTitle)) {
                btnConfirm.setText(builder.positiveTitle);
            }
        }

        btnCancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Without a negative listener, cancel simply dismisses the dialog.
                if(mOnNegativeButtonClick != null){
                    mOnNegativeButtonClick.onCancel();
                }else{
                    dismiss();
                }

            }
        });

        // Without a positive listener the confirm button gets no click handler from this code.
        if (mOnPositiveButtonClick != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnPositiveButtonClick.onConfirm((Button) v);
                }
            });
        }
    }


    /**
     * 图片自适应大小
     *
     * @param context
     * @param id
     * @param resId         资源id
     * @param multiplier    倍数
     */
    public static void selfFitImage(Context context, final ImageView id, final int resId, final float multiplier) {
        // The resource must be a BitmapDrawable, or the cast throws ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(resId);
        Bitmap bitmap = bd.getBitmap();
        imageFit(context, id, bitmap, multiplier);
    }
    /**
     * 根据图片大小等比例放大缩小图片
     *
     * @param activityContext Activity上下文
     * @param bitmap          待缩放的图像
     */
    private static void imageFit(Context activityContext, ImageView id,
                                 Bitmap bitmap, final float multiplier) {
        WindowManager wm = (WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float width = bitmap.getWidth();
        float screeWidth = display.getWidth();
        // Height follows the bitmap scaled to screen width times multiplier: a 1080 px screen,
        // multiplier 0.9 and a 600×300 bitmap give ratio 972 / 600 = 1.62 and height 486. The
        // width is set to MATCH_PARENT, not to the scaled width.
        float ratio = screeWidth * multiplier / width;
        int newHeight = (int) (bitmap.getHeight() * ratio);
        ViewGroup.LayoutParams layoutParams = id.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = newHeight;
        id.setLayoutParams(layoutParams);
    }


    /**
     * 设置显示信息
     */
    private void setText() {
        // An empty message or description leaves that view as the layout defines it.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setGravity(Gravity.CENTER);
        }
        if(!TextUtils.isEmpty(description)){
            tvDescription.setText(description);
            tvDescription.setVisibility(View.VISIBLE);
        }
    }

    public static class Builder{
        /**
         * 1 keeps both buttons; findView reads 2 and 3 to hide one of them.
         */
        private int showModel = 1;
        private String title;
        private String msg;
        private String positiveTitle;
        private String negtiveTitle;
        private OnNegativeButtonClick mOnNegativeButtonClick;
        private OnPositiveButtonClick mOnPositiveButtonClick;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder negativeListener(OnNegativeButtonClick mOnNegativeButtonClick) {
            this.mOnNegativeButtonClick = mOnNegativeButtonClick;
            return this;
        }

        public Builder positiveListener(OnPositiveButtonClick mOnPositiveButtonClick) {
            this.mOnPositiveButtonClick = mOnPositiveButtonClick;
            return this;
        }

        public Builder showModel(int model) {
            this.showModel = model;
            return this;
        }

        public Builder positiveTitle(String positiveTitle) {
            this.positiveTitle = positiveTitle;
            return this;
        }

        public Builder negtiveTitle(String negtiveTitle) {
            this.negtiveTitle = negtiveTitle;
            return this;
        }

        /**
         * Goes through newInstance, so building also resets and replaces the static texts and
         * builder shared by every dialog of this class.
         */
        public RemindUpdateDialog build() {
            return RemindUpdateDialog.newInstance(this);
        }

    }

}
