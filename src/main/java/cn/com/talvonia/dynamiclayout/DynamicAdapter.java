/*
 * Binds DynamicLayoutContentBean items into the rows of a list or grid in one of two modes. In the
 * ordinary mode each position shows one bean: its name, remind mark, unread count, content and
 * icon are set on the row, and a shared click listener opens the item and clears its badges. In
 * mode 2, getCount first pairs adjacent short-named beans into rows and records the pairing in
 * map, and getView reads map to fill a left half and, for a pair, a right half. Rows are left
 * unbound while a CustomListView or CustomGridView parent is measuring.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.ViewHolder;
import com.talvonia.imageloader.ImageLoader;

import java.util.List;

public class DynamicAdapter extends BaseAdapter{
    private Context context;
    /**
     * listview或者grid的数据
     */
    protected List<DynamicLayoutContentBean> datas;
    /**
     * Row layout inflated through ViewHolder for every position. It must hold the view IDs the
     * active mode looks up, although views that getView checks for null may be missing.
     */
    protected int itemLayoutId;

    private IDynamicClickListener dynamicClickListener;

    private DynamicRenderListener dynamicRenderListener;

    /**
     * Value 2 selects the paired magic-grid mode; any other value binds one bean per row.
     */
    private int layoutType = 0;//2、ManagicGrid页面

    /**
     * Maps a magic-grid row index to bean indices, written as "i" for a lone left item or "i-j"
     * for a pair. getMagicCount rebuilds it each time getCount runs, so getView depends on
     * getCount having run for the current data.
     */
    SparseArray<String> map = new SparseArray<>();

    //点击间隔时间加判断
    private long lastClickTime = 0;

    /**
     * Placeholder and error image for icons loaded from a URL; it starts from the
     * DynamicConstantValue default.
     */
    private int imageLoadingResId = DynamicConstantValue.INSTANCE.getDefaultLoadingImg();

    public DynamicAdapter(Context context, List<DynamicLayoutContentBean> datas, int itemLayoutId){
        this.context = context;
        this.datas = datas;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Pass 2 as layoutType for magic-grid mode; the three-argument constructor leaves it at 0.
     */
    public DynamicAdapter(Context context, List<DynamicLayoutContentBean> datas, int itemLayoutId,int layoutType){
        this(context,datas,itemLayoutId);
        this.layoutType = layoutType;
    }

    public void setImageLoadingResId(int imageLoadingResId) {
        // A zero ID is ignored, so the current image stays instead of being cleared.
        if (0 != imageLoadingResId) {
            this.imageLoadingResId = imageLoadingResId;
        }
    }

    @Override
    public int getCount() {
        // In magic mode the count is rows, not beans, and working it out also refills map.
        if(layoutType == 2){
            return getMagicCount();
        } else {
            return datas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId);
        // 测量阶段只返回视图，不做数据绑定
        if(parent!=null && parent instanceof CustomListView && ((CustomListView) parent).isOnMeasure) {
            return holder.getConvertView();
        }
        if(parent!=null && parent instanceof CustomGridView && ((CustomGridView) parent).isOnMeasure) {
            return holder.getConvertView();
        }
        if(layoutType != 2){
            final DynamicLayoutContentBean bean = datas.get(position);
            // Only ordinary-mode rows get the shared listener with its fast-click check; magic
            // halves get their own listeners in setUpMagicLeft and setUpMagicRight.
            holder.getConvertView().setOnClickListener(clickListener);
            ImageView iconView = (ImageView) holder.getView(R.id.icon_image);
            TextView nameText = (TextView) holder.getView(R.id.icon_name_text);
            ImageView remindView = (ImageView) holder.getView(R.id.remind_image);
            TextView unreadCountText = (TextView) holder.getView(R.id.unread_count_text);
            TextView contentText = (TextView) holder.getView(R.id.content_text);
            if (null != nameText) {
                nameText.setText(bean.getItemName());
            }
            if (null != remindView) {
                if (bean.isRemind()) {
                    remindView.setVisibility(View.VISIBLE);
                } else {
                    remindView.setVisibility(View.GONE);
                }
            }
            if (null != unreadCountText) {
                // A count of zero hides the badge; any other value, including a negative one, is
                // shown as text.
                if (0 == bean.getUnreadCount()) {
                    unreadCountText.setVisibility(View.GONE);
                } else {
                    unreadCountText.setText(String.valueOf(bean.getUnreadCount()));
                    unreadCountText.setVisibility(View.VISIBLE);
                }
            }
            if (null != contentText) {
                if (!StringUtil.isBlank(bean.getContent())) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(bean.getContent());
                } else {
                    contentText.setVisibility(View.GONE);
                }
            }
            if(null!=iconView){
                // The bean is stored on the icon so that clickListener can find which item the row
                // shows.
                iconView.setTag(R.id.image_tag,bean);
                // A local resource takes priority over a URL; when neither is set, the icon keeps
                // whatever image it already had.
                if (bean.getImageResId() != 0) {
                    iconView.setImageResource(bean.getImageResId());
                } else if (StringUtil.isNotBlank(bean.getImageURL())) {
                    ImageLoader.getInstance()
                            .load(bean.getImageURL())
                            .placeholder(imageLoadingResId)
                            .error(imageLoadingResId)
                            .dontAnimate()
                            .into(iconView);
                }
            }
            // This runs after the default binding, so the listener can override any view set
            // above.
            if (dynamicRenderListener != null) {
                dynamicRenderListener.convert(holder, bean,position);
            }
        }else{
            // The key is the row position. When there is no entry, as for a position past the last
            // row, the row is returned unbound.
            String res = map.get(position);
            if(TextUtils.isEmpty(res)){
                return holder.getConvertView();
            }
            LinearLayout rightContent = (LinearLayout)holder.getView(R.id.llRightContent);
            View strut = holder.getView(R.id.strut);
            View topView = holder.getView(R.id.top);
            // The top view shows only on the first row. Magic layouts must contain R.id.top,
            // because it is used here without a null check.
            if(position == 0){
                topView.setVisibility(View.VISIBLE);
            } else {
                topView.setVisibility(View.GONE);
            }
            try {
                // For example, "2-3" fills the left half with datas[2] and the right half with
                // datas[3] and shows the strut and right content, while "4" fills only the left
                // half and hides both.
                if(res.contains("-")){//说明左右两部分都有
                    String[] splits = res.split("-");
                    int left = Integer.valueOf(splits[0]);
                    int right = Integer.valueOf(splits[1]);
                    DynamicLayoutContentBean leftBean = datas.get(left);
                    DynamicLayoutContentBean rightBean = datas.get(right);
                    if(null!=strut){
                        strut.setVisibility(View.VISIBLE);
                    }
                    if(null!=rightContent){
                        rightContent.setVisibility(View.VISIBLE);
                    }

                    setUpMagicLeft(holder,leftBean);
                    setUpMagicRight(holder,rightBean);
                }else{
                    //说明只有左侧数据
                    int left = Integer.valueOf(res);
                    DynamicLayoutContentBean leftBean = datas.get(left);
                    setUpMagicLeft(holder,leftBean);
                    if(null!=rightContent){
                        rightContent.setVisibility(View.GONE);
                    }
                    if(null!=strut){
                        strut.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                // A bad index or number in map stops binding here, and the row is returned partly
                // filled.
                e.printStackTrace();
            }
        }


        return holder.getConvertView();
    }

    /**
     * Fills the left half of a magic row. Unlike clickListener, its click handler skips
     * isFastClick and does not clear badges.
     */
    private void setUpMagicLeft(ViewHolder holder,final DynamicLayoutContentBean data) throws Exception {
        ImageView iconView = (ImageView)holder.getView(R.id.ivLeftIcon);
        TextView nameText = (TextView)holder.getView(R.id.tvLeftIconNameText);
        LinearLayout contentView = (LinearLayout)holder.getView(R.id.llLeftContent);
        if (null != contentView) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicUtil.onDynamicClickEvent(context,v,data);
                }
            });
        }
        if(null!=nameText){
            nameText.setText(data.getItemName());
        }
        if(null!=iconView){
            iconView.setTag(R.id.image_tag,data);
            if (data.getImageResId() != 0) {
                iconView.setImageResource(data.getImageResId());
            } else if (StringUtil.isNotBlank(data.getImageURL())) {
                ImageLoader.getInstance()
                        .load(data.getImageURL())
                        .placeholder(imageLoadingResId)
                        .error(imageLoadingResId)
                        .dontAnimate()
                        .into(iconView);
            }
        }
    }
    /**
     * Mirror of setUpMagicLeft for the right-half views.
     */
    private void setUpMagicRight(ViewHolder holder,final DynamicLayoutContentBean data) throws Exception {
        ImageView iconView = (ImageView)holder.getView(R.id.ivRightIcon);
        TextView nameText = (TextView)holder.getView(R.id.tvRightIconNameText);
        LinearLayout contentView = (LinearLayout)holder.getView(R.id.llRightContent);
        if (null != contentView) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicUtil.onDynamicClickEvent(context,v,data);
                }
            });
        }
        if(null!=nameText){
            nameText.setText(data.getItemName());
        }
        if(null!=iconView){
            iconView.setTag(R.id.image_tag,data);
            if (data.getImageResId() != 0) {
                iconView.setImageResource(data.getImageResId());
            } else if (StringUtil.isNotBlank(data.getImageURL())) {
                ImageLoader.getInstance().load(data.getImageURL())
                        .placeholder(imageLoadingResId)
                        .error(imageLoadingResId)
                        .dontAnimate()
                        .into(iconView);
            }
        }
    }

    /**
     * Shared by every ordinary-mode row. It ignores fast repeat clicks, opens the clicked item,
     * then clears the unread count and remind mark of the first bean with the same item ID and
     * refreshes the list.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFastClick()) {
                return;
            }
            // The tag of the clicked convert view must be a ViewHolder, or this cast throws.
            ViewHolder viewHolder = (ViewHolder)v.getTag();
            View view = viewHolder.getView(R.id.icon_image);
            if(null==view){
                return;
            }

            // This is the bean that getView stored on the icon; its item ID must be non-null,
            // since equals is called on it.
            DynamicLayoutContentBean data = (DynamicLayoutContentBean) view.getTag(R.id.image_tag);
            DynamicUtil.onDynamicClickEvent(context, v, data);
            for (DynamicLayoutContentBean bean : datas) {
                if (data.getItemID().equals(bean.getItemID())) {
                    bean.setUnreadCount(0);
                    bean.setRemind(false);
                    // The refresh redraws the row without its badges. The loop stops at the first
                    // match, so a later bean with the same ID keeps its badges.
                    notifyDataSetChanged();
                    break;
                }
            }

        }
    };

    /**
     * Sets the remind mark on every bean with this ID and clears it on all others. Nothing is
     * redrawn until the caller calls notifyDataSetChanged, and activityID must be non-null.
     */
    public void setRemindView(String activityID) {
        for (DynamicLayoutContentBean bean : datas) {
            if (activityID.equals(bean.getItemID())) {
                bean.setRemind(true);
            } else {
                bean.setRemind(false);
            }
        }
    }

    /**
     * Updates only the first bean with this ID and, like setContentView, does not refresh the
     * list.
     */
    public void setUnreadCountView(String activityID, int unreadCount) {
        for (DynamicLayoutContentBean bean : datas) {
            if (activityID.equals(bean.getItemID())) {
                bean.setUnreadCount(unreadCount);
                break;
            }
        }
    }

    public void setContentView(String activityID, String content) {
        for (DynamicLayoutContentBean bean : datas) {
            if (activityID.equals(bean.getItemID())) {
                bean.setContent(content);
                break;
            }
        }
    }

    /**
     * Returns true when this click comes less than DynamicUtil.MIN_CLICK_DELAY_TIME ms after the
     * previous one, and every call records its time, ignored clicks included. For example, with a
     * delay of 500, clicks at 1000, 1300 and 1700 give false, true, true, since each is measured
     * from the click before it.
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long minDelay = DynamicUtil.MIN_CLICK_DELAY_TIME;
        // A delay of 0 turns the check off.
        if (minDelay == 0) {
            return false;
        }
        boolean isFastClick = false;
        if (currentTime - lastClickTime < DynamicUtil.MIN_CLICK_DELAY_TIME) {
            isFastClick = true;
        }
        lastClickTime = currentTime;
        return isFastClick;
    }

    public IDynamicClickListener getDynamicClickListener() {
        return dynamicClickListener;
    }

    public void setDynamicClickListener(IDynamicClickListener dynamicClickListener) {
        this.dynamicClickListener = dynamicClickListener;
    }

    public DynamicRenderListener getDynamicRenderListener() {
        return dynamicRenderListener;
    }

    public void setDynamicRenderListener(DynamicRenderListener dynamicRenderListener) {
        this.dynamicRenderListener = dynamicRenderListener;
    }

    /*****************魔方行数处理逻辑**************************/

    /**
     * @return ManagicGrid模式下的行数，短名称的相邻两项合并为一行
     */
    private int getMagicCount(){
        //要把每两个一行的item合并
        int needRemoveCount = 0;
        // A new row starts at the first bean, when this name or the previous one reaches
        // getMagicLayoutMaxWords characters, or when the current row already holds a pair;
        // otherwise the bean joins the previous bean's row. For example, with a limit of 4 and
        // names A, B, C, LongName, row 0 becomes "0" and then "0-1", C starts row 1 as "2",
        // LongName starts row 2 as "3", and 3 is returned. An empty list returns 0 and leaves map
        // unchanged.
        for(int i=0;i<datas.size();i++){
            if(i==0){
                needRemoveCount ++;
                map.put(needRemoveCount-1,i+"");
            } else {
                DynamicLayoutContentBean previous = datas.get(i-1);
                if(datas.get(i).getItemName().length() >= DynamicConstantValue.INSTANCE.getMagicLayoutMaxWords() || previous.getItemName().length()>= DynamicConstantValue.INSTANCE.getMagicLayoutMaxWords() || map.get(needRemoveCount -1).contains("-")){
                    needRemoveCount++;
                    map.put(needRemoveCount -1,i+"");

                } else {
                    // The current row held only i-1, so it becomes the pair of i-1 and i.
                    map.put(needRemoveCount -1,""+(i-1)+"-"+i);
                }
            }
        }
        return needRemoveCount;
    }

}
