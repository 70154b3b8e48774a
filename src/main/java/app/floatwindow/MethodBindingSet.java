/*
 * Holds a fixed array of subscriber method descriptors for one subscriber class and passes null as
 * parent info to the superclass.
 */
package app.floatwindow;

public class MethodBindingSet extends AbstractSubscriberInfo {
  private final SubscriberMethodInfo[] descriptors;

  public MethodBindingSet(Class subscriberClass, boolean shouldCheckSuperclass, SubscriberMethodInfo[] methodInfos) {
    super(subscriberClass, null, shouldCheckSuperclass);

    this.descriptors = methodInfos;
  }

  @Override
  public synchronized MethodKey[] getSubscriberMethods() {
    int size = descriptors.length;
    MethodKey[] methods = new MethodKey[size];
    for (int i = 0; i < size; i++) {
      SubscriberMethodInfo descriptor = descriptors[i];
      MethodKey method = createSubscriberMethod(
          descriptor.methodName, descriptor.eventType, descriptor.threadMode, descriptor.priority, descriptor.sticky);
      methods[i] = method;
    }
    return methods;
  }
}
