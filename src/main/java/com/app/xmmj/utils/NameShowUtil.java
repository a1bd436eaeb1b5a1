package com.app.xmmj.utils;

import android.text.TextUtils;

public class NameShowUtil {

    /** The member's name, else the nickname, else the member id. */
    public static String showName(String memberId, String name, String nickname) {
        // TextUtils.isEmpty treats null and "" alike. memberId is returned as it is, even when
        // null.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return TextUtils.isEmpty(nickname) ? memberId : nickname;
    }
}
