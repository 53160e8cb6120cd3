/*
 * Shows a list of attachment photos to upload, read from the "uploadList" JSON in the launching
 * intent. A tap on a row opens a capture screen chosen by the row's upload code, and a preview tap
 * opens a web page. Every capture result goes straight to the presenter, which reports back
 * through iUploadSuccess, the two dialogs or iCloseActivityForRes. Upload state is not held in the
 * beans. It is stored in DataUtil, keyed by upload code and the presenter's token, and refreshView
 * copies it back into each bean and decides whether the footer button is shown.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadnew.imps;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.imp.UploadIdCardActivityNew;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.adapter.UploadViewAdapter;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.bean.UploadViewBean;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define.IPresenterUploadNew;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define.IViewUploadNew;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sichuan.common.ocrnew.CameraNewActivity;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ActivityFinder(R.layout.activity_up_load_enclosure_new2)
public class UploadNewActivity2 extends AppBaseActivity implements IViewUploadNew {
    @ViewFinder(R.id.lv_upload_enclosure_section)
    private ListView lv_upload_enclosure_section;
    /**
     * Starts as an empty list, so if parsing in onCreate throws, the adapter and refreshView still
     * run with zero rows.
     */
    private List<UploadViewBean> uploadViewBeans = new ArrayList<>();
    private TextView tv_upload_finished;
    private Button btn_back;
    private UploadViewAdapter mAdapter;
    private static final String colorUploaded = "#1891e8";
    private static final String uploadStr = "已上传";
    private static final String takePhotoAgainStr = "重新拍照";
    private static final String takePhotoStr = "点击拍照";
    private static final String colorUnUpload = "#ED2C2C";
    private static final String unUploadStr = "未上传";
    /**
     * Built when the instance is created, before onCreate, so the adapter callbacks and
     * onActivityResult always have a presenter; the activity is passed as both arguments.
     */
    private IPresenterUploadNew mPresenter = new PresenterUploadNewImp2(this, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle("拍照上传附报资料");
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        Intent mIntent = getIntent();
        try {
            // The "data" extra must be a JSON string whose "data" object holds "uploadList", which
            // Gson then turns into UploadViewBean items.
            JSONObject object = new JSONObject(mIntent.getExtras().getString("data")).getJSONObject("data");
            String testData = object.getString("uploadList");
            uploadViewBeans = JsonUtil.getClazzByGson(testData, UploadViewBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter = new UploadViewAdapter(UploadNewActivity2.this, uploadViewBeans, R.layout.upload_enclosure_item);
        mAdapter.setOnSelectUploadListener(new UploadViewAdapter.OnSelectUploadListener() {
            @Override
            public void onSelectUpload(UploadViewBean mBean) {
                // Each upload code gets its own request code. "jdchgz" opens the camera screen
                // with type 1 and code 1, "jdcbsl" uses type 2 and code 2, and "jdcsfz" opens the
                // ID-card screen with code 3. Any other code opens the system camera with code 4.
                // The presenter's onActivityResult receives these codes.
                if (mBean.getUploadCode().equals("jdchgz")) {
                    Intent openCameraIntent = new Intent();
                    openCameraIntent.setClass(UploadNewActivity2.this, CameraNewActivity.class);
                    // The presenter picks the save path for this upload code, and the camera
                    // screen writes the photo there.
                    openCameraIntent.putExtra("key_extras_file_path",
                            mPresenter.iGetFilePath(mBean.getUploadCode()));
                    openCameraIntent.putExtra("contentType",
                            "general");
                    openCameraIntent.putExtra("type", 1);
                    openCameraIntent.putExtra("hint", "请将车辆合格证的四角与框中四角对准以提高识别率");
                    startActivityForResult(openCameraIntent, 1);
                } else if (mBean.getUploadCode().equals("jdcbsl")) {
                    Intent openCameraIntent = new Intent();
                    openCameraIntent.setClass(UploadNewActivity2.this, CameraNewActivity.class);
                    openCameraIntent.putExtra("hint", "请将机动车统一发票报税联的四角与框中四角对准以提高识别率");
                    openCameraIntent.putExtra("type", 2);
                    openCameraIntent.putExtra("key_extras_file_path",
                            mPresenter.iGetFilePath(mBean.getUploadCode()));
                    openCameraIntent.putExtra("contentType",
                            "general");
                    startActivityForResult(openCameraIntent, 2);
                } else if (mBean.getUploadCode().equals("jdcsfz")) {
                    mPresenter.iGetFilePath(mBean.getUploadCode());

                    Intent openCameraIntent = new Intent();
                    openCameraIntent.setClass(UploadNewActivity2.this, UploadIdCardActivityNew.class);
                    // The ID-card screen is given the presenter's token, not a file path.
                    openCameraIntent.putExtra("token", mPresenter.iGetToken());
                    startActivityForResult(openCameraIntent, 3);
                } else {
                    openCamera(mPresenter.iGetFilePath(mBean.getUploadCode()), 4);
                }
            }
        });
        mAdapter.setOnSelectPerviewListener(new UploadViewAdapter.OnSelectPerviewListener() {
            @Override
            public void onSelectPerview(UploadViewBean mBean) {
                Bundle bundle = new Bundle();
                Intent openCameraIntent = new Intent();
                bundle.putString("title", "预览");
                // The preview URL joins the base URL, the stored "tgc" value and the upload code
                // as filecategory, and the part after "#" picks the web route. For example, code
                // "jdchgz" ends with "&filecategory=jdchgz#/carTaxNew/previewPicture".
                bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() +
                        "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=" + DataUtil.getValue("tgc") +
                        "&filecategory=" + mBean.getUploadCode() + "#/carTaxNew/previewPicture");
                openCameraIntent.putExtras(bundle);
                openCameraIntent.setClass(UploadNewActivity2.this, NBTaxWebviewActivity.class);
                startActivity(openCameraIntent);

            }
        });
        lv_upload_enclosure_section.setAdapter(mAdapter);
        // The footer holds the finish text and the back button that refreshView shows or hides.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_selectupload_tv, null);
        lv_upload_enclosure_section.addFooterView(view);
        tv_upload_finished = (TextView) view.findViewById(R.id.tv_upload_finished);
        btn_back = (Button) view.findViewById(R.id.btn_back);
        // init runs after this. Its first refreshView asks the presenter for the token on every
        // row.
        mPresenter.iPraseData(mIntent);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter unfiltered, including code 10001 from the report
        // preview.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }


    private void init() {
        // The first refresh sets each row's uploaded flag and the button's visibility before the
        // user does anything.
        refreshView();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent openCameraIntent = new Intent();
                bundle.putString("title", "报表预览");
                bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() +
                        "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=" + DataUtil.getValue("tgc") +
                        "#/carTaxNew/sbPreview/fromTxInfo");
                openCameraIntent.putExtras(bundle);
                openCameraIntent.setClass(UploadNewActivity2.this, NBTaxWebviewActivity.class);
                // The report preview is opened for a result with request code 10001, and that
                // result also goes to the presenter.
                startActivityForResult(openCameraIntent, 10001);
            }
        });

    }

    /**
     * 拍照
     */
    private void openCamera(String fileName, int requestCode) {
        // FileUtil turns the presenter's path into the File the camera app will write to.
        File imgFile = FileUtil.getFile(fileName);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Android 7.0 (API 24) and above forbid file:// URIs, so a FileProvider URI is needed there
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest with package name
            // plus ".fileProvider", or getUriForFile throws. The read flag lets the camera app
            // open the URI.
            Uri muri = FileProvider.getUriForFile(UploadNewActivity2.this, getPackageName() + ".fileProvider", imgFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, muri);
        } else {

            // Below API 24 a plain file URI is passed to the camera app.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
        }
        // The result comes back with the same request code, which is 4 from the adapter path.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void iUploadSuccess(int requestCode) {

    }

    @Override
    public void iUploadSuccess(String uploadCode) {
        // Every bean with a matching code is marked, so duplicates are all marked. The mark is
        // stored under the code and the current token, and refreshView then reads it back into the
        // beans.
        for (int i = 0; i < uploadViewBeans.size(); i++) {
            if (uploadViewBeans.get(i).getUploadCode().equals(uploadCode)) {
                DataUtil.setViewUploadedByKey(uploadViewBeans.get(i).getUploadCode(),
                        mPresenter.iGetToken());
            }
        }
        refreshView();
    }

    private void refreshView() {
        // Starts true, so an empty list, or one where every forced item is uploaded, shows the
        // button.
        Boolean isShowFinish = true;
        //刷新列表
        for (int i = 0; i < uploadViewBeans.size(); i++) {

            // Each bean's flag is taken from the store on every refresh. For example, with three
            // rows of which two are forced, one forced row not yet uploaded makes isShowFinish
            // false and hides the button.
            if (DataUtil.getViewUploadedByKey(uploadViewBeans.get(i).getUploadCode(),
                    mPresenter.iGetToken())) {
                uploadViewBeans.get(i).setHasuploaded(true);
            } else {
                uploadViewBeans.get(i).setHasuploaded(false);
            }
            if (uploadViewBeans.get(i).isIsForce() && !DataUtil.getViewUploadedByKey(uploadViewBeans.get(i).getUploadCode(),
                    mPresenter.iGetToken())) {//不是选填的，又没上传图片，就不能让下一步点击
                isShowFinish = false;
            }
        }
        // The adapter is notified after all flags change, so the rows redraw with the new uploaded
        // state.
        mAdapter.notifyDataSetChanged();
        if (isShowFinish) {
            btn_back.setVisibility(View.VISIBLE);
        } else {
            btn_back.setVisibility(View.GONE);
        }
    }

    @Override
    public void iShowDialog(String mssage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(mssage);
        // 是的按钮
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void iShowDialogFinish(String mssage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(mssage);
        // The dialog cannot be cancelled, so the only way out is the button, which returns result
        // 10013 and closes the screen.
        builder.setCancelable(false);
        // 是的按钮
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(10013);
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void iCloseActivityForRes(int index) {
        // The presenter's index becomes the result code the caller receives.
        setResult(index);
        finish();
    }
}
