/*
 * Hosts the editing fragment for one data id and switches the title bar between browsing and
 * editing states. The fragment is created only when the launching intent carries
 * DYNAMIC_KEY_DATAID. onStartEdit switches the bar to Cancel and Complete. Those buttons restore
 * the back arrow, forward the action to the fragment, then notify the global DynamicEvent
 * listener. The system back key goes through the same buttons by simulated clicks.
 */
package cn.com.talvonia.dynamiclayout.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue

class DynamicPageEditActivity : AppCompatActivity(), DynamicPageEditEvent.StartEdit {

    /**
     * Stays null when no data id was supplied, so every fragment call below becomes a no-op.
     */
    private var mFragment: DynamicEditPageFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_page_edit)
        init()
    }

    private fun init() {
        val dataId = intent?.extras?.getString(DYNAMIC_KEY_DATAID)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            mFragment?.onBack()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCompeted).visibility = View.GONE
            findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
            findViewById<TextView>(R.id.tv_center_title).text = DynamicConstantValue.editDefaultTitle
            mFragment?.onCancel()
            DynamicEvent.getInstance().dynamicEditActionListener?.onCancel(it)
        }
        findViewById<TextView>(R.id.tvCompeted).setOnClickListener {
            // Only completion sets a result code; cancelling leaves the result untouched.
            setResult(DYNAMIC_KEY_EDIT_FINISH)
            findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCompeted).visibility = View.GONE
            findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
            findViewById<TextView>(R.id.tv_center_title).text = DynamicConstantValue.editDefaultTitle
            mFragment?.onCompeted()
            DynamicEvent.getInstance().dynamicEditActionListener?.onComplete(it)
        }

        if (dataId != null) {
            supportFragmentManager.beginTransaction().let { transaction ->
                mFragment = DynamicEditPageFragment.newInstance(dataId)
                transaction.replace(R.id.flContainter, mFragment!!)
                // Allows the commit even after instance state was saved, at the cost of this
                // transaction being lost if that saved state is restored.
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Enters editing mode. The Cancel and Complete handlers reverse exactly these four view
     * changes.
     */
    override fun onStartEdit() {
        findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        findViewById<TextView>(R.id.tvCompeted).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_center_title).text = DynamicConstantValue.editingTitle
    }

    /**
     * Never calls super, so the back key does not itself finish the activity. While the fragment
     * is editing, it cancels; otherwise it clicks the back arrow, which delegates to the
     * fragment's onBack.
     */
    override fun onBackPressed() {
        if (mFragment?.isEditing == true){
            findViewById<TextView>(R.id.tvCancel).performClick()
        }else{
            findViewById<ImageView>(R.id.ivBack).performClick()
        }
    }

    companion object {
        /**
         * Uses startActivity rather than startActivityForResult, so the result code set on
         * completion is not delivered back to this caller.
         */
        fun lanch(context: Context, dataID: String) {
            val intent = Intent(context, DynamicPageEditActivity::class.java)
            intent.putExtra(DYNAMIC_KEY_DATAID, dataID)
            context.startActivity(intent)
        }

        const val DYNAMIC_KEY_DATAID = "DYNAMIC_KEY_DATAID"

        const val DYNAMIC_KEY_EDIT_FINISH = 102
    }
}
