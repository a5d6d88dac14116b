/*
 * Declares one dispose method for objects that release their resources on request.
 */
package com.camera.photo.yeraam.splasheffects_module;

public interface IDisposable {
    public void dispose();
}
