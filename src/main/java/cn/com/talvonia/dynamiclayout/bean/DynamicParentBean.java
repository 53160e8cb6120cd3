/*
 * Holds a parent's data id and sort order; DynamicLayoutBean.compareTo sorts modules by this
 * order.
 */
package cn.com.talvonia.dynamiclayout.bean;

public class DynamicParentBean {
    private String dataID;//标题原始id
    private int order;//排序

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
