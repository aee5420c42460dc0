/*
 * Wraps a caller-supplied view or layout inside the shared `pop_view` frame, full width and as
 * tall as its content, and makes the popup focusable.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.a9hifi.R;

public class ContentPopup extends PopupWindow {
    public View contentView;

    public ContentPopup(Context context, int layout) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_view, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout content = contentView.findViewById(R.id.content);
        // The layout is inflated with no parent, then added into the `content` container using
        // that container's own layout params.
        View view = LayoutInflater.from(context).inflate(layout, null);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        content.addView(view, params);
        setContentView(contentView);
        // Focusable lets the popup take key input while it is shown.
        setFocusable(true);
    }

    public ContentPopup(Context context, View view) {
        // If view is null, nothing is set up, so the popup has no content view and
        // contentView stays null.
        if (view != null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.pop_view, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout content = contentView.findViewById(R.id.content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // Throws if view already has a parent.
            content.addView(view, params);
            setContentView(contentView);
            setFocusable(true);
        }
    }
}
