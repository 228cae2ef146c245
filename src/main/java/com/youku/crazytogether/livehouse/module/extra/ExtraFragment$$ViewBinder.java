/*
 * Fills an ExtraFragment's frame-animation view and start button from a root object through the
 * ButterKnife Finder, attaches a click listener to the button, and clears both fields on unbind.
 */
package com.youku.crazytogether.livehouse.module.extra;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;
import com.youku.laifeng.liblivehouse.widget.frameAnimation.frameAnimView;

public class ExtraFragment$$ViewBinder<T extends ExtraFragment>
    implements ViewBinder<T>
{

    @Override
    public void bind(Finder finder, T t, Object obj)
    {
        t.mFrameAnimView = (frameAnimView)finder.castView((View)finder.findRequiredView(obj, R.id.widget_frameAnimView, "field 'mFrameAnimView'"), R.id.widget_frameAnimView, "field 'mFrameAnimView'");
        // From here obj holds the button view instead of the root, so this lookup must come after
        // the frame-animation lookup, which still needs the root.
        obj = (View)finder.findRequiredView(obj, R.id.lf_imgv_startsopcast, "field 'm_livebtn' and method 'OnStartSopCastClick'");
        t.m_livebtn = (ImageView)finder.castView(((View) (obj)), R.id.lf_imgv_startsopcast, "field 'm_livebtn'");
        ((View) (obj)).setOnClickListener(new StartSopCastClickListener(this, t));
    }

    @Override
    public void unbind(T t)
    {
        t.mFrameAnimView = null;
        t.m_livebtn = null;
    }
}
