/*
 * Callback that receives caption text as a string for caption activity.
 */
package com.meldenix.alexa4watch;

public interface CaptionListener {
    void onCaptionActivity(String testing);
}
