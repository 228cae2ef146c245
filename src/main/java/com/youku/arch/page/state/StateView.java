/*
 * A FrameLayout that keeps one view per State in stateEntries and shows only the current one.
 * setState builds a state's view lazily from its creator or by inflating its layout id, adds it as
 * a child, shows it, calls the listener and then hides the previous state's view. Views can also
 * be supplied directly through setStateView or, for SUCCESS, by the first child inflated from XML.
 */
package com.youku.arch.page.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class StateView extends FrameLayout{
    private static transient IpChange $ipChange;
    // 当前状态
    private State state = State.SUCCESS;
    private StateListener stateListener;
    /**
     * One entry per State; entries are created by setStateLayoutId or setStateView and are never
     * removed.
     */
    private final HashMap<State, StateEntry> stateEntries = new HashMap<>();

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registers every state with -1, which is not a positive id, so until a caller sets a real
        // layout or view, switching to a state creates nothing and setState passes a null view to
        // any listener.
        setStateLayoutId(State.FAILED, -1);
        setStateLayoutId(State.SUCCESS, -1);
        setStateLayoutId(State.LOADING, -1);
        setStateLayoutId(State.NO_DATA, -1);
        setStateLayoutId(State.ONLY_WIFI, -1);
        setStateLayoutId(State.NO_COPYRIGHT, -1);
        setStateLayoutId(State.NO_NETWORK, -1);
        setState(State.SUCCESS);
    }

    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53002")) {
            change.ipc$dispatch("53002", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // Views declared inside this layout in XML are children by now; the first one becomes the
        // SUCCESS view and stays visible while the state is SUCCESS.
        View view = this.getChildAt(0);
        if (view != null) setStateView(State.SUCCESS, view);
    }

    public void setStateLayoutId(State state, int layoutId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53012")) {
            change.ipc$dispatch("53012", new Object[]{this, state, layoutId});
            return;
        }

        StateEntry stateEntry = stateEntries.get(state);
        if(stateEntry == null) stateEntry = new StateEntry();
        stateEntry.mLayoutId = layoutId;
        stateEntries.put(state, stateEntry);

    }

    public void setStateView(State state, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53019")) {
            change.ipc$dispatch("53019", new Object[]{this, state, view});
            return;
        }

        StateEntry stateEntry = stateEntries.get(state);
        if (stateEntry == null) {
            stateEntry = new StateEntry();
            stateEntries.put(state, stateEntry);
        }
        // Replacing a view detaches the old one from its parent, but the new view is not added
        // here; setState attaches it on the next switch to this state when the entry has no
        // positive layout id and no creator.
        if (stateEntry.mView != view) {
            if (stateEntry.mView != null && stateEntry.mView.getParent() != null)
                ((ViewGroup) stateEntry.mView.getParent()).removeView(stateEntry.mView);
            stateEntry.mView = view;
        }
        if (view != null) view.setVisibility(this.state == state ? View.VISIBLE : View.GONE);
    }


    public void setState(State state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53050")) {
            change.ipc$dispatch("53050", new Object[]{this, state});
            return;
        }

        State preState = this.state;
        this.state = state;
        StateEntry stateEntry = stateEntries.get(state);
        if (stateEntry != null) {
            View view = stateEntry.mView;
            if (view == null) {
                StateViewCreator viewFactory = stateEntry.viewFactory;
                int layoutId = stateEntry.mLayoutId;
                // With no creator, a positive layout id is inflated against this layout with
                // attachToRoot false, so the following addView is the only attach.
                if (viewFactory != null) view = viewFactory.createView(this, state);
                else if (stateEntry.mLayoutId > 0)
                    view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);

                if (view != null) {
                    addView(view);
                }
                stateEntry.mView = view;

            } else {
                // views without a layout id or factory were supplied directly and may not be attached yet
                if (stateEntry.mLayoutId <= 0 && stateEntry.viewFactory == null && indexOfChild(view) < 0) addView(view);
                view.setVisibility(View.VISIBLE);
            }

            // The listener may receive null when the state has no view, no creator and no positive
            // layout id.
            if (stateListener != null) stateListener.onConfigStateView(view, state);
        }
        StateEntry preStateEntry = stateEntries.get(preState);
        // Skipped when the state is unchanged or either state has no entry. Example: SUCCESS
        // showing view A switches to LOADING, whose layout inflates view B; B is added and passed
        // to the listener, then A is set to GONE.
        if(preStateEntry != null && stateEntry != null && preStateEntry != stateEntry ) {
            View preView = preStateEntry.mView;
            View curView = stateEntry.mView;
            if(preView != null && preView != curView) preView.setVisibility(View.GONE);
        }
    }


    public State getCurrentState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53051")) {
            return (State) change.ipc$dispatch("53051", new Object[]{this});
        }
        return state;
    }

    public void setOnConfigStateViewListener(StateListener stateListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53052")) {
            change.ipc$dispatch("53052", new Object[]{this, stateListener});
            return;
        }

        this.stateListener = stateListener;
    }

    private static class StateEntry {
        private int mLayoutId;
        private View mView;
        private StateViewCreator viewFactory;
    }


}
