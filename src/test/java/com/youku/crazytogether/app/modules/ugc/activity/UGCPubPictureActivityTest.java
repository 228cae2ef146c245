/*
 * Exercises the picture post flow across its activities: the post page, the album, the album
 * viewer and the camera-photo viewer. Robolectric does not launch activities from intents, so each
 * test starts the next page itself from the intent the previous page started. Album contents come
 * from the DevicePictures provider, registered under the MediaStore authority. Pictures are picked
 * through the shared PhotoSelectionManager singleton. The @After method destroys every page
 * started through start and clears that selection, so no listener or pick carries into the next
 * test. The first test records the post the page sends through a local HttpServer.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.CameraPhotoViewerActivity;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.PhotoViewerActivity;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.UserPhotosActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager.PhotoSelectionManager;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The older picture post: a picture picked from the album through the add cell goes to the app's server with the text. */
@RunWith(RobolectricTestRunner.class)
public class UGCPubPictureActivityTest {

    private HttpServer server;
    /**
     * volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String posted;
    /**
     * Every controller created through start, so stop can destroy each one after the test.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    /** The pages listen on the app's event bus until they are destroyed, as on a device. */
    private <T extends Activity> ActivityController<T> start(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        // Recorded so stop drives this page to destroy even when the test fails midway.
        pages.add(controller);
        return controller;
    }

    @After
    public void stop() {
        // Pages are destroyed in the order they were started, including pages that had already
        // finished.
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        AppTestState.signOut();
        AppTestState.restoreBackEnd();
        AppTestState.resumeMainThreadEvents();
        // The selection lives in a singleton that outlives the test, so it is cleared here.
        PhotoSelectionManager.getInstance().clearSelection();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void pictureFromTheAlbumIsPostedWithTheText() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Only the first request is kept; later requests still get the same success answer.
            if (posted == null) {
                // The query and the form body are joined with "&" and decoded together, so the
                // contains checks below match a field sent in either part.
                posted = URLDecoder.decode(exchange.getRequestURI().getRawQuery() + "&" + body, "UTF-8");
            }
            byte[] answer = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"id\":9,\"type\":1}}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());
        // The provider reads the static path, so it is set before the provider is created.
        // Registering under MediaStore.AUTHORITY routes the album's MediaStore queries to
        // DevicePictures.
        DevicePictures.path = picture("album.jpg").getPath();
        Robolectric.buildContentProvider(DevicePictures.class).create(MediaStore.AUTHORITY);

        ActivityController<UGCPubPictureActivity> publish = start(UGCPubPictureActivity.class,
                new Intent().putExtra("anchorID", "123"));
        UGCPubPictureActivity page = publish.get();
        GridView grid = (GridView) page.findViewById(R.id.userGridView);
        // Cell 0 of the empty grid is the add cell. Tapping its text opens a bottom popup, whose
        // album entry is clicked next.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.text_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.lf_bottom_popup_album).performClick();
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(UserPhotosActivity.class.getName(), album.getComponent().getClassName());

        // The captured album intent is started by hand, because Robolectric only records it.
        UserPhotosActivity photos = start(UserPhotosActivity.class, album).get();
        GridView cells = (GridView) photos.findViewById(R.id.gv_photos);
        // The album fills its grid after the provider query. This polls up to 100 times at 20 ms,
        // idling the main looper between checks.
        for (int i = 0; i < 100 && cells.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without a measure and layout, the grid has no child views and getChildAt(0) would be
        // null.
        layout(cells);
        // Ticks the check button of the first picture, then confirms with done, which must finish
        // the album.
        cells.getChildAt(0).findViewById(R.id.lf_base_button_civ).performClick();
        photos.findViewById(R.id.user_photo_action_done).performClick();
        assertTrue(photos.isFinishing());

        // Cycles the post page through stop and resume, as when the album closes on a device.
        // Afterwards the grid holds 2 cells: the one picked picture plus the add cell. The last
        // test gets 3 cells for two pictures in the same way.
        publish.pause().stop().start().resume();
        assertEquals(2, grid.getAdapter().getCount());
        ((EditText) page.findViewById(R.id.ugcword)).setText("my day");
        page.getActionBar().getCustomView().findViewById(R.id.send).performClick();
        // Same polling as elsewhere: up to 100 rounds of 50 ms until the page finishes after its
        // post is answered.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(posted, posted != null && posted.contains("content=my day") && posted.contains("aid=123")
                && posted.contains("picNum=1"));
        assertTrue(page.isFinishing());
    }

