/*
 * Pins the tables the appointment page relies on. Service positions 0 to 3 map to codes and labels
 * in one order, and any other position falls back to maintenance. A code with no label is shown as
 * given. Status codes map to prefixed labels, an unknown code is appended to the prefix as is, and
 * null becomes the unknown text.
 */
package com.seltevel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ServiceTypeMapperTest {
    @Test
    public void codesLabelsAndPositionsAgree() {
        List<String> codes = Arrays.asList("maintenance", "repair", "beauty", "insurance");
        assertEquals(Arrays.asList("保养", "维修", "美容", "保险"), ServiceTypeMapperOptions.getServiceTypes());
        // Looping by position checks that option order and code order agree: position p selects
        // the code whose label sits at p.
        for (int position = 0; position < codes.size(); position++) {
            assertEquals(codes.get(position), ServiceTypeMapperOptions.getServiceTypeValue(position));
            assertEquals(ServiceTypeMapperOptions.getServiceTypes().get(position), ServiceTypeMapper.toDisplay(codes.get(position)));
        }
        // Both values just outside the range fall back to the first code instead of throwing.
        assertEquals("maintenance", ServiceTypeMapperOptions.getServiceTypeValue(-1));
        assertEquals("maintenance", ServiceTypeMapperOptions.getServiceTypeValue(4));
        assertEquals("wash", ServiceTypeMapper.toDisplay("wash"));
        assertEquals("未知服务", ServiceTypeMapper.toDisplay(null));

        assertEquals("状态：待确认", ServiceTypeMapper.statusDisplay("pending"));
        assertEquals("状态：已确认", ServiceTypeMapper.statusDisplay("confirmed"));
        assertEquals("状态：已完成", ServiceTypeMapper.statusDisplay("completed"));
        assertEquals("状态：已取消", ServiceTypeMapper.statusDisplay("cancelled"));
        assertEquals("状态：closed", ServiceTypeMapper.statusDisplay("closed"));
        assertEquals("状态：未知", ServiceTypeMapper.statusDisplay(null));
    }
}
