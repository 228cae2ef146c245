// Stand-in for the RongCloud IM SDK (io.rong.imlib.model, not served): the users a message mentions.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub keeps only the mentioned user ids and the content, while the SDK's MentionedInfo also
 * carries a mention type of all or part.
 */
public class MentionedInfo implements Parcelable {
    private List<String> mentionedUserIdList = new ArrayList<>();
    private String mentionedContent;

    public MentionedInfo() {
    }

    public MentionedInfo(List<String> mentionedUserIdList, String mentionedContent) {
        if (mentionedUserIdList != null) {
            this.mentionedUserIdList.addAll(mentionedUserIdList);
        }
        this.mentionedContent = mentionedContent;
    }

    protected MentionedInfo(Parcel in) {
        in.readStringList(mentionedUserIdList);
        mentionedContent = in.readString();
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }

    public String getMentionedContent() {
        return mentionedContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mentionedUserIdList);
        dest.writeString(mentionedContent);
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        public MentionedInfo createFromParcel(Parcel source) {
            return new MentionedInfo(source);
        }

        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}
