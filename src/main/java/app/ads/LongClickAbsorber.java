/*
 * Consumes every long click by returning true, so the view's default long-press handling does not
 * run; the helper argument is ignored.
 */
package app.ads;

import android.view.View;

import com.cyrilio.commonframework.CommonHelper;

public class LongClickAbsorber implements View.OnLongClickListener {

    public LongClickAbsorber(CommonHelper helper) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
