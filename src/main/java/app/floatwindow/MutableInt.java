package app.floatwindow;

import org.apache.commons.lang3.mutable.Mutable;

/**
 * Holds an int that can be read through the Number methods and changed in place with set, add,
 * subtract, increment and decrement. Equality, ordering and hash are all based on that int alone.
 */
public class MutableInt extends Number implements Comparable<MutableInt>, Mutable<Number> {
   private static final long serialVersionUID = 512176391864L;
   private int value;


   public MutableInt() {
   }

   public MutableInt(int value) {
      this.value = value;
   }

   /**
    * Fractions are cut off by intValue, so 3.9 becomes 3, and a null value throws
    * NullPointerException.
    */
   public MutableInt(Number value) {
      this.value = value.intValue();
   }

   public MutableInt(String value) throws NumberFormatException {
      this.value = Integer.parseInt(value);
   }

   /**
    * The add and subtract methods use plain int arithmetic, so overflow wraps; for example,
    * Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
    */
   public void add(int operand) {
      this.value += operand;
   }

   public void add(Number operand) {
      this.value += operand.intValue();
   }

   /**
    * Written out as explicit comparisons rather than a subtraction so that extreme values cannot
    * overflow. For example, comparing 5 with 9 gives -1.
    */
   public int compareTo(MutableInt other) {
      int anotherVal = other.value;
      return this.value < anotherVal?-1:(this.value == anotherVal?0:1);
   }

   public void decrement() {
      --this.value;
   }

   public double doubleValue() {
      return this.value;
   }

   /**
    * Returns false for any other Number type, so a MutableInt holding 5 is not equal to Integer 5.
    */
   public boolean equals(Object obj) {
      return obj instanceof MutableInt?this.value == ((MutableInt)obj).intValue():false;
   }

   public float floatValue() {
      return this.value;
   }

    public Integer getValue() {
        return Integer.valueOf(this.value);
    }

   public int hashCode() {
      return this.value;
   }

   public void increment() {
      ++this.value;
   }

   public int intValue() {
      return this.value;
   }

   public long longValue() {
      return this.value;
   }

   public void setValue(int value) {
      this.value = value;
   }

   public void setValue(Number value) {
      this.value = value.intValue();
   }

   public void subtract(int operand) {
      this.value -= operand;
   }

   public void subtract(Number operand) {
      this.value -= operand.intValue();
   }

   public Integer toInteger() {
      return Integer.valueOf(this.intValue());
   }

   public String toString() {
      return String.valueOf(this.value);
   }
}
