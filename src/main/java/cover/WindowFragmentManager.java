/*
 * Drives a list of WindowFragment objects through numbered lifecycle states without a
 * FragmentActivity, using a plain ViewGroup as the root for finding containers. Going by the log
 * text, the states are 0 (not created), 1 CREATED, 2 ACTIVITY_CREATED, 3 stopped, 4 STARTED and 5
 * RESUMED. The public moveTo methods and destroy store currentState and pass it to
 * moveFragmentToState for each non-null fragment. That method climbs or descends through the
 * states in between by switch fall-through, calling the fragment's perform methods in order. Freed
 * slots in fragments become null, and their indexes are kept in freeIndexes.
 */
package cover;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Interface for interacting with {@link WindowFragment} objects inside of a
 * {@link WindowLayout}.
 *
 * <div class="special reference">
 * <h3>Developer Guides</h3>
 * <p>The WindowFragmentManager class add fragments usage for a window.</p>
 * <p>Please go to <link>https://developer.android.com/reference/android/app/Fragment.html</link>
 * for more information.</p>
 * </div>
 *
 */
public class WindowFragmentManager {

    static final NamedLogger LOG = LoggerFactory.getLogger(WindowFragmentManager.class.getSimpleName());

    final Context context;
    /**
     * Held weakly so the manager does not keep the activity alive; getActivity returns null once
     * the activity is collected or was never given.
     */
    final WeakReference<Activity> activityRef;
    /**
     * Root view searched for each fragment's containerId; destroy sets it to null.
     */
    ViewGroup container;

    /**
     * Indexed by WindowFragment.index; freed slots hold null and are skipped on state changes, and
     * while the list is null, state moves touch no fragment.
     */
    ArrayList<WindowFragment> fragments;
    /**
     * Created on the first free and filled with the indexes of freed slots.
     */
    ArrayList<Integer> freeIndexes;

    boolean destroyed;
    /**
     * The last state applied; a request for the same state is skipped unless the caller passes
     * always.
     */
    int currentState = 0;
    WindowFragment primaryFragment = null;

    public WindowFragmentManager(Context context, ViewGroup container, Activity activity) {
        // Context and container are required; the activity may be null.
        if (context == null || container == null) {
            throw new IllegalArgumentException("");
        }
        this.context = context;
        this.container = container;
        this.activityRef = activity != null ? new WeakReference<Activity>(activity) : null;
    }

    /**
     * Return the Context the fragments of this manager are attached to.
     */
    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public ViewGroup getContainer() {
        return container;
    }


