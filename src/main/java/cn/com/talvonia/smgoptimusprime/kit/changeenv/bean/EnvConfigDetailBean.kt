/*
 * Serializable pair of a key name and its value, both empty by default.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv.bean

import java.io.Serializable

class EnvConfigDetailBean : Serializable {
    var keyName: String = ""

    var keyValue: String = ""

}
