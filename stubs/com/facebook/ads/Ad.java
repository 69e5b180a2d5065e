package com.facebook.ads;

/** Stand-in for Audience Network's ad type: what listeners are told about. */
public interface Ad {
}
