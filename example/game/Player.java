/*
 * Finds a view in a dialog's window by walking depth-first from its decor view, then acts on it
 * the way a player would, by setting its text or clicking it.
 */
package game;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * What a player does with a dialog on the screen: type into its text field, press a button.
 */
public class Player {

    public static void type(Dialog dialog, String text) {
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class, null);
        field.setText(text);
    }

    public static void press(Dialog dialog, String label) {
        find(dialog.getWindow().getDecorView(), Button.class, label).performClick();
    }

    /**
     * A view is tested before its children, and children in index order, so the first match in
     * layout order wins. A label must match the text exactly. Null is returned when nothing
     * matches, which makes type and press throw.
     */
    private static <T extends View> T find(View view, Class<T> type, String label) {
        if (type.isInstance(view) && (label == null || label.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
