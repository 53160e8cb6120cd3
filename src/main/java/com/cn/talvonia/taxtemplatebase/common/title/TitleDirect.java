package com.cn.talvonia.taxtemplatebase.common.title;

/**
 * Picks the left or the right menu container of the title bar.
 */
public enum TitleDirect {
    LEFT,//左侧
    RIGHT//右侧
}
