/*
 * Serializable payload of the face call, built by Gson from the JS data.
 */
package cn.com.talvonia.gstandard.common.js.bean

import java.io.Serializable

class SmgIntegratedFaceBean(val smrzlx: String, val certInfo: Map<String, Any>,
                            val callBackMethod: String, val callbackUrl: String) : Serializable
