/** Every test runs in one Robolectric configuration: SDK 35 (robolectric.properties), native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.camera.photo.yeraam;

import org.robolectric.annotation.GraphicsMode;
