/*
 * Declares two public static final int constants in a final class that has no other members.
 */
package com.applovin.impl.mediation.Ow.nneenhgcxodnthndhtidxzg;

public final class uqbrayvlavjauqmbljabvwvqpqpab {
    public static final int PDYVCLOJGM = -633822625;
    public static final int LIQKLTXUKA = 1157707681;
}
