/*
 * User login data whose token and uid getters fall back to saved preferences when the field is
 * empty.
 */
package com.bu.taociguan.app.model

import com.telnotec.utils.cmhlibrary.getCommonPreference

class UserEntity : BaseBeanModel() {
    var username: String? = null
    var access_token: String = ""
        get() {
            // After a non-empty value is cached, preferences are not read again; a null lookup
            // becomes empty, so later reads query again.
            if (field.isEmpty()) field = getCommonPreference("token", "") ?: ""
            return field
        }
    var token_type: String? = null
    var user_id: String = ""
        get() {
            if (field.isEmpty()) field = getCommonPreference("uid", "") ?: ""
            return field
        }
    var user_type: String? = null
    var mobile: String = ""
}
