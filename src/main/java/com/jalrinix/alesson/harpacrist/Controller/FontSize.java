/*
 * Applies one of forty fixed text sizes to a single TextView. Callers first hand it a Context and
 * a TextView through the setters. setSize then records the chosen step, looks up the matching
 * dimension resource through that Context and applies it to the TextView in pixels. getSize
 * reports the last step requested, whether or not it was applied.
 */
package com.jalrinix.alesson.harpacrist.Controller;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalrinix.alesson.harpacrist.R;

/**
 * Holds no defaults: the Context and the TextView both start as null and must be set before
 * setSize is called with a value from 1 to 40.
 */
public class FontSize {

    /**
     * Used only to reach the app's resources when setSize resolves a dimension.
     */
    private Context context;
    /**
     * The single view whose text size setSize changes; replacing it does not resize the new view
     * until setSize runs again.
     */
    private TextView textView;

    /**
     * Last value passed to setSize, kept even when it matched no case.
     */
    private int size;

    /**
     * Returns the stored step without reading the TextView, so it can differ from the view's real
     * size if the step was out of range or the view was resized elsewhere.
     */
    public int getSize() {
        return size;
    }

    /**
     * Stores the step first, so the stored value changes even if the lookup below throws, for
     * example with a null Context or TextView.
     */
    public void setSize(int size) {

        this.size = size;

        // Each step n from 1 to 40 maps to resource dpn. getDimension returns that dimension
        // already converted to pixels for the current display, which is why the unit passed is
        // COMPLEX_UNIT_PX rather than a scaled unit that would convert it a second time. For
        // example, 16 selects R.dimen.dp16 and applies its pixel value unchanged. Values outside
        // 1..40, such as 0 or 41, match no case and leave the text size as it was.
        switch (size){
            case 1:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp1));
                break;
            case 2:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp2));
                break;
            case 3:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp3));
                break;
            case 4:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp4));
                break;
            case 5:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp5));
                break;
            case 6:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp6));
                break;
            case 7:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp7));
                break;
            case 8:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp8));
                break;
            case 9:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp9));
                break;
            case 10:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp10));
                break;
            case 11:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp11));
                break;
            case 12:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp12));
                break;
            case 13:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp13));
                break;
            case 14:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp14));
                break;
            case 15:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp15));
                break;
            case 16:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp16));
                break;
            case 17:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp17));
                break;
            case 18:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp18));
                break;
            case 19:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp19));
                break;
            case 20:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp20));
                break;
            case 21:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp21));
                break;
            case 22:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp22));
                break;
            case 23:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp23));
                break;
            case 24:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp24));
                break;
            case 25:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp25));
                break;
            case 26:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp26));
                break;
            case 27:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp27));
                break;
            case 28:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp28));
                break;
            case 29:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp29));
                break;
            case 30:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp30));
                break;
            case 31:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp31));
                break;
            case 32:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp32));
                break;
            case 33:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp33));
                break;
            case 34:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp34));
                break;
            case 35:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp35));
                break;
            case 36:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp36));
                break;
            case 37:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp37));
                break;
            case 38:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp38));
                break;
            case 39:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp39));
                break;
            case 40:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp40));
                // No default branch exists, so a step beyond 40 needs both its own case here and a
                // matching dimension resource.
                break;
        }

    }

    /**
     * Returns whatever Context was last set, or null if none was.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Must be called before setSize; the Context is kept for the life of this object.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Swapping the view keeps the stored size but does not apply it to the new view; setSize must
     * be called again for that.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
