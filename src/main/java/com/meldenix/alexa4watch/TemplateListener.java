/*
 * Single callback that passes a template payload on as a string.
 */
package com.meldenix.alexa4watch;

public interface TemplateListener {

    void onTemplate(String payload);
}
