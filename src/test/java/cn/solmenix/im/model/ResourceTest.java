/*
 * Checks that Resource.error keeps the data and turns an ErrorCode's numeric code back into that
 * code's message, while Resource.success leaves the message null.
 */
package cn.solmenix.im.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import cn.solmenix.im.common.ErrorCode;

public class ResourceTest {

    @Test
    public void errorCarriesCodeAndItsMessage() {
        Resource<String> r = Resource.error(ErrorCode.ACCOUNT_ALREADY_REGISTERED.getCode(), "d");
        assertEquals(Status.ERROR, r.status);
        assertEquals("d", r.data);
        assertEquals(ErrorCode.ACCOUNT_ALREADY_REGISTERED.getMessage(), r.message);
        assertNull(Resource.success("x").message);
    }
}
