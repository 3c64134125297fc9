package com.veldevan.mhub.mprofiler;

import com.veldevan.mhub.models.TripEvent;

import java.util.List;

/**
 * A slice of a trip's events, sent to the portal in one request.
 */
public class Batch {

    public final int number;
    public final List<TripEvent> events;

    public Batch(int number, List<TripEvent> events) {
        this.number = number;
        this.events = events;
    }
}