    /**
     * Moves one fragment from f.state to newState step by step. Going up, the cases fall through
     * from the current state, so a move from 0 to 5 runs attach and create, view creation,
     * activity-created, start and resume in that order. Going down runs the reverse steps. f.state
     * is set to the final value only after every step has run.
     */
    void moveFragmentToState(WindowFragment f, int newState, int transit, int transitStyle, boolean keepActive) {
        // Fragments that are not added, or are removed, go no further than CREATED.
        if ((!f.added || f.removed) && newState > 1) {
            // For example, a fragment that is not added and is asked for state 5 stops at 1: it is
            // attached and created but gets no view and is never started.
            newState = 1;
        }

        // A retained fragment is not moved past its current state.
        if (f.retainState && newState > f.state) {
            // A retained fragment at state 2 asked for 5 stays at 2, but it can still move down.
            newState = f.state;
        }

        if (f.state < newState) {
            switch (f.state) {
                case 0:
                    LOG.verbose("move to CREATED: " + f);

                    // The manager is set before onAttach, so getContext and the stubbed inflater
                    // already resolve through it.
                    f.fragmentManager = this;
                    f.onAttach(context);
                    // onAttach is called directly rather than through a perform method, so the
                    // flag that the base override sets is checked here.
                    if (!f.calledSuper) {
                        throw new IllegalStateException("WindowFragment " + f
                                + " did not call through to super.onAttach()");
                    }

                    // A fragment flagged created skips onCreate once, and the flag is then
                    // cleared.
                    if (!f.created) {
                        f.performCreate(null);
                    }

                    f.created = false;
                    // inLayout fragments build their view here, with no container, instead of
                    // during the move to state 2.
                    if (f.inLayout) {
                        f.fragmentView = f.performCreateView(f.getLayoutInflater(null), null, null);
                        if (f.fragmentView != null) {
                            if (f.hidden) f.fragmentView.setVisibility(View.GONE);
                            f.onViewCreated(f.fragmentView, null);
                        }
                    }

                // fall through
                case 1:
                    if (newState > 1) {
                        LOG.verbose("move to ACTIVITY_CREATED: " + f);
                        if (!f.inLayout) {

                            ViewGroup container = null;
                            if (f.containerId != 0) {
                                // Only the root container's subtree is searched, not the whole
                                // window.
                                container = (ViewGroup) this.container.findViewById(f.containerId);
                                if (container == null && !f.allowMissingContainer) {
                                    throw new IllegalArgumentException("No view found for id 0x"
                                            + Integer.toHexString(f.containerId) + " ("
                                            + f.getResources().getResourceName(f.containerId)
                                            + ") for fragment " + f);
                                }
                            }
                            f.container = container;
                            f.fragmentView = f.performCreateView(f.getLayoutInflater(null), container, null);
                            if (f.fragmentView != null) {
                                if (container != null) {
                                    // The view is added only to a container that was found; with
                                    // containerId 0 the view is created but not attached anywhere.
                                    container.addView(f.fragmentView);
                                }
                                if (f.hidden) {
                                    f.fragmentView.setVisibility(View.GONE);
                                }
                                f.onViewCreated(f.fragmentView, null);
                            }
                        }

                        f.performActivityCreated(null);

                        // Restoring view state runs only when a view exists.
                        if (f.fragmentView != null) {
                            f.performViewStateRestored(null);
                        }
                    }

                // fall through
                case 2:
                // States 2 and 3 share the path to STARTED, so a fragment at either one is started
                // when newState is above 3.
                case 3:
                    if (newState > 3) {
                        LOG.verbose("move to STARTED: " + f);
                        f.performStart();
                    }
                case 4:
                    if (newState > 4) {
                        LOG.verbose("move to RESUMED: " + f);
                        // resumed is set before performResume, so it is already true inside
                        // onResume.
                        f.resumed = true;
                        f.performResume();
                    }
            }
        } else if (f.state > newState) {
            switch (f.state) {
                case 5:
                    if (newState < 5) {
                        LOG.verbose("move from RESUMED: " + f);
                        f.performPause();
                        // resumed is cleared only after onPause returns, so onPause still sees it
                        // as true.
                        f.resumed = false;
                    }

                // fall through
                case 4:
                    if (newState < 4) {
                        LOG.verbose("move from STARTED: " + f);
                        f.performStop();
                    }

                // fall through
                case 3:
                    if (newState < 3) {
                        LOG.verbose("move from STOPPED: " + f);
                        // Leaving the stopped state has no callback; only the state number drops
                        // to 2.
                        f.setActivityCreatedState();
                    }

                // fall through
                case 2:
                    if (newState < 2) {
                        LOG.verbose("move from ACTIVITY_CREATED: " + f);

                        // The view is torn down through the callback first, then taken out of its
                        // container; a view with no container is simply dropped.
                        f.performDestroyView();
                        if (f.fragmentView != null && f.container != null) {
                            if (!destroyed) {
                                moveFragmentToState(f, newState, 0, 0, false);
                            }
                            f.container.removeView(f.fragmentView);
                        }
                        // Both fields are cleared even when the view was never added, so a later
                        // move up creates a fresh view.
                        f.container = null;
                        f.fragmentView = null;
                    }

                // fall through
                case 1:
                    if (newState < 1) {
                        LOG.verbose("move from CREATED: " + f);

                        // A fragment flagged created skips onDestroy.
                        if (!f.created) {
                            f.performDestroy();
                        }

                        // Cleared before onDetach, so an override that skips super is caught by
                        // the check below.
                        f.calledSuper = false;
                        f.onDetach();
                        if (!f.calledSuper) {
                            throw new IllegalStateException("WindowFragment " + f
                                    + " did not call through to super.onDetach()");
                        }
                        // keepActive keeps the index and the manager link. Otherwise a fragment
                        // not flagged created is freed and reset, while one flagged created only
                        // loses its manager.
                        if (!keepActive) {
                            if (!f.created) {
                                freeFragmentIndex(f);
                            } else {
                                f.fragmentManager = null;
                            }
                        }
                    }
            }
        }

        // Set even after freeFragmentIndex has reset the other fields, so destroy leaves every
        // fragment at state 0.
        f.state = newState;
    }

    void moveToState(int newState, boolean always) {
        moveFragmentsToState(newState, 0, 0, always);
    }

    /**
     * Applies newState to every non-null fragment in list order; transit and transitStyle are
     * passed along unchanged.
     */
    void moveFragmentsToState(int newState, int transit, int transitStyle, boolean always) {
        // Every public caller passes always as false, so calling twice with the same state has no
        // effect.
        if (always || currentState != newState) {
            currentState = newState;

            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    WindowFragment f = fragments.get(i);
                    if (f != null) {
                        moveFragmentToState(f, newState, transit, transitStyle, false);
                    }
                }
            }
        }
    }

    /**
     * An index below 0 means the fragment was never indexed or was already freed, so a second free
     * returns here and changes nothing.
     */
    void freeFragmentIndex(WindowFragment fragment) {
        if (fragment.index < 0) {
            return;
        }

        LOG.verbose("Freeing fragment index " + fragment);
        // The slot is set to null rather than removed, so the other fragments keep their indexes.
        fragments.set(fragment.index, null);
        if (freeIndexes == null) {
            freeIndexes = new ArrayList<Integer>();
        }
        freeIndexes.add(fragment.index);

        // reset runs last because it sets index to -1, and the lines above still need the old
        // value.
        fragment.reset();
    }

    /**
     * Move to CREATED state
     */
    public void moveToCreated() {
        moveToState(1, false);
    }

    /**
     * Move to ACTIVITY_CREATED state
     */
    public void moveToActivityCreated() {
        moveToState(2, false);
    }

    /**
     * Move to RESUMED state
     */
    public void moveToResumed() {
        moveToState(5, false);
    }

    /**
     * Move to STARTED state
     */
    public void moveToStarted() {
        // From RESUMED this pauses each fragment, and from ACTIVITY_CREATED it starts them, since
        // both paths end at 4.
        moveToState(4, false);
    }

    /**
     * Progresses all fragments to the destroy state
     */
    public void destroy() {
        // destroyed is set before the teardown because moveFragmentToState reads it while removing
        // views.
        destroyed = true;
        // From any state this runs the full descent for each fragment: pause, stop, destroy the
        // view, destroy, detach, and free the index of fragments not flagged created.
        moveToState(0, false);
        container = null;
        primaryFragment = null;
    }

}
