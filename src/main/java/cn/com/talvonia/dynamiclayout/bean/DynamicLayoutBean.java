/*
 * Holds one layout module's settings and content items, with getters that turn missing or bad
 * settings into defaults. Counts are stored as strings and parsed on read. compareTo orders
 * modules by their parent's order.
 */
package cn.com.talvonia.dynamiclayout.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件数据结构
 */
public class DynamicLayoutBean implements Comparable<DynamicLayoutBean> {
    private int layoutType;//布局类型0:无；1：grid;2: fold折叠；3.4.5，6..页签
    private String dataID;//体模块原始id，如果是一级标题ddd, 二级项就是 dddxxx
    /**
     * 导航栏名称
     */
    private String navBarName;

    /**
     * 是否可编辑：1是0否
     */
    private String edit;
    /**
     * 单行个数
     */
    private String numberInRow;
    /**
     * 一屏最大行数
     */
    private String maxRow;
    /**
     * 标题
     */
    private String title;

    /**
     * 编辑数据id
     */
    private List<String> dataIDs;
    /**
     * item 子项
     */
    private List<DynamicLayoutContentBean> items;

    private DynamicParentBean parent;//父类的dataID和排序

    /**
     * Falls back to the title when the nav-bar name is null or empty.
     */
    public String getNavBarName() {
        if (!TextUtils.isEmpty(navBarName)) {
            return navBarName;
        } else {
            return title;
        }
    }

    public void setNavBarName(String navBarName) {
        this.navBarName = navBarName;
    }

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String itemID) {
        this.dataID = itemID;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public List<DynamicLayoutContentBean> getItems() {
        return items;
    }

    public void setItems(List<DynamicLayoutContentBean> items) {
        this.items = items;
    }

    /**
     * Returns "3" for null, empty, zero or negative values; text that is not an integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    public String getNumberInRow() {
        if (TextUtils.isEmpty(numberInRow)) {
           return "3";
        }

        if (Integer.valueOf(numberInRow) <= 0) {
            return "3";
        }

        return numberInRow;
    }

    public void setNumberInRow(String numberInRow) {
        this.numberInRow = numberInRow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DynamicParentBean getParent() {
        return parent;
    }

    public void setParent(DynamicParentBean parent) {
        this.parent = parent;
    }

    /**
     * 是否可编辑
     * @return true:可编辑，false:不可编辑
     */
    public boolean isEdit() {
        // Only the exact string "1" counts as editable; null or any other text gives false.
        if (TextUtils.equals(edit,"1")){
            return true;
        }else {
            return false;
        }
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    /**
     * Same rule as getNumberInRow but returns an int: "0" gives 3 and "5" gives 5.
     */
    public int getMaxRow() {

        if (TextUtils.isEmpty(maxRow)) {
            return 3;
        }

        if (Integer.valueOf(maxRow) <= 0) {
            return 3;
        }
        return Integer.valueOf(maxRow);
    }

    public void setMaxRow(int maxRow) {
        // Stored as text so the getter's parsing applies, e.g. 4 becomes "4".
        this.maxRow = maxRow+"";
    }

    public List<String> getDataIDs() {
        // A null list yields a fresh empty list that is not stored, so adding to it does not
        // change the bean.
        if (dataIDs == null)
            return new ArrayList<>();
        return dataIDs;
    }

    public void setDataIDs(List<String> dataIDs) {
        this.dataIDs = dataIDs;
    }

    @Override
    public int compareTo(DynamicLayoutBean o) {
        // Sorts ascending by parent order, e.g. 2 against 5 gives -3, so this bean comes first;
        // both beans need a non-null parent.
        return this.getParent().getOrder()-o.getParent().getOrder();
    }
}
