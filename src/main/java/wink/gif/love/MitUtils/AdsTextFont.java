/*
 * Text view that loads a bundled OpenType font from assets and applies it when built with XML
 * attributes.
 */
package wink.gif.love.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AdsTextFont extends AppCompatTextView {



    public AdsTextFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(attrs);
    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public AdsTextFont(Context context) {
        super(context);
        applyFont(null);
    }

    private void applyFont(AttributeSet attrs)
    {

        // Only the constructors that take attrs get the font; the single-argument one keeps the
        // default typeface. The TypedArray is recycled once the font is set.
        if (attrs != null) {
            TypedArray styledAttr = getContext().obtainStyledAttributes(attrs,
                    wink.gif.love.R.styleable.MyMainTextView);

            setTypeface(Typeface.createFromAsset(getContext()
                    .getAssets(),
                    "Typo Quik Bold_Demo.otf"));
            styledAttr.recycle();
        }
    }
}
