/*
 * Sets up a screen with a locate button: on creation it initialises SMGMap, and each tap asks
 * SMGMap for one location through an ISMGLocationCallback. A successful result with a location
 * writes longitude, latitude, address, name and coordinate system to the log under the "SMGMap"
 * tag. Any other result shows a failure toast.
 */
package cn.com.talvonia.smgmap

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

import cn.com.talvonia.smgmap.bean.SMGLocationCallbackBean
import cn.com.talvonia.smgmap.define.ISMGLocationCallback

import com.app.baseframework.view.toast.ToastTools

class MapDemoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_map_activity_map_demo)
        // Nothing else starts the map in this demo; Baidu is the default map type.
        SMGMap.init(applicationContext)


        // The safe call means a layout without btn_locate gets no listener, and the screen still
        // opens without an error.
        findViewById<Button>(R.id.btn_locate)?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The activity is passed as the context, and each tap registers a new
                        // anonymous callback for that request.
                        SMGMap.startLocation(this@MapDemoActivity,
                                object : ISMGLocationCallback {
                                    private val logTag = "SMGMap"
                                    override fun iLocationResult(smgLocationCallbackBean: SMGLocationCallbackBean) {
                                        val isSuccess = smgLocationCallbackBean.isSuccess
                                        val location = smgLocationCallbackBean.location
                                        // Both checks are needed: a result that is marked
                                        // successful but carries a null location is treated as a
                                        // failure.
                                        if (isSuccess && location != null) {
                                            // These logs are the only output of a success; nothing
                                            // is shown on screen.
                                            Log.e(logTag, "longitude：" + location.longitude)
                                            Log.e(logTag, "latitude：" + location.latitude)
                                            Log.e(logTag, "address：" + location.mapAddress)
                                            Log.e(logTag, "name：" + location.mDefinedAddress)
                                            Log.e(logTag, "coordinateType：" + location.coordinateSystem)
                                        } else {
                                            ToastTools.showToast("定位失败")
                                        }
                                    }
                                })
                    }
                }
        )
    }
}
