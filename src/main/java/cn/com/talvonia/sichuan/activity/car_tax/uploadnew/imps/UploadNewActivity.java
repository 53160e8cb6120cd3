/*
 * Drives a screen where the user photographs four supporting documents for a vehicle tax filing
 * and sees whether each one is uploaded. onCreate hands the launching Intent to the presenter.
 * init then wires each UploadViewNew slot to a capture screen and a web preview, and every capture
 * result is forwarded unchanged to the presenter's onActivityResult. The presenter reports back
 * through the IViewUploadNew callbacks. iUploadSuccess records the slot's flag in DataUtil under
 * the presenter's token, and refreshView then redraws all slots from those flags. The send button
 * appears only once the three required slots are flagged.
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.imp.UploadIdCardActivity;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.UploadViewNew;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define.IPresenterUploadNew;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.define.IViewUploadNew;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;
import cn.com.talvonia.sichuan.common.ocrnew.CameraNewActivity;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.FileUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

import java.io.File;

/**
 * 功能描述：上传附带资料
 */
@ActivityFinder(R.layout.activity_up_load_enclosure_new)
public class UploadNewActivity extends AppBaseActivity implements IViewUploadNew {

    /**
     * init and refreshView pass these state labels, button labels and state colours to every
     * UploadViewNew, so changing one changes all four slots alike.
     */
    private static final String uploadStr = "已上传";
    private static final String takePhotoStr = "点击拍照";
    private static final String takePhotoAgainStr = "重新拍照";
    private static final String unUploadStr = "未上传";
    private static final String colorUploaded = "#1891e8";
    private static final String colorUnUpload = "#ED2C2C";
    /**
     * Each of the four slots shows a status label, a capture button and a preview control, all
     * driven by refreshView.
     */
    @ViewFinder(R.id.upload_certification)
    private UploadViewNew uploadCertification;
    @ViewFinder(R.id.upload_invoice)
    private UploadViewNew uploadInvoice;
    @ViewFinder(R.id.upload_license)
    private UploadViewNew uploadLicense;
    @ViewFinder(R.id.upload_others)
    private UploadViewNew uploadOthers;
    @ViewFinder(R.id.tv_upload_finished)
    private TextView tvUploadFinished;
    @ViewFinder(R.id.btn_back)
    private Button btnBack;

    /**
     * The presenter is created during field initialisation, before onCreate, with this activity
     * passed as both constructor arguments.
     */
    private IPresenterUploadNew mPresenter = new PresenterUploadNewImp(this, this);

