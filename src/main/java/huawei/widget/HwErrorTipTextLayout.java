/*
 * Wraps a single EditText in a vertical layout and shows an error message below it, fading it in
 * or out and swapping the field's background to match. The EditText arrives through addView, which
 * records it, applies the configured background for the shape mode and creates the error TextView.
 * setError then runs a 200 ms alpha animation, and its end callback updates the background and the
 * enabled state together. Styled attributes read once in the constructor decide the backgrounds,
 * the error text appearance, the shape mode and whether a hidden tip still takes space.
 */
package huawei.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.widget.R;

/**
 * An view that change the user input legal or not
 * <br>
 * <p>You can use the view to quickly generate an edittext view with error tip information.
 * You can add an editText object to HwErrorTipTextLayout, and then call the setError
 * method to show the error information. Setting a null string will disable the error tip.
 * The xml:
 * <pre class="prettyprint">
 * &lt;huawei.widget.HwErrorTipTextLayout
 *   android:id="@+id/errorTipTextLayout"
 *   android:layout_width="match_parent"
 *   android:layout_height="wrap_content" &gt;
 *   &lt;EditText
 *   android:id="@+id/editText"
 *   android:layout_width="match_parent"
 *   android:layout_height="wrap_content"
 *   android:minWidth="80dp"
 *   /&gt;
 * &lt;/huawei.widget.HwErrorTipTextLayout&gt;
 * </pre>
 *
 * <p>The method to use set error information is:
 * <pre class="prettyprint">
 * errorTipTextLayout.setError("error tip");
 * </pre>
 */

public class HwErrorTipTextLayout extends LinearLayout{

    /**
     * Selects how the field shows an error: Bubble swaps whole background resources, and Linear
     * tints a single line drawable.
     */
    public enum ShapeMode {
        Bubble,
        Linear
    }

    private EditText editText;

    private TextView errorView;

    private int editTextBgRes;

    private int errorResBg;

    private int errorTextAppearance;

    private boolean errorEnabled;

    /**
     * When true, a hidden error view is INVISIBLE and keeps its height, so the layout does not
     * jump. When false, it is GONE.
     */
    private boolean spaceOccupied;

    private ShapeMode shapeMode;

    private int linearEditBgRes;

    public HwErrorTipTextLayout(Context context) {
        this(context, null);
    }

    public HwErrorTipTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwErrorTipTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setAddStatesFromChildren(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwErrorTipTextLayout, defStyleAttr,
                                                               R.style.Widget_Emui_HwErrorTipTextLayout);
        editTextBgRes = typedArray.getResourceId(R.styleable.HwErrorTipTextLayout_hweditTextBg, 0);
        linearEditBgRes = typedArray.getResourceId(R.styleable.HwErrorTipTextLayout_hwlinearEditBg, 0);
        errorResBg = typedArray.getResourceId(R.styleable.HwErrorTipTextLayout_hwerrorResBg, 0);
        errorTextAppearance = typedArray.getResourceId(R.styleable.HwErrorTipTextLayout_hwerrorTextAppearance, 0);
        // This local shadows the field. It is passed to setErrorEnabled below, which only stores
        // it once an error view exists.
        boolean errorEnabled = typedArray.getBoolean(R.styleable.HwErrorTipTextLayout_hwerrorEnabled, true);
        spaceOccupied = typedArray.getBoolean(R.styleable.HwErrorTipTextLayout_hwspaceOccupied, false);
        int shapeModeValue = typedArray.getInt(R.styleable.HwErrorTipTextLayout_hwshape_mode, ShapeMode.Bubble.ordinal());

        // The attribute value indexes the enum directly, so it must be 0 (Bubble) or 1 (Linear).
        // For example, the default Bubble.ordinal() of 0 maps back to Bubble.
        shapeMode = ShapeMode.values()[shapeModeValue];

        typedArray.recycle();

        // No EditText has been added yet, so errorView is still null here and this call returns
        // early without changing errorEnabled.
        setErrorEnabled(errorEnabled);

