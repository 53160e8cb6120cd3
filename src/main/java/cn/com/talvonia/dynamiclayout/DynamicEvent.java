/*
 * Holds process-wide settings for the dynamic layout, reached through getInstance. It stores
 * per-item and default click listeners, default and per-tag layout resource IDs for grids, lists,
 * their items and titles, a loading hook, badge views, a native mapping listener, an animation
 * flag, and edit-mode listeners and divider. Other code writes values through the setters and
 * reads them back through the getters; the class only stores them and calls none of them itself.
 */
package cn.com.talvonia.dynamiclayout;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.dynamiclayout.page.DynamicEditActionListener;
import cn.com.talvonia.dynamiclayout.page.DynamicEditNumLimitListener;

import java.util.HashMap;

/**
 * 动态化资源存放类，可以动态设置 动态化View、Listener等相应资源
 */

public class DynamicEvent {

    /**
     * Click listeners keyed by item ID. The map is created on the first add or get, so its getter
     * never returns null.
     */
    private HashMap<String,IDynamicClickListener> iDynamicClickListeners;

    private IDynamicClickListener dynamicClickListener;

    /**
     * Default resource IDs, which stay 0 until set.
     */
    private int gridItemViewResId;

    private int listItemViewResId;

    private int gridViewResId;

    private int listViewResId;

    private IDynamicLoading iDynamicLoading;

    /**
     * IDs stored per tag, with title IDs stored per parent data ID. The ByTag getters return 0 for
     * a key that was never set.
     */
    private HashMap<String,Integer> gridViewResIdMap = new HashMap<>();
    private HashMap<String,Integer> listViewResIdMap = new HashMap<>();
    private HashMap<String,Integer> gridItemViewResIdMap = new HashMap<>();
    private HashMap<String,Integer> listItemViewResIdMap = new HashMap<>();
    private HashMap<String,Integer> titleViewResIdMap = new HashMap<>();

    private int titleViewResId ;


    //提醒 ImageView
    private ImageView remind_image;
    //未读消息 TextView
    private TextView unread_count_text;

    private IDynamicNativeMappingListener dynamicMappingListener;

    /**
     * Off unless setStartAnim(true) is called.
     */
    private boolean isStartAnim = false;

    private DynamicEditNumLimitListener dynamicEditNumLimitListener;

    private RecyclerView.ItemDecoration editModeDivider;

    private DynamicEditActionListener dynamicEditActionListener;

    /**
     * Private, so the object that getInstance shares is the only instance.
     */
    private DynamicEvent(){}

    public HashMap<String, IDynamicClickListener> getiDynamicClickListeners() {
        if(iDynamicClickListeners == null){
            iDynamicClickListeners = new HashMap<>();
        }
        return iDynamicClickListeners;
    }

    /**
     * A second listener for the same item ID replaces the first.
     */
    public void addDynamicClickListener(String itemId,IDynamicClickListener listener){
        if(iDynamicClickListeners==null){
            iDynamicClickListeners = new HashMap<>();
        }
        iDynamicClickListeners.put(itemId,listener);
    }

    public IDynamicClickListener getDynamicClickListener() {
        return dynamicClickListener;
    }

    public void setDynamicClickListener(IDynamicClickListener dynamicClickListener) {
        this.dynamicClickListener = dynamicClickListener;
    }

    /**
     * The holder class, and with it the instance, is initialized only when getInstance first reads
     * it.
     */
    private static class SingletonHolder {
        private static final DynamicEvent dynamicEvent = new DynamicEvent();
    }

    public final static DynamicEvent getInstance(){
        return SingletonHolder.dynamicEvent;
    }

    public ImageView getRemind_image() {
        return remind_image;
    }

    public void setRemind_image(ImageView remind_image) {
        this.remind_image = remind_image;
    }

    public TextView getUnread_count_text() {
        return unread_count_text;
    }

    public void setUnread_count_text(TextView unread_count_text) {
        this.unread_count_text = unread_count_text;
    }

    public int getGridItemViewResId() {
        return gridItemViewResId;
    }

    public void setGridItemViewResId(int gridItemViewResId) {
        this.gridItemViewResId = gridItemViewResId;
    }

    public int getListItemViewResId() {
        return listItemViewResId;
    }

    public void setListItemViewResId(int listItemViewResId) {
        this.listItemViewResId = listItemViewResId;
    }

