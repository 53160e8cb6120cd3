/*
 * Shows a screen of four attachment slots for a vehicle-tax filing, each with a capture button and
 * an uploaded or not-uploaded state. Each button starts a capture activity under request codes 1
 * to 4. Every result is handed straight to the presenter, which also supplies the per-type file
 * paths and the token. When iUploadSuccess is called with a type, the matching flag is stored in
 * DataUtil under the token. refreshView then redraws every slot from those stored flags, so the
 * screen reflects saved state rather than in-memory state.
 */
package cn.com.talvonia.sichuan.activity.car_tax.upload.imps;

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
import cn.com.talvonia.sichuan.activity.car_tax.upload.UploadView;
import cn.com.talvonia.sichuan.activity.car_tax.upload.define.IPresenterUpload;
import cn.com.talvonia.sichuan.activity.car_tax.upload.define.IViewUpload;
import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.imp.UploadIdCardActivity;
import cn.com.talvonia.sichuan.common.ocrnew.CameraNewActivity;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.FileUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

import java.io.File;

@ActivityFinder(R.layout.activity_up_load_enclosure)
public class UploadActivity extends AppBaseActivity implements IViewUpload{
    /**
     * Button and state labels shared by all four slots; refreshView switches between each pair
     * according to the stored upload flag.
     */
    private static final String takePhotoStr = "点击拍照";
    private static final String takePhotoAgainStr = "重新拍照";
    private static final String unUploadStr = "未上传";
    private static final String uploadStr = "已上传";
    /**
     * Text colors passed to setStateText, the first for the not-uploaded state and the second for
     * the uploaded state.
     */
    private static final String colorUnUpload = "#ED2C2C";
    private static final String colorUploaded = "#1891e8";

    /**
     * Created in the constructor, so it already exists when onCreate hands it the intent; every
     * file path, token and activity result goes through it.
     */
    private IPresenterUpload mPresenter;

    @ViewFinder(R.id.upload_certification)
    private  UploadView uploadCertification;
    @ViewFinder(R.id.upload_invoice)
    private UploadView uploadInvoice;
    @ViewFinder(R.id.upload_license)
    private UploadView uploadLicense;
    @ViewFinder(R.id.upload_others)
    private UploadView uploadOthers;
    @ViewFinder(R.id.tv_upload_finished)
    private TextView tvUploadFinished;
    @ViewFinder(R.id.back)
    private Button btnBack;


