/*
 * Checks whether the user still has to sign a given agreement and, if so, walks them through
 * signing it. A query first looks for the agreement list in a per-instance cache keyed by account;
 * if none is found, it fetches the list over the network and caches it. findUnSignXy then picks
 * the first unsigned entry with the requested code. That entry is shown in a non-cancellable
 * dialog, and agreeing sends a save request that marks the entry signed before success is
 * reported. The instance follows its LifecycleOwner, receives agreement events until ON_DESTROY,
 * and keeps the latest dialog so that those events can enable its confirm button.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.dialog.GstandardAlertDialog;
import cn.com.talvonia.gstandard.common.event.XyqdEvent;
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.gstandard.common.net.parser.QueryXyqdParser;
import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description: 查询签订协议任务工具
 */
@Deprecated
public class GstandardAgreementUtil implements LifecycleObserver {
    /**
     * The most recently shown agreement dialog. The sign methods dismiss it before showing a new
     * one, and agreement events enable its confirm button.
     */
    private GstandardAlertDialog agreementDialog;
    /**
     * When set, it receives every agreement event in place of the dialog.
     */
    private ReadAgreementCallBack readAgreementCallBack;
    private List<XyqdBean> xyqdList;
    /**
     * 用于缓存协议信息
     */
    private Map<String, List<XyqdBean>> xyQdCache = new HashMap<>();
    private LifecycleOwner lifecycleOwner;

    /**
     * Passed as the type argument of onQueryAgreementFailure: 1 when the query fails, 2 when the
     * save fails.
     */
    public static final int QUERY_AGREEMENT = 1;
    public static final int SAVE_AGREEMENT = 2;

    /**
     * Registers for lifecycle and EventBus events together. onDestory undoes both, so the owner
     * must reach ON_DESTROY for the subscription to end.
     */
    public GstandardAgreementUtil(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(this);
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        EventBus.getDefault().unregister(this);
        lifecycleOwner.getLifecycle().removeObserver(this);
    }

    /**
     * The event goes to readAgreementCallBack when one is set. Otherwise it enables the current
     * dialog's confirm button, and it is ignored when no dialog has been shown yet.
     */
    @Subscriber
    public void handleAgreementSignedEvent(XyqdEvent xyqdEvent) {
        if (readAgreementCallBack != null) {
            readAgreementCallBack.onReadCallBack(xyqdEvent);
            return;
        }
        if (agreementDialog == null) {
            return;
        }
        agreementDialog.updateConfirmEnable(true);
    }

    public void setReadAgreementCallBack(ReadAgreementCallBack readAgreementCallBack) {
        this.readAgreementCallBack = readAgreementCallBack;
    }