        setAccessibilityDelegate(new HwErrorTipAccessibilityDelegate());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // An EditText always goes to index 0, so it sits above the error view. setEditText runs
        // first and appends the error view through this same method's else branch.
        if (child instanceof EditText) {
            setEditText((EditText) child);
            super.addView(child, 0, toLinearLayoutParams(params));
        } else {
            super.addView(child, index, params);
        }
    }

    private LinearLayout.LayoutParams toLinearLayoutParams(ViewGroup.LayoutParams params) {
        LinearLayout.LayoutParams lp;

        if (params instanceof LinearLayout.LayoutParams) {
            lp = (LinearLayout.LayoutParams) params;
        } else {

            // The copy constructor keeps only the width and height of foreign params and drops any
            // margins.
            lp = new LinearLayout.LayoutParams(params);
        }
        return lp;
    }

    private void setEditText(EditText editText) {
        // Only one EditText is allowed, because errorView and the background logic are tied to a
        // single field.
        if (this.editText != null) {
            throw new IllegalArgumentException("We already have an EditText, can only have one");
        }

        this.editText = editText;

        int imeOptions = this.editText.getImeOptions();
        // OR-ing keeps the field's existing IME options and adds the no-fullscreen flag.
        this.editText.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        if (shapeMode == ShapeMode.Bubble) {
            this.editText.setBackgroundResource(editTextBgRes);
        } else if (shapeMode == ShapeMode.Linear) {
            this.editText.setBackgroundResource(linearEditBgRes);
        }


        // This must run after the editText field is set, because createErrorTextView copies the
        // field's horizontal padding.
        createErrorTextView();

        errorView.setVisibility(spaceOccupied ? INVISIBLE : GONE);
    }

    @Nullable
    public EditText getEditText() {
        return editText;
    }

    public void setHint(@Nullable CharSequence hint) {
        if (editText != null) {
            editText.setHint(hint);
            // No event is sent when there is no EditText yet, because the hint is stored only on
            // the field.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    @Nullable
    public CharSequence getHint() {
        return editText == null ? null : editText.getHint();
    }

    public void setErrorEnabled(boolean enabled) {
        // The early return skips redundant work. While errorView is null, the requested state is
        // not recorded either.
        if (enabled == errorEnabled) {
            return;
        }
        if (errorView == null) {
            return;
        }

        errorView.setAlpha(enabled ? 1f : 0f);
        // Disabling never leaves the tip VISIBLE. It follows the spaceOccupied choice, for example
        // INVISIBLE when spaceOccupied is true.
        int visibility = enabled ? VISIBLE : (spaceOccupied ? INVISIBLE : GONE);
        errorView.setVisibility(visibility);
        errorEnabled = enabled;
    }

    private void createErrorTextView() {
        // The error view has no layout params of its own, so addView gives it LinearLayout
        // defaults and appends it after any existing children.
        errorView = new TextView(getContext());
        // apply the configured error text appearance
        TextViewCompat.setTextAppearance(errorView, errorTextAppearance);
        addView(errorView);
        int topPadding = getResources().getDimensionPixelSize(R.dimen.errortiptextlayout_top_padding);
        if (Build.VERSION.SDK_INT >= 16) {
            // The EditText's left and right padding line the tip text up with the field's text.
            // The top padding separates the tip from the field.
            errorView.setPaddingRelative(editText.getPaddingLeft(), topPadding, editText.getPaddingRight(), 0);
        } else {
            errorView.setPadding(editText.getPaddingLeft(), topPadding, editText.getPaddingRight(), 0);
        }
    }

    /**
     * visible selects the error look when true and the normal look when false.
     */
    private void setBackground(final boolean visible) {
        if (editText == null || errorView == null) {
            return;
        }

        if (shapeMode == ShapeMode.Bubble) {
            editText.setBackgroundResource(visible ? errorResBg : editTextBgRes);
        } else if (shapeMode == ShapeMode.Linear) {
            // A fresh drawable is loaded on each call, so clearing an error gives back an untinted
            // line.
            Drawable colorControlNormalDrawable = ContextCompat.getDrawable(getContext(), linearEditBgRes);
            if (colorControlNormalDrawable != null) {
                colorControlNormalDrawable = DrawableCompat.wrap(colorControlNormalDrawable);
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                colorControlNormalDrawable = colorControlNormalDrawable.mutate();
                if (visible) {
                    // tint the line with the error text color
                    DrawableCompat.setTint(colorControlNormalDrawable, errorView.getCurrentTextColor());
                }
                editText.setBackground(colorControlNormalDrawable);
            }
        }
    }

    public void setError(@Nullable CharSequence errorMsg) {
        if (editText == null || errorView == null) {
            return;
        }
        // Null and empty strings both count as "no error" and start the fade-out path.
        final boolean hasErrorMsg = !TextUtils.isEmpty(errorMsg);
        errorView.setText(errorMsg);

        // When the tip is currently disabled, it is made visible at alpha 0 first, so the fade to
        // 1 can be seen.
        if (hasErrorMsg && !errorEnabled) {
            errorView.setAlpha(0f);
            errorView.setVisibility(VISIBLE);
        }
        ViewPropertyAnimator animator = errorView.animate();
        animator.setInterpolator(new LinearInterpolator())
                .setDuration(200)
                .alpha(hasErrorMsg ? 1f : 0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The background and enabled state change only after the fade ends.
                        // Clearing an error therefore keeps the error background until the tip has
                        // faded out. setErrorEnabled then hides the view or fixes it at full
                        // alpha.
                        setBackground(hasErrorMsg);
                        setErrorEnabled(hasErrorMsg);
                    }
                }).start();
        // The accessibility event is sent at once, before the animation finishes, so services see
        // the new text immediately.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    @Nullable
    public CharSequence getError() {
        // Returns the last text passed to setError, which may be empty, or null before any
        // EditText is added.
        return errorView != null ? errorView.getText() : null;
    }

    private class HwErrorTipAccessibilityDelegate extends AccessibilityDelegate {

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            // Reports this layout's simple class name as the event source class for accessibility
            // services.
            event.setClassName(HwErrorTipTextLayout.class.getSimpleName());
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);

        }
    }
}
