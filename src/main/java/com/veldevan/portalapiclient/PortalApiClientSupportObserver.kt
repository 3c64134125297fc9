/*
 * Lifecycle observer that hands each emitted InsuredPerson to restClientCore.setUserData on the
 * PortalApiClient singleton.
 */
package com.veldevan.portalapiclient

import androidx.lifecycle.Observer

import com.veldevan.portalapiclient.models.InsuredPerson

internal object PortalApiClientSupportObserver : Observer<InsuredPerson> {
  /**
   * PortalApiCore's token and contacts are read on each change, so their values at that moment are
   * sent; person may be null.
   */
  override fun onChanged(person: InsuredPerson?) =
    PortalApiClient.getInstance().restClientCore.setUserData(
      PortalApiCore.authToken, person, PortalApiCore.userContacts
    )
}
