package cn.com.talvonia.sichuan.activity.elder.bean;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ElderBean implements MultiItemEntity {
    public static final int TITLE_TYPE = 0;
    public static final int SUB_ITEM_TYPE = 1;
    public String title;
    public DynamicLayoutContentBean contentBean;

    private ElderBean() {
    }

    public static ElderBean createTitleBean(String title) {
        ElderBean bean = new ElderBean();
        bean.title = title;
        return bean;
    }

    public static ElderBean createSubItemBean(DynamicLayoutContentBean contentBean) {
        ElderBean bean = new ElderBean();
        bean.contentBean = contentBean;
        return bean;
    }

    @Override
    public int getItemType() {
        // A bean without a content bean is a title row, whatever its title text, because only
        // a content bean marks an entry row.
        return contentBean == null ? TITLE_TYPE : SUB_ITEM_TYPE;
    }
}
