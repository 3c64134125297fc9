package com.veldevan.portalapiclient.models.post_body;

/**
 * Body of linking the user to a share by its code. Field names are the JSON names.
 */
public class SharingCodeLinkBody {

    public int UserId;
    public String SharedCode;
}
