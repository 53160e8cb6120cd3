package com.talvonia.imageloader

/**
 * @description  设置圆角及弧度
 * */
class CornerRadius(val leftTop: Int = 0,
                   val rightTop: Int = 0,
                   val rightBottom: Int = 0,
                   val leftBottom: Int = 0)
