/*
 * Nests OnEdit for cancel, complete and back actions, and StartEdit for entering editing.
 */
package cn.com.talvonia.dynamiclayout.page

interface DynamicPageEditEvent{

    interface OnEdit{

        fun onCancel()

        fun onCompeted()

        fun onBack()
    }

    interface StartEdit{

        fun onStartEdit()

    }

}
