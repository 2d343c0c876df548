/*
 * Mutable holder for two values of possibly different types; each setter returns the same pair so
 * both slots can be replaced in one chain.
 */
package code.model;

public class Pair<A, B> {
    private A val0;
    private B val1;

    public Pair(A val0, B val1) {
        this.val0 = val0;
        this.val1 = val1;
    }

    public A getVal0() {
        return val0;
    }
    public Pair<A, B> setVal0(A val0) {
        this.val0 = val0;
        return this;
    }

    public B getVal1() {
        return val1;
    }
    public Pair<A, B> setVal1(B val1) {
        this.val1 = val1;
        return this;
    }
}
