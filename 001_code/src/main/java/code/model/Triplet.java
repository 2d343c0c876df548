/*
 * Mutable holder for three typed values, read and replaced slot by slot; setters return the same
 * object, so t.setVal0(a).setVal2(c) changes two slots and leaves the middle one. It defines no
 * equals or hashCode, so two triplets match only when they are the same object.
 */
package code.model;

public class Triplet<A, B, C> {
    private A val0;
    private B val1;
    private C val2;

    public Triplet(A val0, B val1, C val2) {
        this.val0 = val0;
        this.val1 = val1;
        this.val2 = val2;
    }

    public A getVal0() {
        return val0;
    }
    public Triplet<A, B, C> setVal0(A val0) {
        this.val0 = val0;
        return this;
    }

    public B getVal1() {
        return val1;
    }
    public Triplet<A, B, C> setVal1(B val1) {
        this.val1 = val1;
        return this;
    }

    public C getVal2() {
        return val2;
    }
    public Triplet<A, B, C> setVal2(C val2) {
        this.val2 = val2;
        return this;
    }
}
