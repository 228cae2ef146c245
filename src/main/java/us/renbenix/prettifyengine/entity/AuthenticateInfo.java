package us.renbenix.prettifyengine.entity;

/**
 * The beauty engine's authentication info as it comes out of the unpacked key: the engine key and
 * the secret that opens the sticker descriptions.
 */
public class AuthenticateInfo {
    private String key;
    private String secret;

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }
}
