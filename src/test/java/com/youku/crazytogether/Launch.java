package com.youku.crazytogether;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.ugc.activity.UGCPubPictureActivityTest;
import com.youku.laifeng.personalpage.LocalSocketPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a start, as a device does it: Robolectric creates the manifest's Application, then this starts an
 * activity (the manifest's launcher, or -Dlaunch.activity=<class> with string extras -Dlaunch.extras=k=v,..., int extras
 * -Dlaunch.ints=k=v,..., boolean extras -Dlaunch.booleans=k=true,... and a
 * link -Dlaunch.data=<uri>, string extras from files -Dlaunch.texts=key=<file>;..., and Parcelable or Serializable extras -Dlaunch.parcels=key=<class>@<JSON file>;...;
 * -Dlaunch.picture=<image file> puts that picture in the device's album, -Dlaunch.video=<video file> that video),
 * performs -Dlaunch.steps=type:<id>=<text>;click:<id>;swipe:up;swipe:down;start:<class> on views by id name (start:<class> goes on
 * to that screen with the start's extras; allow grants the screen's permission request; back presses the back key;
 * switch:<text> taps the switch of the row showing that text; hold:<id>=<seconds> holds a finger on the view that long;
 * view:<link> opens a link from outside the app) (click:<text> taps the view showing that
 * text when no id has that name, or that word of a text's link; an item of a list or grid is tapped through its list), follows the activities that
 * get started (a started one pauses and stops the one it covers, which only pauses under a translucent or dialog-themed
 * one; when one finishes, goes back to the one under it, restarted and resumed, with its result when it asked for it),
 * prints the activity on top and every window that shows with its visible views (covered screens first) and saves
 * target/launch.png, each window placed and dimmed as on a device.
 * A page that no built screen hosts: -Dlaunch.fragment=<class> (the extras are its arguments; -Dlaunch.handler=<class>
 * hands its getInstance() to the page's setDataHandler).
 * -Dlaunch.chat=<port>: a room chat server (socket.io) on this port of the machine, which a room's gate answer names;
 * the step down:<frame> sends it down to the rooms connected ($sid: the _sid of the last frame that came up), and the
 * frames that came up are printed.
 * Run: mvn -q test -Dtest=Launch [-Dlaunch.activity=...] [-Dlaunch.extras=...] [-Dlaunch.steps=...]
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {Launch.DeviceCamera.class, Launch.DevicePlayer.class, Launch.Microphone.class, Launch.DeviceSwitcher.class})
public class Launch {

    private Activity top;
    private ActivityController<? extends Activity> topController;
    /** The screens under the one on top, the last started first. */
    private final ArrayDeque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    /** Activities started and not yet followed, the earliest first. */
    private final ArrayDeque<Intent> started = new ArrayDeque<>();
    private LocalSocketPeer chat;
    /** The TextureViews that have got their surface. */
    private final java.util.Set<View> surfaced = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * The device's microphone: as the host's, it reads silence, as much as is asked (into the app's byte buffers), and,
     * as a device's, in the time those samples take; its minimum buffer size is a whole number of frames, as a device
     * answers (the host's is no whole number of stereo frames, which AudioRecord refuses).
     */
    @org.robolectric.annotation.Implements(android.media.AudioRecord.class)
    public static class Microphone {
        @org.robolectric.annotation.RealObject
        private android.media.AudioRecord record;

        @org.robolectric.annotation.Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return sampleRate / 4 * channelCount * android.media.AudioFormat.getBytesPerSample(audioFormat);
        }

        @org.robolectric.annotation.Implementation
        protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
            int frame = record.getChannelCount() * android.media.AudioFormat.getBytesPerSample(record.getAudioFormat());
            try {
                Thread.sleep(size * 1000L / frame / record.getSampleRate());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    @org.junit.After
    public void closeChat() throws Exception {
        if (chat != null) {
            chat.close();
        }
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        String name = System.getProperty("launch.activity", "");
        String fragment = System.getProperty("launch.fragment", "");
        if (name.isEmpty() && !fragment.isEmpty()) {
            name = android.support.v4.app.FragmentActivity.class.getName();
        }
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher; give -Dlaunch.activity=<class>");
            }
            name = found.get(0).activityInfo.name;
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setComponent(new ComponentName(app, name));
        if (!System.getProperty("launch.data", "").isEmpty()) {
            intent.setData(Uri.parse(System.getProperty("launch.data")));
        }
        for (String pair : System.getProperty("launch.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // -Dlaunch.ints=key=value,...: int extras (a screen that reads getIntExtra, such as an id)
        for (String pair : System.getProperty("launch.ints", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), Integer.parseInt(pair.substring(eq + 1)));
            }
        }
        // -Dlaunch.booleans=key=true|false,...: boolean extras (a screen that reads getBoolean, such as a mode)
        for (String pair : System.getProperty("launch.booleans", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), Boolean.parseBoolean(pair.substring(eq + 1)));
            }
        }
        // -Dlaunch.texts=key=<file>;...: a string extra that holds a file's text (such as a JSON answer, with commas)
        for (String spec : System.getProperty("launch.texts", "").split(";")) {
            int eq = spec.indexOf('=');
            if (eq > 0) {
                intent.putExtra(spec.substring(0, eq), new String(java.nio.file.Files.readAllBytes(new File(spec.substring(eq + 1)).toPath()), "UTF-8").trim());
            }
        }
        // -Dlaunch.parcels=key=<Parcelable class>@<JSON file>;...: an extra that a screen reads as a Parcelable (a JSON
        // array gives a list of them), made from the file's fields
        for (String spec : System.getProperty("launch.parcels", "").split(";")) {
            int eq = spec.indexOf('='), at = spec.lastIndexOf('@');
            if (eq > 0 && at > eq) {
                Class<?> cls = Class.forName(spec.substring(eq + 1, at));
                String json = new String(java.nio.file.Files.readAllBytes(new File(spec.substring(at + 1)).toPath()), "UTF-8").trim();
                if (!android.os.Parcelable.class.isAssignableFrom(cls)) {
                    // a Serializable extra (read by getSerializableExtra)
                    intent.putExtra(spec.substring(0, eq), (java.io.Serializable) com.alibaba.fastjson.JSON.parseObject(json, cls));
                    continue;
                }
                Class<? extends android.os.Parcelable> type = cls.asSubclass(android.os.Parcelable.class);
                if (json.startsWith("[")) {
                    intent.putParcelableArrayListExtra(spec.substring(0, eq), new ArrayList<>(com.alibaba.fastjson.JSON.parseArray(json, type)));
                } else {
                    intent.putExtra(spec.substring(0, eq), com.alibaba.fastjson.JSON.parseObject(json, type));
                }
            }
        }
        serveBinders(app);
        // the device's cameras, a back and a front one, as the tests give them
        for (int i = 0; i < 2; i++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = i;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(i, info);
        }
        if (!System.getProperty("launch.chat", "").isEmpty()) {
            chat = new LocalSocketPeer(Integer.parseInt(System.getProperty("launch.chat")));
        }
        // -Dlaunch.picture=<image file>, -Dlaunch.video=<video file>: the device's album (MediaStore) holds this one
        // picture, this one video
        if (!System.getProperty("launch.picture", "").isEmpty() || !System.getProperty("launch.video", "").isEmpty()) {
            UGCPubPictureActivityTest.DevicePictures.path = System.getProperty("launch.picture");
            UGCPubPictureActivityTest.DevicePictures.video = System.getProperty("launch.video");
            Robolectric.buildContentProvider(UGCPubPictureActivityTest.DevicePictures.class).create(android.provider.MediaStore.AUTHORITY);
        }
        if (!System.getProperty("launch.video", "").isEmpty()) {
            // the device's media framework gives the album video's first frame (a dark picture: no decoder here)
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(System.getProperty("launch.video"), 0,
                    Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        }
        // the device's media player plays a file handed to it, to its end (its length read from the file, as a
        // device's decoder does)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String file = org.robolectric.util.ReflectionHelpers.getField(source, "dataSource");
            try {
                return file.startsWith("/") ? new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(
                        (int) com.youku.laifeng.player.StreamLength.of(file), 0) : null;
            } catch (java.io.IOException unreadable) {
                return null;
            }
        });
        start(new Intent(intent));
        // with a start: step, the page goes on the screen that the step opens (a page on the home, after a sign-in)
        if (!fragment.isEmpty() && !System.getProperty("launch.steps", "").contains("start:")) {
            host(fragment, intent);
        }
        for (String step : System.getProperty("launch.steps", "").split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            String kind = step.indexOf(':') < 0 ? step : step.substring(0, step.indexOf(':'));
            String rest = step.substring(step.indexOf(':') + 1);
            if (kind.equals("type")) {
                int eq = rest.indexOf('=');
                ((TextView) find(rest.substring(0, eq))).setText(rest.substring(eq + 1));
            } else if (kind.equals("search")) {
                // the keyboard's search key in this box
                ((TextView) find(rest)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            } else if (kind.equals("done")) {
                // the keyboard's done key in this box (a room's chat line is sent by it)
                ((TextView) find(rest)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
            } else if (kind.equals("start")) {
                // the user goes on to this screen, with the start's extras (as after a sign-in that closed its screen)
                if (top != null && top.isFinishing()) {
                    close(topController);
                    top = null;
                    topController = null;
                }
                start(new Intent(intent).setComponent(new ComponentName(app, rest)));
                // on a screen that holds pages (not the plain login screen of a sign-in before the page's screen)
                if (!fragment.isEmpty() && top instanceof android.support.v4.app.FragmentActivity) {
                    host(fragment, intent);
                }
                continue;
            } else if (kind.equals("click")) {
                View view = find(rest);
                if (!view.isClickable() && view instanceof android.widget.ViewAnimator
                        && ((android.widget.ViewAnimator) view).getCurrentView().isClickable()) {
                    // a flipper that takes no taps: the tap lands on the view it shows (a vote's button)
                    view = ((android.widget.ViewAnimator) view).getCurrentView();
                }
                // a view inside a list's item that takes no taps itself: the tap lands on the item
                View item = view;
                while (!item.isClickable() && !(item.getParent() instanceof AdapterView) && item.getParent() instanceof View) {
                    item = (View) item.getParent();
                }
                if (item.getParent() instanceof AdapterView) {
                    view = item;
                } else if (!view.isClickable() && item.isClickable()) {
                    // a view that takes no taps inside one that does (a text on a button bar): the tap lands on that one
                    view = item;
                }
                if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
                    // an item of a list or grid is tapped through its list, as a touch on it is (one that takes taps
                    // itself gets them, as on a device)
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else if (!view.isEnabled()) {
                    // a view that is not enabled takes no tap, as on a device
                    System.out.println("not enabled, no tap: " + rest);
                } else if (!view.isClickable()) {
                    // nor one that takes no taps (its code made it not clickable) with none around it that does
                    System.out.println("not clickable, no tap: " + rest);
                } else if (!view.performClick() && !view.callOnClick()) {
                    // a view that takes touches and no clicks (a vote button, cast when let go; a text's link): a finger's tap on its middle
                    long now = SystemClock.uptimeMillis();
                    float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
                    int at = view instanceof TextView ? ((TextView) view).getText().toString().indexOf(rest) : -1;
                    if (at >= 0 && !rest.contentEquals(((TextView) view).getText())) {
                        // a word of a text's links (a chat line's name or button): the tap lands on that word
                        android.text.Layout layout = ((TextView) view).getLayout();
                        x = ((TextView) view).getTotalPaddingLeft() + layout.getPrimaryHorizontal(at) + 1;
                        y = ((TextView) view).getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(at)) - 1;
                    }
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                }
            } else if (kind.equals("down")) {
                // the chat server sends a frame down, an answer naming the last request that came up by its _sid
                java.util.regex.Matcher sid = java.util.regex.Pattern.compile("\"_sid\":\"([^\"]+)\"").matcher(String.join("\n", chat.frames));
                String last = "";
                while (sid.find()) {
                    last = sid.group(1);
                }
                chat.sendDown(rest.replace("$sid", last));
            } else if (kind.equals("allow")) {
                // the user allows what the screen on top asks for; the screen gets the result (0: PERMISSION_GRANTED)
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                // the request is answered, so the screen may ask again (the host would answer a next one as cancelled)
                org.robolectric.util.ReflectionHelpers.setField(top, "mHasCurrentPermissionsRequest", false);
            } else if (kind.equals("view")) {
                // a link opened from outside the app (another app, a browser): the screen that declares it takes it
                started.add(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)));
            } else if (kind.equals("back")) {
                // the back key, pressed on the screen on top
                top.onBackPressed();
            } else if (kind.equals("switch")) {
                // the switch of the row that shows this text (the row itself takes no taps)
                View row = withText(roots().get(roots().size() - 1), rest);
                View toggle = null;
                while (toggle == null && row.getParent() instanceof View) {
                    row = (View) row.getParent();
                    toggle = row.getTouchables().stream().filter(view -> view instanceof android.widget.CompoundButton).findFirst().orElse(null);
                }
                toggle.performClick();
            } else if (kind.equals("hold")) {
                // a finger held on the middle of the view for that many seconds, then lifted (the screen goes on meanwhile)
                int eq = rest.indexOf('=');
                View view = find(rest.substring(0, eq));
                int[] at = new int[2];
                view.getLocationInWindow(at);
                float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
                View page = view.getRootView();
                long now = SystemClock.uptimeMillis();
                page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                for (int i = 0; i < Double.parseDouble(rest.substring(eq + 1)) * 10; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    DeviceCamera.giveFrames();
                }
                now = SystemClock.uptimeMillis();
                page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            } else if (step.equals("swipe:up") || step.equals("swipe:down")) {
                // a finger drawn up (or down) the middle of the screen, in several moves as a finger gives
                View page = top.getWindow().getDecorView();
                long now = SystemClock.uptimeMillis();
                int from = step.equals("swipe:up") ? 380 : 100;
                page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, from, 0));
                for (int i = 1; i < 10; i++) {
                    page.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, 300, from + (480 - 2 * from) * i / 10f, 0));
                }
                page.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300, 480 - from, 0));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            settle();
            draw(); // the screen drawn after each step, as a device draws its frames (a drawer slides in them)
        }
        report();
    }

    /**
     * -Dlaunch.fragment=<class>: a page that no built screen hosts yet, in a plain activity, with the extras as its
     * arguments; -Dlaunch.handler=<class> hands that class's getInstance() to the page's setDataHandler (a room page's data).
     */
    private void host(String fragment, Intent intent) throws Exception {
        android.support.v4.app.Fragment page = Class.forName(fragment).asSubclass(android.support.v4.app.Fragment.class).newInstance();
        page.setArguments(intent.getExtras());
        if (!System.getProperty("launch.handler", "").isEmpty()) {
            Object data = Class.forName(System.getProperty("launch.handler")).getMethod("getInstance").invoke(null);
            for (java.lang.reflect.Method method : page.getClass().getMethods()) {
                if (method.getName().equals("setDataHandler")) {
                    method.invoke(page, data);
                }
            }
        }
        ((android.support.v4.app.FragmentActivity) top).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle();
    }

    /**
     * A bind by an action that one of the app's services answers by its intent filter gets the binder that the service
     * hands out for it, as on a device (the host alone hands a null binder to the connection); a bind by a service's
     * class creates that service of the app when it is first bound and hands its onBind answer to the connection.
     */
    private void serveBinders(Application app) throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            ComponentName component = new ComponentName(app, info.name);
            Service service = null;
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(component)) {
                for (int i = 0; i < filter.countActions(); i++) {
                    if (service == null) {
                        service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
                    }
                    Intent bind = new Intent(filter.getAction(i)).setComponent(component);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind));
                }
            }
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // CLEAR_TOP with SINGLE_TOP: the screen of that class under the top comes back, the ones above it close, and it
        // takes the intent as a new one, as on a device
        int clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // so does a screen whose manifest entry is single-task, as the one screen of its class
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        boolean singleTask = entry != null && entry.activityInfo.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        if (((intent.getFlags() & clearTop) == clearTop || singleTask) && topController != null
                && (top.getClass() == cls || below.stream().anyMatch(under -> under.get().getClass() == cls))) {
            while (top.getClass() != cls) {
                close(topController);
                topController = below.pop();
                top = topController.get();
            }
            topController.newIntent(intent);
            if (!top.isResumed()) {
                // it shows again: restarted and resumed
                topController.restart().resume();
                showBelow();
            }
            settle();
            return;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (topController != null) {
            // the screen that the new one covers pauses first, as on a device
            if (top.isResumed()) {
                topController.pause();
            }
            below.push(topController);
        }
        topController = controller;
        top = controller.get();
        controller.setup();
        // the window of the screen on top takes the focus once it shows, as on a device
        controller.windowFocusChanged(true);
        showBelow();
        settle();
    }

    /**
     * The screens under the one on top, as on a device: those that no longer show stop, and one that shows through
     * translucent or dialog-themed screens above it is started again (it stays paused).
     */
    private void showBelow() {
        // a screen under the top that has finished (one that opened the next page and finished) closes, as on a device
        below.removeIf(under -> {
            if (!under.get().isFinishing()) {
                return false;
            }
            close(under);
            return true;
        });
        boolean shows = seeThrough(top);
        for (ActivityController<? extends Activity> under : below) {
            if (shows && !under.get().isFinishing()) {
                under.restart();
            } else if (!shows && !(boolean) org.robolectric.util.ReflectionHelpers.getField(under.get(), "mStopped")) {
                under.stop();
            }
            shows = shows && seeThrough(under.get());
        }
    }

    /** A screen that lets the one under it show, as a translucent or dialog-themed (floating) one does on a device. */
    private static boolean seeThrough(Activity screen) {
        android.content.res.TypedArray window = screen.obtainStyledAttributes(
                new int[] {android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        boolean through = window.getBoolean(0, false) || window.getBoolean(1, false);
        window.recycle();
        return through;
    }

    /** A screen closes as on a device: paused (unless it is already), stopped and destroyed. */
    private static void close(ActivityController<? extends Activity> controller) {
        if (controller.get().isResumed()) {
            controller.pause();
        }
        controller.stop().destroy();
    }

    /** Runs what is posted in the next second, then follows the activities that the screens have started. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        roots().forEach(this::handSurfaces);
        DeviceCamera.giveFrames();
        giveFirstFrames(RuntimeEnvironment.getApplication().getCacheDir());
        // a local back-end answers in real time: its answers of the next second are taken in too
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next;
        while (top != null && (next = nextStarted()) != null) {
            if (next.getComponent() == null) {
                // a link that a screen of the app declares opens that screen, as on a device
                ResolveInfo screen = top.getPackageManager().resolveActivity(next, 0);
                if (screen == null || !screen.activityInfo.packageName.equals(top.getPackageName())) {
                    System.out.println("started outside the app: " + next);
                    continue;
                }
                next.setClassName(top.getPackageName(), screen.activityInfo.name);
            }
            start(next);
        }
        // a screen that has finished gives way to the one under it, which is restarted, gets its result when it asked
        // for one (started it for a result) and is resumed before the finished one stops, as on a device
        if (top != null && top.isFinishing() && !below.isEmpty()) {
            Activity done = top;
            ActivityController<? extends Activity> closing = topController;
            if (done.isResumed()) {
                closing.pause();
            }
            topController = below.pop();
            top = topController.get();
            if (!top.isFinishing()) {
                topController.restart();
            }
            try {
                Object asked = org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                        org.robolectric.shadow.api.Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
                        "getTargetAndRequestCodeForIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, done.getIntent()));
                if ((int) org.robolectric.util.ReflectionHelpers.getField(asked, "requestCode") >= 0) {
                    shadowOf(top).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            } catch (RuntimeException notStartedForResult) {
                // nothing to hand back
            }
            if (!top.isFinishing()) {
                topController.resume();
            }
            close(closing);
            showBelow();
            settle();
        }
    }

    /**
     * The device's camera (Robolectric's, with the cameras the start gives): while it previews, its preview callback
     * gets a frame of its preview size (a dark picture) each time the screen goes on, as a device's camera gives its frames.
     */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class DeviceCamera extends org.robolectric.shadows.ShadowCamera {
        static final java.util.Set<android.hardware.Camera> previewing = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
        @org.robolectric.annotation.RealObject
        private android.hardware.Camera camera;

        @Override
        @org.robolectric.annotation.Implementation
        protected void startPreview() {
            super.startPreview();
            previewing.add(camera);
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected void stopPreview() {
            super.stopPreview();
            previewing.remove(camera);
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected void release() {
            super.release();
            previewing.remove(camera);
        }

        static void giveFrames() {
            for (android.hardware.Camera camera : new ArrayList<>(previewing)) {
                android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
                ((DeviceCamera) org.robolectric.shadow.api.Shadow.extract(camera)).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            }
        }
    }

    /**
     * The device's view switchers and flippers run the framework's own code: the host's keeps the shown child apart from
     * the one that ViewSwitcher.getNextView reads, so a switcher filled the view it showed and showed the other.
     */
    @org.robolectric.annotation.Implements(android.widget.ViewAnimator.class)
    public static class DeviceSwitcher extends org.robolectric.shadows.ShadowViewGroup {
    }

    /** The device's media player keeps the playback speed that it is given (the host's has none). */
    @org.robolectric.annotation.Implements(android.media.MediaPlayer.class)
    public static class DevicePlayer extends org.robolectric.shadows.ShadowMediaPlayer {
        private android.media.PlaybackParams params = new android.media.PlaybackParams().setSpeed(1f);

        @org.robolectric.annotation.Implementation
        protected android.media.PlaybackParams getPlaybackParams() {
            return params;
        }

        @org.robolectric.annotation.Implementation
        protected void setPlaybackParams(android.media.PlaybackParams params) {
            this.params = params;
        }
    }

    /** A shown TextureView (a camera's preview) gets its surface once, as a device's window hands it one (as the tests do). */
    /** The device's media framework gives the first frame of each video the app has written (a dark picture: no decoder here). */
    private static void giveFirstFrames(File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                giveFirstFrames(file);
            } else if (file.getName().endsWith(".mp4")) {
                org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
            }
        }
    }

    private void handSurfaces(View view) {
        android.view.TextureView.SurfaceTextureListener listener = view instanceof android.view.TextureView
                ? ((android.view.TextureView) view).getSurfaceTextureListener() : null;
        if (listener != null && view.isShown() && view.getWidth() > 0 && surfaced.add(view)) {
            listener.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            handSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * The next activity started by the one on top, or else by one under it, in the order they were started (the host
     * hands a screen's latest first): a screen that starts two, such as a see-through page and the page over it,
     * ends with the later one on top, as on a device.
     */
    private Intent nextStarted() {
        List<Activity> screens = new ArrayList<>();
        screens.add(top);
        below.forEach(controller -> screens.add(controller.get()));
        for (int i = 0; i < screens.size() && started.isEmpty(); i++) {
            for (Intent next; (next = shadowOf(screens.get(i)).getNextStartedActivity()) != null; ) {
                started.push(next);
            }
        }
        return started.poll();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String rootName : global.getViewRootNames()) {
            View root = global.getRootView(rootName);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        if (roots.isEmpty() && top != null) {
            roots.add(top.getWindow().getDecorView());
        }
        // as a device stacks them: each screen's own window under the dialogs and popups that it opened (by their window's
        // token), and all of these under the screens started after it, each in the order added
        List<View> added = new ArrayList<>(roots);
        roots.sort(java.util.Comparator.comparingInt((View root) -> screenOf(root, added)).thenComparing(root -> type(root)
                != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        return roots;
    }

    private static int type(View root) {
        return ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type;
    }

    /** Where the screen's own window that this window stands with lies among the windows (after them all: none). */
    private static int screenOf(View root, List<View> roots) {
        android.os.IBinder token = ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).token;
        for (int i = 0; token != null && i < roots.size(); i++) {
            View other = roots.get(i);
            if (other != root && token == other.getWindowToken()) {
                return screenOf(other, roots); // a popup over that window
            }
        }
        for (int i = 0; token != null && i < roots.size(); i++) {
            if (type(roots.get(i)) == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    && token == ((android.view.WindowManager.LayoutParams) roots.get(i).getLayoutParams()).token) {
                return i;
            }
        }
        return roots.size();
    }

    private View find(String idName) {
        // a word of digits is a text (the resources read a name of digits as the number itself)
        boolean digits = idName.matches("\\d+");
        int id = digits ? 0 : top.getResources().getIdentifier(idName, "id", top.getPackageName());
        if (id == 0 && !digits) {
            id = top.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = id == 0 ? withText(roots.get(i), idName) : withId(roots.get(i), id);
            // a tap on a text lands on the nearest view around it that takes taps
            while (id == 0 && view != null && !view.isClickable() && !(view.getParent() instanceof AdapterView)
                    && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            // a view with no width or height takes no tap, as on a device
            if (view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                return view;
            }
        }
        for (int i = roots.size() - 1; id == 0 && i >= 0; i--) {
            // no view shows the whole text: a text that holds it as a link of its own (a chat line's name or button)
            View line = withLink(roots.get(i), idName);
            if (line != null) {
                return line;
            }
        }
        throw new IllegalStateException("no visible view with id or text " + idName);
    }

    private static View withLink(View view, String word) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((TextView) view).getText();
            int at = text.toString().indexOf(word);
            if (at >= 0 && text.getSpans(at, at + 1, android.text.style.ClickableSpan.class).length > 0) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withLink(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with this id that shows, with a width and height (as a user types into and taps what is on the screen). */
    private static View withId(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void report() throws Exception {
        System.out.println("activity on top: " + (top == null ? "none" : top.getClass().getName()
                + (top.isFinishing() ? " (finished)" : "")));
        for (View root : roots()) {
            print(root, 1);
        }
        Bitmap bitmap = draw();
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
        // the toasts and notifications shown on the way, which no window of the screen holds
        for (android.widget.Toast toast : shadowOf(top.getApplication()).getShownToasts()) {
            System.out.println("toast: " + (toast.getView() == null ? org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text") : texts(toast.getView())));
        }
        for (android.app.Notification note : shadowOf((android.app.NotificationManager) top.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("notification: " + note.extras.get(android.app.Notification.EXTRA_TITLE) + " / " + note.extras.get(android.app.Notification.EXTRA_TEXT));
        }
        if (chat != null) {
            for (String frame : chat.frames) {
                System.out.println("chat up: " + frame);
            }
        }
    }

    /**
     * The screen drawn as a frame, the windows of the screen on top over each other, each where its layout parameters put
     * it (gravity, x, y), and under the topmost window that asks for it a dim of its amount, as a device's window manager
     * places and dims them.
     */
    private Bitmap draw() {
        List<View> roots = roots();
        // the device's screen, which a dialog-themed screen on top does not fill
        int width = Math.max(top.getResources().getDisplayMetrics().widthPixels, 1);
        int height = Math.max(top.getResources().getDisplayMetrics().heightPixels, 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int dimmed = -1;
        for (int i = 0; i < roots.size(); i++) {
            if ((params(roots.get(i)).flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                dimmed = i;
            }
        }
        for (int i = 0; i < roots.size(); i++) {
            android.view.WindowManager.LayoutParams params = params(roots.get(i));
            if (i == dimmed) {
                canvas.drawColor(Color.argb(Math.round(Math.min(params.dimAmount, 1f) * 255), 0, 0, 0));
            }
            android.graphics.Rect frame = frame(params, roots.get(i).getWidth(), roots.get(i).getHeight(), new android.graphics.Rect(0, 0, width, height));
            canvas.save();
            canvas.translate(frame.left, frame.top);
            roots.get(i).draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static android.view.WindowManager.LayoutParams params(View root) {
        return (android.view.WindowManager.LayoutParams) root.getLayoutParams();
    }

    /** Where a window of this size lies on the screen, as the window manager lays it out (a dialog with no gravity: in the middle). */
    static android.graphics.Rect frame(android.view.WindowManager.LayoutParams params, int width, int height, android.graphics.Rect screen) {
        android.graphics.Rect frame = new android.graphics.Rect();
        android.view.Gravity.apply(params.gravity, width, height, screen, (int) (params.x + params.horizontalMargin * screen.width()),
                (int) (params.y + params.verticalMargin * screen.height()), frame);
        android.view.Gravity.applyDisplay(params.gravity, screen, frame);
        return frame;
    }

    private static String texts(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    private void print(View view, int depth) {
        if (!view.isShown()) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = String.valueOf(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(new String(new char[depth * 2]).replace('\0', ' ') + view.getClass().getSimpleName()
                + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
