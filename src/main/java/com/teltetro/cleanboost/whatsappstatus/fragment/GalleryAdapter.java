package com.teltetro.cleanboost.whatsappstatus.fragment;

/**
 * The saved-status gallery's adapter. FileViewActivity only holds a field of this type.
 */
public class GalleryAdapter {
}
