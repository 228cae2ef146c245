/*
 * Checks that message beans survive Java serialization along with the objects they hold. A voice
 * message and a gift message share one sender; each is written to bytes and read back, and the
 * copies keep the sender's ytid, the duration and the gift card's name.
 */
package com.youku.laifeng.im.lib.bean;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** A message with its sender (and a gift's card) passed on as a serializable extra. */
public class BaseMsgTest {

    /**
     * Writes the object into memory with an ObjectOutputStream and reads a new instance back. Any
     * non-serializable object in the graph throws and fails the test.
     */
    private static Object roundTrip(Object msg) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(msg);
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void aMessageWithItsSenderSerializes() throws Exception {
        VoiceMsg voice = new VoiceMsg();
        voice.user = new LFIMUserInfo();
        voice.user.ytid = "2002";
        voice.duration = 2500;
        GiftMsg gift = new GiftMsg();
        gift.user = voice.user;
        gift.cardInfo = new LFIMGiftInfo();
        gift.cardInfo.name = "rose";

        VoiceMsg voiceCopy = (VoiceMsg) roundTrip(voice);
        GiftMsg giftCopy = (GiftMsg) roundTrip(gift);

        assertEquals("2002", voiceCopy.user.ytid);
        assertEquals(2500, voiceCopy.duration);
        assertEquals("2002", giftCopy.user.ytid);
        assertEquals("rose", giftCopy.cardInfo.name);
    }
}
