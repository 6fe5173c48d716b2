/*
 * Stand-in for the support library's DefaultItemAnimator, the animator a RecyclerView has
 * unless told otherwise. Items change at once, without animation; the callbacks still come.
 */
package android.support.v7.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
