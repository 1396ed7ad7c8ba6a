/*
 * Runs a support-library Fragment either normally or, when stubbed is set, under
 * WindowFragmentManager without a hosting FragmentActivity. In stubbed mode each lifecycle
 * callback logs and skips the base-class call. The context, activity, inflater and view getters
 * then answer from the manager and fragmentView instead of the base class. The manager drives the
 * fragment through the perform methods, which set state and then check calledSuper, so an override
 * that skips super fails with IllegalStateException. reset clears the manager's bookkeeping fields
 * when the fragment's index is freed.
 */
package cover;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that can be used with a window.
 *
 * <p>Go to {@link WindowFragmentManager} for more information about Fragments.
 */
public class WindowFragment extends Fragment {

    static final NamedLogger LOG = LoggerFactory.getLogger(WindowFragment.class.getSimpleName());

    // The fragment's lifecycle state.
    int state = 0;

    // The fragment's index within its fragment manager.
    int index = -1;

    // When set, lifecycle calls are handled here and not passed on to the base class.
    boolean stubbed = false;

    // When set, the manager neither creates nor destroys the fragment again.
    boolean created = false;

    String who;

    // The manager this fragment is attached to.
    WindowFragmentManager fragmentManager;

    // True while the fragment is resumed.
    boolean resumed;

    // The id of the view that holds the fragment's view.
    int containerId;

    String savedTag;

    // True if the fragment's view is created together with the fragment.
    boolean inLayout;

    // The parent container of the fragment's view.
    ViewGroup container;

    // The View generated for this fragment.
    View fragmentView;

    /**
     * When false, or when removed is true, the manager caps the fragment at state 1 (CREATED).
     */
    boolean added;
    boolean removing;
    /**
     * When true, the manager never moves the fragment to a higher state than the one it is in.
     */
    boolean retainState;
    /**
     * Lets a nonzero containerId match no view without throwing; the view is then created but not
     * added anywhere.
     */
    boolean allowMissingContainer;
    /**
     * A hidden fragment's view is set to GONE right after it is created, before onViewCreated
     * runs.
     */
    boolean hidden;
    boolean removed;
    /**
     * Cleared before each checked lifecycle call and set by the base overrides below; the caller
     * throws if it is still false afterwards.
     */
    boolean calledSuper;
    int backStackNesting;
    int targetIndex;

    /**
     * Clears the manager's bookkeeping so the slot can be reused; state, stubbed, resumed,
     * container and fragmentView are left as they are.
     */
    void reset() {
        index = -1;
        who = null;
        added = false;
        retainState = false;
        inLayout = false;
        removing = false;
        allowMissingContainer = false;
        backStackNesting = 0;
        fragmentManager = null;
        targetIndex = 0;
        containerId = 0;
        savedTag = null;
        hidden = false;
        removed = false;
        created = false;
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // In stubbed mode the inflater comes from the manager's context, so fragmentManager must
        // already be set; the manager sets it before creating any view.
        return stubbed ? LayoutInflater.from(fragmentManager.getContext()) : super.getLayoutInflater(savedInstanceState);
    }

    /**
     * Return the WindowFragmentManager this fragment is attached to.
     */
    public WindowFragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Return the host activity this fragment is currently associated with.
     */
    public Activity getHostActivity() {
        // In stubbed mode this returns null until the fragment is attached, and afterwards returns
        // the manager's weakly held activity, which can also be null.
        return stubbed ? (fragmentManager != null ? fragmentManager.getActivity() : null) : super.getActivity();
    }

    /**
     * Return the Context this fragment is currently associated with.
     */
    @Override
    public Context getContext() {
        return stubbed ? (fragmentManager != null ? fragmentManager.getContext() : null) : super.getContext();
    }

