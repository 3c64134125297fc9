// Stand-in for com.github.florent37:singledateandtimepicker (SingleDateAndTimePickerDialog), which no registry
// serves: a dialog (or bottom sheet) around a SingleDateAndTimePicker with an OK button that hands the picked date
// to a listener. Only the members the app calls.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context context;
        private boolean bottomSheet, mustBeOnFuture;
        private boolean years, months, daysOfMonth, days = true, hours = true, minutes = true;
        private Boolean amPm;
        private int minutesStep = 1;
        private Listener listener;
        private Integer mainColor;

        public Builder(Context context) { this.context = context; }

        public Builder bottomSheet() { bottomSheet = true; return this; }
        public Builder mustBeOnFuture() { mustBeOnFuture = true; return this; }
        public Builder minutesStep(int step) { minutesStep = step; return this; }
        public Builder displayYears(boolean b) { years = b; return this; }
        public Builder displayMonth(boolean b) { months = b; return this; }
        public Builder displayDaysOfMonth(boolean b) { daysOfMonth = b; return this; }
        public Builder displayDays(boolean b) { days = b; return this; }
        public Builder displayHours(boolean b) { hours = b; return this; }
        public Builder displayMinutes(boolean b) { minutes = b; return this; }
        public Builder displayAmPm(boolean b) { amPm = b; return this; }
        public Builder listener(Listener l) { listener = l; return this; }
        public Builder mainColor(int color) { mainColor = color; return this; }

        public void display() {
            SingleDateAndTimePicker picker = new SingleDateAndTimePicker(context);
            picker.setUp(years, months, daysOfMonth, days, hours, minutes, amPm, minutesStep, mustBeOnFuture);
            Dialog dialog = bottomSheet ? new BottomSheetDialog(context) : new Dialog(context);
            Button ok = new Button(context);
            ok.setText(android.R.string.ok);
            // Here mainColor only colors the OK button's text. The library's dialog also hands it
            // to the picker as its selected text color.
            if (mainColor != null) ok.setTextColor(mainColor);
            ok.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onDateSelected(picker.getDate());
            });
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(picker);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            root.addView(ok, lp);
            dialog.setContentView(root);
            dialog.show();
        }
    }
}
