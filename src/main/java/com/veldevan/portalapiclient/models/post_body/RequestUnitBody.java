package com.veldevan.portalapiclient.models.post_body;

import com.veldevan.portalapiclient.models.Contacts;

/**
 * Body of asking for (or returning) a unit of a leased vehicle. Field names are the JSON names.
 */
public class RequestUnitBody {

    public Contacts ContactPerson;
    public String Notes;
    public boolean AgreementAccepted;
}
