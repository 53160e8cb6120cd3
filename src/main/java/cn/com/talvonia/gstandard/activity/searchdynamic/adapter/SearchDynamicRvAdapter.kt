/*
 * Shows dynamic layout items as rows with a name and an image, and highlights a search keyword in
 * each name. The caller sets the keyword through notifiwithstr, which rebinds every row.
 * onBindViewHolder then wraps each occurrence of the keyword in a colored font tag and renders the
 * name as HTML. Row clicks go to the listener set by setOnclickliseer, if one is set.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.R

import com.bumptech.glide.Glide

import java.util.ArrayList

class SearchDynamicRvAdapter(var context: Context,var list : ArrayList<DynamicLayoutContentBean>): RecyclerView.Adapter<SearchDynamicRvAdapter.MyViewHolder>() {

    var inter:MyInter?=null
    var str:String?=null
    class MyViewHolder (view: View):RecyclerView.ViewHolder(view){
        var name: TextView = view.findViewById(R.id.search_dynamic_item_tv)
        var image: ImageView = view.findViewById(R.id.search_dynamic_item_iv)
    }
    fun setOnclickliseer(inter:MyInter){
        this.inter = inter
    }

    fun notifiwithstr(str:String){
        this.str=str
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val myViewHolder = MyViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.search_dynamic_rv_item_standard,
                parent,
                false
            )
        )
        return myViewHolder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null or empty keyword shows the plain name without HTML parsing.
        if (TextUtils.isEmpty(str)){
            holder.name.text = list.get(position).itemName
        }else{
            // 高亮显示搜索关键字
            var itemName = list.get(position).itemName
            // The replacement is literal and case-sensitive. With str "tax", "Tax tax" becomes
            // "Tax <font color = '#4585eb'>tax</font>". A null itemName leaves replace null.
            val replace = itemName?.replace(str.toString(), "<font color = '#4585eb'>$str</font>")

            holder.name.text = Html.fromHtml(replace)
        }
        Glide.with(context).load(list.get(position).imageURL).centerCrop().into(holder.image)

        // The listener is read when the row is clicked, so a listener set after binding still
        // receives the click.
        holder.itemView.setOnClickListener {
            inter?.testStr(it,list.get(position))
        }
    }

    interface MyInter{
        fun testStr(view: View,str: DynamicLayoutContentBean)
    }


}
