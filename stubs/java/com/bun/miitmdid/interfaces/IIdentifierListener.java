package com.bun.miitmdid.interfaces;

/** Stand-in for a later MSA OAID SDK's listener (not served); the stand-in SDK never calls it. */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
