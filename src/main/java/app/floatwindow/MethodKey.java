/*
 * Describes one subscriber method by its reflected Method, parameter type, thread mode, priority
 * and sticky flag. Equality compares a lazily built signature made from the declaring class,
 * method name and parameter type name. hashCode uses the Method's own hash.
 */
package app.floatwindow;

import java.lang.reflect.Method;

public class MethodKey {

	public final Method method;

	public final ThreadMode threadMode;

	public final Class<?> parameterType;

	public final int priority;

	public final boolean sticky;

	public String signature;

	public MethodKey(Method method, Class<?> parameterType, ThreadMode threadMode,
			int priority, boolean sticky) {
		this.method = method;
		this.threadMode = threadMode;
		this.parameterType = parameterType;
		this.priority = priority;
		this.sticky = sticky;
	}

	/**
	 * Builds the signature on the first equals call and caches it. Synchronized so that concurrent
	 * equals calls on one key build it only once.
	 */
	private synchronized void buildSignature() {
		if (signature == null) {
			StringBuilder sb = new StringBuilder(64);
			sb.append(method.getDeclaringClass().getName()).append('#')
					.append(method.getName()).append('(')
					.append(parameterType.getName());
			signature = sb.toString();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof MethodKey) {
			buildSignature();
			MethodKey another = (MethodKey) o;
			another.buildSignature();
			return signature.equals(another.signature);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return method.hashCode();
	}
}
