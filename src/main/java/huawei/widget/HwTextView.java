/*
 * Extends TextView so that, on every measure pass, the font shrinks until the whole text fits the
 * available width on one line, and then maxLines is lowered when the laid-out text is too tall.
 * The constructor chain ends in loadAttributes, which reads the minimum size and step size from
 * XML and records the current text size as the starting, largest size. onMeasure calls
 * autoSizeText, which steps the size down with a scratch TextPaint and then calls limitMaxLines.
 * setAutoTextInfo and setAutoTextSize change the shared size fields, and the new values are used
 * on the next measure.
 */
package huawei.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.huawei.textview.styleable.ResourceIds.HwTextViewStyleable;

import java.lang.reflect.Field;

/**
 * HwText view
 */
public class HwTextView extends TextView {
    private static final String TAG = "HwTextView";

    /**
     * Name of the private TextView field read by reflection in autoSizeText; when that field holds
     * a non-null value, its text is measured instead of getText().
     */
    private static final String FIELD_MTRANSFORMED = "mTransformed";

    /**
     * Smallest text size in pixels. Auto-sizing runs only when both this and the step granularity
     * are greater than 0.
     */
    private float autoSizeMinTextSize;

    /**
     * Number of pixels subtracted from the text size on each shrink step.
     */
    private float autoSizeStepGranularity;

    /**
     * Starting size in pixels for every auto-size pass. autoSizeText's own setTextSize call never
     * changes it, so each measure starts again from this size and the text can grow back when more
     * width is available.
     */
    private float lastTextSize;

    /**
     * Scratch paint that is resized while trying sizes, so measuring never changes the view's own
     * paint.
     */
    private TextPaint textPaint;

    /**
     * Layout from the most recent limitMaxLines run; only its line count and height are read.
     */
    private StaticLayout staticLayout;

    /**
     * constructor
     *
     * @param context context
     */
    public HwTextView(Context context) {
        this(context, null);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs attributes
     */
    public HwTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs attributes
     * @param defStyleAttr attribute styleable
     */
    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so that getPaint() and getTextSize() already reflect the text
        // attributes applied from XML.
        loadAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width (e.g. in a horizontal scroll container) sets no limit on the text.
        int specWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
            ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        // The height size is used whatever its mode; a zero height leaves no available height, and
        // limitMaxLines then does nothing.
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Sizing runs before super.onMeasure so that the new text size and max lines take effect
        // in this same measure pass.
        autoSizeText(specWidth, specHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, HwTextViewStyleable.HwTextView, defStyleAttr, 0);
        // Both values are read as pixel dimensions and default to 0, which leaves auto-sizing off.
        autoSizeMinTextSize = array.getDimension(HwTextViewStyleable.HwTextView_hwAutoSizeMinTextSize, 0f);
        autoSizeStepGranularity = array.getDimension(HwTextViewStyleable.HwTextView_hwAutoSizeStepGranularity, 0f);
        array.recycle();

        if (autoSizeMinTextSize == 0 && autoSizeStepGranularity == 0) {
            // no setting in xml
            if (Build.VERSION.SDK_INT >= 26) {
                // When neither attribute is set in XML, API 26+ takes the platform auto-size
                // values and then turns off platform auto-sizing, so only this class resizes the
                // text. Below API 26 both values stay 0 and sizing stays off.
                autoSizeMinTextSize = getAutoSizeMinTextSize();
                autoSizeStepGranularity = getAutoSizeStepGranularity();
                setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE);
            }
        }

