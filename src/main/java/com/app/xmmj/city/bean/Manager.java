package com.app.xmmj.city.bean;

import java.io.Serializable;

/** A store's keeper ("1") or customer-service member ("2"); also the store's owner. */
public class Manager implements Serializable {
    /**
     * Holds "1" for keeper or "2" for customer service, as text.
     */
    public String type;
    public String member_id;
    public String name;
    public String nickname;
}
