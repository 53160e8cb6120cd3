/*
 * Provides a compound row view that inflates layout_upload_view into itself and exposes its title,
 * state text, upload button and preview button. Callers fill the texts through initValue and the
 * setters, and register listeners. Clicks on the upload and preview children are forwarded to
 * whichever listener is set, and ignored while none is.
 */
package cn.com.talvonia.sichuan.activity.car_tax.uploadnew;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;

public class UploadViewNew extends RelativeLayout {
    private TextView tvTitle;
    private TextView tvState;
    private TextView tvUpload;
    private TextView preview;

    /**
     * Every constructor calls init, so the child views exist however the view is created, from
     * code or from XML.
     */
    public UploadViewNew(Context context) {
        super(context);
        init(context);
    }

    public UploadViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this makes the inflated layout the children of this RelativeLayout, which
        // the findViewById calls below then search.
        inflater.inflate(R.layout.layout_upload_view, this, true);

        tvTitle = (TextView) findViewById(R.id.title);
        tvState = (TextView) findViewById(R.id.state);
        tvUpload = (TextView) findViewById(R.id.upload);
        tvUpload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnUploadBtnClickListener!=null){
                    mOnUploadBtnClickListener.onUploadClick();
                }
            }
        });
        preview=(TextView)findViewById(R.id.preview);
        preview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onPreviewBtnClickListener!=null){
                    // The clicked preview view is passed on, so one listener can serve several
                    // rows.
                    onPreviewBtnClickListener.onPreviewClick(v);
                }
            }
        });
    }

    public void initValue(String name,String state,String btnStr){
        tvTitle.setText(name);
        tvState.setText(state);
        tvUpload.setText(btnStr);
    }

    /**
     * INVISIBLE keeps the preview's space in the layout, so the row does not shift when it
     * toggles; a null argument fails when unboxed.
     */
    public void setPerview(Boolean visbility){
        preview.setVisibility(visbility?View.VISIBLE:View.INVISIBLE);
    }

    public void setTitleText(String title){
        tvTitle.setText(title);
    }

    public void setStateText(String text,String color){
        tvState.setText(text);
        // Color.parseColor accepts strings such as #1891e8 and throws IllegalArgumentException for
        // a string it cannot parse.
        tvState.setTextColor(Color.parseColor(color));
    }

    public void setBtnText(String text){
        tvUpload.setText(text);
    }

    public interface OnUploadBtnClickListener{
        void onUploadClick();
    }
    public interface OnPreviewBtnClickListener {
       void onPreviewClick(View view);
    }

    /**
     * Both stay null until a setter is called, and passing null again turns the forwarding off.
     */
    private UploadViewNew.OnUploadBtnClickListener mOnUploadBtnClickListener;
    private OnPreviewBtnClickListener onPreviewBtnClickListener ;

    public void setOnUploadBtnClickListener(UploadViewNew.OnUploadBtnClickListener listener){
        this.mOnUploadBtnClickListener = listener;
    }

    public void setOnPreviewBtnClickListener(OnPreviewBtnClickListener listener){
        this.onPreviewBtnClickListener = listener;
    }

}
