/*
 * Model contract for the search screen, which starts a hot-key request.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.define

interface IModleSearch {
    /*
    * 热点搜索
    * */
    fun iGetSearchHotKey()
}