    /**
     * The state becomes 1 (CREATED) before onCreate runs, so the override already sees the new
     * state.
     */
    void performCreate(Bundle savedInstanceState) {
        state = 1;
        calledSuper = false;
        onCreate(savedInstanceState);
        if (!calledSuper) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super.onCreate()");
        }
    }

    View performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The state becomes 2 (ACTIVITY_CREATED).
     */
    void performActivityCreated(Bundle savedInstanceState) {
        state = 2;
        calledSuper = false;
        onActivityCreated(savedInstanceState);
        if (!calledSuper) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super.onActivityCreated()");
        }
    }

    /**
     * STARTED is 4; state 3 is reached only on the way down, through performStop.
     */
    void performStart() {
        state = 4;
        calledSuper = false;
        onStart();
        if (!calledSuper) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super.onStart()");
        }
    }

    void performResume() {
        state = 5;
        calledSuper = false;
        onResume();
        if (!calledSuper) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super.onResume()");
        }
    }

    /**
     * Pausing drops the state from 5 back to 4.
     */
    void performPause() {
        state = 4;
        calledSuper = false;
        onPause();
        if (!calledSuper) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super.onPause()");
        }
    }

    /**
     * Stopping sets state 3, one step above ACTIVITY_CREATED.
     */
    void performStop() {
        state = 3;
        calledSuper = false;
        onStop();
        if (!calledSuper) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super.onStop()");
        }
    }

    /**
     * Sets state 2 with no callback; the manager uses it to leave the stopped state on the way
     * down.
     */
    void setActivityCreatedState() {
        state = 2;
    }

    /**
     * Drops to 1, because the view is going but the fragment stays created.
     */
    void performDestroyView() {
        state = 1;
        calledSuper = false;
        onDestroyView();
        if (!calledSuper) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super.onDestroyView()");
        }
    }

    /**
     * Returns to state 0, the same state a new fragment starts in.
     */
    void performDestroy() {
        state = 0;
        calledSuper = false;
        onDestroy();
        if (!calledSuper) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super.onDestroy()");
        }
    }

    /**
     * Changes no state; only the calledSuper check is applied.
     */
    void performViewStateRestored(Bundle savedInstanceState) {
        calledSuper = false;
        onViewStateRestored(savedInstanceState);
        if (!calledSuper) {
            throw new IllegalStateException("Fragment " + this + " did not call through to super.onViewStateRestored()");
        }
    }

    /**
     * Return the View for the fragment's UI, as returned by the {@link
     * #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @return The fragment's root view, or null if it has no layout.
     */
    @Override
    public View getView() {
        // In stubbed mode this returns the view the manager stored, which is null before the view
        // is created and after it is destroyed.
        return stubbed ? fragmentView : super.getView();
    }

    /**
     * Each override logs, calls the base class only when not stubbed, and then sets calledSuper so
     * the checks pass; a subclass override must call super for the flag to be set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.debug("onCreate: " + this);
        if (!this.stubbed) {
            super.onCreate(savedInstanceState);
        }
        this.calledSuper = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("onCreateView: " + this);
        View view = null;
        // In stubbed mode the base class is skipped and null is returned, so a subclass must build
        // its own view to have one.
        if (!this.stubbed) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            this.calledSuper = true;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LOG.debug("onViewCreated: " + this);
        if (!this.stubbed) {
            super.onViewCreated(view, savedInstanceState);
        }
        this.calledSuper = true;
    }

    @Override
    public void onStart() {
        LOG.debug("onStart: " + this);
        if (!this.stubbed) {
            super.onStart();
        }
        this.calledSuper = true;
    }

    @Override
    public void onResume() {
        LOG.debug("onResume: " + this);
        if (!this.stubbed) {
            super.onResume();
        }
        this.calledSuper = true;
    }

    @Override
    public void onPause() {
        LOG.debug("onPause: " + this);
        if (!this.stubbed) {
            super.onPause();
        }
        this.calledSuper = true;
    }

    @Override
    public void onStop() {
        LOG.debug("onStop: " + this);
        if (!this.stubbed) {
            super.onStop();
        }
        this.calledSuper = true;
    }

    @Override
    public void onDestroy() {
        LOG.debug("onDestroy: " + this);
        if (!this.stubbed) {
            super.onDestroy();
        }
        this.calledSuper = true;
    }

    @Override
    public void onDetach() {
        LOG.debug("onDetach: " + this);
        if (!this.stubbed) {
            super.onDetach();
        }
        this.calledSuper = true;
    }

    @Override
    public void onDestroyView() {
        LOG.debug("onDestroyView: " + this);
        if (!this.stubbed) {
            super.onDestroyView();
        }
        this.calledSuper = true;
    }

    @Override
    public void onAttach(Activity activity) {
        LOG.debug("onAttach: " + this);
        if (!this.stubbed) {
            // Unlike the Context overload, this overload leaves calledSuper unchanged.
            super.onAttach(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        LOG.debug("onAttach: " + this);
        if (!this.stubbed) {
            super.onAttach(context);
        }
        this.calledSuper = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LOG.debug("onActivityCreated: " + this);
        if (!this.stubbed) {
            super.onActivityCreated(savedInstanceState);
        }
        this.calledSuper = true;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        LOG.debug("onInflate: " + this);
        if (!this.stubbed) {
            super.onInflate(activity, attrs, savedInstanceState);
        }
        this.calledSuper = true;
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        LOG.debug("onInflate: " + this);
        if (!this.stubbed) {
            super.onInflate(context, attrs, savedInstanceState);
        }
        this.calledSuper = true;
    }

    /**
     * The same stubbed pattern as the other callbacks, but with no log line.
     */
    @Override
    public void onLowMemory() {
        if (!this.stubbed) {
            super.onLowMemory();
        }
        this.calledSuper = true;
    }

    /**
     * Called when the saved state of the view hierarchy has been restored.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (!this.stubbed) {
            super.onViewStateRestored(savedInstanceState);
        }
        this.calledSuper = true;
    }

}
