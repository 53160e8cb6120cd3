/*
 * Fills an AlertDialog.Builder from the settings in a DialogInfoBean and reports the user's choice
 * to one listener. setStyle picks exactly one body: a list when both items and a list type are
 * set, otherwise an inflated layout when the layout id is non-zero, otherwise plain message text.
 * setBtn adds up to three buttons whose clicks go through clickBehavior, which reads the single or
 * multi choice values that the list click handlers stored in this object's fields. The bean is
 * read when setStyle and setBtn run, but the listener is read only at click time, so it may be set
 * after the builder is configured.
 */
package com.app.baseframework.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.talvonia.booster.instrument.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:
 *  生成不同风格Dialog的顶层基础类
 */
public class BaseAchieveDialog {
    //触发回调
    private ICtrlDialogListener mICtrlDialogListener;

    //context
    public Context mContext;
    //dialog实体类
    public DialogInfoBean mDialogInfoBean;
    //单选列表的值
    private String singleChoiceItem = new String();
    //多选列表的值
    List<String> multiChoiceItems = new ArrayList<>();


    /**
     * The bean starts empty; callers fill the public mDialogInfoBean before calling setStyle or
     * setBtn, since both read it at call time.
     */
    public BaseAchieveDialog(Context context) {
        this.mContext = context;
        this.mDialogInfoBean = new DialogInfoBean();
    }

