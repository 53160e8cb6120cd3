/*
 * Builds a popup dialog with an optional title, message, custom view and up to two buttons. The
 * Builder's chained setters only record values. create() reads them once, inflates dialog_layout1,
 * shows or hides each part based on what was set, wires button clicks to the stored listeners, and
 * sizes the window as a fraction of the display. Settings changed after create() do not affect a
 * dialog that was already built.
 */
package cn.com.talvonia.sichuan.common.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cn.com.talvonia.sichuan.R

/**
 *@desc     通用弹出窗
 * 适用于多按钮
 */
class CommonDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /**
     * Builds a CommonDialog from the chained setters; create() builds the views and sizes the
     * window.
     */
    class Builder(private val context: Context) {
        /**
         * Defaults to true: back-press cancelling stays enabled unless it is turned off before
         * create().
         */
        private var cancelable: Boolean = true
        /**
         * Passed to setCanceledOnTouchOutside, so tapping outside dismisses the dialog by default.
         */
        private var outcancelable: Boolean = true
        private var message: String? = null
        private var title: String? = null
        private var positiveButtonContent: String? = null
        private var negativeButtonContent: String? = null
        private var contentView: View? = null
        private var imageid: Int = 0
        /**
         * Zero means no colour was chosen, and the layout's own message colour is kept.
         */
        private var color: Int = 0
        private lateinit var positiveButtonListener: DialogInterface.OnClickListener
        private lateinit var negativeButtonListener: DialogInterface.OnClickListener
        /**
         * Fraction of the display width. Zero selects the default of 0.77 in create().
         */
        private var withOffSize: Float = 0f
        /**
         * Fraction of the display height. Zero leaves the window height as the theme gives it.
         */
        private var heightOffSize: Float = 0f

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setOutCancelable(outcancelable: Boolean): Builder {
            this.outcancelable = outcancelable
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setMessageColor(color: Int): Builder {
            this.color = color
            return this
        }

        fun setImageHeader(imageid: Int): Builder {
            this.imageid = imageid
            return this
        }

        fun setPositiveButton(text: String,
                              listener: DialogInterface.OnClickListener): Builder {
            this.positiveButtonContent = text
            this.positiveButtonListener = listener
            return this
        }

        fun setPositiveButton(textId: Int,
                              listener: DialogInterface.OnClickListener): Builder {
            this.positiveButtonContent = context.getText(textId) as String
            this.positiveButtonListener = listener
            return this
        }

        fun setNegativeButton(text: String,
                              listener: DialogInterface.OnClickListener): Builder {
            this.negativeButtonContent = text
            this.negativeButtonListener = listener
            return this
        }

        fun setNegativeButton(textId: Int,
                              listener: DialogInterface.OnClickListener): Builder {
            this.negativeButtonContent = context.getText(textId) as String
            this.negativeButtonListener = listener
            return this
        }

        fun setContentView(v: View): Builder {
            this.contentView = v
            return this
        }

        fun setWith(v: Float): Builder {
            this.withOffSize = v
            return this
        }

        /**
         * Despite the name, this stores the height fraction used when sizing the window, not a
         * view.
         */
        fun setContentView(v: Float): Builder {
            this.heightOffSize = v
            return this
        }

        /**
         * The context must be an Activity, because its window manager is read to size the window.
         */
        fun create(): CommonDialog {
            val dialog = CommonDialog(context, R.style.dialog_background_transparent)
            val containerView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.dialog_layout1, null)
            dialog.addContentView(containerView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // set the dialog title
            if (!TextUtils.isEmpty(title)) {
                containerView.findViewById<TextView>(R.id.tv_dialog_title).apply {
                    text = title
                    visibility = View.VISIBLE
                }
            } else {
                containerView.findViewById<TextView>(R.id.tv_dialog_title).visibility = View.GONE
            }
            // A colour value of 0 is indistinguishable from "unset", so it can never be applied.
            if (color != 0) {
                val msg = containerView.findViewById<TextView>(R.id.dialog_content)
                msg.setTextColor(color)
            }
            if (!TextUtils.isEmpty(message)) {
                val msg = containerView.findViewById<TextView>(R.id.dialog_content)
                msg.text = message
            } else if (contentView == null) {
                containerView.findViewById<TextView>(R.id.dialog_content).visibility = View.INVISIBLE
            }
            // A custom content view is shown below the message, above the buttons.
            contentView?.let {
                // Assumes the inflated root is a ViewGroup. The custom view is inserted at the
                // index just after dialog_content, so it appears between the message and whatever
                // follows it.
                val body = containerView as ViewGroup
                body.addView(it, body.indexOfChild(body.findViewById(R.id.dialog_content)) + 1)
            }
            // An empty or unset label hides the button completely. Setting a label is therefore
            // what makes a button appear.
            if (!TextUtils.isEmpty(positiveButtonContent)) {
                containerView.findViewById<Button>(R.id.btn_dialog_pos).apply {
                    text = positiveButtonContent
                    if (positiveButtonListener != null) {
                        setOnClickListener {
                            // The listener receives the dialog and BUTTON_POSITIVE. Nothing here
                            // dismisses the dialog, so the listener must call dismiss itself if it
                            // should close.
                            positiveButtonListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                        }
                    }

                }

            } else {
                containerView.findViewById<Button>(R.id.btn_dialog_pos).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(negativeButtonContent)) {
                containerView.findViewById<Button>(R.id.btn_dialog_neg).apply {
                    text = negativeButtonContent
                    if (negativeButtonListener != null) {
                        setOnClickListener {
                            // Same contract as the positive button, reporting BUTTON_NEGATIVE.
                            negativeButtonListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                        }
                    }
                }
            } else {
                containerView.findViewById<Button>(R.id.btn_dialog_neg).visibility = View.GONE
            }
            dialog.setContentView(containerView)
            dialog!!.setCancelable(cancelable)
            dialog!!.setCanceledOnTouchOutside(outcancelable)
            val window = dialog!!.window!!
            // Display size in pixels, used as the base for the width and height fractions below.
            val display = (context as Activity).windowManager.defaultDisplay
            val layoutParams = window.attributes
            if (withOffSize != 0f) {
                // Example: a 1080-pixel-wide display with setWith(0.9f) gives 972 pixels.
                layoutParams.width = (display.width * withOffSize).toInt()
            } else {
                // Default width, for example (1080 × 0.77).toInt() = 831 pixels.
                layoutParams.width = (display.width * 0.77).toInt()
            }
            if (heightOffSize != 0f) {
                layoutParams.height = (display.height * heightOffSize).toInt()
            }
            // The attributes must be assigned back to the window for the new size to take effect.
            window.attributes = layoutParams
            return dialog;
        }
    }

}
