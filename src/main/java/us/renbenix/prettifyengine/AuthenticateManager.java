/*
 * Turns an authenticity string into shared static credentials. decryptKey unpacks it with
 * RenbenixAes.unpackKey and parses the resulting JSON into mAuthenticateInfo. getPGEngineKey and
 * getStickerJson then read that field, and both return null while it is still null.
 */
package us.renbenix.prettifyengine;

import com.google.gson.Gson;

import us.renbenix.prettifyengine.encryption.RenbenixAes;
import us.renbenix.prettifyengine.entity.AuthenticateInfo;

public class AuthenticateManager {
    public static AuthenticateInfo mAuthenticateInfo;

    public static void decryptKey(String authenticityKey) {
        try {
            String res = RenbenixAes.unpackKey(authenticityKey);
            Gson gson = new Gson();
            mAuthenticateInfo = gson.fromJson(res, AuthenticateInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPGEngineKey() {
        return mAuthenticateInfo != null ? mAuthenticateInfo.getKey() : null;
    }

    public static String getStickerJson(String stickerJson) {
        return mAuthenticateInfo == null ? null : RenbenixAes.unpackStickerJson(stickerJson, mAuthenticateInfo.getSecret());
    }
}
