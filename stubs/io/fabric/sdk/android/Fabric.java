// Stand-in for Fabric: with() only keeps the kits it is given; nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {

    private static final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized void with(Context context, Kit... newKits) {
        kits.addAll(Arrays.asList(newKits));
    }
}
