/*
 * Binds the elder-mode rows for ElderActivity, using a separate layout for each item type. The
 * init block registers type 0 as a header row and type 1 as an entry row, and convert fills
 * whichever views belong to the row's type. A header shows the bean's title, and an entry shows
 * its content name and the image loaded from imageURL.
 */
package cn.com.talvonia.sichuan.activity.elder

import android.widget.ImageView
import android.widget.TextView

import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.elder.bean.ElderBean

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvonia.imageloader.ImageLoader

class ElderAdapter(private val activity: ElderActivity, data: MutableList<ElderBean>?) : BaseMultiItemQuickAdapter<ElderBean, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.item_elder_title)
        addItemType(1, R.layout.item_elder_sub_item)
    }

    override fun convert(helper: BaseViewHolder, item: ElderBean) {
        when(item.itemType) {
            0 -> {
                helper.setText(R.id.tv_elder_title, item.title)
            }
            1 -> {
                val itemTv = helper.getView<TextView>(R.id.tv_elder_item_name)
                val itemPic = helper.getView<ImageView>(R.id.iv_elder_pic)
                val contentBean = item.contentBean
                itemTv.text =  contentBean.itemName
                // The image request is bound to this holder's ImageView, so a recycled row
                // receives the new item's picture.
                ImageLoader.getInstance().load(contentBean.imageURL).into(itemPic)
            }
            else -> {
            }
        }
    }

}
