/*
 * Drags a view by adding the finger's travel since touch-down to the translation the view had at
 * that moment.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Moves the touched view with the finger by changing its translation; keeps the gesture. */
public class DragTouchListener implements View.OnTouchListener {
    private float downX, downY, startX, startY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-relative ones shift as the view
                // moves: down at x 100 with translation 10, then a move to x 130, gives
                // translation 40.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = view.getTranslationX();
                startY = view.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(startX + event.getRawX() - downX);
                view.setTranslationY(startY + event.getRawY() - downY);
                break;
            default:
                break;
        }
        return true;
    }
}
