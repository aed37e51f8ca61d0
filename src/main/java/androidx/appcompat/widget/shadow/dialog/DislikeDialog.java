/*
 * Turns the word list given to the constructor into a vertical stack of tappable text rows when
 * the dialog is created, and reports a tap back to the caller through the OnDislikeItemClick
 * callback.
 */
package androidx.appcompat.widget.shadow.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;

/**
 * Custom dislike dialog: one row per filter word; picking one tells the listener and closes.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private final List<FilterWord> mWords;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        mWords = words;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Scales 12 dp by the screen density and truncates to whole pixels; for example, a density
        // of 2.75 gives 33 px of padding on every side of each row.
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        for (FilterWord word : mWords) {
            TextView row = new TextView(getContext());
            row.setText(word.getName());
            row.setPadding(pad, pad, pad, pad);
            // The listener is read at tap time, not when the rows are built, so setting it after
            // the dialog is shown still takes effect. The dialog is dismissed even when no
            // listener is set.
            row.setOnClickListener(v -> {
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick(word);
                }
                dismiss();
            });
            list.addView(row);
        }
        setContentView(list);
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
