package com.zenletra.sdk.authenticatorservice.common.manager;

/**
 * What AuthManager needs of the IFAA service.
 */
public interface IFAAManagerFacade {

    /** The service's command interface version; 0 when the device has no IFAA service. */
    int getTaCommandHandle();

    String getDeviceModel();
}
