package cn.solmenix.im.im.message;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentExtraMessageTest {

    /** What goes on the wire or into a Parcel comes back with the same fields, extra ones included. */
    @Test
    public void customMessageEncodeDecodeKeepsFields() {
        PaymentOnBehalfShareMessage sent = PaymentOnBehalfShareMessage.obtain("Ann", "{\"orderNum\":\"1\"}", "1", "st42");
        PaymentOnBehalfShareMessage got = new PaymentOnBehalfShareMessage(sent.encode());
        assertEquals("Ann", got.getContent());
        assertEquals("{\"orderNum\":\"1\"}", got.getExtra());
        assertEquals("st42", got.getStAccount());
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("st42", PaymentOnBehalfShareMessage.CREATOR.createFromParcel(parcel).getStAccount());
    }
}
