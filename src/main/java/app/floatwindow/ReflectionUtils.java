/*
 * Ranks candidate signatures by how closely given argument classes fit them: compareSpecificity
 * sums per-argument costs via totalDistance, using inheritanceDistance for reference targets and
 * primitiveConversionCost for primitive ones. Lower totals mean a closer fit; separate helpers
 * handle public checks and access.
 */
package app.floatwindow;

import org.apache.commons.lang3.ClassUtils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

public abstract class ReflectionUtils {
    /**
     * Covers the public, private and protected modifier bits; zero means package-private.
     */
    private static final int ACCESS_MASK = 7;
    /**
     * Each entry widens to the next; boolean has no entry, so it never gains widening cost.
     */
    private static final Class<?>[] PRIMITIVE_TYPES =
            new Class<?>[]{Byte.TYPE, Short.TYPE, Character.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE};

    private static float inheritanceDistance(Class<?> from, Class<?> to) {
        float cost = 0.0F;
        if (to.isPrimitive()) {
            cost = primitiveConversionCost(from, to);
        } else {
            Class current;
            for (current = from; current != null && !to.equals(current); current = current.getSuperclass()) {
                // A class implementing the target interface costs 0.25 and ends the walk, e.g.
                // ArrayList to List gives 0.25.
                if (to.isInterface() && ClassUtils.isAssignable(current, to)) {
                    cost += 0.25F;
                    break;
                }

                ++cost;
            }

            // Walked past Object with no match, so add 1.5.
            if (current == null) {
                cost += 1.5F;
            }
        }

        return cost;
    }

    public static boolean isPublicMember(Member member) {
        return member != null && Modifier.isPublic(member.getModifiers()) && !member.isSynthetic();
    }

    public static void makeAccessible(AccessibleObject object) {
        if (object != null && !object.isAccessible()) {
            Member member = (Member) object;

            // Only public members of classes without an access modifier are opened; a
            // SecurityException leaves the object unchanged.
            if (Modifier.isPublic(member.getModifiers()) && hasNoAccessModifier(member.getDeclaringClass().getModifiers())) {
                try {
                    object.setAccessible(true);
                } catch (SecurityException ignored) {
                }
            }
        }
    }

    public static boolean hasNoAccessModifier(int modifiers) {
        return (modifiers & ACCESS_MASK) == 0;
    }

    private static float primitiveConversionCost(Class<?> from, Class<?> to) {
        float cost = 0.0F;
        Class source;
        if (!from.isPrimitive()) {
            source = ClassUtils.wrapperToPrimitive(from);
            cost = 0.1F;
        } else {
            source = from;
        }

        from = source;

        // walk the widening chain byte -> short -> char -> int -> long -> float -> double
        for (int index = 0; from != to && index < PRIMITIVE_TYPES.length; ++index) {
            if (from == PRIMITIVE_TYPES[index]) {
                cost += 0.1F;
                if (index < PRIMITIVE_TYPES.length - 1) {
                    from = PRIMITIVE_TYPES[index + 1];
                }
            }
        }

        return cost;
    }

    public static int compareSpecificity(Class<?>[] left, Class<?>[] right, Class<?>[] actual) {
        float leftCost = totalDistance(actual, left);
        float rightCost = totalDistance(actual, right);
        // Negative means left fits the actual classes more closely; equal totals give 0.
        return leftCost < rightCost ? -1 : (rightCost < leftCost ? 1 : 0);
    }

    private static float totalDistance(Class<?>[] sources, Class<?>[] targets) {
        float cost = 0.0F;

        // Loops over sources' length, so targets must be at least as long.
        for (int index = 0; index < sources.length; ++index) {
            cost += inheritanceDistance(sources[index], targets[index]);
        }

        return cost;
    }
}
