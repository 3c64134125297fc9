package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.Contacts

/**
 * Can return null, since setUserContactsValue accepts null.
 */
fun getUserContactsValue() = PortalApiCore.userContacts

/**
 * Replaces the value held on PortalApiCore for every reader, and null clears it.
 */
fun setUserContactsValue(value: Contacts?) {
    PortalApiCore.userContacts = value
}
