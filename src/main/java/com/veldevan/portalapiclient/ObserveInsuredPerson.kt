/*
 * Subscribes the shared support object to insured-person changes with no lifecycle bounding it.
 */
package com.veldevan.portalapiclient

fun observeInsuredPerson() {
    PortalApiCore.insuredPerson.observeForever(PortalApiCore.portalApiClientSupport)
}
