/*
 * A bottom sheet built in code around a single NumberPicker, with a cancel and confirm bar above
 * the wheel inside a plain Dialog. setPicker fills the wheel with the picker text of
 * IPickerViewData items and String.valueOf for other items. Confirm passes the current index to
 * the listener and closes only when it returns true or no listener is set. Call setPicker before
 * setSelectOptions, since the value is limited to the range setPicker sets.
 */
package cn.com.talvonia.gstandard.common.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

import cn.com.talvonia.gstandard.common.view.pickerview.model.IPickerViewData;

/**
 * 底部弹出的单列选项选择器：点“确定”时把选中的序号交给 {@link OnOptionsSelectListener}，
 * 监听返回 true 时关闭
 */
public class OptionsPickerView<T> {

    private final Dialog dialog;
    private final NumberPicker picker;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        // Must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View space = new View(context);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second and third indexes are always 0, since there is only one column; a
                // listener returning false keeps the sheet open.
                if (optionsSelectListener == null
                        || optionsSelectListener.onOptionsSelect(picker.getValue(), 0, 0)) {
                    dialog.dismiss();
                }
            }
        });
        bar.addView(cancel);
        // A zero-width view with weight 1 pushes cancel and confirm to opposite ends.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        picker = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so the wheel cannot be typed into.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Set after setContentView, so the window sits at the bottom at full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 设置选项和文字大小（sp）
     */
    public void setPicker(ArrayList<T> options, int textSize) {
        String[] texts = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            T option = options.get(i);
            texts[i] = option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText()
                    : String.valueOf(option);
        }
        // Old texts are cleared before the range changes, so updating the range never indexes an
        // older, shorter text array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still gives the range 0 to 0, and with no texts the wheel shows the number
        // 0.
        picker.setMaxValue(Math.max(0, texts.length - 1));
        picker.setDisplayedValues(texts.length == 0 ? null : texts);
        // NumberPicker.setTextSize exists only from API 29, and older devices keep the default
        // size; sp is converted to pixels, e.g. 18 sp at scale 2.0 gives 36 px.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    picker.getResources().getDisplayMetrics()));
        }
    }

    /**
     * 是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        // Under NumberPicker's rules, wrapping also needs more values than the wheel shows at
        // once.
        picker.setWrapSelectorWheel(cyclic);
    }

    /**
     * 点击外部是否关闭
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * 默认选中的序号
     */
    public void setSelectOptions(int option) {
        // An out-of-range index is clamped, or wrapped when cyclic scrolling is on.
        picker.setValue(option);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Only the first index carries data in this single-column picker.
     */
    public interface OnOptionsSelectListener {
        /**
         * 选中确定：返回 true 时关闭选择器
         */
        boolean onOptionsSelect(int options1, int option2, int options3);
    }
}
