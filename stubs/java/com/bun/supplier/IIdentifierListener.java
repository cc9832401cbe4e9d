package com.bun.supplier;

/** Stand-in for an older MSA OAID SDK's listener (not served); the stand-in SDK never calls it. */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
