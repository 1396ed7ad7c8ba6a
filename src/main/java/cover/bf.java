package cover;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The plainest fragment base for {@link WindowFragment}, under the short names WindowFragment was
 * written against (a shrunk Fragment): it keeps the context it is attached to and the view it was
 * given, and its lifecycle callbacks do nothing.
 */
public class bf {

    private Context context;
    private View view;

    /** getLayoutInflater */
    public LayoutInflater b(Bundle savedInstanceState) {
        return LayoutInflater.from(context);
    }

    /** getActivity */
    public Activity i() {
        return context instanceof Activity ? (Activity) context : null;
    }

    /** getContext */
    public Context h() {
        return context;
    }

    /** getView */
    public View n() {
        return view;
    }

    /** getResources */
    public Resources j() {
        return context.getResources();
    }

    /** onAttach */
    public void a(Context context) {
        this.context = context;
    }

    /** onAttach */
    public void a(Activity activity) {
    }

    /** onInflate */
    public void a(Context context, AttributeSet attrs, Bundle savedInstanceState) {
    }

    /** onInflate */
    public void a(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onViewCreated */
    public void a(View view, Bundle savedInstanceState) {
        this.view = view;
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
    }

    /** onViewStateRestored */
    public void i(Bundle savedInstanceState) {
    }

    /** onStart */
    public void c() {
    }

    /** onResume */
    public void o() {
    }

    /** onPause */
    public void p() {
    }

    /** onStop */
    public void d() {
    }

    /** onDestroyView */
    public void e() {
        view = null;
    }

    /** onDestroy */
    public void q() {
    }

    /** onDetach */
    public void b() {
        context = null;
    }

    public void onLowMemory() {
    }
}