    /** The album's viewer: a picture tapped in the album opens at full size; checked there and done, it is picked for the post page. */
    @Test
    public void pictureCheckedInTheViewerIsPickedForThePost() throws Exception {
        DevicePictures.path = picture("album.jpg").getPath();
        Robolectric.buildContentProvider(DevicePictures.class).create(MediaStore.AUTHORITY);
        // The album is opened directly, without the post page, using the flags and anchor extra it
        // is given here.
        UserPhotosActivity photos = start(UserPhotosActivity.class,
                new Intent().setFlags(1).putExtra("anchorId", "123")).get();
        GridView cells = (GridView) photos.findViewById(R.id.gv_photos);
        for (int i = 0; i < 100 && cells.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout(cells);
        // The click goes to the first laid-out child at position 0, which should start the
        // full-size viewer.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        Intent open = shadowOf(photos).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), open.getComponent().getClassName());

        PhotoViewerActivity viewer = start(PhotoViewerActivity.class, open).get();
        ViewPager pages = (ViewPager) viewer.findViewById(R.id.vp_photos);
        // Waits up to 100 rounds of 20 ms for the viewer's pager to get pages.
        for (int i = 0; i < 100 && pages.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lays out the pager so its current page exists before the check view is tapped.
        layout(pages);
        // The check view in the viewer's action bar selects the shown picture, so the shared
        // selection holds exactly 1.
        viewer.getActionBar().getCustomView().findViewById(R.id.actionbar_selected_photos_check_view).performClick();
        assertEquals(1, PhotoSelectionManager.getInstance().getSelectedCount());
        // Done must close both the viewer and the album beneath it, and start the post page.
        viewer.findViewById(R.id.bottom_selected_photos_done_view).performClick();
        assertTrue(viewer.isFinishing());
        assertTrue(photos.isFinishing());
        assertEquals(UGCPubPictureActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    /** The camera's photo: the viewer has the device scan it, and once scanned, done picks it for the post page. */
    @Test
    public void cameraPhotoIsPickedForThePostOnceScanned() throws Exception {
        File photo = picture("camera.jpg");
        // The viewer receives the photo's path, and on creation hands the file to the media
        // scanner.
        CameraPhotoViewerActivity viewer = start(CameraPhotoViewerActivity.class, new Intent().setFlags(1)
                .putExtra("mPhotoPath", photo.getPath()).putExtra("anchorId", "123")).get();
        // Robolectric's scanner shadow records each path it is asked to scan; the photo's absolute
        // path must be among them.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
        // the device's media scanner answers (the host has none)
        viewer.onScanCompleted(photo.getAbsolutePath(), Uri.fromFile(photo));
        // Done after the scan answer picks the photo: the selection then holds exactly its
        // PhotoUpload.
        viewer.findViewById(R.id.bottom_selected_photos_done_view).performClick();
        assertEquals(Collections.singletonList(PhotoUpload.getSelection(Uri.fromFile(photo))),
                PhotoSelectionManager.getInstance().getSelectedPhotos());
        Intent post = shadowOf(viewer).getNextStartedActivity();
        assertEquals(UGCPubPictureActivity.class.getName(), post.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    /** Editing the picture grid: the edit button starts editing, and a picture deleted there leaves the selection. */
    @Test
    public void pictureDeletedWhileEditingLeavesTheSelection() throws Exception {
        // Two pictures are put into the shared selection before the page opens. The grid then
        // shows 3 cells: the two pictures and the add cell.
        PhotoUpload first = PhotoUpload.getSelection(Uri.fromFile(picture("album.jpg")));
        PhotoUpload second = PhotoUpload.getSelection(Uri.fromFile(picture("other.jpg")));
        PhotoSelectionManager.getInstance().addSelection(first);
        PhotoSelectionManager.getInstance().addSelection(second);
        UGCPubPictureActivity page = start(UGCPubPictureActivity.class,
                new Intent().putExtra("anchorID", "123")).get();
        GridView grid = (GridView) page.findViewById(R.id.userGridView);
        assertEquals(3, grid.getAdapter().getCount());
        Button edit = (Button) page.findViewById(R.id.editbtn);
        // Edit switches the button label from "编辑" (edit) to "完成" (done); the second tap switches
        // it back.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());

        // While editing, the delete icon on cell 0 removes the first picture, leaving only second
        // in the selection.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.icon_new).performClick();
        assertEquals(Collections.singletonList(second), PhotoSelectionManager.getInstance().getSelectedPhotos());
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
    }

    /**
     * Measures the view at exactly 1080 by 1920 and lays it out at the origin, so adapter views
     * create their children.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Writes an 8 by 8 JPEG at quality 90 into the app's cache directory, replacing any file with
     * the same name, and returns that file.
     */
    private static File picture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /** The device's album as MediaStore lists it: one picture. */
    public static class DevicePictures extends ContentProvider {
        public static String path;
        /** The album's one video (listed for a query of the videos); null: none. */
        public static String video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI containing "/video/" is answered from video, any other URI from path. A null
            // file gives a cursor with the requested columns and no rows.
            String file = uri.toString().contains("/video/") ? video : path;
            if (file == null) {
                return cursor;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // Fills the one row column by column. _ID gives 1, DATA gives the file path, any
                // column starting with "date_" gives 1000, DURATION gives length(file), SIZE gives
                // the file's byte count, and any other column gives "camera". For example, a
                // projection of _id, _data, bucket_display_name yields 1L, the path, "camera".
                row[i] = column.equals(MediaStore.Images.Media._ID) ? 1L
                        : column.equals(MediaStore.Images.Media.DATA) ? file
                        : column.startsWith("date_") ? 1000L
                        : column.equals(MediaStore.Video.VideoColumns.DURATION) ? length(file)
                        : column.equals(MediaStore.Images.Media.SIZE) ? new File(file).length() : "camera";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the same file that query would list for this URI, read-only.
            return ParcelFileDescriptor.open(new File(uri.toString().contains("/video/") ? video : path), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /** A video's length in ms, as the device's media scanner reads it. */
        private static long length(String file) {
            try {
                return com.youku.laifeng.player.StreamLength.of(file);
            } catch (java.io.IOException unreadable) {
                return 0L;
            }
        }

        /**
         * The remaining operations are inert: no MIME type, inserts return null, and delete and
         * update report 0 rows changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
