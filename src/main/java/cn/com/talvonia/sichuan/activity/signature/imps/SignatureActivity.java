/*
 * Collects a handwritten signature, saves it as sign.png in the app's files directory and uploads
 * it through the presenter, closing the screen on success. Launch data arrives as a JSON string in
 * the "data" extra. onCreate reads "token" and "openType" from it, and complete() reads the upload
 * parameters. In landscape mode each pen-up counts as a word and the whole view is saved. In
 * portrait mode each word is shrunk into a 180-pixel cell of a strip bitmap one second after the
 * pen lifts, and delete() erases the last cell.
 */
package cn.com.talvonia.sichuan.activity.signature.imps;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.signature.define.IPresenterSignature;
import cn.com.talvonia.sichuan.activity.signature.define.IViewSignature;
import cn.com.talvonia.sichuan.common.view.SignatureView;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.util.DevicesResolutionUtil;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@ActivityFinder(R.layout.activity_signature_land)
public class SignatureActivity extends AppBaseActivity implements IViewSignature
{
    /**
     * Capacity of the portrait strip in 180x180 cells.
     */
    private static final int MAX_WORDS = 5;
    private String fileName = "sign.png";
    private String signatureFilePath;
    private String jsonData;
    /**
     * Counts strokes in landscape mode or filled cells in portrait mode; complete() refuses to
     * upload while it is 0.
     */
    private int words = 0;
    private String openType = "";// 用于业务类型是否等于carTaxPerview的标志位
    private Boolean isLandScape = true;// 是否是横屏

    @ViewFinder(R.id.signatureview)
    private SignatureView signatureView;

    private int height = 45;
    /**
     * Side of one cell in pixels and height of every saved image; the strip is 180*5 = 900 by 180.
     */
    private int resultBitmapHeight = 180;

    private Paint deletePaint;

    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Pending portrait capture; onPenDown cancels it, so a word is captured only after the pen
     * stays up a full second.
     */
    private Timer timer;
    /**
     * Created with the activity on its thread, which lets the timer thread post toasts back to it.
     */
    private Handler handler = new Handler();

