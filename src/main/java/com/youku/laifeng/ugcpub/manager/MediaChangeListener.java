package com.youku.laifeng.ugcpub.manager;

import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.model.LocalMediaFolder;

import java.util.List;

/**
 * Told by LocalMediaManager when the album folders or the selected media change.
 */
public interface MediaChangeListener {
    void onFoldersChanged(List<LocalMediaFolder> folders);

    void onSelectedMediaChanged(List<LocalMedia> selected);
}