    /**
     * @Description: TODO 选择性配置Dialog内容模块（标题、列表、自定义布局、文本）
     * @param builder
     * @return: void
     */
    public void setStyle(AlertDialog.Builder builder) {
        //基础配置
        //图标
        builder.setIcon(mDialogInfoBean.getDialogIcon());
        //标题
        builder.setTitle(mDialogInfoBean.getDialogTitle());

        //列表
        String[] dialogListItems = mDialogInfoBean.getDialogListItems();
        // Items alone are not enough: with items but a null list type, this falls through to the
        // layout or message branch and the items are ignored.
        if (dialogListItems != null && mDialogInfoBean.getDialogListType() != null) {
            creatList(builder, dialogListItems);
        } else {
            //自定义布局
            if (mDialogInfoBean.getDialogViewId() != 0) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Passing a null root means the inflated view is not attached to any parent here;
                // the builder takes it as the whole dialog body.
                builder.setView(inflater.inflate(mDialogInfoBean.getDialogViewId(), null));
            } else {
                //文本
                builder.setMessage(mDialogInfoBean.getDialogMessage());
            }
        }
    }

    /**
     * @Description: TODO 生成三种类型列表
     * @param builder
     * @return: void
     */
    private void creatList(AlertDialog.Builder builder, String[] dialogListItems) {
        // A switch on a null String would throw, but setStyle only calls this when the type is
        // non-null; an unrecognised type matches no case, so the dialog gets no body at all.
        String dialogListType = mDialogInfoBean.getDialogListType();
        switch (dialogListType) {
            //无按钮触发回调->列表
            case "singleChoiceNoBtn":
                // Plain list mode: a tap reports the tapped item's own text with a null list.
                // setBtn adds no buttons in this mode, so an item tap is the only way a value
                // reaches the listener.
                builder.setItems(
                        dialogListItems,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                //触发回调，返回点击值
                                if (mICtrlDialogListener != null) {
                                    // "which" is the tapped row index, so it always indexes within
                                    // dialogListItems.
                                    mICtrlDialogListener.dialogOnClick(dialogListItems[which], null);
                                }
                            }
                        });
                break;
            //单选列表
            case "singleChoice":
                //默认选中第一项
                if (dialogListItems.length > 0) {
                    // Pre-store the first item so that pressing a button without touching the list
                    // reports the item that appears checked at index 0; an empty array leaves the
                    // previous value, initially an empty string.
                    singleChoiceItem = dialogListItems[0];
                }
                // Each tap only overwrites singleChoiceItem; nothing is reported until a button
                // click reaches clickBehavior.
                builder.setSingleChoiceItems(
                        dialogListItems,
                        0, //默认初始值
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //保存选择值
                                singleChoiceItem = dialogListItems[which];
                            }
                        });
                break;
            //多选列表
            case "multiChoice":
                // A null checked array starts every row unchecked, which matches multiChoiceItems
                // starting empty. Example: check A, check C, uncheck A gives [C], kept in the
                // order of checking.
                builder.setMultiChoiceItems(dialogListItems, null,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which, boolean isChecked) {
                                if (isChecked) {
                                    //保存选择值
                                    multiChoiceItems.add(dialogListItems[which]);
                                } else {
                                    // remove(Object) is chosen because the argument is a String,
                                    // so the entry is removed by equality, not by index.
                                    multiChoiceItems.remove(dialogListItems[which]);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * @Description: TODO 根据配置文件创建dialog按钮（个数、类型、位置、名称、功能）
     *                  法则：三个按钮个数上限
     * @param builder
     * @return: void
     */
    public void setBtn(AlertDialog.Builder builder) {
        // Types and names are parallel arrays: index i gives both the kind of button and its
        // label.
        String[] dialogBtnTypes = mDialogInfoBean.getDialogBtnTypes();
        String[] dialogBtnNames = mDialogInfoBean.getDialogBtnNames();

        //判断是否无按钮触发
        boolean isNoBtn = "singleChoiceNoBtn".equals(mDialogInfoBean.getDialogListType()) && mDialogInfoBean.getDialogListItems() != null;
        // The items are passed down so that each button click can tell a list dialog from a plain
        // one.
        String[] dialogListItems = mDialogInfoBean.getDialogListItems();

        // Buttons are added only when both arrays exist and the dialog is not in the single-tap
        // list mode.
        if (dialogBtnTypes != null && dialogBtnNames != null && !isNoBtn) {
            // Example: types {"positive","negative"} with names {"OK"} gives lengths 2 and 1, so a
            // toast is shown and no button is added; more than three entries likewise adds none.
            if (dialogBtnTypes.length != dialogBtnNames.length) {
                ShadowToast.show(Toast.makeText(mContext, "dialog按钮的类型和个数不匹配！", Toast.LENGTH_SHORT));
            } else if (dialogBtnTypes.length > 3) {
                ShadowToast.show(Toast.makeText(mContext, "dialog按钮个数应该不大于3个！", Toast.LENGTH_SHORT));
            } else {
                // AlertDialog has one slot per button kind, so a repeated type, such as two
                // "positive" entries, leaves only the later name and handler in that slot.
                for (int i = 0; i < dialogBtnTypes.length; i++) {
                    creatButton(builder, dialogBtnTypes, dialogBtnNames, dialogListItems, i);
                }
            }
        }
    }

    /**
     * @Description: TODO 生成对应个数的button，并给button绑定自定义事件
     * @param builder
     * @param dialogBtnTypes
     * @param dialogBtnNames
     * @param dialogListItems
     * @param i
     * @return: void
     */
    private void creatButton(AlertDialog.Builder builder,
                             String[] dialogBtnTypes, String[] dialogBtnNames, String[] dialogListItems, int i) {
        // A type string matching no case adds nothing, and a null entry would throw from the
        // switch.
        switch (dialogBtnTypes[i]) {
            //肯定按钮
            case "positive":
                builder.setPositiveButton(dialogBtnNames[i], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positive reports "yes" and neutral reports "yes2" so that a plain
                        // dialog's listener can tell them apart; in list dialogs clickBehavior may
                        // replace these tags.
                        clickBehavior(dialogListItems, "yes");
                        dialog.dismiss();
                    }
                });
                break;
            //第二位置按钮（为正常状态）
            case "neutral":
                builder.setNeutralButton(dialogBtnNames[i], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickBehavior(dialogListItems, "yes2");
                        dialog.dismiss();
                    }
                });
                break;
            //否定按钮
            case "negative":
                // The negative button only closes the dialog and never calls the listener.
                builder.setNegativeButton(dialogBtnNames[i], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * @Description: TODO 底部三按钮单选列表的点击回调处理(在list不为null时，传递list参数)
     *                      责任链：从list->else
     * @param dialogListItems
     * @param btnType
     * @return: void
     */
    private void clickBehavior(String[] dialogListItems, String btnType) {
        //自定义列表使用策略2，使用list接受多选的值
        if (dialogListItems != null && mDialogInfoBean.getDialogListType() != null) {
            // List dialogs: multiChoice sends the button tag with the selection list, while any
            // other list type sends the stored single choice instead of the tag, so positive and
            // neutral then report the same value.
            if (mICtrlDialogListener != null) {
                if ("multiChoice".equals(mDialogInfoBean.getDialogListType())) { //多选列表
                    // The bean is updated with the current selection before the listener gets it
                    // back through the bean's getter.
                    mDialogInfoBean.setMultiChoiceItems(multiChoiceItems);
                    mICtrlDialogListener.dialogOnClick(btnType, mDialogInfoBean.getMultiChoiceItems());
                } else { //单选列表
                    //回调传递当前单选列表的选择值
                    mICtrlDialogListener.dialogOnClick(singleChoiceItem, null);
                }
            }
        } else { //普通dialog接受string值，传递list参数为null
            // Plain dialogs send only the button tag ("yes" or "yes2") with a null list.
            if (mICtrlDialogListener != null) {
                mICtrlDialogListener.dialogOnClick(btnType, null);
            }
        }

    }

    /**
     * @Description: TODO 普通Dialog配置（特点：标题、文本、按钮确定、取消）
     *                  确定按钮绑定的回调值：yes
     * @param builder
     * @return: void
     */
    public void setBaseDialogView(AlertDialog.Builder builder) {
        // Only the bean's title and message are used here; its icon, list, layout and button
        // settings are ignored, and the labels are fixed.
        builder.setTitle(mDialogInfoBean.getDialogTitle());
        builder.setMessage(mDialogInfoBean.getDialogMessage());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mICtrlDialogListener != null) {
                    // Confirm reports "yes", the same value as a positive button from setBtn in a
                    // plain dialog, so one listener can handle both paths alike.
                    mICtrlDialogListener.dialogOnClick("yes", null);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * @Description: TODO (给接口ICtrlDialogListener配置回调)
     * @param listener
     * @return: void
     */
    public void setICtrlDialogListener(ICtrlDialogListener listener) {
        // A null argument is ignored, so a listener once set cannot be cleared through this
        // setter.
        if (listener != null) {
            this.mICtrlDialogListener = listener;
        }
    }
}
