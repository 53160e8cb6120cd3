/*
 * Holds the two values serialized to JSON for the page's funcLocation call.
 */
package cn.com.talvonia.gstandard.fragment.tabwebfragment

data class FuncLocationBean(var businessType:String,var targetDataID:String)
