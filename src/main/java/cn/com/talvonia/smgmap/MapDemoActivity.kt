package cn.com.talvonia.smgmap

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

import cn.com.talvonia.smgmap.bean.SMGLocationBean
import cn.com.talvonia.smgmap.define.ISMGLocationCallback

import com.app.baseframework.view.toast.ToastTools

class MapDemoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_map_activity_map_demo)


        // Each tap starts a new location request through SMGMap; the result arrives later through
        // the callback below, not as a return value.
        findViewById<Button>(R.id.btn_locate).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        SMGMap.startLocation(this@MapDemoActivity,
                                object : ISMGLocationCallback {
                                    private val logTag = "SMGMap"
                                    override fun iLocationResult(isSuccess: Boolean, location: SMGLocationBean?) {
                                        // Fields are read only when the result reports success and
                                        // also carries a location; any other combination just
                                        // shows the failure toast.
                                        if (isSuccess && location != null) {
                                            Log.e(logTag, "longitude：" + location.longitude)
                                            Log.e(logTag, "latitude：" + location.latitude)
                                            Log.e(logTag, "address：" + location.address)
                                            Log.e(logTag, "name：" + location.name)
                                            Log.e(logTag, "coordinateType：" + location.coordinateType)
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
