/*
 * Static helpers that build and fire asynchronous requests through the framework's NetRequest.
 * Each one obtains a request, sets the method, parser class, base and method URLs and headers, and
 * hands results to the caller's INetResultListener. Most helpers that take a DZSWJ_TGC value also
 * send it as a Cookie header; loginOut sends it only in the query string. dynamicLayoutNetRequest
 * is different: it returns an unsent request with an AES-encrypted body and a parse listener that
 * extracts the data object. submitPhoto decodes and compresses images on its own thread before
 * queuing a multipart upload.
 */
package cn.com.talvonia.gstandard.common.net;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.gstandard.common.net.parser.QueryXyqdParser;
import cn.com.talvonia.gstandard.common.net.parser.RedPointParser;
import cn.com.talvonia.gstandard.common.net.parser.SearchHotKeyParser;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;
import cn.com.talvonia.sichuan.common.utils.TakePictureUtils;
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.ContentType;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.crypt.AESCrypt;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.talvonia.bundle.account.plugin.EncryptPreference;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GStandardNetMethods {

  /**
   * Public and non-final, so callers can change the upload base URL at runtime; submitPhoto reads
   * it inside its worker thread, not at call time.
   */
  public static String URL_SUBMIT_PHOTO = "";
  /**
   * GETs QUERY_XYXX_LIST with DZSWJ_TGC always in the query string; bsrType and bdgxId are
   * appended as given, and only when non-empty. Example: token "t", bsrType "2" and an empty
   * bdgxId give "/yhzx-web/api/xyxx/list?DZSWJ_TGC=t&bsrType=2".
   */
  @Deprecated
  public static void queryXyqd(String dzswjTgc, String bsrType, String bdgxId, INetResultListener listener) {
    com.app.baseframework.net.NetRequest netRequest = com.app.baseframework.net.NetRequest.obtain();
    netRequest.setRequestMethod(RequestMethod.Get);
    netRequest.setClazz(QueryXyqdParser.class);
    netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
    String url = QUERY_XYXX_LIST + "?DZSWJ_TGC=" + dzswjTgc;
    if (!TextUtils.isEmpty(bsrType)) {
      url = url + "&bsrType=" + bsrType;
    }
    if (!TextUtils.isEmpty(bdgxId)) {
      url = url + "&bdgxId=" + bdgxId;
    }
    netRequest.setMethodUrl(url);
    netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + dzswjTgc);
    netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
    netRequest.setINetResultListener(listener);
    netRequest.doRequestAsyn();
  }

  //查询承诺信息
  public static void queryCommonXyqd(String url, INetResultListener listener) {
    com.app.baseframework.net.NetRequest netRequest = NetRequest.obtain();
    netRequest.setRequestMethod(RequestMethod.Get);
    netRequest.setClazz(QueryXyqdParser.class);
    netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
    // The caller supplies the full method URL. If that URL carries a DZSWJ_TGC query parameter,
    // its value is copied into a Cookie header; otherwise no cookie is sent. Example:
    // "/x?DZSWJ_TGC=abc" adds "Cookie: DZSWJ_TGC=abc".
    Uri uri = Uri.parse(url);
    String dzswjTgc = uri.getQueryParameter("DZSWJ_TGC");
    netRequest.setMethodUrl(url);
    if (!TextUtils.isEmpty(dzswjTgc)) {
      netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + dzswjTgc);
    }
    netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
    netRequest.setINetResultListener(listener);
    netRequest.doRequestAsyn();
  }

  //保存承诺信息
  public static void saveCommonXyqd(String url, JSONObject jsonObject, INetResultListener listener) {
    com.app.baseframework.net.NetRequest netRequest = NetRequest.obtain();
    netRequest.setRequestMethod(RequestMethod.Post);
    netRequest.setClazz(GStandardHttpObjectParser.class);
    netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
    // jsonObject must be non-null; its text becomes the POST body, and the reply is parsed by
    // GStandardHttpObjectParser. The cookie handling matches queryCommonXyqd.
    netRequest.setBody(jsonObject.toString());
    Uri uri = Uri.parse(url);
    String dzswjTgc = uri.getQueryParameter("DZSWJ_TGC");
    netRequest.setMethodUrl(url);
    if (!TextUtils.isEmpty(dzswjTgc)) {
      netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + dzswjTgc);
    }
    netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
    netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
    netRequest.setINetResultListener(listener);
    netRequest.doRequestAsyn();
  }

  /**
   * 获取信息确认单
   *
   * @param dzswjTgc
   * @param userType
   * @param sjhm
   * @param listener
   */
  @Deprecated
  public static void queryXyqdForNB(String dzswjTgc, String userType, String sjhm, INetResultListener listener) {
    com.app.baseframework.net.NetRequest netRequest = com.app.baseframework.net.NetRequest.obtain();
    netRequest.setRequestMethod(RequestMethod.Get);
    netRequest.setClazz(QueryXyqdParser.class);
    netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
    // Unlike queryXyqd, all three values are always appended. A null argument therefore becomes
    // the literal text "null", e.g. a null sjhm gives "sjhm=null".
    String url = QUERY_XYXX_LIST + "?" + "sjhm=" + sjhm + "&DZSWJ_TGC=" + dzswjTgc + "&userType=" + userType;
    netRequest.setMethodUrl(url);
    netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + dzswjTgc);
    netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
    netRequest.setINetResultListener(listener);
    netRequest.doRequestAsyn();
  }

  //保存承诺信息
  @Deprecated
  public static void saveXyqd(String dzswjTgc, String bsrType, String bdgxId, String xyDm, String xyUuid, INetResultListener listener) {
    try {
      com.app.baseframework.net.NetRequest netRequest = com.app.baseframework.net.NetRequest.obtain();
      netRequest.setRequestMethod(RequestMethod.Post);
      netRequest.setClazz(GStandardHttpObjectParser.class);
      netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
      // The body holds only xyUuid and xyDm. A null value drops its key, because org.json's put
      // with null removes the mapping.
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("xyUuid", xyUuid);
      jsonObject.put("xyDm", xyDm);
      netRequest.setBody(jsonObject.toString());
      // Query parameters follow the same rules as queryXyqd, but against SAVE_XYXX.
      String url = SAVE_XYXX + "?DZSWJ_TGC=" + dzswjTgc;
      if (!TextUtils.isEmpty(bsrType)) {
        url = url + "&bsrType=" + bsrType;
      }
      if (!TextUtils.isEmpty(bdgxId)) {
        url = url + "&bdgxId=" + bdgxId;
      }
      netRequest.setMethodUrl(url);
      netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + dzswjTgc);
      netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
      netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
      netRequest.setINetResultListener(listener);
      netRequest.doRequestAsyn();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Deprecated
  public static void saveXyqdForNB(String dzswjTgc, String userType, String sjhm, String xyDm, String xyUuid, INetResultListener listener) {
    try {
      com.app.baseframework.net.NetRequest netRequest = com.app.baseframework.net.NetRequest.obtain();
      netRequest.setRequestMethod(RequestMethod.Post);
      netRequest.setClazz(GStandardHttpObjectParser.class);
      netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("xyUuid", xyUuid);
      jsonObject.put("xyDm", xyDm);
      netRequest.setBody(jsonObject.toString());
      // Same body as saveXyqd; the query is built as in queryXyqdForNB, so null arguments appear
      // as "null".
      String url = SAVE_XYXX + "?" + "sjhm=" + sjhm + "&DZSWJ_TGC=" + dzswjTgc + "&userType=" + userType;
      netRequest.setMethodUrl(url);
      netRequest.addHeaderParam("Cookie", "DZSWJ_TGC=" + dzswjTgc);
      netRequest.addHeaderParam("X-Requested-With", "XMLHttpRequest");
      netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
      netRequest.setINetResultListener(listener);
      netRequest.doRequestAsyn();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Uses "loginType" as the tag key; for example, nslx "A" yields tags {"loginType":"A"}.
   */
  public static NetRequest dynamicLayoutNetRequest(String nslx) {
    return dynamicLayoutNetRequest("loginType", nslx);
  }

  /**
   * Returns a configured POST request without sending it, leaving that to the caller. nslx serves
   * as both the request tag and the value inside the tags object.
   */
  public static NetRequest dynamicLayoutNetRequest(String tagName, String nslx) {
    NetRequest netRequest = NetRequest.obtain();
    netRequest.setRequestMethod(RequestMethod.Post);
    netRequest.setTag(nslx);
    netRequest.addHeaderParam("accept", "application/json");
    netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
    netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getSmgBaseUrl());
    netRequest.setMethodUrl(GStandardConstantValue.EnvironmUrl.getMethodUrlDynamicNineGrid());
    // If encryption throws, only the trace is printed, and the request is returned with no body
    // set.
    try {
      netRequest.setBody(AESCrypt.getInstance().encrypt("AES_KEY_16_CHARS",
          getRequestGRIDSubmit(tagName, nslx)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The parse listener passes on only the "data" object as text. A non-JSON response, or a
    // "data" that is missing or not an object, yields null.
    netRequest.setParseListener(new IParseListener() {

      @Override
      public String parseData(String response) {

        String data;
        try {
          JSONObject jsonObject = new JSONObject(response);
          data = jsonObject.getJSONObject("data").toString();
          // The data object is returned as JSON text with its escapes kept intact.
          return data;
        } catch (JSONException e) {
          e.printStackTrace();
        }
        return null;
      }
    });

    return netRequest;
  }

  // 拼接的body体内容
  private static String getRequestGRIDSubmit(String tagName, String nslx) {

    // Builds {"tags":{tagName:nslx,...},"version","appid","timestamp"} and adds identity fields
    // only when stored login data decodes to a LoginResponseBean.
    JSONObject jsonObject = new JSONObject();

    try {
      JSONObject tag = new JSONObject();
      tag.put(tagName, nslx);
      // The later tag.put calls still reach the output, because put stores the nested object by
      // reference and serialisation happens at the end.
      jsonObject.put("tags", tag);
      String loginDataStrNew =
          EncryptPreference.getEncryptString("login_data_new");
      // When the stored login data is empty, or decodes to null, the body carries only tags,
      // version, appid and timestamp.
      if (!TextUtils.isEmpty(loginDataStrNew)) {
        LoginResponseBean loginResponseBean = (LoginResponseBean) JsonUtil.getClazzByGson(loginDataStrNew,
            LoginResponseBean.class);

        if (loginResponseBean != null) {
          // 企业
          if (GStandardUserTypeUtil.INSTANCE.isCompany()) {
            // Company users send djxh, sfzjhm and roleId beside tags, not inside it.
            jsonObject.put("djxh", loginResponseBean.getDjxh());
            jsonObject.put("sfzjhm", loginResponseBean.getSfzjhm());
            jsonObject.put("roleId", loginResponseBean.getRoleId());
          }

          // 实名 || 非实名
          if (GStandardUserTypeUtil.INSTANCE.isPersonRealname() ||
              GStandardUserTypeUtil.INSTANCE.isPersonUnRealname()
              ) {
            // Person users get sfzjhm inside tags. This branch is checked first, so a user also
            // reported as company gets no shxydm or swjgDm.
            tag.put("sfzjhm", loginResponseBean.getSfzjhm());
          }
          // 企业
          else if (GStandardUserTypeUtil.INSTANCE.isCompany()) {
            tag.put("shxydm", loginResponseBean.getShxydm());
            tag.put("swjgDm", loginResponseBean.getSwjgDm());

          }

        }
      }

      jsonObject.put("version", ApkUtil.getVersionName());
      jsonObject.put("appid", GStandardConstantValue.ConfigPlatform.getSmgAppId());
      // When no timestamp is stored for nslx, the string "0" is sent instead.
      jsonObject.put("timestamp", StringUtil.isEmpty(DynamicUtil.getTimestamp(nslx)) ? "0" : DynamicUtil.getTimestamp(nslx));
    } catch (JSONException e) {
      // A JSONException keeps whatever keys were already added, and that partial object is still
      // returned.
      e.printStackTrace();
    }

    return jsonObject.toString();
  }

  public static final String HTTP_SUBMIT_PHOTO = "/api/mobile/qrcode/uploadFiles";

  /**
   * 上传照片
   *
   * @param tag
   * @param qrCodeInfo
   */
  public static void submitPhoto(final String tag,
                                 final List<PhotoBean> files,
                                 final String qrCodeInfo,
                                 final INetResultListener listener) {

    // All work, including bitmap decoding, runs on a new thread, so the caller returns at once.
    // The failure callback for a bad photo is therefore invoked on that background thread.
    new Thread(new Runnable() {
      @Override
      public void run() {

        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(tag);
        netRequest.setClazz(GStandardHttpObjectParser.class);
        netRequest.setBaseUrl(URL_SUBMIT_PHOTO);
        // 60 * 1000 * 1 = 60000, which is one minute if the unit is milliseconds.
        netRequest.setTimeout(60 * 1000 * 1);
        netRequest.setContentType(ContentType.Multipart);
        // qrCodeInfo is sent as a query parameter, not as a multipart part.
        netRequest.addQueryParam("qrCodeInfo", qrCodeInfo);
        List<NameValuePair> fileParams = new ArrayList<>();
        // A photo that fails to load or compress is reported to the listener and nothing is
        // uploaded. A null list uploads no files.
        try {
          for (PhotoBean file : files) {
            try {
            // Each image is decoded within bounds of 1000 by 1000 and compressed with the argument
            // 300, then added as a "files" part under the photo's name.
            Bitmap bitmap = TakePictureUtils.getBitmapFromUri(BaseApplication.app, Uri.parse(file.getUri()), 1000,
                1000);
            InputStream inputStream = TakePictureUtils
                .compressToInputStream(bitmap, 300);
            fileParams.add(new NameValuePair("files", inputStream, file.getName()));
            } catch (Exception e) {
              e.printStackTrace();
              listener.iResultFailure(new NetException("图片处理失败，请重新选择", ""), tag);
              return;
            }
          }
        } catch (Exception e) {
          // Errors outside the per-photo handling are only logged; the request is still sent with
          // whatever parts were gathered.
          e.printStackTrace();
        }
        netRequest.setFileParams(fileParams);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
      }
    }).start();
  }

  /**
   * POSTs with no body set; the reply is parsed by SearchHotKeyParser.
   */
  public static void requesetSearchHotKeys(String tag, INetResultListener listener) {
    NetRequest netRequest = NetRequest.obtain();
    netRequest.setRequestMethod(RequestMethod.Post);
    netRequest.setTag(tag);
    netRequest.setClazz(SearchHotKeyParser.class);
    netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
    netRequest.setMethodUrl("/zmpt-web/api/zmpt/function/listYddAppRdssgn");
    netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
    netRequest.setINetResultListener(listener);
    netRequest.doRequestAsyn();
  }

  public static void requesetRedPoint(String tag, INetResultListener listener) {
    NetRequest netRequest = NetRequest.obtain();
    netRequest.setRequestMethod(RequestMethod.Get);
    netRequest.setTag(tag);
    netRequest.setClazz(RedPointParser.class);
    netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
    // The current UserManager token is read at call time and appended as sfbs exactly as returned.
    netRequest.setMethodUrl("/zmpt-web/api/zmpt/dbsx/get/DbTxCount?sfbs=" + UserManager.getInstance().getToken());
    netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8");
    netRequest.addHeaderParam("x-requested-with", "XMLHttpRequest");
    netRequest.setINetResultListener(listener);
    netRequest.doRequestAsyn();
  }

  /**
   * Method paths used by the save and list helpers above; requests resolve them against
   * getBaseUrl.
   */
  public static final String SAVE_XYXX = "/yhzx-web/api/xyxx/temp/save";
  public static final String QUERY_XYXX_LIST = "/yhzx-web/api/xyxx/list";


  private static final String KEY_QR_CODE_INFO = "qrCodeInfo";

  public static final String LOGIN_OUT = "/login-web/api/session/login/clear";

  /**
   * 登出
   *
   * @param tag
   * @param listener
   */
  public static void loginOut(String tag, INetResultListener listener) {
    NetRequest netRequest = NetRequest.obtain();
    netRequest.setRequestMethod(RequestMethod.Get);
    netRequest.setClazz(GStandardHttpObjectParser.class);
    netRequest.setBaseUrl(GStandardConstantValue.EnvironmUrl.getBaseUrl());
    // The tag argument is placed in the query as the DZSWJ_TGC value, not set as the request tag.
    // No Cookie header is added here, unlike the save and list helpers.
    netRequest.setMethodUrl(LOGIN_OUT + "?" + "DZSWJ_TGC" + "=" + tag);
    netRequest.setINetResultListener(listener);
    netRequest.doRequestAsyn();

  }
}
