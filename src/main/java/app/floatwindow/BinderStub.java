/*
 * Base for local binder services; a subclass passes its interface descriptor up to the superclass.
 */
package app.floatwindow;

import com.google.android.gms.internal.base.zab;

/**
 * Base of a local binder service: it answers queryLocalInterface for its descriptor with itself.
 */
public abstract class BinderStub extends zab {
    protected BinderStub(String descriptor) {
        super(descriptor);
    }
}
