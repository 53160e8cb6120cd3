/*
 * Hosts the H5 login page in a BridgeWebView and serves it native functions through named JS
 * bridge handlers. The page receives device and token details through initPage once a load
 * finishes. It then calls back for stored natural-person and enterprise login records, biometric
 * reminder flags, quick-login state, IFAA biometric checks, a multi-step certificate login, and
 * proxied backend requests. A proxied request may first need live detection. In that case the
 * request and its JS callback are parked in fields until liveDetectSuccess or liveDetectFail
 * answers. Back presses go to the page while it is loaded and healthy, and closePage hands any
 * LoginResult to CredibleAuthSDK before finishing.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.meltavan.yyyfb.depend.sdk.R;
import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.dao.BioAuthInfoDao;
import com.meltavan.yyyfb.depend.sdk.dao.BioAuthRemindDao;
import com.meltavan.yyyfb.depend.sdk.dao.EnterpriseLoginInfoDao;
import com.meltavan.yyyfb.depend.sdk.dao.NaturalLoginInfoDao;
import com.meltavan.yyyfb.depend.sdk.entity.daoentity.BioAuthInfo;
import com.meltavan.yyyfb.depend.sdk.entity.daoentity.BioAuthRemind;
import com.meltavan.yyyfb.depend.sdk.entity.daoentity.EnterpriseLoginInfo;
import com.meltavan.yyyfb.depend.sdk.entity.daoentity.NaturalLoginInfo;
import com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity.DeleteEnterpriseLoginInfo;
import com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity.DeleteNaturalLoginInfo;
import com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity.InitPage;
import com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity.JsBridgeResult;
import com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity.QueryBioLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity.QueryBioLoginResult;
import com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity.QueryBioRemind;
import com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity.QueryMaxLimit;
import com.meltavan.yyyfb.depend.sdk.entity.jshandlerentity.SendRequest;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.CertLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.ServerAuthParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.ServerHelloParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.GetIfaaCodeEntity;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.LoginResult;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.ServerHelloResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.CheckCertResult;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.ifaa.IFAAConst;
import com.meltavan.yyyfb.depend.sdk.ifaa.util.IFAAUtil;
import com.meltavan.yyyfb.depend.sdk.litepal.LitePal;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.ResponseUtil;
import com.meltavan.yyyfb.depend.sdk.util.StringUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.byzk.cloudsignsdk.apis.SafetyShieldApis;
import com.byzk.cloudsignsdk.retrofit.OnLoadingListener;
import com.byzk.cloudsignsdk.vo.ResultVO;
import com.valmeza.ifaa.AuthStatusCode;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonia.booster.instrument.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 依赖sdk 登录页<br>
 */
public class DependWebLoginActivity extends LiveDetectTransitionActivity {

    /**
     * Sent with every backend call made here (sendRequest, serverHello, serverAuth and
     * getSimpleIfaaCode), and never shown to the page.
     */
    private String appToken;
    /**
     * Only passed to the page inside the initPage payload; no native call uses it.
     */
    private String accessToken;
    /**
     * Address of the H5 page, loaded once in initWebView; it must already be read from the intent
     * by then.
     */
    private String url;

    /**
     * Set at construction to the activity itself, and used for toasts and as the context handed to
     * the IFAA helper.
     */
    private Context mContext = this;
    private BridgeWebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * JS callback of the most recent sendRequest call, kept so liveDetectSuccess and
     * liveDetectFail can answer it later. A newer sendRequest overwrites it, and it is never
     * cleared.
     */
    private CallBackFunction mCallBackFunction;
    /**
     * Request parked alongside mCallBackFunction while live detection runs. liveDetectSuccess adds
     * the image to its params and sends it.
     */
    private SendRequest mSendRequest;

    /**
     * Becomes true after the first onPageFinished and is never reset. It tells onBackPressed
     * whether the page can be asked to handle back.
     */
    private boolean isH5Init = false;
    /**
     * Becomes true only when the main frame fails to load, and is never reset. When set, back
     * closes the activity directly.
     */
    private boolean isH5Error = false;

    @Override
    protected void initIntentData() {
        // Any missing extra leaves the field null. The url field is the one initWebView loads, so
        // this must run before initUI.
        appToken = getIntent().getStringExtra("appToken");
        accessToken = getIntent().getStringExtra("accessToken");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_depend_web_login;
    }

