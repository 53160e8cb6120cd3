/*
 * Carries the dialog texts (title, content, cancel and ensure labels), which are set through a
 * fluent Builder. Any of them may be null. Because the class is Serializable, an instance can be
 * stored in Intent or Bundle extras.
 */
package com.talvonia.permission

import java.io.Serializable

class TipInfo(builder: Builder):Serializable {

    var title: String? = null

    var content: String? = null

    var cancel: String? = null

    var ensure: String? = null

   /**
    * Values are copied once at construction, so later Builder changes do not reach an already
    * built TipInfo.
    */
   init {
       this.title = builder.title
       this.content = builder.content
       this.cancel = builder.cancel
       this.ensure = builder.ensure
   }

    class Builder {

        /**
         * These are internal, so code outside the module can set them only through the chained
         * setters.
         */
        internal var title: String? = null

        internal var content: String? = null

        internal var cancel: String? = null

        internal var ensure: String? = null

        /**
         * 设置提示框标题
         * @param title 提示框标题
         */
        fun setTitle(title: String?): Builder {
            // Each setter returns this for chaining. Passing null clears the field.
            this.title = title
            return this
        }

        /**
         * 设置提示框内容
         * @param content 提示框内容
         */
        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        /**
         * 设置取消按钮文字
         * @param cancel 取消按钮文字内容
         */
        fun setCancel(cancel: String?): Builder {
            this.cancel = cancel
            return this
        }

        /**
         * 设置确定按钮文字
         * @param ensure 确定按钮文字内容
         */
        fun setEnsure(ensure: String?): Builder {
            this.ensure = ensure
            return this
        }

        /**
         * 最终配置实现对象
         * @return TipInfo
         */
        fun build(): TipInfo {
            // Every call creates a new TipInfo, so one Builder can produce several instances.
            return TipInfo(this)
        }
    }
}
