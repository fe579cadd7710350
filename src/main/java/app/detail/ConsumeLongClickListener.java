/*
 * Marks every long click as handled, so no default long-press behaviour follows.
 */
package app.detail;

import android.view.View;

public class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
