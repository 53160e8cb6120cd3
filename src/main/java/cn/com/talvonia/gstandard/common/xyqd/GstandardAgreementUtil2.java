/*
 * Shows a dialog asking the user to sign an agreement, looks up an agreement in a list fetched
 * from a query path, and saves a signature through a network request. Parsed lists are kept per
 * query path in an in-memory map, so a later query for the same path is answered from the map
 * without a request. The constructor registers with the owner's lifecycle and the default
 * EventBus, and ON_DESTROY undoes both registrations. An XyqdEvent goes to the read callback if
 * one is set; otherwise it enables the confirm button of the last dialog shown. setUiCallBack must
 * be called before a query or a save, because loading and failure reports go to it without a null
 * check.
 */
package cn.com.talvonia.gstandard.common.xyqd;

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
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.gstandard.common.utils.SpanUtils;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GstandardAgreementUtil2 implements LifecycleObserver {

    /**
     * Maps a query path to its parsed agreement list. Entries are never removed, so a list stays
     * cached for the life of this object. An empty cached list counts as a miss and is fetched
     * again.
     */
    private Map<String, List<XyqdBean>> xyQdCache = new HashMap<>();
    /**
     * Receives loading and failure reports from queryAgreement and saveAgreement. It is called
     * without a null check.
     */
    private UiCallBack uiCallBack;

    private LifecycleOwner lifecycleOwner;
    /**
     * Holds the most recently shown agreement dialog. handleAgreementSignedEvent enables its
     * confirm button, and handleAgreement dismisses it if it is still showing.
     */
    private GstandardAlertDialog agreementDialog;
    /**
     * Holds the last list read from the cache or parsed from a response, and is reassigned on each
     * queryAgreement call.
     */
    private List<XyqdBean> xyqdList;
    /**
     * When set, this callback takes every XyqdEvent, so the event no longer enables the dialog's
     * confirm button.
     */
    private ReadAgreementCallBack readAgreementCallBack;

    /**
     * The EventBus registration made here is released only in onDestory, so it lasts until the
     * owner reaches ON_DESTROY.
     */
    public GstandardAgreementUtil2(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Undoes both registrations made in the constructor.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        EventBus.getDefault().unregister(this);
        lifecycleOwner.getLifecycle().removeObserver(this);
    }

    /**
     * The read callback takes priority: when it is set, the event goes only to it and the dialog
     * is left as it is. If no dialog has been shown yet, the event is dropped.
     */
    @Subscriber
    public void handleAgreementSignedEvent(XyqdEvent event) {
        if (readAgreementCallBack != null) {
            readAgreementCallBack.onReadCallBack(event);
            return;
        }
        if (agreementDialog == null) {
            return;
        }
        //通知dialog更新确认按钮状态
        agreementDialog.updateConfirmEnable(true);
    }

    public void setUiCallBack(UiCallBack uiCallBack) {
        this.uiCallBack = uiCallBack;
    }

    public void setReadAgreementCallBack(ReadAgreementCallBack readAgreementCallBack) {
        this.readAgreementCallBack = readAgreementCallBack;
    }

    /**
     * Codes "02" and "03" build their own content and click handler; any other code gets generic
     * content and passes both choices straight through.
     * When agreeEnable is true, the confirm button starts disabled until an XyqdEvent enables it.
     */
    public void showAgreementDialog(final Context context, final XyqdBean xyqdBean, boolean agreeEnable, final AgreeCallBack agreeCallBack) {
        // Each switch branch assigns both this variable and the one below before the dialog is
        // built.
        SpannableStringBuilder spannableStringBuilder = null;
        AgreeCallBack agentAgreeCallBack = null;
        // A switch on a String throws NullPointerException when xyDm is null, so the bean must
        // carry a code.
        switch (xyqdBean.xyDm) {
            case "02":
                // The bracketed name is a clickable span that opens xyUrl titled with xyMc. The
                // text around it is gray.
                spannableStringBuilder = new SpanUtils()
                        .append("您尚未签订")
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
                // For code "02", agreeing passes straight through. Disagreeing first shows a tip
                // dialog, and onDisagree is reported only when its button is pressed.
                agentAgreeCallBack = new AgreeCallBack() {
                    @Override
                    public void onAgree(XyqdBean bean) {
                        agreeCallBack.onAgree(bean);
                    }

                    @Override
                    public void onDisagree(XyqdBean bean) {
                        GstandardAlertDialog disagreeDialog = new GstandardAlertDialog(context, GstandardAlertDialog.TIP);
                        disagreeDialog.setContent("尊敬的纳税人缴费人，因您未签订《个人信息保护告知同意书》，部分税费业务需持有效身份证件前往办税服务场所办理。")
                                .setConfirmText("知道了")
                                .setOnTalvoniaDialogClickListener(new GstandardAlertDialog.OnTalvoniaDialogClick() {
                                    @Override
                                    public void onClickPositive() {
                                        // The refusal reaches the caller only from here, after the
                                        // user has read the tip.
                                        agreeCallBack.onDisagree(bean);
                                    }

                                    @Override
                                    public void onClickNegative() {

                                    }
                                });
                        // The tip is made non-cancelable, so the refusal is reported through its
                        // button.
                        disagreeDialog.setCancelable(false);
                        disagreeDialog.show();
                    }
                };
                break;
            case "03":
                spannableStringBuilder = new SpanUtils()
                        .append("您尚未签订")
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
                // Code "03" differs from the default only in its wording; both choices pass
                // straight through.
                agentAgreeCallBack = new AgreeCallBack() {
                    @Override
                    public void onAgree(XyqdBean bean) {
                        agreeCallBack.onAgree(bean);
                    }

                    @Override
                    public void onDisagree(XyqdBean bean) {
                        agreeCallBack.onDisagree(bean);
                    }
                };
                break;
            default:
                spannableStringBuilder = new SpanUtils()
                        .append("您尚未签订")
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
                // Any other code passes both choices straight through to the caller.
                agentAgreeCallBack = agreeCallBack;
                break;
        }
        final GstandardAlertDialog alertDialog = new GstandardAlertDialog(context, GstandardAlertDialog.CONFIRM);
        alertDialog.setCancelable(false);
        // Copied to a final local so the anonymous listener can capture it.
        final AgreeCallBack finalAgentAgreeCallBack = agentAgreeCallBack;
        alertDialog.setContent(spannableStringBuilder)
                .setConfirmText("同意")
                .setCancelText("不同意")
                .setConfirmEnable(!agreeEnable)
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
        // Stored before show so that a later XyqdEvent or handleAgreement finds this dialog. Any
        // earlier reference is overwritten without being dismissed here.
        agreementDialog = alertDialog;
        alertDialog.show();
    }

    /**
     * On a cache hit, queryCallBack runs synchronously; otherwise it runs after the request
     * returns. It gets the first entry whose xyDm equals the code, signed or not, or null if none
     * matches.
     */
    public void queryAgreement(final String queryPath, final String xyDm, final QueryCallBack queryCallBack) {
        xyqdList = xyQdCache.get(queryPath);
        if (xyqdList != null && !xyqdList.isEmpty()) {
            //找出需要的协议
            XyqdBean agreeXyBean = findXy(xyDm, xyqdList);
            queryCallBack.onResult(agreeXyBean);
            return;
        }
        // Loading is shown only on the network path and is hidden again in both the success and
        // failure handlers.
        uiCallBack.onAgreementLoading(true);
        GStandardNetMethods.queryCommonXyqd(queryPath, new INetResultListener() {
            @Override
            public void iResultStart(String body) {

            }

            @Override
            public void iResultSuccess(NetResponse response, String body) {
                uiCallBack.onAgreementLoading(false);
                QueryXyqdParser result = null;
                // If the response or its result is missing or of another type, loading is hidden
                // but neither queryCallBack nor a failure is invoked.
                if (response != null && response.getResult() instanceof QueryXyqdParser) {
                    result = (QueryXyqdParser) response.getResult();
                    try {
                        //获取需要的协议
                        xyqdList = (List<XyqdBean>) result.iParser();
                        //找出需要的协议
                        xyQdCache.put(queryPath, xyqdList);
                        XyqdBean agreeXyBean = findXy(xyDm, xyqdList);
                        queryCallBack.onResult(agreeXyBean);
                    } catch (NetException e) {
                        uiCallBack.onAgreementFailure(UiCallBack.QUERY_AGREEMENT, e.getMsgCode(), e.getMsgInfo());
                    }
                }
            }

            @Override
            public void iResultFailure(NetException exception, String body) {
                // Hides loading before the failure is reported, matching the success path.
                uiCallBack.onAgreementLoading(false);
                uiCallBack.onAgreementFailure(UiCallBack.QUERY_AGREEMENT, exception.getMsgCode(), exception.getMsgInfo());
            }
        });
    }

    /**
     * 未签约时弹框，同意后再保存
     *
     * @param context          context
     * @param savePath         签约接口path
     * @param body             签约接口请求体
     * @param xyqdBean         签约信息
     * @param agreeEnable      是否能点击同意
     * @param externAgreeBlock 签约结果回调
     */
    public void handleAgreement(Context context, final String savePath, final JSONObject body, XyqdBean xyqdBean, boolean agreeEnable, final AgreeCallBack externAgreeBlock) {
        //1、检查协议是否已签约
        if (xyqdBean == null || xyqdBean.sign) {
            //如果已签署，则不弹出弹框
            externAgreeBlock.onAgree(xyqdBean);
            // A null bean also ends here, so onAgree may receive null and no dialog or save takes
            // place.
            return;
        }
        //未签约，关闭弹窗
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        // Agreeing starts the save request, and the external onAgree runs only after the server
        // reports success. Disagreeing reports at once, or after the tip dialog for code "02".
        showAgreementDialog(context, xyqdBean, agreeEnable, new AgreeCallBack() {
            @Override
            public void onAgree(XyqdBean bean) {
                //调用同意接口
                saveAgreement(savePath, body, bean, externAgreeBlock);
            }

            @Override
            public void onDisagree(XyqdBean bean) {
                externAgreeBlock.onDisagree(bean);
            }
        });
    }

    /**
     * Reports onAgree only on a successful response. A server-side failure or a network failure
     * goes to uiCallBack as SAVE_AGREEMENT, and externAgreeBlock is not called in either case.
     */
    private void saveAgreement(String savePath, JSONObject body, final XyqdBean bean, final AgreeCallBack externAgreeBlock) {
        uiCallBack.onAgreementLoading(true);
        GStandardNetMethods.saveCommonXyqd(savePath, body, new INetResultListener() {
            @Override
            public void iResultStart(String body) {

            }

            @Override
            public void iResultSuccess(NetResponse response, String body) {
                uiCallBack.onAgreementLoading(false);
                GStandardHttpObjectParser parser = null;
                // The result is cast without a type check. Its success flag decides between
                // onAgree and a failure carrying the parser's code and message.
                parser = (GStandardHttpObjectParser) response.getResult();
                if (parser.success) {
                    externAgreeBlock.onAgree(bean);
                } else {
                    uiCallBack.onAgreementFailure(UiCallBack.SAVE_AGREEMENT, parser.getCode(), parser.message);
                }
            }

            @Override
            public void iResultFailure(NetException exception, String body) {
                uiCallBack.onAgreementLoading(false);
                uiCallBack.onAgreementFailure(UiCallBack.SAVE_AGREEMENT, exception.getMsgCode(), exception.getMsgInfo());
            }
        });
    }

    /**
     * Returns the first entry that has the given code and is not yet signed. It returns null for a
     * null or empty list or when nothing matches. TextUtils.equals treats two nulls as equal, so a
     * null code matches an entry with a null xyDm.
     */
    public XyqdBean findUnSignXy(String xyDm, List<XyqdBean> xyqdList) {
        if (xyqdList == null || xyqdList.isEmpty()) {
            return null;
        }
        for (XyqdBean xyqd : xyqdList) {
            if (!xyqd.sign && TextUtils.equals(xyDm, xyqd.xyDm)) {
                return xyqd;
            }
        }

        return null;
    }

    /**
     * Does the same search without the sign filter, so it may return a signed entry.
     * handleAgreement then skips the dialog for that entry by checking its sign flag.
     */
    public XyqdBean findXy(String xyDm, List<XyqdBean> xyqdList) {
        if (xyqdList == null || xyqdList.isEmpty()) {
            return null;
        }
        for (XyqdBean xyqd : xyqdList) {
            if (TextUtils.equals(xyDm, xyqd.xyDm)) {
                return xyqd;
            }
        }

        return null;
    }

    /**
     * Set through setReadAgreementCallBack, this receives each XyqdEvent in place of the dialog
     * update.
     */
    public interface ReadAgreementCallBack {

        void onReadCallBack(XyqdEvent event);
    }
}
