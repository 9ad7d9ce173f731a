/*
 * A text input with a clear icon, built by inflating an EditText and an icon container into this
 * layout. The icon is shown only while the field has focus and holds text, and tapping it empties
 * the field. A focus listener and a TextWatcher both update the icon's visibility, so they must
 * keep the same rule. The hint comes from the first attribute of the ClearIconTextLayout
 * styleable.
 */
package com.huawei.hag.assistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.core.common.main.StyleableAttrs;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;

/**
 * Layout with text and clear icon
 */
public class ClearIconTextLayout extends LinearLayout implements View.OnClickListener {
    public EditText editText;
    public RelativeLayout clearIcon;

    public ClearIconTextLayout(Context context) {
        this(context, null);
    }

    public ClearIconTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ClearIconTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after super so that this layout exists as the parent to inflate into.
        init(super.getContext(), attrs, defStyleAttr);
    }

    public static EditText getEditText(ClearIconTextLayout layout) {
        return layout.editText;
    }

    public static RelativeLayout getClearIcon(ClearIconTextLayout layout) {
        return layout.clearIcon;
    }

    public CharSequence getText() {
        return editText.getText();
    }

    @Override
    public void onClick(View view) {
        HagLogger.logInfo("ClearHwIconTextLayout", "" + "view:" + view);
        // Only the clear icon's id clears the field. The resulting empty text reaches
        // afterTextChanged, which hides the icon again.
        if (view.getId() == R.id.rl_icon) {
            editText.setText("");
        }
    }

    public final void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(
                attrs,
                StyleableAttrs.ClearIconTextLayout,
                defStyleAttr,
                0
        );

        LinearLayout.inflate(context, R.layout.edittext_icon_layout, this);
        editText = findViewById(R.id.edittext_edit);
        clearIcon = findViewById(R.id.rl_icon);

        // Index 0 of the styleable array is read as the hint. If the attribute is absent, the hint
        // is null.
        String hintText = array.getString(0);
        editText.setHint(hintText);

        editText.addTextChangedListener(new ClearTextWatcher());
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with text shows the icon. Losing focus, or gaining it on an empty
                // field, hides it.
                if (hasFocus && !TextUtils.isEmpty(getEditText(ClearIconTextLayout.this).getText())) {
                    getClearIcon(ClearIconTextLayout.this).setVisibility(VISIBLE);
                } else {
                    getClearIcon(ClearIconTextLayout.this).setVisibility(INVISIBLE);
                }
            }
        });
        clearIcon.setOnClickListener(this);
        // The icon starts hidden and appears only through the focus listener or the text watcher.
        clearIcon.setVisibility(INVISIBLE);

        // The TypedArray is recycled after its only read, so it must not be used past this point.
        array.recycle();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public class ClearTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text always hides the icon. Non-empty text shows it only when the field is
            // focused, so text set on an unfocused field leaves the current visibility as it was.
            if (TextUtils.isEmpty(editable.toString())) {
                getClearIcon(ClearIconTextLayout.this).setVisibility(INVISIBLE);
            } else if (getEditText(ClearIconTextLayout.this).isFocused()) {
                getClearIcon(ClearIconTextLayout.this).setVisibility(VISIBLE);
            }
        }
    }
}
