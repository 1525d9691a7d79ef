package com.huawei.remoteplayer;

/**
 * A message's two values (a callback's extra code and its parameter).
 */
public class Pair<F, S> extends android.util.Pair<F, S> {
    public Pair(F first, S second) {
        super(first, second);
    }
}