    public int getGridViewResId() {
        return gridViewResId;
    }

    public void setGridViewResId(int gridViewResId) {
        this.gridViewResId = gridViewResId;
    }

    public int getListViewResId() {
        return listViewResId;
    }

    public void setListViewResId(int listViewResId) {
        this.listViewResId = listViewResId;
    }

    public IDynamicLoading getiDynamicLoading() {
        return iDynamicLoading;
    }

    public void setiDynamicLoading(IDynamicLoading iDynamicLoading) {
        this.iDynamicLoading = iDynamicLoading;
    }

    /**
     * Returns 0 rather than null for an unknown tag, so callers can unbox the result; the other
     * ByTag getters do the same.
     */
    public Integer getGridItemViewResIdByTag(String tag){
        return gridItemViewResIdMap.get(tag)==null?0:gridItemViewResIdMap.get(tag);
    }

    /**
     * Setting the same tag again overwrites its ID.
     */
    public void setGridItemViewResIdByTag(String tag,int gridItemViewResId){
        this.gridItemViewResIdMap.put(tag,gridItemViewResId);
    }

    public Integer getGridViewResIdByTag(String tag){
        return gridViewResIdMap.get(tag)==null?0:gridViewResIdMap.get(tag);
    }

    public void setGridViewResIdByTag(String tag,int gridViewResId){
        this.gridViewResIdMap.put(tag,gridViewResId);
    }

    public Integer getListItemViewResIdByTag(String tag){
        return listItemViewResIdMap.get(tag)==null?0:listItemViewResIdMap.get(tag);
    }

    public void setListItemViewResIdByTag(String tag,int listItemViewResId){
        this.listItemViewResIdMap.put(tag,listItemViewResId);
    }

    public Integer getListViewResIdByTag(String tag){
        return listViewResIdMap.get(tag)==null?0:listViewResIdMap.get(tag);
    }

    public void setListViewResIdByTag(String tag,int listViewResId){
        this.listViewResIdMap.put(tag,listViewResId);
    }

    /**
     * Keyed by parent data ID instead of by tag, and returns 0 when nothing was set.
     */
    public Integer getTitleViewResIdByParentDataId(String parentDataID){
        return titleViewResIdMap.get(parentDataID)==null?0:titleViewResIdMap.get(parentDataID);
    }

    public void setTitleViewResIdByParentDataId(String parentDataID,int titleViewResId){
        this.titleViewResIdMap.put(parentDataID,titleViewResId);
    }

    public int getTitleViewResId() {
        return titleViewResId;
    }

    public void setTitleViewResId(int titleViewResId) {
        this.titleViewResId = titleViewResId;
    }

    /**
     * 设置映射监听
     */
    public void setDynamicMappingListener(IDynamicNativeMappingListener dynamicMappingListener){
        this.dynamicMappingListener = dynamicMappingListener;
    }

    public IDynamicNativeMappingListener getDynamicNativeMappingListener(){
        return dynamicMappingListener;
    }

    /**
     * 是否开启应用启动的动画效果
     */
    public boolean isStartAnim() {
        return isStartAnim;
    }

    /**
     * 是否开启应用启动的动画效果
     */
    public void setStartAnim(boolean isStartAnim) {
        this.isStartAnim = isStartAnim;
    }

    /**
     * 设置编辑模式限制监听
     */
    public void setDynamicEditNumLimitListener(DynamicEditNumLimitListener dynamicEditNumLimitListener) {
        this.dynamicEditNumLimitListener = dynamicEditNumLimitListener;
    }

    public DynamicEditNumLimitListener getDynamicEditNumLimitListener() {
        return dynamicEditNumLimitListener;
    }

    /**
     * 获取编辑模式分隔线
     */
    public RecyclerView.ItemDecoration getEditModeDivider() {
        return editModeDivider;
    }

    /**
     * 设置编辑模式下的分隔线
     */
    public void setEditModeDivider(RecyclerView.ItemDecoration editModeDivider) {
        this.editModeDivider = editModeDivider;
    }

    /**
     * 编辑模式操作监听
     */
    public DynamicEditActionListener getDynamicEditActionListener() {
        return dynamicEditActionListener;
    }

    /**
     * 设置编辑模式操作监听
     */
    public void setDynamicEditActionListener(DynamicEditActionListener dynamicEditActionListener) {
        this.dynamicEditActionListener = dynamicEditActionListener;
    }



}
