package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.a9hifi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The face catalogue of the chat input. A face is written into text as its key
 * ("[f01]") and drawn over the key as an ImageSpan.
 */
public final class FaceRepository {

    /** One face: its key in the text and its image (a drawable id, loaded by FaceHolder). */
    public static class Face {
        public final String key;
        public final Object value;

        public Face(String key, int drawableRes) {
            this.key = key;
            this.value = drawableRes;
        }
    }

    /** One tab of the face panel. */
    public static class Group {
        public final String title;
        public final List<Face> faces;

        public Group(String title, List<Face> faces) {
            this.title = title;
            this.faces = faces;
        }
    }

    /**
     * Only "[f", two digits and "]" match, the form getFaceGroups writes. Keys with no face stay
     * as plain text.
     */
    private static final Pattern KEY = Pattern.compile("\\[f\\d\\d]");
    private static List<Group> groups;

    private FaceRepository() {
    }

    public static synchronized List<Group> getFaceGroups(Context context) {
        // Built once and kept for the process; synchronized so two first calls cannot build two
        // lists.
        if (groups == null) {
            int[] res = {R.drawable.face_01, R.drawable.face_02, R.drawable.face_03, R.drawable.face_04,
                    R.drawable.face_05, R.drawable.face_06, R.drawable.face_07, R.drawable.face_08};
            List<Face> faces = new ArrayList<>();
            for (int i = 0; i < res.length; i++) {
                // Keys are 1-based and two digits: index 0 gives "[f01]", index 7 gives "[f08]".
                // Locale.ROOT keeps the digits ASCII.
                faces.add(new Face(String.format(java.util.Locale.ROOT, "[f%02d]", i + 1), res[i]));
            }
            // The face list is unmodifiable, so callers cannot change the catalogue.
            groups = Collections.singletonList(new Group("默认", Collections.unmodifiableList(faces)));
        }
        return groups;
    }

    private static Face find(Context context, String key) {
        for (Group group : getFaceGroups(context)) {
            for (Face face : group.faces) {
                if (face.key.equals(key)) {
                    return face;
                }
            }
        }
        return null;
    }

    private static ImageSpan span(Context context, Face face, int sizePx) {
        // value always holds an Integer drawable id, because the only constructor boxes an int.
        Drawable drawable = ContextCompat.getDrawable(context, (Integer) face.value);
        if (drawable == null) {
            return null;
        }
        // Without bounds the drawable draws nothing; it is a square sizePx on each side.
        drawable.setBounds(0, 0, sizePx, sizePx);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }

    /** Inserts the face's key at the cursor (or the end) of the text, drawn as the face at sizePx. */
    public static void insertFace(Context context, Editable editable, Face face, int sizePx) {
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        // A negative selection means the text has no cursor, so the face goes at the end.
        if (start < 0 || end < 0) {
            start = end = editable.length();
        }
        // A selection is replaced by the key; min and max are used because start passes end when
        // selecting backwards.
        editable.replace(Math.min(start, end), Math.max(start, end), face.key);
        int at = Math.min(start, end);
        ImageSpan span = span(context, face, sizePx);
        if (span != null) {
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the key out of the image
            // span.
            editable.setSpan(span, at, at + face.key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Draws every face key in the text as its face, sizeDp high (ChatFragment's messages). */
    public static void setEmojiText(TextView view, Spannable text, int sizeDp) {
        Context context = view.getContext();
        // dp to px with rounding: 20dp at density 2.75 gives 55.5, which truncates to 55.
        int sizePx = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        Matcher matcher = KEY.matcher(text);
        while (matcher.find()) {
            Face face = find(context, matcher.group());
            ImageSpan span = face == null ? null : span(context, face, sizePx);
            if (span != null) {
                text.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
