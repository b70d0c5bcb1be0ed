// Stand-in for AndroidAutoSize's CancelAdapt (me.jessyan.autosize), not served: empty marker interface.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
