package cover;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The app's one dialog, an AlertDialog built with AppDialog.Builder: a custom title, a
 * single-choice list and/or a content layout. The content views can be looked up with
 * findViewById once the dialog is shown (for example in an OnShowListener).
 */
public class AppDialog extends AlertDialog {

    protected AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private View customTitle;
        private ListAdapter items;
        private int checkedItem = -1;
        private DialogInterface.OnClickListener itemListener;
        private int viewLayoutResId;
        private boolean cancelable = true;

        /**
         * Uses the context theme's default alert dialog theme.
         */
        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setCustomTitle(View customTitle) {
            this.customTitle = customTitle;
            return this;
        }

        /**
         * A tap on row which calls listener.onClick(dialog, which); the dialog stays open unless the
         * listener closes it.
         */
        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = adapter;
            this.checkedItem = checkedItem;
            this.itemListener = listener;
            return this;
        }

        public Builder setView(int layoutResId) {
            this.viewLayoutResId = layoutResId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AppDialog create() {
            final AppDialog dialog = new AppDialog(context, themeResId);
            if (customTitle != null) {
                dialog.setCustomTitle(customTitle);
            }
            if (items != null || viewLayoutResId != 0) {
                LinearLayout content = new LinearLayout(dialog.getContext());
                content.setOrientation(LinearLayout.VERTICAL);
                if (items != null) {
                    ListView listView = new ListView(dialog.getContext());
                    listView.setAdapter(items);
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    if (checkedItem >= 0) {
                        listView.setItemChecked(checkedItem, true);
                    }
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (itemListener != null) {
                                itemListener.onClick(dialog, position);
                            }
                        }
                    });
                    content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                if (viewLayoutResId != 0) {
                    LayoutInflater.from(dialog.getContext()).inflate(viewLayoutResId, content, true);
                }
                dialog.setView(content);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
