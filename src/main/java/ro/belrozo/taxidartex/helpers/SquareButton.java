/*
 * A LinearLayout subclass that only forwards its constructors to the parent and adds no behaviour
 * of its own.
 */
package ro.belrozo.taxidartex.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareButton extends LinearLayout {

    public SquareButton(Context context) {
        super(context);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