    public UploadActivity(){
        mPresenter = new PresenterUploadImp(this,this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onShowCenterTitle("拍照上传附报资料");
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        Intent intent = getIntent();
        // The intent must be parsed before init, because init and refreshView read the token and
        // file paths from the presenter.
        mPresenter.iPraseData(intent);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for all four request codes, including the system camera and the ID-card screen,
        // are forwarded unchanged; a slot is marked as uploaded only through iUploadSuccess.
        mPresenter.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Labels each slot and wires its button to a capture flow whose request code equals its upload
     * type: 1 uploadCertification, 2 uploadInvoice, 3 uploadLicense, 4 uploadOthers. It then draws
     * the stored state.
     */
    private void init(){
        uploadCertification.initValue("车辆合格证",unUploadStr,takePhotoStr);
        uploadCertification.setOnUploadBtnClickListener(new UploadView.OnUploadBtnClickListener() {
            @Override
            public void onUploadClick() {
                Intent intent = new Intent();
                intent.setClass(UploadActivity.this, CameraNewActivity.class);
                // The presenter supplies the target file for type 1, and the same number is sent
                // as the type extra and used as the request code so the result can be matched.
                intent.putExtra("key_extras_file_path", mPresenter.iGetFilePath(1));
                intent.putExtra("contentType", "general");
                intent.putExtra("type", 1);
                intent.putExtra("hint", "请将车辆合格证的四角与框中四角对准以提高识别率");
                startActivityForResult(intent, 1);
            }
        });
        uploadInvoice.initValue("机动车统一发票报税联",unUploadStr,takePhotoStr);
        uploadInvoice.setOnUploadBtnClickListener(new UploadView.OnUploadBtnClickListener() {

            @Override
            public void onUploadClick() {
                Intent intent = new Intent();
                intent.setClass(UploadActivity.this, CameraNewActivity.class);
                intent.putExtra("hint", "请将机动车统一发票报税联的四角与框中四角对准以提高识别率");
                intent.putExtra("key_extras_file_path", mPresenter.iGetFilePath(2));
                intent.putExtra("type", 2);
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, 2);
            }
        });
        uploadLicense.initValue("车主身份证或营业执照",unUploadStr,takePhotoStr);
        uploadLicense.setOnUploadBtnClickListener(new UploadView.OnUploadBtnClickListener() {

            @Override
            public void onUploadClick() {
                Intent intent = new Intent();
                intent.setClass(UploadActivity.this, UploadIdCardActivity.class);
                // Slot 3 opens a separate screen instead of a camera, and passes it the token
                // rather than a file path.
                intent.putExtra("token",mPresenter.iGetToken());
                startActivityForResult(intent, 3);
            }
        });
        uploadOthers.initValue("其他",unUploadStr,takePhotoStr);
        uploadOthers.setOnUploadBtnClickListener(new UploadView.OnUploadBtnClickListener() {

            @Override
            public void onUploadClick() {
                // Slot 4 skips the in-app camera and uses the system camera directly.
                openCamera(mPresenter.iGetFilePath(4),4);
            }
        });
        // Draws states from flags already stored for this token, so a reopened screen shows
        // earlier uploads.
        refreshView();

        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 调用系统相机拍照
     *
     * @param path
     */
    private void openCamera(String path,int requestCode) {
        File image = FileUtil.getFile(path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        // 判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果在Android7.0以上,使用FileProvider获取Uri
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", image);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            imageUri = Uri.fromFile(image);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // The camera writes to the Uri built from path, and the outcome returns through
        // onActivityResult with requestCode, which forwards it to the presenter.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void iUploadSuccess(int uploadType) {
        // Types follow the request codes used in init; any other value sets no flag but still
        // redraws.
        switch (uploadType){
            case 1:DataUtil.setCertificationUploaded(mPresenter.iGetToken());
                break;
            case 2:DataUtil.setInvoiceUploaded(mPresenter.iGetToken());
                break;
            case 3:DataUtil.setLicenseUploaded(mPresenter.iGetToken());
                break;
            case 4:DataUtil.setOthersUploaded(mPresenter.iGetToken());
                break;
        }
        refreshView();
    }

    /**
     * Each slot's state text, color and button text come from the DataUtil flag stored for the
     * current token.
     */
    private void refreshView(){
        if(DataUtil.getCertificationUploaded(mPresenter.iGetToken())){
            uploadCertification.setStateText(uploadStr,colorUploaded);
            uploadCertification.setBtnText(takePhotoAgainStr);
        }else{
            uploadCertification.setStateText(unUploadStr,colorUnUpload);
            uploadCertification.setBtnText(takePhotoStr);
        }
        if(DataUtil.getInvoiceUploaded(mPresenter.iGetToken())){
            uploadInvoice.setStateText(uploadStr,colorUploaded);
            uploadInvoice.setBtnText(takePhotoAgainStr);
        }else{
            uploadInvoice.setStateText(unUploadStr,colorUnUpload);
            uploadInvoice.setBtnText(takePhotoStr);
        }
        if(DataUtil.getLicenseUploaded(mPresenter.iGetToken())){
            uploadLicense.setStateText(uploadStr,colorUploaded);
            uploadLicense.setBtnText(takePhotoAgainStr);
        }else{
            uploadLicense.setStateText(unUploadStr,colorUnUpload);
            uploadLicense.setBtnText(takePhotoStr);
        }
        if(DataUtil.getothersUploaded(mPresenter.iGetToken())){
            uploadOthers.setStateText(uploadStr,colorUploaded);
            uploadOthers.setBtnText(takePhotoAgainStr);
        }else{
            uploadOthers.setStateText(unUploadStr,colorUnUpload);
            uploadOthers.setBtnText(takePhotoStr);
        }
        // Only the first three slots are required. The finished notice shows when the
        // certification, invoice and license flags are all set, whatever the others flag holds.
        if(DataUtil.getCertificationUploaded(mPresenter.iGetToken()) && DataUtil.getInvoiceUploaded(mPresenter.iGetToken()) && DataUtil.getLicenseUploaded(mPresenter.iGetToken())){
            tvUploadFinished.setVisibility(View.VISIBLE);
        }else{
            tvUploadFinished.setVisibility(View.GONE);
        }
    }



    @Override
    public void iShowDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        // The handler is empty, so clicking the button only closes the dialog.
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
