// Stand-in for the event bus's generated-index base: the subscriber class's methods as MethodKeys.
package app.floatwindow;

import java.lang.reflect.Method;

public abstract class AbstractSubscriberInfo {
    private final Class<?> subscriberClass;

    /**
     * The super info class and the superclass flag are dropped in this stub, unlike EventBus,
     * which keeps them for getSuperSubscriberInfo and shouldCheckSuperclass.
     */
    protected AbstractSubscriberInfo(Class<?> subscriberClass, Class<?> superSubscriberInfoClass, boolean shouldCheckSuperclass) {
        this.subscriberClass = subscriberClass;
    }

    public abstract MethodKey[] getSubscriberMethods();

    /** The subscriber class's public method of the name taking the event type. */
    protected MethodKey createSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        try {
            Method method = subscriberClass.getDeclaredMethod(methodName, eventType);
            return new MethodKey(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Could not find subscriber method in " + subscriberClass + ". Maybe a missing ProGuard rule?", e);
        }
    }
}
