// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the ids a device supplier gives.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getAAID();
}
