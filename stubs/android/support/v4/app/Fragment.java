// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), which cannot be
// had here: it keeps the context it is attached to and the view it was given, and its lifecycle
// callbacks do nothing. WindowFragment extends it.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private Context context;
    private View view;

    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(context);
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public void onAttach(Context context) {
        this.context = context;
    }

    public void onAttach(Activity activity) {
    }

    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
    }

    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.view = view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
        view = null;
    }

    public void onDestroy() {
    }

    public void onDetach() {
        context = null;
    }

    public void onLowMemory() {
    }
}
