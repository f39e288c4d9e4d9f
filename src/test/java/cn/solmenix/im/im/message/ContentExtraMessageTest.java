package cn.solmenix.im.im.message;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.solmenix.im.rongnewmessagetype.MyTextContent;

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

    /** The quick-sell card's redId comes back as sent, whatever its extra holds. */
    @Test
    public void quickSellMessageKeepsRedId() {
        MyTextContent card = MyTextContent.obtain("App", "b.png", "desc", "l.png", "7", "Tea", "{\"id\":9}", "", "r5");
        assertEquals("r5", new MyTextContent(card.encode()).getRedId());
        MyTextContent plain = MyTextContent.obtain("App", "b.png", "desc", "l.png", "7", "Tea", "Tea for two", "", "r6");
        assertEquals("r6", new MyTextContent(plain.encode()).getRedId());
    }
}
