/*
 * Data class holding a single mutable flag, isLogin, for login and logout events.
 */
package cn.com.talvonia.gstandard.common.event

data class LogInOutEvent(var isLogin : Boolean){

}
