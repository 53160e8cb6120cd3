/*
 * Validates a new user name and, if it passes, shows loading and hands the request to a
 * ResetNameModel built around this presenter. The success and failure callbacks hide loading and
 * then relay the outcome to the view, while a login timeout is relayed without touching loading.
 * The view is held only weakly, so each call to it first checks that it is still reachable and is
 * silently skipped otherwise.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetname.imp;

import cn.com.talvonia.sichuan.activity.accountinfo.resetname.define.IResetNameModel;
import cn.com.talvonia.sichuan.activity.accountinfo.resetname.define.IResetNamePresenter;
import cn.com.talvonia.sichuan.activity.accountinfo.resetname.define.IResetNameView;
import cn.com.talvonia.sichuan.common.utils.CommonUtils;

import kotlin.jvm.internal.Intrinsics;
import com.app.baseframework.base.mvp.imp.SYBaseController;

import java.lang.ref.WeakReference;

/**
 * 重置用户名的Presenter
 *     use @{@link IResetNamePresenter}
 *     model use @{@link ResetNameModel}
 *     view use @{@link IResetNameView}
 *
 */
public final class ResetNamePresenter extends SYBaseController implements IResetNamePresenter {
  /**
   * Weak so the presenter does not keep a finished view alive; get() may return null at any call.
   */
  private final WeakReference<IResetNameView> mView;
  private final IResetNameModel mModel;

  public ResetNamePresenter(IResetNameView view) {
    super();
    Intrinsics.checkParameterIsNotNull(view, "view");
    mView = new WeakReference<IResetNameView>(view);
    mModel = new ResetNameModel(this);
  }

  @Override
  public void resetPhoneOrName(String local_mobile, final String name) {
    Intrinsics.checkParameterIsNotNull(local_mobile, "mobile");
    Intrinsics.checkParameterIsNotNull(name, "name");
    // Accepts the name only if CommonUtils.isChar accepts its first character, isNumeric rejects
    // the whole name, and its length is 8 to 16 inclusive: 7 characters fail, 16 pass, 17 fail. A
    // rejected name never reaches the model and only shows a toast.
    if (CommonUtils.isChar(String.valueOf(name.charAt(0))) && !CommonUtils.isNumeric(name) && name.length() >= 8 && name.length() <= 16) {
      if (mView.get() != null) mView.get().iShowLoading(true); // 显示loading
      mModel.resetPhoneOrName(local_mobile, name);
    } else {
      if (mView.get() != null) mView.get().iShowToast("\u7528\u6237\u540d\u5fc5\u987b\u4e3a\u4ee5\u5b57\u6bcd\u5f00\u5934\u76848-16\u4f4d\u5b57\u6bcd\u6216\u5b57\u6bcd\u4e0e\u6570\u5b57\u7684\u7ec4\u5408");
    }
  }

  @Override
  public void resetPhoneOrNameSuccess() {
    if (mView.get() != null) mView.get().iShowLoading(false); // 隐藏loading
    if(mView.get() != null) mView.get().resetPhoneOrNameSuccess();
  }

  @Override
  public void resetPhoneOrNameFailure(String resp) {
    Intrinsics.checkParameterIsNotNull(resp, "message");
    if (mView.get() != null) mView.get().iShowLoading(false); // 隐藏loading
    if(mView.get() != null) mView.get().resetPhoneOrNameFailure(resp);
  }

  @Override
  public void iLoginTimeout() {
    if(mView.get() != null) mView.get().iLoginTimeout();
  }
}
