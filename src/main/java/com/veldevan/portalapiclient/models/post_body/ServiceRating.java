package com.veldevan.portalapiclient.models.post_body;

/**
 * Body of rating a finished service job (rating 0 to 5). Field names are the JSON names.
 */
public class ServiceRating {

    public byte Rating;
    public String RatingDate;

    public void setRating(byte rating) {
        Rating = rating;
    }
}
