/*
 * Customer record fetched by user id; the appointment screen reads only customerId, which keys its
 * vehicle and appointment requests.
 */
package com.seltevel;

public class Customer {
    private Integer customerId;
    private Integer userId;
    private String realName;
    private String phone;

    public Integer getCustomerId() {
        return customerId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }
}
