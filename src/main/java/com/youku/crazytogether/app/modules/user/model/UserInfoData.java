package com.youku.crazytogether.app.modules.user.model;

/**
 * The signed-in user's name, face and state, as the login and settings screens fill it on a login change.
 */
public class UserInfoData {
    private String nickname;
    private String faceurl;
    private boolean islogin;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }
}
