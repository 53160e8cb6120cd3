/*
 * Shows the three identity photo slots (ID front, ID back and residence permit), sends the user to
 * CameraNewActivity to capture each one, and redraws the slots from what has been recorded.
 * onCreate hands the launch Intent to the presenter, which then supplies the token and the target
 * file paths. Camera results go straight to the presenter through onActivityResult.
 * iShowImageToView is the view callback for a captured photo: it records the path through DataUtil
 * under the current token and calls refreshView, which rebuilds every slot from DataUtil rather
 * than from fields. Confirming returns result code 10008 to the caller.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.imp;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.define.IUploadIdCardPresenter;
import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.define.IUploadIdCardView;
import cn.com.talvonia.sichuan.common.ocrnew.CameraNewActivity;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.FileUtil;
import com.bumptech.glide.Glide;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity;
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect;
import com.cn.talvonia.taxtemplatebase.common.title.TitleType;

import java.io.File;

@ActivityFinder(R.layout.activity_upload_id_card)
public class UploadIdCardActivity extends AppBaseActivity implements IUploadIdCardView{


    @ViewFinder(R.id.idcard_up_rl)
    private RelativeLayout idcard_up_rl;
    @ViewFinder(R.id.idcard_up_bg)
    private ImageView idcard_up_bg;
    @ViewFinder(R.id.idcard_up_btn)
    private ImageButton idcard_up_btn;

    @ViewFinder(R.id.idcard_back_rl)
    private RelativeLayout idcard_back_rl;
    @ViewFinder(R.id.idcard_back_bg)
    private ImageView idcard_back_bg;
    @ViewFinder(R.id.idcard_back_btn)
    private ImageButton idcard_back_btn;

    @ViewFinder(R.id.residence_permit_rl)
    private RelativeLayout residence_permit_rl;
    @ViewFinder(R.id.residence_permit_bg)
    private ImageView residence_permit_bg;
    @ViewFinder(R.id.residence_permit_btn)
    private ImageButton residence_permit_btn;

    @ViewFinder(R.id.btn_login_enter)
    private Button btn_login_enter;

    /**
     * Created during field initialization with this activity as its view, so it exists before
     * onCreate runs; initdata, onClick, refreshView and onActivityResult all go through it.
     */
    private IUploadIdCardPresenter mPresenter = new UploadIdCardPresenter(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onShowCenterTitle("上传身份证件");
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");

        // Listeners are attached first, then initdata lets the presenter parse the launch Intent
        // before refreshView asks it for the token, so the first draw already shows any photos
        // DataUtil reports for that token.
        initview();
        initdata();

        refreshView();
    }


    /**
     * 初始化view
     */
    private void initview() {
        // The activity itself listens to all four buttons; onClick tells them apart by view id.
        idcard_up_btn.setOnClickListener(this);
        idcard_back_btn.setOnClickListener(this);
        residence_permit_btn.setOnClickListener(this);
        btn_login_enter.setOnClickListener(this);
    }
    /**
     * 初始化data
     */
    private void initdata() {
        Intent intent = getIntent();
        mPresenter.iPraseData(intent);
    }


    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the four ids below are handled here, and any
        // other id falls through the switch untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.idcard_up_btn:    //身份证正面
                // Request codes 1, 2 and 3 equal the type numbers passed to iGetFilePath, so when
                // onActivityResult forwards a result the code alone tells the presenter which slot
                // the photo belongs to.
                Intent intent = new Intent();
                intent.setClass(UploadIdCardActivity.this, CameraNewActivity.class);
                intent.putExtra("key_extras_file_path", mPresenter.iGetFilePath(1));
                // The contentType extra differs per slot: IDCardFront here, IDCardBack for the
                // back and general for the residence permit; the file path extra comes from the
                // presenter for the same type.
                intent.putExtra("contentType","IDCardFront");
                startActivityForResult(intent, 1);
                break;
            case R.id.idcard_back_btn:   //身份证反面
                Intent intent2 = new Intent();
                intent2.setClass(UploadIdCardActivity.this, CameraNewActivity.class);
                intent2.putExtra("key_extras_file_path", mPresenter.iGetFilePath(2));
                intent2.putExtra("contentType","IDCardBack");
                startActivityForResult(intent2, 2);
                break;
            case R.id.residence_permit_btn:   //居住证
                Intent intent3 = new Intent();
                intent3.setClass(UploadIdCardActivity.this, CameraNewActivity.class);
                intent3.putExtra("key_extras_file_path", mPresenter.iGetFilePath(3));
                intent3.putExtra("contentType","general");
                startActivityForResult(intent3, 3);
                break;
            case R.id.btn_login_enter: //完成
                // Result code 10008 is what the caller receives on confirmation; the button only
                // becomes visible once both ID sides are recorded (see refreshView), so the
                // residence permit is not needed to reach this result.
                setResult(10008);
                finish();
                break;
        }
    }

    /**
     * 调用相机拍照
     *
     * @param filePath
     */
    private void openCamera(String filePath, int requestCode) {
        File out = FileUtil.getFile(filePath);
        // 创建隐式Intent,传入动作
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 照相机有自己默认的存储路径，拍摄的照片将返回一个缩略图。如果想访问原始图片，
        // 可以通过dat extra能够得到原始图片位置。即，如果指定了目标uri，data就没有数据，
        // 如果没有指定uri，则data就返回有数据！
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0及以上使用共享文件的方式
            uri = FileProvider.getUriForFile(UploadIdCardActivity.this, getPackageName() + ".fileProvider", out);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            //Android 7.0以下使用原来的方法
            uri = Uri.fromFile(out);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void handleMsg(Message msg) {

    }


    @Override
    public void iShowImageToView(int type, String filePath) {
        // Type 1 is the ID front, 2 the back and 3 the residence permit; each branch marks the
        // slot as done and stores its path, passing the presenter's token to every DataUtil call.
        // Any other type records nothing but still triggers a redraw.
        if (type == 1) {
            DataUtil.setKeyIdcardUp(mPresenter.iGetToken());
            DataUtil.setKeyIdcardUpFile(mPresenter.iGetToken(), filePath);
        } else if (type == 2) {
            DataUtil.setKeyIdcardBack(mPresenter.iGetToken());
            DataUtil.setKeyIdcardBackFile(mPresenter.iGetToken(), filePath);
        } else if (type == 3) {
            DataUtil.setKeyResidencePermit(mPresenter.iGetToken());
            DataUtil.setKeyResidencePermitFile(mPresenter.iGetToken(), filePath);
        }
        // Redraws all three slots, not only the one just changed, and re-evaluates whether the
        // completion button may show.
        refreshView();


    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // Any exception from the DataUtil lookups or Glide is printed and swallowed, so a failure
        // partway leaves earlier slots updated while later slots and the button keep their
        // previous state.
        try {
            if (DataUtil.getKeyIdcardUp(mPresenter.iGetToken())) {
                // A recorded slot swaps its button to the change image and loads the stored file,
                // center-cropped, into its background view; unrecorded slots keep their layout
                // defaults.
                idcard_up_btn.setBackgroundResource(R.drawable.idcard_upload_change);
                Glide.with(this).load(DataUtil.getKeyIdcardUpFile(mPresenter.iGetToken())).centerCrop().into(idcard_up_bg);
            }
            if (DataUtil.getKeyIdcardBack(mPresenter.iGetToken())) {
                idcard_back_btn.setBackgroundResource(R.drawable.idcard_upload_change);
                Glide.with(this).load(DataUtil.getKeyIdcardBackFile(mPresenter.iGetToken())).centerCrop().into(idcard_back_bg);
            }
            if (DataUtil.getKeyResidencePermit(mPresenter.iGetToken())) {
                residence_permit_btn.setBackgroundResource(R.drawable.idcard_upload_change);
                Glide.with(this).load(DataUtil.getKeyResidencePermitFile(mPresenter.iGetToken())).centerCrop().into(residence_permit_bg);
            }
            // Only front and back gate completion: with front and residence permit recorded but no
            // back, the button stays INVISIBLE, which still reserves its space in the layout.
            if (DataUtil.getKeyIdcardUp(mPresenter.iGetToken()) &&
                    DataUtil.getKeyIdcardBack(mPresenter.iGetToken())) {
                btn_login_enter.setVisibility(View.VISIBLE);
            } else {
                btn_login_enter.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void iUploadSuccess(int type) {

    }

    @Override
    public void iShowDialog(String message) {

    }

    @Override
    public void iShowDialogFinish(String message) {

    }

    @Override
    public void iCloseActivityForRes(int result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter as received, with its request code (1 to 3 from
        // onClick), result code and data.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
