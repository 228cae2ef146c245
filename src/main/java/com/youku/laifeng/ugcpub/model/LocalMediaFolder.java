/*
 * Holds the data for one local media folder: its name, path, first image path, two counts, a
 * checked flag, a type value and the list of LocalMedia it contains. It is Serializable, so a
 * folder can be written out whole. Every accessor and toString first offers the call to the shared
 * static $ipChange handler, and when AndroidInstantRuntime.support accepts that method's key, the
 * handler's result is returned instead of the plain body. The fields are independent, so callers
 * must keep them consistent.
 */
package com.youku.laifeng.ugcpub.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder implements Serializable {

    /**
     * Static, so one handler is shared by every instance; Java serialization does not write static
     * fields, so it never travels with a folder.
     */
    private static transient IpChange $ipChange;

    private String name;
    private String path;
    private String firstImagePath;
    /**
     * Set only through setImageNum and never recomputed from images, so it can differ from
     * images.size() if only one side is updated.
     */
    private int imageNum;
    private boolean isChecked;
    /**
     * Like imageNum, a stored count that nothing in this class ties to isChecked or to the items
     * in images.
     */
    private int checkedNum;
    private int type;

    /**
     * Starts as an empty ArrayList, so getImages on a new folder returns a usable list, not null;
     * serializing a folder also serializes this list, which requires its LocalMedia elements to be
     * serializable.
     */
    private List<LocalMedia> images = new ArrayList<>();

    public int getType() {
        // This pattern repeats in every method: read the handler once into a local, ask support
        // whether it takes this method's key, and if so return the ipc$dispatch result cast to the
        // declared type, passing this and any arguments in an Object array.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27756")) {
            return (Integer) change.ipc$dispatch("27756", new Object[]{this});
        }
        return type;
    }

    public void setType(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27758")) {
            change.ipc$dispatch("27758", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public int getCheckedNum() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27761")) {
            return (Integer) change.ipc$dispatch("27761", new Object[]{this});
        }
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27763")) {
            change.ipc$dispatch("27763", new Object[]{this, checkedNum});
            return;
        }
        this.checkedNum = checkedNum;
    }

    public boolean isChecked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27765")) {
            return (Boolean) change.ipc$dispatch("27765", new Object[]{this});
        }
        return isChecked;
    }

    public void setChecked(boolean checked) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27766")) {
            change.ipc$dispatch("27766", new Object[]{this, checked});
            return;
        }
        isChecked = checked;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27768")) {
            return (String) change.ipc$dispatch("27768", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27770")) {
            change.ipc$dispatch("27770", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getPath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27771")) {
            return (String) change.ipc$dispatch("27771", new Object[]{this});
        }
        return path;
    }

    public void setPath(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27773")) {
            change.ipc$dispatch("27773", new Object[]{this, path});
            return;
        }
        this.path = path;
    }

    public String getFirstImagePath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27774")) {
            return (String) change.ipc$dispatch("27774", new Object[]{this});
        }
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27775")) {
            change.ipc$dispatch("27775", new Object[]{this, firstImagePath});
            return;
        }
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27777")) {
            return (Integer) change.ipc$dispatch("27777", new Object[]{this});
        }
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27779")) {
            change.ipc$dispatch("27779", new Object[]{this, imageNum});
            return;
        }
        this.imageNum = imageNum;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this folder.
     */
    public List<LocalMedia> getImages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27782")) {
            return (List) change.ipc$dispatch("27782", new Object[]{this});
        }
        return images;
    }

    /**
     * Keeps the given reference as is; passing null makes later getImages calls return null and
     * toString print images=null.
     */
    public void setImages(List<LocalMedia> images) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27784")) {
            change.ipc$dispatch("27784", new Object[]{this, images});
            return;
        }
        this.images = images;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27786")) {
            return (String) change.ipc$dispatch("27786", new Object[]{this});
        }
        // Builds the text from every field, including images, whose own toString in turn prints
        // each LocalMedia through its toString.
        return "LocalMediaFolder{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", firstImagePath='" + firstImagePath + '\'' +
                ", imageNum=" + imageNum +
                ", isChecked=" + isChecked +
                ", checkedNum=" + checkedNum +
                ", type=" + type +
                ", images=" + images +
                '}';
    }
}
