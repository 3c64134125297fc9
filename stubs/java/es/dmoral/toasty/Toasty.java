// Stand-in for es.dmoral:toasty (Toasty), which no registry serves: coloured toasts with an icon, built on
// android.widget.Toast. Only the members the app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private static final int ERROR = 0xFFD50000, INFO = 0xFF3F51B5, SUCCESS = 0xFF388E3C, WARNING = 0xFFFFA900, NORMAL = 0xFF353A3E;

    private static boolean allowQueue = true;
    private static Toast lastToast;

    private Toasty() {}

    public static Toast error(Context c, CharSequence msg) { return error(c, msg, LENGTH_SHORT, true); }
    public static Toast error(Context c, int msg) { return error(c, c.getString(msg), LENGTH_SHORT, true); }
    public static Toast error(Context c, CharSequence msg, int duration) { return error(c, msg, duration, true); }
    public static Toast error(Context c, int msg, int duration) { return error(c, c.getString(msg), duration, true); }
    public static Toast error(Context c, int msg, int duration, boolean withIcon) { return error(c, c.getString(msg), duration, withIcon); }
    public static Toast error(Context c, CharSequence msg, int duration, boolean withIcon) {
        // The icons are platform drawables tinted white, not the library's own white icons, so
        // error, info, success and warning toasts look different from Toasty's.
        return custom(c, msg, withIcon ? android.R.drawable.ic_delete : 0, ERROR, duration);
    }

    public static Toast info(Context c, CharSequence msg) { return info(c, msg, LENGTH_SHORT); }
    public static Toast info(Context c, int msg) { return info(c, c.getString(msg), LENGTH_SHORT); }
    public static Toast info(Context c, int msg, int duration) { return info(c, c.getString(msg), duration); }
    public static Toast info(Context c, CharSequence msg, int duration) {
        return custom(c, msg, android.R.drawable.ic_dialog_info, INFO, duration);
    }

    public static Toast success(Context c, CharSequence msg) { return success(c, msg, LENGTH_SHORT, true); }
    public static Toast success(Context c, int msg) { return success(c, c.getString(msg), LENGTH_SHORT, true); }
    public static Toast success(Context c, CharSequence msg, int duration) { return success(c, msg, duration, true); }
    public static Toast success(Context c, int msg, int duration) { return success(c, c.getString(msg), duration, true); }
    public static Toast success(Context c, int msg, int duration, boolean withIcon) { return success(c, c.getString(msg), duration, withIcon); }
    public static Toast success(Context c, CharSequence msg, int duration, boolean withIcon) {
        return custom(c, msg, withIcon ? android.R.drawable.checkbox_on_background : 0, SUCCESS, duration);
    }

    public static Toast warning(Context c, CharSequence msg) { return warning(c, msg, LENGTH_SHORT); }
    public static Toast warning(Context c, int msg, int duration) { return warning(c, c.getString(msg), duration); }
    public static Toast warning(Context c, CharSequence msg, int duration) {
        return custom(c, msg, android.R.drawable.ic_dialog_alert, WARNING, duration);
    }

    public static Toast normal(Context c, CharSequence msg, int duration) { return custom(c, msg, 0, NORMAL, duration); }

    /** A toast whose view is the message on a rounded background of the given colour, with an optional white icon. */
    private static Toast custom(Context context, CharSequence msg, int icon, int color, int duration) {
        float dp = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(msg);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * dp);
        view.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        // Toasty draws its background by tinting a nine-patch frame; this stub uses a plain
        // rounded rectangle instead.
        bg.setCornerRadius(24 * dp);
        view.setBackground(bg);
        if (icon != 0) {
            Drawable d = context.getDrawable(icon);
            if (d != null) {
                d = d.mutate();
                d.setTint(Color.WHITE);
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
                view.setCompoundDrawablePadding(pad);
            }
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        if (!allowQueue) {
            // without a queue, a new toast takes the place of the one still showing
            if (lastToast != null) lastToast.cancel();
            lastToast = toast;
        }
        return toast;
    }

    public static class Config {
        private boolean allowQueue = Toasty.allowQueue;

        private Config() {}

        public static Config getInstance() { return new Config(); }

        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        public void apply() { Toasty.allowQueue = allowQueue; }
    }
}
