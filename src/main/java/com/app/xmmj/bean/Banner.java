/*
 * A banner's image reference, serializable as part of StoreDetail.
 */
package com.app.xmmj.bean;

import java.io.Serializable;

public class Banner implements Serializable {
    public String img;
}
