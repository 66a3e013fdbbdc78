/*
 * Supplies the service-type spinner labels and maps a chosen position back to its backend code.
 * Both methods depend on the same fixed order.
 */
package com.seltevel;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeMapperOptions {
    public static List<String> getServiceTypes() {
        List<String> options = new ArrayList<>();
        options.add("保养");
        options.add("维修");
        options.add("美容");
        options.add("保险");
        return options;
    }

    /**
     * Position 2 ("美容" in the list) maps to "beauty". Any out-of-range position, such as -1, falls
     * back to "maintenance".
     */
    public static String getServiceTypeValue(int position) {
        switch (position) {
            case 0:
                return "maintenance";
            case 1:
                return "repair";
            case 2:
                return "beauty";
            case 3:
                return "insurance";
            default:
                return "maintenance";
        }
    }
}
