package com.youku.laifeng.personalpage.utils;

import com.youku.laifeng.personalpage.model.PersonalModel;

import java.util.ArrayList;

/**
 * A stand-in profile for the personal page and its settings when they are opened with fake data
 * ("useFakeData=1"): no request is made and the screens show this model.
 */
public class FakeDataProvider {

    public static PersonalModel createFakeModel() {
        PersonalModel model = new PersonalModel();
        model.nickName = "fake";
        model.userTags = new ArrayList<>();
        model.photoAlbum = new ArrayList<>();
        model.fansFaceUrlList = new ArrayList<>();
        model.voiceDesc = new PersonalModel.voiceDesc();
        return model;
    }
}
