/*
 * Binds a grid of photo entries in which an entry with an empty URL shows as an "add" button and
 * the others load their image by URL. Each bound ImageView stores its bean and position as keyed
 * tags, and the adapter itself handles click and long click, reading those tags back to find the
 * tapped entry. A click on an empty entry asks the listener to pick a photo. A click on a loaded
 * entry passes the photo list, with a trailing empty slot dropped, plus the tapped position. A
 * long click is reported only for loaded entries. Both listeners are set after construction and
 * may stay null.
 */
package cn.com.talvonia.sichuan.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.common.bean.PhotoBean;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.ViewHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PhotoSubmitAdapter extends AbsCommonAdapter<PhotoBean>  implements View.OnClickListener, View.OnLongClickListener{
    /**
     * 资料提交item点击事件
     */
    private ISumbitPhotoClickListener mClickListener;

    /**
     * 资料长按点删事件
     */
    private ISumbitPhotoLongClickListener mLongClickListener;

    public PhotoSubmitAdapter(Context context, List<PhotoBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }


    /**
     * 刷新数据
     */
    public void onResetData(List<PhotoBean> list) {
        // Keeps the caller's list object itself, so later changes the caller makes to that list
        // show up here on the next redraw.
        datas = list;
        notifyDataSetChanged();
    }


    /**
     * Keyed tags let the bean and the position sit on the same view, and View.setTag(int, Object)
     * requires the keys to be resource ids.
     */
    private final int TAG_ID_DATA = R.id.tag_photo_data;
    private final int TAG_ID_POSITION = R.id.tag_photo_position;
    @Override
    public void convert(ViewHolder holder, final PhotoBean item, final int position) {
        if (item != null) {
            final ImageView imageView = holder.getView(R.id.iv_submit_item);
            String url = item.getUrl();
            if (StringUtil.isNotEmpty(url)) {
                //加载图片
                try {
                    Glide.with(context)
                            .load(url)
                            .into(imageView);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                //无地址时显示添加按钮占位图
                try {
                    // An empty string gives Glide nothing to fetch, so the add drawable set as
                    // placeholder is what the slot ends up showing.
                    Glide.with(context).load("")
                            .placeholder(R.drawable.ic_grid_add)
                            .into(imageView);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Listeners and tags are set again on every bind because views are reused. This way a
            // recycled view always reports the entry it currently shows.
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
            imageView.setTag(TAG_ID_DATA ,item);
            imageView.setTag(TAG_ID_POSITION,position);
        }

    }


    /**
     * 设置资料提交中的点击事件
     */
    public void onSetSumbitPhotoClickListener(ISumbitPhotoClickListener listener) {
        mClickListener = listener;
    }

    /**
     * 设置长按事件
     */
    public void onSetSumbitPhotoLongClickListener(ISumbitPhotoLongClickListener listener) {
        mLongClickListener = listener;
    }



    @Override
    public void onClick(View pView) {
        // Views without a PhotoBean tag are ignored.
        if (pView.getTag(TAG_ID_DATA) != null && pView.getTag(TAG_ID_DATA) instanceof PhotoBean) {
            PhotoBean bean = (PhotoBean) pView.getTag(TAG_ID_DATA);
            if (mClickListener != null) {
                // An empty URL marks the add slot, so the listener is asked to choose a new photo
                // instead of opening a preview.
                if (StringUtil.isEmpty(bean.getUrl())) {
                    //选择资料提交
                    mClickListener.onSubmitPhotoClick();
                } else {
                    // The position is the adapter index, which stays valid for the trimmed list
                    // because the add slot is last. For example, data [A, B, add] with B tapped
                    // gives list [A, B] and position 1.
                    mClickListener.onPhotoDetailsClick(getPhotoList(), (Integer) pView.getTag(TAG_ID_POSITION));
                }
            }

        }
    }


    @Override
    public boolean onLongClick(View pView) {
        if(pView.getTag(TAG_ID_DATA) !=null && pView.getTag(TAG_ID_DATA) instanceof PhotoBean) {
            PhotoBean bean = (PhotoBean)pView.getTag(TAG_ID_DATA);
            // The add slot returns false, leaving the long press unconsumed. A loaded entry
            // returns true even with no listener, so the press counts as handled.
            if (!StringUtil.isEmpty(bean.getUrl())) {
                if (mLongClickListener != null) {
                    mLongClickListener.onSubmitPhotoLongClick(bean);
                }
                return true;
            }

        }
        return false;
    }
    /**
     * 获取资料提交的数量
     */
    private int getPhotoNum() {
        if(datas == null || datas.size() == 0) {
            return 0;
        }
        // Counts only real photos: [A, B, add] gives 2, and [A, B] also gives 2.
        if(StringUtil.isEmpty(datas.get(datas.size() - 1).getUrl())) {
            return datas.size() - 1;
        }
        return datas.size();
    }

    /**
     * Returns the adapter's own list, or a copy without the trailing add slot. The result is null
     * when there is no data.
     */
    private List<PhotoBean> getPhotoList() {
        if(datas == null) {
            return null;
        }
        // An empty list is returned as it is, because there is no slot to trim.
        if(datas.size() == 0){
            return datas;
        }
        PhotoBean bean = datas.get(datas.size() - 1);
        if (StringUtil.isEmpty(bean.getUrl())) {
            // Leaves the trailing empty entry out of a copy, so the adapter's data still holds the
            // add slot after this call.
            List<PhotoBean> list = new ArrayList<PhotoBean>(datas);
            list.remove(list.size() - 1);
            return list;
        }
        return datas;
    }

    @SuppressWarnings("All")
    public interface ISumbitPhotoClickListener{
        /**
         * 选择资料提交点击事件
         */
        void onSubmitPhotoClick();

        /**
         * 浏览图片点击事件
         * @param list 图片列表
         * @param position 点击的位置
         */
        void onPhotoDetailsClick(List<PhotoBean> list, int position);
    }

    /**
     * 提交图片的长按事件
     */
    @SuppressWarnings("All")
    public interface ISumbitPhotoLongClickListener {
        /**
         * 删除图片
         */
        void onSubmitPhotoLongClick(PhotoBean bean);
    }
}
