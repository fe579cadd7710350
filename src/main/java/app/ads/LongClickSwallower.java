/*
 * Returns true for each long click, marking it handled so no default long-press action follows;
 * the constructor ignores its helper.
 */
package app.ads;

import android.view.View;

import com.cyrilio.commonframework.CommonHelper;

public class LongClickSwallower implements View.OnLongClickListener {

    public LongClickSwallower(CommonHelper helper) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
