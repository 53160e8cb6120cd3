/*
 * Serializable environment entry: a type, a selection flag and a key-value map.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv.bean

import java.io.Serializable

class EnvConfigBean : Serializable {
    var isSelected: Boolean = false
    var envType: String = ""
    var value: HashMap<String, String> = HashMap()

}
