package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.Contacts

/**
 * Never null: setUserContactsValue(null) stores empty contacts.
 */
fun getUserContactsValue() = PortalApiCore.userContacts

/**
 * Replaces the value held on PortalApiCore for every reader, and null clears it to empty contacts.
 */
fun setUserContactsValue(value: Contacts?) {
    PortalApiCore.userContacts = value ?: Contacts()
}
