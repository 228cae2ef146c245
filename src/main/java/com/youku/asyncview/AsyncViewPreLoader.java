/*
 * Keeps one preloader per Context in a static map, and each preloader fills a per-layout-id pool
 * of views inflated ahead of time through AsyncPlusLayoutInflater. Callers register a preloader
 * for a Context, request preloads, then take views with getAsyncCacheView, which removes each view
 * it hands out. getAsyncViewLayoutInflater wraps a LayoutInflater only when a preloader is
 * registered for that Context. The wrapper's inflate first offers each request to the preloader's
 * InflateInterceptor and falls back to ordinary inflation when no view comes back.
 */
package com.youku.asyncview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class AsyncViewPreLoader {

    /**
     * Returning null lets the wrapping inflater fall back to normal inflation, so an
     * implementation may serve only some layout ids.
     */
    public interface InflateInterceptor {
        View inflate(AsyncViewPreLoader asyncViewPreLoader, int resId,
                     @Nullable ViewGroup root, boolean attachToRoot);
    }

    /**
     * Entries stay until unregisterAsyncViewPreLoaderService removes them; every read and write
     * locks on this map.
     */
    private static HashMap<Context, AsyncViewPreLoader> sAsyncViewPreLoaderServiceList =
            new HashMap<Context, AsyncViewPreLoader>();

    private Context mContext;

    /**
     * Views waiting to be handed out, keyed by layout id; every access locks on the map itself, so
     * the inflation callback and callers can use it from different threads.
     */
    private HashMap<Integer, ArrayList<View>> mViewPool;

    private InflateInterceptor mInflateInterceptor;

    private AsyncViewPreLoader(Context context) {
        mContext = context;
        mViewPool = new HashMap<Integer, ArrayList<View>>();
    }

    public Context getContext() {
        return mContext;
    }

    public void setInflateInterceptor(InflateInterceptor inflateInterceptor) {
        this.mInflateInterceptor = inflateInterceptor;
    }

    public InflateInterceptor getInflateInterceptor() {
        return this.mInflateInterceptor;
    }

    public void asyncPreLoaderView(int resId) {
        asyncPreLoaderView(resId, 1);
    }

    public void asyncPreLoaderView(int resId, int num) {
        asyncPreLoaderView(resId, null, num);
    }

    public void asyncPreLoaderView(int resId, ViewGroup root) {
        asyncPreLoaderView(resId, root, 1);
    }

    /**
     * Empties the pool; a preload still in flight then finds no list for its id, and its view is
     * dropped rather than pooled.
     */
    public void clean() {
        synchronized (mViewPool) {
            mViewPool.clear();
        }
    }

    /**
     * Starts num inflations of resId and pools each finished view; with num zero or less, only the
     * empty list is created.
     */
    public void asyncPreLoaderView(final int resId, ViewGroup root, int num) {
        synchronized (mViewPool) {
            // The list must exist before inflating starts, because the callback only adds to a
            // list that is already there.
            if (mViewPool.get(resId) == null) {
                ArrayList<View> list = new ArrayList<View>();
                mViewPool.put(resId, list);
            }
        }
        AsyncPlusLayoutInflater inflater = new AsyncPlusLayoutInflater(getContext());
        inflater.setErrorAndMainCreate(false);
        inflater.setEnableMainHandlerCallback(false);
        inflater.setOnFastFinishedListener(new AsyncPlusLayoutInflater.OnFastFinishedListener
                () {
            @Override
            public void onInflateFastFinished(View view, int inflatedResId, ViewGroup parent) {
                HashMap<Integer, ArrayList<View>> mViewPool = AsyncViewPreLoader.this.mViewPool;
                if (mViewPool == null || view == null) {
                    return ;
                }
                // Pool the view under the requested layout id
                synchronized (mViewPool) {
                    // Keyed by the captured resId, not inflatedResId, so the view lands in the
                    // list that getAsyncCacheView reads for this request.
                    ArrayList<View> list = mViewPool.get(resId);
                    // The contains check skips a view that is already pooled, so the same instance
                    // is not handed out twice.
                    if (list != null && !list.contains(view)) {
                        list.add(view);
                    }
                }
            }
        });
        // One inflater serves all num requests, and they all share the listener above.
        for (int i = 0; i < num; ++i) {
            inflater.inflate(resId, root, null);
        }
    }

    /**
     * Returns the oldest pooled view for resId and removes it, or null when nothing has been
     * pooled yet. For example, after asyncPreLoaderView(id, 3) has delivered all three views,
     * three calls return views and a fourth returns null.
     */
    public View getAsyncCacheView(int resId) {
        synchronized (mViewPool) {
            View view = null;
            ArrayList<View> list = mViewPool.get(resId);
            if (list != null && list.size() > 0) {
                view = list.remove(0);
            }
            return view;
        }
    }

    /**
     * The check and the insert run under one lock, so two threads cannot create two preloaders for
     * the same Context.
     */
    public static AsyncViewPreLoader registerAsyncViewPreLoaderService(Context context) {
        synchronized (sAsyncViewPreLoaderServiceList) {
            AsyncViewPreLoader asyncViewPreLoader = null;
            if (!sAsyncViewPreLoaderServiceList.containsKey(context)) {
                asyncViewPreLoader = new AsyncViewPreLoader(context);
                sAsyncViewPreLoaderServiceList.put(context, asyncViewPreLoader);
            } else {
                asyncViewPreLoader = sAsyncViewPreLoaderServiceList.get(context);
            }
            return asyncViewPreLoader;
        }
    }

    public static void unregisterAsyncViewPreLoaderService(Context context) {
        synchronized (sAsyncViewPreLoaderServiceList) {
            sAsyncViewPreLoaderServiceList.remove(context);
        }
    }

    public static AsyncViewPreLoader getAsyncViewPreLoader(Context context) {
        synchronized (sAsyncViewPreLoaderServiceList) {
            return sAsyncViewPreLoaderServiceList.get(context);
        }
    }

    /**
     * Gives back origin unchanged when no preloader is registered for context, so interception
     * applies only to registered contexts.
     */
    public static LayoutInflater getAsyncViewLayoutInflater(Context context, LayoutInflater origin) {
        AsyncViewPreLoader asyncViewPreLoader = getAsyncViewPreLoader(context);
        if (asyncViewPreLoader == null) {
            return origin;
        } else {
            return new AsyncViewPreLoaderLayoutInflater(origin, context);
        }
    }

    public static class AsyncViewPreLoaderLayoutInflater extends LayoutInflater {
        private LayoutInflater mOriginalLayoutInflater;

        protected AsyncViewPreLoaderLayoutInflater(Context context) {
            super(context);
        }

        public AsyncViewPreLoaderLayoutInflater(LayoutInflater original, Context newContext) {
            super(original, newContext);
            mOriginalLayoutInflater = original;
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // The clone comes from the original's cloneInContext and is not wrapped here.
            if (mOriginalLayoutInflater != null) {
                return mOriginalLayoutInflater.cloneInContext(newContext);
            } else {
                return new AsyncViewPreLoaderLayoutInflater(newContext);
            }
        }

        private static final String[] sClassPrefixList = {
                "android.widget.",
                "android.webkit.",
                "android.app."
        };

        /**
         * Tries each prefix in order; for example, "TextView" resolves to android.widget.TextView
         * on the first attempt. A ClassNotFoundException moves on to the next prefix, and after
         * all three the superclass lookup is used.
         */
        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : sClassPrefixList) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // try the next prefix
                }
            }

            return super.onCreateView(name, attrs);
        }

        @Override
        public View inflate(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            View view = null;
            // The preloader is looked up by this inflater's own context, so it must be the same
            // Context the preloader was registered with.
            AsyncViewPreLoader asyncViewPreLoader =
                    AsyncViewPreLoader.getAsyncViewPreLoader(getContext());
            if (asyncViewPreLoader != null && asyncViewPreLoader.getInflateInterceptor() != null) {
                view = asyncViewPreLoader.getInflateInterceptor().inflate(asyncViewPreLoader,
                        resource, root, attachToRoot);
            }
            if (view != null) {
                return view;
            }
            if (mOriginalLayoutInflater != null) {
                return mOriginalLayoutInflater.inflate(resource, root, attachToRoot);
            } else {
                return super.inflate(resource, root, attachToRoot);
            }
        }

        @Override
        public View inflate(XmlPullParser parser, @Nullable ViewGroup root) {
            if (mOriginalLayoutInflater != null) {
                return mOriginalLayoutInflater.inflate(parser, root);
            } else {
                return super.inflate(parser, root);
            }
        }

    }

}
