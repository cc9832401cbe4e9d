package com.bun.miitmdid.interfaces;

/** Stand-in for a later MSA OAID SDK's id supplier (not served). */
public interface IdSupplier {

    String getOAID();
}
