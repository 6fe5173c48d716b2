// Stand-in for recyclerview-animators' FadeInLeftAnimator: an item animator for the RecyclerView
// stand-in, which changes items at once; it hears, like any SimpleItemAnimator, when removed items are gone.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.SimpleItemAnimator;

public class FadeInLeftAnimator extends SimpleItemAnimator {

    public FadeInLeftAnimator() {
    }
}
