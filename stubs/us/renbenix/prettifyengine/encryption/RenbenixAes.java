// Stand-in for the beauty SDK's key encryption (the vendor's AES unpacking of the authenticity key and of
// the sticker descriptions, not in the tree). No key material is made or opened here: unpacking a key
// fails, so AuthenticateManager keeps no key and the engine stays unlicensed; sticker descriptions stay
// closed (null).
package us.renbenix.prettifyengine.encryption;

public class RenbenixAes {

    public static String unpackKey(String authenticityKey) {
        throw new IllegalStateException("no authenticity key can be unpacked");
    }

    public static String unpackStickerJson(String stickerJson, String secret) {
        return null;
    }
}
