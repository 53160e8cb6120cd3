/*
 * Mutable record filled from the query replies; MarkerClickListener matches map markers against
 * its id, and every field except state defaults to an empty string.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.bean

class  DtskOneBean{
    var  id: String = ""
    var swjgmc : String = "" //税务机关名称
    var address : String = ""
    var worktime  : String = ""
    var x  : String = ""
    var y  : String = ""
    var dqcks  : String = ""
    var telephone  : String = ""
    var pdzrs  : String = ""
    var taxpayers  : String = ""
    var state  : Int = -1
    var updatetime  : String = ""
    var yyrs  : String =  ""
    var dbrs   : String = ""
    var ywbq  : String = ""
    var ywfw  : String = ""
    var gxfw  : String = ""
}