        textPaint = new TextPaint();
        textPaint.set(getPaint());
        // The size at construction becomes the largest size that auto-sizing starts from.
        lastTextSize = getTextSize();
    }

    /**
     * set text auto size
     *
     * @param autoMinTextSize auto min text size
     * @param stepGranularity step granularity
     * @param dimensionType dimension type
     */
    public void setAutoTextInfo(int autoMinTextSize, int stepGranularity, int dimensionType) {
        Resources resources;
        Context context = getContext();
        // Falls back to the system resources when there is no context. No relayout is requested
        // here; the values apply at the next measure.
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        // The value is converted to pixels with the given unit; for example, 12 in
        // TypedValue.COMPLEX_UNIT_DIP at density 2.0 gives 24px.
        autoSizeMinTextSize = TypedValue.applyDimension(dimensionType, autoMinTextSize, resources.getDisplayMetrics());
        autoSizeStepGranularity = TypedValue
            .applyDimension(dimensionType, stepGranularity, resources.getDisplayMetrics());
    }

    private void autoSizeText(int specWidth, int specHeight) {
        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();
        // A max width or max height of -1 is treated as no limit; otherwise the smaller of the
        // limit and the spec size is used.
        specWidth = (maxWidth != -1 && maxWidth < specWidth) ? maxWidth : specWidth;
        specHeight = (maxHeight != -1 && maxHeight < specHeight) ? maxHeight : specHeight;
        int expectedWidth = specWidth - getTotalPaddingLeft() - getTotalPaddingRight();
        // When padding is wider than the spec there is no room for text, so the method returns
        // before touching size or lines.
        if (expectedWidth < 0) {
            return;
        }

        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        // The paint is copied again on every pass so that typeface and other paint settings follow
        // the view's current state.
        textPaint.set(getPaint());

        // Sizing is off unless both the minimum and the step are positive; limitMaxLines is then
        // skipped as well.
        if (!(autoSizeMinTextSize > 0 && autoSizeStepGranularity > 0)) {
            return;
        }

        float realTextSize = lastTextSize;
        // Prefers the reflected field's text and falls back to getText() when the field is missing
        // or null.
        Object value = getFieldValue(this, FIELD_MTRANSFORMED, TextView.class);
        CharSequence text = null;
        if (value != null) {
            text = (CharSequence) value;
        }

        if (text == null) {
            text = getText();
        }
        // Step 2: Reduce the font size until the text fits the TextView or the min size is reached.
        textPaint.setTextSize(realTextSize);
        // measureText gives the width of the whole string on a single line, so wrapping is not
        // considered here.
        float textWidth = textPaint.measureText(text.toString());
        // Example: a start size of 48px, a minimum of 24px and a step of 8px try 48, then 40, then
        // 32, then 24, and stop at the first size whose width fits or at 24.
        while (textWidth > expectedWidth && realTextSize > autoSizeMinTextSize) {
            realTextSize -= autoSizeStepGranularity;
            textPaint.setTextSize(realTextSize);
            textWidth = textPaint.measureText(text.toString());
        }
        // The size is applied in pixels because realTextSize is already a pixel value.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, realTextSize);

        // Step 3: If the text is multi-line, check whether any lines overflow. If any of them do, reduce the max
        // lines accordingly.
        limitMaxLines(specHeight, specWidth);
    }

    private void limitMaxLines(int specHeight, int specWidth) {
        int maxLines = getMaxLines();
        // Only views allowed more than one line are checked.
        if (maxLines > 1) {
            int availableWidth = specWidth - getTotalPaddingLeft() - getTotalPaddingRight();
            int availableHeight = 0;
            int extraBottom = 0;
            int extraTop = 0;

            // Extended padding is subtracted only on API 26+; below that the whole spec height
            // counts as available.
            if (Build.VERSION.SDK_INT >= 26) {
                extraBottom = getExtendedPaddingBottom();
                extraTop = getExtendedPaddingTop();
            }

            availableHeight = specHeight - extraBottom - extraTop;
            if (availableHeight > 0) {
                // Lays out the current text with the view's paint, which is already resized, at
                // the available width and with the view's line spacing, to get its real height.
                staticLayout = new StaticLayout(getText(), getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), false);
                int lines = staticLayout.getLineCount();
                // Example: with maxLines 3, a 3-line layout taller than the available height sets
                // maxLines to 2. A 5-line layout leaves it alone, since 5 exceeds maxLines + 1.
                // Nothing in this class raises maxLines again.
                if (staticLayout.getHeight() > availableHeight && lines > 1 && lines <= maxLines + 1) {
                    lines--;
                    setMaxLines(lines);
                }
            }
        }
    }

    /**
     * set auto text size
     *
     * @param mAutoSize the HwTextView auto size
     */
    public void setAutoTextSize(float mAutoSize) {
        // Without an explicit unit the size is taken as scaled pixels (sp).
        setAutoTextSize(TypedValue.COMPLEX_UNIT_SP, mAutoSize);
    }

    /**
     * set auto text size
     *
     * @param unit unit
     * @param mAutoSize auto size
     */
    public void setAutoTextSize(int unit, float mAutoSize) {
        Resources resources;
        Context context = getContext();
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        // Stored in pixels as the new starting size, converted the same way that super.setTextSize
        // converts it.
        lastTextSize = TypedValue.applyDimension(unit, mAutoSize, resources.getDisplayMetrics());

        // current text size becomes the max text size for auto sizing
        super.setTextSize(unit, mAutoSize);
    }

    /**
     * Returns null and logs when the instance is null, the field is not declared directly on
     * clazz, or access fails; superclasses are not searched.
     */
    private Object getFieldValue(Object instance, String fieldName, Class<?> clazz) {
        Object obj = null;
        if (instance == null) {
            Log.w(TAG, "reflect getObject instance is null");
        } else {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                obj = field.get(instance);
            } catch (NoSuchFieldException e) {
                Log.e(TAG, "no field in reflect " + fieldName + " in get object");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "IllegalAccessException in reflect " + fieldName + " in get object");
            }
        }
        return obj;
    }
}
