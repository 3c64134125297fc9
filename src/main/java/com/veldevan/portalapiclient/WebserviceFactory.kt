/*
 * A no-argument function object; each invocation delegates to PortalApiCore.createWebservice().
 */
package com.veldevan.portalapiclient

object WebserviceFactory : () -> PortalApiMethods {
    override fun invoke(): PortalApiMethods = PortalApiCore.createWebservice()
}