    /**
     * Builds the content as a sentence in which the agreement title is a clickable span that opens
     * xyUrl, then shows a CONFIRM dialog whose confirm button starts disabled. xyDm must not be
     * null, because switching on a null String throws.
     */
    public GstandardAlertDialog showAgreementDialog(Context context, XyqdBean xyqdBean, AgreeCallBack agreeCallBack) {
        SpannableStringBuilder content = null;
        AgreeCallBack agentAgreeCallBack = null;
        String xyDm = xyqdBean.xyDm;
        // Codes "02" and "03" have their own content and button callback; any other code gets
        // generic content and passes both choices straight through.
        switch (xyDm) {
            case "02":
                content = new SpanUtils().append("您尚未签订")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .append("《个人信息保护告知同意书》")
                        .setClickSpan(ContextCompat.getColor(context, R.color.colorPrimaryStandard), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GStandardRouterUtil.INSTANCE.openRouter(context, xyqdBean.xyMc, xyqdBean.xyUrl, false);
                            }
                        })
                        .append("，请先阅读协议并确认是否同意签订。")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .create();
                agentAgreeCallBack = new AgreeCallBack() {
                    @Override
                    public void onAgree(XyqdBean xyqdBean) {
                        agreeCallBack.onAgree(xyqdBean);
                    }

                    @Override
                    public void onDisagree(XyqdBean xyqdBean) {
                        // 不同意时先提示线下办理，确认后再回调
                        GstandardAlertDialog disagreeDialog = new GstandardAlertDialog(context, GstandardAlertDialog.TIP)
                                .setContent("尊敬的纳税人缴费人，因您未签订《个人信息保护告知同意书》，部分税费业务需持有效身份证件前往办税服务场所办理。")
                                .setConfirmText("知道了")
                                .setOnTalvoniaDialogClickListener(new GstandardAlertDialog.OnTalvoniaDialogClick() {
                                    @Override
                                    public void onClickPositive() {
                                        agreeCallBack.onDisagree(xyqdBean);
                                    }

                                    @Override
                                    public void onClickNegative() {
                                    }
                                });
                        // Cannot be dismissed without its button, so the caller always hears of
                        // the refusal through that tap.
                        disagreeDialog.setCancelable(false);
                        disagreeDialog.show();
                    }
                };
                break;
            case "03":
                content = new SpanUtils().append("您尚未签订")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .append("《人脸识别服务协议》")
                        .setClickSpan(ContextCompat.getColor(context, R.color.colorPrimaryStandard), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GStandardRouterUtil.INSTANCE.openRouter(context, xyqdBean.xyMc, xyqdBean.xyUrl, false);
                            }
                        })
                        .append("，请先阅读协议并确认是否同意签订。如果您不同意，您可持有效身份证件前往线下办税服务场所办理业务。")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .create();
                agentAgreeCallBack = new AgreeCallBack() {
                    @Override
                    public void onAgree(XyqdBean xyqdBean) {
                        agreeCallBack.onAgree(xyqdBean);
                    }

                    @Override
                    public void onDisagree(XyqdBean xyqdBean) {
                        agreeCallBack.onDisagree(xyqdBean);
                    }
                };
                break;
            default:
                content = new SpanUtils().append("您尚未签订")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .append("《" + xyqdBean.xyMc + "》")
                        .setClickSpan(ContextCompat.getColor(context, R.color.colorPrimaryStandard), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GStandardRouterUtil.INSTANCE.openRouter(context, xyqdBean.xyMc, xyqdBean.xyUrl, false);
                            }
                        })
                        .append("，请先阅读协议并确认是否同意签订。")
                        .setForegroundColor(ContextCompat.getColor(context, R.color.title_gray))
                        .create();
                // The caller's callback is used as it is, so both buttons reach it directly.
                agentAgreeCallBack = agreeCallBack;
                break;
        }
        GstandardAlertDialog dialog = new GstandardAlertDialog(context, GstandardAlertDialog.CONFIRM);
        // Non-cancellable, so the outcome always comes from one of the two buttons.
        dialog.setCancelable(false);
        // Copied into an effectively final local so that the anonymous listener below can capture
        // it.
        AgreeCallBack finalAgentAgreeCallBack = agentAgreeCallBack;
        dialog.setContent(content)
                .setConfirmText("同意")
                .setCancelText("不同意")
                .setConfirmEnable(false)
                .setAutoCancel(true)
                .setOnTalvoniaDialogClickListener(new GstandardAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        finalAgentAgreeCallBack.onAgree(xyqdBean);
                    }

                    @Override
                    public void onClickNegative() {
                        finalAgentAgreeCallBack.onDisagree(xyqdBean);
                    }
                });
        // Stored before show so that handleAgreementSignedEvent and the next sign call reach this
        // dialog.
        agreementDialog = dialog;
        dialog.show();
        return dialog;
    }


    /**
     * 查询需要签订的协议
     *
     * @param xyDm             协议代码
     * @param agreeCallBack   选择是或者否的回调
     */
    public void queryAgreement(Context context, String tgc, String xyDm, QueryAgreementCallBack queryAgreementCallBack, AgreeCallBack agreeCallBack) {
        // Passes null for bsrType and bdgxId, so tgc alone serves as the cache key.
        queryAgreement(context, tgc, null, null, xyDm, queryAgreementCallBack, agreeCallBack);
    }

    /**
     * 查询需要签订的协议
     *
     * @param xyDm             协议代码
     * @param agreeCallBack    选择是或者否的回调
     */
    public void queryAgreement(Context context, String tgc, String bsrType, String bdgxId, String xyDm, QueryAgreementCallBack queryAgreementCallBack, AgreeCallBack agreeCallBack) {
        // A non-empty cached list skips the network. Once the list for bdgxId B1 has been fetched,
        // later calls with B1 are answered from memory, even with a different tgc.
        this.xyqdList = getXyqdListByCache(tgc,bdgxId);
        if (xyqdList != null && !xyqdList.isEmpty()) {
            XyqdBean unSignXy = findUnSignXy(xyDm, xyqdList);
            if (unSignXy == null) {
                // No unsigned entry with this code means nothing is left to sign, which is
                // reported as onAgree with a null bean.
                agreeCallBack.onAgree(null);
                return;
            }
            signAgreement(context, tgc, bsrType, bdgxId, unSignXy, queryAgreementCallBack, agreeCallBack);
            return;
        }

        // Loading is switched on before the request and switched off first thing in both result
        // paths.
        queryAgreementCallBack.onQueryAgreementLoading(true);
        GStandardNetMethods.queryXyqd(tgc, bsrType,bdgxId, new INetResultListener() {
            @Override
            public void iResultStart(String tag) {
            }

            @Override
            public void iResultSuccess(NetResponse response, String tag) {
                queryAgreementCallBack.onQueryAgreementLoading(false);
                // A null response, or one with a different parser type, stops here after loading
                // is turned off, and neither the agree nor the failure callback is called.
                if (response == null || !(response.getResult() instanceof QueryXyqdParser)) return;
                QueryXyqdParser result = (QueryXyqdParser) response.getResult();
                try {
                    // iParser can throw NetException, which is reported as a query failure and
                    // leaves the cache unchanged.
                    xyqdList = (List<XyqdBean>) result.iParser();
                    saveCache(tgc,bdgxId,xyqdList);

                    XyqdBean unSignXy = findUnSignXy(xyDm, xyqdList);
                    if (unSignXy == null) {
                        agreeCallBack.onAgree(null);
                        return;
                    }
                    signAgreement(context, tgc, bsrType, bdgxId, unSignXy, queryAgreementCallBack, agreeCallBack);
                } catch (NetException e) {
                    queryAgreementCallBack.onQueryAgreementFailure(QUERY_AGREEMENT, e.getMsgCode(), e.getMsgInfo());
                }
            }

            @Override
            public void iResultFailure(NetException e, String tag) {
                queryAgreementCallBack.onQueryAgreementLoading(false);
                queryAgreementCallBack.onQueryAgreementFailure(QUERY_AGREEMENT, e.getMsgCode(), e.getMsgInfo());
            }
        });
    }

    /**
     * A null or empty bdgxId falls back to tgc as the key, matching getXyqdListByCache so that
     * reads and writes hit the same entry.
     */
    private void saveCache(String tgc,String bdgxId,List<XyqdBean> xyqdList){
        if(!TextUtils.isEmpty(bdgxId)){
            xyQdCache.put(bdgxId,xyqdList);
        }else{
            xyQdCache.put(tgc,xyqdList);
        }
    }

    private List<XyqdBean> getXyqdListByCache(String tgc, String bdgxId){
        if(!TextUtils.isEmpty(bdgxId)){
            return xyQdCache.get(bdgxId);
        }
        return xyQdCache.get(tgc);
    }

    /**
     * Replaces any dialog that is showing, shows one for unSignXy and enables its confirm button
     * at once. Agreeing triggers the save request; disagreeing goes straight to the caller.
     */
    private void signAgreement(Context context, String tgc, String bsrType, String bdgxId, XyqdBean unSignXy, QueryAgreementCallBack queryAgreementCallBack, AgreeCallBack agreeCallBack) {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        showAgreementDialog(context, unSignXy, new AgreeCallBack() {
            @Override
            public void onAgree(XyqdBean xyqdBean) {
                saveAgreement(xyqdBean, tgc, bsrType, bdgxId, queryAgreementCallBack, agreeCallBack);
            }

            @Override
            public void onDisagree(XyqdBean xyqdBean) {
                agreeCallBack.onDisagree(xyqdBean);
            }
        });
        agreementDialog.updateConfirmEnable(true);
    }

    /**
     * On success the bean is marked signed in place. It is the same object held in the cached
     * list, so the next query with the same key finds nothing unsigned for this code and answers
     * onAgree(null).
     */
    private void saveAgreement(XyqdBean xyqdBean, String tgcNew, String bsrType, String bdgxId, QueryAgreementCallBack queryAgreementCallBack, AgreeCallBack agreeCallBack) {
        queryAgreementCallBack.onQueryAgreementLoading(true);
        GStandardNetMethods.saveXyqd(tgcNew, bsrType, bdgxId, xyqdBean.xyDm, xyqdBean.xyUuid, new INetResultListener() {
            @Override
            public void iResultStart(String tag) {
            }

            @Override
            public void iResultSuccess(NetResponse response, String tag) {
                queryAgreementCallBack.onQueryAgreementLoading(false);
                // When success is false, the server's code and message are reported as a save
                // failure.
                GStandardHttpObjectParser result = (GStandardHttpObjectParser) response.getResult();
                if (result.success) {
                    xyqdBean.sign = true;
                    agreeCallBack.onAgree(xyqdBean);
                } else {
                    queryAgreementCallBack.onQueryAgreementFailure(SAVE_AGREEMENT, result.getCode(), result.message);
                }
            }

            @Override
            public void iResultFailure(NetException e, String tag) {
                queryAgreementCallBack.onQueryAgreementLoading(false);
                queryAgreementCallBack.onQueryAgreementFailure(SAVE_AGREEMENT, e.getMsgCode(), e.getMsgInfo());
            }
        });
    }


    /**
     * Returns the first entry, in list order, that is unsigned and whose code equals xyDm, or null
     * if there is none. With [02 signed, 02 unsigned, 03 unsigned] and xyDm 02, the second entry
     * is returned; null or empty input gives null.
     */
    public XyqdBean findUnSignXy(String xyDm, List<XyqdBean> xyqdList) {
        if (xyqdList == null || xyqdList.isEmpty()) return null;
        for (int i = 0; i < xyqdList.size(); i++) {
            XyqdBean bean = xyqdList.get(i);
            if (bean.sign) continue;
            if (TextUtils.equals(xyDm, bean.xyDm)) {
                return bean;
            }
        }
        return null;
    }


    /**
     * Follows the same flow as queryAgreement, but caches under userType concatenated with token
     * and calls the NB endpoints; userType 1 with token abc uses the key 1abc.
     */
    public void queryAgreementForNB(Context context, String tgc, String userType, String token, String xyDm, QueryAgreementCallBack queryAgreementCallBack, AgreeCallBack agreeCallBack) {
        xyqdList = xyQdCache.get(userType + token);
        if (xyqdList != null && !xyqdList.isEmpty()) {
            XyqdBean unSignXy = findUnSignXy(xyDm, xyqdList);
            if (unSignXy == null) {
                agreeCallBack.onAgree(null);
                return;
            }
            signAgreementForNB(context, tgc, userType, token, unSignXy, queryAgreementCallBack, agreeCallBack);
            return;
        }

        queryAgreementCallBack.onQueryAgreementLoading(true);
        GStandardNetMethods.queryXyqdForNB(tgc, userType, token, new INetResultListener() {
            @Override
            public void iResultStart(String tag) {
            }

            @Override
            public void iResultSuccess(NetResponse response, String tag) {
                queryAgreementCallBack.onQueryAgreementLoading(false);
                if (response == null || !(response.getResult() instanceof QueryXyqdParser)) return;
                QueryXyqdParser result = (QueryXyqdParser) response.getResult();
                try {
                    xyqdList = (List<XyqdBean>) result.iParser();
                    xyQdCache.put(userType + token, xyqdList);

                    XyqdBean unSignXy = findUnSignXy(xyDm, xyqdList);
                    if (unSignXy == null) {
                        agreeCallBack.onAgree(null);
                        return;
                    }
                    signAgreementForNB(context, tgc, userType, token, unSignXy, queryAgreementCallBack, agreeCallBack);
                } catch (NetException e) {
                    queryAgreementCallBack.onQueryAgreementFailure(QUERY_AGREEMENT, e.getMsgCode(), e.getMsgInfo());
                }
            }

            @Override
            public void iResultFailure(NetException e, String tag) {
                queryAgreementCallBack.onQueryAgreementLoading(false);
                queryAgreementCallBack.onQueryAgreementFailure(QUERY_AGREEMENT, e.getMsgCode(), e.getMsgInfo());
            }
        });
    }


    /**
     * Unlike signAgreement, it does not enable the confirm button here. The button stays disabled
     * until updateConfirmEnable(true) is called, for example by an agreement event when no
     * readAgreementCallBack is set.
     */
    private void signAgreementForNB(Context context, String tgc, String userType, String token, XyqdBean unSignXy, QueryAgreementCallBack queryAgreementCallBack, AgreeCallBack agreeCallBack) {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        showAgreementDialog(context, unSignXy, new AgreeCallBack() {
            @Override
            public void onAgree(XyqdBean xyqdBean) {
                saveAgreementForNB(xyqdBean, tgc, userType, token, queryAgreementCallBack, agreeCallBack);
            }

            @Override
            public void onDisagree(XyqdBean xyqdBean) {
                agreeCallBack.onDisagree(xyqdBean);
            }
        });
    }

    /**
     * Mirrors saveAgreement but calls the NB save endpoint; success marks the bean signed, so the
     * userType plus token cache entry skips it afterwards.
     */
    private void saveAgreementForNB(XyqdBean xyqdBean, String tgc, String userType, String token, QueryAgreementCallBack queryAgreementCallBack, AgreeCallBack agreeCallBack) {
        queryAgreementCallBack.onQueryAgreementLoading(true);
        GStandardNetMethods.saveXyqdForNB(tgc, userType, token, xyqdBean.xyDm, xyqdBean.xyUuid, new INetResultListener() {
            @Override
            public void iResultStart(String tag) {
            }

            @Override
            public void iResultSuccess(NetResponse response, String tag) {
                queryAgreementCallBack.onQueryAgreementLoading(false);
                GStandardHttpObjectParser result = (GStandardHttpObjectParser) response.getResult();
                if (result.success) {
                    xyqdBean.sign = true;
                    agreeCallBack.onAgree(xyqdBean);
                } else {
                    queryAgreementCallBack.onQueryAgreementFailure(SAVE_AGREEMENT, result.getCode(), result.message);
                }
            }

            @Override
            public void iResultFailure(NetException e, String tag) {
                queryAgreementCallBack.onQueryAgreementLoading(false);
                queryAgreementCallBack.onQueryAgreementFailure(SAVE_AGREEMENT, e.getMsgCode(), e.getMsgInfo());
            }
        });
    }

    /**
     * Reports the loading state around every request, and reports failures of either the query or
     * the save.
     */
    public interface QueryAgreementCallBack {
        void onQueryAgreementLoading(boolean isShow);

        /**
         * @param type 1为查询位置；2为保存位置
         * @param code 错误信息code
         * @param msg  错误信息
         */
        void onQueryAgreementFailure(int type, String code, String msg);
    }

    /**
     * onAgree receives null when nothing was left to sign, or the saved bean after a successful
     * save.
     */
    public interface AgreeCallBack {
        void onAgree(XyqdBean xyqdBean);

        void onDisagree(XyqdBean xyqdBean);
    }

    public interface ReadAgreementCallBack {
        void onReadCallBack(XyqdEvent xyqdEvent);
    }


}
