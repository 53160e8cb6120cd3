/*
 * Shows the details of one document. The intent's "parameter" extra is displayed in textView2 and
 * sent to the presenter, which asks the model to fetch the content. The presenter then calls back
 * either iGetContentSuccess with a ContentBean, whose six fields fill the matching text views, or
 * iGetContentFailure, which shows the message as a toast.
 */
package cn.com.talvonia.sichuan.activity.car_tax.document.imp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.document.bean.ContentBean;
import cn.com.talvonia.sichuan.activity.car_tax.document.define.IDocumentTaxPresenter;
import cn.com.talvonia.sichuan.activity.car_tax.document.define.IDocumentTaxView;
import cn.com.talvonia.sichuan.common.net.security.Base64;
import cn.com.talvonia.sichuan.common.net.security.DefaultAES;
import cn.com.talvonia.sichuan.common.utils.AesTest;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

@ActivityFinder(R.layout.activity_document_tax)

public class DocumentTaxActivity extends AppBaseActivity implements IDocumentTaxView{

    private static final String CLOSE = "CLOSE";
    /**
     * Built in the field initializer with this activity as its view; the presenter keeps only a
     * weak reference to it.
     */
    private IDocumentTaxPresenter mPresenter = new DocumentTaxPresenter(this);
    public static final String PARAMETER = "parameter";
    private String mParam;
    @ViewFinder(R.id.document_nsrsbh)
    TextView document_nsrsbh;
    @ViewFinder(R.id.document_wsbh)
    TextView document_wsbh;
    @ViewFinder(R.id.document_sy)
    TextView document_sy;
    @ViewFinder(R.id.document_sljg)
    TextView document_sljg;
    @ViewFinder(R.id.document_shrq)
    TextView document_shrq;
    @ViewFinder(R.id.document_spswjgmc)
    TextView document_spswjgmc;
    @ViewFinder(R.id.button3)
    Button button3;
    @ViewFinder(R.id.textView2)
    TextView textView2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run first, because initView and the request below both read mParam.
        initData();

        initView();
        // The presenter turns on the loading indicator before the request and turns it off in
        // whichever callback comes back.
        mPresenter.iGetContent(mParam);
    }

    @Override
    public void handleMsg(Message msg) {
    }

    private void initView() {
        onShowCenterTitle(R.string.title_document);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, CLOSE);
        textView2.setText(mParam);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DefaultAES defaultAES = new DefaultAES();
                    String data = "NVi6Q6S8L74r2JNLRWl3BDOAcnS35I4gbyq0p3mKGv5ijaVEzqMk1GfkAbxcqbpyHDAOrlVhakevjxygzcP5vhA0XzteYqCeT68zaQ7EPN6zxtHmlAdTm8hHVzN8uSrOwrbGKIYJezPh12MhRY6uiw==";
                    String key = "AES_KEY_PLACEHOLDER";
                    String id = defaultAES.decrypt(data,key);

                    byte[] base = Base64.decode(data);
                    byte[] test = AesTest.decrypt(base,"AES_KEY_PLACEHOLDER");
                    System.out.println(new String (test) );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initData() {
        // Null when the caller supplied no extra; the value goes unchanged to textView2 and to the
        // presenter.
        mParam = getIntent().getStringExtra(PARAMETER);
    }




    @Override
    public void onMenuClick(String tag) {
        super.onMenuClick(tag);
        // The return button on the title bar closes the screen through finishActivity.
        if (tag.equals(CLOSE)) {
            finishActivity(AcFinishBean.obtain());
        }

    }

    @Override
    public void iGetContentSuccess(ContentBean slist) {

        // A null bean leaves every field as it was.
        if (slist != null) {
            // Each field is set to its value, or cleared when the value is null or empty, so no
            // text from an earlier result stays behind.
            if (StringUtil.isNotEmpty(slist.getNsrsbh())) {
                document_nsrsbh.setText(slist.getNsrsbh());
            } else {
                document_nsrsbh.setText("");
            }

            if (StringUtil.isNotEmpty(slist.getWsbh())) {
                document_wsbh.setText(slist.getWsbh());
            } else {
                document_wsbh.setText("");
            }

            if (StringUtil.isNotEmpty(slist.getSy())) {
                document_sy.setText(slist.getSy());
            } else {
                document_sy.setText("");
            }

            if (StringUtil.isNotEmpty(slist.getSljg())) {
                document_sljg.setText(slist.getSljg());
            } else {
                document_sljg.setText("");
            }

            if (StringUtil.isNotEmpty(slist.getShrq())) {
                document_shrq.setText(slist.getShrq());
            } else {
                document_shrq.setText("");
            }

            if (StringUtil.isNotEmpty(slist.getSpswjgmc())) {
                document_spswjgmc.setText(slist.getSpswjgmc());
            } else {
                document_spswjgmc.setText("");
            }


        }

    }

    @Override
    public void iGetContentFailure(String msg) {
        // msg can be empty, because the model passes an empty string when the reply cannot be
        // parsed.
        iShowToast(msg);
    }
}
