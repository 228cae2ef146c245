/*
 * Describes one party to a call, with nickname, face image, address, age, sex, role type, anchor
 * id and a fan flag, for Android data binding and for passing between components as a Parcelable.
 * Setters for bindable properties call notifyPropertyChanged with the generated BR id, so bound
 * views refresh. The parcel constructor reads fields in exactly the order writeToParcel writes
 * them. A static binding adapter loads the face URL into an ImageView as a round icon.
 */
package com.youku.laifeng.facetime.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.facetime.BR;

public class ObservableCaller extends BaseObservable implements Parcelable {
    /**
     * These four codes are the values that the type field holds.
     */
    public static final int TYPE_CALLER = 100;
    public static final int TYPE_ACCEPTOR = 101;
    public static final int TYPE_CALLING = 102;
    public static final int TYPE_ACCEPTING = 103;
    /**
     * Sex codes stored in the sex field.
     */
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    private String nickName;
    private String faceUrl;
    private String address;
    private int old;
    private int sex;
    private int type;	//见上
    private String anchorId;
    /**
     * Neither anchorId nor isFan is marked bindable, and their setters don't notify, so bound
     * views won't update when they change.
     */
    private boolean isFan;

    public boolean isFan() {
        return isFan;
    }

    public void setFan(boolean fan) {
        isFan = fan;
    }

    /**
     * The read order must match writeToParcel field for field; adding a field means adding it at
     * the same place in both methods.
     */
    protected ObservableCaller(Parcel in) {
        nickName = in.readString();
        faceUrl = in.readString();
        address = in.readString();
        old = in.readInt();
        sex = in.readInt();
        type = in.readInt();
        anchorId = in.readString();
        // Parcel has no boolean primitive here, so the flag travels as a byte: 1 for true, 0 for
        // false, and any nonzero byte reads back as true.
        isFan = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(faceUrl);
        dest.writeString(address);
        dest.writeInt(old);
        dest.writeInt(sex);
        dest.writeInt(type);
        dest.writeString(anchorId);
        dest.writeByte((byte) (isFan ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ObservableCaller> CREATOR = new Creator<ObservableCaller>() {
        @Override
        public ObservableCaller createFromParcel(Parcel in) {
            return new ObservableCaller(in);
        }

        @Override
        public ObservableCaller[] newArray(int size) {
            return new ObservableCaller[size];
        }
    };

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }


    public ObservableCaller() {
    }

    @Bindable
    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        // Without this call a layout bound to nickName would keep showing the old value.
        notifyPropertyChanged(BR.nickName);
    }

    @Bindable
    public String getFaceUrl() {
        return this.faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        notifyPropertyChanged(BR.faceUrl);
    }

    @Bindable
    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
        notifyPropertyChanged(BR.address);
    }

    @Bindable
    public int getOld() {
        return this.old;
    }

    public void setOld(int old) {
        this.old = old;
        notifyPropertyChanged(BR.old);
    }

    @Bindable
    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        notifyPropertyChanged(BR.sex);
    }

    @Bindable
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
        notifyPropertyChanged(BR.type);
    }

    /**
     * Data binding calls this static method for any ImageView that uses the faceUrl attribute; it
     * is separate from the instance setter of the same name.
     */
    @BindingAdapter("faceUrl")
    public static void setFaceUrl(ImageView view, String faceUrl) {
        // The round options give the image the anchor-icon look, and the image loader fetches and
        // shows it.
        DisplayImageOptions options = LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon();
        ImageLoader.getInstance().displayImage(faceUrl, view, options);
    }

}
