package com.veldevan.portalapiclient.models.post_body;

/**
 * Body of booking a service job at a workshop. Field names are the JSON names.
 */
public class BookServiceJob {

    public int Id;
    public int WorkshopId;
    public String BookedDate;
    public String Notes;
}