    private IPresenterSignature mPresenter = new PresenterSignatureImp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Landscape is requested only when it is not already the requested orientation.
        if (isLandScape)
        {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        onShowCenterTitle("请签名");
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        height = DensityUtil.dp2px(45.0F);

        ViewGroup.LayoutParams layoutParams = signatureView.getLayoutParams();
        // The signature view's height is set to the screen width in pixels.
        layoutParams.height = DevicesResolutionUtil.getWidthPixels(this);
        signatureView.setLayoutParams(layoutParams);

        signatureFilePath = getFilesDir().getAbsolutePath() + "/";
        // Removes a sign.png left from an earlier session before a new one is drawn.
        FileUtil.deleteFile(signatureFilePath + fileName);

        // ARGB_4444 keeps an alpha channel, so erased cells become transparent.
        bitmap = Bitmap.createBitmap(resultBitmapHeight * MAX_WORDS, resultBitmapHeight, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);


        // 获取传递过来的数据
        jsonData = getIntent().getStringExtra("data");
        // 读取令牌和打开类型
        try
        {
            // A missing "token" is read as ""; a missing "openType" leaves openType as "".
            JSONObject jsonObject = new JSONObject(jsonData);

            String token = jsonObject.optString("token");
            if (StringUtil.isNotEmpty(token))
            {
                // A non-empty token is stored under "tgc", which complete() falls back to when the
                // data has no "TOKEN".
                DataUtil.saveValue("tgc", token);
            }
            openType = jsonObject.getString("openType");
        }
        catch (JSONException e)
        {
        }


        signatureView.setOnSignatureEvent(new SignatureView.SignatureEvent()
        {
            @Override
            public void onPenMove()
            {
            }

            @Override
            public void onPenUp()
            {
                // Landscape: every pen-up adds one, so words counts strokes, not characters.
                if (isLandScape)
                {
                    words++;
                }
                else
                {
                    // Portrait: if no pen-down comes within 1000 ms, the timer thread captures the
                    // view as the next cell.
                    timer = new Timer();
                    timer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            // With all five cells full, only the limit toast is posted and nothing
                            // is captured.
                            if (words == MAX_WORDS)
                            {
                                handler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        iShowToast("输入的内容超过限制");
                                    }
                                });
                                return;
                            }

                            // 缩放书写图像
                            Bitmap signatureBitmap = ThumbnailUtils.extractThumbnail(signatureView.getBitmap(),
                                    resultBitmapHeight,
                                    resultBitmapHeight);
                            // Example: with words = 2 the thumbnail is drawn at x = 360, then
                            // words becomes 3; the view is then cleared for the next word.
                            canvas.drawBitmap(signatureBitmap, resultBitmapHeight * words++, 0, null);
                            signatureBitmap.recycle();

                            signatureView.clear();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onPenDown()
            {
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
            }
        });

    }

    /**
     * 清除
     *
     * @param view
     */
    public void delete(View view)
    {
        // Nothing to erase when no word has been recorded.
        if (words <= 0)
        {
            return;
        }
        else
        {
            if (isLandScape)
            {
                // Landscape clears the whole signature, not only the last stroke.
                words = 0;
                signatureView.clear();
            }
            else
            {
                // 使用透明色 PorterDuff.Mode.CLEAR 擦除指定区域
                if (null == deletePaint)
                {
                    deletePaint = new Paint();
                    deletePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                // Example: with words = 3 the rectangle spans x 360 to 540, and words drops to 2,
                // so the next capture reuses that cell.
                Rect rect = new Rect(resultBitmapHeight * (words - 1), 0, resultBitmapHeight * words, resultBitmapHeight);
                words--;
                canvas.drawRect(rect, deletePaint);
            }
        }
    }

    public void complete(View v)
    {
        if (words == 0)
        {
            iShowToast("请先签名再提交");
            return;
        }
        if (isLandScape)
        {// 横屏
            // Landscape: scaled to 180 px high keeping the view's ratio; for example a 1200x600
            // view gives 180*1200/600 = 360 by 180.
            Bitmap bitmapNew = ThumbnailUtils.extractThumbnail(signatureView.getBitmap(),
                    resultBitmapHeight * signatureView.getWidth() / signatureView.getHeight(),
                    resultBitmapHeight);
            BitmapUtil.saveImageToLocal(bitmapNew, fileName, signatureFilePath);
            bitmapNew.recycle();
        }
        else
        {// 竖屏
            // Portrait: only the filled cells are copied; for example words = 2 gives a 360x180
            // image.
            int bitmapHeight = bitmap.getHeight();
            int bitmapWidth = bitmapHeight * words;
            Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight);
            BitmapUtil.saveImageToLocal(bitmapNew, fileName, signatureFilePath);
            bitmapNew.recycle();
        }

        // Any parameter stays null when the data lacks its key or fails to parse.
        String token = null;
        String expireTime = null;
        String key = null;
        String businessType = null;
        try
        {
            JSONObject json = new JSONObject(jsonData);
            if (json.has("TOKEN"))
            {
                token = json.getString("TOKEN");
            }
            // "E_TIME" takes precedence over "expireTime".
            if (json.has("E_TIME"))
            {
                expireTime = json.getString("E_TIME");
            }
            else if (json.has("expireTime"))
            {
                expireTime = json.getString("expireTime");
            }
            if (json.has("ywlx"))
            {
                // Without "ywlx", businessType is "cgsOptimize" only when openType is
                // "carTaxPerview"; otherwise it stays null.
                businessType = json.getString("ywlx");
            }
            else
            {
                // 当为车船税缴纳证明时传入参数cgsOptimize
                if (StringUtil.isNotEmpty(openType) && openType.equals("carTaxPerview"))
                {
                    businessType = "cgsOptimize";
                }
            }
            if (json.has("key"))
            {
                key = json.getString("key");
            }
        }
        catch (JSONException e)
        {
        }

        if (StringUtil.isEmpty(token))
        {
            // Falls back to the value stored under "tgc".
            token = DataUtil.getValue("tgc");
        }
        // The upload sends the file just saved; its outcome returns through result().
        mPresenter.iUploadSignature(fileName, signatureFilePath, token, expireTime, businessType, key);
    }

    @Override
    public void result(String msg, boolean success)
    {
        // An empty message, or the text "null" from a JSON null, is replaced with a default
        // success or failure text.
        if (StringUtil.isEmpty(msg) || msg.equals("null"))
        {
            if (success)
            {
                msg = "签名成功。";
            }
            else
            {
                msg = "签名失败。";
            }
        }
        iShowToast(msg);
        // Only success closes the screen; after a failure the user can sign and submit again.
        if (success)
        {
            finish();
        }
    }
}
