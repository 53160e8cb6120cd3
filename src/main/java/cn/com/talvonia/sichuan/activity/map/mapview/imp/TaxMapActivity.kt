/*
 * Shows tax service stations as markers on a map, lets the user filter them by business category,
 * and plans walking, driving or mass-transit routes from the user's first location fix to the
 * selected station. Station data comes from mPresenter through the getQueryDtsk* callbacks into
 * dtskOneBeanList, which initOverlay filters and draws, keyed by station id in each marker title.
 * A marker tap or getQueryDtskOneSuccess sets currentDtsk, and most panel, phone, booking and
 * routing actions read it. Route searches answer asynchronously in the onGet*RouteResult
 * callbacks, which fill currentRouteLines for the route list. Picking a route draws its overlay,
 * and backClick unwinds these screens one level at a time.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.imp

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import cn.com.talvonia.sichuan.R
import cn.com.talvonia.sichuan.activity.map.mapview.adapter.RouteLineAdapter
import cn.com.talvonia.sichuan.activity.map.mapview.adapter.RouteStepAdapter
import cn.com.talvonia.sichuan.activity.map.mapview.bean.DtskOneBean
import cn.com.talvonia.sichuan.activity.map.mapview.define.ITaxMapPresenter
import cn.com.talvonia.sichuan.activity.map.mapview.define.ITaxMapView
import cn.com.talvonia.sichuan.activity.system.login.imps.LoginActivity
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity
import cn.com.talvonia.sichuan.common.constant.ConstantValue
import cn.com.talvonia.sichuan.common.utils.CommonUtils
import cn.com.talvonia.sichuan.common.utils.baidumap.DrivingRouteOverlay
import cn.com.talvonia.sichuan.common.utils.baidumap.MassTransitRouteOverlay
import cn.com.talvonia.sichuan.common.utils.baidumap.OverlayManager
import cn.com.talvonia.sichuan.common.utils.baidumap.TransitRouteOverlay
import cn.com.talvonia.sichuan.common.utils.baidumap.WalkingRouteOverlay
import cn.com.talvonia.sichuan.common.view.PopBottomDialog

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.PermissionsUtils
import com.app.baseframework.util.StringUtil
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteLine
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteLine
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteLine
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteLine
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.utils.DistanceUtil
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.title.TitleDirect
import com.cn.talvonia.taxtemplatebase.common.title.TitleType
import com.cn.talvonia.taxtemplatebase.common.user.UserManager

import kotlinx.android.synthetic.main.activity_tax_map.*

@ActivityFinder(R.layout.activity_tax_map)
class TaxMapActivity : AppBaseActivity(), ITaxMapView, SensorEventListener, OnGetRoutePlanResultListener, CompoundButton.OnCheckedChangeListener {
    // Nulled in onDestroy after the map is destroyed; the location listener checks it so fixes
    // that arrive late are dropped.
    var mMapView: MapView? = null
    internal var mInfoWindow: InfoWindow? = null
    lateinit var mBaiduMap: BaiduMap
    // Menu ids passed to onShowTitleButton in initview and compared in onMenuClick and
    // onTitleButtonVisible, so the three uses must stay in step.
    private val CLOSE = "CLOSE"
    private val FILTER = "FILTER"
    private val REFLUSH = "REFLUSH"
    // Station currently selected by a marker tap or by getQueryDtskOneSuccess; the info panel,
    // phone, booking and route actions all read it, and several of them use !! without a null
    // check.
    var currentDtsk: DtskOneBean? = null
    //定位相关
    lateinit var mLocClient: LocationClient
    // Registered with mLocClient in initmaps; as an inner class it writes straight into this
    // activity's location fields.
    var myListener: MyLocationListenner = MyLocationListenner()
    // Cleared by the first location fix, so only that fix sets llcurrent and moves the camera.
    internal var isFirstLoc = true// 是否首次定位
    // Set once from the first location fix and never updated afterwards; distances and route
    // origins use it, and setTaxMapText does nothing while it is null.
    var llcurrent: LatLng? = null
    private var locData: MyLocationData? = null
    lateinit var mSensorManager: SensorManager
    // Last raw orientation reading, kept so onSensorChanged can skip changes of one degree or
    // less.
    private var lastX = 0.0
    // Heading in whole degrees, truncated from the sensor value and fed into every MyLocationData
    // built here.
    private var mCurrentDirection = 0
    // Latest fix, cached so onSensorChanged can rebuild the location marker with a new heading
    // without waiting for the next fix.
    private var mCurrentLat = 0.0
    private var mCurrentLon = 0.0
    private var mCurrentAccracy: Float = 0.toFloat()
    private lateinit var mCurrentMode: MyLocationConfiguration.LocationMode
    private var direction = 0f

    // Asks for fine location at runtime through the framework helper; the location client is
    // started right after, in initmaps, without waiting for the answer.
    private fun requestContactPermission() {
        PermissionsUtils.insertDummyContactWrapperMul(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    // Order matters: initview wires listeners, initmaps needs the layout's bmapView and creates
    // mBaiduMap, which initdata's later callback draws on. mSearch is created last; it is only
    // used from clicks, which cannot arrive before onCreate returns.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initview()
        requestContactPermission()
        initmaps()
        initdata()
        mSearch = RoutePlanSearch.newInstance()
        mSearch.setOnGetRoutePlanResultListener(this)
    }

    // CLOSE runs the same layered back handling as the system back key; REFLUSH hides the filter
    // panel and reloads all stations; FILTER toggles the filter panel.
    override fun onMenuClick(id: String) {
        super.onMenuClick(id)

        if (id == CLOSE) {
            backClick()
        } else if (id == REFLUSH) {
            tax_map_filter_ll.visibility = View.GONE
            initdata()
        } else if (id == FILTER) {
            if (tax_map_filter_ll.visibility == View.VISIBLE) {
                tax_map_filter_ll.visibility = View.GONE
            } else {
                tax_map_filter_ll.visibility = View.VISIBLE
            }
        }
    }

    // Starts the load of every station; the answer arrives in getQueryDtskAllSuccess or
    // getQueryDtskAllFailure.
    private fun initdata() {
        mPresenter.getQueryDtskAll()
    }

    // Sets up the title bar and binds every control; checkboxes and several buttons share this
    // activity as listener, and onClick and onCheckedChanged dispatch on the view id.
    private fun initview() {
        onShowCenterTitle(R.string.title_tax_map)
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, CLOSE)
        onShowTitleButton(R.drawable.icon_tax_map_refulsh, TitleDirect.RIGHT, TitleType.IMG, REFLUSH)
        onShowTitleButton(R.drawable.icon_tax_map_sx, TitleDirect.RIGHT, TitleType.IMG, FILTER)

        // Passing the current flag makes showTextView act as a toggle: shown collapses, hidden
        // expands.
        tax_map_text_close_btn.setOnClickListener {
            tax_map_filter_ll.visibility = View.GONE
            showTextView(isShowText)
        }
        // Same toggle pattern as above, for the route step list.
        tax_map_routerstep_close_btn.setOnClickListener {
            tax_map_filter_ll.visibility = View.GONE
            showMapStepTextView(isShowStepView)
        }
        tax_map_location_btn.setOnClickListener {
            tax_map_filter_ll.visibility = View.GONE
            startRoutePlan()
        }
        // Does nothing with no station selected; an empty phone number gives a toast instead of
        // the dialog.
        tax_map_phone_btn.setOnClickListener {
            if (currentDtsk != null) {
                if (StringUtil.isEmpty(currentDtsk!!.telephone)) {
                    iShowToast("暂时没有联系方式。")
                } else {
                    initdialog(currentDtsk!!.telephone)
                    tax_map_filter_ll.visibility = View.GONE
                }
            }
        }
        // These views all route to onClick or onCheckedChanged below.
        tax_map_filter_confirm.setOnClickListener(this)
        tax_map_filter_all.setOnCheckedChangeListener(this)
        tax_map_filter_cgs.setOnCheckedChangeListener(this)
        tax_map_filter_bdc.setOnCheckedChangeListener(this)
        tax_map_filter_dj.setOnCheckedChangeListener(this)
        tax_map_filter_other.setOnCheckedChangeListener(this)
        tax_map_yuyue_btn.setOnClickListener(this)
        tax_map_text_showdetail.setOnClickListener(this)
        router_head_type_bus.setOnClickListener(this)
        router_head_type_car.setOnClickListener(this)
        router_head_type_walk.setOnClickListener(this)
        // Runs when a route in the result list is picked: hides refresh and filter, collapses the
        // info panel, shows the step panel and draws the chosen route. isShowRouteType marks this
        // state so backClick returns to the route list.
        router_view_list.setOnItemClickListener { adapterView, view, i, l ->
            onTitleButtonVisible(REFLUSH, false)
            onTitleButtonVisible(FILTER, false)
            iShowLoading(true)
            showTextView(true)
            showMapStepTextView(false)
            isShowRouteType = true
            // Position i indexes currentRouteLines directly, which holds because the list adapter
            // is built on that same list.
            route = currentRouteLines[i]
            tax_map_routerstep_tofrom.text = "我的位置-" + currentDtsk!!.address
            // Copies two texts from the tapped row by child position (third child group, its first
            // and third children); a layout that does not match throws, which is only logged and
            // leaves the header detail unchanged.
            try {
                tax_map_routerstep_detail.text = (((view as ViewGroup).getChildAt(2) as ViewGroup).getChildAt(0) as TextView).text.toString() + " | " + (((view as ViewGroup).getChildAt(2) as ViewGroup).getChildAt(2) as TextView).text.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Clearing removes the station markers and any earlier route before the new overlay is
            // added.
            mBaiduMap.clear()
            tax_map_routerstep_ll.visibility = View.VISIBLE
            // The step adapter is built only on the first pick after it is nulled; backClick
            // resets it to null when leaving route view, so each visit builds it from the route
            // chosen then.
            if (mTransitStrpAdapter == null) {
                if (currentRouteType == RouteLineAdapter.Type.MASS_TRANSIT_ROUTE) {
                    // Mass-transit lines give steps as a list of lists, so they are flattened into
                    // one list for the adapter; other types supply allStep directly.
                    val steplist = ArrayList<MassTransitRouteLine.TransitStep>()
                    (route as MassTransitRouteLine).newSteps.forEach {
                        steplist.addAll(it)
                    }
                    mTransitStrpAdapter = RouteStepAdapter(this@TaxMapActivity, steplist, currentRouteType)
                } else {
                    mTransitStrpAdapter = RouteStepAdapter(this@TaxMapActivity, route!!.allStep, currentRouteType)
                }
                tax_map_routerstep_list.adapter = mTransitStrpAdapter
            } else {
                mTransitStrpAdapter!!.notifyDataSetChanged()
            }
            // The cast in each branch relies on currentRouteType matching the result callback that
            // filled currentRouteLines. Each overlay is kept in routeOverlay, drawn, then zoomed
            // so the whole route fits on screen.
            when (currentRouteType) {
                RouteLineAdapter.Type.DRIVING_ROUTE -> {
                    map_router_ll.visibility = View.GONE
                    val overlay = DrivingRouteOverlay(mBaiduMap)
                    routeOverlay = overlay
                    overlay.setData(route as DrivingRouteLine)
                    overlay.addToMap()
                    overlay.zoomToSpan()
                }
                RouteLineAdapter.Type.WALKING_ROUTE -> {
                    map_router_ll.visibility = View.GONE
                    val overlay = WalkingRouteOverlay(mBaiduMap)
                    routeOverlay = overlay
                    overlay.setData(route as WalkingRouteLine)
                    overlay.addToMap()
                    overlay.zoomToSpan()
                }
                RouteLineAdapter.Type.TRANSIT_ROUTE -> {
                    map_router_ll.visibility = View.GONE
                    val overlay = TransitRouteOverlay(mBaiduMap)
                    routeOverlay = overlay
                    overlay.setData(route as TransitRouteLine)
                    overlay.addToMap()
                    overlay.zoomToSpan()
                }
                RouteLineAdapter.Type.MASS_TRANSIT_ROUTE -> {
                    map_router_ll.visibility = View.GONE
                    val overlay = MassTransitRouteOverlay(mBaiduMap)

                    routeOverlay = overlay
                    overlay.setData(route as MassTransitRouteLine)
                    overlay.addToMap()
                    overlay.zoomToSpan()
                }
                else -> {}
            }

            iShowLoading(false)
        }
    }

    // Keeps the "all" box in step with the four category boxes. isallcheck is false only while
    // code, not the user, flips "all", so that change does not cascade back. Example: with "all"
    // and three boxes checked, unchecking cgs sets isallcheck false, unchecks "all", whose own
    // callback skips the cascade and resets isallcheck to true.
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            // A user change of "all" copies its state to all four boxes. Each of those changes
            // calls back into the branches below, which may flip "all" again, but by the last box
            // "all" ends equal to isChecked.
            R.id.tax_map_filter_all -> {
                if (isallcheck) {
                    tax_map_filter_cgs.isChecked = isChecked
                    tax_map_filter_bdc.isChecked = isChecked
                    tax_map_filter_other.isChecked = isChecked
                    tax_map_filter_dj.isChecked = isChecked
                }
                isallcheck = true
            }
            // Each category branch checks "all" exactly when all four are checked; isallcheck is
            // cleared first only when "all" will really change, since setting the same value fires
            // no callback to reset it.
            R.id.tax_map_filter_cgs -> if (tax_map_filter_cgs.isChecked && tax_map_filter_bdc.isChecked && tax_map_filter_other.isChecked && tax_map_filter_dj.isChecked) {
                if (!tax_map_filter_all.isChecked) {
                    isallcheck = false
                }
                tax_map_filter_all.isChecked = true
            } else {
                if (tax_map_filter_all.isChecked) {
                    isallcheck = false
                }
                tax_map_filter_all.isChecked = false
            }
            R.id.tax_map_filter_bdc -> if (tax_map_filter_cgs.isChecked && tax_map_filter_bdc.isChecked && tax_map_filter_other.isChecked && tax_map_filter_dj.isChecked) {
                if (!tax_map_filter_all.isChecked) {
                    isallcheck = false
                }
                tax_map_filter_all.isChecked = true
            } else {
                if (tax_map_filter_all.isChecked) {
                    isallcheck = false
                }
                tax_map_filter_all.isChecked = false
            }
            R.id.tax_map_filter_dj -> if (tax_map_filter_cgs.isChecked && tax_map_filter_bdc.isChecked && tax_map_filter_other.isChecked && tax_map_filter_dj.isChecked) {
                if (!tax_map_filter_all.isChecked) {
                    isallcheck = false
                }
                tax_map_filter_all.isChecked = true
            } else {
                if (tax_map_filter_all.isChecked) {
                    isallcheck = false
                }
                tax_map_filter_all.isChecked = false
            }
            R.id.tax_map_filter_other -> if (tax_map_filter_cgs.isChecked && tax_map_filter_bdc.isChecked && tax_map_filter_other.isChecked && tax_map_filter_dj.isChecked) {
                if (!tax_map_filter_all.isChecked) {
                    isallcheck = false
                }
                tax_map_filter_all.isChecked = true
            } else {
                if (tax_map_filter_all.isChecked) {
                    isallcheck = false
                }
                tax_map_filter_all.isChecked = false
            }
        }
    }

    // super.onClick runs first, then the id decides the action; ids not listed here do nothing
    // further.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Applying the filter just redraws markers from the current checkbox states.
            R.id.tax_map_filter_confirm -> {
                tax_map_filter_ll.visibility = View.GONE
                initOverlay()
            }
            // Booking needs a logged-in user; otherwise the login screen opens and the booking is
            // not resumed afterwards.
            R.id.tax_map_yuyue_btn -> {
                if (UserManager.getInstance().isLoginStatus) {
                    val bundle = Bundle()
                    val intent = Intent()
                    bundle.putString("title", "预约")
                    // The web page URL is built from the environment base URL, the selected
                    // station id and the user's token.
                    bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/nbdzswj-web/appWeb/index.html?#/yybs?bswdId=" + currentDtsk!!.id + "&DZSWJ_TGC=" + UserManager.getInstance().token)
                    intent.putExtras(bundle)
                    intent.setClass(this@TaxMapActivity, NBTaxWebviewActivity::class.java)
                    startActivity(intent)
                } else {
                    startActivity(Intent(this@TaxMapActivity, LoginActivity::class.java))
                }
            }
            // Expands or collapses the business scope text, using maxLines 2 as the collapsed
            // state; any other value counts as expanded.
            R.id.tax_map_text_showdetail -> {
                tax_map_filter_ll.visibility = View.GONE
                // On API levels below JELLY_BEAN the toggle does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (tax_map_text_detail.maxLines == 2) {
                        tax_map_text_detail.maxLines = 200
                        tax_map_text_showdetail.text = "收起"
                    } else {
                        tax_map_text_detail.maxLines = 2
                        tax_map_text_showdetail.text = "展开"
                    }
                }
            }
            R.id.router_head_type_bus -> {
                selectType = BUS
                setViewSelect()
            }
            R.id.router_head_type_car -> {
                selectType = CAR
                setViewSelect()
            }
            R.id.router_head_type_walk -> {
                selectType = WALK
                setViewSelect()
            }
        }
    }

    // Updates the three mode icons and starts a search only for the selected mode, from llcurrent
    // to the station. BUS runs a mass-transit search, so its result sets MASS_TRANSIT_ROUTE. The
    // loading indicator is cleared by whichever onGet*RouteResult answers.
    private fun setViewSelect() {
        iShowLoading(true)
        if (selectType == BUS) {
            router_head_type_bus.setImageResource(R.drawable.icon_route_bus_select)
            val stNode = PlanNode.withLocation(llcurrent)
            // Station y is used as latitude and x as longitude, the same order as marker placement
            // in initOverlay.
            val enNode = PlanNode.withLocation(LatLng(currentDtsk!!.y.toDouble(), currentDtsk!!.x.toDouble()))
            mSearch.masstransitSearch(MassTransitRoutePlanOption().from(stNode).to(enNode))
        } else {
            router_head_type_bus.setImageResource(R.drawable.icon_route_bus)
        }

        if (selectType == CAR) {
            router_head_type_car.setImageResource(R.drawable.icon_route_drive_select)
            val stNode = PlanNode.withLocation(llcurrent)
            val enNode = PlanNode.withLocation(LatLng(currentDtsk!!.y.toDouble(), currentDtsk!!.x.toDouble()))
            mSearch.drivingSearch(DrivingRoutePlanOption().from(stNode).to(enNode))
        } else {
            router_head_type_car.setImageResource(R.drawable.icon_route_drive)
        }

        if (selectType == WALK) {
            router_head_type_walk.setImageResource(R.drawable.icon_route_walk_select)
            val stNode = PlanNode.withLocation(llcurrent)
            val enNode = PlanNode.withLocation(LatLng(currentDtsk!!.y.toDouble(), currentDtsk!!.x.toDouble()))
            mSearch.walkingSearch(WalkingRoutePlanOption().from(stNode).to(enNode))
        } else {
            router_head_type_walk.setImageResource(R.drawable.icon_route_walk)
        }

    }

    // Opens the route list for the selected station with driving as the first mode; does nothing
    // when no station is selected.
    private fun startRoutePlan() {
        if (currentDtsk != null) {
            map_router_ll.visibility = View.VISIBLE
            onTitleButtonVisible(REFLUSH, false)
            onTitleButtonVisible(FILTER, false)
            router_head_to_name.text = currentDtsk!!.address
            selectType = CAR
            setViewSelect()
        }
    }

    // Collapses only when asked and the panel is currently shown; every other call expands, so
    // showTextView(false) always expands. The rotation of the close icon marks the state, and no
    // station means no change.
    private fun showTextView(showText: Boolean) {
        if (currentDtsk != null) {
            if (showText and isShowText) {
                tax_map_text_close_iv.animate().rotation(180f)
                isShowText = false
                tax_map_text_01.visibility = View.GONE
                tax_map_text_02.visibility = View.GONE
                tax_map_text_03.visibility = View.GONE
                tax_map_text_04.visibility = View.GONE
                tax_map_yuyue_btn.visibility = View.GONE
                return
            } else {
                tax_map_text_close_iv.animate().rotation(0f)
                isShowText = true
                tax_map_text_01.visibility = View.VISIBLE
                tax_map_text_02.visibility = View.VISIBLE
                tax_map_text_03.visibility = View.VISIBLE
                tax_map_text_04.visibility = View.VISIBLE
                tax_map_yuyue_btn.visibility = View.VISIBLE
            }
        }
    }

    // Same collapse-or-expand rule as showTextView for the step list, with no station check.
    private fun showMapStepTextView(showText: Boolean) {
        if (showText and isShowStepView) {
            isShowStepView = false
            tax_map_routerstep_close_iv.animate().rotation(180f)
            tax_map_routerstep_list.visibility = View.GONE
            return
        } else {
            isShowStepView = true
            tax_map_routerstep_close_iv.animate().rotation(0f)
            tax_map_routerstep_list.visibility = View.VISIBLE
        }

    }

    // Starts location updates every 1000 ms in the coordinate type the map expects, gets the
    // sensor manager, centers the map at a fixed point at zoom 14 and wires the map and marker
    // taps.
    private fun initmaps() {
        mLocClient = LocationClient(this)
        //声明LocationClient类
        //注册监听函数
        mLocClient.registerLocationListener(myListener)

        val option = LocationClientOption()
        option.setOpenGps(true)// 打开gps
        option.setCoorType("bd09ll") // 设置坐标类型
        option.setScanSpan(1000)
        mLocClient.setLocOption(option)//给定位客户端对象设置定位参数
        mLocClient.start()//启动定位

        //初始化传感器
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Stored but not passed to the map in this class.
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING

        mMapView = findViewById<MapView>(R.id.bmapView)
        mBaiduMap = mMapView!!.getMap()
        val ll = LatLng(29.854133, 121.522567)
        val builder = MapStatus.Builder()
        builder.target(ll).zoom(14f)
        val msu = MapStatusUpdateFactory.newMapStatus(builder.build())
        mBaiduMap.setMapStatus(msu)
        mBaiduMap.setMyLocationEnabled(true)

        mBaiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {

            // A tap on empty map hides the filter panel and redraws the station markers, which
            // also clears any route overlay drawn on the map.
            override fun onMapClick(latLng: LatLng) {
                tax_map_filter_ll.visibility = View.GONE
                initOverlay()
            }

            override fun onMapPoiClick(mapPoi: MapPoi) {

            }
        })

        // Finds the station whose id equals the tapped marker's title, the id set in initOverlay;
        // with no match currentDtsk becomes null and the panel is left as it was.
        mBaiduMap.setOnMarkerClickListener { marker ->
            // marker的title为办税网点id
            currentDtsk = dtskOneBeanList.firstOrNull { it.id == marker.title }
            if (currentDtsk != null) {
                setTaxMapText()
            }

            // Returning true marks the tap as handled by this listener.
            true
        }
    }

    // Clears the map and redraws one marker per station that passes the filter. With "all" checked
    // every station shows; otherwise a station with empty ywbq is hidden, and one shows when any
    // checked category's text is contained in its ywbq. Example: ywbq containing the dj text shows
    // when dj is checked, even if cgs is not.
    internal fun initOverlay() {
        mBaiduMap.clear()
        val filterList = ArrayList<DtskOneBean>()
        for (dtskOneBean in dtskOneBeanList) {
            var isshow = false
            if (tax_map_filter_all.isChecked) {
                isshow = true
            } else if (StringUtil.isEmpty(dtskOneBean.ywbq)) {
                isshow = false
            } else {
                if (tax_map_filter_cgs.isChecked && dtskOneBean.ywbq.toString().contains(cgs)) {
                    isshow = true
                }
                if (tax_map_filter_bdc.isChecked && dtskOneBean.ywbq.toString().contains(bdc)) {
                    isshow = true
                }
                if (tax_map_filter_dj.isChecked && dtskOneBean.ywbq.toString().contains(dj)) {
                    isshow = true
                }
                if (tax_map_filter_other.isChecked && dtskOneBean.ywbq.toString().contains(other)) {
                    isshow = true
                }
            }
            if (isshow) {
                filterList.add(dtskOneBean)
            }
        }
        val uiOverlays = ArrayList<Overlay>()
        for (dtskOneBean in filterList) {
            val ll = LatLng(dtskOneBean.y.toDouble(), dtskOneBean.x.toDouble())
            var option: OverlayOptions? = null
            // The icon follows the state: -1 uses bd0 and 1 to 5 use bd1 to bd5. The title carries
            // the station id so marker taps can find the station again.
            when (dtskOneBean.state) {
                -1 ->
                    option = MarkerOptions()
                            .position(ll)
                            .icon(bd0)
                            .zIndex(9)
                            .draggable(true).title(dtskOneBean.id)
                1 ->
                    option = MarkerOptions()
                            .position(ll)
                            .icon(bd1)
                            .zIndex(9)
                            .draggable(true).title(dtskOneBean.id)
                2 ->
                    option = MarkerOptions()
                            .position(ll)
                            .icon(bd2)
                            .zIndex(9)
                            .draggable(true).title(dtskOneBean.id)
                3 ->
                    option = MarkerOptions()
                            .position(ll)
                            .icon(bd3)
                            .zIndex(9)
                            .draggable(true).title(dtskOneBean.id)
                4 ->
                    option = MarkerOptions()
                            .position(ll)
                            .icon(bd4)
                            .zIndex(9)
                            .draggable(true).title(dtskOneBean.id)
                5 ->
                    option = MarkerOptions()
                            .position(ll)
                            .icon(bd5)
                            .zIndex(9)
                            .draggable(true).title(dtskOneBean.id)
            }
            uiOverlays.add(mBaiduMap.addOverlay(option))
        }
    }

    // Route picked from the list, and the overlay that draws it on the map.
    internal var route: RouteLine<*>? = null
    internal var routeOverlay: OverlayManager? = null

    // Marker icons indexed like the state mapping in initOverlay and setTaxMapText.
    internal val bd0 = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding_0)
    internal val bd1 = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding_1)
    internal val bd2 = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding_2)
    internal val bd3 = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding_3)
    internal val bd4 = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding_4)
    internal val bd5 = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding_5)

    // Status labels indexed the same way as the marker icons: state -1 uses 00, states 1 to 5 use
    // 01 to 05.
    val type_text_00 = "未知"
    val type_text_01 = "空闲"
    val type_text_02 = "较空"
    val type_text_03 = "一般"
    val type_text_04 = "较忙"
    val type_text_05 = "忙碌"

    // True while the info panel and the step list are expanded; the show methods read and flip
    // them.
    var isShowText = true
    var isShowStepView = true

    // All stations from the last successful load; filled in place so marker-tap lookups and
    // redraws see the same list.
    var dtskOneBeanList = ArrayList<DtskOneBean>()

    // Category substrings searched for in each station's ywbq when the filter is applied.
    val cgs = "车购税"
    val bdc = "不动产"
    val dj = "登记"
    val other = "其他涉税业务"
    // Fills the info panel for currentDtsk and expands it, but only after the first location fix,
    // because the distance needs llcurrent. Requires currentDtsk to be set.
    private fun setTaxMapText() {
        if (llcurrent != null) {

            // The badge background, text and color follow the same state-to-index mapping as the
            // markers; other states leave the badge as it was.
            when (currentDtsk!!.state) {
                -1 -> {
                    tax_map_text_type.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_gcoding_bg_0))
                    tax_map_text_type.text = type_text_00
                    tax_map_text_type.setTextColor(resources.getColor(R.color.icon_gcoding_0))
                }
                1 -> {
                    tax_map_text_type.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_gcoding_bg_1))
                    tax_map_text_type.text = type_text_01
                    tax_map_text_type.setTextColor(resources.getColor(R.color.icon_gcoding_1))
                }
                2 -> {
                    tax_map_text_type.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_gcoding_bg_2))
                    tax_map_text_type.text = type_text_02
                    tax_map_text_type.setTextColor(resources.getColor(R.color.icon_gcoding_2))
                }
                3 -> {
                    tax_map_text_type.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_gcoding_bg_3))
                    tax_map_text_type.text = type_text_03
                    tax_map_text_type.setTextColor(resources.getColor(R.color.icon_gcoding_3))
                }
                4 -> {
                    tax_map_text_type.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_gcoding_bg_4))
                    tax_map_text_type.text = type_text_04
                    tax_map_text_type.setTextColor(resources.getColor(R.color.icon_gcoding_4))
                }
                5 -> {
                    tax_map_text_type.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_gcoding_bg_5))
                    tax_map_text_type.text = type_text_05
                    tax_map_text_type.setTextColor(resources.getColor(R.color.icon_gcoding_5))
                }
            }

            tax_map_name.text = currentDtsk!!.swjgmc
            val ll = LatLng(currentDtsk!!.y.toDouble(), currentDtsk!!.x.toDouble())
            // The SDK distance is in meters and is shown as kilometers with two decimals; for
            // example 1234.5 m gives 1.234 km, shown as "1.23km".
            tax_map_distance.text = String.format("%.2f", DistanceUtil.getDistance(llcurrent!!, ll) / 1000) + "km"
            tax_map_location.text = "地址：" + currentDtsk!!.address
            tax_map_window_num.text = currentDtsk!!.dqcks
            tax_map_queue_num.text = currentDtsk!!.pdzrs
            tax_map_order_num.text = currentDtsk!!.yyrs
            tax_map_tobe_num.text = currentDtsk!!.dbrs
            tax_map_phone_num.text = currentDtsk!!.telephone
            tax_map_update_time.text = currentDtsk!!.updatetime
            // If the winter-hours marker does not already start a line, a newline is inserted
            // before it so it prints on its own line.
            if (currentDtsk!!.worktime.contains("\n冬令")) {
                tax_map_open_time.text = currentDtsk!!.worktime
            } else {
                tax_map_open_time.text = currentDtsk!!.worktime.replace("冬令", "\n冬令")
            }
            // Screen width less 16 dp of padding, given to the detail view, which appears to need
            // it to decide when the text is cut off.
            var width = CommonUtils.getScreewidth(this) - DensityUtil.dp2px(16f)
            tax_map_text_detail.initWidth(width)
            tax_map_text_detail.maxLines = 2  // 设置最大行数
            tax_map_text_detail.setCloseText("业务范围：" + currentDtsk!!.ywfw + "\n管辖范围：" + currentDtsk!!.gxfw)

            // Passing false always expands the panel for the newly selected station.
            showTextView(false)
        }
    }

    // Lines of the latest successful route search; cleared and refilled in place so the list
    // adapter built on it only needs a notify.
    var currentRouteLines = ArrayList<RouteLine<*>>()
    // Built on first success and then only notified, since it was created with currentRouteLines
    // itself.
    var mTransitAdapter: RouteLineAdapter? = null
    lateinit var mSearch: RoutePlanSearch

    // Set by each successful search callback and read by the route pick handler to choose the
    // overlay class and step source.
    var currentRouteType = RouteLineAdapter.Type.DRIVING_ROUTE

    // Any error clears the route list and shows a toast; an ambiguous-address error also shows a
    // dialog and stops. On success, an empty result leaves the list as it was; otherwise the type
    // is set and the lines replace the list contents.
    override fun onGetWalkingRouteResult(result: WalkingRouteResult) {
        iShowLoading(false)

        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            currentRouteLines.clear()
            if (mTransitAdapter != null) {
                mTransitAdapter!!.notifyDataSetChanged()
            }
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show()
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            currentRouteLines.clear()
            if (mTransitAdapter != null) {
                mTransitAdapter!!.notifyDataSetChanged()
            }
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息")
                    .setPositiveButton("确认", {dialogInterface, i ->  })
                    .create()
                    .show()
            return
        }
        // Reaching here means the error was not the ambiguous case; only NO_ERROR goes on.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.routeLines.size <= 0) {
                return
            }
            currentRouteType = RouteLineAdapter.Type.WALKING_ROUTE
            currentRouteLines.clear()
            currentRouteLines.addAll(result.routeLines)
            // The adapter is also given the station address; currentDtsk must be set, which
            // startRoutePlan ensures before any search.
            if (mTransitAdapter == null) {
                mTransitAdapter = RouteLineAdapter(this, currentRouteLines, currentDtsk!!.address)
                router_view_list.adapter = mTransitAdapter
            } else {
                mTransitAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onGetIndoorRouteResult(p0: IndoorRouteResult?) {
    }

    // Same handling as the walking result, but records MASS_TRANSIT_ROUTE, which is what the bus
    // button's search produces.
    override fun onGetMassTransitRouteResult(result: MassTransitRouteResult) {
        iShowLoading(false)
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            currentRouteLines.clear()
            if (mTransitAdapter != null) {
                mTransitAdapter!!.notifyDataSetChanged()
            }
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show()
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            currentRouteLines.clear()
            if (mTransitAdapter != null) {
                mTransitAdapter!!.notifyDataSetChanged()
            }
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息")
                    .setPositiveButton("确认", {dialogInterface, i ->  })
                    .create()
                    .show()
            return
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.routeLines.size <= 0) {
                return
            }
            currentRouteType = RouteLineAdapter.Type.MASS_TRANSIT_ROUTE
            currentRouteLines.clear()
            currentRouteLines.addAll(result.routeLines)
            if (mTransitAdapter == null) {
                mTransitAdapter = RouteLineAdapter(this, currentRouteLines, currentDtsk!!.address)
                router_view_list.adapter = mTransitAdapter
            } else {
                mTransitAdapter!!.notifyDataSetChanged()
            }
        }

    }

    // Same handling as the walking result, recording DRIVING_ROUTE; this is the first answer after
    // startRoutePlan, which selects driving.
    override fun onGetDrivingRouteResult(result: DrivingRouteResult) {
        iShowLoading(false)
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            currentRouteLines.clear()
            if (mTransitAdapter != null) {
                mTransitAdapter!!.notifyDataSetChanged()
            }
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show()
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            currentRouteLines.clear()
            if (mTransitAdapter != null) {
                mTransitAdapter!!.notifyDataSetChanged()
            }
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息")
                    .setPositiveButton("确认", {dialogInterface, i ->  })
                    .create()
                    .show()
            return
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.routeLines.size <= 0) {
                return
            }
            currentRouteType = RouteLineAdapter.Type.DRIVING_ROUTE
            currentRouteLines.clear()
            currentRouteLines.addAll(result.routeLines)
            if (mTransitAdapter == null) {
                mTransitAdapter = RouteLineAdapter(this, currentRouteLines, currentDtsk!!.address)
                router_view_list.adapter = mTransitAdapter
            } else {
                mTransitAdapter!!.notifyDataSetChanged()
            }
        }


    }

    // Same handling as the walking result, recording TRANSIT_ROUTE; setViewSelect starts no search
    // that ends here.
    override fun onGetTransitRouteResult(result: TransitRouteResult) {
        iShowLoading(false)
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            currentRouteLines.clear()
            if (mTransitAdapter != null) {
                mTransitAdapter!!.notifyDataSetChanged()
            }
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show()
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            currentRouteLines.clear()
            if (mTransitAdapter != null) {
                mTransitAdapter!!.notifyDataSetChanged()
            }
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息")
                    .setPositiveButton("确认", {dialogInterface, i ->  })
                    .create()
                    .show()
            return
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.routeLines.size <= 0) {
                return
            }
            currentRouteType = RouteLineAdapter.Type.TRANSIT_ROUTE
            currentRouteLines.clear()
            currentRouteLines.addAll(result.routeLines)
            if (mTransitAdapter == null) {
                mTransitAdapter = RouteLineAdapter(this, currentRouteLines, currentDtsk!!.address)
                router_view_list.adapter = mTransitAdapter
            } else {
                mTransitAdapter!!.notifyDataSetChanged()
            }
        }

    }

    override fun onGetBikingRouteResult(p0: BikingRouteResult?) {
    }

    // Replaces the station list and redraws markers under the current filter; the selected station
    // and panel are left as they are.
    override fun getQueryDtskAllSuccess(list: ArrayList<DtskOneBean>) {
        iShowLoading(false)
        dtskOneBeanList.clear()
        dtskOneBeanList.addAll(list)
        initOverlay()
    }

    override fun getQueryDtskAllFailure(message: String) {
        iShowLoading(false)
        iShowToast(message)
    }

    // Sets the single loaded station as current and fills the info panel, which is skipped until
    // the first location fix.
    override fun getQueryDtskOneSuccess(dtskOneBean: DtskOneBean) {
        iShowLoading(false)
        currentDtsk = dtskOneBean
        setTaxMapText()
    }

    override fun getQueryDtskOneFailure(message: String) {
        iShowLoading(false)
        iShowToast(message)
    }

    /**
     * 定位SDK监听函数
     */
    inner class MyLocationListenner : BDLocationListener {

        /**
         * Runs for each periodic fix: caches position and accuracy, updates the my-location marker
         * with the current heading, and on the first fix only records llcurrent and animates the
         * camera there.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return
            // Cached so the sensor callback can rebuild the location data between fixes.
            mCurrentLat = location.getLatitude()
            mCurrentLon = location.getLongitude()
            mCurrentAccracy = location.getRadius()
            locData = MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection.toFloat()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build()
            mBaiduMap.setMyLocationData(locData)
            if (isFirstLoc) {
                isFirstLoc = false
                llcurrent = LatLng(location.getLatitude(),
                        location.getLongitude())
                val builder = MapStatus.Builder()
                builder.target(llcurrent).zoom(14f)
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            }
        }

        fun onReceivePoi(poiLocation: BDLocation) {
        }
    }

    // Turns orientation readings into the heading of the location marker. Only changes over one
    // degree rebuild it, but lastX is stored every time. Example: 10.0 then 10.8 changes nothing
    // and stores 10.8; 11.9 then differs by 1.1 and sets the heading to 11.
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        val x = sensorEvent.values[SensorManager.DATA_X].toDouble()

        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = x.toInt()
            locData = MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection.toFloat()).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build()
            mBaiduMap.setMyLocationData(locData)
        }
        lastX = x
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    // The map view is paused and resumed with the activity.
    override fun onPause() {
        mMapView!!.onPause()
        super.onPause()
    }

    // The orientation listener is registered on every resume and removed in onStop, so it runs
    // only while the screen is visible.
    override fun onResume() {
        mMapView!!.onResume()
        super.onResume()
        //为系统的方向传感器注册监听器
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI)
    }

    override fun onStop() {
        //取消注册传感器监听
        mSensorManager.unregisterListener(this)
        super.onStop()
    }

    // Stops location updates and the route search, turns off the location layer, then destroys the
    // map view and nulls it so late location callbacks return early.
    override fun onDestroy() {
        // 退出时销毁定位
        mLocClient.stop()
        mSearch.destroy()
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false)
        mMapView!!.onDestroy()
        mMapView = null
        super.onDestroy()
    }
    // True while a chosen route is drawn; backClick uses it to return to the route list.
    var isShowRouteType = false
    // Normally true; cleared only around a programmatic change of the "all" box so
    // onCheckedChanged does not cascade it to the category boxes.
    var isallcheck = true
    // Unwinds one level per call: an open route list closes and restores the title buttons; a
    // drawn route goes back to the route list with markers redrawn and the step adapter dropped;
    // otherwise the activity's default back runs.
    fun backClick() {
        tax_map_filter_ll.visibility = View.GONE

        if (map_router_ll.visibility == View.VISIBLE) {
            map_router_ll.visibility = View.GONE
            onTitleButtonVisible(REFLUSH, true)
            onTitleButtonVisible(FILTER, true)
            showTextView(false)
        } else {
            if (isShowRouteType) {
                isShowRouteType = false
                showTextView(true)
                initOverlay()
                map_router_ll.visibility = View.VISIBLE
                onTitleButtonVisible(REFLUSH, false)
                onTitleButtonVisible(FILTER, false)
                tax_map_routerstep_ll.visibility = View.GONE
                mTransitStrpAdapter = null
            } else {
                // Calling super avoids looping through the overridden onBackPressed, which calls
                // back into this method.
                super.onBackPressed()
            }
        }
    }

    // The system back key gets the same layered handling as the title CLOSE button.
    override fun onBackPressed() {
        backClick()
    }


    // Step list adapter for the drawn route; null means the next route pick builds a fresh one.
    var mTransitStrpAdapter: RouteStepAdapter? = null

    // Shows the phone number in a bottom dialog whose click listener does nothing.
    fun initdialog(phones: String) {
        val dialog = PopBottomDialog(this@TaxMapActivity, phones, R.style.dialog, View.OnClickListener { })
        dialog.show()
    }

    // Mode keys compared in setViewSelect to pick which search runs and which icon is highlighted.
    val BUS = "bus"
    val CAR = "car"
    val WALK = "walk"

    // Starts as BUS, but startRoutePlan switches it to CAR before any search.
    var selectType = BUS


    // Created with the activity itself as the view, during construction, so it exists before
    // onCreate calls initdata.
    internal val mPresenter: ITaxMapPresenter = TaxMapPresenter(this)
}
