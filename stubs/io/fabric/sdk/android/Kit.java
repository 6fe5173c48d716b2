// Stand-in for Fabric's Kit: one tool (such as Crashlytics) that Fabric is started with.
package io.fabric.sdk.android;

public abstract class Kit {
}
