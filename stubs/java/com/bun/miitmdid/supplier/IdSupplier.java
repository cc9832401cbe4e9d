package com.bun.miitmdid.supplier;

/** Stand-in for the MSA OAID SDK's id supplier (not served). */
public interface IdSupplier {

    String getOAID();
}
