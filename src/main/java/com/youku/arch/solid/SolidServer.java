package com.youku.arch.solid;

import android.content.Context;

import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidRequest;
import com.youku.arch.solid.lifecycle.SolidResponse;
import com.youku.laifeng.baselib.utils.AppContext;

import java.io.File;

/**
 * The status of a group of native libraries: a listener is told, when it registers, whether the
 * group's library (lib<name>.so) is in the app's native library folder, or still waits to be
 * downloaded.
 */
public class SolidServer {

    public static void registerListener(SolidRequest request, OnSoGroupStatusChangeListener listener) {
        if (request == null || request.name == null || listener == null) {
            return;
        }
        listener.onResponse(checkSoFilePath(request));
    }

    /**
     * The status of the request's library and, when it is there, its file.
     */
    public static SolidResponse checkSoFilePath(SolidRequest request) {
        SolidResponse response = new SolidResponse();
        response.groupName = request.name;
        Context context = AppContext.getContext();
        File library = context == null || request.name == null ? null
                : new File(context.getApplicationInfo().nativeLibraryDir, "lib" + request.name + ".so");
        if (library != null && library.exists()) {
            response.status = Status.DOWNLOADED;
            response.soFilePath = library.getAbsolutePath();
        } else {
            response.status = Status.WAIT_TO_DOWNLOAD;
        }
        return response;
    }
}
