/*
 * Binds photos waiting for submission, where an entry with a null uri serves as the "add photo"
 * slot. convert shows a decoded thumbnail or the add icon and tags the image view with its entry
 * and position. onClick reads those tags back: the add slot calls onSubmitPhotoClick, and a real
 * photo calls onPhotoDetailsClick with the list of entries that have a uri.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.sichuan.common.utils.TakePictureUtils;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoSubmitAdapter extends AbsCommonAdapter<PhotoBean> implements View.OnClickListener {
    /**
     * Two tag keys let one view carry both the entry and its position.
     */
    private final int TAG_ID_DATA = R.id.tag_photo_data_standard;
    private final int TAG_ID_POSITION = R.id.tag_photo_position_standard;
    private ISumbitPhotoClickListener mClickListener;

    public PhotoSubmitAdapter(Context context, List<PhotoBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void onResetData(List<PhotoBean> datas) {
        // The caller's list object becomes the adapter's data directly, so later changes to it
        // show after the next notify.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, PhotoBean vo, int position) {
        if (vo != null) {
            ImageView iv_submit_item = (ImageView) holder.getView(R.id.iv_submit_item);
            if (vo.getUri() != null) {
                try {
                    // The thumbnail is decoded within 300x300 bounds. A decode failure is only
                    // printed, and the image view is cleared.
                    iv_submit_item.setImageBitmap(TakePictureUtils.getBitmapFromUri(context, Uri.parse(vo.getUri()), 300, 300));
                } catch (Exception e) {
                    e.printStackTrace();
                    iv_submit_item.setImageDrawable(null);
                }
            } else {
                iv_submit_item.setImageResource(R.drawable.ic_grid_add_standard);
            }


            // The adapter itself handles clicks. Tags are reset on each bind, so a recycled view
            // reports its current entry.
            iv_submit_item.setOnClickListener(this);
            iv_submit_item.setTag(TAG_ID_DATA, vo);
            iv_submit_item.setTag(TAG_ID_POSITION, position);
        }
    }

    public void onSetSumbitPhotoClickListener(ISumbitPhotoClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag(TAG_ID_DATA) != null && view.getTag(TAG_ID_DATA) instanceof PhotoBean) {
            PhotoBean vo = (PhotoBean) view.getTag(TAG_ID_DATA);
            if (mClickListener != null) {
                if (vo.getUri() == null) {
                    mClickListener.onSubmitPhotoClick();
                } else {
                    // Position is the tapped item's adapter index, while the list passed holds
                    // only entries with a uri, kept in adapter order.
                    mClickListener.onPhotoDetailsClick(getPhotoList(), (Integer) view.getTag(TAG_ID_POSITION));
                }
            }
        }
    }

    private List<PhotoBean> getPhotoList() {
        // For [photo1, add, photo2] this returns [photo1, photo2]; a list with only the add slot
        // gives an empty list.
        List<PhotoBean> datas = new ArrayList<>();
        for (PhotoBean vo : this.datas) {
            if (vo.getUri() != null) {
                datas.add(vo);
            }
        }
        return datas;
    }

    public interface ISumbitPhotoClickListener {
        void onSubmitPhotoClick();

        void onPhotoDetailsClick(List<PhotoBean> photos, int position);
    }

}
