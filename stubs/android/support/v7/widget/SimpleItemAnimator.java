/*
 * Stand-in for the support library's SimpleItemAnimator: an item animator that also hears,
 * item by item, that a removed item is gone (then that its animation is over).
 */
package android.support.v7.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {

    public void onRemoveFinished(RecyclerView.ViewHolder item) {
    }

    public final void dispatchRemoveFinished(RecyclerView.ViewHolder item) {
        onRemoveFinished(item);
        dispatchAnimationFinished(item);
    }
}
