/*
 * Passes upload requests straight to a ModelSignatureImp it creates for itself, and hands each
 * result from that model back to the view unchanged. It holds no state beyond these two
 * references.
 */
package cn.com.talvonia.sichuan.activity.signature.imps;

import cn.com.talvonia.sichuan.activity.signature.define.IModelSignature;
import cn.com.talvonia.sichuan.activity.signature.define.IPresenterSignature;
import cn.com.talvonia.sichuan.activity.signature.define.IViewSignature;

public class PresenterSignatureImp implements IPresenterSignature
{
    private IViewSignature mView;
    private IModelSignature mModel;

    public PresenterSignatureImp(IViewSignature view)
    {
        mView = view;
        // The model gets this presenter so its callbacks come back through result().
        mModel = new ModelSignatureImp(this);
    }

    @Override
    public void iUploadSignature(String picName, String picPath, String token, String expireTime, String businessType, String key)
    {
        mModel.iUploadSignature(picName, picPath, token, expireTime, businessType, key);
    }

    @Override
    public void result(String msg, boolean success)
    {
        mView.result(msg, success);
    }
}
