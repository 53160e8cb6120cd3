/*
 * Shows a company list in a dialog with a transparent background style. Tapping a row passes that
 * row's CompanyBean to the optional listener and then closes the dialog. The list is given in the
 * constructor and bound to the ListView in onCreate. The close icon dismisses without calling the
 * listener.
 */
package cn.com.talvonia.sichuan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.common.base.AppBaseAdapter;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;

import com.app.baseframework.view.ViewHolder;

import java.util.List;

/**
 * 选择公司的弹窗
 */

public class SelectCompanyDialog extends Dialog implements AdapterView.OnItemClickListener{

    ListView listView;
    List<CompanyBean> datas;
    OnDialogItemClickListener mDialogItemClickListener = null;
    ImageView iv_close_dialog;

    /**
     * The list is kept by reference, so the adapter rows and onItemClick read the same list.
     */
    public SelectCompanyDialog(Context context, List<CompanyBean> datas){
        super(context, R.style.dialog_background_transparent);
        this.datas = datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_company);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView(){
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Both sides use the display width, so the dialog is square: a 1080-pixel-wide screen
        // gives 864 by 864.
        layoutParams.width = (int)(display.getWidth() * 0.8);
        layoutParams.height = (int)(display.getWidth() * 0.8);
        // The changed attributes only take effect once they are set back on the window.
        getWindow().setAttributes(layoutParams);

        listView = (ListView) findViewById(R.id.listView);
        // one row per company, its name, in the order of datas
        listView.setAdapter(new AppBaseAdapter<CompanyBean>(getContext(), datas, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, CompanyBean data, int position) {
                ((TextView) holder.getView(android.R.id.text1)).setText(data.getCompanyName());
            }
        });
        listView.setOnItemClickListener(this);

        iv_close_dialog = (ImageView) findViewById(R.id.iv_close_dialog);
        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the adapter built on datas, so datas.get(position) is the tapped
        // company.
        if(mDialogItemClickListener != null){
            mDialogItemClickListener.onItemClick(parent, view, position, id, datas.get(position));
        }
        // The dialog closes after any row tap, with or without a listener.
        dismiss();
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener){
        mDialogItemClickListener = listener;
    }

    public interface OnDialogItemClickListener{
        void onItemClick(AdapterView<?> parent, View view, int position, long id, CompanyBean model);
    }
}
