/*
 * Fetches a document's content over the network and reports it to the presenter. The request goes
 * through NetMethods with the given number. A response that passes BaseResponeFilter is read as
 * JSON, and its "success" flag decides between parsing "value" into a ContentBean and forwarding
 * "message" as a failure. Transport failures and parse errors also end in iGetContentFailure.
 */
package cn.com.talvonia.sichuan.activity.car_tax.document.imp;

import cn.com.talvonia.sichuan.activity.car_tax.document.bean.ContentBean;
import cn.com.talvonia.sichuan.activity.car_tax.document.define.IDocumentTaxModel;
import cn.com.talvonia.sichuan.activity.car_tax.document.define.IDocumentTaxPresenter;
import cn.com.talvonia.sichuan.common.net.BaseResponeFilter;
import cn.com.talvonia.sichuan.common.net.NetMethods;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;

import org.json.JSONObject;

public class DocumentTaxModel implements IDocumentTaxModel {

    private IDocumentTaxPresenter presenter;

    public DocumentTaxModel(IDocumentTaxPresenter presenter){
        this.presenter = presenter;
    }


    @Override
    public void iGetContent(String wsbh) {
        NetMethods.requestgetcontent(wsbh, new INetResultListener() {
            @Override
            public void iResultStart(String url) {

            }

            @Override
            public void iResultSuccess(NetResponse response, String url) {
                // When the filter rejects the response, the method returns without calling the
                // presenter.
                if(!BaseResponeFilter.check(response, url))
                    return;
                String result=response.getResult().toString();
                try {
                    JSONObject object = new JSONObject(result);
                    // getBoolean and getString throw if the key is missing or has the wrong type,
                    // which lands in the catch below.
                    boolean success = object.getBoolean("success");
                    if (success) {
                        // "value" holds the bean as a JSON string, which is converted to
                        // ContentBean here.
                        String value = object.getString("value");
                        presenter.iGetContentSuccess((ContentBean) JsonUtil.getClazzByGson(value,ContentBean.class));
                    } else {
                        String message = object.getString("message");
                        presenter.iGetContentFailure(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error reports an empty message instead of the exception text.
                    presenter.iGetContentFailure("");
                }


            }

            @Override
            public void iResultFailure(NetException exception, String msg) {
                // The network layer's message is passed on unchanged.
                presenter.iGetContentFailure(msg);
            }
        });
    }

}
