package com.app.xmmj.bean;

public class CallPhoneBean {
    /**
     * type holds text such as "1", not a number.
     */
    public String title;
    public String content;
    /** "1" or "2": identity verification needed; "3": membership needed. */
    public String type;
}
