/*
 * Parses a reserve JSON object with fastjson, passes it to ReserveDTO.formatReserveDTO, and checks
 * that the id and the nested action's type and extra value survive the conversion.
 */
package com.youku.arch.pom.item.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReserveDTOTest {

    @Test
    public void aReserveKeepsItsAction() {
        // The action's extra holds only a value field, which must land in action.extra.value.
        ReserveDTO reserve = ReserveDTO.formatReserveDTO(JSON.parseObject(
                "{\"id\":\"42\",\"isReserve\":true,\"action\":{\"type\":\"JUMP_TO_URL\",\"extra\":{\"value\":\"https://example.com/show\"}}}"));
        assertEquals("42", reserve.id);
        assertNotNull(reserve.action);
        assertEquals("JUMP_TO_URL", reserve.action.type);
        assertEquals("https://example.com/show", reserve.action.extra.value);
    }
}
