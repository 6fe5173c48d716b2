/*
 * Stand-in for the support library's TaskStackBuilder: builds the back stack of intents with
 * the framework android.app.TaskStackBuilder (parents come from the manifest's
 * parentActivityName) and hands out its PendingIntent.
 */
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class TaskStackBuilder {

    private final android.app.TaskStackBuilder mStack;

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    private TaskStackBuilder(Context context) {
        mStack = android.app.TaskStackBuilder.create(context);
    }

    public TaskStackBuilder addParentStack(Class<?> sourceActivityClass) {
        mStack.addParentStack(sourceActivityClass);
        return this;
    }

    public TaskStackBuilder addNextIntent(Intent nextIntent) {
        mStack.addNextIntent(nextIntent);
        return this;
    }

    /**
     * Newer platforms want every PendingIntent to say whether it is mutable; when the caller
     * says nothing, it is made immutable (nothing fills in these intents later).
     */
    public PendingIntent getPendingIntent(int requestCode, int flags) {
        if ((flags & (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_IMMUTABLE)) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return mStack.getPendingIntent(requestCode, flags);
    }
}
