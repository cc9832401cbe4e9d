package com.bun.supplier;

/** Stand-in for an older MSA OAID SDK's id supplier (not served). */
public interface IdSupplier {

    String getOAID();
}
