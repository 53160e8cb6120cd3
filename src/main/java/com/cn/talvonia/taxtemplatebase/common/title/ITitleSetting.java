package com.cn.talvonia.taxtemplatebase.common.title;

/**
 * 对标题栏的设置接口
 */
public interface ITitleSetting {

    /**
     * 设置title的头部或者尾部显示.图片或文字
     * @param res 图片res或文字res
     * @param direct 显示在头或尾
     * @param titleType 显示图片或文字
     * @param tag 菜单tag
     */
    void onShowTitleButton(int res, TitleDirect direct, TitleType titleType, String tag);

    /**
     * 设置title的文字显示
     * @param title can instanceof String Integer
     *      String:文字内容
     *      Integer:资源id
     */
    void onShowCenterTitle(Object title);

    /**
     * 设置title的中间 标题文字的颜色
     * @param color
     */
    void onSetTitleColor(int color);

    /**
     * 对菜单按钮进行显示与隐藏
     * @param tag
     * @param isVisible
     */
    void onTitleButtonVisible(String tag, boolean isVisible);

    /**
     * 菜单按钮的点击回调
     * @param source
     */
    void onMenuClick(String source);
}
