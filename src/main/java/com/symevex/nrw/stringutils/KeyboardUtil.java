/*
 * Builds an on-screen keyboard from two fixed tables of key labels and sends every key press to
 * one click handler. The pressed button's label decides the action. The delete (删除), clear (清空),
 * hide (隐藏) and switch (ABC/123) labels control the field, and any other label is inserted at the
 * cursor, so "600" goes in as three characters. Switching rebuilds every button from the other
 * table.
 */
package com.symevex.nrw.stringutils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * In-app stock keyboard added to the host layout (the bottom panel). It types into the given EditText
 * and switches between a digit keyboard (search by code) and a letter keyboard (search by pinyin
 * initials); isnun tells which one is showing.
 */
public class KeyboardUtil implements View.OnClickListener {
    private static final String[][] DIGIT_KEYS = {
            {"600", "1", "2", "3", "删除"},
            {"601", "4", "5", "6", "清空"},
            {"000", "7", "8", "9", "隐藏"},
            {"300", "002", "ABC", "0", "00"}};
    private static final String[][] LETTER_KEYS = {
            {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
            {"A", "S", "D", "F", "G", "H", "J", "K", "L"},
            {"Z", "X", "C", "V", "B", "N", "M", "删除"},
            {"123", "清空", "隐藏"}};

    /**
     * Starts true, so the constructor shows the digit table first; only the ABC and 123 keys
     * change it.
     */
    public boolean isnun = true;
    private final Activity activity;
    private final EditText edit;
    private final LinearLayout keyboard;

    public KeyboardUtil(RelativeLayout layout, Activity activity, EditText edit) {
        this.activity = activity;
        this.edit = edit;
        keyboard = new LinearLayout(activity);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.parseColor("#2B2B2B"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(keyboard, params);
        buildKeys();
    }

    private void buildKeys() {
        keyboard.removeAllViews();
        // Each row is 48 dp tall; for example, 48 × 3.0 gives 144 px on a density-3 screen.
        int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
        for (String[] row : isnun ? DIGIT_KEYS : LETTER_KEYS) {
            LinearLayout line = new LinearLayout(activity);
            for (String key : row) {
                Button button = new Button(activity);
                button.setText(key);
                button.setAllCaps(false);
                button.setOnClickListener(this);
                // Width 0 with weight 1 splits each row evenly, so keys in the 10-key letter row
                // are narrower than those in the 3-key bottom row.
                line.addView(button, new LinearLayout.LayoutParams(0, height, 1));
            }
            keyboard.addView(line);
        }
    }

    public void showKeyboard() {
        keyboard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        String key = ((Button) v).getText().toString();
        Editable text = edit.getText();
        int start = edit.getSelectionStart();
        // getSelectionStart is -1 when the field has no cursor, so typing then goes to the end. A
        // selected range is not replaced; keys act at its start.
        if (start < 0) {
            start = text.length();
        }
        if (key.equals("删除")) {
            if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (key.equals("清空")) {
            text.clear();
        } else if (key.equals("隐藏")) {
            keyboard.setVisibility(View.GONE);
        } else if (key.equals("ABC") || key.equals("123")) {
            // isnun must change before buildKeys, which picks the table from it.
            isnun = key.equals("123");
            buildKeys();
        } else {
            text.insert(start, key);
        }
    }
}
