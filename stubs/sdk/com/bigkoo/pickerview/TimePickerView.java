// Stand-in for Android-PickerView's TimePickerView: a dialog with a year, month and day wheel (each with
// its label) in the builder's range, starting at its date; confirm hands the picked date to the listener.
// Obfuscated builder setters: e(int) title-bar colour, d(int) background colour, c(String) title,
// a(Date) the date shown first; d() shows the dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends Dialog {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private NumberPicker year, month, day;

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.backgroundColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(builder.titleBarColor);
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        Calendar start = Calendar.getInstance();
        start.setTime(builder.date == null ? new Date() : builder.date);
        int startYear = Math.max(builder.startYear, Math.min(builder.endYear, start.get(Calendar.YEAR)));
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        year = wheel(wheels, builder.startYear, builder.endYear, startYear, builder.labels[0]);
        month = wheel(wheels, 1, 12, start.get(Calendar.MONTH) + 1, builder.labels[1]);
        day = wheel(wheels, 1, daysIn(startYear, month.getValue()), start.get(Calendar.DAY_OF_MONTH), builder.labels[2]);
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day.setMaxValue(daysIn(year.getValue(), month.getValue()));
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);
        root.addView(wheels);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year.getValue(), month.getValue() - 1, day.getValue());
                dismiss();
                if (TimePickerView.this.builder.listener != null) {
                    TimePickerView.this.builder.listener.onTimeSelect(picked.getTime(), null);
                }
            }
        });
    }

    private static NumberPicker wheel(LinearLayout parent, int min, int max, int value, String label) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        parent.addView(picker);
        TextView text = new TextView(parent.getContext());
        text.setText(label);
        parent.addView(text);
        return picker;
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Shows the picker. */
    public void d() {
        show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int titleBarColor = Color.LTGRAY;
        private int backgroundColor = Color.WHITE;
        private String[] labels = {"", "", "", "", "", ""};
        private String title = "";
        private Type type = Type.YEAR_MONTH_DAY;
        private int startYear = 1900;
        private int endYear = 2100;
        private Date date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder e(int titleBarColor) {
            this.titleBarColor = titleBarColor;
            return this;
        }

        public Builder d(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            this.labels = new String[] {year, month, day, hours, minutes, seconds};
            return this;
        }

        public Builder c(String title) {
            this.title = title;
            return this;
        }

        /**
         * The type is stored but never read, so this stub always shows the year, month and day
         * wheels. The library chooses which wheels to show from the type.
         */
        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public Builder a(Date date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
