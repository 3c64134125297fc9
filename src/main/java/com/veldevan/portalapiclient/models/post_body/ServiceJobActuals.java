package com.veldevan.portalapiclient.models.post_body;

/**
 * Body of reporting what a service job actually was. Field names are the JSON names.
 */
public class ServiceJobActuals {

    public int Id;
    public String ActualDate;
    public Integer ActualOdometer;
    public Float Price;
}
