/*
 * Draws a shared list of particles onto a View. The caller hands over the list with setParticles,
 * and each onDraw asks every particle in it to draw itself on the canvas.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.Particle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class ParticleField extends View
{
    /**
     * Held by reference, not copied, so later changes the caller makes to the list show on the
     * next draw.
     */
    private ArrayList<Particle> mParticles;
    private static transient IpChange $ipChange;

    public ParticleField(Context p_context, AttributeSet p_attrs, int p_defStyleAttr)
    {
        super(p_context, p_attrs, p_defStyleAttr);
    }

    public ParticleField(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs);
    }

    public ParticleField(Context p_context)
    {
        super(p_context);
    }

    public void setParticles(ArrayList<Particle> p_particles) {
        if (AndroidInstantRuntime.support($ipChange, "33499")) {
            $ipChange.ipc$dispatch("33499", new Object[] { this, p_particles });
            return;
        }
        this.mParticles = p_particles;
    }

    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "33504")) {
            $ipChange.ipc$dispatch("33504", new Object[] { this, canvas });
            return;
        }
        super.onDraw(canvas);
        // Locks the list itself, so other code that changes it while synchronized on the same list
        // cannot run mid-draw. setParticles must have been called first, because locking a null
        // list throws.
        synchronized (this.mParticles)
        {
            for (int i = 0; i < this.mParticles.size(); i++)
                this.mParticles.get(i).draw(canvas);
        }

    }
}
