/*
 * Single-method callback: whoever holds one calls toNotify to signal an event, passing no data.
 */
package com.camera.photo.yeraam.collage.fragment;

public interface Notifier {

    public void toNotify();
}