    @Override
    public void iUploadSuccess(String path) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle("拍照上传附报资料");
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        Intent intent = getIntent();
        // iPraseData runs before init, so the presenter has seen the launching Intent before init
        // and refreshView ask it for file paths and the token.
        mPresenter.iPraseData(intent);
        init();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Results go to the presenter untouched, whether they come from the capture screens
        // (request codes 1 to 4) or from the report preview (10001); the presenter decides what
        // each code means.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private void init() {
        // Each slot starts as not uploaded with the take-photo label, and the refreshView call at
        // the end of init overwrites this with the stored state.
        uploadCertification.initValue("车辆合格证", unUploadStr, takePhotoStr);
        uploadCertification.setOnUploadBtnClickListener(new UploadViewNew.OnUploadBtnClickListener() {
            @Override
            public void onUploadClick() {
                //调用相机
                Intent intent = new Intent();
                // Slot 1 uses the app's own capture screen rather than the system camera, with a
                // general content type and an alignment hint shown to the user.
                intent.setClass(UploadNewActivity.this, CameraNewActivity.class);
                // The request code, the type extra and the iGetFilePath argument all use 1 for
                // this slot, matching case 1 in iUploadSuccess, so keep them in step if a slot
                // number changes.
                intent.putExtra("key_extras_file_path", mPresenter.iGetFilePath(1));
                intent.putExtra("contentType", "general");
                intent.putExtra("type", 1);
                intent.putExtra("hint", "请将车辆合格证的四角与框中四角对准以提高识别率");
                startActivityForResult(intent, 1);
            }
        });
        uploadCertification.setOnPreviewBtnClickListener(new UploadViewNew.OnPreviewBtnClickListener() {
            @Override
            public void onPreviewClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putString("title", "预览");
                // The preview URLs for the four slots differ only in the filecategory query value,
                // and the value stored under tgc in DataUtil is concatenated in as is.
                bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=" + DataUtil.getValue("tgc") + "&filecategory=jdchgz#/carTax/previewPicture");
                intent.putExtras(bundle);
                intent.setClass(UploadNewActivity.this, NBTaxWebviewActivity.class);
                startActivity(intent);
            }
        });

        uploadInvoice.initValue("机动车统一发票报税联", unUploadStr, takePhotoStr);
        uploadInvoice.setOnUploadBtnClickListener(new UploadViewNew.OnUploadBtnClickListener() {
            @Override
            public void onUploadClick() {
                //调用相机
                Intent intent = new Intent();
                intent.setClass(UploadNewActivity.this, CameraNewActivity.class);
                intent.putExtra("hint", "请将机动车统一发票报税联的四角与框中四角对准以提高识别率");
                intent.putExtra("type", 2);
                // Slot 2 repeats slot 1's launch with its own hint, with 2 as its type, file path
                // index and request code.
                intent.putExtra("key_extras_file_path", mPresenter.iGetFilePath(2));
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, 2);
            }
        });
        uploadInvoice.setOnPreviewBtnClickListener(new UploadViewNew.OnPreviewBtnClickListener() {
            @Override
            public void onPreviewClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putString("title", "预览");
                bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=" + DataUtil.getValue("tgc") + "&filecategory=jdcbsl#/carTax/previewPicture");
                intent.putExtras(bundle);
                intent.setClass(UploadNewActivity.this, NBTaxWebviewActivity.class);
                startActivity(intent);
            }
        });

        uploadLicense.initValue("车主身份证或营业执照", unUploadStr, takePhotoStr);
        uploadLicense.setOnUploadBtnClickListener(new UploadViewNew.OnUploadBtnClickListener() {
            @Override
            public void onUploadClick() {
                Intent intent = new Intent();
                // The owner ID or licence slot opens a separate ID card flow instead of a camera,
                // passing the presenter's token, and its result comes back under request code 3.
                intent.setClass(UploadNewActivity.this, UploadIdCardActivity.class);
                intent.putExtra("token", mPresenter.iGetToken());
                startActivityForResult(intent, 3);
            }
        });
        uploadLicense.setOnPreviewBtnClickListener(new UploadViewNew.OnPreviewBtnClickListener() {
            @Override
            public void onPreviewClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putString("title", "预览");
                bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=" + DataUtil.getValue("tgc") + "&filecategory=jdcsfz#/carTax/previewPicture");
                intent.putExtras(bundle);
                intent.setClass(UploadNewActivity.this, NBTaxWebviewActivity.class);
                startActivity(intent);
            }
        });

        uploadOthers.initValue("其他", unUploadStr, takePhotoStr);
        uploadOthers.setOnUploadBtnClickListener(new UploadViewNew.OnUploadBtnClickListener() {
            @Override
            public void onUploadClick() {
                // The others slot uses the system camera through openCamera, writing to the
                // presenter's path for slot 4 and returning under request code 4.
                openCamera(mPresenter.iGetFilePath(4), 4);
            }
        });
        uploadOthers.setOnPreviewBtnClickListener(new UploadViewNew.OnPreviewBtnClickListener() {
            @Override
            public void onPreviewClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putString("title", "预览");
                bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=" + DataUtil.getValue("tgc") + "&filecategory=qtcgszl#/carTax/previewPicture");
                intent.putExtras(bundle);
                intent.setClass(UploadNewActivity.this, NBTaxWebviewActivity.class);
                startActivity(intent);
            }
        });

        // This runs after all the listeners are set, so each slot shows the flag already stored
        // for the current token rather than the defaults given to initValue.
        refreshView();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putString("title", "报表预览");
                bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=" + DataUtil.getValue("tgc") + "#/carTax/sbPreview/fromTxInfo");
                intent.putExtras(bundle);
                intent.setClass(UploadNewActivity.this, NBTaxWebviewActivity.class);
                // The report preview is started for a result under 10001, which onActivityResult
                // passes to the presenter like the capture codes.
                startActivityForResult(intent, 10001);
            }
        });
    }

    /**
     * Asks a camera app to write its photo to the file resolved from filePath, and the result
     * arrives later in onActivityResult under requestCode.
     */
    private void openCamera(String filePath, int requestCode) {
        File file = FileUtil.getFile(filePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7.0 on, file:// URIs can't be handed to other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for this authority, and the authority must match a
            // provider declared by the app.
            Uri uri = FileProvider.getUriForFile(UploadNewActivity.this, getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void iUploadSuccess(int fileType) {
        // Sets the matching slot's flag for the presenter's token; a fileType outside 1 to 4
        // changes no flag but still refreshes the screen.
        switch (fileType) {
            case 1:
                DataUtil.setCertificationUploaded(mPresenter.iGetToken());
                break;
            case 2:
                DataUtil.setInvoiceUploaded(mPresenter.iGetToken());
                break;
            case 3:
                DataUtil.setLicenseUploaded(mPresenter.iGetToken());
                break;
            case 4:
                DataUtil.setOthersUploaded(mPresenter.iGetToken());
                break;
        }
        refreshView();
    }

    private void refreshView() {
        // Each slot's state text, colour, button label and preview visibility all come from its
        // stored flag, so calling this again simply redraws from DataUtil.
        if (DataUtil.getCertificationUploaded(mPresenter.iGetToken())) {
            uploadCertification.setStateText(uploadStr, colorUploaded);
            uploadCertification.setPerview(true);
            uploadCertification.setBtnText(takePhotoAgainStr);
        } else {
            uploadCertification.setStateText(unUploadStr, colorUnUpload);
            uploadCertification.setPerview(false);
            uploadCertification.setBtnText(takePhotoStr);
        }

        if (DataUtil.getInvoiceUploaded(mPresenter.iGetToken())) {
            uploadInvoice.setStateText(uploadStr, colorUploaded);
            uploadInvoice.setBtnText(takePhotoAgainStr);
            uploadInvoice.setPerview(true);
        } else {
            uploadInvoice.setStateText(unUploadStr, colorUnUpload);
            uploadInvoice.setBtnText(takePhotoStr);
            uploadInvoice.setPerview(false);
        }

        if (DataUtil.getLicenseUploaded(mPresenter.iGetToken())) {
            uploadLicense.setStateText(uploadStr, colorUploaded);
            uploadLicense.setBtnText(takePhotoAgainStr);
            uploadLicense.setPerview(true);
        } else {
            uploadLicense.setStateText(unUploadStr, colorUnUpload);
            uploadLicense.setBtnText(takePhotoStr);
            uploadLicense.setPerview(false);
        }

        //判断其他资料是否上传
        if (DataUtil.getothersUploaded(mPresenter.iGetToken())) {
            uploadOthers.setStateText(uploadStr, colorUploaded);
            uploadOthers.setBtnText(takePhotoAgainStr);
            uploadOthers.setPerview(true);
        } else {
            uploadOthers.setStateText(unUploadStr, colorUnUpload);
            uploadOthers.setBtnText(takePhotoStr);
            uploadOthers.setPerview(false);
        }

        //合格证和发票和身份证都上传了，就让报送按钮显示
        if (DataUtil.getCertificationUploaded(mPresenter.iGetToken()) &&
                DataUtil.getInvoiceUploaded(mPresenter.iGetToken()) &&
                DataUtil.getLicenseUploaded(mPresenter.iGetToken())) {
            // For example, if the certification and invoice are flagged but the licence is not,
            // the button stays GONE even when the others slot is flagged, because the others slot
            // is optional.
            btnBack.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void iShowDialog(String message) {
        // This is an informational dialog: pressing its button only closes it and leaves the
        // activity open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void iShowDialogFinish(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        // The dialog cannot be cancelled, so back or an outside tap won't dismiss it; the button
        // is the only exit, and it ends the activity with result code 10013 for the caller.
        builder.setCancelable(false);
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setResult(10013);
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void iCloseActivityForRes(int resultCode) {
        // Returns the presenter's chosen result code to the screen that started this one, then
        // closes.
        setResult(resultCode);
        finish();
    }


}
