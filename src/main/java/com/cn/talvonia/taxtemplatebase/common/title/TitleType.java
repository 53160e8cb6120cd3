package com.cn.talvonia.taxtemplatebase.common.title;

/**
 * Chooses whether a menu is built as an ImageView or a TextView.
 */
public enum TitleType {
    TEXT,//文字
    IMG//图片
}
