/*
 * Turns the backend's service-type and status codes into Chinese display text. Null gets a fixed
 * "unknown" label, and an unrecognized code is shown as the raw code.
 */
package com.seltevel;

public class ServiceTypeMapper {
    public static String toDisplay(String serviceType) {
        if (serviceType == null) {
            return "未知服务";
        }
        switch (serviceType) {
            case "maintenance":
                return "保养";
            case "repair":
                return "维修";
            case "beauty":
                return "美容";
            case "insurance":
                return "保险";
            // An unrecognized type, for example "tyre", is shown unchanged as "tyre".
            default:
                return serviceType;
        }
    }

    public static String statusDisplay(String status) {
        if (status == null) {
            return "状态：未知";
        }
        switch (status) {
            case "pending":
                return "状态：待确认";
            case "confirmed":
                return "状态：已确认";
            case "completed":
                return "状态：已完成";
            case "cancelled":
                return "状态：已取消";
            default:
                // An unrecognized status keeps the prefix, so "rejected" becomes "状态：rejected".
                return "状态：" + status;
        }
    }
}