    @Override
    protected void initUI() {
        // The layout must supply a BridgeWebView with id web_view and a ProgressBar with id
        // progress_bar. initWebView dereferences both without null checks.
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progress_bar);
        initWebView();
    }

    @Override
    protected void initData() {
        // LitePal is set up here with the activity. After that, the app code for IFAA is fetched
        // only if no earlier run has already stored it.
        LitePal.initialize(this);
        getIfaaAppToken();
    }

    /**
     * 初始化 WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Configures the settings, attaches the clients, starts the page load, and then registers
        // every bridge handler the page may call.
        WebSettings settings = mWebView.getSettings();
        //启用或禁用应用程序对WebView中文件的访问。
        settings.setAllowFileAccess(false);
        // 让网页H5具备Js执行能力
        settings.setJavaScriptEnabled(true);
        //缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持缩放(适配到当前屏幕)
        settings.setSupportZoom(true);
        //将图片调整到合适的大小
        settings.setUseWideViewPort(true);
        //支持内置缩放控件
        settings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);

        // Page messages sent without a handler name go to the jsbridge DefaultHandler instead of
        // any of the named handlers below.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            //加载进度回调
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each progress step is passed to setWebViewProgress, which hides the bar once it
                // reaches 100.
                setWebViewProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The super call runs first because BridgeWebViewClient prepares the bridge in
                // onPageFinished. callInitPage then has a bridge to send through. It fires on each
                // finished load, so the page may receive initPage more than once.
                super.onPageFinished(view, url);
                isH5Init = true;
                callInitPage();
            }

            //6.0才用的这个方法
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Sub-resource failures such as images or scripts are ignored. Only a failed
                // top-level document marks the page as broken for onBackPressed.
                if (request.isForMainFrame()) {
                    isH5Error = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load of the resource with the certificate
                // error. The user sees the error text in a long toast instead.
                handler.cancel();
                ShadowToast.show(Toast.makeText(mContext,"ReceivedSslError:"+error.toString(), Toast.LENGTH_LONG));
            }
        });
        // loadUrl returns before the page runs. The handlers registered next, in the same
        // main-thread call, are therefore in place before the page can call any of them.
        mWebView.loadUrl(url);

        // Each register method binds one handler name. The JS side must use exactly these names,
        // such as closePage, sendRequest, saveIndividualToDB and certLogin.
        registerClosePage();
        registerSendRequest();
        registerSaveNaturalLoginInfo();
        registerQueryNaturalLoginInfo();
        registerDeleteNaturalLoginInfo();
        registerSaveEnterpriseLoginInfo();
        registerQueryEnterpriseLoginInfo();
        registerDeleteEnterpriseLoginInfo();
        registerQueryBioRemind();
        registerSetBioRemind();
        registerQueryBioLogin();
        registerEnableBioLogin();
        registerDisableBioLogin();
        registerBioAuth();
        registerCertLogin();
    }

    /**
     * 初始化页面信息
     */
    private void callInitPage(){
        // Face recognition is always reported as unsupported. Fingerprint support is read from the
        // device through IFAAUtil, and the access token from the intent travels with it.
        InitPage initPage = new InitPage();
        initPage.supportFaceID = false; // 不支持脸部
        initPage.supportTouchID = IFAAUtil.isSupportFingerPrint(mContext); // 是否支持指纹
        initPage.access_token = accessToken;
        // The page's reply to initPage is received and discarded, so nothing native depends on the
        // page acknowledging it.
        mWebView.callHandler("initPage", new Gson().toJson(initPage), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * 告知H5 点击了返回按钮
     */
    private void callBackPressed(){
        // Sends an empty JSON object as the payload ("{}" from Gson). The activity stays open, and
        // the page decides what back means, for example by calling closePage.
        mWebView.callHandler("onBackPressed", new Gson().toJson(new Object()), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * The closePage callback is never invoked. A finish call ends each path, so the page gets no
     * reply and the activity closes in every case.
     */
    private void registerClosePage() {
        // 关闭页面，带有登录结果时先回调给SDK
        mWebView.registerHandler("closePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Gson returns null for an empty or null payload. That path closes the page
                    // without notifying the SDK caller.
                    LoginResult loginResult = new Gson().fromJson(data, new TypeToken<LoginResult>() {
                    }.getType());

                    if (loginResult == null) {
                        finish();
                        return;
                    }

                    // A non-null LoginResult is wrapped as a SUCCESS DependResult and passed to
                    // the CredibleAuthSDK singleton before the activity finishes.
                    DependResult<LoginResult> response = new DependResult<>();
                    response.code = DependMessage.SUCCESS.getCode();
                    response.msg = DependMessage.SUCCESS.getMsg();
                    response.data = loginResult;
                    CredibleAuthSDK.getInstance().response(response);


                    finish();
                } catch (Exception e) {
                    // A payload that does not parse as LoginResult also only finishes the
                    // activity, so the SDK caller receives no response on this path.
                    finish();
                }
            }
        });
    }

    private void registerSendRequest() {
        // Proxies a backend call described by the page. Every path, including errors, answers the
        // page with a DependResult-shaped JSON of code, msg and data, never a JsBridgeResult.
        mWebView.registerHandler("sendRequest", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {

                    SendRequest request = new Gson().fromJson(data, new TypeToken<SendRequest>() {
                    }.getType());
                    // An empty payload gets JS_CALL_HANDLER_EXCEPTION with an empty data object
                    // instead of a network call.
                    if (request == null) {
                        DependResult result = new DependResult();
                        result.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        result.code = DependMessage.JS_CALL_HANDLER_EXCEPTION.getCode();
                        result.data = new Object();
                        function.onCallBack(new Gson().toJson(result));
                        return;
                    }

                    // Both are stored before branching, even when no live detection is needed. The
                    // liveDetect callbacks can only use them if they are set before detect()
                    // starts.
                    mCallBackFunction = function;
                    mSendRequest = request;
                    // 活体检测
                    if (request.liveDetect != null && request.liveDetect.required) {
                        // Live detection wins when it is required, even if biometricsAuth is also
                        // required. liveDetectSuccess then sends the request directly, so the
                        // biometric step is not run on that path.
                        detect();

                    } else if (request.biometricsAuth != null && request.biometricsAuth.required) {
                        // 生物认证
                        ifaa(request, function);

                    } else {
                        // 不需要验证活体或生物认证了
                        sendRequest(request, function);
                    }
                } catch (Exception e) {
                    // Parse failures or thrown errors report the exception message under
                    // JS_CALL_HANDLER_EXCEPTION.
                    DependResult result = new DependResult();
                    result.msg = e.getMessage();
                    result.code = DependMessage.JS_CALL_HANDLER_EXCEPTION.getCode();
                    result.data = new Object();
                    function.onCallBack(new Gson().toJson(result));
                }
            }
        });
    }

    /**
     * ifaa验证生物
     *
     * @param sendRequest  发送网络请求的bean对象
     * @param function H5交互回调
     */
    private void ifaa(SendRequest sendRequest, CallBackFunction function){
        // Runs an IFAA authentication. On success the request is sent with an extra parameter, and
        // on failure the page gets a JsBridgeResult with success false.
        IFAAUtil.getInstance().auth(mContext, new IFAAUtil.IfaaAuthListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onStatus(AuthStatusCode statusCode) {
            }

            @Override
            public void onFinish(String resultCode) {
                if (sendRequest != null && sendRequest.biometricsAuth != null) {

                    // The resultCode is not used. The value stored by BioAuthInfoDao.getPassword()
                    // is added to params under the key named by biometricsAuth.paramName. For
                    // example, {"realName":"a"} with paramName "code" becomes
                    // {"realName":"a","code":<stored password>} before the call.
                    String authCode = BioAuthInfoDao.getPassword();
                    //  {"realName":"xxx"} -> {"realName":"xxx","生物认证paramName":"xx"}
                    sendRequest.params.put(sendRequest.biometricsAuth.paramName, authCode);
                    sendRequest(sendRequest, function);
                }
            }

            @Override
            public void onFail(String code, String message) {
                // This failure reply uses the JsBridgeResult shape with success and msg. It
                // differs from the DependResult shape the rest of the sendRequest flow returns.
                JsBridgeResult<Object> bridgeResult = new JsBridgeResult<>();
                bridgeResult.msg = message;
                bridgeResult.success = false;
                function.onCallBack(new Gson().toJson(bridgeResult));
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void registerSaveNaturalLoginInfo() {
        // Upserts a natural-person login record. The page gets success true only when the payload
        // parses and NaturalLoginInfoDao.saveOrUpdate reports success.
        mWebView.registerHandler("saveIndividualToDB", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    NaturalLoginInfo loginInfo = new Gson().fromJson(data, new TypeToken<NaturalLoginInfo>() {
                    }.getType());
                    if (loginInfo == null) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }
                    // A false return from the DAO is reported as JS_SAVE_EXCEPTION, distinct from
                    // JS_CALL_HANDLER_EXCEPTION for an unreadable payload.
                    boolean isSaveSuccess = NaturalLoginInfoDao.saveOrUpdate(loginInfo);
                    if (!isSaveSuccess) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_SAVE_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = DependMessage.SUCCESS.getMsg();
                    jsResult.success = true;
                    function.onCallBack(new Gson().toJson(jsResult));
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 查询用户信息
     */
    private void registerQueryNaturalLoginInfo() {
        // Returns stored natural-person records as JsBridgeResult.data. On an exception the data
        // is still a list, an empty one, so the page can iterate it either way.
        mWebView.registerHandler("queryIndividualsFromDB", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    QueryMaxLimit maxLimit = new Gson().fromJson(data, new TypeToken<QueryMaxLimit>() {
                    }.getType());
                    // Gson yields null for an empty payload, so the limit falls back to 10. If the
                    // payload parses, its maxLimit is passed through unchanged.
                    List<NaturalLoginInfo> queryDataList = NaturalLoginInfoDao.query(maxLimit == null ? 10 : maxLimit.maxLimit);
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = DependMessage.SUCCESS.getMsg();
                    jsResult.success = true;
                    jsResult.data = queryDataList;
                    function.onCallBack(new Gson().toJson(jsResult));
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    jsResult.data = new ArrayList<NaturalLoginInfo>();
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 删除用户信息
     */
    private void registerDeleteNaturalLoginInfo() {
        // Deletes a natural-person record by the recordId in the payload. Only a null payload or a
        // thrown exception reports failure.
        mWebView.registerHandler("deleteIndividualFromDB", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    DeleteNaturalLoginInfo delete = new Gson().fromJson(data, new TypeToken<DeleteNaturalLoginInfo>() {
                    }.getType());
                    if (delete == null) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }
                    // deleteByRecordId returns nothing checked here, so the page gets success even
                    // if no record matched the id.
                    NaturalLoginInfoDao.deleteByRecordId(delete.recordId);
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = DependMessage.SUCCESS.getMsg();
                    jsResult.success = true;
                    function.onCallBack(new Gson().toJson(jsResult));
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 保存企业信息
     */
    private void registerSaveEnterpriseLoginInfo() {
        // Enterprise counterpart of saveIndividualToDB, with the same three replies: parse
        // failure, DAO save failure, or success.
        mWebView.registerHandler("saveEnterpriseToDB", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    EnterpriseLoginInfo loginInfo = new Gson().fromJson(data, new TypeToken<EnterpriseLoginInfo>() {
                    }.getType());
                    if (loginInfo == null) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }
                    boolean isSaveSuccess = EnterpriseLoginInfoDao.saveOrUpdate(loginInfo);
                    if (!isSaveSuccess) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_SAVE_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = DependMessage.SUCCESS.getMsg();
                    jsResult.success = true;
                    function.onCallBack(new Gson().toJson(jsResult));
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 查询企业信息
     */
    private void registerQueryEnterpriseLoginInfo() {
        // Enterprise counterpart of queryIndividualsFromDB. The same default limit of 10 applies
        // when the payload is empty, and an empty list is returned on exception.
        mWebView.registerHandler("queryEnterprisesFromDB", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    QueryMaxLimit maxLimit = new Gson().fromJson(data, new TypeToken<QueryMaxLimit>() {
                    }.getType());
                    List<EnterpriseLoginInfo> queryDataList = EnterpriseLoginInfoDao.query(maxLimit == null ? 10 : maxLimit.maxLimit);
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = DependMessage.SUCCESS.getMsg();
                    jsResult.success = true;
                    jsResult.data = queryDataList;
                    function.onCallBack(new Gson().toJson(jsResult));
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    jsResult.data = new ArrayList<EnterpriseLoginInfo>();
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 删除企业信息
     */
    private void registerDeleteEnterpriseLoginInfo() {
        // Enterprise counterpart of deleteIndividualFromDB. Success is reported whenever the
        // payload parses and the DAO call does not throw.
        mWebView.registerHandler("deleteEnterpriseFromDB", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    DeleteEnterpriseLoginInfo delete = new Gson().fromJson(data, new TypeToken<DeleteEnterpriseLoginInfo>() {
                    }.getType());
                    if (delete == null) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }
                    EnterpriseLoginInfoDao.deleteByRecordId(delete.recordId);
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = DependMessage.SUCCESS.getMsg();
                    jsResult.success = true;
                    function.onCallBack(new Gson().toJson(jsResult));
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 查询提醒生物认证状态
     */
    private void registerQueryBioRemind() {
        // Looks up the biometric reminder flag stored for the payload's uid and returns the
        // BioAuthRemind entity as data.
        mWebView.registerHandler("querySkipRemind", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    QueryBioRemind queryBioRemind = new Gson().fromJson(data, new TypeToken<QueryBioRemind>() {
                    }.getType());
                    if (queryBioRemind == null) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }
                    // When no flag is stored, the lookup result is returned as data as-is. If it
                    // is null, Gson omits data from the reply, and success stays true.
                    BioAuthRemind bioAuthRemind = BioAuthRemindDao.getRemindFlagByUID(queryBioRemind.uid);
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = DependMessage.SUCCESS.getMsg();
                    jsResult.success = true;
                    jsResult.data = bioAuthRemind;
                    function.onCallBack(new Gson().toJson(jsResult));
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 设置提醒生物认证状态
     */
    private void registerSetBioRemind() {
        // Stores the BioAuthRemind parsed straight from the payload, so the page must send that
        // entity's own field names.
        mWebView.registerHandler("setSkipRemind", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    BioAuthRemind bioAuthRemind = new Gson().fromJson(data, new TypeToken<BioAuthRemind>() {
                    }.getType());
                    if (bioAuthRemind == null) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }
                    // A false return from setBioAuthRemind is reported as JS_SAVE_EXCEPTION, not
                    // as a bad payload.
                    boolean isSetSuccess = BioAuthRemindDao.setBioAuthRemind(bioAuthRemind);
                    if (!isSetSuccess) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_SAVE_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = DependMessage.SUCCESS.getMsg();
                    jsResult.success = true;
                    function.onCallBack(new Gson().toJson(jsResult));
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 查询快捷登录
     */
    private void registerQueryBioLogin() {
        // Tells the page whether quick login is on for a uid. enable is true only when
        // BioAuthInfoDao holds a record for that uid.
        mWebView.registerHandler("isQuickLoginEnable", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    QueryBioLoginParam queryBioLogin = new Gson().fromJson(data, new TypeToken<QueryBioLoginParam>() {
                    }.getType());
                    if (queryBioLogin == null) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }
                    // With no record, realName is an empty string rather than null, so the field
                    // is always present in the reply.
                    BioAuthInfo bioAuthInfo = BioAuthInfoDao.getBioAuthInfo(queryBioLogin.uid);
                    QueryBioLoginResult queryBioLoginResult = new QueryBioLoginResult();
                    if (bioAuthInfo == null) {
                        queryBioLoginResult.enable = false;
                        queryBioLoginResult.realName = "";
                    } else {
                        queryBioLoginResult.enable = true;
                        queryBioLoginResult.realName = bioAuthInfo.realName;
                    }
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = DependMessage.SUCCESS.getMsg();
                    jsResult.success = true;
                    jsResult.data = queryBioLoginResult;
                    function.onCallBack(new Gson().toJson(jsResult));
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 开启快捷登录
     */
    private void registerEnableBioLogin() {
        // Enabling quick login needs a passing IFAA check before anything is stored. A rejected or
        // failed check leaves the database untouched.
        mWebView.registerHandler("enableQuickLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    BioAuthInfo enableBioLogin = new Gson().fromJson(data, new TypeToken<BioAuthInfo>() {
                    }.getType());

                    if (enableBioLogin == null) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }

                    // The uid, password and realName fields must all be non-empty. Any blank field
                    // is treated like an unreadable payload and IFAA is not started.
                    if (StringUtil.isEmpty(enableBioLogin.uid) ||
                            StringUtil.isEmpty(enableBioLogin.password) ||
                            StringUtil.isEmpty(enableBioLogin.realName)) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }

                    // The reply is sent from the IFAA listener later, not from this handler's
                    // return. The catch below only covers errors thrown while starting auth.
                    IFAAUtil.getInstance().auth(mContext, new IFAAUtil.IfaaAuthListener() {
                        @Override
                        public void onLoad() {

                        }

                        @Override
                        public void onStatus(AuthStatusCode statusCode) {

                        }

                        @Override
                        public void onFinish(String resultCode) {

                            // The resultCode is ignored. Once IFAA finishes, the payload entity is
                            // saved as is, including the password the page sent.
                            boolean isSaveSuccess = BioAuthInfoDao.save(enableBioLogin);
                            if (!isSaveSuccess) {

                                JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                                jsResult.msg = DependMessage.JS_SAVE_EXCEPTION.getMsg();
                                jsResult.success = false;
                                function.onCallBack(new Gson().toJson(jsResult));
                                return;
                            }

                            JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                            jsResult.msg = DependMessage.SUCCESS.getMsg();
                            jsResult.success = true;
                            function.onCallBack(new Gson().toJson(jsResult));
                        }

                        @Override
                        public void onFail(String code, String message) {
                            JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                            jsResult.msg = message;
                            jsResult.success = false;
                            function.onCallBack(new Gson().toJson(jsResult));
                        }
                    });
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 关闭快捷登录
     */
    private void registerDisableBioLogin() {
        // Turns quick login off by calling BioAuthInfoDao.clear(). The payload is ignored
        // entirely, so no uid is needed.
        mWebView.registerHandler("disableQuickLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    BioAuthInfoDao.clear();
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = DependMessage.SUCCESS.getMsg();
                    jsResult.success = true;
                    function.onCallBack(new Gson().toJson(jsResult));
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 生物认证
     */
    private void registerBioAuth() {
        // Runs a bare IFAA check for the page, with no payload read and nothing stored or sent to
        // the backend.
        mWebView.registerHandler("biometricsAuth", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    IFAAUtil.getInstance().auth(mContext, new IFAAUtil.IfaaAuthListener() {
                        @Override
                        public void onLoad() {

                        }

                        @Override
                        public void onStatus(AuthStatusCode statusCode) {

                        }

                        @Override
                        public void onFinish(String resultCode) {
                            // On success the IFAA resultCode is returned in msg, not data, so the
                            // page must read it from there.
                            JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                            jsResult.msg = resultCode;
                            jsResult.success = true;
                            function.onCallBack(new Gson().toJson(jsResult));
                        }

                        @Override
                        public void onFail(String code, String message) {
                            JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                            jsResult.msg = message;
                            jsResult.success = false;
                            function.onCallBack(new Gson().toJson(jsResult));

                        }
                    });
                } catch (Exception e) {
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * 登录方式：证书
     */

    private void registerCertLogin() {

        // Certificate login runs five async steps in a fixed order: checkCert, clientHello,
        // serverHello to the backend, clientAuth with the server's reply, and serverAuth to the
        // backend. Each failure stops the chain and replies once with a JsBridgeResult of success
        // false.
        mWebView.registerHandler("certLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    CertLoginParam loginParam = new Gson().fromJson(data, new TypeToken<CertLoginParam>() {
                    }.getType());

                    // The mobile, creditCode, pin and relatedType fields of this parsed object
                    // feed the later steps. An empty payload stops here.
                    if (loginParam == null) {
                        JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                        jsResult.msg = DependMessage.JS_CALL_HANDLER_EXCEPTION.getMsg();
                        jsResult.success = false;
                        function.onCallBack(new Gson().toJson(jsResult));
                        return;
                    }

                    // 检测证书
                    SafetyShieldApis.getInstance().checkCert("1", loginParam.mobile, loginParam.creditCode, new OnLoadingListener() {
                        // Reached after checkCert with the fixed "1" argument and the page's
                        // mobile and creditCode. Only the flag CheckCertResult.OK lets the chain
                        // continue.
                        public void onComplete(ResultVO resultVO) {

                            // 检测证书结果
                            if (CheckCertResult.OK.getValue() != resultVO.getFlag()) {
                                // Any other flag is translated to its name by
                                // CheckCertResult.getNameByValue and returned as the error
                                // message.
                                JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                                jsResult.msg = CheckCertResult.getNameByValue(resultVO.getFlag());
                                jsResult.success = false;
                                function.onCallBack(new Gson().toJson(jsResult));
                                return;
                            }

                            // The same "1", mobile and creditCode are passed again, this time with
                            // the user's pin. The returned data becomes the server_client_hello
                            // sent to the backend.
                            SafetyShieldApis.getInstance().clientHello("1", loginParam.mobile, loginParam.creditCode, loginParam.pin, new OnLoadingListener() {
                                public void onComplete(ResultVO resultVO) {

                                    // 发送 服务端需要的返回值给依赖后台
                                    ServerHelloParam param = new ServerHelloParam();
                                    param.server_client_hello = resultVO.getData();
                                    param.appToken = appToken;
                                    // The backend call carries the appToken from the intent. A
                                    // null ServerHelloResult ends the chain with
                                    // HTTP_RESPONSE_EXCEPTION.
                                    ApiManage.getInstance().serverHello(param, new RxStringListener() {
                                        @Override
                                        public void onNext(String s) {
                                            ServerHelloResult datagram = ResponseUtil.getDatagram(s, new TypeToken<ServerHelloResult>() {
                                            }.getType());
                                            if (datagram == null) {
                                                JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                                                jsResult.msg = DependMessage.HTTP_RESPONSE_EXCEPTION.getMsg();
                                                jsResult.success = false;
                                                function.onCallBack(new Gson().toJson(jsResult));
                                                return;
                                            }

                                            // 客户端认证结果给到服务端
                                            SafetyShieldApis.getInstance().clientAuth(datagram.serverHelloResult, datagram.uuid, new OnLoadingListener() {

                                                // The clientAuth output becomes str_client_auth. The
                                                // uuid from serverHello pairs this step with the
                                                // hello exchange, so both must come from the same
                                                // datagram.
                                                public void onComplete(ResultVO resultVO) {

                                                    ServerAuthParam param = new ServerAuthParam();
                                                    param.appToken = appToken;
                                                    param.relatedType = loginParam.relatedType;
                                                    param.uuid = datagram.uuid;
                                                    param.str_client_auth = resultVO.getData();
                                                    // The user_type, post_type and login_type values are
                                                    // fixed strings sent unchanged on every certificate
                                                    // login, and only relatedType comes from the page.
                                                    param.user_type = "1";
                                                    param.post_type = "1";
                                                    param.login_type = "0";
                                                    // client auth 结果给到依赖后台
                                                    ApiManage.getInstance().serverAuth(param, new RxStringListener() {
                                                        @Override
                                                        public void onNext(String s) {

                                                            // This datagram is a LoginResult and hides the outer
                                                            // ServerHelloResult of the same name inside this
                                                            // listener.
                                                            LoginResult datagram = ResponseUtil.getDatagram(s, new TypeToken<LoginResult>() {
                                                            }.getType());
                                                            if (datagram == null) {
                                                                JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                                                                jsResult.msg = DependMessage.HTTP_RESPONSE_EXCEPTION.getMsg();
                                                                jsResult.success = false;
                                                                function.onCallBack(new Gson().toJson(jsResult));
                                                                return;
                                                            }

                                                            // Success is returned as a DependResult with code,
                                                            // msg and data holding the LoginResult, unlike every
                                                            // failure in this chain, which uses JsBridgeResult.
                                                            DependResult result = new DependResult<>();
                                                            result.code = DependMessage.SUCCESS.getCode();
                                                            result.msg = DependMessage.SUCCESS.getMsg();
                                                            result.data = datagram;
                                                            function.onCallBack(new Gson().toJson(result));
                                                        }

                                                        @Override
                                                        public void onError(Throwable throwable) {
                                                            // Network or API errors from serverAuth forward the
                                                            // throwable's message.
                                                            JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                                                            jsResult.msg = throwable.getMessage();
                                                            jsResult.success = false;
                                                            function.onCallBack(new Gson().toJson(jsResult));
                                                        }
                                                    });
                                                }

                                                // A clientAuth failure reports the SDK's error text
                                                // and skips serverAuth.
                                                public void onFailure(String errorMsg) {
                                                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                                                    jsResult.msg = errorMsg;
                                                    jsResult.success = false;
                                                    function.onCallBack(new Gson().toJson(jsResult));
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                                            jsResult.msg = throwable.getMessage();
                                            jsResult.success = false;
                                            function.onCallBack(new Gson().toJson(jsResult));
                                        }
                                    });

                                }

                                // A clientHello failure reports the SDK's error text, and no
                                // backend call is made.
                                public void onFailure(String errorMsg) {
                                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                                    jsResult.msg = errorMsg;
                                    jsResult.success = false;
                                    function.onCallBack(new Gson().toJson(jsResult));
                                }
                            });
                        }

                        // A checkCert failure reports its message as the error, and the chain does
                        // not start.
                        public void onFailure(String s) {

                            JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                            jsResult.msg = s;
                            jsResult.success = false;
                            function.onCallBack(new Gson().toJson(jsResult));
                        }
                    });
                } catch (Exception e) {
                    // Only synchronous errors land here, such as a malformed payload or an
                    // exception while starting checkCert. Later steps report through their own
                    // listeners.
                    JsBridgeResult<Object> jsResult = new JsBridgeResult<>();
                    jsResult.msg = e.getMessage();
                    jsResult.success = false;
                    function.onCallBack(new Gson().toJson(jsResult));
                }
            }
        });
    }

    /**
     * Called when live detection fails. It answers the parked sendRequest callback with the
     * detector's own code and message and an empty data object.
     */
    @Override
    public void liveDetectFail(int code, String message) {
        DependResult result = new DependResult();
        result.code = code;
        result.msg = message;
        result.data = new Object();
        // The check guards against a detection result arriving before any sendRequest has stored a
        // callback.
        if (mCallBackFunction != null) {
            mCallBackFunction.onCallBack(new Gson().toJson(result));
        }
    }

    /**
     * Called with the captured face image as Base64 text. The image is added under
     * liveDetect.paramName, and the parked request is then sent.
     */
    @Override
    public void liveDetectSuccess(String imgBase64) {

        if (mSendRequest != null && mSendRequest.liveDetect != null) {
            // { "paramName": "image", "required": true }
            // sendRequest.params = {"realName":"xxx"}
            // sendRequest.params -> {"realName":"xxx","image": imgBase64}
            mSendRequest.params.put(mSendRequest.liveDetect.paramName, imgBase64);
            // The stored callback is passed on, so the page that started sendRequest gets the
            // backend reply. A newer sendRequest in the meantime would have replaced both fields.
            sendRequest(mSendRequest, mCallBackFunction);
        }
    }

    /**
     * web 交互数据请求
     *
     * @param callBackFunction 回调Js
     * @param request          数据模型
     */
    private void sendRequest(SendRequest request, CallBackFunction callBackFunction) {
        // Sends the page's request through ApiManage with the appToken. Successful bodies go to
        // callback, which picks the reply shape from what the body holds.
        ApiManage.getInstance().sendRequest(appToken, request, new RxStringListener() {
            @Override
            public void onNext(String s) {
                callback(s, callBackFunction);
            }

            @Override
            public void onError(Throwable throwable) {
                DependResult result = new DependResult();
                result.msg = throwable.getMessage();
                // The error code is read by casting the throwable to ApiFailedException, and the
                // message comes from the throwable itself.
                result.code = ((ApiFailedException) throwable).getCode();
                result.data = new Object();
                if (callBackFunction != null){
                    callBackFunction.onCallBack(new Gson().toJson(result));
                }
            }
        });
    }

    /**
     * Js回调
     *
     * @param response         http响应
     * @param callBackFunction js回调
     */
    private void callback(String response, CallBackFunction callBackFunction) {
        // Tries three shapes in order, and the first that matches answers the page: a JSON object
        // datagram, then a JSON array datagram, then a valid envelope with neither. Only if all
        // three fail is the raw body returned as msg under HTTP_RESPONSE_EXCEPTION.
        if (callbackJSONObject(response, callBackFunction)) {
            return;
        }
        if (callbackJSONArray(response, callBackFunction)) {
            return;
        }
        if (callbackEmpty(response, callBackFunction)) {
            return;
        }
        DependResult result = new DependResult();
        result.code = DependMessage.HTTP_RESPONSE_EXCEPTION.getCode();
        result.msg = response;
        result.data = new Object();
        if (callBackFunction != null) {
            callBackFunction.onCallBack(new Gson().toJson(result));
        }
    }

    /**
     * 回调Json对象
     *
     * @param response         http响应
     * @param callBackFunction js回调
     * @return true 成功返回并结束, false 正常返回其他数据类型
     */
    private boolean callbackJSONObject(String response, CallBackFunction callBackFunction) {
        // A datagram that parses as a JSON object is returned unchanged as data with SUCCESS. A
        // null parse lets callback try the array form next.
        JSONObject jsonObject;
        jsonObject = ResponseUtil.getDatagram(response, new TypeToken<JSONObject>() {
        }.getType());
        if (jsonObject == null) {
            return false;
        }
        DependResult result = new DependResult();
        result.code = DependMessage.SUCCESS.getCode();
        result.msg = DependMessage.SUCCESS.getMsg();
        result.data = jsonObject;
        if (callBackFunction != null) {
            callBackFunction.onCallBack(new Gson().toJson(result));
        }
        return true;
    }

    /**
     * 回调Json数组
     *
     * @param response         http响应
     * @param callBackFunction js回调
     * @return true 成功返回并结束, false 正常返回其他数据类型
     */
    private boolean callbackJSONArray(String response, CallBackFunction callBackFunction) {
        JSONArray jsonArray;
        jsonArray = ResponseUtil.getDatagram(response, new TypeToken<JSONArray>() {
        }.getType());
        if (jsonArray == null) {
            return false;
        }
        // Arrays are wrapped so data is always an object. For example, a datagram [1,2] reaches
        // the page as data {"list":[1,2]}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("list", jsonArray);
        DependResult result = new DependResult();
        result.code = DependMessage.SUCCESS.getCode();
        result.msg = DependMessage.SUCCESS.getMsg();
        result.data = jsonObject;
        if (callBackFunction != null) {
            callBackFunction.onCallBack(new Gson().toJson(result));
        }
        return true;
    }

    /**
     * 回调空对象
     *
     * @param response         http响应
     * @param callBackFunction js回调
     * @return true 成功返回并结束, false 正常返回其他数据类型
     */
    private boolean callbackEmpty(String response, CallBackFunction callBackFunction) {
        // Reached only when neither object nor array data was found. If the response still parses
        // as a DependResponse envelope, the page gets SUCCESS with an empty data object.
        if (ResponseUtil.getDependResponse(response) == null) {
            return false;
        }
        DependResult result = new DependResult();
        result.code = DependMessage.SUCCESS.getCode();
        result.msg = DependMessage.SUCCESS.getMsg();
        result.data = new Object();
        if (callBackFunction != null) {
            callBackFunction.onCallBack(new Gson().toJson(result));
        }
        return true;
    }

    /**
     * 获取ifaa应用码
     */
    private void getIfaaAppToken() {
        // The app code is kept in the static IFAAConst.SIMPLE_IFAA_CODE. Once it is non-empty,
        // later launches in the same process skip the network call.
        if (!StringUtil.isEmpty(IFAAConst.SIMPLE_IFAA_CODE)) {
            return;
        }
        ApiManage.getInstance().getSimpleIfaaCode(appToken, new RxStringListener() {
            @Override
            public void onNext(String s) {
                GetIfaaCodeEntity datagram = ResponseUtil.getDatagram(s, new TypeToken<GetIfaaCodeEntity>() {
                }.getType());
                // A null datagram or a network error leaves the code empty, so the next launch of
                // this activity tries again.
                if (datagram == null) {
                    return;
                }
                IFAAConst.SIMPLE_IFAA_CODE = datagram.appCode;
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The error check comes first because both flags can be true after a failed main-frame
        // load. A broken page could not answer onBackPressed, so it must still close.
        if (isH5Error) {
            finish();
            return;
        }

        // Before the first finished load the bridge cannot reach the page, so back simply closes
        // the activity.
        if (isH5Init) {
            callBackPressed();
        } else {
            finish();
        }
    }

    /**
     * 设置加载进度
     *
     * @param newProgress 加载进度
     */
    private void setWebViewProgress(int newProgress) {
        // The bar is shown on every update, so a new load that starts after a finished one shows
        // it again. For example, 40 shows it at 40, and 100 hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(newProgress);

        if (newProgress == 100) { // 加载完成
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
